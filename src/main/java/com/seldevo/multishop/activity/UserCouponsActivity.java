/*
 * Builds its two pages in initView from the base pager's page list and adapter, then refreshes the
 * adapter once. It supplies a tab provider that inflates the shared tab layout for each tab and
 * labels it by position, using the same titles as the pages.
 */
package com.seldevo.multishop.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.fragment.CouponsSquareFragment;
import com.seldevo.multishop.fragment.UserCouponsFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 该页面主要功能为显示用户已拥有的优惠劵，及优惠劵广场
 * 包含两个Fragment
 */
public class UserCouponsActivity extends BaseViewPagerActivity{

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_coupons);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_user_coupons_activity);
        // A limit of 2 keeps the other tab's fragment alive while switching.
        viewPager.setOffscreenPageLimit(2);
        pagers.add(FragmentPagerItem.of("我的", UserCouponsFragment.class));
        pagers.add(FragmentPagerItem.of("发现", CouponsSquareFragment.class));
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView)inflate(R.layout.layout_general_pager_tab,container,false);
                // Position 0 gets the owned-coupons title and position 1 the discover title; any
                // other position keeps the layout's text.
                switch (position){
                    case 0:
                        tv_order_pager_tab.setText("我的");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("发现");
                    default:
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
