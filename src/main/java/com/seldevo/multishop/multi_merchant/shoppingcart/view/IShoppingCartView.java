/*
 * Callbacks the shopping cart presenter drives: it pushes rows, totals, button states, checkbox
 * states and the settlement selection here and reads nothing back.
 */
package com.seldevo.multishop.multi_merchant.shoppingcart.view;

import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车界面: ShoppingCartPresenter 通过它更新界面
 */
public interface IShoppingCartView {

    /**
     * 显示查询到的购物车条目(已有列表时追加)
     */
    void showShoppingCarts(List<ShoppingCartVo> shoppingCarts);

    /**
     * 显示选中商品的合计金额和件数
     */
    void setTotalAndCount(double total, int count);

    /**
     * Enabled only while at least one row is checked.
     */
    void setEnableSettlementButton(boolean isEnable);

    /**
     * Receives View.VISIBLE or View.GONE from the presenter.
     */
    void setBottomLayoutVisibility(int visibility);

    /**
     * 用这些条目替换列表
     */
    void refreshShoppingCart(List<ShoppingCartVo> shoppingCarts);

    /**
     * 全选或全不选所有条目
     */
    void onChangeChooseAll(boolean isChecked);

    /**
     * 全选按钮的状态
     */
    void onChooseAll(boolean isChooseAll);

    /**
     * Called after the row is already deleted from the database, so the view only has to drop it
     * from its list.
     */
    void onDeleteOneShoppingCart(ShoppingCartVo shoppingCart);

    /**
     * 去结算: 选中的条目, 是否都属于同一个商家
     */
    void onSettlementCommodities(ArrayList<ShoppingCartVo> shoppingCartVos, boolean isCanSettlement);
}
