/*
 * Shows the name and avatar from a third-party login and offers two ways on: register a new
 * account, or bind the identity to an existing one. The identity arrives as a parcelable named
 * userUmengBean in the launching extras. Each button forwards the open id and login type to the
 * next screen and then closes this one.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserUmengBean;
import com.seldevo.multishop.view.CircularImageView;

public class UmengLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView umeng_loagin_user_name_text;

    private Button umeng_user_regedit_btn;

    private Button umeng_user_bound_btn;

    private CircularImageView umeng_loagin_user_icon_img;

    private UserUmengBean userUmengBean;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_umeng_loagin);
    }

    @Override
    protected void initView() {
        umeng_loagin_user_name_text = (TextView) findViewById(R.id.umeng_loagin_user_name_text);
        umeng_user_regedit_btn = (Button) findViewById(R.id.umeng_user_regedit_btn);
        umeng_user_bound_btn = (Button) findViewById(R.id.umeng_user_bound_btn);
        umeng_loagin_user_icon_img = (CircularImageView) findViewById(R.id.umeng_loagin_user_icon_img);

        umeng_user_regedit_btn.setOnClickListener(this);
        umeng_user_bound_btn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        setTitleText("联合登录");
        // The launcher must supply this parcelable; initData reads its fields without a null
        // check, and onClick relies on it too.
        userUmengBean = (UserUmengBean) getParcelable("userUmengBean");
        imageLoader.displayImage(userUmengBean.getUserAvatar(), umeng_loagin_user_icon_img, MallApplication.options_user_headimg);
        umeng_loagin_user_name_text.setText(userUmengBean.getUserName());
    }

    @Override
    public void onClick(View v) {
        // A new bundle on each click carries the third-party identity to whichever screen the
        // button opens.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.umeng_user_regedit_btn:
                // Registration also receives the avatar URL, while binding receives only the open
                // id and the login type.
                bundle.putInt("loginType", userUmengBean.getType());
                bundle.putString("openId", userUmengBean.getOpenId());
                bundle.putString("userAvatar", userUmengBean.getUserAvatar());
                startActivity(UserRegisterActivity.class, bundle);
                // Finishing here means Back from the next screen does not return to this choice.
                finish();
                break;
            case R.id.umeng_user_bound_btn:
                bundle.putString("openId", userUmengBean.getOpenId());
                bundle.putInt("loginType", userUmengBean.getType());
                startActivity(UserThridRegisterActivity.class, bundle);//绑定已有用户
                finish();
                break;
            default:
                break;
        }
    }
}
