/*
 * Shows the signed-in user's collected products as a paged list and lets each one be removed from
 * the collection. Loading always goes through getCommodityCollect with the page held in
 * currentPageNum. initData and reLoad fetch the current page behind an empty-state loader,
 * onRefresh resets to page 1, and loadMore advances a page unless the base class has flagged the
 * last page. A successful page 1 replaces the rows and later pages append. Removal stores the
 * product id in deletingShopId before sending DEL_COMMODITY_COLLECT, and the success handler drops
 * the row with that id. The adapter is redrawn when the list request completes.
 */
package com.seldevo.multishop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 收藏的商品: 分页列出，点击打开商品详情，"取消收藏"把它从收藏中删除
 */
public class CommodityCollectFragment extends BaseListFragment {

    /**
     * The page to request next. At 1, the reply rebuilds the list from scratch.
     */
    private int currentPageNum = 1;
    /*正在取消收藏的商品*/
    private int deletingShopId = -1;
    /**
     * Always two decimals; for example, 12.5 shows as 12.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_commodity_collect;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Draws a 1-pixel light grey line between rows.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(parentActivity).size(1).color(Color.parseColor("#E7E7E7")).build());
    }

    @Override
    protected void initData() {
        emptyLoading();
        getCommodityCollect();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        getCommodityCollect();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        // Resetting the page before sending makes the reply replace the rows instead of appending.
        getCommodityCollect();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // isMaxPage comes from the base class. Once it is set, reaching the end of the list sends
        // no further request.
        if (!isMaxPage) {
            currentPageNum++;
            getCommodityCollect();
        }
    }

    private void getCommodityCollect() {
        Map<String, Object> params = SignUtils.getParameters();
        // Requires a signed-in user, because MallApplication.user is dereferenced here.
        params.put("shopCollection.userId", MallApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        RequestAction.GET_COMMODITY_COLLECT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COMMODITY_COLLECT);
    }

    private void deleteCommodityCollect(ShopInfoVo shopInfo) {
        // Remembered so the success reply, whose content is only shown as toast text, can still
        // find which row to drop.
        deletingShopId = shopInfo.getShopId();
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopCollection.userId", MallApplication.user.getUserId());
        params.put("shopCollection.shopId", shopInfo.getShopId());
        RequestAction.DEL_COMMODITY_COLLECT.parameter.setParameters(params);
        sendPostRequest(RequestAction.DEL_COMMODITY_COLLECT);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_COLLECT:
                // Page 1 or lower replaces the list so a refresh does not duplicate rows; later
                // pages append.
                if (currentPageNum <= 1) {
                    data.clear();
                }
                addAll((List<ShopInfoVo>) success.getResultContent());
                break;
            case DEL_COMMODITY_COLLECT:
                showShortToast((String) success.getResultContent());
                // Matches by product id rather than by adapter position, since the list may have
                // reloaded after the tap. The loop stops at the first match.
                for (int i = 0; i < data.size(); i++) {
                    if (((ShopInfoVo) data.get(i)).getShopId() == deletingShopId) {
                        data.remove(i);
                        break;
                    }
                }
                // Removing from data alone does not update the screen, so the adapter is told
                // here.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // NOT_MORE_DATA on the first page means the collection is empty, so stale rows are
        // cleared. On later pages the loaded rows stay. Other failures are not handled here.
        if (failure.getRequestAction() == RequestAction.GET_COMMODITY_COLLECT && failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
            if (currentPageNum <= 1) {
                data.clear();
            }
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        if (complete.getRequestAction() == RequestAction.GET_COMMODITY_COLLECT) {
            // The list is redrawn here rather than in the success and failure handlers; removal
            // replies redraw on their own.
            notifyDataChange();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives only the product id, under the key shopInfo.shopId.
        bundle.putInt("shopInfo.shopId", ((ShopInfoVo) data.get(position)).getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_commodity_collect;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new CollectViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        CollectViewHolder viewHolder = (CollectViewHolder) holder;
        final ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
        imageLoader.displayImage(shopInfo.getShopIcon(), viewHolder.iv_commodity_icon, MallApplication.options);
        viewHolder.tv_commodity_name.setText(shopInfo.getShopName());
        // Example: a showPrice of 8 displays as ￥8.00.
        viewHolder.tv_commodity_price.setText("￥" + decimalFormat.format(shopInfo.getShowPrice()));
        // The listener captures this row's product. It is set again on every bind because holders
        // are reused for other rows.
        viewHolder.btn_cancel_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCommodityCollect(shopInfo);
            }
        });
    }

    /**
     * initItemView looks up the four row views once per holder, so binding only sets their
     * content.
     */
    class CollectViewHolder extends BaseViewHolder {
        ImageView iv_commodity_icon;
        TextView tv_commodity_name;
        TextView tv_commodity_price;
        Button btn_cancel_collect;

        public CollectViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            iv_commodity_icon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tv_commodity_name = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tv_commodity_price = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            btn_cancel_collect = (Button) itemView.findViewById(R.id.btn_cancel_collect);
        }
    }
}
