/*
 * Keeps the shopping cart screen in step with the cart database and the check state of its rows.
 * queryAllShoppingCart loads every row, records per view the list the view holds, shows the rows
 * and syncs the bottom bar and the select-all box. The select-all, delete and settlement paths
 * each recompute the total, the count, the button state and the select-all state from the rows'
 * isChecked flags. State shared across instances is the static SHOWN map keyed by view.
 */
package com.seldevo.multishop.multi_merchant.shoppingcart.presenter;

import android.view.View;

import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.multi_merchant.shoppingcart.view.IShoppingCartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 购物车: 查询、选中、合计、删除和结算
 */
public class ShoppingCartPresenter {

    /**
     * 每个界面第一次拿到的列表(它的适配器的数据)。界面把查询结果追加到适配器中，
     * 所以再次查询时先把它清空，同一界面的多个 Presenter 共用它。
     */
    private static final Map<IShoppingCartView, List<ShoppingCartVo>> SHOWN = new WeakHashMap<>();

    /**
     * The screen this presenter updates; it is also the key into SHOWN.
     */
    private IShoppingCartView view;

    public ShoppingCartPresenter(IShoppingCartView view) {
        this.view = view;
    }

    /**
     * 查询数据库中的全部条目并显示
     */
    public void queryAllShoppingCart() {
        List<ShoppingCartVo> shoppingCarts = ShoppingCartDBUtils.findAll();
        List<ShoppingCartVo> shown = SHOWN.get(view);
        // The first query for a view records this list, and later queries empty that recorded list
        // before handing over new rows, so a view that appends to it does not end up with
        // duplicate rows.
        if (shown == null) {
            SHOWN.put(view, shoppingCarts);
        } else {
            shown.clear();
        }
        view.showShoppingCarts(shoppingCarts);
        // The bottom bar holding the total and the settlement button is hidden whenever the cart
        // is empty.
        view.setBottomLayoutVisibility(shoppingCarts.isEmpty() ? View.GONE : View.VISIBLE);
        isChoiceAll(shoppingCarts);
    }

    /**
     * 合计选中条目的金额(单价 × 数量)和件数
     */
    public void countCommodityTotal(List<ShoppingCartVo> shoppingCarts) {
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        if (shoppingCarts != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                if (shoppingCart.getIsChecked()) {
                    // BigDecimal.valueOf keeps the double's decimal form, so a price of 19.9 times
                    // 3 gives exactly 59.7. The count adds up quantities, not rows: rows with 2
                    // and 3 items count as 5.
                    total = total.add(BigDecimal.valueOf(shoppingCart.getPrice()).multiply(BigDecimal.valueOf(shoppingCart.getShopNum())));
                    count += shoppingCart.getShopNum();
                }
            }
        }
        // Rounded half-up to two places only at the end, so a total of 10.005 becomes 10.01.
        view.setTotalAndCount(total.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), count);
    }

    /**
     * 有选中的条目时才能结算
     */
    public void isEnableSettlementButton(List<ShoppingCartVo> shoppingCarts) {
        boolean isEnable = false;
        if (shoppingCarts != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                // A single checked row is enough to enable the button; a null or empty list leaves
                // it disabled.
                isEnable |= shoppingCart.getIsChecked();
            }
        }
        view.setEnableSettlementButton(isEnable);
    }

    /**
     * 点击全选按钮: 所有条目选中或取消
     */
    public void chooseAll(boolean isChecked, List<ShoppingCartVo> shoppingCarts) {
        if (shoppingCarts != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                shoppingCart.setIsChecked(isChecked);
            }
        }
        // The totals and the button are recomputed after the flags change, because both read the
        // flags that were just set.
        view.onChangeChooseAll(isChecked);
        countCommodityTotal(shoppingCarts);
        isEnableSettlementButton(shoppingCarts);
    }

    /**
     * 列表重新加载后同步全选按钮
     */
    public void changeChooseAll(List<ShoppingCartVo> shoppingCarts) {
        isChoiceAll(shoppingCarts);
    }

    /**
     * 条目全部选中时全选按钮选中
     */
    public void isChoiceAll(List<ShoppingCartVo> shoppingCarts) {
        // Starts false for a null or empty list so that an empty cart never shows select-all; each
        // unchecked row then clears it.
        boolean isChooseAll = shoppingCarts != null && !shoppingCarts.isEmpty();
        if (shoppingCarts != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                isChooseAll &= shoppingCart.getIsChecked();
            }
        }
        view.onChooseAll(isChooseAll);
    }

    /**
     * 删除一个条目，重新合计
     */
    public void deleteOneShoppingCart(ShoppingCartVo shoppingCart) {
        ShoppingCartDBUtils.deleteOne(shoppingCart);
        view.onDeleteOneShoppingCart(shoppingCart);
        // The recount works on the list recorded for this view by queryAllShoppingCart. If no
        // query has run for this view, or that list is now empty, the view gets an empty list and
        // the bottom bar is hidden.
        List<ShoppingCartVo> shown = SHOWN.get(view);
        if (shown == null || shown.isEmpty()) {
            view.refreshShoppingCart(new ArrayList<ShoppingCartVo>());
            view.setBottomLayoutVisibility(View.GONE);
        } else {
            isChoiceAll(shown);
            countCommodityTotal(shown);
            isEnableSettlementButton(shown);
        }
    }

    /**
     * 结算选中的条目; 只能结算同一个商家的商品
     */
    public void getNeedSettlementCommodities(List<ShoppingCartVo> shoppingCarts) {
        ArrayList<ShoppingCartVo> selected = new ArrayList<>();
        boolean isCanSettlement = true;
        if (shoppingCarts != null) {
            for (ShoppingCartVo shoppingCart : shoppingCarts) {
                if (shoppingCart.getIsChecked()) {
                    // Every checked row is compared with the first checked row's merchant. A
                    // mismatch clears the flag but collection goes on: merchants 5, 5 and 7 give
                    // three rows and false, and no checked rows give an empty list and true.
                    if (!selected.isEmpty() && selected.get(0).getMerchantId() != shoppingCart.getMerchantId()) {
                        isCanSettlement = false;
                    }
                    selected.add(shoppingCart);
                }
            }
        }
        view.onSettlementCommodities(selected, isCanSettlement);
    }
}
