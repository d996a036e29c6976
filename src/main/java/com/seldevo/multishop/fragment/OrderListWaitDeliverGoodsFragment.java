/*
 * Shows orders waiting to be shipped and adds two per-row actions to the wait-pay list it extends.
 * For pay type 4, which the file's comments mark as cash on delivery, the row offers a cancel
 * button that calls cancelOrder. A successful REQUEST_ORDER_CANCEL_LIST response then removes the
 * row at delPosition. Other orders get a refund button that records the row in currentPosition and
 * opens ApplyDetailsActivity with request code BACK_MONEY. List responses for
 * GET_ORDER_LIST_WAIT_DELIVERY are paged: page 1 replaces rows, later pages append, and
 * NOT_MORE_DATA ends paging.
 */
package com.seldevo.multishop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.ApplyDetailsActivity;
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

import java.util.List;

//待发货订单
public class OrderListWaitDeliverGoodsFragment extends OrderListWaitPayFragment  {
    /**
     * Request code for the refund screen opened from refundClick.
     */
    private static final int BACK_MONEY = 101;

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();
        final GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_non_delivery);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        // For pay type 4 the logistics button is reused as the cancel button; any other pay type
        // hides it and shows the general button labelled as refund.
        if (orderInfo.getPayType() == 4) {
            goViewHolder.btnOrderListViewLogistics.setVisibility(View.VISIBLE);
            //货到付款 显示关闭订单
            goViewHolder.btnOrderListViewLogistics.setText("取消订单");
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
            // A new listener holding this row's order is attached on each bind, so a recycled view
            // acts on the order it currently shows.
            goViewHolder.btnOrderListViewLogistics.setOnClickListener(new CloseOrderClick(orderInfo));
        } else {
            goViewHolder.btnOrderListViewLogistics.setVisibility(View.GONE);
            goViewHolder.btnOrderListGeneral.setVisibility(View.VISIBLE);
            goViewHolder.btnOrderListGeneral.setText(R.string.tab_refund);
        }
        //退货/退款
        goViewHolder.btnOrderListGeneral.setVisibility(View.VISIBLE);
        goViewHolder.btnOrderListGeneral.setOnClickListener(new refundClick(orderInfo));
        if (orderInfo.getPayType() == 4)
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        if (holder instanceof SingleCommodityViewHolder) {
            // Single-commodity rows show the first order detail only, which requires a non-empty
            // detail list.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {
            final MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            final OrderInfoVo orderInfoList = (OrderInfoVo) data.get(position);
            // Tapping any commodity in the horizontal strip opens the detail of the whole order
            // with the request code from getRequestCode.
            OrderCommodityAdapter orderCommodityAdapter = new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()) {
                @Override
                public void onOrderCommodityClickListener() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderInfo", orderInfoList);
                    startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
                }
            };
            mcViewHolder.arvOrderCommodityList.setAdapter(orderCommodityAdapter);
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_DELIVERY;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                emptyLoadSuccess();
                // Page 1 replaces existing rows; later pages append to them.
                if (currentPageNum == 1)
                    clearAllData();
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) response.getResultContent();
                addAll(orderInfoVos);
                break;
            case REQUEST_ORDER_CANCEL_LIST:
                //货到付款可以直接关闭订单
                showShortToast((String) response.getResultContent());
                // The row removed is the one at delPosition, so delPosition must point at the
                // cancelled order when this response arrives; the toast text is the response
                // content cast to String.
                mGeneralAdapter.remove(data, delPosition);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // NOT_MORE_DATA ends paging and disables load-more; other failures show a retry
                // state and toast the message.
                if (response.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    //加载更多失败，重置成可加载更多的状态
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(response.getMessage(), "请重试");
                    showShortToast(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_DELIVERY:
                // Only list requests redraw here; the cancel response updates the adapter through
                // mGeneralAdapter.remove instead.
                notifyDataChange();
                break;
        }
    }

    //关闭订单监听
    private class CloseOrderClick implements View.OnClickListener {
        /**
         * The order captured at bind time; the click acts on this order, not on a position.
         */
        private OrderInfoVo orderInfo;
        private CloseOrderClick(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }
        @Override
        public void onClick(View v) {
            // The listener acts only when attached to the logistics button id; on any other view a
            // click does nothing.
            switch (v.getId()) {
                case R.id.btn_order_list_view_logistics:
                    //只有货到付款才可以关闭订单
                    if (orderInfo.getPayType() == 4) {
                        cancelOrder(orderInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the refund application for one order, except for pay type 4, which gets a toast
     * instead.
     */
    private class refundClick implements View.OnClickListener {
        private OrderInfoVo orderInfo;

        private refundClick(OrderInfoVo orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_order_list_general:
                    // Pay type 4 stops here with a toast, and no screen is opened.
                    if (orderInfo.getPayType() == 4) {
                        showShortToast("货到付款商品不支持退款！");
                        break;
                    }
                    Bundle bundle = new Bundle();
                    // The key is orderInfos, not the orderInfo key used for the detail screen.
                    bundle.putParcelable("orderInfos", orderInfo);
                    // onActivityResult removes this row when the refund is applied for
                    currentPosition = data.indexOf(orderInfo);
                    // BACK_MONEY (101) is the request code this screen's result comes back with.
                    startActivityForResult(ApplyDetailsActivity.class, bundle, BACK_MONEY);
                    break;

            }
        }
    }
}
