/*
 * Base of a chain of response handlers: each holds a next handler, and each subclass decides in
 * handleResponse whether to deal with a ResponseResult itself or pass it on.
 */
package com.seldevo.multishop.http.response;

import com.seldevo.multishop.http.entity.ResponseResult;

/**
 * @Description: 抽象响应处理器
 */
public abstract class AbstractResponseHandler {

    /**
     * Next link in the chain; subclasses call its handleResponse directly, so the null check in
     * startHandle applies only at the head.
     */
    protected AbstractResponseHandler handler;

    public AbstractResponseHandler getHandler() {
        return handler;
    }

    public void setHandler(AbstractResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * 开始处理响应数据
     * @param content
     * @return 响应已经处理完毕返回true，否则false
     */
    public boolean startHandle(ResponseResult content){
        // A null result counts as unhandled and never reaches handleResponse.
        return content != null && handleResponse(content);
    }

    /**
     * 处理响应
     * @param content
     * @return
     */
    protected abstract boolean handleResponse(ResponseResult content);

}
