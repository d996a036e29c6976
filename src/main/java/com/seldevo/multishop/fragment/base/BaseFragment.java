package com.seldevo.multishop.fragment.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.activity.base.helper.LoadStatusView;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.http.request.interfaces.IRequester;
import com.seldevo.multishop.view.MyTitleView;

/**
 * Fragment 基类: getFragmentLayoutId → initView(View) → initData，请求、加载状态和常用工具
 */
public abstract class BaseFragment extends Fragment implements BaseHelper {

    protected BaseActivity parentActivity;
    protected ImageLoader imageLoader;
    private IRequester requester;
    private LoadStatusView loadStatusView;
    private MyTitleView myTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = (BaseActivity) getActivity();
        imageLoader = ImageLoader.getInstance();
        requester = new Requester(this);
        FrameLayout root = new FrameLayout(parentActivity);
        View view = inflater.inflate(getFragmentLayoutId(), root, false);
        root.addView(view);
        myTitleView = (MyTitleView) view.findViewById(R.id.my_title_view);
        loadStatusView = new LoadStatusView(root, new Runnable() {
            @Override
            public void run() {
                reLoad();
            }
        });
        initView(view);
        initData();
        return root;
    }

    //------------------------------------------------模板方法---------------------------------------------------------

    protected abstract int getFragmentLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    /**
     * 重新加载(加载失败界面的重试按钮)
     */
    public void reLoad() {
    }

    //------------------------------------------------请求---------------------------------------------------------

    public void sendPostRequest(RequestAction requestAction) {
        requester.sendPostRequest(requestAction);
    }

    public void sendPostRequest(RequestParams requestParams, RequestAction requestAction) {
        requester.sendPostRequest(requestParams, requestAction);
    }

    public void setTimeOut(int timeOut) {
        requester.setTimeOut(timeOut);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
    }

    //------------------------------------------------加载状态---------------------------------------------------------

    public void bindEmptyView(View view) {
        loadStatusView.bind(view);
    }

    @Override
    public void emptyLoading() {
        loadStatusView.loading();
    }

    @Override
    public void emptyLoadSuccess() {
        loadStatusView.success();
    }

    @Override
    public void emptyLoadFailure(String message, View.OnClickListener listener) {
        loadStatusView.failure(message, listener);
    }

    @Override
    public void emptyLoadFailureForNetwork() {
        loadStatusView.failureForNetwork();
    }

    @Override
    public void setIsMaxPage(boolean isMaxPage) {
    }

    @Override
    public void enableNoMoreHint() {
    }

    @Override
    public void setNoMoreHint(String hint) {
    }

    //------------------------------------------------标题栏(布局中有 my_title_view 时)---------------------------------------------------------

    public void setTitleText(String title) {
        if (myTitleView != null) {
            myTitleView.setTitleText(title);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getResourceString(resId));
    }

    public void setTitleMode(MyTitleView.TitleMode mode) {
        if (myTitleView != null) {
            myTitleView.setTitleMode(mode);
        }
    }

    //------------------------------------------------工具方法---------------------------------------------------------

    public boolean isLogin() {
        return parentActivity.isLogin();
    }

    public void startActivity(Class<?> cls) {
        parentActivity.startActivity(cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        parentActivity.startActivity(cls, bundle);
    }

    /**
     * 结果回到这个 Fragment 的 onActivityResult
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        android.content.Intent intent = new android.content.Intent(parentActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showShortToast(String message) {
        parentActivity.showShortToast(message);
    }

    public void showLongToast(String message) {
        parentActivity.showLongToast(message);
    }

    public void hideSoftInputFromWindow(View view) {
        parentActivity.hideSoftInputFromWindow(view);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parentActivity).inflate(resource, root, attachToRoot);
    }

    @Override
    public String getResourceString(int resId) {
        return parentActivity.getResourceString(resId);
    }

    public int getResourceColor(int resId) {
        return parentActivity.getResourceColor(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        return parentActivity.getResourceDrawable(resId);
    }

    public int getWindowWidth() {
        return parentActivity.getWindowWidth();
    }

    public int getWindowHeight() {
        return parentActivity.getWindowHeight();
    }

    /*从 Fragment 的参数中读取，没有时从宿主 Activity 的 extras 中读取*/

    public int getInt(String key, int defValue) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key) ? args.getInt(key, defValue) : parentActivity.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key) ? args.getBoolean(key, defValue) : parentActivity.getBoolean(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key) ? args.getDouble(key, defValue) : parentActivity.getDouble(key, defValue);
    }

    public String getString(String key, String defValue) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key) ? args.getString(key, defValue) : parentActivity.getString(key, defValue);
    }
}
