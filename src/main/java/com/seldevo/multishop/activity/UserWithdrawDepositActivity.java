/*
 * Lets the user withdraw balance to a chosen payout account after entering a pay password. On
 * start it asks the server whether a pay password exists; if the answer is not "YES", it sends the
 * user to set one and closes. The balance and any preset amount arrive as extras, and the account
 * comes back from UserPayAccountListActivity under request code 13, filling accountId. The
 * withdraw button parses the amount, checks its range and opens ShowPayPwdDialog, whose password
 * loadMoney sends with the request.
 */
package com.seldevo.multishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.ShowPayPwdDialog;

import java.util.Map;

/**
 * @Description: 提现
 */

public class UserWithdrawDepositActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView user_money_text;// 可提现金额
    private EditText insert_money_text;// 提现金额
    private RelativeLayout pwd_relative;// 设置密码通道
    private TextView user_name_text;// 绑定账号
    private TextView testView;
    private RelativeLayout uer_pay_account_list;// 选择账号
    private Button withdraw_deposit_btn;
    private UserPayAccountVo userPayAccountVo;
    private RelativeLayout userPwd;
    /**
     * Amount parsed at the last button press; 0 when the text was not a number.
     */
    private double money = 0;
    /**
     * Id of the chosen payout account; -1 means none has been picked yet, which loadMoney rejects.
     */
    private int accountId = -1;
    private boolean isShowDialog = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_withdraw_deposit);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.lab_withdraw_deposit));
        insert_money_text = (EditText) findViewById(R.id.insert_money_text);
        user_name_text = (TextView) findViewById(R.id.user_name_text);
        user_money_text = (TextView) findViewById(R.id.user_money_text);
        testView = (TextView) findViewById(R.id.testView);
        withdraw_deposit_btn = (Button) findViewById(R.id.withdraw_deposit_btn);
        uer_pay_account_list = (RelativeLayout) findViewById(R.id.uer_pay_account_list);
        uer_pay_account_list.setOnClickListener(this);
        withdraw_deposit_btn.setOnClickListener(this);

        insert_money_text.addTextChangedListener(this);
    }


    @Override
    protected void initData() {
        isPayPassword();
        // The balance extra is copied into shared preferences so insertMoneyText can read it again
        // after the account list returns; it is "0.0" when the extra is absent.
        sharedPreferencesUtils.saveString("userBalance", getString("userBalance", "0.0"));
        insertMoneyText();
    }

    private void insertMoneyText() {
        // The preset amount is written only when it differs from the 0.0 default. For example, 50
        // gives "50.0" and fills the field, while an absent extra gives "0.0" and leaves the field
        // empty.
        if (!"0.0".equals("" + getDouble("WithdrawMoney", 0.0))) {
            insert_money_text.setText("" + getDouble("WithdrawMoney", 0.0));
        }
        user_money_text.setText(sharedPreferencesUtils.getString("userBalance"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 13 matches the request code used to open the account list; a null result keeps the
        // previously chosen account.
        if (requestCode == 13 && data != null) {
            Bundle bundle = data.getBundleExtra("bundleAccount");
            if (bundle.getParcelable("UserPayAccountVo") != null) {
                userPayAccountVo = (UserPayAccountVo) bundle.getParcelable("UserPayAccountVo");
                // The label reads organisation, colon, card number; its length, together with a
                // typed amount, decides whether the withdraw button is enabled.
                user_name_text.setText((userPayAccountVo != null ? userPayAccountVo.getAccountOrg() : null) + ":" + userPayAccountVo.getAccountCard());
                accountId = userPayAccountVo.getAccountId();
            }
        }
        // Runs for every result, so the balance and the preset amount are shown again.
        insertMoneyText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uer_pay_account_list:
                startActivityForResult(UserPayAccountListActivity.class, 13);
                break;
            case R.id.withdraw_deposit_btn:
                try {
                    // Text that is not a number, such as "." or an empty field, becomes 0 and then
                    // fails the range check below.
                    money = Double.parseDouble(insert_money_text.getText().toString());
                } catch (NumberFormatException e) {
                    money = 0;
                }
                // Only amounts strictly between 0 and 10000 pass. For example, 9999.99 opens the
                // dialog, while 0 or 10000 shows the out-of-range toast.
                if (10000 > money && money > 0) {
                    ShowPayPwdDialog show = new ShowPayPwdDialog(this);
                    show.showDialog(money, new ShowPayPwdDialog.OkDialog() {
                        @Override
                        public void onClickOk(String pwd) {
                            // The password typed in the dialog goes straight to loadMoney,
                            // together with the amount parsed above.
                            loadMoney(pwd);
                        }

                        @Override
                        public void onClickClose() {
                        }
                    });
                    isShowDialog = true;
                } else {
                    showShortToast("提现金额超出范围");
                }
                break;
        }
    }

    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case WITHDRAW_DEPOSIT:
                // The result content of a withdrawal is a message string, which is shown before
                // the screen closes.
                showLongToast((String) success.getResultContent());
                finish();
                break;
            case IS_PAY_PASSWORD:
                // Any answer other than "YES" means no pay password is set, so the user is sent to
                // create one with TYPE_INSERT and this screen closes.
                if (!((String) success.getResultContent()).equals("YES")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("settingPwdType", SettingPasswordTypeActivity.TYPE_INSERT);
                    startActivity(SettingPasswordTypeActivity.class, bundle);
                    finish();
                }
                break;
        }
    }

    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case WITHDRAW_DEPOSIT:
                showLongToast(failure.getMessage());
                break;
            case IS_PAY_PASSWORD:
                showLongToast(failure.getMessage());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int moneyLength = insert_money_text.length();
        if (moneyLength > 0) {
            Bundle bundle = new Bundle();
            try {
                bundle.putDouble("WithdrawMoney", Double.parseDouble(insert_money_text.getText().toString()));
            } catch (NumberFormatException e) {
                // 还不是数字(如只输入了小数点)
            }
        }
        int nameLength = user_name_text.length();
        // This runs before the edit is applied, so the length seen here is that of the old text;
        // afterTextChanged repeats the check on the new text.
        withdraw_deposit_btn.setEnabled(moneyLength > 0 && nameLength > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int moneyLength = insert_money_text.length();
        if (moneyLength > 0) {
            Bundle bundle = new Bundle();
            try {
                bundle.putDouble("WithdrawMoney", Double.parseDouble(insert_money_text.getText().toString()));
            } catch (NumberFormatException e) {
                // 还不是数字(如只输入了小数点)
            }
        }
        int nameLength = user_name_text.length();
        // The button is enabled only when both an amount and an account label are present.
        withdraw_deposit_btn.setEnabled(moneyLength > 0 && nameLength > 0);
    }


    /**
     * 判断是否已设置支付密码
     */
    protected void isPayPassword() {
        Map<String, Object> param = SignUtils.getParameters();
        param.put("userInfo.userId", MallApplication.user.getUserId());
        RequestAction.IS_PAY_PASSWORD.parameter.setParameters(param);
        sendPostRequest(RequestAction.IS_PAY_PASSWORD);
    }


    /**
     * 提现
     *
     * @param password 支付密码
     */
    private void loadMoney(String password) {
        // A zero amount or a missing account blocks the request and disables the button until the
        // amount text changes again.
        if (money == 0 || accountId == -1) {
            showLongToast(getString(R.string.lab_money_error));
            withdraw_deposit_btn.setEnabled(false);
        } else {
            Map<String, Object> param = SignUtils.getParameters();
            param.put("userMoneyOut.userId", MallApplication.user.getUserId());
            // The amount is sent as the parsed double, not as the raw text.
            param.put("userMoneyOut.moneyOut", money);
            param.put("userMoneyOut.payPwd", password);
            param.put("userMoneyOut.accountId", accountId);
            RequestAction.WITHDRAW_DEPOSIT.parameter.setParameters(param);
            sendPostRequest(RequestAction.WITHDRAW_DEPOSIT);
        }

    }

}
