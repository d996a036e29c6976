/*
 * Builds the shared frame that every screen runs in, and drives its start-up. onCreate wraps a
 * vertical layout (an optional title bar above a content frame) in a swipe-back layout, lets the
 * subclass inflate into the frame, lays a load-status view over it, then calls initView and
 * initData in that order. Requests go out through a Requester built with this activity. The
 * load-status methods forward to the LoadStatusView. The rest are small helpers for the title bar,
 * starting activities, toasts, resources, screen size and Intent extras.
 */
package com.seldevo.multishop.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.UserLoginActivity;
import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.activity.base.helper.LoadStatusView;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.http.request.interfaces.IRequester;
import com.seldevo.multishop.utils.SharedPreferencesUtils;
import com.seldevo.multishop.view.MyTitleView;
import com.seldevo.multishop.view.swipebacklayout.lib.SwipeBackLayout;
import com.seldevo.multishop.view.swipebacklayout.lib.app.SwipeBackActivityBase;
import com.seldevo.umeng.UmengUtils;

import de.greenrobot.event.EventBus;

/**
 * Activity 基类: setContentView → initView → initData，标题栏、请求、加载状态和常用工具
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeBackActivityBase, BaseHelper {

    protected ImageLoader imageLoader;
    protected SharedPreferencesUtils sharedPreferencesUtils;
    protected MyTitleView myTitleView;
    /*友盟第三方登录和分享*/
    protected UmengUtils umengUtils;
    private IRequester requester;
    private SwipeBackLayout swipeBackLayout;
    private FrameLayout contentFrame;
    /**
     * Created after the subclass layout is inflated, so its view is added to the content frame on
     * top of that layout.
     */
    private LoadStatusView loadStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        umengUtils = new UmengUtils(this);
        requester = new Requester(this);
        swipeBackLayout = new SwipeBackLayout(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This is called during onCreate, before initView, so an override cannot depend on state
        // the subclass sets up later. When it returns false, myTitleView stays null, which is why
        // every title setter checks for null.
        if (isEnableToolBar()) {
            myTitleView = new MyTitleView(this);
            root.addView(myTitleView);
        }
        contentFrame = new FrameLayout(this);
        // Height 0 with weight 1 makes the frame take all the height the title bar leaves.
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        swipeBackLayout.addView(root);
        // The superclass version makes the swipe-back layout the window content; the overridden
        // setContentView(int) only fills contentFrame.
        super.setContentView(swipeBackLayout);
        // The subclass hook must run here, after contentFrame exists and before the status view is
        // added, so the status view sits above the inflated layout.
        setContentView();
        loadStatusView = new LoadStatusView(contentFrame, new Runnable() {
            @Override
            public void run() {
                // This is the retry button's default action; reLoad does nothing unless a subclass
                // overrides it.
                reLoad();
            }
        });
        // initView runs before initData, so views found in initView are ready when data loading
        // starts.
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // This depends on contentFrame, so it works only once onCreate has built the frame; an
        // earlier call throws NullPointerException.
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    //------------------------------------------------模板方法---------------------------------------------------------

    /**
     * 设置布局: 调用 setContentView(int)
     */
    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 是否显示标题栏
     */
    protected boolean isEnableToolBar() {
        return true;
    }

    /**
     * 网络错误时是否显示网络错误界面
     */
    public boolean isEnableNetworkErrorPage() {
        return true;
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

    /**
     * Changes the timeout on this activity's own Requester, so it affects requests sent after it.
     */
    public void setTimeOut(int timeOut) {
        requester.setTimeOut(timeOut);
    }

    /**
     * Empty by default; subclasses override the callbacks for the requests they send.
     */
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
        // The bound view is hidden while loading and shown again on success.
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

    /**
     * 加载失败: 显示提示和重试按钮(按钮文字为 buttonText)
     */
    public void emptyLoadFailure(String message, String buttonText) {
        // Unlike the listener version, this keeps the current retry action and only changes the
        // button text.
        loadStatusView.failure(message, buttonText);
    }

    /**
     * 加载失败界面的重试按钮调用 target 的无参方法 methodName
     */
    public void clickReloadButton(Object target, String methodName) {
        // The named method is looked up by reflection only when the button is tapped, so it must
        // be public and take no arguments. A bad name surfaces as an IllegalStateException at tap
        // time, not here.
        loadStatusView.retryWith(target, methodName);
    }

    @Override
    public void emptyLoadFailureForNetwork() {
        // When a subclass turns the network error page off, the call does nothing and the status
        // view keeps its current state.
        if (isEnableNetworkErrorPage()) {
            loadStatusView.failureForNetwork();
        }
    }

    /**
     * The paging hooks are no-ops here; BaseListActivity overrides them.
     */
    @Override
    public void setIsMaxPage(boolean isMaxPage) {
    }

    @Override
    public void enableNoMoreHint() {
    }

    @Override
    public void setNoMoreHint(String hint) {
    }

    //------------------------------------------------标题栏---------------------------------------------------------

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

    public void setEditButtonText(String text) {
        if (myTitleView != null) {
            myTitleView.setEditButtonText(text);
        }
    }

    public void setEditButtonClickListener(View.OnClickListener listener) {
        if (myTitleView != null) {
            myTitleView.setEditButtonClickListener(listener);
        }
    }

    public void setOptionsImageResource(int resId) {
        if (myTitleView != null) {
            myTitleView.setOptionsImageResource(resId);
        }
    }

    public void setOptionsClickListener(View.OnClickListener listener) {
        if (myTitleView != null) {
            myTitleView.setOptionsClickListener(listener);
        }
    }

    //------------------------------------------------滑动返回---------------------------------------------------------

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }

    //------------------------------------------------工具方法---------------------------------------------------------

    @Override
    public Activity getActivity() {
        // Lets code typed against BaseHelper reach the activity itself.
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 是否已登录，未登录时打开登录界面
     */
    public boolean isLogin() {
        // Besides answering, this opens the login screen when no user is stored, so callers should
        // simply return on false.
        if (MallApplication.user == null) {
            startActivity(UserLoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 通过 EventBus 通知其他界面
     */
    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void showShortToast(String message) {
        // Null or empty messages are skipped, so callers may pass a response message unchecked.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLongToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(this).inflate(resource, root, attachToRoot);
    }

    @Override
    public String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    public int getResourceColor(int resId) {
        return getResources().getColor(resId);
    }

    public Drawable getResourceDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public int getWindowWidth() {
        // Pixel width of the default display, read into a fresh DisplayMetrics on each call.
        return getDisplayMetrics().widthPixels;
    }

    public int getWindowHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /*从 Intent 的 extras 中读取参数*/

    public int getInt(String key, int defValue) {
        // A missing extra gives back defValue, as it does for getBoolean and getDouble.
        return getIntent().getIntExtra(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getIntent().getBooleanExtra(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        return getIntent().getDoubleExtra(key, defValue);
    }

    public String getString(String key, String defValue) {
        String value = getIntent().getStringExtra(key);
        // An extra that is absent or stored as null yields defValue; an empty string is returned
        // as is.
        return value == null ? defValue : value;
    }

    public Parcelable getParcelable(String key) {
        // Returns null when the extra is absent.
        return getIntent().getParcelableExtra(key);
    }
}
