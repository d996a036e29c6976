package com.seldevo.multishop.activity;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;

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
        super.initView();
        setSwipeBackEnable(false);
        viewPager.setOffscreenPageLimit(3);
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return null;
    }
}
