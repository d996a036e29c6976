/*
 * Plain stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), written for this project.
 * Not the real library: only what the app's WXEntryActivity extends.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat calls back into after a sign-in or share. No WeChat app answers here, so it
 * just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
