/*
 * Shows the user's balance in a list header above a paged list of balance change records. The
 * header has buttons to top up or withdraw, and the title button opens payment password settings.
 * Each load sends the user id and currentPageNum to the balance-record request. The reply sets the
 * header amount and adds its records, clearing the list first on page 1. Refresh resets to page 1,
 * load-more advances the page, and returning to the screen triggers a refresh so balance and
 * records are fetched again.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.integral.bean.vo.BalanceUpdateRecord;
import com.seldevo.multishop.bean.user.bean.vo.UserBalanceRecordVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.MyTitleView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class UserBalanceActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * One-based page sent as pageNum. onRefresh resets it and onLoadMore advances it.
     */
    private int currentPageNum = 1;

    private View headerView;

    private TextView tv_user_balance;

    private Button btn_balance_recharge;//余额充值

    private Button btn_withdraw_deposit;//余额提现

    private BalanceUpdateRecord balanceUpdateRecord;

    /**
     * Last amount the server reported, starting at 0.00; the top-up and withdraw screens receive
     * this value.
     */
    private double balanceMoney = 0.00;

    /**
     * Always prints two decimals, for example 12.5 as 12.50 and 3.456 as 3.46.
     */
    private DecimalFormat decimalFormatTow = new DecimalFormat("0.00");

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_balance);
    }

    @Override
    protected void initData() {
        // On page 1 old rows are cleared before reLoad shows the loading state and requests data.
        if (currentPageNum == 1) {
            data.clear();
        }
        reLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        // The balance header is inflated against the recycler view without attaching, then
        // registered through setNormalHeader at the end.
        headerView = inflate(R.layout.layout_user_balance_header, recyclerView, false);
        tv_user_balance = (TextView) headerView.findViewById(R.id.tv_user_balance);
        btn_balance_recharge = (Button) headerView.findViewById(R.id.btn_balance_recharge);
        btn_withdraw_deposit = (Button) headerView.findViewById(R.id.btn_withdraw_deposit);
        btn_balance_recharge.setVisibility(View.VISIBLE);
        btn_balance_recharge.setOnClickListener(this);
        btn_withdraw_deposit.setVisibility(View.VISIBLE);
        btn_withdraw_deposit.setOnClickListener(this);
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setTitleText(R.string.lab_my_balance);
        setEditButtonText("设置密码");
        setEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    startActivity(SettingPayPasswordActivity.class);
                }
            }
        });
        setNormalHeader(headerView);
    }

    @Override
    protected boolean isEnableEmptyView() {
        return false;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_USER_BALANCE_RECORD:
                // Page 1 replaces the list, and later pages append to it.
                if (currentPageNum == 1) {
                    data.clear();
                }
                balanceUpdateRecord = (BalanceUpdateRecord) success.getResultContent();
                // A missing record or amount shows 0 and leaves balanceMoney at its previous
                // value.
                if (balanceUpdateRecord != null && balanceUpdateRecord.getUserMoney() != null) {
                    tv_user_balance.setText(decimalFormatTow.format(balanceUpdateRecord.getUserMoney()) + "");
                    balanceMoney = balanceUpdateRecord.getUserMoney();
                } else {
                    tv_user_balance.setText(0 + "");
                }
                // Rows are added only when the list is present and non-empty, so an empty page
                // changes nothing.
                List<UserBalanceRecordVo> userBalanceRecordList = balanceUpdateRecord != null
                        ? balanceUpdateRecord.getuserMoneyRecordList() : null;
                if (userBalanceRecordList != null && userBalanceRecordList.size() > 0) {
                    data.addAll(userBalanceRecordList);
                }
                //加载成功后头部试图请求完成
                emptyLoadSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_USER_BALANCE_RECORD:

                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            // Runs after success or failure. It refreshes the adapter with any new rows and hides
            // the empty view, which this screen has turned off.
            case GET_USER_BALANCE_RECORD:
                notifyDataChange();
                recyclerView.hideEmptyView();
                break;
        }
    }

    private void getUserIntegralRecord() {
        Map<String, Object> parameters = SignUtils.getParameters();
        // Reads the id from the application user, so a logged-in user must exist before any load.
        parameters.put("userId", MallApplication.user.getUserId());
        parameters.put("pageNum", currentPageNum);
        // The map is set on the shared action before sending, so the request carries this user and
        // page.
        RequestAction.GET_USER_BALANCE_RECORD.parameter.setParameters(parameters);
        sendPostRequest(RequestAction.GET_USER_BALANCE_RECORD);
    }

    @Override
    public void reLoad() {
        // Puts the screen into its loading state, then requests the current page.
        emptyLoading();
        getUserIntegralRecord();
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Both buttons pass the balance as a two-decimal string, for example 100 becomes "100.00".
        bundle.putString("userBalance", decimalFormatTow.format(balanceMoney) + "");
        switch (v.getId()) {
            case R.id.btn_balance_recharge://余额充值
                startActivity(UserRechargeActivity.class, bundle);
                break;
            case R.id.btn_withdraw_deposit://余额提现
                startActivity(UserWithdrawDepositActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page 1.
        onRefresh();
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        UserBalanceViewHolder itemViewHolder = (UserBalanceViewHolder) holder;
        UserBalanceRecordVo userBalanceRecord = (UserBalanceRecordVo) data.get(position);
        String pre = "";
        // Record type 0 shows as income with a plus sign. Any other type shows as spending with a
        // minus; for example, type 1 with 20 gives "-20.00".
        if (userBalanceRecord.getRecordType() == 0) {
            pre = "+";
            itemViewHolder.tv_balance_change_count.setTextColor(getResourceColor(R.color.text_general_income_color));
        } else {
            pre = "-";
            itemViewHolder.tv_balance_change_count.setTextColor(getResourceColor(R.color.text_general_balance_color));
        }
        itemViewHolder.tv_balance_change_reason.setText(userBalanceRecord.getRecordWhy());
        itemViewHolder.tv_balance_change_count.setText(pre + decimalFormatTow.format(userBalanceRecord.getrecordMoney()));
        itemViewHolder.tv_balance_change_time.setText(userBalanceRecord.getCreateTime());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Page 1 makes the reply clear the list before adding rows.
        currentPageNum = 1;
        getUserIntegralRecord();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // The page advances before the request, so the reply appends the next records.
        currentPageNum++;
        getUserIntegralRecord();
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // A separate record header is inflated here; its holder binds nothing.
        View header = inflate(R.layout.header_balance_record, parent, false);
        return new UserBalanceHeaderViewHolder(header);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
    }

    @Override
    protected boolean isEnableLoadMore() {
        // Turns on paging, so onLoadMore is called when the list end is reached.
        return true;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new UserBalanceViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_in_out_record;
    }

    /**
     * Holder for the record header; it keeps no view references.
     */
    class UserBalanceHeaderViewHolder extends BaseViewHolder {

        public UserBalanceHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {

        }
    }

    /**
     * Holds the reason, signed amount and time views of one record row; initItemView looks them
     * up.
     */
    class UserBalanceViewHolder extends BaseViewHolder {
        TextView tv_balance_change_reason;
        TextView tv_balance_change_count;
        TextView tv_balance_change_time;


        public UserBalanceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_balance_change_reason = (TextView) itemView.findViewById(R.id.tv_balance_change_reason);
            tv_balance_change_count = (TextView) itemView.findViewById(R.id.tv_balance_change_count);
            tv_balance_change_time = (TextView) itemView.findViewById(R.id.tv_balance_change_time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
