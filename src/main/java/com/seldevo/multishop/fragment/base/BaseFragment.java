/*
 * Base for the app's fragments. onCreateView wraps the subclass layout in a FrameLayout and wires
 * a per-fragment Requester and load-status view. It then calls initView and initData in that
 * order, and registers with EventBus only if the subclass has handler methods. Requests sent
 * through sendPostRequest come back to this fragment's onRequestSuccess, onRequestFailure and
 * onRequestCompleted, which do nothing here and are left for subclasses to override. Most helpers
 * forward to the host BaseActivity, so they can only be called once onCreateView has set
 * parentActivity.
 */
package com.seldevo.multishop.fragment.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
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
import com.seldevo.multishop.service.PayService;
import com.seldevo.multishop.view.MyTitleView;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类: getFragmentLayoutId → initView(View) → initData，请求、加载状态和常用工具
 */
public abstract class BaseFragment extends Fragment implements BaseHelper {

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a BaseActivity. It stays
     * null until then, and the forwarding helpers below dereference it.
     */
    protected BaseActivity parentActivity;
    protected ImageLoader imageLoader;
    /*屏幕尺寸*/
    protected DisplayMetrics outMetrics;
    /*本地广播(分类页之间传递数据)*/
    protected LocalBroadcastManager lbm;
    /*Fragment 的根布局(显示弹窗的位置)*/
    protected View root;
    /**
     * One Requester per fragment, with this fragment as its helper, so Requester.handle delivers
     * responses to this fragment's callbacks. Its HTTP client and timeout are shared by all
     * Requesters.
     */
    private IRequester requester;
    /**
     * Built over the root frame in onCreateView; the load-state methods below all go through it,
     * so they can't be used before onCreateView.
     */
    private LoadStatusView loadStatusView;
    private MyTitleView myTitleView;
    /*在线支付(微信)*/
    protected PayService payService = new PayService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = (BaseActivity) getActivity();
        imageLoader = ImageLoader.getInstance();
        outMetrics = getResources().getDisplayMetrics();
        requester = new Requester(this);
        lbm = LocalBroadcastManager.getInstance(parentActivity);
        // The subclass layout is inflated against the frame with attachToRoot false and then
        // added, so its root layout parameters are resolved against the frame.
        FrameLayout root = new FrameLayout(parentActivity);
        this.root = root;
        View view = inflater.inflate(getFragmentLayoutId(), root, false);
        root.addView(view);
        // Null when the layout has no my_title_view; the title setters check for that.
        myTitleView = (MyTitleView) view.findViewById(R.id.my_title_view);
        // The Runnable calls the overridable reLoad, so a subclass supplies its retry behaviour by
        // overriding reLoad alone.
        loadStatusView = new LoadStatusView(root, new Runnable() {
            @Override
            public void run() {
                reLoad();
            }
        });
        // initView runs before initData, so data loading can rely on views found in initView. Both
        // run after the requester and load-status view exist, so initData may send requests and
        // show loading at once, as UserCouponsFragment does.
        initView(view);
        initData();
        // Registered after setup so no event reaches the fragment before its views exist. EventBus
        // throws when registering twice, hence the isRegistered check, and for a subscriber
        // without handler methods, hence hasEventMethods.
        if (hasEventMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so a fragment whose view is rebuilt is
        // registered again then.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 有 onEvent 开头的方法(onEventMainThread 等)的 Fragment 才接收 EventBus 的事件
     */
    private boolean hasEventMethods() {
        // getMethods lists only public methods, inherited ones included, so a private onEvent
        // method is not counted; any one-argument public method whose name starts with onEvent is
        // counted.
        for (Method method : getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送 EventBus 事件
     */
    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 加载失败界面的重试按钮调用 target 的无参方法 methodName
     */
    public void clickReloadButton(Object target, String methodName) {
        loadStatusView.retryWith(target, methodName);
    }

    //------------------------------------------------模板方法---------------------------------------------------------

    protected abstract int getFragmentLayoutId();

    protected abstract void initView(View view);

    /**
     * Empty by default; called once per onCreateView, after initView.
     */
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

    /**
     * The HTTP client is shared, so this changes the timeout for every fragment's requests, not
     * just this one.
     */
    public void setTimeOut(int timeOut) {
        requester.setTimeOut(timeOut);
    }

    /**
     * Empty defaults; Requester calls success or failure, then completed, once per response.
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
        loadStatusView.failure(message, buttonText);
    }

    @Override
    public void emptyLoadFailureForNetwork() {
        loadStatusView.failureForNetwork();
    }

    /**
     * No-op defaults for BaseHelper; this class keeps no paging state.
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
        // A null bundle sends the Intent with no extras.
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

    /**
     * ViewPager 在创建页面之前就会调用 setUserVisibleHint, 那时还没有界面, 什么也不做
     */
    public void hideSoftInputFromWindow(View view) {
        // Does nothing when called before onCreateView set parentActivity, or with a null view.
        if (parentActivity != null && view != null) {
            parentActivity.hideSoftInputFromWindow(view);
        }
    }

    public View inflate(int resource, ViewGroup root) {
        return LayoutInflater.from(parentActivity).inflate(resource, root);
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
        // Checking containsKey first keeps an arguments Bundle that lacks the key from returning
        // defValue and hiding the activity's extras. For example, with arguments set but
        // coupons_action passed only as an activity extra, the extra is still read. The three
        // getters below follow the same rule.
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
