/*
 * Main screen: a tabbed pager with home, search and nearby pages. The pages are added in initView
 * after the base class has set up viewPager, pagers and pagerItemAdapter. There is no toolbar and
 * swipe-back is off. getCustomTabView returns null, so no custom tab view is supplied.
 */
package com.seldevo.multishop.activity;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.fragment.MallIndexFragment;
import com.seldevo.multishop.fragment.QueryFragment;

/**
 * 主页: 首页、搜索、附近 三个页面
 */
public class MallIndexActivity extends BaseViewPagerActivity {

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mall_index);
    }

    @Override
    protected void initView() {
        // Must run first so viewPager, pagers and pagerItemAdapter exist before pages are added.
        super.initView();
        setSwipeBackEnable(false);
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        pagers.add(FragmentPagerItem.of("首页", MallIndexFragment.class));
        pagers.add(FragmentPagerItem.of("搜索", QueryFragment.class));
        pagers.add(FragmentPagerItem.of("附近", BdMapSearchActivity.class));
        // The adapter is told about the three pages only after all are in the list.
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return null;
    }
}
