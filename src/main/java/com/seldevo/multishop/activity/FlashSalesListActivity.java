/*
 * Pages through flash-sale products. Every request posts GET_FLASH_SALES_LIST with currentPageNum,
 * which reLoad and onRefresh reset to 1 and onLoadMore raises by one. A page-1 response clears the
 * base class's data list before appending, so a refresh replaces the list and later pages add to
 * it. The same response updates the end-time label. onRequestCompleted calls notifyDataChange for
 * this action, so the list redraws after both success and failure. Tapping a row opens
 * CommodityDetailActivity for that product's shopId.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 限时抢购列表: 分页加载抢购商品和结束时间，点击打开商品详情
 */
public class FlashSalesListActivity extends BaseListActivity {

    /**
     * 1-based page sent as pageNum; e.g. after a reload and two load-mores it is 3.
     */
    private int currentPageNum = 1;
    /**
     * Overwritten by every page's response, so it shows the end time from the latest one.
     */
    private TextView tv_flash_end_time;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_flash_sales_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.lab_flash_sale);
        tv_flash_end_time = (TextView) findViewById(R.id.tv_flash_end_time);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Unlike onRefresh, reLoad first shows the loading empty state; both restart from page 1.
        emptyLoading();
        currentPageNum = 1;
        getFlashSalesList();
    }

    private void getFlashSalesList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        RequestAction.GET_FLASH_SALES_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_FLASH_SALES_LIST);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        getFlashSalesList();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        // Raised before sending, so the request asks for the next page.
        currentPageNum++;
        getFlashSalesList();
    }


    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_FLASH_SALES_LIST:
                // The list is cleared only when page 1's answer arrives, so the old rows stay
                // visible during a refresh.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                // The response object carries both the end time and the product list for this
                // page.
                FlashShopTimeOutVo flashSale = (FlashShopTimeOutVo) success.getResultContent();
                tv_flash_end_time.setText(getString(R.string.lab_flash_sale_end_time, flashSale.getEndTime()));
                // A null product list leaves the data unchanged, so that page adds nothing.
                if (flashSale.getShopInfoList() != null) {
                    data.addAll(flashSale.getShopInfoList());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_FLASH_SALES_LIST:
                // Runs on completion whether the request succeeded or failed, so the list view and
                // its loading state are updated either way.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        Bundle bundle = new Bundle();
        // The rows are ShopInfoVo items added above; the key matches the extra
        // CommodityDetailActivity reads.
        bundle.putInt("shopInfo.shopId", ((ShopInfoVo) data.get(position)).getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_flash_sale;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
        imageLoader.displayImage(shopInfo.getShopIcon(), viewHolder.ivFlashImage, MallApplication.options);
        viewHolder.tvFlashName.setText(shopInfo.getShopName());
        viewHolder.tvFlashPrice.setText("￥" + shopInfo.getShowPrice());
    }

    /**
     * Holds the image, name and price views of one flash-sale row; initItemData fills them for
     * each position.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivFlashImage;
        TextView tvFlashName;
        TextView tvFlashPrice;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivFlashImage = (ImageView) itemView.findViewById(R.id.iv_flash_image);
            tvFlashName = (TextView) itemView.findViewById(R.id.tv_flash_name);
            tvFlashPrice = (TextView) itemView.findViewById(R.id.tv_flash_price);
        }
    }
}
