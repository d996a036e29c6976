/*
 * Shows the signed-in user's collected shops as a paged list and opens a shop's detail screen on
 * tap. Every page request goes through getCollectMerchantList, which reads currentPageNum; refresh
 * resets it to 1 and load-more increments it before requesting. onRequestSuccess clears the list
 * only for page 1 and then appends, while onRequestFailure tells an end-of-data status apart from
 * a real error. The adapter is refreshed in onRequestCompleted rather than in either handler.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.activity.MerchantDetailNewActivity;
import com.seldevo.multishop.multi_merchant.bean.MerchantListInfoBean;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MerchantCollectFragment extends BaseListFragment {

    /**
     * Page number sent as pageNum; 1-based, and any value of 1 or less means the next success
     * replaces rather than extends the list.
     */
    private int currentPageNum = 1;

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_merchant_list;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);
        if (merchantListInfo != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The logo path from the bean gets the server base URL prefixed here before loading.
            imageLoader.displayImage("http://203.0.113.10:8081/" + merchantListInfo.getDianpuUrl(), viewHolder.ivMerchantLogo, MallApplication.options);
            viewHolder.tvMerchantName.setText(merchantListInfo.getDianpuName());
            viewHolder.tvMerchantAddress.setText(merchantListInfo.getDianpuAddr());
            viewHolder.tvCommodityCount.setText("已有" + merchantListInfo.getShopCount() + "款宝贝");
            viewHolder.tvMerchantCollectCount.setText(merchantListInfo.getCollectionCount() + "人收藏");
            viewHolder.tvMerchantTel.setText(merchantListInfo.getDianpuPhone());
            // Distance in metres: 1000 or more is shown in km rounded half-up to two decimals,
            // e.g. 1234.5 becomes 1.2345 and then 1.23km; below 1000 the raw double is printed, so
            // 850 shows as 850.0m.
            double juli = merchantListInfo.getJuli();
            String distanceStr;
            if (juli >= 1000) {
                distanceStr = new BigDecimal(juli / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "km";
            } else {
                distanceStr = juli + "m";
            }
            viewHolder.tvMerchantDistance.setText(distanceStr);
        }
    }


    class ViewHolder extends BaseViewHolder {

        TextView tvMerchantName;
        TextView tvMerchantCollectCount;
        ImageView ivMerchantLogo;
        TextView tvMerchantAddress;
        TextView tvMerchantTel;
        TextView tvCommodityCount;
        TextView tvMerchantDistance;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tvMerchantCollectCount = (TextView) itemView.findViewById(R.id.tv_merchant_collect_count);
            ivMerchantLogo = (ImageView) itemView.findViewById(R.id.iv_merchant_logo);
            tvMerchantAddress = (TextView) itemView.findViewById(R.id.tv_merchant_address);
            tvMerchantTel = (TextView) itemView.findViewById(R.id.tv_merchant_tel);
            tvCommodityCount = (TextView) itemView.findViewById(R.id.tv_commodity_count);
            tvMerchantDistance = (TextView) itemView.findViewById(R.id.tv_merchant_distance);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_merchant_collect;
    }


    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Divider thickness is one hundredth of the window height in integer division, e.g. 19 px
        // on a 1920 px tall window.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(parentActivity).size(getWindowHeight() / 100).color(Color.parseColor("#E7E7E7")).build());
    }

    @Override
    protected void initData() {
        // Shows the loading state before the first page request goes out.
        emptyLoading();
        getCollectMerchantList();
    }

    @Override
    public void reLoad() {
        super.reLoad();
        // Re-sends the current page number unchanged, so a retry after a failed load-more asks for
        // that same page again.
        getCollectMerchantList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Must be reset before the request so the success handler sees page 1 and clears the old
        // rows.
        currentPageNum = 1;
        getCollectMerchantList();
    }

    @Override
    public void loadMore(int lastVisibleItem, int sum) {
        super.loadMore(lastVisibleItem, sum);
        // Incremented before sending, so the success handler appends the new page because the
        // number is now above 1.
        currentPageNum++;
        getCollectMerchantList();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);
        Bundle bundle = new Bundle();
        // The shop id travels under the key commodityId, the same key MerchantDetailFragment reads
        // in initData.
        bundle.putInt("commodityId", merchantListInfo.getDianpuId());
        bundle.putString("merchantName", merchantListInfo.getDianpuName());
        startActivity(MerchantDetailNewActivity.class, bundle);
    }


    private void getCollectMerchantList() {
        Map<String, Object> parameters = RequestAction.GET_COLLECT_MERCHANT_LIST.parameter.getParameters();
        parameters.put("pageNum", currentPageNum);
        parameters.put("dianpuCollection.userId", MallApplication.user.getUserId());
        sendPostRequest(RequestAction.GET_COLLECT_MERCHANT_LIST);
    }


    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_COLLECT_MERCHANT_LIST:
                // Page 1, from the first load or a refresh, replaces the list; later pages are
                // appended to it.
                if (currentPageNum <= 1) {
                    clearAllData();
                }
                List<MerchantListInfoBean> merchantListInfos = (List<MerchantListInfoBean>) success.getResultContent();
                addAll(merchantListInfos);
                emptyLoadSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_COLLECT_MERCHANT_LIST:
                // NOT_MORE_DATA is treated as a normal end of paging: load-more is switched off
                // with a message and the empty view shows success, keeping the rows already
                // loaded.
                if(failure.getStatusCode()==StatusCode.NOT_MORE_DATA){
                    isMaxPage=true;
                    disableLoadMore("没有更多数据了");
                    emptyLoadSuccess();
                }else{
                    isMaxPage=false;
                    // Wires the reload button to this fragment's method named reLoad; the string
                    // must match the name of the override above.
                    clickReloadButton(this,"reLoad");
                    emptyLoadFailure(failure.getMessage(),"请重试");
                    showShortToast(failure.getMessage());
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
            case GET_COLLECT_MERCHANT_LIST:
                // The adapter is notified here instead of in the success and failure handlers.
                notifyDataChange();
                break;
            default:
                break;
        }
    }
}
