/*
 * Shows one shop's details and lets the user collect it. initData reads the shop id, and
 * onCreateOptionsMenu builds the collect checkbox before sending GET_SHOP_DETAIL, whose success
 * fills the banner, logo, name, rating, address, hours, introduction and collect count. Collecting
 * sends COLLECT_MERCHANT or COLLECT_MERCHANT_CANCEL based on the loaded isCollection flag. On
 * success the flag, a local counter and the icon are updated, and on failure the icon is restored
 * from the flag. Clicks on the address, phone, introduction and goods row open the map, a call, a
 * detail page and the commodity list.
 */
package com.seldevo.multishop.multi_merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.BdMapActivity;
import com.seldevo.multishop.activity.CommodityListActivity;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.bean.MerchantDetailBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantImageListBean;
import com.seldevo.multishop.multi_merchant.utils.IntentUtils;
import com.seldevo.multishop.utils.SignUtils;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.Map;

/**
 * 商店详情
 */
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Collect count shown on screen; it is seeded from the server on load and then changed by one
     * locally after each collect or cancel, e.g. 12 becomes 13 after a successful collect.
     */
    private int shoucangNum;
    /**
     * Null until GET_SHOP_DETAIL succeeds; clicks, sharing and collecting all check it first.
     */
    private MerchantDetailBean merchantDetail;
    /**
     * Created in onCreateOptionsMenu; fillShopDetailData and the collect callbacks use it without
     * a null check, so the detail is requested only once the menu exists.
     */
    private CheckBox cb_collection_merchant;
    private ConvenientBanner cbMerchantDetailBanner;
    private ImageView ivMerchantLogo;
    private TextView tvMerchantName;
    private RatingBar rbMerchantRating;
    private ImageView ivMerchantCall;
    private TextView tvMerchantAddress;
    private LinearLayout llMerchantIntroduceDetail;
    private TextView tv_shop_goods;
    private TextView tvMerchantCollectCount;
    private TextView tvMerchantBusinessHours;
    private TextView tvMerchantIntroduces;
    private RelativeLayout rl_shangdian_shangpin;
    /**
     * Read from the launching extras as commodityId but sent as the shop id in the detail request,
     * and passed on as commodityId to the commodity list.
     */
    private int commodityId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.header_merchant_detail);
    }

    @Override
    protected void initView() {
        assignViews();
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the shop id.
        commodityId = getInt("commodityId",0);
        setTitleText("店铺详情");
    }

    /**
     * 获取商店详情
     */
    private void getShopDetail() {
        //集合
        Map<String,Object> map = RequestAction.GET_SHOP_DETAIL.parameter.getParameters();
        //添加值
        map.put("dianpuInfo.dianpuId",commodityId);
        // The user id is added only when a user is logged in; otherwise only the shop id is sent.
        if (MallApplication.user != null)
        {
            map.put("dianpuInfo.userId",MallApplication.user.getUserId());
        }
        sendPostRequest(RequestAction.GET_SHOP_DETAIL);
    }
    /**
     * A null bean leaves every view unchanged.
     */
    private void fillShopDetailData(MerchantDetailBean shop) {
        if (shop != null) {
            // Each banner page is built by ImageViewHolder from one entry of the shop's image
            // list; the two drawables are the unselected and selected indicator dots.
            cbMerchantDetailBanner.setPages(new CBViewHolderCreator() {
                                                @Override
                                                public Object createHolder() {
                                                    return new ImageViewHolder();
                                                }
                                            },shop.getDianpuImgList())

                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_selected});
            imageLoader.displayImage(shop.getDianpuUrl(),ivMerchantLogo,MallApplication.options);
            tvMerchantName.setText(shop.getDianpuName());
            // The server count seeds shoucangNum, which the collect callbacks then change without
            // reloading.
            shoucangNum = shop.getCollectionCount();
            tvMerchantCollectCount.setText(shoucangNum+"人收藏");
            tvMerchantBusinessHours.setText("营业时间："+shop.getDianpuWelcomeTime());
            rbMerchantRating.setRating(shop.getHplv());
            tvMerchantAddress.setText(shop.getDianpuAddr());
            tvMerchantIntroduces.setText(shop.getDianpuIntr());
            // isCollection 1 shows the collected icon and any other value the normal one, while
            // collectMerchant treats only 0 as not collected.
            cb_collection_merchant.setButtonDrawable(shop.getIsCollection() == 1?R.drawable.ic_merchant_collection_checked:R.drawable.ic_merchant_collection_normal);

        }
    }

    private void collectMerchant() {
        // Nothing is sent before the detail loads or when isLogin() returns false.
        if(merchantDetail == null|| !isLogin()) return;

        RequestAction actionCollectShop = null;
        // The current flag picks the action: 0 sends COLLECT_MERCHANT, and any other value sends
        // COLLECT_MERCHANT_CANCEL.
        if (merchantDetail.getIsCollection() == 0){
            actionCollectShop = RequestAction.COLLECT_MERCHANT;
        }else{
            actionCollectShop = RequestAction.COLLECT_MERCHANT_CANCEL;
        }

        Map<String,Object> collectionShop = actionCollectShop.parameter.getParameters();

        collectionShop.put("dianpuCollection.dianpuId",merchantDetail.getDianpuId());
        collectionShop.put("dianpuCollection.userId",MallApplication.user.getUserId());

        // The flag is not flipped here; onRequestSuccess flips it only after the server confirms,
        // so a second click before the reply sends the same action again.
        sendPostRequest(actionCollectShop);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_merchant_detail, menu);
        // The checkbox is built in code and set as the menu item's action view, so its clicks
        // reach onClick with id cb_merchant_collection rather than onOptionsItemSelected.
        cb_collection_merchant = new CheckBox(this);
        cb_collection_merchant.setButtonDrawable(R.drawable.selector_merchant_collection);
        cb_collection_merchant.setId(R.id.cb_merchant_collection);
        cb_collection_merchant.setOnClickListener(this);

        MenuItem itemCollection = menu.findItem(R.id.menu_collection);

        itemCollection.setActionView(cb_collection_merchant);
        // Requested here, after the checkbox exists, and again each time Android recreates the
        // options menu.
        getShopDetail();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Sharing does nothing until the detail has loaded.
            case R.id.menu_share:
                if (merchantDetail != null)
                {
                    // The shop id is signed with SignUtils and appended to the share page address;
                    // the name, logo URL, introduction and that link form the share content.
                    Map<String,Object> params = SignUtils.getParameters();
                    params.put("dianpuInfo.dianpuId",merchantDetail.getDianpuId());
                    String url = merchantDetail.getDianpuUrl();

                    String shareUrl = "http://203.0.113.10:8081/shop/site/dianpu/selectDianpuInfoForShare.action"+SignUtils.createEncryptionParam(params);

                    umengUtils.setShareContent(merchantDetail.getDianpuName(),url,merchantDetail.getDianpuIntr(),shareUrl);
                    umengUtils.doShareNotWeiBo();
                }
                break;
            default:
                break;
        }



        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the detail loads, including clicks on the collect checkbox.
        if (merchantDetail == null) {
            return;
        }
        // One bundle serves every branch; each case fills only its own keys.
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.cb_merchant_collection:
                collectMerchant();
                break;
            case R.id.tv_merchant_address:
                bundle.putParcelable("merchantDetail",merchantDetail);
                startActivity(BdMapActivity.class,bundle);
                break;
            case R.id.iv_merchant_call:
                IntentUtils.toCallPhone(this,merchantDetail.getDianpuPhone());
                break;
            case R.id.ll_merchant_introduce_detail:
                int merchantId = merchantDetail.getDianpuId();
                bundle.putInt("merchantId",merchantId);
                startActivity(MerchantPTDetailActivity.class,bundle);
                break;
            case R.id.rl_shangdian_shangpin:
                bundle.putInt("merchantType",1);
                bundle.putInt("merchantId", merchantDetail.getDianpuId());
                // The same id this screen was opened with.
                bundle.putInt("commodityId", commodityId);
                startActivity(CommodityListActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);

        switch (success.getRequestAction()) {
            case GET_SHOP_DETAIL://店铺详情
                // The result is cast to MerchantDetailBean; null content leaves the screen
                // unfilled and collecting disabled.
                merchantDetail = (MerchantDetailBean) success.getResultContent();
                fillShopDetailData(merchantDetail);
                break;
            case COLLECT_MERCHANT://收藏店铺
                showShortToast((String) success.getResultContent());
                // Local state follows the server without a reload: the flag becomes 1, the count
                // goes up by one and the icon shows checked, e.g. a count of 5 now shows 6人收藏.
                merchantDetail.setIsCollection(1);
                shoucangNum++;
                cb_collection_merchant.setButtonDrawable(R.drawable.ic_merchant_collection_checked);
                tvMerchantCollectCount.setText(shoucangNum+"人收藏");
                break;
            case COLLECT_MERCHANT_CANCEL://取消收藏店铺
                showShortToast((String) success.getResultContent());
                // The reverse of the collect case: the flag becomes 0, the count goes down by one
                // and the icon returns to normal.
                merchantDetail.setIsCollection(0);
                shoucangNum--;
                cb_collection_merchant.setButtonDrawable(R.drawable.ic_merchant_collection_normal);
                tvMerchantCollectCount.setText(shoucangNum+"人收藏");
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);

        switch (failure.getRequestAction()) {
            case COLLECT_MERCHANT://收藏店铺
            case COLLECT_MERCHANT_CANCEL://取消收藏店铺
                showShortToast((String) failure.getResultContent());
                // Restores the icon to match the flag, which a failure leaves unchanged.
                cb_collection_merchant.setButtonDrawable(merchantDetail.getIsCollection() == 1?R.drawable.ic_merchant_collection_checked:R.drawable.ic_merchant_collection_normal);
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {

        }
    }

    /**
     * The collect checkbox is not among these; it gets its listener in onCreateOptionsMenu. The
     * banner, the name and count views and tv_shop_goods take no clicks.
     */
    private void assignViews() {
        cbMerchantDetailBanner = (ConvenientBanner) findViewById(R.id.cb_merchant_detail_banner);
        ivMerchantLogo = (ImageView) findViewById(R.id.iv_merchant_logo);
        tvMerchantName = (TextView) findViewById(R.id.tv_merchant_name);
        tvMerchantCollectCount = (TextView) findViewById(R.id.tv_merchant_collect_count);
        tvMerchantBusinessHours = (TextView) findViewById(R.id.tv_merchant_business_hours);
        rbMerchantRating = (RatingBar) findViewById(R.id.rb_merchant_rating);
        tvMerchantAddress = (TextView) findViewById(R.id.tv_merchant_address);
        ivMerchantCall = (ImageView) findViewById(R.id.iv_merchant_call);
        llMerchantIntroduceDetail = (LinearLayout) findViewById(R.id.ll_merchant_introduce_detail);
        tvMerchantIntroduces = (TextView) findViewById(R.id.tv_merchant_introduces);
        tv_shop_goods = (TextView) findViewById(R.id.tv_shop_goods);
        rl_shangdian_shangpin = (RelativeLayout) findViewById(R.id.rl_shangdian_shangpin);
        ivMerchantCall.setOnClickListener(this);
        tvMerchantAddress.setOnClickListener(this);
        llMerchantIntroduceDetail.setOnClickListener(this);
        rl_shangdian_shangpin.setOnClickListener(this);
    }

    /**
     * Binds a left and a right commodity cell, each with image, name and price views, found in
     * initItemView.
     */
    class ViewHolder extends BaseViewHolder {
        LinearLayout ll_merchant_commodity_left;
        LinearLayout ll_merchant_commodity_right;
        ImageView ivCommodityImageLeft;
        TextView tvCommodityNameLeft;
        TextView tvCommodityPriceLeft;
        ImageView ivCommodityImageRight;
        TextView tvCommodityNameRight;
        TextView tvCommodityPriceRight;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ll_merchant_commodity_right = (LinearLayout) itemView.findViewById(R.id.ll_merchant_commodity_right);
            ll_merchant_commodity_left = (LinearLayout) itemView.findViewById(R.id.ll_merchant_commodity_left);
            ivCommodityImageLeft = (ImageView) itemView.findViewById(R.id.iv_commodity_image_left);
            tvCommodityNameLeft = (TextView) itemView.findViewById(R.id.tv_commodity_name_left);
            tvCommodityPriceLeft = (TextView) itemView.findViewById(R.id.tv_commodity_price_left);
            ivCommodityImageRight = (ImageView) itemView.findViewById(R.id.iv_commodity_image_right);
            tvCommodityNameRight = (TextView) itemView.findViewById(R.id.tv_commodity_name_right);
            tvCommodityPriceRight = (TextView) itemView.findViewById(R.id.tv_commodity_price_right);
        }
    }

    /**
     * 自定义banner
     */
    public class ImageViewHolder implements CBPageAdapter.Holder<MerchantImageListBean> {
        /**
         * One holder per page; createView stores the ImageView that UpdateUI then fills.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, MerchantImageListBean data) {
            // The image path from the bean is appended to a fixed server prefix before loading.
            imageLoader.displayImage("http://203.0.113.10:8081/"+data.getImgUrl(),imageView,MallApplication.options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
