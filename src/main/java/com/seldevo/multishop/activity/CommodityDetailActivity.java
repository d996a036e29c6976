/*
 * Shows one product and lets the user collect it, pick a spec for the cart, preview its image or
 * compare prices. reLoad posts GET_COMMODITY_DETAILS with the "shopInfo.shopId" extra, adding the
 * user id when someone is logged in. The success branch passes the result to showCommodity, which
 * stores it in shopInfo. The collect toggle, spec popup and image preview all read shopInfo and do
 * nothing until the first load has filled it. Collect/uncollect successes flip the stored
 * isCollection flag and redraw the button instead of reloading. The cart badge is bound once in
 * initView and refreshed on every onResume.
 */
package com.seldevo.multishop.activity;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.ShowShoppingNumberUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.widget.popupwindow.CommoditySpecPopupWindow;
import com.seldevo.multishop.widget.popupwindow.ErrandUserPopupwindow;
import com.seldevo.multishop.widget.popupwindow.PriceParityPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 商品详情: 按 extra "shopInfo.shopId" 取商品(GET_COMMODITY_DETAILS), 选规格和数量加入购物车,
 * 收藏/取消收藏(需登录), 点图片看大图(ErrandUserPopupwindow), 比价(PriceParityPopupWindow)。
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivCommodityIcon;
    private TextView tvCommodityName;
    private TextView tvCommodityPrice;
    private TextView tvCommodityStock;
    private TextView tvCommodityMerchant;
    private TextView tvCommodityCollect;
    private View llContent;
    /**
     * Null until the detail request succeeds; afterwards its isCollection flag is the single
     * source for the collect button's state.
     */
    private ShopInfoVo shopInfo;
    /**
     * Always two decimals, e.g. a price of 12.5 shows as "￥12.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_commodity_detail);
        llContent = findViewById(R.id.ll_commodity_detail_content);
        ivCommodityIcon = (ImageView) findViewById(R.id.iv_commodity_detail_icon);
        tvCommodityName = (TextView) findViewById(R.id.tv_commodity_detail_name);
        tvCommodityPrice = (TextView) findViewById(R.id.tv_commodity_detail_price);
        tvCommodityStock = (TextView) findViewById(R.id.tv_commodity_detail_stock);
        tvCommodityMerchant = (TextView) findViewById(R.id.tv_commodity_detail_merchant);
        tvCommodityCollect = (TextView) findViewById(R.id.tv_commodity_detail_collect);
        ivCommodityIcon.setOnClickListener(this);
        tvCommodityCollect.setOnClickListener(this);
        findViewById(R.id.tv_commodity_detail_price_parity).setOnClickListener(this);
        findViewById(R.id.ll_commodity_detail_spec).setOnClickListener(this);
        findViewById(R.id.btn_commodity_detail_add_cart).setOnClickListener(this);
        findViewById(R.id.fl_commodity_detail_cart).setOnClickListener(this);
        // Bound once here; onResume calls showNumber so the count is current again when the user
        // comes back from the cart.
        ShowShoppingNumberUtil.bind((TextView) findViewById(R.id.tv_shopping_cart_number));
        // Registers the content area with the base class's empty view, which reLoad switches with
        // emptyLoading and the success branch with emptyLoadSuccess.
        bindEmptyView(llContent);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not just the first start, so cart changes made
        // elsewhere show up.
        ShowShoppingNumberUtil.showNumber();
    }

    @Override
    public void reLoad() {
        // Shows the loading state before the request, so a retry from the empty view looks the
        // same as the first load.
        emptyLoading();
        Map<String, Object> params = SignUtils.getParameters();
        // A missing extra sends shopId 0.
        params.put("shopInfo.shopId", getInt("shopInfo.shopId", 0));
        // The user id is optional, so guests can still open the product.
        if (MallApplication.user != null) {
            params.put("shopInfo.userId", MallApplication.user.getUserId());
        }
        RequestAction.GET_COMMODITY_DETAILS.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COMMODITY_DETAILS);
    }

    private void showCommodity(ShopInfoVo commodity) {
        shopInfo = commodity;
        imageLoader.displayImage(commodity.getShopIcon(), ivCommodityIcon, MallApplication.options);
        tvCommodityName.setText(commodity.getShopName());
        tvCommodityPrice.setText("￥" + decimalFormat.format(commodity.getShowPrice()));
        tvCommodityStock.setText(getString(R.string.lab_commodity_stock, commodity.getShopStock()));
        tvCommodityMerchant.setText(commodity.getDianpuName());
        showCollect();
    }

    private void showCollect() {
        // Any nonzero value counts as collected; both the selected state and the label follow it.
        boolean collected = shopInfo.getIsCollection() != 0;
        tvCommodityCollect.setSelected(collected);
        tvCommodityCollect.setText(collected ? R.string.lab_commodity_collected : R.string.lab_commodity_collect);
    }

    private void collectCommodity() {
        // Does nothing before the product has loaded or when isLogin() reports false, so the user
        // id read below is never taken from a missing user.
        if (shopInfo == null || !isLogin()) {
            return;
        }
        // 0 means not yet collected, so send add; any other value sends delete. E.g. isCollection
        // 1 makes this tap a DEL_COMMODITY_COLLECT.
        RequestAction action = shopInfo.getIsCollection() == 0
                ? RequestAction.ADD_COMMODITY_COLLECT : RequestAction.DEL_COMMODITY_COLLECT;
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopCollection.shopId", shopInfo.getShopId());
        params.put("shopCollection.userId", MallApplication.user.getUserId());
        action.parameter.setParameters(params);
        sendPostRequest(action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_commodity_detail_icon:
                showImagePreview();
                break;
            case R.id.tv_commodity_detail_collect:
                collectCommodity();
                break;
            case R.id.tv_commodity_detail_price_parity:
                DisplayMetrics outMetrics = getResources().getDisplayMetrics();
                // The price comparison popup is given an empty list and the screen metrics, and
                // opens from the tapped view.
                new PriceParityPopupWindow(this, new ArrayList<Object>(), outMetrics)
                        .showFullPopupWindow(v, Gravity.BOTTOM, 0, 0, true);
                break;
            case R.id.ll_commodity_detail_spec:
            // The spec row and the add-to-cart button share one branch: both open the spec popup
            // for the loaded product, and taps before loading are ignored.
            case R.id.btn_commodity_detail_add_cart:
                if (shopInfo != null) {
                    new CommoditySpecPopupWindow(this, shopInfo).showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                break;
            case R.id.fl_commodity_detail_cart:
                // The cart screen is started by its class name string rather than a class
                // reference.
                startActivity(new android.content.Intent().setClassName(this,
                        "com.seldevo.multishop.activity.ShoppingCartActivity"));
                break;
            default:
                break;
        }
    }

    /**
     * 商品大图: 点击大图关闭
     */
    private void showImagePreview() {
        if (shopInfo == null) {
            return;
        }
        // Declared final so the click listener below can dismiss this same popup.
        final ErrandUserPopupwindow popupwindow = new ErrandUserPopupwindow(this);
        ImageView ivPreview = (ImageView) popupwindow.getContentView().findViewById(R.id.iv_commodity_detail_pop_image);
        // Loads the same icon URL into the popup's larger image view.
        imageLoader.displayImage(shopInfo.getShopIcon(), ivPreview, MallApplication.options);
        // Clicking anywhere on the popup content closes it.
        popupwindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_DETAILS:
                // The empty state is cleared before the views are filled.
                emptyLoadSuccess();
                showCommodity((ShopInfoVo) success.getResultContent());
                break;
            case ADD_COMMODITY_COLLECT:
                // Set locally to 1 instead of reloading, so the next tap on the button sends
                // DEL_COMMODITY_COLLECT.
                shopInfo.setIsCollection(1);
                showCollect();
                showShortToast(getResourceString(R.string.lab_commodity_collect_success));
                break;
            case DEL_COMMODITY_COLLECT:
                // Set back to 0 so the next tap adds the product again.
                shopInfo.setIsCollection(0);
                showCollect();
                showShortToast(getResourceString(R.string.lab_commodity_collect_cancel));
                break;
            default:
                break;
        }
    }
}
