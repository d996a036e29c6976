/*
 * Runs a search screen that looks for goods or shops by keyword and shows the hits in one paged
 * list, with hot words offered before the first search. Setup finds the views, wires the listeners
 * and asks for hot words. A hot-word tap or the confirm button reaches doSearch, which resets the
 * page and sends the request for the current searthType. onRequestSuccess clears the rows on page
 * 1 and appends the rest, and onRequestCompleted ends loading and redraws. searthType,
 * currentPageNum and the base class's data list are shared by every step, so the rows in data must
 * always match the current type.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.hot.bean.vo.HotWordVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.activity.MerchantDetailActivity;
import com.seldevo.multishop.multi_merchant.activity.MerchantSearchActivity;
import com.seldevo.multishop.multi_merchant.bean.MerchantListInfoBean;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.flowlayout.FlowLayout;
import com.seldevo.multishop.widget.popupwindow.SearthPopupWindow;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索
 */
public class CommoditySearchActivity extends BaseListActivity implements View.OnClickListener, TextWatcher {

    /**
     * These views stay null until assignViews runs from initView, so every listener set in
     * initData depends on that call having come first.
     */
    private LinearLayout llTitleBack;
    private EditText etSearchInputBox;
    private Button btnSearchConfirm;
    private FlowLayout flSearchHotWords;
    private TextView tv_search_merchant_key;//搜索商家
    private LinearLayout search_ly;
    private TextView search_text;
    private ImageView search_img;
    /**
     * TYPE_COMMODITY searches goods; any other value searches shops. It decides which request is
     * sent and how every row in data is cast, so the rows in data must all be of the type it names.
     */
    private int searthType = SearthPopupWindow.TYPE_COMMODITY;//默认商品
    /**
     * Built once in initView and reused on each open of the type picker; every open hands it a new
     * pick callback.
     */
    private SearthPopupWindow searthPopupWindow;
    /**
     * Page sent with every list request. doSearch sets it to 1, onLoadMore raises it and a failed
     * later page lowers it again. A reply that arrives while it is 1 is taken as a new search and
     * replaces the old rows.
     */
    private int currentPageNum = 1;

