package com.seldevo.multishop.utils;

/**
 * 压缩过长的文字(如分类标签): 超过 MAX_LENGTH 个字时保留前面的字并加省略号
 */
public class CompressStringUtil {

    public static final int MAX_LENGTH = 6;

    /**
     * 例: "新鲜水果蔬菜生鲜" 变为 "新鲜水果蔬…"; null 变为 ""
     */
    public static String compressStringUtil(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.length() <= MAX_LENGTH) {
            return trimmed;
        }
        return trimmed.substring(0, MAX_LENGTH - 1) + "…";
    }
}
