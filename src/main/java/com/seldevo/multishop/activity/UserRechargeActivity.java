/*
 * Tops up the user's balance in two steps. A REQUEST_CONFIRM_MONEY call with the entered amount
 * returns a UserRechargeVo, and its order number, money and pay source are handed to PayService
 * for payment. The confirm button stays disabled from the send until the server call fails or
 * PayService reports an error. A successful payment closes the screen, while a wait message only
 * shows a toast.
 */
package com.seldevo.multishop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserRechargeVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.service.PayService;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 余额充值: 按输入的金额生成充值单(REQUEST_CONFIRM_MONEY)，再通过 PayService 在线支付
 */
public class UserRechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_recharge_balance;
    private EditText et_recharge_money;
    private Button btn_recharge_confirm;
    private PayService payService;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_recharge);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_user_recharge);
        tv_recharge_balance = (TextView) findViewById(R.id.tv_recharge_balance);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
        btn_recharge_confirm = (Button) findViewById(R.id.btn_recharge_confirm);
        btn_recharge_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The balance text is read with getString under "userBalance" and falls back to "0.00".
        tv_recharge_balance.setText(getResourceString(R.string.lab_recharge_balance) + getString("userBalance", "0.00"));
        // The listener is set here, before any click can start a payment, so PayService has
        // somewhere to send its callbacks.
        payService = new PayService();
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showShortToast(info);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {
                // The button is left disabled, so a second recharge cannot start while this one is
                // pending.
                showShortToast(waitInfo);
            }

            @Override
            public void onPayError(String errInfo) {
                showShortToast(errInfo);
                btn_recharge_confirm.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge_confirm) {
            double money;
            try {
                // Empty or non-numeric input throws and becomes 0. So "" and "abc" reach the same
                // toast as "0" or "-5", while "12.5" passes.
                money = Double.parseDouble(et_recharge_money.getText().toString().trim());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                showShortToast("请输入充值金额");
                return;
            }
            hideSoftInputFromWindow(v);
            Map<String, Object> params = SignUtils.getParameters();
            params.put("userMoneyIn.userId", MallApplication.user.getUserId());
            params.put("userMoneyIn.moneyIn", money);
            RequestAction.REQUEST_CONFIRM_MONEY.parameter.setParameters(params);
            // The button is enabled again only by a server failure or by onPayError.
            btn_recharge_confirm.setEnabled(false);
            sendPostRequest(RequestAction.REQUEST_CONFIRM_MONEY);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        if (success.getRequestAction() == RequestAction.REQUEST_CONFIRM_MONEY) {
            UserRechargeVo recharge = (UserRechargeVo) success.getResultContent();
            // The server's order number and money are passed on to payment, not the amount that
            // was typed.
            payService.pay(this, recharge.getOrderNo(), recharge.getMoney(), recharge.getPay_from());
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        if (failure.getRequestAction() == RequestAction.REQUEST_CONFIRM_MONEY) {
            btn_recharge_confirm.setEnabled(true);
        }
    }
}
