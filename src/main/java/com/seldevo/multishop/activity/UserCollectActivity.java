/*
 * Shows the user's favorites in a two-tab pager: one page of favorite goods and one of favorite
 * shops, each its own fragment. initView fills the base class's page list and refreshes its
 * adapter. The tab provider builds each tab from a shared tab layout, labelled by page position.
 */
package com.seldevo.multishop.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.fragment.CommodityCollectFragment;
import com.seldevo.multishop.multi_merchant.fragment.MerchantCollectFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserCollectActivity extends BaseViewPagerActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_activity_user_commodity_collect);
        // A limit of 2 keeps the other page alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        pagers.add(FragmentPagerItem.of("商品", CommodityCollectFragment.class));
        pagers.add(FragmentPagerItem.of("店铺", MerchantCollectFragment.class));
        // The adapter is refreshed once, after both pages are added.
        pagerItemAdapter.notifyDataSetChanged();
    }


    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab, container, false);
                // Labels follow the page order: position 0 gets the goods title and position 1 the
                // shop title. Any other position keeps the layout's own text.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText("商品");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("店铺");
                        break;
                    default:
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_collect);
    }
}
