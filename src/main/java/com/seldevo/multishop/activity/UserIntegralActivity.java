/*
 * Shows the logged-in user's points total in a list header and pages through that user's points
 * change records. reLoad and onRefresh request page 1, and onLoadMore requests the next page
 * through the shared currentPageNum counter. A successful GET_USER_INTEGRAL_RECORD response clears
 * the base class's data list on page 1, updates the total text and appends the records. The
 * completion callback then redraws the list, after either success or failure. initItemData turns
 * each record into a signed, coloured amount with its reason and time.
 */
package com.seldevo.multishop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.integral.bean.vo.IntegralUpdateRecord;
import com.seldevo.multishop.bean.user.bean.vo.UserIntegralRecordVo;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 会员积分
 */
@SuppressWarnings("ALL")
public class UserIntegralActivity extends BaseListActivity {

    /**
     * Page number sent as "pageNum". It starts at 1, and a page-1 success is what clears the old
     * records.
     */
    private int              currentPageNum;
    private TextView         tv_user_balance;
    private IntegralUpdateRecord integralUpdateRecord;
    private View             headerView;
    /**
     * The pattern "0" prints no fraction digits, so the total is shown as a whole number.
     */
    private DecimalFormat    decimalFormat;

    public UserIntegralActivity() {
        currentPageNum = 1;
        decimalFormat = new DecimalFormat("0");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_balance);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.lab_my_points);
        // Inflated against recyclerView for layout parameters but not attached (false);
        // setNormalHeader places it above the records.
        headerView = inflate(R.layout.layout_user_integral_header, recyclerView, false);
        tv_user_balance = (TextView) headerView.findViewById(R.id.tv_user_integral);
        setNormalHeader(headerView);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
                // Only the first page replaces the list; later pages append, so refresh and
                // load-more share one success path.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                integralUpdateRecord = (IntegralUpdateRecord) success.getResultContent();
                if (integralUpdateRecord.getuserIntegral() == null) {
                    tv_user_balance.setText("0");
                } else {
                    // The total is rounded to the nearest whole number before formatting, e.g.
                    // 12.5 shows as "13" and 12.4 as "12".
                    tv_user_balance.setText(""+ decimalFormat.format(Math.round(integralUpdateRecord.getuserIntegral())));
                }
                List<UserIntegralRecordVo> userIntegralRecordList = integralUpdateRecord
                        .getUserIntegralRecordList();
                // A null or empty record list leaves data untouched, so earlier pages stay on
                // screen.
                if (userIntegralRecordList != null && userIntegralRecordList.size() > 0) {
                    data.addAll(userIntegralRecordList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isEnableEmptyView() {
        return false;
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
                // On NOT_MORE_DATA the number already shown is read back; the text only ever comes
                // from onRequestSuccess or this reset.
                if(failure.getStatusCode()==StatusCode.NOT_MORE_DATA){
                    Double money = Double.parseDouble(tv_user_balance.getText().toString());
                    if (money == 0) {
                        tv_user_balance.setText("0");
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_USER_INTEGRAL_RECORD:
                // Redraws once per request whether it succeeded or failed, so records appended in
                // onRequestSuccess appear only here.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    private void getUserIntegralRecord() {
        // Values are written into the action's own parameter map, since sendPostRequest receives
        // only the action. userId and pageNum are overwritten on each call.
        Map<String, Object> params = RequestAction.GET_USER_INTEGRAL_RECORD.parameter.getParameters();
        params.put("userId", MallApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        sendPostRequest(RequestAction.GET_USER_INTEGRAL_RECORD);
    }

    @Override
    public void reLoad() {
        // Does not touch currentPageNum, so it requests whatever page the counter holds.
        emptyLoading();
        getUserIntegralRecord();
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        UserBalanceViewHolder viewHolder = (UserBalanceViewHolder) holder;
        UserIntegralRecordVo userIntegralRecord = (UserIntegralRecordVo) data.get(position);
        String pre;
        // Type 0 is shown as a gain with the income colour; any other type is a loss, e.g. type 1
        // with 20.4 shows "-20".
        if (userIntegralRecord.getRecordType() == 0) {
            pre = "+";
            viewHolder.tv_balance_change_count.setTextColor(getResources().getColor(R.color.text_general_income_color));
        } else {
            pre = "-";
            viewHolder.tv_balance_change_count.setTextColor(getResources().getColor(R.color.text_general_balance_color));
        }
        viewHolder.tv_balance_change_reason.setText(userIntegralRecord.getRecordWhy());
        // The amount is rounded and prefixed with the sign chosen above, e.g. 7.6 with type 0
        // shows "+8".
        viewHolder.tv_balance_change_count.setText(pre + Math.round(userIntegralRecord.getRecordIntegral()));
        viewHolder.tv_balance_change_time.setText(userIntegralRecord.getCreateTime());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The counter is reset before the request, so the page-1 success clears the list before
        // new records are added.
        currentPageNum = 1;
        getUserIntegralRecord();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // Incremented before sending, so the request asks for the page after the last one loaded.
        this.currentPageNum++;
        getUserIntegralRecord();
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Supplies a holder for the base class's header slot using header_balance_record;
        // onBindHeaderViewHolder adds nothing to the base binding.
        View header = inflate(R.layout.header_balance_record, parent, false);
        return new UserBalanceHeaderViewHolder(header);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
    }

    @Override
    protected boolean isEnableLoadMore() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds no child views; the header layout is shown as inflated.
     */
    class UserBalanceHeaderViewHolder extends BaseViewHolder {

        public UserBalanceHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {

        }
    }

    class UserBalanceViewHolder extends BaseViewHolder {
        TextView tv_balance_change_reason;
        TextView tv_balance_change_count;
        TextView tv_balance_change_time;

        public UserBalanceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the three text views that initItemData fills for each record.
         */
        @Override
        public void initItemView(View itemView) {
            tv_balance_change_reason = (TextView) itemView.findViewById(R.id.tv_balance_change_reason);
            tv_balance_change_count = (TextView) itemView.findViewById(R.id.tv_balance_change_count);
            tv_balance_change_time = (TextView) itemView.findViewById(R.id.tv_balance_change_time);
        }
    }
}
