/*
 * TextView that masks a phone number whenever text is set. setText is overridden, so every text
 * that reaches it is checked, and text that is not a phone number is shown unchanged.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示手机号的 TextView: 11 位手机号隐藏中间四位, 13800000001 显示为 138****0001
 */
public class PhoneNoTextView extends TextView {

    public PhoneNoTextView(Context context) {
        super(context);
    }

    public PhoneNoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Matches only exactly eleven digits that start with 1. Twelve digits, spaces or dashes
        // fail the match and are shown as they are. substring(7) keeps the last four digits.
        if (text != null && text.toString().matches("1\\d{10}")) {
            String phone = text.toString();
            text = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        super.setText(text, type);
    }
}
