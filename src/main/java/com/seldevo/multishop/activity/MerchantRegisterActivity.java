/*
 * Reuses the user registration screen for merchant sign-up. initView shows the store name field,
 * hides the referral field and the user protocol, and renames the confirm button. onClick replaces
 * the parent's handling: the code button requests GET_REGISTER_ID_CODE and confirm submits
 * REQUEST_MERCHANT_REGISTER with the entered phone.
 */
package com.seldevo.multishop.activity;

import android.view.View;

import com.seldevo.multishop.R;
import com.seldevo.multishop.http.entity.RequestAction;

/**
 * 商家入驻: 店铺名称、手机号、验证码、密码
 */
public class MerchantRegisterActivity extends UserRegisterActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_activity_merchant_register);
        etMerchantRegisterName.setVisibility(View.VISIBLE);
        et_user_register_tuijian.setVisibility(View.GONE);
        hideUserProtocol();
        btnUserRegisterConfirm.setText(R.string.account_submit_apply);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before the button is handled.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                requestIdCode(RequestAction.GET_REGISTER_ID_CODE);
                break;
            case R.id.btn_user_register_confirm:
                requestUserAction(Action.merchant_register, RequestAction.REQUEST_MERCHANT_REGISTER, getUserPhone());
                break;
            default:
                break;
        }
    }
}
