/*
 * Hosts a three-tab merchant page whose title-bar option button toggles whether the current user
 * has collected the merchant. initView builds the tab pages and picks the starting tab. onResume
 * requests the merchant detail each time the screen comes back, and the success callback caches it
 * in merchantDetail and sets the option icon from its collection flag. collectMerchant reads that
 * cached flag to choose between the collect and cancel requests, and their success handlers flip
 * the cached flag and the icon locally instead of fetching the detail again.
 */
package com.seldevo.multishop.multi_merchant.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseViewPagerActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.bean.MerchantDetailBean;
import com.seldevo.multishop.multi_merchant.fragment.MerchantDetailFragment;
import com.seldevo.multishop.multi_merchant.fragment.NoticeListFragment;
import com.seldevo.multishop.multi_merchant.fragment.ProductClassifyNewFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.seldevo.multishop.view.MyTitleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Map;

public class MerchantDetailNewActivity extends BaseViewPagerActivity {
    /**
     * Null until a detail request succeeds; collectMerchant does nothing while it is null, and its
     * collection flag alone decides which request the option button sends.
     */
    private MerchantDetailBean merchantDetail;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setOptionsImageResource(R.drawable.ic_merchant_collection_normal);
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectMerchant();
            }
        });
        setTitleText("店铺详情");
        // A limit of 3 is more than the two neighbours any page has among three tabs, so all three
        // fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(3);
        pagers.add(FragmentPagerItem.of("关于", MerchantDetailFragment.class));
        pagers.add(FragmentPagerItem.of("商品", ProductClassifyNewFragment.class));
        pagers.add(FragmentPagerItem.of("活动", NoticeListFragment.class));
        pagerItemAdapter.notifyDataSetChanged();
        // The starting tab comes from the value stored under currentItem, defaulting to 0; for
        // example 1 opens directly on the second tab.
        int currentItem = getInt("currentItem", 0);
        viewPager.setCurrentItem(currentItem);
        // Swipe-back is decided once, from the starting tab only: it is enabled when the page
        // opens on the first tab and disabled otherwise, and nothing in this class changes it on
        // later tab switches.
        if (currentItem == 0) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than once at creation refreshes the detail and the collection
        // icon every time the activity returns to the foreground.
        getShopDetail();
    }

    private void getShopDetail() {
        Map<String, Object> parameters = RequestAction.GET_SHOP_DETAIL.parameter.getParameters();
        // The shop id is read from the commodityId value, with 0 as the default; the user id is
        // added only when a user is logged in, so anonymous requests carry only the shop id.
        parameters.put("dianpuInfo.dianpuId", getInt("commodityId", 0));
        if (MallApplication.user != null)
            parameters.put("dianpuInfo.userId", MallApplication.user.getUserId());
        sendPostRequest(RequestAction.GET_SHOP_DETAIL);
    }

    private void collectMerchant() {
        if (merchantDetail != null && isLogin()) {
            RequestAction requestAction;
            // A flag of 0 sends the collect request; any other value sends the cancel request.
            if (merchantDetail.getIsCollection() == 0) {//未收藏
                requestAction = RequestAction.COLLECT_MERCHANT;
            } else {
                requestAction = RequestAction.COLLECT_MERCHANT_CANCEL;
            }
            Map<String, Object> parameters = requestAction.parameter.getParameters();
            parameters.put("dianpuCollection.dianpuId", merchantDetail.getDianpuId());
            parameters.put("dianpuCollection.userId", MallApplication.user.getUserId());
            sendPostRequest(requestAction);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_DETAIL:
                // The result is cast to MerchantDetailBean, and the icon follows the flag returned
                // by the server. Without a detail the icon stays as it is.
                merchantDetail = (MerchantDetailBean) success.getResultContent();
                if (merchantDetail == null)
                    break;
                if (merchantDetail.getIsCollection() == 0)
                    setOptionsImageResource(R.drawable.ic_merchant_collection_normal);
                else
                    setOptionsImageResource(R.drawable.ic_merchant_collection_checked);
                break;
            case COLLECT_MERCHANT:
                // The outcome is known, so the flag and icon are set locally without another
                // detail request; collectMerchant only sends this request once merchantDetail is
                // non-null.
                merchantDetail.setIsCollection(1);
                setOptionsImageResource(R.drawable.ic_merchant_collection_checked);
                break;
            case COLLECT_MERCHANT_CANCEL:
                merchantDetail.setIsCollection(0);
                setOptionsImageResource(R.drawable.ic_merchant_collection_normal);
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        // Only these three actions show the server message as a toast; failures of other actions
        // are left to the base class.
        switch (failure.getRequestAction()) {
            case GET_SHOP_DETAIL:
            case COLLECT_MERCHANT:
            case COLLECT_MERCHANT_CANCEL:
                showShortToast(failure.getMessage());
                break;
        }
    }

    @Override
    protected SmartTabLayout.TabProvider getCustomTabView() {
        return new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv_order_pager_tab = (TextView) inflate(R.layout.layout_general_pager_tab, container, false);
                // Positions 0 to 2 follow the order the pages were added in initView; a position
                // outside that range keeps the text of the inflated layout.
                switch (position) {
                    case 0:
                        tv_order_pager_tab.setText("关于");
                        break;
                    case 1:
                        tv_order_pager_tab.setText("商品");
                        break;
                    case 2:
                        tv_order_pager_tab.setText("活动");
                        break;
                }
                return tv_order_pager_tab;
            }
        };
    }
}
