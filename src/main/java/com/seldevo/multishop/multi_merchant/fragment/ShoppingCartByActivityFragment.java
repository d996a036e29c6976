/*
 * Shows the shopping cart as the view half of a presenter pair. ShoppingCartPresenter reads the
 * cart and works out totals, selection and settlement, then calls back the IShoppingCartView
 * methods here to update the list, the bottom bar and the choose-all box. Rows live in
 * ShoppingCartAdapter and are reloaded from ShoppingCartDBUtils on refresh and after an order
 * removes items. The event bus handlers rebuild the list when a cart item event arrives and delete
 * ordered items when an order confirmation arrives. A title-mode argument decides whether the
 * screen shows a back key and where the empty view's shopping button leads.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.OrderConfirmActivity;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.multi_merchant.adapter.ShoppingCartAdapter;
import com.seldevo.multishop.multi_merchant.shoppingcart.presenter.ShoppingCartPresenter;
import com.seldevo.multishop.multi_merchant.shoppingcart.view.IShoppingCartView;
import com.seldevo.multishop.utils.ActivityCollector;
import com.seldevo.multishop.utils.ShowShoppingNumberUtil;
import com.seldevo.multishop.view.MyTitleView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：购物车<br/>
 * 功能简述： 购物车列表
 */

public class ShoppingCartByActivityFragment extends BaseListFragment implements
    View.OnClickListener, IShoppingCartView {

  /**
   * 购物车的标题模式：无返回键
   */
  public static final int TITLE_MODE_SHOPPING_CART_NOT_BACK = 0;
  /**
   * 购物车的标题模式：有返回键
   */
  public static final int TITLE_MODE_SHOPPING_CART_HAVE_BACK = 1;

  /**
   * 购物车标题mode的Key
   */
  public static final String KEY_SHOPPING_CART_TITLE_MODE = "shopping_cart_title_mode";
  ///////////////////////////////////////////////////////////////////////////
  // 控件定义
  ///////////////////////////////////////////////////////////////////////////
  private RelativeLayout rlShoppingCartBottom;
  private CheckBox cbShoppingCartChooseAll;
  private TextView tvShoppingCartTotal;
  private Button btnShoppingCartSettlement;
  /**
   * Created in initData; the click, event and view callbacks all use it.
   */
  private ShoppingCartPresenter presenter;
  /**
   * Created on the first showShoppingCarts call and reused after that; most methods here
   * dereference it without a null check.
   */
  private ShoppingCartAdapter shoppingCartAdapter;
  /**
   * Sticky headers drawn from the adapter; they are invalidated when an event rebuilds the list.
   */
  private StickyRecyclerHeadersDecoration decoration;

  private void assignViews(View parentView) {
    rlShoppingCartBottom =
        (RelativeLayout) parentView.findViewById(R.id.rl_shopping_cart_bottom);
    cbShoppingCartChooseAll =
        (CheckBox) parentView.findViewById(R.id.cb_shopping_cart_choose_all);

    tvShoppingCartTotal = (TextView) parentView.findViewById(R.id.tv_shopping_cart_total);
    btnShoppingCartSettlement =
        (Button) parentView.findViewById(R.id.btn_shopping_cart_settlement);
    ViewGroup.LayoutParams layoutParams = cbShoppingCartChooseAll.getLayoutParams();
    // The choose-all box takes a fifth of the window width, for example 216px on a 1080px window.
    layoutParams.width = getWindowWidth() / 5;
    cbShoppingCartChooseAll.setLayoutParams(layoutParams);
  }

  @Override protected int getFragmentLayoutId() {
    return R.layout.fragment_shopping_cart;
  }

  @Override protected void initView(View parentView) {
    super.initView(parentView);
    setTitleText(R.string.title_shopping_cart);
    assignViews(parentView);
    ivEmptyViewIcon.setImageDrawable(
        parentActivity.getResources().getDrawable(R.drawable.ic_shopping_cart_null));
    btnEmptyViewToShopping.setVisibility(View.VISIBLE);
    tvEmptyViewHint.setText("购物车空空如也");
    // Hidden until showShoppingCarts or refreshShoppingCart finds the cart empty.
    recyclerView.getEmptyView().setVisibility(View.GONE); // 默认隐藏
    // A missing argument reads as 0, which is the no-back mode. Only the back-key mode calls
    // initData from here.
    if (getInt(KEY_SHOPPING_CART_TITLE_MODE, 0) == TITLE_MODE_SHOPPING_CART_NOT_BACK) {
      // 不带返回键
      setTitleMode(MyTitleView.TitleMode.NO_BACK_NORMAL);
      btnEmptyViewToShopping.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((BaseViewPagerActivity) parentActivity).viewPager.setCurrentItem(0);
        }
      });
    } else {
      // 带返回键
      setTitleMode(MyTitleView.TitleMode.NORMAL);
      initData();
      btnEmptyViewToShopping.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Closes every activity except home.
          ActivityCollector.finishAllExcludeHome();
        }
      });
    }
  }

  /**
   * Rows are drawn by the ShoppingCartAdapter passed to setAdapter, so the base-class item hooks
   * stay empty.
   */
  @Override protected BaseViewHolder getViewHolder(View itemView, int type) {
    return null;
  }

  @Override protected int getItemLayoutResId(int type) {
    return 0;
  }

  @Override protected void initItemData(BaseViewHolder holder, int position) {
  }

  @Override protected void initData() {
    presenter = new ShoppingCartPresenter(this);
    // Swipe refresh is switched off; onRefresh still reloads from the database when it is called.
    setEnableSwipeRefresh(false);
    cbShoppingCartChooseAll.setOnClickListener(this);
    btnShoppingCartSettlement.setOnClickListener(this);
    // shoppingCartAdapter is assigned only in showShoppingCarts, so that callback must have run
    // before the next line.
    presenter.queryAllShoppingCart();
    presenter.countCommodityTotal(shoppingCartAdapter.getAllData());
    presenter.isEnableSettlementButton(shoppingCartAdapter.getAllData());
    // The sticky headers need the adapter, so the decoration is built after the list has loaded.
    decoration = new StickyRecyclerHeadersDecoration(shoppingCartAdapter);
    addItemDecoration(decoration);
    emptyLoadSuccess();
  }


  @Override protected boolean isEnableLoadMore() {
    return false;
  }

  /**
   * Replaces the rows with every stored cart item and updates the cart count badge.
   */
  @Override public void onRefresh() {
    shoppingCartAdapter.clearData();
    shoppingCartAdapter.addAllData(ShoppingCartDBUtils.findAll());
    shoppingCartAdapter.notifyDataSetChanged();
    // 刷新购物车数量图标
    ShowShoppingNumberUtil.showNumber();
  }

  @Override public void onResume() {
    super.onResume();
    ShowShoppingNumberUtil.showNumber();
  }

  /**
   * 接受 ShoppingCartVo 事件
   *
   * @param shoppingCart 购物车条目
   */
  public void onEventMainThread(ShoppingCartVo shoppingCart) {
    // showShoppingCarts appends to an existing adapter, so the old rows are cleared first to avoid
    // duplicates.
    shoppingCartAdapter.getAllData().clear();

    presenter.queryAllShoppingCart();
    // The headers are recomputed because the set of rows may have changed.
    decoration.invalidateHeaders();
    presenter.countCommodityTotal(shoppingCartAdapter.getAllData());
    presenter.isEnableSettlementButton(shoppingCartAdapter.getAllData());
    ShowShoppingNumberUtil.showNumber();
  }

  /**
   * 接受 ConfirmOrderInfo 事件
   *
   * @param confirmOrderInfo 订单信息
   */
  public void onEventMainThread(ConfirmOrderInfo confirmOrderInfo) {
    // Each ordered line becomes a key of shop id, spec id and spec flag, and the matching stored
    // cart row is deleted; an order with two details deletes two rows. The list is then rebuilt
    // from the rows that remain.
    for (OrderDetailVo orderDetail : confirmOrderInfo.getOrderDetailList()) {
      ShoppingCartVo shoppingCart = new ShoppingCartVo();
      shoppingCart.setShopId(orderDetail.getShopId());
      shoppingCart.setSpecId(orderDetail.getShopSpecId());
      shoppingCart.setIsSpec(orderDetail.getIsGuge());
      ShoppingCartDBUtils.deleteOne(shoppingCart);
    }
    refreshShoppingCart(ShoppingCartDBUtils.findAll());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cb_shopping_cart_choose_all: // 点击 全选按钮
        // isChecked already holds the box's state after this click.
        presenter.chooseAll(cbShoppingCartChooseAll.isChecked(),
            shoppingCartAdapter.getAllData());
        break;
      case R.id.btn_shopping_cart_settlement:
        // 点击  结算按钮
        if (isLogin()) {
          presenter.getNeedSettlementCommodities(
              shoppingCartAdapter.getAllData()); // 结算商品时去订单
        }
        break;
      default:
        break;
    }
  }

  @Override public void showShoppingCarts(List<ShoppingCartVo> shoppingCarts) {
    // 设置条目
    if (shoppingCartAdapter == null) {
      shoppingCartAdapter = new ShoppingCartAdapter(shoppingCarts, presenter);
      setAdapter(shoppingCartAdapter);
    } else {
      shoppingCartAdapter.addAllData(shoppingCarts);
      shoppingCartAdapter.notifyDataSetChanged();
    }

    // 购物车无条目 就显示  无数据控件
    if (shoppingCarts == null || shoppingCarts.size() < 1) {
      recyclerView.getEmptyView().setVisibility(View.VISIBLE);
    } else {
      recyclerView.getEmptyView().setVisibility(View.GONE);
    }
  }

  @Override public void setTotalAndCount(double total, int count) {
    // With a count of 3 and a total of 12.5, the button shows the lab_account text followed by (3)
    // and the total shows 合计:￥12.5; a double such as 10 prints as 10.0.
    btnShoppingCartSettlement.setText(getResourceString(R.string.lab_account) + "(" + count + ")");
    tvShoppingCartTotal.setText("合计:￥" + total);
  }

  @Override public void setEnableSettlementButton(boolean isEnable) {
    // 设置结算按钮是否可用的
    btnShoppingCartSettlement.setEnabled(isEnable);
  }

  @Override public void setBottomLayoutVisibility(int visibility) {
    // 设置底部线性布局的是否显示
    rlShoppingCartBottom.setVisibility(visibility);
  }

  @Override public void refreshShoppingCart(List<ShoppingCartVo> shoppingCarts) {
    // A null list is treated as an empty cart. Once the rows change, the presenter updates
    // choose-all, then the total, then the settlement button.
    shoppingCartAdapter.clearData();

    if (shoppingCarts != null) {
      shoppingCartAdapter.addAllData(shoppingCarts);
    }

    shoppingCartAdapter.notifyDataSetChanged();
    presenter.changeChooseAll(shoppingCarts);
    presenter.countCommodityTotal(shoppingCartAdapter.getAllData());
    // 计算合计，得数量
    presenter.isEnableSettlementButton(shoppingCartAdapter.getAllData());

    if (shoppingCarts == null || shoppingCarts.size() < 1) {
      recyclerView.getEmptyView().setVisibility(View.VISIBLE);
    } else {
      recyclerView.getEmptyView().setVisibility(View.GONE);
    }

    // 刷新购物车数量图标
    ShowShoppingNumberUtil.showNumber();
  }

  @Override public void onChangeChooseAll(boolean isChecked) {
    // 执行 改变全选
    for (CheckBox checkCommodity : shoppingCartAdapter.getCheckCommodities()) {
      checkCommodity.setChecked(isChecked);
    }
  }

  @Override public void onChooseAll(boolean isChooseAll) {
    // 单选后改变 全选按钮
    cbShoppingCartChooseAll.setChecked(isChooseAll);
  }

  @Override public void onDeleteOneShoppingCart(ShoppingCartVo shoppingCart) {
    // 删除条目
    shoppingCartAdapter.remove(shoppingCartAdapter.getAllData(),shoppingCartAdapter.getAllData().indexOf(shoppingCart));
    ShowShoppingNumberUtil.showNumber();
  }

  @Override public void onSettlementCommodities(ArrayList<ShoppingCartVo> shoppingCartVos,
      boolean isCanSettlement) {
    // A null or empty selection asks the user to choose items. When isCanSettlement is false, the
    // user is told to pick goods from only one merchant. Otherwise the items go to
    // OrderConfirmActivity under the key shoppingCarts.
    if (shoppingCartVos != null && shoppingCartVos.size() >= 1) {
      // 不能跨商家结算
      if (!isCanSettlement) {
        showShortToast("只能选择一个商家的商品");
      } else {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("shoppingCarts", shoppingCartVos);
        startActivity(OrderConfirmActivity.class, bundle);
      }
    } else {
      showShortToast("请选择要结算的商品");
    }
  }
}
