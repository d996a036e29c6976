/*
 * Treats StatusCode.NOT_MORE_DATA as the end of paging: it marks the helper as on its last page,
 * shows the no-more hint, replaces its text with the server message when one is present, and
 * reports the load as successful. Other codes go to the next handler.
 */
package com.seldevo.multishop.http.response;

import android.text.TextUtils;

import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.ResponseResult;

/**
 * @Description:处理201响应,即：没有更多数据了
 */
public class NotMoreDataResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean handleResponse(ResponseResult content) {
        int statusCode = content.getStatusCode();

        return statusCode == StatusCode.NOT_MORE_DATA ? notMoreDataResponse(content) : handler != null && handler.handleResponse(content);


    }

    /**
     * 处理返回：没有更多数据
     *
     * @param content
     */
    private boolean notMoreDataResponse(ResponseResult content) {
        BaseHelper helper = content.getHelper();
        // A missing helper still counts as handled here, unlike in the network error handler.
        if (helper == null) {
            return true;
        }
        helper.setIsMaxPage(true);
        helper.enableNoMoreHint();

        String message = content.getMessage();
        if (!TextUtils.isEmpty(message)) {
            helper.setNoMoreHint(message);
        }
        helper.emptyLoadSuccess();

        return true;
    }
}
