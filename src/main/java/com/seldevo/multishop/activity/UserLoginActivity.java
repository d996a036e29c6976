/*
 * Logs a user in either with phone and password or through QQ or WeChat via umengUtils. The
 * password path hashes the password with MD5 and sends REQUEST_USER_LOGIN. The third-party path
 * first stores the openid from the Bundle callback, then fills name and avatar from the profile
 * map and sends GET_USER_LOGIN_THRID. Both successes store the returned user in
 * MallApplication.user, save it, post it on the event bus and close the screen. A third-party
 * NOT_MORE_DATA failure opens UmengLoginActivity with the collected userUmengBean. The third-party
 * icons are hidden in assignViews, yet QQ and WeChat still get click listeners.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserUmengBean;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.MD5Utils;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.CustomPwdInputBox;
import com.seldevo.multishop.view.TintableImageView;
import com.seldevo.umeng.login.LoginCallBackListener;

import java.util.Map;

/**
 * 个人登录
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserLoginUsername;
    private CustomPwdInputBox etUserLoginPwd;
    private Button btnUserCenterDoLogin;
    private TextView tvUserLoginToRegister;
    private TextView tvMerchantLoginToRegister;
    private TextView tvUserLoginToResetPwd;
    private TintableImageView tivUserOauthQq;
    private TintableImageView tivUserOauthWeixin;
    private TintableImageView tivUserOauthWeibo;
    /**
     * Umeng 登录信息
     */
    private UserUmengBean userUmengBean;

    /**
     * Must run after setContentView, since every lookup reads the layout set there.
     */
    private void assignViews() {
        etUserLoginUsername = (EditText) findViewById(R.id.et_user_login_username);
        etUserLoginPwd = (CustomPwdInputBox) findViewById(R.id.et_user_login_pwd);
        btnUserCenterDoLogin = (Button) findViewById(R.id.btn_user_center_doLogin);
        tvUserLoginToRegister = (TextView) findViewById(R.id.tv_user_login_toRegister);
        tvMerchantLoginToRegister = (TextView) findViewById(R.id.tv_merchant_login_toRegister);
        tvUserLoginToResetPwd = (TextView) findViewById(R.id.tv_user_login_toResetPwd);

        tivUserOauthQq = (TintableImageView) findViewById(R.id.tiv_user_oauth_qq);
        tivUserOauthWeixin = (TintableImageView) findViewById(R.id.tiv_user_oauth_weixin);
        tivUserOauthWeibo = (TintableImageView) findViewById(R.id.tiv_user_oauth_weibo);

        //隐去Umeng第三方登录入口
        tivUserOauthQq.setVisibility(View.GONE);
        tivUserOauthWeixin.setVisibility(View.GONE);
        tivUserOauthWeibo.setVisibility(View.GONE);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_login);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_activity_user_login);
        assignViews();
        // A fresh bean per initView; the two third-party callbacks fill it in steps and it is
        // later passed to UmengLoginActivity.
        userUmengBean = new UserUmengBean();
    }

    @Override
    protected void initData() {
        tvUserLoginToRegister.setOnClickListener(this);
        tvMerchantLoginToRegister.setOnClickListener(this);
        tvUserLoginToResetPwd.setOnClickListener(this);
        btnUserCenterDoLogin.setOnClickListener(this);

        // The Weibo icon gets no listener, and onClick has no case for it.
        tivUserOauthQq.setOnClickListener(this);
        tivUserOauthWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_center_doLogin: //登录
                // Hides the keyboard before validating and sending, so toasts are not covered.
                hideSoftInputFromWindow(v);
                requestUserLogin();
                break;
            case R.id.tv_user_login_toRegister: //去注册
                startActivity(UserRegisterActivity.class);
                break;
            case R.id.tv_merchant_login_toRegister:
                startActivity(MerchantRegisterActivity.class);
                break;
            case R.id.tv_user_login_toResetPwd: //去修改密码
                startActivity(UserResetPwdActivity.class);
                break;
            case R.id.tiv_user_oauth_qq: //QQ登录
                umengUtils.loginForQQ(new LoginCallBackListener<Object>() {

                    @Override
                    public void onComplete(Map<String, Object> userInfo) {//第三方登录获取信息
                        // Type 1 marks QQ, matching the userPlat code sent by getLoginThrid. The
                        // openid used here must already have been stored by onComplete(Bundle).
                        userUmengBean.setType(1);
                        String userAvatar = userInfo.get("profile_image_url").toString();
                        userUmengBean.setUserName(userInfo.get("screen_name").toString());
                        userUmengBean.setUserAvatar(userAvatar);
                        getLoginThrid(1, userUmengBean.getOpenId());
                    }

                    @Override
                    public void onComplete(Bundle bundle) { //开始登录获取openid
                        // QQ returns its id under "openid", while the WeChat callback reads "uid".
                        userUmengBean.setOpenId(bundle.get("openid").toString());
                    }

                    @Override
                    public Object getUser() {
                        return null;
                    }
                });
                break;
            case R.id.tiv_user_oauth_weixin: //微信登录
                umengUtils.loginForWeiXin(new LoginCallBackListener<Object>() {

                    @Override
                    public void onComplete(Map<String, Object> userInfo) { //第三方登录获取信息
                        // Type 2 marks WeChat; the profile keys differ from QQ ("headimgurl" and
                        // "nickname").
                        userUmengBean.setType(2);
                        String userAvatar = userInfo.get("headimgurl").toString();
                        userUmengBean.setUserAvatar(userAvatar);
                        userUmengBean.setUserName(userInfo.get("nickname").toString());
                        getLoginThrid(2, userUmengBean.getOpenId());
                    }

                    @Override
                    public void onComplete(Bundle bundle) { //开始登录获取openid
                        userUmengBean.setOpenId(bundle.get("uid").toString());
                    }

                    @Override
                    public Object getUser() {
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                // Disables the button and shows a logging-in label so it cannot be pressed again
                // before finish runs.
                btnUserCenterDoLogin.setEnabled(false);
                btnUserCenterDoLogin.setText("正在登录中...");
                UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                // The global user is set before save and the event post, so listeners reading
                // MallApplication.user see the new login.
                MallApplication.user = userInfo;
                userInfo.save(); //保存登录信息
                postEventBus(userInfo);
                finish();
                break;
            case GET_USER_LOGIN_THRID: //通过第三方获取信息
                UserInfoVo userInfoVo = (UserInfoVo) success.getResultContent();
                // The third-party profile avatar replaces whatever avatar the server returned
                // before the user is stored.
                userInfoVo.setUserAvatar(userUmengBean.getUserAvatar()); //设置获取的头像
                MallApplication.user = userInfoVo;
                userInfoVo.save();
                postEventBus(userInfoVo);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case REQUEST_USER_LOGIN:
                showShortToast(failure.getMessage());
                break;
            case GET_USER_LOGIN_THRID: //第三方登录失败   跳转到手机号绑定页面
                // Only NOT_MORE_DATA, which the toast treats as "this platform account is not
                // bound yet", leads to the binding screen. Other failure codes show nothing.
                if(failure.getStatusCode()==StatusCode.NOT_MORE_DATA){
                    showLongToast("该平台暂未绑定账号，请先注册绑定！");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("userUmengBean",userUmengBean);
                    startActivity(UmengLoginActivity.class,bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求登录
     */
    protected void requestUserLogin() {
        // The phone is trimmed, but the password is taken as typed, so spaces count toward it.
        String userPhone = etUserLoginUsername.getText().toString().trim();
        String userPwd = etUserLoginPwd.getText();
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(userPwd)) {
            showShortToast("请输入密码");
            return;
        }
        // Only the MD5 hash is sent; UserModifyPwdActivity stores the same MD5 form locally after
        // a password change.
        String pwd = MD5Utils.MD5(userPwd);
        // Builds a new map from SignUtils and installs it on the action, unlike getLoginThrid,
        // which writes into the action's existing map.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userName", userPhone);//用户名
        params.put("userInfo.userPwd", pwd);//密码
        RequestAction.REQUEST_USER_LOGIN.parameter.setParameters(params);
        sendPostRequest(RequestAction.REQUEST_USER_LOGIN);
    }

    /**
     * 获取第三方登录的信息
     */
    private void getLoginThrid(int type, String uid) {
        // The platform code and openid go into the action's own parameter map, since
        // sendPostRequest receives only the action.
        Map<String, Object> params = RequestAction.GET_USER_LOGIN_THRID.parameter.getParameters();
        params.put("userInfo.userPlat", type);//用户登录方式 1qq   2微信
        params.put("userInfo.openId", uid);//第三方返回的openid
        sendPostRequest(RequestAction.GET_USER_LOGIN_THRID);
    }
}
