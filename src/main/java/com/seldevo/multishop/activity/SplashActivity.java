/*
 * Runs the launch screen. It shows a startup image, either freshly fetched or cached, loads the
 * last saved user into the application-wide user, and asks the server for version info. The
 * version reply decides what happens next. A newer server version hands off to the update helper.
 * Otherwise, after a delay, a saved user triggers a login request, and without one the app opens
 * the guide pages on first start or the home screen later. When the login request completes,
 * whether it succeeded or failed, the home screen opens. Destroying the screen cancels any pending
 * delayed jump.
 */
package com.seldevo.multishop.activity;

import android.os.Handler;
import android.widget.ImageView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.start.bean.vo.StartInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.AppUtil;
import com.seldevo.multishop.utils.VersionUpdateUtil;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class SplashActivity extends BaseActivity {

    /**
     * Carries the delayed navigation posted after the version reply; onDestroy clears it.
     */
    private Handler handler = new Handler();

    //用户信息
    private UserInfoVo userInfo;

    //启动界面图片信息
    private StartInfoVo startInfo;

    private VersionInfoVo versionInfo;

    private ImageView iv_splash_loading;

    private VersionUpdateUtil versionUpdateUtil;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initView() {
        versionUpdateUtil = new VersionUpdateUtil(this);
        //不允许滑动返回
        setSwipeBackEnable(false);

        iv_splash_loading = (ImageView) findViewById(R.id.iv_splash_loading);
    }

    @Override
    protected void initData() {
        // The cached image record is read before the request so its URL can be compared with the
        // reply, or shown if the request fails.
        startInfo = DataSupport.findLast(StartInfoVo.class);
        //获取启动界面显示的图片
        sendPostRequest(RequestAction.GET_LOADING_IMAGE);
        //获取本地存储的用户信息，如果有则用用户信息尝试登录
        userInfo = DataSupport.findLast(UserInfoVo.class);
        // The stored user is published at once and may be null; the delayed step logs in only when
        // it is non-null.
        MallApplication.user = userInfo;

        checkVersionInfo();
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    /**
     * 登录
     */
    private void toLogin() {
        // Fills the login action's shared parameter map with the saved credentials, so this must
        // run only when userInfo is non-null.
        Map<String, Object> parameters = RequestAction.REQUEST_USER_LOGIN.parameter.getParameters();
        parameters.put("userInfo.userName", userInfo.getUserName());
        parameters.put("userInfo.userPwd", userInfo.getUserPwd());
        // Login uses a 3000 ms timeout; onRequestCompleted restores 30000 ms once the login
        // finishes.
        setTimeOut(3000);
        sendPostRequest(RequestAction.REQUEST_USER_LOGIN);

    }

    private void checkVersionInfo() {
        sendPostRequest(RequestAction.GET_VERSION_INFO);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_LOADING_IMAGE:
                StartInfoVo startInfos = (StartInfoVo) success.getResultContent();
                // The fetched record is saved before the comparison, so the next launch's findLast
                // returns it.
                startInfos.save();
                if (startInfo != null) {
                    // When the two URLs match, the cached record's URL is displayed and the break
                    // skips the second display call.
                    if (startInfos.getImgUrl().equals(startInfo.getImgUrl())) {//远程获取的图片与本地保存的图片相同
                        imageLoader.displayImage("http://203.0.113.10:8081/" + startInfo.getImgUrl(), iv_splash_loading, MallApplication.options);
                        break;
                    }
                }
                imageLoader.displayImage("http://203.0.113.10:8081/" + startInfos.getImgUrl(), iv_splash_loading, MallApplication.options);
                break;
            case REQUEST_USER_LOGIN: {
                // The server's user replaces the application user and is saved, so the next launch
                // logs in with it.
                UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                MallApplication.user = userInfo;
                userInfo.save();
                break;
            }
            case GET_VERSION_INFO:
                versionInfo = (VersionInfoVo) success.getResultContent();
                // Compares the installed version code with the server number. For example,
                // installed 3 and server 4 starts the update, and nothing is scheduled here.
                if (versionUpdateUtil.getVerCode() < versionInfo.getVersionNo()) {//有新版本
                    //版本更新
                    versionUpdateUtil.doNewVersionUpdate(versionInfo);
                } else {
                    // A saved user waits 1000 ms before login; with no user the splash stays 2000
                    // ms before moving on.
                    final int time;
                    if (userInfo != null) {
                        time = 1000;
                    } else {
                        time = 2000;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfo != null) {
                                toLogin();
                            } else if (AppUtil.isOneStart(SplashActivity.this, sharedPreferencesUtils)) {//只有第一次启动才进入引导页面
                                startActivity(StartLoadingActivity.class);
                                finish();
                            } else {
                                startActivity(MallIndexActivity.class);
                                finish();
                            }
                        }
                    }, time);
                }
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_LOADING_IMAGE:
                // When fetching fails, the cached image is shown if one was saved; otherwise no
                // image is loaded.
                if (startInfo != null) {
                    imageLoader.displayImage("http://203.0.113.10:8081/" + startInfo.getImgUrl(), iv_splash_loading, MallApplication.options);
                }
                break;
            case REQUEST_USER_LOGIN:
                // A failed login only shows the message; the home screen still opens from
                // onRequestCompleted.
                showShortToast(failure.getMessage());
                break;
            case GET_VERSION_INFO:
                // Without version info no login is attempted, even for a saved user; after 1000 ms
                // the guide or home screen opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtil.isOneStart(SplashActivity.this, sharedPreferencesUtils)) {//只有第一次启动才进入引导页面
                            startActivity(StartLoadingActivity.class);
                            finish();
                        } else {//如果不是第一次启动则启动主页
                            startActivity(MallIndexActivity.class);
                            finish();
                        }
                    }
                }, 1000);
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            // Completion follows both success and failure, so home opens either way, after the
            // timeout is put back to 30000 ms for later requests.
            case REQUEST_USER_LOGIN:
                setTimeOut(30000);
                startActivity(MallIndexActivity.class);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so no delayed jump can start an activity
        // after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
