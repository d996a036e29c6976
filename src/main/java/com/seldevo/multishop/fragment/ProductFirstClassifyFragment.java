/*
 * Renders the left-hand column of top-level product categories and forwards the sub-categories of
 * the chosen one over EventBus. Category lists arrive by a local broadcast, registered in initView
 * and unregistered in onDestroy. Each delivery rebuilds the rows, tags each row with its index and
 * selects the first. Tapping a row looks up its category by that tag and posts the non-empty child
 * list. The cart area opens the cart screen by class name, and the cart badge count is refreshed
 * on every resume.
 */
package com.seldevo.multishop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.multishop.fragment.base.BaseFragment;
import com.seldevo.multishop.utils.ShowShoppingNumberUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 页面：一级分类(分类页左侧)<br/>
 * 功能简述：收到分类集合的广播后列出一级分类; 点击一级分类时通过 EventBus 发送它的二级分类集合;
 * 底部的购物车显示购物车中的件数。
 */
public class ProductFirstClassifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Senders must use this exact action string and put a parcelable list extra named shopTypes.
     */
    public static final String ACTION_SHOP_TYPES = "com.seldevo.nyg.ProductFirstClassifyReceiver";
    /**
     * The cart screen is started by class name rather than by class reference.
     */
    private static final String SHOPPING_CART_ACTIVITY = "com.seldevo.multishop.activity.ShoppingCartActivity";

    private LinearLayout llFirstClassifyList;
    private List<ShopTypeVo> shopTypes = new ArrayList<>();
    private final List<TextView> typeViews = new ArrayList<>();
    /**
     * -1 means nothing is selected, as after an empty list.
     */
    private int currentIndex = -1;
    private final BroadcastReceiver shopTypesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ShopTypeVo> types = intent.getParcelableArrayListExtra("shopTypes");
            // A broadcast without the extra is ignored and the current rows stay.
            if (types != null) {
                showShopTypes(types);
            }
        }
    };

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_first_classify;
    }

    @Override
    protected void initView(View view) {
        llFirstClassifyList = (LinearLayout) view.findViewById(R.id.ll_first_classify_list);
        view.findViewById(R.id.fl_first_classify_cart).setOnClickListener(this);
        ShowShoppingNumberUtil.bind((TextView) view.findViewById(R.id.tv_shopping_cart_number));
        LocalBroadcastManager.getInstance(parentActivity)
                .registerReceiver(shopTypesReceiver, new IntentFilter(ACTION_SHOP_TYPES));
    }

    @Override
    public void onResume() {
        super.onResume();
        ShowShoppingNumberUtil.showNumber();
    }

    /**
     * 列出一级分类, 选中第一个(它的二级分类由分类页发送)
     */
    private void showShopTypes(List<ShopTypeVo> types) {
        // Kept so onClick can map a row's tag back to its category.
        shopTypes = types;
        // Both the old row views and their references are dropped so the indices stay aligned with
        // the new types.
        llFirstClassifyList.removeAllViews();
        typeViews.clear();
        for (int i = 0; i < types.size(); i++) {
            TextView tvType = (TextView) inflate(R.layout.item_first_classify, llFirstClassifyList, false);
            tvType.setText(types.get(i).getTypeName());
            // onClick reads this index tag, which matches the category's position in shopTypes.
            tvType.setTag(i);
            tvType.setOnClickListener(this);
            typeViews.add(tvType);
            llFirstClassifyList.addView(tvType);
        }
        // Selecting here posts no event.
        setCurrent(types.isEmpty() ? -1 : 0);
    }

    private void setCurrent(int index) {
        currentIndex = index;
        for (int i = 0; i < typeViews.size(); i++) {
            // At most one row is marked selected, and none when the index is -1.
            typeViews.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // The cart area and the category rows share this listener. Only rows carry an Integer tag,
        // so the cart check must come first.
        if (v.getId() == R.id.fl_first_classify_cart) {
            startActivity(new Intent().setClassName(parentActivity, SHOPPING_CART_ACTIVITY));
            return;
        }
        int index = (Integer) v.getTag();
        // Tapping the already selected row does nothing, so no duplicate event is posted.
        if (index == currentIndex) {
            return;
        }
        List<ShopTypeVo> sonShopTypes = shopTypes.get(index).getSonShopTypeList();
        // 二级分类页按第一个二级分类取商品, 所以只发送非空的集合
        if (sonShopTypes != null && !sonShopTypes.isEmpty()) {
            // A category with no sub-categories is not selected, so the highlight stays on the
            // previous row.
            setCurrent(index);
            EventBus.getDefault().post(sonShopTypes);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView, so no broadcast reaches the fragment after it is
        // destroyed.
        LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(shopTypesReceiver);
        super.onDestroy();
    }
}
