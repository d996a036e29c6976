/*
 * Builds signed request queries: getParameters starts a map with a millisecond timestamp, and
 * createEncryptionParam sorts the entries by key, URL-encodes them and appends an MD5 sign of the
 * query string.
 */
package com.seldevo.multishop.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: 参数带上时间戳，页面地址的参数按名称排序后以 MD5 签名
 */
public class SignUtils {

    /**
     * 新的一组请求参数，已带时间戳
     */
    public static Map<String, Object> getParameters() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("timestamp", System.currentTimeMillis());
        return parameters;
    }

    /**
     * 地址的查询部分: ?a=1&b=2&sign=MD5("a=1&b=2")
     */
    public static String createEncryptionParam(Map<String, Object> parameters) {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} gives "a=1&b=2" and the sign is MD5("a=1&b=2").
        for (Map.Entry<String, Object> entry : new TreeMap<>(parameters).entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(Uri.encode(entry.getKey()))
                    .append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        // The sign covers only the encoded pairs, never itself.
        return "?" + query + (query.length() == 0 ? "" : "&") + "sign=" + MD5Utils.MD5(query.toString());
    }
}
