/*
 * Binds a third-party login to a phone account and then signs in, reusing the layout and input
 * fields of UserRegisterActivity. initData reads the openId and loginType passed in. The confirm
 * button sends the binding request, and when it succeeds requestUserLogin logs in with the phone
 * and password captured during binding. A successful login stores the user globally, saves it,
 * posts it on the event bus and closes the screen.
 */
package com.seldevo.multishop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.MD5Utils;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * @Description: 绑定手机号
 */

public class UserThridRegisterActivity extends UserRegisterActivity implements View.OnClickListener {

    /**
     * Platform code sent as userInfo.userPlat; 0 when none was passed in.
     */
    int loginType;

    /**
     * Third-party id sent with the binding; empty string when none was passed in.
     */
    String openId;

    /**
     * Plain password and phone kept by requestUserAction so that requestUserLogin can reuse them
     * after the binding succeeds.
     */
    String pwd;
    String userPhone;

    private TextView guanlian_account_tow, guanlian_account;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("登录绑定");
        guanlian_account_tow = (TextView) findViewById(R.id.guanlian_account_tow);
        guanlian_account = (TextView) findViewById(R.id.guanlian_account);
        guanlian_account_tow.setVisibility(View.VISIBLE);
        guanlian_account.setVisibility(View.VISIBLE);
        // The agreement box is ticked and then hidden, so on this screen the user never sees it or
        // unticks it.
        cbUserRegisterProtocol.setChecked(true);
        cbUserRegisterProtocol.setVisibility(View.GONE);
        tvUserRegisterProtocol.setVisibility(View.GONE);
        btnUserRegisterConfirm.setText("立即登陆");
    }

    @Override
    protected void initData() {
        super.initData();
        openId = getString("openId", "");
        loginType = getInt("loginType", 0);

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SEND_YZM_FOR_THRID:
                showShortToast(success.getMessage());
                break;
            case GET_UPDATE_USER_POEN_ID_FOR_THIRD:
                showShortToast(success.getMessage());
                // Login runs only after the server accepts the binding, and it uses the values
                // that requestUserAction saved.
                requestUserLogin();
                break;
            case REQUEST_USER_LOGIN:
                UserInfoVo userInfo = (UserInfoVo) success.getResultContent();
                // The user is set globally before it is saved and broadcast, so receivers of the
                // event already find it in MallApplication.user.
                MallApplication.user = userInfo;
                userInfo.save();

                postEventBus(userInfo);

                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_SEND_YZM_FOR_THRID:
                showShortToast(failure.getMessage());
                break;
            case GET_UPDATE_USER_POEN_ID_FOR_THIRD:
                showShortToast(failure.getMessage());
                break;
        }

    }

    /**
     * 用户登录
     */
    protected void requestUserLogin() {
        // Both fields stay null until requestUserAction has run; in that case a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            showShortToast("请输入密码");
        } else {
            // Only the MD5 hash of the password is sent, the same form the binding request uses.
            String userPwd = MD5Utils.MD5(pwd);

            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userName", userPhone);
            params.put("userInfo.userPwd", userPwd);

            // The parameters are stored on the shared REQUEST_USER_LOGIN constant, so they must be
            // set right before sendPostRequest reads them.
            RequestAction.REQUEST_USER_LOGIN.parameter.setParameters(params);
            sendPostRequest(RequestAction.REQUEST_USER_LOGIN);
        }
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_SEND_YZM_FOR_THRID);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(RequestAction.GET_UPDATE_USER_POEN_ID_FOR_THIRD);
                break;
        }
    }

    /**
     * 绑定第三方账号
     *
     * @param requestAction 请求类型
     */
    protected void requestUserAction(RequestAction requestAction) {
        String code = etUserRegisterIdCode.getText().toString().trim();
        pwd = etUserRegisterPwd.getText().trim();
        // When the phone is null, this method sends nothing and shows no toast of its own.
        userPhone = getUserPhone();

        if (userPhone != null) {
            if (TextUtils.isEmpty(code)) {
                showShortToast("验证码不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                showShortToast("用户密码不能为空");
            } else {
                // 将密码用md5加密之后在发送到后台
                String userPwd = MD5Utils.MD5(pwd);

                Map<String, Object> params = SignUtils.getParameters();
                params.put("userInfo.userName", userPhone);
                params.put("userInfo.userPwd", userPwd);
                params.put("userInfo.openId", openId);
                // One params map carries the phone, the hashed password, the third-party id, the
                // platform and the verification code in a single request.
                params.put("userInfo.userPlat", loginType);
                params.put("userInfo.yzm", code);

                requestAction.parameter.setParameters(params);
                sendPostRequest(requestAction);
            }
        }
    }

}
