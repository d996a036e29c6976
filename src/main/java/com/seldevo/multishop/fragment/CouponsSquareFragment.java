/*
 * Lists claimable coupons page by page and lets a signed-in user claim one. GET_COUPONS_SQUARE is
 * the only list request. initData and reLoad send the current page behind a loading view,
 * onRefresh resets to page 1, and loadMore advances while the base class has not marked the last
 * page. Row rendering is shared with UserCouponsFragment through its static bindCoupons and its
 * CouponsViewHolder, with a claim button added here. Claiming sends REQUEST_ADD_COUPONS and shows
 * the server's message without changing the list.
 */
package com.seldevo.multishop.fragment;

import android.view.View;
import android.widget.Button;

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
 * 优惠券广场: 分页列出可领取的优惠券，"领取"后它出现在我的优惠券中
 */
public class CouponsSquareFragment extends BaseListFragment {

    /**
     * The page to ask for next. At 1, a successful reply replaces the list.
     */
    private int currentPageNum = 1;
    /**
     * Drops trailing zeros and keeps at most two decimals: 10.0 prints as 10, 9.5 as 9.5, and
     * 9.456 as 9.46.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_coupons_square;
    }

    @Override
    protected void initData() {
        emptyLoading();
        getCouponsSquare();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getCouponsSquare();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        getCouponsSquare();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // The page only advances while more data is expected; after the last page, scrolling sends
        // nothing.
        if (!isMaxPage) {
            currentPageNum++;
            getCouponsSquare();
        }
    }

    private void getCouponsSquare() {
        Map<String, Object> params = SignUtils.getParameters();
        // The request carries only the page number and signature parameters, not the user id.
        params.put("pageNum", currentPageNum);
        RequestAction.GET_COUPONS_SQUARE.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COUPONS_SQUARE);
    }

    private void takeCoupons(CouponsInfoVo coupons) {
        // isLogin comes from the base class. When it returns false, no claim is sent.
        if (isLogin()) {
            Map<String, Object> params = SignUtils.getParameters();
            params.put("couponsRecordInfo.userId", MallApplication.user.getUserId());
            params.put("couponsRecordInfo.couponsId", coupons.getCouponsId());
            RequestAction.REQUEST_ADD_COUPONS.parameter.setParameters(params);
            sendPostRequest(RequestAction.REQUEST_ADD_COUPONS);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COUPONS_SQUARE:
                // Page 1 replaces the rows so a refresh does not duplicate them; later pages
                // append.
                if (currentPageNum <= 1) {
                    data.clear();
                }
                addAll((List<CouponsInfoVo>) success.getResultContent());
                break;
            case REQUEST_ADD_COUPONS:
                // A claim leaves the list unchanged; only the reply text is shown.
                showShortToast((String) success.getResultContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // An empty first page clears the old rows. Other failures are not handled here.
        if (failure.getRequestAction() == RequestAction.GET_COUPONS_SQUARE && failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
            if (currentPageNum <= 1) {
                data.clear();
            }
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        if (complete.getRequestAction() == RequestAction.GET_COUPONS_SQUARE) {
            // Only list requests redraw the adapter; a claim reply does not.
            notifyDataChange();
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_coupons_square;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new SquareViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        SquareViewHolder viewHolder = (SquareViewHolder) holder;
        final CouponsInfoVo coupons = (CouponsInfoVo) data.get(position);
        // Fills the shared coupon fields using this fragment's formatter.
        UserCouponsFragment.bindCoupons(viewHolder, coupons, decimalFormat);
        // Set again on every bind because holders are reused for other coupons.
        viewHolder.btn_take_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCoupons(coupons);
            }
        });
    }

    /**
     * Extends the shared coupon holder with the claim button. Calling super.initItemView keeps the
     * shared views looked up as well.
     */
    class SquareViewHolder extends UserCouponsFragment.CouponsViewHolder {
        Button btn_take_coupons;

        public SquareViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            btn_take_coupons = (Button) itemView.findViewById(R.id.btn_take_coupons);
        }
    }
}
