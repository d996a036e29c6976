/*
 * Declares how requests are sent: a POST identified by a RequestAction, with or without extra
 * RequestParams, plus setting a timeout, cancelling every pending request and downloading a file
 * through a file response handler.
 */
package com.seldevo.multishop.http.request.interfaces;

import com.seldevo.multishop.http.entity.RequestAction;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @Description:发送请求接口
 */
public interface IRequester {
    /**
     * 默认超时时间
     */
    int VALUE_DEFAULT_TIME_OUT = 30*1000;

    /**
     * Shared string keys for a status code, a message, a single object and a list of objects; the
     * default timeout above is 30000 ms.
     */
    String TAG_STATUS_CODE = "statusCode";
    String TAG_MESSAGE = "message";
    String TAG_OBJECT = "object";
    String TAG_OBJECTS = "objects";


    /**
     * 请求队列设置超时时间
     */
    void setTimeOut(int timeOut);

    /**
     * 发送post请求
     *
     * @param requestParams HTTP请求的参数
     * @param requestAction
     */
    void sendPostRequest(RequestParams requestParams, RequestAction requestAction);

    void sendPostRequest(RequestAction requestAction);

    /**
     * 取消所有请求任务
     *
     * @param mayInterruptIfRunning 是否终止正在执行的任务
     */
    void cancelAllRequests(boolean mayInterruptIfRunning);

    /**
     * 下载文件
     *
     * @param url
     * @param handler
     */
    void downloadFile(String url,FileAsyncHttpResponseHandler handler);
}
