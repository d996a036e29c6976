/*
 * Shows one order and drives its next step. initData first draws the order from the "orderInfo"
 * extra, then reLoad fetches GET_ORDER_DETAIL, and the result replaces orderInfo and is drawn
 * again. The order's status picks both the button label and what onClick does: 0 cancels and 2
 * confirms receipt, each after a dialog, while 3 posts a star rating and comment. These actions go
 * through sendOrderRequest, which turns off the button and adds the order and user ids.
 * onRequestCompleted turns the button back on for every action except the detail fetch. A success
 * of any of the three returns RESULT_OK and closes the screen.
 */
package com.seldevo.multishop.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.PhoneNoTextView;

import java.util.Map;

/**
 * 订单详情: extras 中的订单("orderInfo")，从服务器取最新的详情。
 * 按状态给出下一步: 待付款取消订单，待收货确认收货，待评价发表评价；成功时返回 RESULT_OK
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrderState;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvOrderPayType;
    private TextView tvOrderUser;
    private PhoneNoTextView tvOrderPhone;
    private TextView tvOrderAddress;
    private LinearLayout llOrderCommodities;
    private TextView tvOrderTotal;
    private LinearLayout llOrderComment;
    private RatingBar rbOrderComment;
    private EditText etOrderComment;
    private Button btnOrderNext;
    /**
     * Starts as the extra's copy and is replaced by the fetched detail; onClick reads its status
     * at the moment of the tap.
     */
    private OrderInfoVo orderInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_order_detail);
        tvOrderState = (TextView) findViewById(R.id.tv_order_detail_state);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_detail_no);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_detail_time);
        tvOrderPayType = (TextView) findViewById(R.id.tv_order_detail_pay_type);
        tvOrderUser = (TextView) findViewById(R.id.tv_order_detail_user);
        tvOrderPhone = (PhoneNoTextView) findViewById(R.id.tv_order_detail_phone);
        tvOrderAddress = (TextView) findViewById(R.id.tv_order_detail_address);
        llOrderCommodities = (LinearLayout) findViewById(R.id.ll_order_detail_commodities);
        tvOrderTotal = (TextView) findViewById(R.id.tv_order_detail_total);
        llOrderComment = (LinearLayout) findViewById(R.id.ll_order_detail_comment);
        rbOrderComment = (RatingBar) findViewById(R.id.rb_order_detail_comment);
        etOrderComment = (EditText) findViewById(R.id.et_order_detail_comment);
        btnOrderNext = (Button) findViewById(R.id.btn_order_detail_next);
        btnOrderNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        if (orderInfo == null) {
            showShortToast("订单不存在");
            finish();
            return;
        }
        // Drawn from the extra right away so the screen has content while the fresh detail loads.
        showOrder(orderInfo);
        reLoad();
    }

    @Override
    public void reLoad() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        // The user id is optional for the fetch, but sendOrderRequest always reads it.
        if (MallApplication.user != null) {
            params.put("orderInfo.userId", MallApplication.user.getUserId());
        }
        RequestAction.GET_ORDER_DETAIL.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_ORDER_DETAIL);
    }

    @Override
    public void onClick(View v) {
        // The button is shown only for statuses 0, 2 and 3, so other statuses match no case and
        // nothing happens.
        switch (orderInfo.getStatus()) {
            case 0:
                DialogUtil.showDialog(this, "提示", "您确定要取消订单吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is built only inside the confirm callback, so nothing is
                        // sent unless the user confirms.
                        sendOrderRequest(RequestAction.REQUEST_ORDER_CANCEL_DETAIL, SignUtils.getParameters());
                    }
                }, "取消", null);
                break;
            case 2:
                DialogUtil.showDialog(this, "提示", "确认已经收到商品了吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOrderRequest(RequestAction.REQUEST_CONFIRM_RECEIVE, SignUtils.getParameters());
                    }
                }, "取消", null);
                break;
            case 3:
                String content = etOrderComment.getText().toString().trim();
                // An empty comment returns before sendOrderRequest, so the button stays on and the
                // user can type and tap again.
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请填写评价内容");
                    break;
                }
                Map<String, Object> params = SignUtils.getParameters();
                // The rating is cut to a whole number, e.g. 3.5 stars sends 3.
                params.put("shopComment.commentStar", (int) rbOrderComment.getRating());
                params.put("shopComment.commentContent", content);
                sendOrderRequest(RequestAction.SUBMIT_COMMODITY_COMMENT, params);
                break;
        }
    }

    /**
     * 对这个订单的请求: 参数加上订单和用户
     */
    private void sendOrderRequest(RequestAction requestAction, Map<String, Object> params) {
        // Turned off before sending; onRequestCompleted turns it back on for these actions.
        btnOrderNext.setEnabled(false);
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        params.put("orderInfo.userId", MallApplication.user.getUserId());
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_DETAIL:
                // The fetched order replaces the one from the extra, so later taps use the
                // server's status.
                orderInfo = (OrderInfoVo) success.getResultContent();
                showOrder(orderInfo);
                break;
            case REQUEST_ORDER_CANCEL_DETAIL:
            case REQUEST_CONFIRM_RECEIVE:
            case SUBMIT_COMMODITY_COMMENT:
                showShortToast((String) success.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // Every failed request, the detail fetch included, shows its message.
        showShortToast(failure.getMessage());
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        // The detail fetch doesn't go through sendOrderRequest and never turns the button off, so
        // only the other actions restore it.
        if (complete.getRequestAction() != RequestAction.GET_ORDER_DETAIL) {
            btnOrderNext.setEnabled(true);
        }
    }

    private void showOrder(OrderInfoVo order) {
        tvOrderState.setText(statusName(order.getStatus()));
        tvOrderNo.setText(getResourceString(R.string.lab_order_no) + order.getOrderNo());
        tvOrderTime.setText(order.getCreateTime());
        tvOrderPayType.setText(payTypeName(order.getPayType()));
        tvOrderTotal.setText("合计:￥" + order.getOrderNeedPay());
        AddressInfoVo address = order.getUserDspt();
        // With no address the three address views keep their previous text.
        if (address != null) {
            tvOrderUser.setText(address.getDsptName());
            tvOrderPhone.setText(address.getDsptPhone());
            tvOrderAddress.setText(address.getDsptArea() + address.getDsptAddress());
        }
        // Old rows are removed first so redrawing after the fetch doesn't duplicate them.
        llOrderCommodities.removeAllViews();
        if (order.getOrderDetailList() != null) {
            for (OrderDetailVo detail : order.getOrderDetailList()) {
                TextView row = (TextView) inflate(R.layout.item_order_detail_commodity, llOrderCommodities, false);
                // E.g. name "Tea", spec "Large", price 12.5, quantity 2 gives "Tea Large  ￥12.5
                // ×2"; a null spec gives "Tea  ￥12.5 ×2".
                row.setText(detail.getShopName() + (detail.getShopSpecName() == null ? "" : " " + detail.getShopSpecName())
                        + "  ￥" + detail.getShopPrice() + " ×" + detail.getShopNum());
                llOrderCommodities.addView(row);
            }
        }
        // 下一步按钮: 待付款、待收货、待评价时才有
        int status = order.getStatus();
        btnOrderNext.setVisibility(status == 0 || status == 2 || status == 3 ? View.VISIBLE : View.GONE);
        // Status 3, and any hidden status, gets the comment label; only 0 and 2 get their own
        // labels.
        btnOrderNext.setText(status == 0 ? R.string.lab_order_cancel
                : status == 2 ? R.string.lab_order_confirm_receive : R.string.lab_order_comment);
        // The rating and comment inputs appear only for status 3, the only status whose action
        // reads them.
        llOrderComment.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    private String statusName(int status) {
        switch (status) {
            case 0:
                return getResourceString(R.string.tab_order_unpaid);
            case 1:
                return getResourceString(R.string.tab_order_non_delivery);
            case 2:
                return getResourceString(R.string.tab_order_wait_receive);
            case 3:
                return getResourceString(R.string.tab_order_not_evaluated);
            case 4:
                return getResourceString(R.string.tab_order_finished);
            case 5:
                return getResourceString(R.string.lab_order_cancelled);
            default:
                // Any status outside 0 to 5 is shown as refunding.
                return getResourceString(R.string.lab_order_refunding);
        }
    }

    private String payTypeName(int payType) {
        switch (payType) {
            case 0:
                return getResourceString(R.string.lab_pay_type_weixin);
            case 3:
                return getResourceString(R.string.lab_pay_type_balance);
            case 4:
                return getResourceString(R.string.lab_pay_type_cod);
            default:
                // Any pay type other than 0, 3 or 4 is shown as online payment.
                return getResourceString(R.string.lab_pay_type_online);
        }
    }
}
