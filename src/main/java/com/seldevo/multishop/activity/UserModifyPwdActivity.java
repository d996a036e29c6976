/*
 * Reuses the registration screen to change the logged-in user's password. The phone field becomes
 * a read-only label showing the masked userName, the referrer field and protocol are hidden, and
 * the confirm button is relabelled. Code requests and the submit both use the logged-in userName
 * instead of typed input. After a successful change, the locally stored password hash is updated,
 * the global user is cleared, and the login screen opens.
 */
package com.seldevo.multishop.activity;

import android.content.ContentValues;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.HidePhoneUtil;
import com.seldevo.multishop.utils.MD5Utils;

import org.litepal.crud.DataSupport;

/**
 * 会员中心修改密码
 */

public class UserModifyPwdActivity extends UserRegisterActivity {

    private EditText et_user_register_tel;

    @Override
    protected void setContentView() {
        super.setContentView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_modify_pwd_activity);
        btnUserRegisterConfirm.setText("修改密码");
        // Looks up the inherited phone field again and turns it into a display-only label that
        // cannot take focus or input.
        et_user_register_tel = (EditText) findViewById(R.id.et_user_register_tel);
        et_user_register_tel.setCursorVisible(false);//设置输入框中的光标不可见
        et_user_register_tel.setFocusable(false);//无焦点
        et_user_register_tel.setFocusableInTouchMode(false);//触摸时也得不到焦点
        et_user_register_tel.setHint("");
        et_user_register_tel.setBackgroundResource(R.color.transparent);
        // Caps the field at 18 characters, which includes the "手机号：" prefix set below.
        et_user_register_tel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//最大输入长度
        String phone = HidePhoneUtil.hidePhoneUtil(MallApplication.user.getUserName());
        et_user_register_tel.setText("手机号：" + phone);
        //隐去推荐人
        et_user_register_tuijian.setVisibility(View.GONE);
        hideUserProtocol();
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including ids not handled below.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.btn_user_register_getIdCode:
                // The code is sent to the logged-in userName, the same value shown masked as the
                // phone number.
                requestIdCode(RequestAction.GET_REGISTER_UPDATE_ID_CODE, MallApplication.user.getUserName());
                break;
            case R.id.btn_user_register_confirm:
                // Action.modify_pwd tells the inherited requestUserAction to submit a password
                // update for the logged-in userName.
                requestUserAction(Action.modify_pwd,RequestAction.REQUEST_USER_UPDATE_REGISTER, MallApplication.user.getUserName());
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_REGISTER_UPDATE_ID_CODE: //获取手机验证码
                showShortToast((String) success.getResultContent());
                break;
            case REQUEST_USER_UPDATE_REGISTER: //提交修改密码
                showShortToast((String) success.getResultContent());
                //更新本地保存的密码
                String newPwd = etUserRegisterPwd.getText();
                // With no conditions, updateAll rewrites userPwd on every stored UserInfoVo row,
                // using the same MD5 form that login sends.
                ContentValues values = new ContentValues();
                values.put("userPwd", MD5Utils.MD5(newPwd));
                DataSupport.updateAll(UserInfoVo.class, values);
                // Clearing the global user and opening the login screen makes the user sign in
                // again with the new password.
                MallApplication.user = null;
                startActivity(UserLoginActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_REGISTER_UPDATE_ID_CODE:
            // Both requests show the server's message on failure.
            case REQUEST_USER_UPDATE_REGISTER:
                showShortToast(failure.getMessage());
                break;
            default:
                break;
        }
    }

}
