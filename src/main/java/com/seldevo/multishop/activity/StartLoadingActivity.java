/*
 * Shows the first-start guide as a pager of three fragment pages. It has no toolbar, no network
 * error page, no swipe-back and no custom tab views. SplashActivity opens it on the first start
 * only.
 */
package com.seldevo.multishop.activity;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.fragment.StartOneFragment;
import com.seldevo.multishop.fragment.StartThreeFragment;
import com.seldevo.multishop.fragment.StartTowFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class StartLoadingActivity extends BaseViewPagerActivity {

    @Override
    public boolean isEnableNetworkErrorPage() {
        return false;
    }

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // A limit of 3 covers every guide page, so none is dropped while paging.
        viewPager.setOffscreenPageLimit(3);
        pagers.add(FragmentPagerItem.of("loading_one", StartOneFragment.class));
        pagers.add(FragmentPagerItem.of("loading_tow", StartTowFragment.class));
        pagers.add(FragmentPagerItem.of("loading_three", StartThreeFragment.class));
        // The base adapter is notified once, after all three pages are in its list.
        pagerItemAdapter.notifyDataSetChanged();
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        // Null supplies no custom tab view, leaving tab handling to the base class.
        return null;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_start_loading);
    }
}
