/*
 * Turns the inherited registration screen into a password-recovery screen. After the parent's
 * setup it retitles the page, hides et_user_register_tuijian and the user protocol, and relabels
 * the confirm button. Its two button clicks reuse the parent's request helpers with find-password
 * actions and the entered phone number.
 */
package com.seldevo.multishop.activity;

import android.view.View;

import com.seldevo.multishop.R;
import com.seldevo.multishop.http.entity.RequestAction;

/**
 * 找回密码: 手机号、验证码、新密码
 */
public class UserResetPwdActivity extends UserRegisterActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_activity_user_reset_pwd);
        et_user_register_tuijian.setVisibility(View.GONE);
        hideUserProtocol();
        btnUserRegisterConfirm.setText(R.string.account_reset_pwd);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the button is matched.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_FINDPWD_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.find_pwd, RequestAction.REQUEST_USER_FINDPWD_REGISTER, getUserPhone());
                break;
            default:
                break;
        }
    }
}
