/*
 * Shows the signed-in user's unpaid orders as a paged list and lets each row be paid or cancelled.
 * A list request carries the page number and user id. Page 1 results replace the data, later pages
 * append, and a NOT_MORE_DATA failure stops further paging. Each row's pay button either hands the
 * order to the payment service (pay type 0) or, for pay type 3, first asks the server whether a
 * pay password exists, then shows a password dialog and posts a balance payment. Cancelling asks
 * for confirmation, posts a cancel request and removes the row on success, and most other outcomes
 * end in a refresh that reloads page 1 and rebinds the rows.
 */
package com.seldevo.multishop.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.OrderDetailActivity;
import com.seldevo.multishop.activity.SettingPayPasswordActivity;
import com.seldevo.multishop.adapter.OrderCommodityAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.service.PayService;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.ProgressDialogUtils;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.AlmightyRecyclerView;
import com.seldevo.multishop.view.ShowPayPwdDialog;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 待付款
 * 1. 显示所有待付款订单
 */
public class OrderListWaitPayFragment extends BaseListFragment {
    /**立即付款*/
    private static final int CODE_ORDER_DETAIL_WAIT_PAY = 100;
    /**申请退款*/
    private static final int BACK_MONEY = 101;
    /**单个商品订单*/
    public static final int TYPE_SINGLE_COMMODITY = 1;
    /**多个商品订单*/
    public static final int TYPE_MULTIPLE_COMMODITY = 2;
    /**
     * Page sent with each list request; refresh and balance-pay success reset it to 1, and
     * loadMore raises it by one.
     */
    protected int currentPageNum = 1;
    /**
     * Row index whose detail screen is open; onActivityResult removes this row when that screen
     * returns RESULT_OK.
     */
    protected int currentPosition;
    /**
     * Row index of the order being cancelled; it is removed from the list when the cancel request
     * succeeds.
     */
    protected int delPosition;
    /**
     * Last list action sent by requestOrderList; refresh, reLoad and loadMore reuse it so they
     * repeat the same query.
     */
    protected RequestAction requestAction;
    /**
     * True only when the pay-password check returned "YES"; it decides which dialog showDialogPwd
     * opens.
     */
    private boolean isPayPwd;
    /**
     * Password typed into the pay dialog, which balancePay sends as orderPayInfo.payPwd.
     */
    private String password;
    /**
     * Order that showDialogPwd and balancePay act on; one field shared by all rows rather than
     * held per listener.
     */
    private OrderInfoVo orderInfos;

    /**
     * 订单列表的ViewHolder
     */
    protected class GeneralOrderViewHolder extends BaseViewHolder {
        /**订单状态*/
        TextView tvOrderState;
        /**订单编号*/
        TextView tvOrderNumber;
        /**创建时间*/
        TextView tvOrderCreatedTime;
        /**总计*/
        TextView tvOrderTotal;
        /**通常状态的按钮*/
        Button btnOrderListGeneral;
        /**查看物流的按钮*/
        Button btnOrderListViewLogistics;

        public GeneralOrderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds the views that both row layouts share; the subclasses call this first and then
         * look up their own views.
         */
        @Override
        public void initItemView(View itemView) {
            tvOrderState = (TextView) itemView.findViewById(R.id.tv_order_state);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvOrderCreatedTime = (TextView) itemView.findViewById(R.id.tv_order_created_time);
            tvOrderTotal = (TextView) itemView.findViewById(R.id.tv_order_total);
            btnOrderListGeneral = (Button) itemView.findViewById(R.id.btn_order_list_general);
            btnOrderListViewLogistics = (Button) itemView.findViewById(R.id.btn_order_list_view_logistics);
        }
    }

    /**
     * 单商品订单
     */
    protected class SingleCommodityViewHolder extends GeneralOrderViewHolder {
        /**商品图标*/
        ImageView ivCommodityIcon;
        /**商品名称*/
        TextView tvCommodityName;

