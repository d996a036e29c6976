/*
 * Pop-up sheet for choosing a spec and a count of one goods item and putting it into the shopping
 * cart. The constructor inflates the layout and initView fills it: spec chips go into a
 * FlowLayout, and choosing one, by tap or by the default pick, records currentSpec and resets the
 * price, the stock, the count's maximum and the count to 1. The confirm button runs
 * addToShoppingCart, which checks the spec and the stock through ShoppingCartDBUtils and saves the
 * entry. It then posts the cart total on EventBus and in a local broadcast before dismissing.
 * getIsGuige() == -1 marks goods without specs, which use the goods' own price and stock
 * throughout.
 */
package com.seldevo.multishop.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopSpecVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.utils.ShowShoppingNumberUtil;
import com.seldevo.multishop.view.CommodityCountEditText;
import com.seldevo.multishop.view.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择规格和数量并加入购物车。加入后: 购物车(ShoppingCartDBUtils)中保存条目, EventBus 发送该条目,
 * 本地广播 "addCartAnimByCan" 带上条目(newShoppingCart, 数量为购物车中的总数)和规格(newShoppingSpec)。
 */
public class CommoditySpecPopupWindow extends PopupWindow {

    /**
     * Action of the local broadcast sent after a successful add, with the extras newShoppingCart
     * and newShoppingSpec.
     */
    public static final String ACTION_ADD_CART = "addCartAnimByCan";

    private final Context context;
    private final ShopInfoVo shopInfo;
    /**
     * Two fixed decimals: 12.5 shows as 12.50 and 3 as 3.00.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One chip per spec, in the order of getShopSpecList, so index i in both lists is the same
     * spec; the default pick relies on this.
     */
    private final List<TextView> specViews = new ArrayList<>();
    /**
     * Null until a spec is chosen; addToShoppingCart ignores it for goods without specs.
     */
    private ShopSpecVo currentSpec;
    private TextView tvPrice;
    private TextView tvStock;
    private CommodityCountEditText ccetCount;

    public CommoditySpecPopupWindow(Context context, ShopInfoVo shopInfo) {
        super(context);
        this.context = context;
        this.shopInfo = shopInfo;
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_commodity_spec, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as the count box; with outside touch on, a
        // tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        initView(popView);
    }

