/*
 * Handler with no next link: for any code other than REQUEST_SUCCESS it toasts the message and
 * shows a load failure with that message, and it reports handled whenever a helper exists.
 */
package com.seldevo.multishop.http.response;

import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.ResponseResult;

/**
 * @Description:其他错误
 */
public class OtherErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean handleResponse(ResponseResult content) {

        BaseHelper helper = content.getHelper();

        if (helper == null) {
            return false;
        }

        int statusCode = content.getStatusCode();

        if (statusCode != StatusCode.REQUEST_SUCCESS) {
            //其他错误

            String message = content.getMessage();

            helper.showShortToast(message);

            helper.emptyLoadFailure(message, null);
        }
        // Also true for a success code, so this handler ends the chain either way.
        return true;

    }
}
