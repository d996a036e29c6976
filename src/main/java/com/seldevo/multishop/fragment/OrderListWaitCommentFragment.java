/*
 * Shows the tab of orders awaiting a review, and serves as the base for the completed tab, which
 * overrides its binding and request handling. Rows are bound from data with a not-evaluated label
 * and no general action button. Tapping a commodity in a multi-item row opens OrderDetailActivity
 * under request code 102. When that screen returns RESULT_OK with code 102, the list is reloaded
 * and notifyOrderList(-1) is called. List responses for GET_ORDER_LIST_WAIT_COMMENT replace or
 * extend rows by page, end paging on NOT_MORE_DATA, or show a retry state on other failures.
 */
package com.seldevo.multishop.fragment;

import android.app.Activity;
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

import java.util.List;

public class OrderListWaitCommentFragment extends OrderListWaitReceiveFragment {
    /**
     * Request code returned by getRequestCode and matched in onActivityResult; subclasses that
     * override neither share this value.
     */
    private final int CODE_ORDER_DETAIL_WAIT_COMMENT = 102;
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo=data.get(position);
        List<OrderDetailVo> orderDetails=orderInfo.getOrderDetailList();
        // Header fields come from the general holder for both single and multiple commodity rows.
        OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder= (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_not_evaluated);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no)+orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥"+orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        if(holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder){
            // Only the first order detail is shown in a single-commodity row, so the list must not
            // be empty.
            OrderDetailVo orderDetail=orderDetails.get(0);
            OrderListWaitPayFragment.SingleCommodityViewHolder scViewHolder=(OrderListWaitPayFragment.SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
            imageLoader.displayImage(orderDetail.getShopImg(),scViewHolder.ivCommodityIcon , MallApplication.options);
        }else if(holder instanceof OrderListWaitPayFragment.MultipleCommodityViewHolder){
            final OrderListWaitPayFragment.MultipleCommodityViewHolder mcViewHolder=(OrderListWaitPayFragment.MultipleCommodityViewHolder) holder;
            final OrderInfoVo orderInfoList=data.get(position);
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity,LinearLayoutManager.HORIZONTAL,false));
            // The nested strip gets a new horizontal adapter on every bind; a tap on any of its
            // items opens the detail of the whole order.
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity,orderInfo.getOrderDetailList()) {
                @Override
                public void onOrderCommodityClickListener() {
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("orderInfo",orderInfoList);
                    // Unlike the completed tab, no isCompleted flag is put in the bundle.
                    startActivityForResult(OrderDetailActivity.class,bundle,getRequestCode());
                }
            });
            goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        // Only RESULT_OK counts; any other result code leaves the list as it is.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case CODE_ORDER_DETAIL_WAIT_COMMENT:
                    //订单详情返回成功后 刷新列表 并 通知订单列表
                    onRefresh();
                    // The -1 passed here matches the status that
                    // OrderListCompletedFragment.onEventMainThread reloads on.
                    notifyOrderList(-1);
                    break;
            }
        }
    }

    @Override
    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_COMMENT;
    }

    public void onEventMainThread(OrderInfoVo order){
        // Only an order event with status 3 reloads this list; every other status is ignored.
        if(order.getStatus()==3)
            onRefresh();
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_WAIT_COMMENT;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        switch (response.getRequestAction()){
            case GET_ORDER_LIST_WAIT_COMMENT:
                emptyLoadSuccess();
                // Page 1 replaces the current rows and later pages append, so with 10 rows shown,
                // a page 2 returning 10 more gives 20.
                if(currentPageNum==1)
                    clearAllData();
                List<OrderInfoVo> orderInfoVos=(List<OrderInfoVo>) response.getResultContent();
                addAll(orderInfoVos);
                break;

        }
    }

    @Override
    public void onRequestFailure(ResponseFailure response) {
        switch (response.getRequestAction()){
            case GET_ORDER_LIST_WAIT_COMMENT:
                if(response.getStatusCode()==StatusCode.NOT_MORE_DATA){
                    // An empty first page clears any old rows before the end of paging is marked,
                    // so a refresh that finds nothing leaves no earlier orders on screen.
                    if(currentPageNum==1)
                        clearAllData();
                    isMaxPage=true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                }else {
                    //加载更多失败，重置成可加载更多的状态
                    isMaxPage=false;
                    // Other failures pass this fragment and "reLoad" to clickReloadButton, show
                    // the message with a retry prompt in the empty view, and toast it.
                    clickReloadButton(this,"reLoad");
                    emptyLoadFailure(response.getMessage(),"请重试");
                    showShortToast(response.getMessage());
                }
                break;

        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete response) {
        switch (response.getRequestAction()){
            case GET_ORDER_LIST_WAIT_COMMENT:
                // Redrawing happens only here, so the success and failure handlers change data
                // without refreshing the view themselves.
                notifyDataChange();
                break;
        }
    }
}
