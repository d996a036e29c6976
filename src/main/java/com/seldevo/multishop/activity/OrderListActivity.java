/*
 * Shows the user's orders as five swipeable tabs on the pager from BaseViewPagerActivity, with one
 * fragment class per order state: unpaid, awaiting delivery, awaiting receipt, awaiting review and
 * finished. initView fills the inherited pagers list in that order, and that list order is the tab
 * order from left to right.
 */
package com.seldevo.multishop.activity;


import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.fragment.OrderListCompletedFragment;
import com.seldevo.multishop.fragment.OrderListWaitCommentFragment;
import com.seldevo.multishop.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.multishop.fragment.OrderListWaitPayFragment;
import com.seldevo.multishop.fragment.OrderListWaitReceiveFragment;

/**
 * 我的订单: 待付款、待发货、待收货、待评价、已完成
 */
public class OrderListActivity extends BaseViewPagerActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initView() {
        // The base initView runs first, and pagers and pagerItemAdapter are used straight after
        // it.
        super.initView();
        setTitleText(R.string.title_order_list);
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_unpaid), OrderListWaitPayFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_non_delivery), OrderListWaitDeliverGoodsFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_wait_receive), OrderListWaitReceiveFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_not_evaluated), OrderListWaitCommentFragment.class));
        pagers.add(FragmentPagerItem.of(getResourceString(R.string.tab_order_finished), OrderListCompletedFragment.class));
        // The pages are added after the adapter already exists, so the adapter must be told that
        // the data changed before it builds the five tabs.
        pagerItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        // Returning null supplies no custom tab provider.
        return null;
    }
}