    @Override
    protected boolean isEnableToolBar() {
        // The base toolbar is switched off; the layout's ll_title_back closes the screen instead
        // (see onClick).
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_search);
    }

    /**
     * 装配控件
     */
    private void assignViews() {
        llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        etSearchInputBox = (EditText) findViewById(R.id.et_search_input_box);
        btnSearchConfirm = (Button) findViewById(R.id.btn_search_confirm);
        flSearchHotWords = (FlowLayout) findViewById(R.id.fl_search_hot_words);
        tv_search_merchant_key = (TextView) findViewById(R.id.tv_search_merchant_key);

        search_ly = (LinearLayout) findViewById(R.id.search_ly);
        search_text = (TextView) findViewById(R.id.search_text);
        search_img = (ImageView) findViewById(R.id.search_img);

    }


    @Override
    protected void initView() {
        super.initView();
        assignViews();
        // Pull-to-refresh is off, so new rows only come from doSearch or onLoadMore.
        setEnableSwipeRefresh(false);
        //隐藏列表
        recyclerView.setVisibility(View.GONE);
        // A 1dp divider, converted to pixels for this screen's density, goes between rows.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(DensityUtil.dip2px(this, 1f)).build());
        // The empty view is tied to the list and set to its loaded state at once, so nothing spins
        // before the first search.
        bindEmptyView(recyclerView);
        emptyLoadSuccess();

        searthPopupWindow = new SearthPopupWindow(this);

    }

    @Override
    protected void initData() {
        // The watcher keeps the confirm button enabled only while the box holds text (see
        // afterTextChanged).
        etSearchInputBox.addTextChangedListener(this);
        llTitleBack.setOnClickListener(this);
        btnSearchConfirm.setOnClickListener(this);
        tv_search_merchant_key.setOnClickListener(this);
        search_text.setOnClickListener(this);
        // The reply is handled in onRequestSuccess, which fills flSearchHotWords.
        getSearchHotWords();


    }

    /**
     * 搜索热词
     */
    private void getSearchHotWords() {
        sendPostRequest(RequestAction.GET_SEARCH_HOT_WORDS);
    }

    /**
     * 填充搜索热词
     *
     * @param hotWords
     */
    private void initSearchHotWords(List<HotWordVo> hotWords) {
        // A null or empty reply leaves the hot-word area blank.
        if (hotWords == null || hotWords.size() < 1) {
            return;
        }
        for (HotWordVo hotWord : hotWords) {
            // Each word gets its own inflated TextView; it is final so the click listener below
            // can read its text.
            final TextView tv_hot_word = (TextView) inflate(R.layout.layout_search_hot_word, null);
            tv_hot_word.setText(hotWord.getHotName());
            tv_hot_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word goes into the input box first, because both search requests read
                    // their keyword from the box.
                    etSearchInputBox.setText(tv_hot_word.getText());
                    doSearch();
                }
            });
            flSearchHotWords.addView(tv_hot_word);
        }

    }

    /**
     * 搜索
     */
    private void doSearch() {
        // The page is set to 1 before the request is built, so the request carries page 1 and its
        // reply replaces rows instead of appending to them.
        emptyLoading();
        onRefresh();
        currentPageNum = 1;
        if(searthType == SearthPopupWindow.TYPE_COMMODITY){
            getSearchCommodityList();
        }else{
            //搜索商铺
            getSearchStoreList();
        }
    }

    private void getSearchStoreList() {
        // Keyword, page and the position held in MallApplication.bdMapBean go into the shop-list
        // action's parameters before it is sent. A position of 0 also hides the distance in
        // initItemData.
        Map<String, Object> parameters =RequestAction.GET_SHOP_LIST_GRAGMENT.parameter.getParameters();
        parameters.put("pageNum",currentPageNum);
        parameters.put("dianpuInfo.dianpuName",etSearchInputBox.getText().toString());

        parameters.put("dianpuInfo.dianpuLon",MallApplication.bdMapBean.getLontitude());
        parameters.put("dianpuInfo.dianpuLat",MallApplication.bdMapBean.getLatitude());

        sendPostRequest(RequestAction.GET_SHOP_LIST_GRAGMENT);
    }

    /**
     * 获取搜索结果列表
     */
    private void getSearchCommodityList() {
        String keyword = etSearchInputBox.getText().toString();
        // A fresh signed map gets the keyword and page and is set on the action. onLoadMore comes
        // here too, so later pages use whatever text the box holds at that moment.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopName", keyword);
        params.put("pageNum", currentPageNum);

        RequestAction.GET_SEARCH_COMMODITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_SEARCH_COMMODITY_LIST);
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        super.onItemClick(parent, itemView, position);

        // position indexes data directly. The cast follows searthType, which holds because a type
        // change clears data.
        if(searthType==SearthPopupWindow.TYPE_COMMODITY){
            //跳转到商品详情
            ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("shopInfo.shopId", shopInfo.getShopId());
            startActivity(CommodityDetailActivity.class, bundle);
        }else{
            //跳转到商铺详情
            MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);

            Bundle bundle = new Bundle();
            // The shop id travels under the key commodityId, together with its name, to the detail
            // screen.
            bundle.putInt("commodityId", merchantListInfo.getDianpuId());
            bundle.putString("merchantName", merchantListInfo.getDianpuName());
            startActivity(MerchantDetailActivity.class, bundle);
        }

    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // The next page is asked for with the current type; if it fails, onRequestFailure steps
        // the number back.
        currentPageNum++;

        if(searthType==SearthPopupWindow.TYPE_COMMODITY){
            //商品
            getSearchCommodityList();
        }else{
            //商铺
            getSearchStoreList();
        }

    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        // One holder and one layout serve both types; initItemData shows one of the layout's two
        // sections.
        return new ListFontViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_commodity_item_list_mode;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ListFontViewHolder listFontViewHolder = (ListFontViewHolder) holder;

        // Each bind sets the visibility of both sections, because a recycled row may last have
        // shown the other type.
        if(searthType==SearthPopupWindow.TYPE_COMMODITY){
            //商品
            ShopInfoVo commodity = (ShopInfoVo) data.get(position);
            listFontViewHolder.commodity_searth_ly.setVisibility(View.VISIBLE);
            listFontViewHolder.stroe_searth_ly.setVisibility(View.GONE);
            //加载商品Icon
            imageLoader.displayImage(commodity.getShopIcon(), listFontViewHolder.ivCommodityIcon, MallApplication.options);
            listFontViewHolder.tvCommodityName.setText(commodity.getShopName());
            listFontViewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());//商品评分
            // The price is prefixed with the yuan sign.
            listFontViewHolder.tvCommodityPrice.setText("￥" + commodity.getShowPrice());
            listFontViewHolder.tv_commodity_comment_num.setText("(" + commodity.getShopPjNum() + ")");//评价人数
        }else{
            //商家
            MerchantListInfoBean merchantListInfo = (MerchantListInfoBean) data.get(position);

            // A null shop row is skipped and keeps whatever the recycled view last showed.
            if(merchantListInfo==null)return;


                listFontViewHolder.commodity_searth_ly.setVisibility(View.GONE);
                listFontViewHolder.stroe_searth_ly.setVisibility(View.VISIBLE);
                //加载商家logo
                imageLoader.displayImage("http://203.0.113.10:8081/" + merchantListInfo.getDianpuUrl(), listFontViewHolder.ivMerchantLogo, MallApplication.options);
                listFontViewHolder.tvMerchantName.setText(merchantListInfo.getDianpuName());
                listFontViewHolder.tvMerchantAddress.setText(merchantListInfo.getDianpuAddr());
                listFontViewHolder.tvCommodityCount.setText("已有" + merchantListInfo.getShopCount() + "款宝贝");
                listFontViewHolder.tvMerchantCollectCount.setText(merchantListInfo.getCollectionCount() + "人收藏");
                listFontViewHolder.tvMerchantTel.setText(merchantListInfo.getDianpuPhone());

                // The value is treated as metres. 1000 and above is shown in km, rounded half-up
                // to two places: 1500 gives 1.5 and "1.5km". Below 1000 the raw double is shown:
                // 850 gives "850.0m".
                double juli = merchantListInfo.getJuli();
                String juliStr;
                if (juli >= 1000) {
                    BigDecimal bigDecimal = new BigDecimal(juli / 1000);
                    double juli_ = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    juliStr = juli_ + "km";
                } else {
                    juliStr = juli + "m";
                }
                // A zero longitude or latitude is taken to mean no known position, so the distance
                // is hidden instead of shown.
                if( MallApplication.bdMapBean.getLontitude()==0 || MallApplication.bdMapBean.getLatitude()==0  ){
                    listFontViewHolder.tvMerchantDistance.setVisibility(View.GONE);
                }else{
                    listFontViewHolder.tvMerchantDistance.setVisibility(View.VISIBLE);
                    listFontViewHolder.tvMerchantDistance.setText(juliStr);
                }

        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // Replies are cast to the list type of each action. Rows reach the screen only when
        // onRequestCompleted calls notifyDataChange.
        switch (success.getRequestAction()) {

            case GET_SEARCH_HOT_WORDS:
                List<HotWordVo> hotWords = (List<HotWordVo>) success.getResultContent();
                initSearchHotWords(hotWords);
                // With the words in place, the empty view is hidden so they can show.
                goneEmptyView();
                break;

            case GET_SEARCH_COMMODITY_LIST:
                // Page 1 marks a new search, so the old rows go; later pages append.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                //隐藏热门搜索
                flSearchHotWords.setVisibility(View.GONE);
                //显示列表
                recyclerView.setVisibility(View.VISIBLE);
                List<ShopInfoVo> shopInfos = (List<ShopInfoVo>) success.getResultContent();
                data.addAll(shopInfos);

                break;
            case GET_SHOP_LIST_GRAGMENT:

                // Same handling as the goods list, only the row type differs.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                //隐藏热门搜索
                flSearchHotWords.setVisibility(View.GONE);
                //显示列表
                recyclerView.setVisibility(View.VISIBLE);
                List<MerchantListInfoBean> merchantList = (List<MerchantListInfoBean>) success.getResultContent();
                 data.addAll(merchantList);

                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // Only a hot-word failure shows a toast. List failures fall through to onRequestCompleted,
        // which still ends the loading state; a failed later page is asked for again.
        switch (failure.getRequestAction()) {
            case GET_SEARCH_HOT_WORDS:
                showShortToast(failure.getMessage());
                break;
            case GET_SEARCH_COMMODITY_LIST:
            case GET_SHOP_LIST_GRAGMENT:
                // Page 1 is never lowered, so a failed first search stays at 1.
                if (currentPageNum > 1) currentPageNum--;
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_SEARCH_COMMODITY_LIST:
            case GET_SHOP_LIST_GRAGMENT:
                // Ends the loading state begun in doSearch and redraws the list from data, which
                // onRequestSuccess only changed in memory.
                emptyLoadSuccess();
                notifyDataChange();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.search_text:
                // The arrow is turned while the picker is open; both the pick callback and the
                // dismiss listener turn it back.
                search_img.setRotation(180);
                searthPopupWindow.showAtLocation(search_text,new SearthPopupWindow.OnDismiss() {
                    @Override
                    public void OnDismissClick(int type) {
                        // Changing the type does not search again; it takes effect on the next
                        // search. The other type's rows are dropped, as they can't be shown as it.
                        if (type != searthType) clearAllData();
                        searthType = type;
                        // The label shows the chosen type, 商品 for goods and 商铺 for shops.
                        search_text.setText(searthType==SearthPopupWindow.TYPE_COMMODITY?"商品":"商铺");
                        search_img.setRotation(0);
                    }
                });
                // Turns the arrow back whenever the popup closes, whether or not a type was
                // picked.
                searthPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        search_img.setRotation(0);
                    }
                });
                break;
            case R.id.btn_search_confirm:
                // Clearing here empties the list at once, while the new search is still loading.
                clearAllData();
                doSearch();
                break;
            case R.id.tv_search_merchant_key:
                //搜索商家
                Bundle bundle = new Bundle();
                // The typed text is passed on to MerchantSearchActivity instead of being searched
                // here.
                bundle.putBoolean("isSearchList", true);
                bundle.putString("inputKey", etSearchInputBox.getText().toString());
                startActivity(MerchantSearchActivity.class, bundle);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm needs at least one character; hot-word taps skip this button.
        btnSearchConfirm.setEnabled(etSearchInputBox.length() > 0);
    }

    /**
     * Holds the views of both sections of the shared row layout. Every field is filled in
     * initItemView and chosen between in initItemData.
     */
    class ListFontViewHolder extends BaseViewHolder {
        //商品
        LinearLayout commodity_searth_ly;
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        RatingBar ratingCommodityScore;
        TextView tv_commodity_comment_num;

        //商家
        LinearLayout stroe_searth_ly;
        TextView tvMerchantName;//商家名字
        TextView tvMerchantCollectCount;//收藏人数
        ImageView ivMerchantLogo;//商家logo
        TextView tvMerchantAddress;
        TextView tvMerchantTel;//联系方式
        TextView tvCommodityCount;
        TextView tvMerchantDistance;//距离


        public ListFontViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            //商品
            commodity_searth_ly = (LinearLayout) itemView.findViewById(R.id.commodity_searth_ly);
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            ratingCommodityScore = (RatingBar) itemView.findViewById(R.id.rating_commodity_score);
            tv_commodity_comment_num = (TextView) itemView.findViewById(R.id.tv_commodity_comment_num);

            //商家
            stroe_searth_ly = (LinearLayout) itemView.findViewById(R.id.stroe_searth_ly);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            tvMerchantCollectCount = (TextView) itemView.findViewById(R.id.tv_merchant_collect_count);
            ivMerchantLogo = (ImageView) itemView.findViewById(R.id.iv_merchant_logo);
            tvMerchantAddress = (TextView) itemView.findViewById(R.id.tv_merchant_address);
            tvMerchantTel = (TextView) itemView.findViewById(R.id.tv_merchant_tel);
            tvCommodityCount = (TextView) itemView.findViewById(R.id.tv_commodity_count);
            tvMerchantDistance = (TextView) itemView.findViewById(R.id.tv_merchant_distance);

        }
    }
}
