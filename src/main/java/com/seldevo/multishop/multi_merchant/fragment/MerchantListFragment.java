/*
 * Shows a paged list of shops with a header row of three filter popups (shop class, area and sort
 * order), or, when started as a search, a header-less list for one typed word. Each load writes
 * the page number and filter values into the shared GET_SHOP_LIST parameter map and posts it. The
 * base list class answers through onRequestSuccess, onRequestFailure and onRequestCompleted, which
 * clear, append or stop paging. The class and area popups exist only after the GET_SHOP_CLASSIFY
 * reply. The sort popup is built locally in list mode. The last header tapped decides which filter
 * a popup pick changes.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.activity.MerchantDetailNewActivity;
import com.seldevo.multishop.multi_merchant.adapter.MerchantOrderDistAdapter;
import com.seldevo.multishop.multi_merchant.adapter.MerchantOrderTypeAdapter;
import com.seldevo.multishop.multi_merchant.bean.MerchantListInfoBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderDistBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeListBean;
import com.seldevo.multishop.multi_merchant.popwindow.MerchantOrderPopup;
import com.seldevo.multishop.utils.com.john.util.LocationUtil;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List cells and paging state come from BaseListFragment; this class adds the filter header, the
 * request parameters and the reply handling.
 */
public class MerchantListFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rlTypeOrder;
    private RelativeLayout rlAreaOrder;
    private RelativeLayout rlDistanceOrder;
    private TextView tv_type_order;
    private TextView tv_area_order;
    private TextView tv_distance_order;
    private LinearLayout ll_merchant_list_top;
    /**
     * Built in onRequestSuccess from the classify reply, so it stays null until that reply
     * arrives; its header row gets a click listener at the same point.
     */
    private MerchantOrderPopup orderPopupForType;
    private MerchantOrderPopup orderPopupForDist;
    /**
     * Built in initScreenItem only in list mode; in search mode the header holding its trigger is
     * hidden.
     */
    private MerchantOrderPopup orderPopupForOther;

    /**
     * Sort choices shown by orderPopupForOther; each bean's typeId is the value sent as
     * dianpuInfo.index.
     */
    private List<MerchantOrderTypeBean> orderTypeBeans = new ArrayList<>();

    /**
     * The 1-based page sent as pageNum. onRefresh and reLoad set it to 1, and loadMore adds one
     * before each request.
     */
    private int currentPageNum = 1;
    private int currentTypeId;
    private int currentDistId;
    /**
     * Starts equal to the typeId of the pre-selected first sort bean, so the first request matches
     * the ticked row.
     */
    private int currentIndex = 2;//排序方式，默认

    /**
     * The search word, kept between pages. In list mode it stays null unless the String overload
     * is called, and getMerchantList only adds a name filter when it is set.
     */
    private String inputKey;
    /**
     * Chooses which request overload onRefresh, loadMore and reLoad use, and whether the header
     * row is hidden.
     */
    private boolean isSearchList;

    /**
     * Id of the last tapped header row; onItemClick reads it to tell which popup the pick came
     * from, so a tap must come before a pick.
     */
    private int viewId;

    class ViewHolder extends BaseViewHolder {
        TextView tvMerchantName;
        TextView tvMerchantCollectCount;
        ImageView ivMerchantLogo;
        TextView tvMerchantAddress;
        TextView tvMerchantTel;
        TextView tvCommodityCount;
        TextView tvMerchantDistance;
        TextView tv_merchant_huodong;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Looks up every cell view once, so initItemData can set them without more lookups.
         */
        @Override
        public void initItemView(View itemView) {
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tvMerchantCollectCount = (TextView) itemView.findViewById(R.id.tv_merchant_collect_count);
            ivMerchantLogo = (ImageView) itemView.findViewById(R.id.iv_merchant_logo);
            tvMerchantAddress = (TextView) itemView.findViewById(R.id.tv_merchant_address);
            tvMerchantTel = (TextView) itemView.findViewById(R.id.tv_merchant_tel);
            tvCommodityCount = (TextView) itemView.findViewById(R.id.tv_commodity_count);
            tvMerchantDistance = (TextView) itemView.findViewById(R.id.tv_merchant_distance);
            tv_merchant_huodong = (TextView) itemView.findViewById(R.id.tv_merchant_huodong);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_merchant_list;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // A null row is skipped, leaving the recycled cell showing whatever it last held.
        MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);
        if (merchantListInfo != null) {
            ViewHolder vh = (ViewHolder) holder;
            imageLoader.displayImage("http://203.0.113.10:8081/" + merchantListInfo.getDianpuUrl(), vh.ivMerchantLogo, MallApplication.options);
            vh.tvMerchantName.setText(merchantListInfo.getDianpuName());
            vh.tvMerchantAddress.setText(merchantListInfo.getDianpuAddr());
            vh.tvCommodityCount.setText("已有" + merchantListInfo.getShopCount() + "款宝贝");
            vh.tvMerchantCollectCount.setText(merchantListInfo.getCollectionCount() + "人收藏");
            vh.tvMerchantTel.setText(merchantListInfo.getDianpuPhone());
            // A campaign flag of 1 shows the activity label; any other value hides it, so recycled
            // cells do not keep an old label.
            if (merchantListInfo.getIsCampaign() == 1) {
                vh.tv_merchant_huodong.setVisibility(View.VISIBLE);
            } else {
                vh.tv_merchant_huodong.setVisibility(View.GONE);
            }
            double juli = merchantListInfo.getJuli();
            String distanceStr = null;
            // From 1000 up the distance becomes km rounded half-up to two places, e.g. 1534 gives
            // 1.534, then 1.53 and "1.53km"; below that the raw double is printed, e.g. 850.0
            // gives "850.0m".
            if (juli >= 1000) {
                BigDecimal bigDecimal = new BigDecimal(juli / 1000);
                distanceStr = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "km";
            } else {
                distanceStr = juli + "m";
            }

            // The distance is hidden when either stored coordinate is exactly 0.
            if (MallApplication.bdMapBean.getLontitude() != 0 && MallApplication.bdMapBean.getLatitude() != 0) {
                vh.tvMerchantDistance.setVisibility(View.VISIBLE);
                vh.tvMerchantDistance.setText(distanceStr);
            } else {
                vh.tvMerchantDistance.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_merchant_list;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        rlTypeOrder = (RelativeLayout) parentView.findViewById(R.id.rl_type_order);
        rlAreaOrder = (RelativeLayout) parentView.findViewById(R.id.rl_area_order);
        rlDistanceOrder = (RelativeLayout) parentView.findViewById(R.id.rl_distance_order);
        ll_merchant_list_top = (LinearLayout) parentView.findViewById(R.id.ll_merchant_list_top);
        ViewCompat.setElevation(ll_merchant_list_top, 5);

        tv_type_order = (TextView) parentView.findViewById(R.id.tv_type_order);
        tv_area_order = (TextView) parentView.findViewById(R.id.tv_area_order);
        tv_distance_order = (TextView) parentView.findViewById(R.id.tv_distance_order);

        // The divider is one hundredth of the window height, e.g. a 1920 px window gives a 19 px
        // line.
        int windowHeight = getWindowHeight();
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(parentActivity).
                size(windowHeight / 100).
                color(Color.parseColor("#E7E7E7")).
                build());
        // Read here, before BaseFragment calls initData, which loads the list once for either mode.
        isSearchList = getBoolean("isSearchList", false);

    }

    @Override
    protected void initData() {
        // Puts the list in its loading state before the first request; emptyLoadSuccess or
        // emptyLoadFailure in the reply handlers ends it.
        emptyLoading();
        // Only the sort header is wired here; the class and area headers are wired when the
        // classify reply arrives, after their popups exist.
        rlDistanceOrder.setOnClickListener(this);
        initScreenItem();
    }

    private void initScreenItem() {

        // Search mode hides the filter header and loads once for the word passed in the arguments,
        // with "" when none was given.
        if (isSearchList) {
            ll_merchant_list_top.setVisibility(View.GONE);
            inputKey = getString("inputKey", "");
            getMerchantList(inputKey);
        } else {
            // The classify request and the first list page go out together, so the list does not
            // wait for the filter choices.
            sendPostRequest(RequestAction.GET_SHOP_CLASSIFY);
            getMerchantList(currentTypeId, currentDistId, currentIndex);

            MerchantOrderTypeBean typeBean1 = new MerchantOrderTypeBean("默认排序");
            typeBean1.setIsSelected(true);
            typeBean1.setTypeId(2);

            MerchantOrderTypeBean typeBean2 = new MerchantOrderTypeBean("收藏最多");
            typeBean2.setTypeId(4);
            MerchantOrderTypeBean typeBean3 = new MerchantOrderTypeBean("评价最好");
            typeBean3.setTypeId(3);
            MerchantOrderTypeBean typeBean4 = new MerchantOrderTypeBean("离我最近");
            typeBean4.setTypeId(1);
            // Popup order differs from creation order: default (2), nearest (1), most collected
            // (4), best reviewed (3).
            orderTypeBeans.add(typeBean1);
            orderTypeBeans.add(typeBean4);
            orderTypeBeans.add(typeBean2);
            orderTypeBeans.add(typeBean3);
            orderPopupForOther = new MerchantOrderPopup(parentActivity, new MerchantOrderTypeAdapter(parentActivity, orderTypeBeans));
            orderPopupForOther.setOnItemClickListener(this);
            // Resets the window alpha to 1 on dismiss; setBgAlpha presumably dims it while the
            // popup is open.
            orderPopupForOther.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    orderPopupForOther.setBgAlpha(parentActivity.getWindow(), 1f);
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        // Saved so onItemClick, which comes from the shown popup's list, can apply the pick to the
        // matching header.
        viewId = v.getId();
        switch (viewId) {
            case R.id.rl_type_order:
                // The negative y offset of the header height places the popup over the header row
                // rather than below it.
                orderPopupForType.showAsDropDown(ll_merchant_list_top, 0, -ll_merchant_list_top.getHeight());
                break;
            case R.id.rl_area_order:
                orderPopupForDist.showAsDropDown(ll_merchant_list_top, 0, -ll_merchant_list_top.getHeight());
                break;
            case R.id.rl_distance_order:
                orderPopupForOther.showAsDropDown(ll_merchant_list_top, 0, -ll_merchant_list_top.getHeight());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every popup shares this listener, so the item's class tells whether a type-style or a
        // district bean was picked.
        Adapter adapter = parent.getAdapter();
        int count = adapter.getCount();
        Object item = adapter.getItem(position);
        MerchantOrderTypeBean orderTypeBean = null;
        MerchantOrderDistBean orderDistBean = null;
        if (item instanceof MerchantOrderTypeBean) {
            orderTypeBean = (MerchantOrderTypeBean) adapter.getItem(position);
            // Single selection: only the bean equal to the pick stays selected, so the popup shows
            // one tick next time.
            for (int i = 0; i < count; i++) {
                MerchantOrderTypeBean typeBean = (MerchantOrderTypeBean) adapter.getItem(i);
                typeBean.setIsSelected(orderTypeBean.equals(typeBean));
            }
        } else if (item instanceof MerchantOrderDistBean) {
            orderDistBean = (MerchantOrderDistBean) adapter.getItem(position);
            for (int i = 0; i < count; i++) {
                MerchantOrderDistBean distBean = (MerchantOrderDistBean) adapter.getItem(i);
                distBean.setIsSelected(orderDistBean.equals(distBean));
            }
        }
        // If the header id and the bean class disagree, the bean is null: the class and area
        // filters fall back to 0, which drops the key, and the sort order falls back to 4.
        switch (viewId) {
            case R.id.rl_type_order:
                tv_type_order.setText(orderTypeBean != null ? orderTypeBean.getTypeName() : null);
                currentTypeId = orderTypeBean != null ? orderTypeBean.getTypeId() : 0;
                orderPopupForType.dismiss();

                break;
            case R.id.rl_area_order:
                tv_area_order.setText(orderDistBean != null ? orderDistBean.getDistName() : null);
                currentDistId = orderDistBean != null ? orderDistBean.getDistId() : 0;
                orderPopupForDist.dismiss();

                break;
            case R.id.rl_distance_order:
                tv_distance_order.setText(orderTypeBean != null ? orderTypeBean.getTypeName() : null);
                // The type-style bean is reused for sorting, so its typeId becomes the index
                // parameter rather than a shop class.
                currentIndex = orderTypeBean != null ? orderTypeBean.getTypeId() : 4;
                orderPopupForOther.dismiss();

                break;
        }
        // Any new filter restarts at page 1 with load-more on again, as onRefresh does, so the
        // success handler clears the old rows.
        emptyLoading();
        onRefresh();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);
        MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);
        Bundle bundle = new Bundle();
        // The shop id travels under the key "commodityId", which is the name the detail screen
        // receives it by.
        bundle.putInt("commodityId", merchantListInfo.getDianpuId());
        bundle.putString("merchantName", merchantListInfo.getDianpuName());
        startActivity(MerchantDetailNewActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // The base refresh runs before the page reset and the request, as in
        // getMerchantList(String).
        super.onRefresh();
        currentPageNum = 1;
        if (isSearchList) {
            getMerchantList(inputKey);
        } else {
            getMerchantList(currentTypeId, currentDistId, currentIndex);
        }
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // The page moves on before the request is built, so the new pageNum is sent.
        currentPageNum++;
        if (isSearchList) {
            getMerchantList(inputKey);
        } else {
            getMerchantList(currentTypeId, currentDistId, currentIndex);
        }
    }

    private void getMerchantList(int typeId, int distId, int index) {
        // The map belongs to the shared request action and is reused across calls, so every
        // optional key is either set or removed; a key left alone would carry the last request's
        // filter over.
        Map<String, Object> parameters = RequestAction.GET_SHOP_LIST.parameter.getParameters();
        parameters.put("pageNum", currentPageNum);
        // Zero means no filter, so the key is removed rather than sent as 0.
        if (typeId != 0) {
            parameters.put("dianpuInfo.typeId", typeId);
        } else {
            parameters.remove("dianpuInfo.typeId");
        }
        if (distId != 0) {
            parameters.put("dianpuInfo.distId", distId);
        } else {
            parameters.remove("dianpuInfo.distId");
        }
        if (index != 0) {
            parameters.put("dianpuInfo.index", index);
        } else {
            parameters.remove("dianpuInfo.index");
        }
        // Only a word typed in this screen's own box joins its pages, so no earlier search stays.
        if (inputKey != null) {
            parameters.put("dianpuInfo.dianpuName", inputKey);
        } else {
            parameters.remove("dianpuInfo.dianpuName");
        }
        // The stored latitude and longitude pass through bd_encrypt; index 0 of the result is sent
        // as latitude and index 1 as longitude.
        double[] doubles = LocationUtil.bd_encrypt(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
        parameters.put("dianpuInfo.dianpuLon", doubles[1]);
        parameters.put("dianpuInfo.dianpuLat", doubles[0]);
        sendPostRequest(RequestAction.GET_SHOP_LIST);
    }

    public void getMerchantList(String inputKey) {
        // A new word starts over at page 1 through the base refresh; the same word, as from
        // loadMore or onRefresh, keeps the current page. For example, going from one word on page
        // 3 to another sends page 1.
        if (!inputKey.equals(this.inputKey)) {
            super.onRefresh();
            currentPageNum = 1;
        }
        // Stored before branching so later refresh and load-more calls reuse the word.
        this.inputKey = inputKey;
        if (!isSearchList) {
            // On the shop list the word pages with the screen's own class, area and order.
            getMerchantList(currentTypeId, currentDistId, currentIndex);
            return;
        }
        Map<String, Object> parameters = RequestAction.GET_SHOP_LIST.parameter.getParameters();
        parameters.put("pageNum", currentPageNum);
        parameters.put("dianpuInfo.dianpuName", inputKey);
        // A search is not narrowed by the filter of an earlier list.
        parameters.remove("dianpuInfo.typeId");
        parameters.remove("dianpuInfo.distId");
        parameters.remove("dianpuInfo.index");
        // Unlike the filter overload, search mode sends the stored coordinates without bd_encrypt.
        parameters.put("dianpuInfo.dianpuLon", MallApplication.bdMapBean.getLontitude());
        parameters.put("dianpuInfo.dianpuLat", MallApplication.bdMapBean.getLatitude());
        sendPostRequest(RequestAction.GET_SHOP_LIST);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case GET_SHOP_CLASSIFY:
                // The class and area headers become tappable only here, after their popups are
                // built just below.
                rlTypeOrder.setOnClickListener(this);
                rlAreaOrder.setOnClickListener(this);
                MerchantOrderTypeListBean orderTypeList = (MerchantOrderTypeListBean) success.getResultContent();
                List<MerchantOrderTypeBean> dianpuTypeList = orderTypeList.getDianpuTypeList();
                MerchantOrderTypeBean typeBean = new MerchantOrderTypeBean("全部");
                typeBean.setIsSelected(true);
                // An "all" entry is added first and pre-selected unless the first entry already
                // has typeId 0 or is named "全部"; the area list below follows the same rule with
                // "区域".
                if (dianpuTypeList.get(0).getTypeId() != 0 && !dianpuTypeList.get(0).getTypeName().equals("全部")) {
                    dianpuTypeList.add(0, typeBean);
                }
                orderPopupForType = new MerchantOrderPopup(parentActivity, new MerchantOrderTypeAdapter(parentActivity, dianpuTypeList));
                orderPopupForType.setOnItemClickListener(this);
                orderPopupForType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        orderPopupForType.setBgAlpha(parentActivity.getWindow(), 1f);
                    }
                });
                List<MerchantOrderDistBean> dianpuDistList = orderTypeList.getDianpuDistList();
                MerchantOrderDistBean distBean = new MerchantOrderDistBean("区域");
                distBean.setIsSelected(true);
                if (dianpuDistList.get(0).getDistId() != 0 && !dianpuDistList.get(0).getDistName().equals("区域")) {
                    dianpuDistList.add(0, distBean);
                }
                orderPopupForDist = new MerchantOrderPopup(parentActivity, new MerchantOrderDistAdapter(parentActivity, dianpuDistList));
                orderPopupForDist.setOnItemClickListener(this);
                orderPopupForDist.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        orderPopupForDist.setBgAlpha(parentActivity.getWindow(), 1f);
                    }
                });
                break;

            case GET_SHOP_LIST:
                // Page 1 replaces the rows and later pages append, so a refresh or new filter
                // clears the old list before the new rows arrive.
                if (currentPageNum <= 1) {
                    clearAllData();
                }
                List<MerchantListInfoBean> merchantList = (List<MerchantListInfoBean>) success.getResultContent();
                addAll(merchantList);
                emptyLoadSuccess();
                break;
        }
    }

    /**
     * Set as the reload button handler by name in onRequestFailure; it resets the page but, unlike
     * onRefresh, skips the base refresh.
     */
    @Override
    public void reLoad() {
        currentPageNum = 1;
        if (isSearchList) {
            getMerchantList(inputKey);
        } else {
            getMerchantList(currentTypeId, currentDistId, currentIndex);

        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        super.onRequestFailure(failure);
        switch (failure.getRequestAction()) {
            case GET_SHOP_LIST:
                // No more data on a later page stops load-more and shows its notice; on page 1 it
                // means no matches, so the list is emptied and the empty state is shown.
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    if (currentPageNum > 1) {
                        isMaxPage = true;
                        disableLoadMore("没有更多数据了");
                    } else {
                        clearAllData();
                    }
                    emptyLoadSuccess();
                } else {
                    // Other failures show the reload button, the failure state with its message,
                    // and a toast.
                    isMaxPage = false;
                    clickReloadButton(this, "reLoad");
                    emptyLoadFailure(failure.getMessage(), "请重试");
                    showShortToast(failure.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        super.onRequestCompleted(complete);
        switch (complete.getRequestAction()) {
            case GET_SHOP_LIST:
                // Runs after either a success or a failure of the list request, so the adapter is
                // told once per request.
                notifyDataChange();
                break;
        }
    }
}
