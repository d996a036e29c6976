/*
 * Sets up a ViewPager and its SmartTabLayout, backed by one FragmentPagerItems list. initView
 * creates and attaches an empty adapter and applies any custom tab provider. Subclasses fill
 * pagers, and initData links the tabs to the pager afterwards.
 */
package com.seldevo.multishop.activity.base;

import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.seldevo.multishop.R;

/**
 * 带 ViewPager 和 SmartTabLayout 的界面: 子类在 initView 中向 pagers 添加页面，然后通知 pagerItemAdapter
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    public ViewPager viewPager;
    protected SmartTabLayout smartTabLayout;
    protected FragmentPagerItems pagers;
    protected FragmentPagerItemAdapter pagerItemAdapter;

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.smart_tab_layout);
        pagers = new FragmentPagerItems(this);
        pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagers);
        viewPager.setAdapter(pagerItemAdapter);
        SmartTabLayout.TabProvider tabProvider = getCustomTabView();
        // The tab layout may be absent from the layout, and a null provider keeps the default
        // tabs.
        if (smartTabLayout != null && tabProvider != null) {
            smartTabLayout.setCustomTabView(tabProvider);
        }
    }

    /**
     * 页面加好后再把标签与 ViewPager 关联
     */
    @Override
    protected void initData() {
        // onCreate calls initData after initView, so pages added in an overriding initView exist
        // when the tabs are built from the pager here.
        if (smartTabLayout != null) {
            smartTabLayout.setViewPager(viewPager);
        }
    }

    /**
     * 自定义标签，返回 null 时使用默认标签
     */
    protected abstract SmartTabLayout.TabProvider getCustomTabView();
}
