/*
 * Pages through the user's coupons and, in choose mode, sends the order total with each request
 * and turns a tap into the host activity's result. initData, reLoad, onRefresh and loadMore all
 * end in getCoupons, which fills the action's parameter map and posts it. Requester then calls
 * onRequestSuccess or onRequestFailure, followed by onRequestCompleted. currentPageNum is the
 * state these methods share.
 */
package com.seldevo.multishop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券. 从确认订单打开时(coupons_action 为 1)只列出订单金额(order_total)可用的优惠券，
 * 点击一张把它("coupons")返回给确认订单界面
 */
public class UserCouponsFragment extends BaseListFragment {

    /*确认订单界面选择优惠券*/
    public static final int ACTION_CHOOSE = 1;

    /**
     * Page asked for by the latest request. onRefresh resets it to 1 and loadMore raises it, and
     * the response handlers compare it with 1 to choose between replacing and appending.
     */
    private int currentPageNum = 1;
    private boolean isChoose;
    /**
     * Drops trailing zeros and keeps at most two decimals: 20.0 shows as 20, 12.50 as 12.5, 3.456
     * as 3.46.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_user_coupons;
    }

    @Override
    protected void initData() {
        // getInt checks the fragment arguments, then the host activity's extras; an absent key or
        // any value other than 1 gives the plain list.
        isChoose = getInt("coupons_action", 0) == ACTION_CHOOSE;
        emptyLoading();
        getCoupons();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getCoupons();
    }

    /**
     * 切换到这一页时重新加载(在"发现"中领取的优惠券随后出现在这里)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips the refresh when the hint arrives before the list view exists;
        // initData loads the first page at that point anyway.
        if (isVisibleToUser && recyclerView != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        getCoupons();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Without this check the page number would keep growing past the last page.
        if (!isMaxPage) {
            currentPageNum++;
            getCoupons();
        }
    }

    private void getCoupons() {
        RequestAction action = isChoose ? RequestAction.GET_KEYONG_COUPONS_LIST : RequestAction.GET_MY_COUPONS_LIST;
        Map<String, Object> params = SignUtils.getParameters();
        // MallApplication.user must already be set, because getUserId is called on it with no null
        // check.
        params.put("couponsRecordInfo.userId", MallApplication.user.getUserId());
        if (isChoose) {
            // Read as a double with 0 as the default; Requester sends it as text, so 128.5 is
            // posted as 128.5.
            params.put("couponsRecordInfo.totalPrice", getDouble("order_total", 0));
        }
        params.put("pageNum", currentPageNum);
        // action is an enum constant, so its parameter object is shared by every sender of that
        // action. The map is replaced just before posting because sendPostRequest copies it into
        // form fields right away.
        action.parameter.setParameters(params);
        sendPostRequest(action);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_MY_COUPONS_LIST:
            case GET_KEYONG_COUPONS_LIST:
                // Page 1 is a first load or a refresh, so old items are dropped; later pages
                // append.
                if (currentPageNum <= 1) {
                    data.clear();
                }
                addAll((List<CouponsInfoVo>) success.getResultContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_MY_COUPONS_LIST:
            case GET_KEYONG_COUPONS_LIST:
                // No data on page 1 means the user has no matching coupons, so the list is
                // emptied; on later pages the items already shown are kept.
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    if (currentPageNum <= 1) {
                        data.clear();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_MY_COUPONS_LIST:
            case GET_KEYONG_COUPONS_LIST:
                // Runs after success or failure, so the list redraws once per response.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        if (isChoose) {
            Intent intent = new Intent();
            intent.putExtra("coupons", (CouponsInfoVo) data.get(position));
            parentActivity.setResult(Activity.RESULT_OK, intent);
            parentActivity.finish();
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_coupons;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new CouponsViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        bindCoupons((CouponsViewHolder) holder, (CouponsInfoVo) data.get(position), decimalFormat);
    }

    /**
     * 优惠券的金额、名称和使用条件
     */
    static void bindCoupons(CouponsViewHolder holder, CouponsInfoVo coupons, DecimalFormat format) {
        // With money 20.0 and full money 100 the views read ￥20 and 满100元可用; a full money of 0 or
        // less shows 无门槛 instead.
        holder.tv_coupons_money.setText("￥" + format.format(coupons.getMoney()));
        holder.tv_coupons_name.setText(coupons.getCouponsName());
        holder.tv_coupons_condition.setText(coupons.getFullMoney() > 0
                ? "满" + format.format(coupons.getFullMoney()) + "元可用" : "无门槛");
    }

    static class CouponsViewHolder extends BaseViewHolder {
        TextView tv_coupons_money;
        TextView tv_coupons_name;
        TextView tv_coupons_condition;

        public CouponsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_coupons_money = (TextView) itemView.findViewById(R.id.tv_coupons_money);
            tv_coupons_name = (TextView) itemView.findViewById(R.id.tv_coupons_name);
            tv_coupons_condition = (TextView) itemView.findViewById(R.id.tv_coupons_condition);
        }
    }
}