    private void initView(View popView) {
        ImageLoader.getInstance().displayImage(shopInfo.getShopIcon(),
                (ImageView) popView.findViewById(R.id.iv_spec_commodity_icon), MallApplication.options);
        ((TextView) popView.findViewById(R.id.tv_spec_commodity_name)).setText(shopInfo.getShopName());
        tvPrice = (TextView) popView.findViewById(R.id.tv_spec_commodity_price);
        tvStock = (TextView) popView.findViewById(R.id.tv_spec_commodity_stock);
        ccetCount = (CommodityCountEditText) popView.findViewById(R.id.ccet_spec_count);
        FlowLayout flSpecs = (FlowLayout) popView.findViewById(R.id.fl_spec_list);
        List<ShopSpecVo> specs = shopInfo.getShopSpecList();
        // Chips are built only when the goods has specs and the list is non-null; otherwise the
        // spec title and list are hidden.
        if (shopInfo.getIsGuige() != -1 && specs != null) {
            for (final ShopSpecVo spec : specs) {
                final TextView tvSpec = (TextView) LayoutInflater.from(context).inflate(R.layout.item_commodity_spec, flSpecs, false);
                tvSpec.setText(spec.getSpecName());
                // Each listener captures its own spec and chip, so a tap selects exactly that
                // pair.
                tvSpec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseSpec(spec, tvSpec);
                    }
                });
                specViews.add(tvSpec);
                flSpecs.addView(tvSpec);
            }
        } else {
            popView.findViewById(R.id.tv_spec_title).setVisibility(View.GONE);
            flSpecs.setVisibility(View.GONE);
        }
        // 有规格时默认选中第一个有库存的规格
        if (!specViews.isEmpty()) {
            // Stocks [0, 0, 5] pick index 2; if every stock is 0, first stays 0 and the first spec
            // is chosen anyway.
            int first = 0;
            for (int i = 0; i < specs.size(); i++) {
                if (specs.get(i).getSpecNum() > 0) {
                    first = i;
                    break;
                }
            }
            // specViews is non-empty only when chips were built, so specs is non-null here and
            // both lists line up.
            chooseSpec(specs.get(first), specViews.get(first));
        } else {
            // Goods without specs show the goods' own price and stock once, at open.
            showPriceAndStock(shopInfo.getShowPrice(), shopInfo.getShopStock());
        }
        popView.findViewById(R.id.tv_spec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnConfirm = (Button) popView.findViewById(R.id.btn_spec_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShoppingCart();
            }
        });
    }

    private void chooseSpec(ShopSpecVo spec, TextView chosen) {
        currentSpec = spec;
        for (TextView tvSpec : specViews) {
            // Single choice: only the chosen chip ends up selected.
            tvSpec.setSelected(tvSpec == chosen);
        }
        showPriceAndStock(spec.getSpecPrice(), spec.getSpecNum());
    }

    private void showPriceAndStock(double price, int stock) {
        tvPrice.setText("￥" + decimalFormat.format(price));
        tvStock.setText(context.getString(R.string.lab_commodity_stock, stock));
        // Each new choice caps the count at that spec's stock and resets it to 1.
        ccetCount.setCommodityMaxCount(stock);
        ccetCount.setCommodityCount(1);
    }

    private void addToShoppingCart() {
        int count = ccetCount.getCommodityCount();
        // For goods without specs the entry carries no spec, even if currentSpec was somehow set.
        ShopSpecVo spec = shopInfo.getIsGuige() == -1 ? null : currentSpec;
        // Goods marked as having specs but with no chip chosen, such as a null spec list, are
        // refused with a prompt to choose one.
        if (shopInfo.getIsGuige() != -1 && spec == null) {
            Toast.makeText(context, R.string.lab_choose_spec, Toast.LENGTH_SHORT).show();
            return;
        }
        // canAdd decides with the chosen count; nothing is saved when it refuses.
        if (!ShoppingCartDBUtils.canAdd(shopInfo, spec, count)) {
            Toast.makeText(context, "添加商品超出库存", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved entry carries just the count picked now.
        ShoppingCartVo shoppingCart = newShoppingCart(spec, count);
        ShoppingCartDBUtils.saveOne(shoppingCart);
        // 广播中的数量是购物车中这件商品(规格)的总数
        ShoppingCartVo total = newShoppingCart(spec, ShoppingCartDBUtils.shopCartNumber(shopInfo.getShopId(),
                spec == null ? ShoppingCartDBUtils.NO_SPEC : spec.getSpecId()));
        // EventBus subscribers and the broadcast receive the total entry, not the freshly saved
        // one; with 2 already in the cart and 3 added, they see 5.
        EventBus.getDefault().post(total);
        Intent intent = new Intent(ACTION_ADD_CART);
        intent.putExtra("newShoppingCart", total);
        // newShoppingSpec is null for goods without specs.
        intent.putExtra("newShoppingSpec", spec);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ShowShoppingNumberUtil.showNumber();
        Toast.makeText(context, R.string.lab_add_cart_success, Toast.LENGTH_SHORT).show();
        // Only success dismisses; both refusals above leave the sheet open for another try.
        dismiss();
    }

    /**
     * Builds a cart entry: isSpec -1 with the goods' price, deduction price and stock when spec is
     * null, or isSpec 0 with the spec's id, name and figures otherwise. New entries start checked.
     */
    private ShoppingCartVo newShoppingCart(ShopSpecVo spec, int count) {
        ShoppingCartVo shoppingCart = new ShoppingCartVo();
        if (spec == null) {
            shoppingCart.setIsSpec(-1);
            shoppingCart.setPrice(shopInfo.getShowPrice());
            shoppingCart.setDiKouPrice(shopInfo.getDikouPrice());
            shoppingCart.setShopStock(shopInfo.getShopStock());
        } else {
            shoppingCart.setIsSpec(0);
            shoppingCart.setSpecId(spec.getSpecId());
            shoppingCart.setSpecName(spec.getSpecName());
            shoppingCart.setPrice(spec.getSpecPrice());
            shoppingCart.setDiKouPrice(spec.getDikouPrice());
            shoppingCart.setShopStock(spec.getSpecNum());
        }
        shoppingCart.setShopId(shopInfo.getShopId());
        shoppingCart.setShopName(shopInfo.getShopName());
        shoppingCart.setShopIcon(shopInfo.getShopIcon());
        shoppingCart.setShopNum(count);
        shoppingCart.setIsChecked(true);
        shoppingCart.setMerchantOf(shopInfo);
        return shoppingCart;
    }

    /**
     * 显示在 parent 上, windowFlags 加到弹窗的窗口上(例如 FLAG_DIM_BEHIND 使背景变暗)
     */
    public void showAtLocation(View parent, int gravity, int x, int y, int windowFlags) {
        // The window must be shown first: only then is the content's root view attached with
        // WindowManager.LayoutParams, and the instanceof check below skips the change otherwise.
        super.showAtLocation(parent, gravity, x, y);
        View container = getContentView().getRootView();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Passing 0 shows the window as plain PopupWindow.showAtLocation would.
        if (windowFlags != 0 && params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
            // OR keeps the window's existing flags; dimAmount 0.4f sets how dark FLAG_DIM_BEHIND
            // makes the area behind, on a scale from 0 (none) to 1 (black).
            windowParams.flags |= windowFlags;
            windowParams.dimAmount = 0.4f;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, windowParams);
        }
    }
}
