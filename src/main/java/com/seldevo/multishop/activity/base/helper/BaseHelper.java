/*
 * Declares what a request-issuing screen offers: access to its activity, strings and toasts, the
 * load-status and paging calls, and the success, failure and completion callbacks. BaseActivity
 * implements every one of these methods.
 */
package com.seldevo.multishop.activity.base.helper;

import android.app.Activity;
import android.view.View;

import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;

/**
 * 发起请求的界面(Activity 或 Fragment): 响应处理器和 Requester 通过它更新界面
 */
public interface BaseHelper {

    Activity getActivity();

    String getResourceString(int resId);

    void showShortToast(String message);

    /*加载中、加载成功、加载失败、网络错误 四种界面状态*/
    void emptyLoading();

    void emptyLoadSuccess();

    void emptyLoadFailure(String message, View.OnClickListener listener);

    void emptyLoadFailureForNetwork();

    /*加载更多*/
    void setIsMaxPage(boolean isMaxPage);

    void enableNoMoreHint();

    void setNoMoreHint(String hint);

    /**
     * These three are the hooks a screen overrides to react to its requests; they are empty in
     * BaseActivity.
     */
    void onRequestSuccess(ResponseSuccess success);

    void onRequestFailure(ResponseFailure failure);

    void onRequestCompleted(ResponseComplete complete);
}