        public SingleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Adds the icon and name views, which must exist in the general layout that
         * getItemLayoutResId returns for single-item rows.
         */
        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
        }
    }



    /**
     * 多商品订单
     */
    protected class MultipleCommodityViewHolder extends GeneralOrderViewHolder {
        /**商品列表*/
        AlmightyRecyclerView arvOrderCommodityList;

        public MultipleCommodityViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Adds the nested list that shows every item of a multi-item order.
         */
        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            arvOrderCommodityList = (AlmightyRecyclerView) itemView.findViewById(R.id.arv_order_commodity_list);
        }


    }

    /**
     * 根据给定的状态显示和位置绑定一个ViewHolder
     * @param itemView Item View
     * @param type Item类型
     * @return ViewHolder
     */
    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // Any type other than TYPE_MULTIPLE_COMMODITY, TYPE_SINGLE_COMMODITY included, gets the
        // single-item holder, which matches the fallback in getItemLayoutResId.
        BaseViewHolder viewHolder = null;
        switch (type) {
            case TYPE_MULTIPLE_COMMODITY:
                viewHolder = new MultipleCommodityViewHolder(itemView);
                break;
            default:
                viewHolder = new SingleCommodityViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * 获取Item的布局ID
     * @param type Item类型
     */
    @Override
    protected int getItemLayoutResId(int type) {
        // Only multi-item rows have a layout of their own; every other type inflates the general
        // layout.
        int resId = R.layout.item_order_general;
        if (type == TYPE_MULTIPLE_COMMODITY) {
            resId = R.layout.item_order_multiple_commodity;
        }
        return resId;
    }


    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // The text fields, the image and both buttons are set on every bind, so a recycled holder
        // shows nothing from the order it held before.
        final OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        final List<OrderDetailVo> orderDetails = orderInfo.getOrderDetailList();

        GeneralOrderViewHolder goViewHolder = (GeneralOrderViewHolder) holder;
        goViewHolder.tvOrderState.setText(R.string.tab_order_unpaid);
        goViewHolder.tvOrderNumber.setText(getResourceString(R.string.lab_order_no) + orderInfo.getOrderNo());
        goViewHolder.tvOrderTotal.setText("￥" + orderInfo.getOrderNeedPay());
        goViewHolder.tvOrderCreatedTime.setText(orderInfo.getCreateTime());
        goViewHolder.btnOrderListGeneral.setText(R.string.lab_order_to_pay);
        // Rebinding re-enables the button and restores its text, which undoes the disabled
        // "支付中..." state set in OrderClickListener.onClick once a refresh redraws the row.
        goViewHolder.btnOrderListGeneral.setEnabled(true);

        // The second button serves as the cancel action here, so it is always made visible and
        // given the cancel label.
        goViewHolder.btnOrderListViewLogistics.setText("取消订单");
        goViewHolder.btnOrderListViewLogistics.setVisibility(View.VISIBLE);
        // Both buttons get a listener built for this order, and OrderClickListener tells them
        // apart by view id.
        goViewHolder.btnOrderListViewLogistics.setOnClickListener(new OrderClickListener(orderInfo,goViewHolder.btnOrderListViewLogistics));
        goViewHolder.btnOrderListGeneral.setOnClickListener(new OrderClickListener(orderInfo, goViewHolder.btnOrderListGeneral));

        if (holder instanceof SingleCommodityViewHolder) {// 显示单个商品的信息
            // Single-item rows show only the first detail entry; getItemType sends a row here when
            // its detail list has no more than one entry.
            OrderDetailVo orderDetail = orderDetails.get(0);
            SingleCommodityViewHolder scViewHolder = (SingleCommodityViewHolder) holder;
            scViewHolder.tvCommodityName.setText(orderDetail.getShopName());
            imageLoader.displayImage(orderDetail.getShopImg(), scViewHolder.ivCommodityIcon, MallApplication.options);
        } else if (holder instanceof MultipleCommodityViewHolder) {// 显示多个商品列表
            MultipleCommodityViewHolder mcViewHolder = (MultipleCommodityViewHolder) holder;
            // This is the same object as orderInfo. The click handler looks it up in the data list
            // at click time, so the stored position takes account of rows removed since binding.
            final OrderInfoVo orderInfoList = (OrderInfoVo) data.get(position);

            // A new horizontal layout manager and adapter are set on every bind, so a recycled
            // nested list always shows the current order's items.
            mcViewHolder.arvOrderCommodityList.setLayoutManager(new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false));
            mcViewHolder.arvOrderCommodityList.setAdapter(new OrderCommodityAdapter(parentActivity, orderInfo.getOrderDetailList()) {
                @Override
                public void onOrderCommodityClickListener() {
                    // onActivityResult removes this row when the detail returns RESULT_OK
                    currentPosition = OrderListWaitPayFragment.this.data.indexOf(orderInfoList);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderInfo", orderInfoList);
                    startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
                }
            });
        }
    }

    /**
     * Posts the user id, the dialog password and the order number as GET_BALANCE_ACCOUNT.
     * onRequestSuccess then reloads from page 1, and onRequestCompleted refreshes whether the
     * payment succeeded or not.
     */
    private void balancePay(OrderInfoVo orderInfoVo) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("orderPayInfo.userId", MallApplication.user.getUserId());
        // password is whatever the pay password dialog returned in showDialogPwd.
        params.put("orderPayInfo.payPwd", password);
        params.put("orderPayInfo.orderNo", orderInfoVo.getOrderNo());

        RequestAction.GET_BALANCE_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_BALANCE_ACCOUNT);
    }

    /**
     * Row click handler that keeps the row's order and the button it was attached to, so it can
     * disable that button while a payment runs.
     */
    class OrderClickListener implements View.OnClickListener{
        private Button btnOrderListGeneral;
        private OrderInfoVo orderInfo;

        public OrderClickListener(OrderInfoVo orderInfo, Button btnOrderListGeneral) {
            // Every row bind builds listeners through here, so the shared orderInfos field holds
            // the most recently bound order until a pay click resets it in onClick.
            orderInfos=orderInfo;
            this.orderInfo=orderInfo;
            this.btnOrderListGeneral=btnOrderListGeneral;
        }

        @Override
        public void onClick(View v) {
            // Dispatch goes by view id, so one class serves both the pay button and the cancel
            // button.
            switch(v.getId()){
                case R.id.btn_order_list_general:
                    // Pay type 0 goes to the payment service, whose listener from initData toasts
                    // and refreshes on success or error and so rebinds the button. Pay type 1, and
                    // any value other than 0 or 3, leaves the button unchanged.
                    if (orderInfo.getPayType() == 0) {
                        btnOrderListGeneral.setEnabled(false);
                        btnOrderListGeneral.setText("支付中...");
                        payService.pay(parentActivity, orderInfo.getOrderNo(), orderInfo.getOrderNeedPay(), orderInfo.getPay_from());
                    } else if (orderInfo.getPayType() == 3) {
                        // The button stays disabled until a refresh rebinds the row, through the
                        // password dialog's close or the set-password prompt's "取消" in showDialogPwd, or the
                        // balance-pay completion in onRequestSuccess.
                        btnOrderListGeneral.setEnabled(false);
                        // 余额支付时以当前点击的订单为准
                        orderInfos = orderInfo;
                        isPayPwd();
                    } else if (orderInfo.getPayType() == 1) {

                    }
                    break;
                case R.id.btn_order_list_view_logistics:
                    cancelOrder(orderInfo);
                    break;
            }
        }

        /**
         * Adds the user id to the parameter map held by the action itself and posts it. The answer
         * arrives in onRequestSuccess, which opens a dialog, and a failure toasts and refreshes.
         */
        private void isPayPwd() {
            Map<String, Object> params = RequestAction.IS_PAY_PASSWORD_FRAGMENT.parameter.getParameters();
            params.put("userInfo.userId", MallApplication.user.getUserId());
            sendPostRequest(RequestAction.IS_PAY_PASSWORD_FRAGMENT);
        }
    }

    /**
     * Asks for confirmation first. "取消" closes the dialog with no action, and only "确定" posts the
     * cancel request.
     */
    protected void cancelOrder(final OrderInfoVo orderInfo) {
        DialogUtil.showDialog(parentActivity,
                "提示", "您确定要取消订单吗?",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The row position is captured when the user confirms, and the success
                        // handler in onRequestSuccess removes that position from the list.
                        delPosition = data.indexOf(orderInfo);

                        // The progress dialog opened here is closed in onRequestCompleted for the
                        // cancel action.
                        ProgressDialogUtils.showProgressDialog(parentActivity, "正在取消订单...");
                        Map<String, Object> params = SignUtils.getParameters();
                        params.put("orderInfo.orderId", orderInfo.getOrderId());
                        RequestAction.REQUEST_ORDER_CANCEL_LIST.parameter.setParameters(params);
                        sendPostRequest(RequestAction.REQUEST_ORDER_CANCEL_LIST);

                    }
                }, "取消", null);
    }

    /**
     * 获取当前订单类型
     */
    @Override
    protected int getItemType(int position) {
        // Example: an order with three detail entries gets TYPE_MULTIPLE_COMMODITY, and one with a
        // single entry gets TYPE_SINGLE_COMMODITY.
        int itemType;
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(position);
        List<OrderDetailVo> orderDetailVos = orderInfo.getOrderDetailList();//订单详细信息
        if (orderDetailVos.size() > 1) {// 一个订单有多个商品
            itemType = TYPE_MULTIPLE_COMMODITY;
        } else {// 一个订单只有一个商品
            itemType = TYPE_SINGLE_COMMODITY;
        }
        return itemType;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_order_list_wait_pay;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // 设置分割线
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(parentActivity);
        // Rows are separated by 5dp bands of #ECEBF1, converted to pixels for the current screen
        // density.
        HorizontalDividerItemDecoration itemDecoration = builder.color(Color.parseColor("#ECEBF1"))
                .size(DensityUtil.dip2px(parentActivity, 5))
                .build();
        addItemDecoration(itemDecoration);
        // 空View设置
        tvEmptyViewHint.setText("暂无订单");
        btnEmptyViewToShopping.setVisibility(View.VISIBLE);
        btnEmptyViewToShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's shopping button finishes the host activity with RESULT_OK, so
                // what happens next is left to the caller.
                parentActivity.setResult(Activity.RESULT_OK);
                parentActivity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Payment-service results toast and then refresh, which rebinds the pay button disabled on
        // click. The wait callback does neither, so the button stays disabled.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showShortToast(info);
                onRefresh();
            }

            @Override
            public void onPayWait(String waitInfo) {
            }

            @Override
            public void onPayError(String errInfo) {
                showShortToast(errInfo);
                onRefresh();
            }
        });
        // The first load shows the loading state and requests the current page with the action
        // from getRequestAction, which requestOrderList then stores for later calls.
        emptyLoading();
        requestOrderList(getRequestAction());
    }

    /**
     * 获取请求动作
     *
     */
    protected RequestAction getRequestAction() {
        // The action is protected, so a subclass can return a different one; it is read only once,
        // in initData.
        return RequestAction.GET_ORDER_LIST_WAIT_PAY;
    }

    /**
     * 按当前页码请求用户的订单列表
     */
    protected void requestOrderList(RequestAction requestAction) {
        // Example: after two loadMore calls on a fresh list, the request carries pageNum 3 with
        // the same user id.
        this.requestAction = requestAction;
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        params.put("orderInfo.userId", MallApplication.user.getUserId());
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes remove the remembered row, but only when the child returned
        // RESULT_OK; any other result keeps the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_ORDER_DETAIL_WAIT_PAY: {
                    mGeneralAdapter.remove(this.data, currentPosition);
                    break;
                }
                case BACK_MONEY: {
                    mGeneralAdapter.remove(this.data, currentPosition);
                    break;
                }
                default:
            }
        }

    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // The position comes from the adapter at click time and is kept so that onActivityResult
        // removes the right row.
        currentPosition = recyclerView.getChildAdapterPosition(itemView);
        OrderInfoVo orderInfo = (OrderInfoVo) data.get(currentPosition);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfo);
        startActivityForResult(OrderDetailActivity.class, bundle, getRequestCode());
    }

    /**
     * Request code for the detail screen. onActivityResult removes the row for this code or for
     * BACK_MONEY.
     */
    protected int getRequestCode() {
        return CODE_ORDER_DETAIL_WAIT_PAY;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next list success clear the old rows before it adds the
        // new ones.
        super.onRefresh();
        currentPageNum = 1;
        requestOrderList(requestAction);
    }

    /**
     * Posts an otherwise empty OrderInfoVo on the event bus, carrying only the given status.
     */
    protected void notifyOrderList(int orderType) {
        OrderInfoVo orderInfo = new OrderInfoVo();
        orderInfo.setStatus(orderType);
        postEventBus(orderInfo);
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Example: with currentPageNum at 2 and more pages available, this requests page 3, and
        // the result is appended.
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage is set by the 201 failure in onRequestFailure and cleared by any other list failure.
        if (isMaxPage) {
            disableLoadMore("没有更多订单了");
        } else {
            currentPageNum++;
            requestOrderList(requestAction);
        }
    }

    @Override
    public void reLoad() {
        // Shows the loading state and repeats the stored action at the current page; the reload
        // button set up in onRequestFailure calls this by name.
        emptyLoading();
        requestOrderList(requestAction);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY: {
                emptyLoadSuccess();
                // Only page 1 replaces the data and later pages append, so a refresh never mixes
                // stale rows with new ones.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<OrderInfoVo> orderInfoVos = (List<OrderInfoVo>) success.getResultContent();
                addAll(orderInfoVos);
                break;
            }
            case REQUEST_ORDER_CANCEL_LIST: {
                // The server's message is shown, then the row captured when the user confirmed is
                // removed.
                showShortToast((String) success.getResultContent());
                mGeneralAdapter.remove(this.data, delPosition);
                break;
            }
            case GET_BALANCE_ACCOUNT: {
                // Page 1, as the refresh on completion asks for.
                currentPageNum = 1;
                reLoad();
                break;
            }
            case IS_PAY_PASSWORD_FRAGMENT: {
                // Only the exact string "YES" counts as having a pay password. Any other content,
                // null included, leads to the set-password prompt.
                String isPwd = (String) success.getResultContent();
                if ("YES".equals(isPwd)) {
                    isPayPwd = true;
                } else {
                    isPayPwd = false;
                }
                showDialogPwd();
                break;
            }

        }
    }

    private void showDialogPwd() {

        // With a password set, the dialog collects it and pays. Otherwise the user is offered the
        // settings screen, and choosing to go there starts it without a refresh, so that row's
        // button stays disabled until some later refresh.
        if (isPayPwd) {
            ShowPayPwdDialog show = new ShowPayPwdDialog(getActivity());
            // orderInfos is the order clicked in OrderClickListener.onClick, so the amount shown
            // and the order paid in balancePay belong to that row.
            show.showDialog(orderInfos.getOrderNeedPay(), new ShowPayPwdDialog.OkDialog() {
                @Override
                public void onClickOk(String psd) {
                    // The password is kept in a field because balancePay reads it from there, not
                    // from an argument.
                    password = psd;
                    balancePay(orderInfos);
                }

                @Override
                public void onClickClose() {
                    onRefresh();
                }
            });
        } else {
            new AlertDialog.Builder(parentActivity)
                    .setTitle("提示")
                    .setMessage("还没有设置支付密码，现在去设置？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onRefresh();
                        }
                    }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(SettingPayPasswordActivity.class);
                }
            }).show();
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY: {
                // NOT_MORE_DATA is treated as the end of the list, not as an error: paging stops
                // and the empty view shows success with the rows already loaded.
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    isMaxPage = true;
                    disableLoadMore("没有更多订单了");
                    emptyLoadSuccess();
                } else {
                    // Any other list failure clears the end-of-list flag, shows the retry view
                    // wired to reLoad and shows a toast.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showShortToast(failure.getMessage());
                }
                break;
            }
            case REQUEST_ORDER_CANCEL_LIST: {
                // A cancel failure only shows a toast. The row stays, and the next confirmed
                // cancel overwrites delPosition.
                showShortToast(failure.getMessage());
                break;
            }
            case GET_BALANCE_ACCOUNT: {
                // A failed balance payment only shows a toast here; the refresh in
                // onRequestCompleted enables the pay button again.
                showShortToast(failure.getMessage());
                break;
            }
            case IS_PAY_PASSWORD_FRAGMENT: {
                showShortToast(failure.getMessage());
                // Rebinding the rows enables the pay button again.
                onRefresh();
                break;
            }

        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_ORDER_LIST_WAIT_PAY: {
                // List changes made in onRequestSuccess reach the adapter through this
                // notification.
                notifyDataChange();
                break;
            }
            case REQUEST_ORDER_CANCEL_LIST: {
                ProgressDialogUtils.closeProgressDialog(parentActivity);
                break;
            }
            case GET_BALANCE_ACCOUNT: {
                // Refreshing here reloads page 1 and rebinds the pay button after every balance
                // payment, whether it succeeded or failed.
                onRefresh();
                break;
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
