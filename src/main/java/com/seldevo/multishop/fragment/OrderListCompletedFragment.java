/*
 * Shows the finished-order tab. It reuses the wait-comment list machinery but requests
 * GET_ORDER_LIST_COMPLETED, labels each row as finished and hides the general action button. A
 * successful list response replaces the rows on page 1 or appends them on later pages. A failure
 * either marks the end of paging or shows a reload prompt, and completion redraws the adapter.
 * Tapping a row, or any commodity in a multi-item row, opens OrderDetailActivity with isCompleted
 * set, using the request code and onActivityResult inherited from OrderListWaitCommentFragment.
 */
package com.seldevo.multishop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class OrderListCompletedFragment extends OrderListWaitCommentFragment {
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        final OrderInfoVo orderInfo=data.get(position);
        List<OrderDetailVo> orderDetails=orderInfo.getOrderDetailList();
        // Every row holder is cast to the general holder first, so the shared header fields are
        // filled whichever subtype was created for this position.
        final OrderListWaitPayFragment.GeneralOrderViewHolder goViewHolder= (OrderListWaitPayFragment.GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_finished);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no)+orderInfo.getOrderNo());
        // The amount is plain string concatenation, so an orderNeedPay of 25.5 renders as ￥25.5.
        goViewHolder.tvOrderTotal.setText("￥"+orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        // Completed orders get no action button, and it is hidden on every bind whichever holder
        // type this row uses.
        goViewHolder.btnOrderListGeneral.setVisibility(View.GONE);
        if(holder instanceof OrderListWaitPayFragment.SingleCommodityViewHolder){
            // A single-commodity row shows only the first detail, so the order's detail list must
            // hold at least one entry here.
            OrderDetailVo orderDetail=orderDetails.get(0);
            final OrderListWaitPayFragment.SingleCommodityViewHolder scViewHolder=(OrderListWaitPayFragment.SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(),scViewHolder.ivCommodityIcon, MallApplication.options);
        }else if(holder instanceof OrderListWaitPayFragment.MultipleCommodityViewHolder){
            final OrderListWaitPayFragment.MultipleCommodityViewHolder mcViewHolder=(OrderListWaitPayFragment.MultipleCommodityViewHolder) holder;
            final OrderInfoVo orderInfoList=data.get(position);
            // Each bind builds a fresh horizontal layout manager and adapter for the nested
            // commodity strip.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity,LinearLayoutManager.HORIZONTAL,false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity,orderInfo.getOrderDetailList()) {
                @Override
                public void onOrderCommodityClickListener() {
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("orderInfo",orderInfoList);
                    bundle.putBoolean("isCompleted",true);
                    startActivityForResult(OrderDetailActivity.class,bundle,getRequestCode());
                }
            });
        }
    }

    @Override
    protected RequestAction getRequestAction() {
        return RequestAction.GET_ORDER_LIST_COMPLETED;
    }

    @Override
    public void onEventMainThread(OrderInfoVo order){
        // -1 is the value OrderListWaitCommentFragment passes to notifyOrderList after a detail
        // screen returns RESULT_OK, so such an event reloads this list; other statuses are
        // ignored.
        if(order.getStatus()==-1)
            onRefresh();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // The position is taken from the tapped view's adapter position and kept in
        // currentPosition, rather than from the position argument.
        currentPosition=recyclerView.getChildAdapterPosition(itemView);
        OrderInfoVo orderInfo=data.get(currentPosition);
        Bundle bundle=new Bundle();
        bundle.putParcelable("orderInfo",orderInfo);
        bundle.putBoolean("isCompleted",true);
        startActivityForResult(OrderDetailActivity.class,bundle,getRequestCode());
    }

    @Override
    public void onRequestSuccess(ResponseSuccess response) {
        // Responses are routed by RequestAction, and actions other than the completed-list request
        // are ignored here.
        switch (response.getRequestAction()){
            case GET_ORDER_LIST_COMPLETED:
                emptyLoadSuccess();
                // Page 1 means a fresh load or refresh, so old rows are dropped; for page 2 and
                // later the results are appended after the existing ones.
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
            case GET_ORDER_LIST_COMPLETED:
                // NOT_MORE_DATA is treated as the end of paging rather than an error: load-more is
                // switched off and the empty state reports success.
                if(response.getStatusCode()==StatusCode.NOT_MORE_DATA){
                    isMaxPage=true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                }else {
                    //加载更多失败，重置成可加载更多的状态
                    isMaxPage=false;
                    // Any other failure passes this fragment and "reLoad" to clickReloadButton,
                    // puts the server message into the empty view with a retry prompt and also
                    // shows it as a toast.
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
            case GET_ORDER_LIST_COMPLETED:
                // Redrawing happens only here, so the success and failure branches change data and
                // paging state without refreshing the view themselves.
                notifyDataChange();
                break;
        }
    }
}
