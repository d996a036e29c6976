/*
 * Handles status code 0 while the device has no network connection: it toasts the network error
 * text and puts the helper's screen into its network failure state. Any other response goes to the
 * next handler, or counts as unhandled when none is set.
 */
package com.seldevo.multishop.http.response;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.entity.ResponseResult;
import com.seldevo.multishop.utils.NetWorkConnectionUtil;

/**
 * @Description:网络错误
 */
public class NetworkErrorResponseHandler extends AbstractResponseHandler {

    @Override
    protected boolean handleResponse(ResponseResult content) {
        int statusCode = content.getStatusCode();
        BaseHelper helper = content.getHelper();

        // Without a helper there is no activity to check connectivity with, so the result is left
        // unhandled (false) and is not passed on.
        if (helper == null) {
            return false;
        }

        return statusCode == 0 && !NetWorkConnectionUtil.isNetworkConnected(helper.getActivity()) //网络错误
                ? emptyLoadFailureForNetwork(helper) : handler != null && handler.handleResponse(content);

    }

    /**
     * 当加载一个空界面时网络错误
     */
    private boolean emptyLoadFailureForNetwork(BaseHelper helper) {
        if (helper == null) {
            return false;
        }

        String networkError = helper.getResourceString(R.string.lab_network_error);
        helper.showShortToast(networkError);

        helper.emptyLoadFailureForNetwork();

        return true;
    }
}
