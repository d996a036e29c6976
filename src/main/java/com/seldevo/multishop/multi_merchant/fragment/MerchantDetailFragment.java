/*
 * Shows one shop's header details (banner images, logo, name, collector count, hours, rating,
 * address and introduction) and routes taps to map, call, introduction and product list screens.
 * initData reads the shop id from the arguments and sends GET_SHOP_DETAIL; on success the returned
 * bean is kept in merchantDetail and drawn by fillShopDetailData, while a failure closes the host
 * activity. Clicks do nothing until that bean has arrived. Collect and cancel-collect responses
 * flip the bean's flag and adjust collectionCount locally, without fetching the detail again.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.BdMapActivity;
import com.seldevo.multishop.activity.CommodityListActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.fragment.base.BaseFragment;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.activity.MerchantPTDetailActivity;
import com.seldevo.multishop.multi_merchant.bean.MerchantDetailBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantImageListBean;
import com.seldevo.multishop.utils.DialogUtil;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.Map;

public class MerchantDetailFragment extends BaseFragment implements View.OnClickListener {

    private ConvenientBanner cbMerchantDetailBanner;
    private ImageView ivMerchantLogo;
    private TextView tvMerchantName;
    private TextView tvMerchantCollectCount;
    private TextView tvMerchantBusinessHours;
    private RatingBar rbMerchantRating;
    private TextView tvMerchantAddress;
    private ImageView ivMerchantCall;
    private LinearLayout llMerchantIntroduceDetail;
    /**
     * 商家简介
     */
    private TextView tvMerchantIntroduces;
    private MerchantDetailBean merchantDetail;
    /**
     * Holds the shop id passed in under the commodityId argument key; it is sent as
     * dianpuInfo.dianpuId and forwarded to the product list.
     */
    private int commodityId;
    /**
     * Local copy of the collector count so collect and cancel responses can change the label by
     * one without a refetch.
     */
    private int collectionCount;
    private RelativeLayout rl_shangdian_shangpin;

    private void assignViews(View headerView) {
        cbMerchantDetailBanner = (ConvenientBanner) headerView.findViewById(R.id.cb_merchant_detail_banner);
        ivMerchantLogo = (ImageView) headerView.findViewById(R.id.iv_merchant_logo);
        tvMerchantName = (TextView) headerView.findViewById(R.id.tv_merchant_name);
        tvMerchantCollectCount = (TextView) headerView.findViewById(R.id.tv_merchant_collect_count);
        tvMerchantBusinessHours = (TextView) headerView.findViewById(R.id.tv_merchant_business_hours);
        rbMerchantRating = (RatingBar) headerView.findViewById(R.id.rb_merchant_rating);
        tvMerchantAddress = (TextView) headerView.findViewById(R.id.tv_merchant_address);
        ivMerchantCall = (ImageView) headerView.findViewById(R.id.iv_merchant_call);
        llMerchantIntroduceDetail = (LinearLayout) headerView.findViewById(R.id.ll_merchant_introduce_detail);
        tvMerchantIntroduces = (TextView) headerView.findViewById(R.id.tv_merchant_introduces);
        rl_shangdian_shangpin = (RelativeLayout) headerView.findViewById(R.id.rl_shangdian_shangpin);


        // All four clickable areas share this fragment's onClick, which dispatches on the view id.
        rl_shangdian_shangpin.setOnClickListener(this);
        ivMerchantCall.setOnClickListener(this);
        tvMerchantAddress.setOnClickListener(this);
        llMerchantIntroduceDetail.setOnClickListener(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.header_merchant_detail;
    }

    @Override
    protected void initView(View parentView) {
        // The whole fragment layout is header_merchant_detail, so the views are looked up directly
        // in the root view.
        assignViews(parentView);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the argument is missing, and that 0 is still sent as the shop id.
        commodityId = getInt("commodityId", 0);
        getShopDetail();
        emptyLoading();
    }


    private void getShopDetail() {
        Map<String, Object> parameters = RequestAction.GET_SHOP_DETAIL.parameter.getParameters();
        parameters.put("dianpuInfo.dianpuId", commodityId);
        // The user id is added only when someone is signed in, so the detail request is also sent
        // for guests.
        if (MallApplication.user!=null){
            parameters.put("dianpuInfo.userId", MallApplication.user.getUserId());
        }
        sendPostRequest(RequestAction.GET_SHOP_DETAIL);
    }

    private void fillShopDetailData(MerchantDetailBean merchantDetail) {
        if (merchantDetail != null) {
            cbMerchantDetailBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ImageViewHolder();
                }
            }, merchantDetail.getDianpuImgList()).setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected});
            // No prefix is added here because getDianpuUrl already returns the base URL plus the
            // path.
            imageLoader.displayImage(merchantDetail.getDianpuUrl(), ivMerchantLogo, MallApplication.options);
            tvMerchantName.setText(merchantDetail.getDianpuName());
            collectionCount = merchantDetail.getCollectionCount();
            tvMerchantCollectCount.setText(collectionCount + "人收藏");
            tvMerchantBusinessHours.setText("营业时间：" + merchantDetail.getDianpuWelcomeTime());
            // The float rating goes straight to the RatingBar, so the bar's star count and step
            // size decide how it is drawn.
            rbMerchantRating.setRating(merchantDetail.getHplv());
            tvMerchantAddress.setText(merchantDetail.getDianpuAddr());
            tvMerchantIntroduces.setText(merchantDetail.getDianpuIntr());
        }
    }


    /**
     * Each holder owns one ImageView: createView builds it stretched with FIT_XY, and UpdateUI
     * later loads into that same view.
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<MerchantImageListBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MerchantImageListBean data) {
            // The server base URL is prefixed to getImgUrl here before loading.
            imageLoader.displayImage("http://203.0.113.10:8081/" + data.getImgUrl(), imageView, MallApplication.options);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores every tap until GET_SHOP_DETAIL has succeeded, since the map, call and
        // introduction branches read merchantDetail.
        if (merchantDetail != null) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.tv_merchant_address:
                    // Passes the whole bean, which relies on MerchantDetailBean being Parcelable.
                    bundle.putParcelable("merchantDetail", merchantDetail);
                    startActivity(BdMapActivity.class, bundle);
                    break;
                case R.id.iv_merchant_call:
                    // Shows a confirm dialog carrying a tel: URI built from the shop phone; a null
                    // phone gives tel:null.
                    DialogUtil.showDialog(parentActivity, "请用手机拨打客服电话", "tel:"+ merchantDetail.getDianpuPhone(), "确定", null, "取消", null);
                    break;
                case R.id.ll_merchant_introduce_detail:
                    bundle.putInt("merchantId", merchantDetail.getDianpuId());
                    startActivity(MerchantPTDetailActivity.class, bundle);
                    break;
                case R.id.rl_shangdian_shangpin:
                    //店铺的商品
                    Bundle bundle1 = new Bundle();
                        // The product list gets a fixed MerchantId of 1 plus the shop id under
                        // commodityId.
                        bundle1.putInt("MerchantId", 1);
                        bundle1.putInt("commodityId", commodityId);
                    startActivity(CommodityListActivity.class, bundle1);
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_DETAIL:
                // Stored before the views are filled so later clicks and collect responses can
                // read it.
                merchantDetail = (MerchantDetailBean) success.getResultContent();
                fillShopDetailData(merchantDetail);
                emptyLoadSuccess();
                if (merchantDetail != null) {
                    collectionCount = merchantDetail.getCollectionCount();
                }
                break;
            case COLLECT_MERCHANT:
                showShortToast((String) success.getResultContent());
                // Updates the flag and the label locally, e.g. 12 collectors becomes 13 without
                // another detail request.
                merchantDetail.setIsCollection(1);
                collectionCount++;
                tvMerchantCollectCount.setText(collectionCount + "人收藏");
                break;
            case COLLECT_MERCHANT_CANCEL:
                showShortToast((String) success.getResultContent());
                merchantDetail.setIsCollection(0);
                // Mirror of the collect case, e.g. 13 collectors becomes 12.
                collectionCount--;
                tvMerchantCollectCount.setText(collectionCount + "人收藏");
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_DETAIL:
                showLongToast(failure.getMessage());
                // Without shop details the page has nothing to show, so the host activity is
                // closed after the toast.
                parentActivity.finish();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
        }
    }
}
