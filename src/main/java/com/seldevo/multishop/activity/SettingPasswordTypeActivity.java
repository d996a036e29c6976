/*
 * Sets a new payment password or changes the existing one in two server round trips. The first
 * asks for an SMS code for the user, and the second submits that code with a six-digit password.
 * settingPwdType is read once in initView and picks the insert or update variant of both requests
 * and of the title. Each send disables its own button, and onRequestFailure enables it again. A
 * successful code request starts a 60-second countdown that enables the code button only when it
 * ends. A successful submit closes the screen, and onDestroy cancels any countdown still running.
 */
package com.seldevo.multishop.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 设置(settingPwdType 1)或修改(settingPwdType 2)支付密码: 先取短信验证码，再提交验证码和6位数字的新密码
 */
public class SettingPasswordTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the values of settingPwdType. SettingPayPasswordActivity passes 2 when a password
     * is already set and 1 otherwise.
     */
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_UPDATE = 2;

    private TextView tv_pay_pwd_phone;
    private EditText et_pay_pwd_code;
    private Button btn_pay_pwd_get_code;
    private EditText et_pay_pwd;
    private EditText et_pay_pwd_confirm;
    private Button btn_pay_pwd_confirm;
    private CountDownTimer countDownTimer;
    private int settingPwdType;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_password_type);
    }

    @Override
    protected void initView() {
        // Any value other than TYPE_UPDATE is treated as setting a new password, and that includes
        // a missing value, which defaults to TYPE_INSERT.
        settingPwdType = getInt("settingPwdType", TYPE_INSERT);
        setTitleText(settingPwdType == TYPE_UPDATE ? R.string.lab_update_pay_pwd : R.string.lab_insert_pay_pwd);
        tv_pay_pwd_phone = (TextView) findViewById(R.id.tv_pay_pwd_phone);
        et_pay_pwd_code = (EditText) findViewById(R.id.et_pay_pwd_code);
        btn_pay_pwd_get_code = (Button) findViewById(R.id.btn_pay_pwd_get_code);
        et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
        et_pay_pwd_confirm = (EditText) findViewById(R.id.et_pay_pwd_confirm);
        btn_pay_pwd_confirm = (Button) findViewById(R.id.btn_pay_pwd_confirm);
        btn_pay_pwd_get_code.setOnClickListener(this);
        btn_pay_pwd_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The label text is followed directly by the logged-in user's userName.
        tv_pay_pwd_phone.setText(getResourceString(R.string.lab_pay_pwd_phone) + MallApplication.user.getUserName());
    }

    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_pay_pwd_get_code:
                requestIdCode();
                break;
            case R.id.btn_pay_pwd_confirm:
                submitPayPwd();
                break;
            default:
                break;
        }
    }

    private void requestIdCode() {
        // The enum constant's parameter object is filled just before sendPostRequest sends that
        // constant. Each enum constant is a single shared instance, so its parameters have to be
        // set immediately before each send.
        RequestAction action = settingPwdType == TYPE_UPDATE
                ? RequestAction.GET_PAY_UPDATE_ID_CODE_SMS : RequestAction.GET_PAY_INSERT_ID_CODE_SMS;
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userInfo.userId", MallApplication.user.getUserId());
        action.parameter.setParameters(params);
        // The button stays disabled until the request fails, when onRequestFailure enables it. On
        // success the countdown keeps it disabled for another 60 seconds.
        btn_pay_pwd_get_code.setEnabled(false);
        sendPostRequest(action);
    }

    private void submitPayPwd() {
        String code = et_pay_pwd_code.getText().toString().trim();
        String pwd = et_pay_pwd.getText().toString().trim();
        String confirm = et_pay_pwd_confirm.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast appears. The
        // pattern must match the whole string: "123456" passes, while "12345", "1234567" and
        // "12345a" fail. The confirmation must equal the trimmed password exactly.
        if (TextUtils.isEmpty(code)) {
            showShortToast("验证码不能为空");
        } else if (!pwd.matches("\\d{6}")) {
            showShortToast("支付密码须为6位数字");
        } else if (!pwd.equals(confirm)) {
            showShortToast("两次输入的密码不一致");
        } else {
            RequestAction action = settingPwdType == TYPE_UPDATE
                    ? RequestAction.GET_PAY_UPDATE_ID_CODE : RequestAction.GET_PAY_INSERT_ID_CODE;
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userInfo.userId", MallApplication.user.getUserId());
            params.put("userInfo.yzm", code);
            params.put("userInfo.payPwd", pwd);
            action.parameter.setParameters(params);
            // The button is enabled again only on failure, because on success the screen finishes.
            btn_pay_pwd_confirm.setEnabled(false);
            sendPostRequest(action);
        }
    }

    /**
     * 60秒后才能再次获取验证码
     */
    private void startCountDown() {
        // The timer runs 60 * 1000 = 60000 ms and ticks every 1000 ms. Each tick shows the whole
        // seconds left: for example, 59400 ms / 1000 = 59 gives "59秒后重新获取".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_pay_pwd_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // This restores the original label so the user can ask for a new code.
                btn_pay_pwd_get_code.setText(R.string.lab_pay_pwd_get_code);
                btn_pay_pwd_get_code.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_PAY_INSERT_ID_CODE_SMS:
            case GET_PAY_UPDATE_ID_CODE_SMS:
                showShortToast((String) success.getResultContent());
                startCountDown();
                break;
            case GET_PAY_INSERT_ID_CODE:
            case GET_PAY_UPDATE_ID_CODE:
                showShortToast((String) success.getResultContent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_PAY_INSERT_ID_CODE_SMS:
            case GET_PAY_UPDATE_ID_CODE_SMS:
                btn_pay_pwd_get_code.setEnabled(true);
                break;
            case GET_PAY_INSERT_ID_CODE:
            case GET_PAY_UPDATE_ID_CODE:
                btn_pay_pwd_confirm.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever sent. Cancelling it stops onTick and onFinish from
        // touching the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
