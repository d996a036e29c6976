/*
 * Handles StatusCode.SERVER_ERROR and SERVER_BUSY by toasting the server error text and calling
 * the helper's network failure state, then reports the response handled. Other codes go to the
 * next handler.
 */
package com.seldevo.multishop.http.response;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.ResponseResult;

/**
 * @Description:服务器错误
 */
public class ServerErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean handleResponse(ResponseResult content) {
        int statusCode = content.getStatusCode();
        BaseHelper helper = content.getHelper();
        // Both server codes share one branch, so SERVER_BUSY is treated exactly like SERVER_ERROR.
        boolean isServerError = statusCode == StatusCode.SERVER_ERROR || statusCode == StatusCode.SERVER_BUSY;

        return isServerError ? emptyLoadFailureForServerError(helper) : handler != null && handler.handleResponse(content);

    }

    /**
     * 当加载一个空界面时服务器错误
     */
    private boolean emptyLoadFailureForServerError(BaseHelper helper) {
        // A missing helper still counts as handled, so the server error is not passed on.
        if (helper == null) {
            return true;
        }

        String serverError = helper.getResourceString(R.string.lab_server_error);
        helper.showShortToast(serverError);

        helper.emptyLoadFailureForNetwork();

        return true;
    }
}
