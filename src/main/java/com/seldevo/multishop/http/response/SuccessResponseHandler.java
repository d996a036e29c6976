/*
 * Handles StatusCode.REQUEST_SUCCESS by telling the helper, when present, that the load succeeded.
 * Other codes pass to the next handler, or count as unhandled when none is set.
 */
package com.seldevo.multishop.http.response;

import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.ResponseResult;

/**
 * @Description:处理200响应
 */
public class SuccessResponseHandler extends AbstractResponseHandler {

    @Override
    public boolean handleResponse(ResponseResult content) {
       int statusCode = content.getStatusCode();

        return statusCode == StatusCode.REQUEST_SUCCESS ? successResponse(content) : handler != null && handler.handleResponse(content);

    }

    /**
     * 处理返回：成功
     * @param content
     */
    private boolean successResponse(ResponseResult content) {
        BaseHelper helper = content.getHelper();
        if (helper != null) {
            helper.emptyLoadSuccess();
        }
        return true;

    }
}
