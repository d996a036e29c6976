/*
 * Holds one request's endpoint, the class each result item is converted to, and the parameter map
 * that Requester.sendPostRequest turns into form fields; setParameters replaces the map rather
 * than merging into it.
 */
package com.seldevo.multishop.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数: 接口地址、返回对象的类型和要提交的参数
 */
public class RequestParameter {
    /*接口地址*/
    public String url;
    /*返回结果(object或objects)的类型*/
    public Class<?> resultClass;
    /*提交的参数*/
    private Map<String, Object> parameters = new HashMap<>();

    /**
     * Defaults the result class to String, so object or array results arrive as raw JSON text.
     */
    public RequestParameter(String url) {
        this(url, String.class);
    }

    public RequestParameter(String url, Class<?> resultClass) {
        this.url = url;
        this.resultClass = resultClass;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
