/*
 * Lets the user ask for a refund on one order. initData reads the order from the "orderInfos"
 * extra and shows its number and amount. onClick posts the trimmed reason, order id and user id as
 * GET_USER_BACK_MONEY. The submit button is off while that request runs and comes back on in
 * onRequestCompleted. A success returns RESULT_OK and closes the screen, while a failure only
 * shows the server's message.
 */
package com.seldevo.multishop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 申请退款: extras 中的订单("orderInfos")，填写原因后提交；成功时返回 RESULT_OK
 */
public class ApplyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etApplyReason;
    private Button btnApplySubmit;
    /**
     * Set once in initData and stays null when the extra is missing, which is why onClick checks
     * it before building a request.
     */
    private OrderInfoVo orderInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_apply_details);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_apply_refund);
        etApplyReason = (EditText) findViewById(R.id.et_apply_reason);
        btnApplySubmit = (Button) findViewById(R.id.btn_apply_submit);
        btnApplySubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderInfo = getIntent().getParcelableExtra("orderInfos");
        // Without an order there is nothing to refund, so the screen closes before any views are
        // filled.
        if (orderInfo == null) {
            showShortToast("订单不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_apply_order_no)).setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        ((TextView) findViewById(R.id.tv_apply_money)).setText("￥" + orderInfo.getOrderNeedPay());
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a reason of only spaces counts as empty and is rejected below.
        String reason = etApplyReason.getText().toString().trim();
        if (orderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            showShortToast("请填写退款原因");
            return;
        }
        // Turned off before sending so taps while waiting don't post a second request; the
        // completed callback turns it back on.
        btnApplySubmit.setEnabled(false);
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderService.orderId", orderInfo.getOrderId());
        params.put("orderService.userId", MallApplication.user.getUserId());
        params.put("orderService.serviceReason", reason);
        // The parameters are stored on the GET_USER_BACK_MONEY action object itself, so they are
        // set right before sendPostRequest uses that action.
        RequestAction.GET_USER_BACK_MONEY.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_USER_BACK_MONEY);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // Each callback checks the action, so responses to any other request are ignored here.
        if (success.getRequestAction() == RequestAction.GET_USER_BACK_MONEY) {
            showShortToast((String) success.getResultContent());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        if (failure.getRequestAction() == RequestAction.GET_USER_BACK_MONEY) {
            showShortToast(failure.getMessage());
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        if (complete.getRequestAction() == RequestAction.GET_USER_BACK_MONEY) {
            // Restored on completion so the user can retry after a failure; after a success the
            // activity is already finishing.
            btnApplySubmit.setEnabled(true);
        }
    }
}
