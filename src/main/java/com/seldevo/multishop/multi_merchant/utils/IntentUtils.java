/*
 * Starts the phone dialer with the number filled in; ACTION_DIAL does not place the call.
 */
package com.seldevo.multishop.multi_merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用的 Intent
 */
public class IntentUtils {

    /**
     * 打开拨号界面，号码已填好
     */
    public static void toCallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
