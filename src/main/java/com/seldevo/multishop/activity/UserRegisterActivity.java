/*
 * Registers a user from a phone number, SMS code, password and optional referrer. It also provides
 * protected helpers that subclasses reuse on the same layout for merchant sign-up and for finding
 * or changing a password. getUserPhone validates the number and returns null on bad input. Each
 * request helper returns early on null, so the toast from getUserPhone is the only feedback.
 * requestUserAction checks the code, the password length, the shop name and the agreement in that
 * order, then hashes the password with MD5 and adds fields that depend on the Action.
 */
package com.seldevo.multishop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.MD5Utils;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.CustomPwdInputBox;

import java.util.Map;

/**
 * 用户注册: 手机号、验证码、密码、推荐人、用户协议。
 * 商家入驻、找回密码、修改密码、第三方账号绑定用同一界面(子类)
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 提交的操作
     */
    public enum Action {
        /**
         * The Action decides which extra fields requestUserAction checks and sends. find_pwd and
         * modify_pwd get only the shared phone, hashed password and code.
         */
        register,           //用户注册
        merchant_register,  //商家入驻
        find_pwd,           //找回密码
        modify_pwd          //修改密码
    }

    /**
     * This is the request code for the agreement screen. A RESULT_OK reply to it ticks the
     * agreement box.
     */
    private static final int REQUEST_CODE_XIEYI = 1;

    protected EditText etUserRegisterTel;
    protected EditText etUserRegisterIdCode;
    protected Button btnUserRegisterGetIdCode;
    protected CustomPwdInputBox etUserRegisterPwd;
    protected EditText et_user_register_tuijian;
    protected EditText etMerchantRegisterName;
    protected View llUserRegisterProtocol;
    protected CheckBox cbUserRegisterProtocol;
    protected TextView tvUserRegisterProtocol;
    protected Button btnUserRegisterConfirm;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_activity_user_register);
        etUserRegisterTel = (EditText) findViewById(R.id.et_user_register_tel);
        etUserRegisterIdCode = (EditText) findViewById(R.id.et_user_register_idCode);
        btnUserRegisterGetIdCode = (Button) findViewById(R.id.btn_user_register_getIdCode);
        etUserRegisterPwd = (CustomPwdInputBox) findViewById(R.id.et_user_register_pwd);
        et_user_register_tuijian = (EditText) findViewById(R.id.et_user_register_tuijian);
        etMerchantRegisterName = (EditText) findViewById(R.id.et_merchant_register_name);
        llUserRegisterProtocol = findViewById(R.id.ll_user_register_protocol);
        cbUserRegisterProtocol = (CheckBox) findViewById(R.id.cb_user_register_protocol);
        tvUserRegisterProtocol = (TextView) findViewById(R.id.tv_user_register_protocol);
        btnUserRegisterConfirm = (Button) findViewById(R.id.btn_user_register_confirm);
    }

    @Override
    protected void initData() {
        btnUserRegisterGetIdCode.setOnClickListener(this);
        btnUserRegisterConfirm.setOnClickListener(this);
        tvUserRegisterProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.register, RequestAction.REQUEST_USER_REGISTER, getUserPhone());
                break;
            case R.id.tv_user_register_protocol: //查看用户协议，同意后勾选
                startActivityForResult(UserXieyiActivity.class, REQUEST_CODE_XIEYI);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the agreement screen ticks the box. Any other result leaves
        // the box as it was.
        if (requestCode == REQUEST_CODE_XIEYI && resultCode == RESULT_OK) {
            cbUserRegisterProtocol.setChecked(true);
        }
    }

    /**
     * 隐去用户协议
     */
    protected void hideUserProtocol() {
        // This hides the agreement row for subclasses. The agreement check in requestUserAction
        // applies only to Action.register.
        llUserRegisterProtocol.setVisibility(View.GONE);
    }

    /**
     * 输入的手机号，为空或格式不对时提示并返回 null
     */
    protected String getUserPhone() {
        String userPhone = etUserRegisterTel.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("请输入手机号");
            return null;
        }
        // The whole string must be 1 followed by ten digits. "12345678901" passes, while a
        // ten-digit number or one starting with 2 fails.
        if (!userPhone.matches("1\\d{10}")) {
            showShortToast("请输入正确的手机号");
            return null;
        }
        return userPhone;
    }

    /**
     * 获取验证码(输入的手机号)
     */
    protected void requestIdCode(RequestAction requestAction) {
        // This passes on getUserPhone's result, which may be null after a toast, and the overload
        // then sends nothing.
        requestIdCode(requestAction, getUserPhone());
    }

    /**
     * 获取验证码，验证码由服务器发到该手机号
     */
    protected void requestIdCode(RequestAction requestAction, String userPhone) {
        if (userPhone == null) {
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        // The phone number is sent as userName, the same key that requestUserAction uses for the
        // account name.
        params.put("userInfo.userName", userPhone);
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    /**
     * 提交注册、商家入驻、找回密码或修改密码
     */
    protected void requestUserAction(Action action, RequestAction requestAction, String userPhone) {
        if (userPhone == null) {
            return;
        }
        String code = etUserRegisterIdCode.getText().toString().trim();
        String pwd = etUserRegisterPwd.getText().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入验证码");
            return;
        }
        // Length is measured on the trimmed text. Empty input has length 0 and gets "请输入密码", "abc"
        // gets "密码为6-16位", and 6 to 16 characters pass.
        if (pwd.length() < 6 || pwd.length() > 16) {
            showShortToast(TextUtils.isEmpty(pwd) ? "请输入密码" : "密码为6-16位");
            return;
        }
        // The shop name is read for every Action, but it is required and sent only for
        // merchant_register.
        String dianpuName = etMerchantRegisterName.getText().toString().trim();
        if (action == Action.merchant_register && TextUtils.isEmpty(dianpuName)) {
            showShortToast("请输入店铺名称");
            return;
        }
        if (action == Action.register && !cbUserRegisterProtocol.isChecked()) {
            showShortToast("请先阅读并同意用户协议");
            return;
        }
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userName", userPhone);
        // Only the MD5 hash of the password goes into the parameters, not the typed text.
        params.put("userInfo.userPwd", MD5Utils.MD5(pwd));
        params.put("userInfo.yzm", code);
        if (action == Action.register) {
            String tuijian = et_user_register_tuijian.getText().toString().trim();
            if (!TextUtils.isEmpty(tuijian)) {
                params.put("userInfo.tuijianren", tuijian); //推荐人手机号
            }
            // openId, loginType and userAvatar are read with getString and getInt. When openId is
            // non-empty the three are sent together, with loginType defaulting to 0.
            String openId = getString("openId", ""); //第三方登录后注册，同时绑定
            if (!TextUtils.isEmpty(openId)) {
                params.put("userInfo.openId", openId);
                params.put("userInfo.userPlat", getInt("loginType", 0));
                params.put("userInfo.userAvatar", getString("userAvatar", ""));
            }
        } else if (action == Action.merchant_register) {
            params.put("dianpuInfo.dianpuName", dianpuName);
        }
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
            case GET_REGISTER_FINDPWD_ID_CODE:
                showShortToast((String) success.getResultContent());
                break;
            // Every submit action finishes the screen on success. A code request only shows a
            // toast, so the user stays on the screen to type the code.
            case REQUEST_USER_REGISTER:
            case REQUEST_MERCHANT_REGISTER:
            case REQUEST_USER_FINDPWD_REGISTER:
                showShortToast((String) success.getResultContent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // For these actions a failure only shows the server's message. No button is disabled in
        // this class, so the user can simply press again.
        switch (failure.getRequestAction()) {
            case GET_REGISTER_ID_CODE:
            case GET_REGISTER_FINDPWD_ID_CODE:
            case REQUEST_USER_REGISTER:
            case REQUEST_MERCHANT_REGISTER:
            case REQUEST_USER_FINDPWD_REGISTER:
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }
}
