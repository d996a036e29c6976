/*
 * Holds one shared progress dialog for the whole app.
 */
package com.seldevo.multishop.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 进度对话框
 */
public class ProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity, String message) {
        // Closing first means at most one dialog is open, even if show is called twice.
        closeProgressDialog(activity);
        dialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void closeProgressDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing.
        dialog = null;
    }
}
