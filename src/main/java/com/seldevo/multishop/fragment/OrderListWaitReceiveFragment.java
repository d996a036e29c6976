/*
 * Shows orders waiting for delivery. It reuses the paging, view holders and adapter of
 * OrderListWaitPayFragment, but supplies its own list action, request code, row content and
 * confirm-receipt step. A row's button asks for confirmation, records the order id, and posts
 * REQUEST_CONFIRM_RECEIVE behind a progress dialog. On success, the row with that id is removed
 * and the waiting-for-comment list is told to reload. Returning from the order detail screen with
 * RESULT_OK refreshes this list and notifies that same list.
 */
package com.seldevo.multishop.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.OrderDetailActivity;
import com.seldevo.multishop.adapter.OrderCommodityAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.ProgressDialogUtils;
import com.seldevo.multishop.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 待收货: 确认收货后订单移到待评价
 */
public class OrderListWaitReceiveFragment extends OrderListWaitPayFragment {

    /**
     * The request code for the detail screen. onActivityResult reacts only to this value paired
     * with RESULT_OK.
     */
    private static final int CODE_ORDER_DETAIL_WAIT_RECEIVE = 103;
    /**
     * 订单状态: 待评价, 确认收货后通知待评价列表重新加载
     */
    protected static final int STATUS_WAIT_COMMENT = 3;

    /**
     * 与 BaseListFragment 的 data 是同一个列表，这里按订单取用
     */
    @SuppressWarnings("unchecked")
    protected List<OrderInfoVo> data = (List<OrderInfoVo>) (List<?>) super.data;
    /*正在确认收货的订单*/
    private int receivingOrderId;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo = data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        // The state label is fixed to waiting-for-receipt on every row.
        goViewHolder.tvOrderState.setText(R.string.tab_order_wait_receive);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        // The logistics button is hidden and the general button is shown and re-enabled on each
        // bind, because holders are reused between rows.
        goViewHolder.btnOrderListViewLogistics.setVisibility(View.GONE);
        goViewHolder.btnOrderListGeneral.setVisibility(View.VISIBLE);
        goViewHolder.btnOrderListGeneral.setEnabled(true);
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_order_confirm_receive);
        goViewHolder.btnOrderListGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceive(orderInfo);
            }
        });
        // A single-product holder shows the first detail's name and image directly, which needs at
        // least one entry in orderDetails. A multi-product holder gets a horizontal nested list
        // instead.
        if (holder instanceof SingleCommodityViewHolder) {
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // A new layout manager and adapter are created on each bind so the nested list shows
            // this order's products.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderDetails) {
                @Override
                public void onOrderCommodityClickListener() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderInfo", orderInfo);
                    // The request code lets onActivityResult recognise the return from the detail
                    // screen.
                    startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
                }
            });
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceive(final OrderInfoVo orderInfo) {
        // Nothing is sent unless the user confirms. The cancel button has no listener.
        DialogUtil.showDialog(parentActivity, "提示", "确认已经收到商品了吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before sending so the success reply, which only carries a message, can
                // find the row by id.
                receivingOrderId = orderInfo.getOrderId();
                ProgressDialogUtils.showProgressDialog(parentActivity, "正在确认收货...");
                Map<String, Object> params = SignUtils.getParameters();
                params.put("orderInfo.orderId", orderInfo.getOrderId());
                params.put("orderInfo.userId", MallApplication.user.getUserId());
                RequestAction.REQUEST_CONFIRM_RECEIVE.parameter.setParameters(params);
                sendPostRequest(RequestAction.REQUEST_CONFIRM_RECEIVE);
            }
        }, "取消", null);
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_RECEIVE;
    }

    @Override
    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_RECEIVE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result code or request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_ORDER_DETAIL_WAIT_RECEIVE) {
            onRefresh();
            notifyOrderList(STATUS_WAIT_COMMENT);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                emptyLoadSuccess();
                // Page 1 clears the rows before adding so a refresh starts clean; currentPageNum
                // and clearAllData come from the parent fragment.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                addAll((List<OrderInfoVo>) response.getResultContent());
                break;
            case REQUEST_CONFIRM_RECEIVE:
                showShortToast((String) response.getResultContent());
                // 列表可能已重新加载过，按订单ID找到这一行
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getOrderId() == receivingOrderId) {
                        // The loop breaks after one removal, so a duplicate id would leave later
                        // rows in place.
                        mGeneralAdapter.remove(data, i);
                        break;
                    }
                }
                // Called after the row removal, whether or not a matching row was found.
                notifyOrderList(STATUS_WAIT_COMMENT);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                // NOT_MORE_DATA marks the end of paging. On page 1 the list is emptied, further
                // loading is disabled with a notice, and the empty view is marked as loaded rather
                // than failed.
                if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    if (currentPageNum == 1) {
                        clearAllData();
                    }
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other error keeps paging open, wires the empty view's button to this
                    // fragment's reLoad, and shows the message both in place and as a toast.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(response.getMessage(), "请重试");
                    showShortToast(response.getMessage());
                }
                break;
            case REQUEST_CONFIRM_RECEIVE:
                // A failed confirmation leaves the row in place and only shows the error.
                showShortToast(response.getMessage());
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_RECEIVE:
                // List replies redraw the adapter once the list request has finished.
                notifyDataChange();
                break;
            case REQUEST_CONFIRM_RECEIVE:
                // The dialog opened in confirmReceive is closed here, not in the success or
                // failure handlers.
                ProgressDialogUtils.closeProgressDialog(parentActivity);
                break;
        }
    }
}
