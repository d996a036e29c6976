/*
 * Asks the server whether the current user already has a payment password and shows the answer. It
 * then opens SettingPasswordTypeActivity in update mode if a password exists, or in insert mode if
 * not. The entry row stays hidden until the first successful answer, so the mode passed on a click
 * matches a state the server has reported. The query runs on the first load and again in
 * onRestart, so coming back from the password screen refreshes the shown state.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 支付密码: 查询是否已设置，未设置时去设置，已设置时去修改(SettingPasswordTypeActivity, settingPwdType 1 设置 / 2 修改)
 */
public class SettingPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_pwd_state;
    private RelativeLayout rl_setting_pay_pwd;
    private TextView tv_setting_pay_pwd;
    /**
     * This is set only from the IS_PAY_PASSWORD reply and is false until then.
     */
    private boolean isPayPwd = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting_pay_password);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_setting_pay_password);
        tv_pay_pwd_state = (TextView) findViewById(R.id.tv_pay_pwd_state);
        rl_setting_pay_pwd = (RelativeLayout) findViewById(R.id.rl_setting_pay_pwd);
        tv_setting_pay_pwd = (TextView) findViewById(R.id.tv_setting_pay_pwd);
        rl_setting_pay_pwd.setOnClickListener(this);
        rl_setting_pay_pwd.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        isPayPassword();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This query runs again without emptyLoading, so a password just set on the other screen
        // shows up when the user returns.
        isPayPassword();
    }

    private void isPayPassword() {
        Map<String, Object> param = SignUtils.getParameters();
        param.put("userInfo.userId", MallApplication.user.getUserId());
        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
        sendPostRequest(RequestAction.IS_PAY_PASSWORD);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        if (success.getRequestAction() == RequestAction.IS_PAY_PASSWORD) {
            // Only the exact string "YES" counts as set. Null or any other content means not set,
            // which leads to insert mode on click.
            isPayPwd = "YES".equals(success.getResultContent());
            tv_pay_pwd_state.setText(isPayPwd ? R.string.lab_pay_pwd_is_set : R.string.lab_pay_pwd_not_set);
            tv_setting_pay_pwd.setText(isPayPwd ? R.string.lab_update_pay_pwd : R.string.lab_insert_pay_pwd);
            rl_setting_pay_pwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_setting_pay_pwd) {
            Bundle bundle = new Bundle();
            // The key "settingPwdType" is the one SettingPasswordTypeActivity reads with getInt.
            bundle.putInt("settingPwdType", isPayPwd ? SettingPasswordTypeActivity.TYPE_UPDATE : SettingPasswordTypeActivity.TYPE_INSERT);
            startActivity(SettingPasswordTypeActivity.class, bundle);
        }
    }
}
