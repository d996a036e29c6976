/*
 * Carries one parsed response through the handler chain and to the screen. Requester.parse fills
 * the status code, message and content, then handle adds the helper and action before copying the
 * result into the success, failure and complete objects.
 */
package com.seldevo.multishop.http.entity;

import com.seldevo.multishop.activity.base.helper.BaseHelper;

/**
 * 一次请求的结果: 状态码、消息、解析后的内容、发起请求的界面
 */
public class ResponseResult {
    /**
     * Starts as the HTTP status and is overwritten by the status field of a JSON body when
     * present.
     */
    private int statusCode;
    private String message;
    private BaseHelper helper;
    private RequestAction requestAction;
    /*object 为对象，objects 为 ArrayList*/
    private Object resultContent;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BaseHelper getHelper() {
        return helper;
    }

    public void setHelper(BaseHelper helper) {
        this.helper = helper;
    }

    public RequestAction getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    public Object getResultContent() {
        return resultContent;
    }

    public void setResultContent(Object resultContent) {
        this.resultContent = resultContent;
    }

    /**
     * 把结果复制到另一种结果(成功、失败、完成)中
     */
    public <T extends ResponseResult> T copyTo(T target) {
        // All five fields are set on the target and the target itself is returned, so handle can
        // build and pass each callback object in one expression.
        target.setStatusCode(statusCode);
        target.setMessage(message);
        target.setHelper(helper);
        target.setRequestAction(requestAction);
        target.setResultContent(resultContent);
        return target;
    }
}
