/*
 * Hides the middle four digits of a phone number.
 */
package com.seldevo.multishop.utils;

/**
 * 隐藏手机号中间四位: 13800000001 → 138****0001
 */
public class HidePhoneUtil {

    public static String hidePhoneUtil(String phone) {
        // Null or any length other than 11 is returned unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
