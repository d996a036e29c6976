/*
 * Puts a fragment into a container through the support fragment manager.
 */
package com.seldevo.multishop.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 在 Activity 的容器中放入 Fragment
 */
public class FragmentUtils {

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        // add stacks the fragment on top of any already in the container, whereas replace removes
        // them first; commit runs later, not immediately.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
