package com.seldevo.multishop.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.PhoneNoTextView;

import java.util.Map;

/**
 * 订单详情: extras 中的订单("orderInfo")，从服务器取最新的详情
 */
public class OrderDetailActivity extends BaseActivity {

    private TextView tvOrderState;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvOrderPayType;
    private TextView tvOrderUser;
    private PhoneNoTextView tvOrderPhone;
    private TextView tvOrderAddress;
    private LinearLayout llOrderCommodities;
    private TextView tvOrderTotal;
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
    }

    @Override
    protected void initData() {
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        if (orderInfo == null) {
            showShortToast("订单不存在");
            finish();
            return;
        }
        showOrder(orderInfo);
        reLoad();
    }

    @Override
    public void reLoad() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderInfo.orderId", orderInfo.getOrderId());
        if (MallApplication.user != null) {
            params.put("orderInfo.userId", MallApplication.user.getUserId());
        }
        RequestAction.GET_ORDER_DETAIL.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_ORDER_DETAIL);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        if (success.getRequestAction() == RequestAction.GET_ORDER_DETAIL) {
            orderInfo = (OrderInfoVo) success.getResultContent();
            showOrder(orderInfo);
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        if (failure.getRequestAction() == RequestAction.GET_ORDER_DETAIL) {
            showShortToast(failure.getMessage());
        }
    }

    private void showOrder(OrderInfoVo order) {
        tvOrderState.setText(statusName(order.getStatus()));
        tvOrderNo.setText(getResourceString(R.string.lab_order_no) + order.getOrderNo());
        tvOrderTime.setText(order.getCreateTime());
        tvOrderPayType.setText(payTypeName(order.getPayType()));
        tvOrderTotal.setText("合计:￥" + order.getOrderNeedPay());
        AddressInfoVo address = order.getUserDspt();
        if (address != null) {
            tvOrderUser.setText(address.getDsptName());
            tvOrderPhone.setText(address.getDsptPhone());
            tvOrderAddress.setText(address.getDsptArea() + address.getDsptAddress());
        }
        llOrderCommodities.removeAllViews();
        if (order.getOrderDetailList() != null) {
            for (OrderDetailVo detail : order.getOrderDetailList()) {
                TextView row = (TextView) inflate(R.layout.item_order_detail_commodity, llOrderCommodities, false);
                row.setText(detail.getShopName() + (detail.getShopSpecName() == null ? "" : " " + detail.getShopSpecName())
                        + "  ￥" + detail.getShopPrice() + " ×" + detail.getShopNum());
                llOrderCommodities.addView(row);
            }
        }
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
                return getResourceString(R.string.lab_pay_type_online);
        }
    }
}
