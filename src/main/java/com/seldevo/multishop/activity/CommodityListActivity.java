/*
 * Shows a paged, sortable commodity list that can switch between one commodity per row (list mode)
 * and two per row (field mode). initView reads the type filter and the saved mode, and initData
 * starts the first load. Every load or sort change goes reLoad → onRefresh → requestData, which
 * resets the page to 1, and getCommodityList then posts GET_COMMODITY_LIST with the filter, page
 * and sort key. onRequestSuccess replaces the data on page 1 and appends it on later pages;
 * onLoadMore asks for the next page. The field commodity_display_font drives the item layout, the
 * holder type, the row count and the binding, so onCheckedChanged resets the adapter after it
 * changes the mode.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

public class CommodityListActivity extends BaseListActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Display modes, saved in shared preferences under "commodity_display_font"; FIELD packs two
     * commodities into each row.
     */
    public static final int DISPLAY_FONT_LIST = 0;
    public static final int DISPLAY_FONT_FIELD = 1;
    /**
     * Sort keys sent as "shopInfo.index"; the price tab switches between PRICE_ASC and PRICE_DESC.
     */
    public static final String SORT_COMMODITY_PUB = "pub";
    public static final String SORT_COMMODITY_SALE = "sale";
    public static final String SORT_COMMODITY_PRICE_ASC = "priceAsc";
    public static final String SORT_COMMODITY_PRICE_DESC = "priceDesc";
    public static final String SORT_COMMODITY_HPLV = "hpLv";
    private LinearLayout ll_index_search;
    private LinearLayout ll_title_back;
    private TextView tvCommodityListTabNewest;
    private TextView tvCommodityListTabSalesVolume;
    private LinearLayout llCommodityListTabPrice;
    private ImageView ivCommodityPriceMark;
    private TextView tvCommodityListTabComment;
    private CheckBox cb_commodity_switch_font;
    private LinearLayout tab_title;

    private int shopTypeId;

    /**
     * Only one of these decorations is attached at a time; initData attaches one and
     * onCheckedChanged swaps them.
     */
    private HorizontalDividerItemDecoration fieldModeDriver;
    private HorizontalDividerItemDecoration listModeDriver;
    /**
     * The field divider height is 3dp, converted to pixels in initView; the list divider height of
     * 2 is passed to size() with no conversion.
     */
    private int diverHeightFieldMode;
    private int diverHeightListMode = 2;

    /**
     * The current display mode, read by getItemLayoutResId, getViewHolder, getCount and
     * initItemData.
     */
    private int commodity_display_font;

    /**
     * Page for the current request; requestData sets it to 1, onLoadMore raises it, and a failed
     * later page lowers it again.
     */
    private int currentPageNum = 1;
    private String currentSort = SORT_COMMODITY_PUB;

    /**
     * The last bound adapter position and item view, which onCheckedChanged uses to estimate where
     * to scroll after a mode switch.
     */
    private int currentPosition;
    private View itemView;
    /**
     * A value of 0 filters by shop type id and 1 by "merchantId"; any other value sends neither
     * filter.
     */
    private int merchant;

    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    private void assignViews() {
        ll_index_search = (LinearLayout) findViewById(R.id.ll_index_search);
        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
        cb_commodity_switch_font = (CheckBox) findViewById(R.id.cb_commodity_switch_font);
        ll_index_search.setOnClickListener(this);
        ll_title_back.setOnClickListener(this);
        tvCommodityListTabNewest = (TextView) findViewById(R.id.tv_commodity_list_tab_newest);
        tvCommodityListTabSalesVolume = (TextView) findViewById(R.id.tv_commodity_list_tab_sales_volume);
        llCommodityListTabPrice = (LinearLayout) findViewById(R.id.ll_commodity_list_tab_price);
        ivCommodityPriceMark = (ImageView) findViewById(R.id.iv_commodity_price_mark);
        tvCommodityListTabComment = (TextView) findViewById(R.id.tv_commodity_list_tab_comment);
        tab_title = (LinearLayout) findViewById(R.id.tab_title);
        tvCommodityListTabNewest.setOnClickListener(this);
        tvCommodityListTabSalesVolume.setOnClickListener(this);
        llCommodityListTabPrice.setOnClickListener(this);
        tvCommodityListTabComment.setOnClickListener(this);

        // The newest tab starts out selected to match the initial sort, SORT_COMMODITY_PUB.
        tvCommodityListTabNewest.setSelected(true);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_commodity_list);
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
        shopTypeId = getInt("shopInfo.typeId", 0);
        diverHeightFieldMode = DensityUtil.dip2px(this, 3.0F);
        // Falls back to list mode when no mode has been saved.
        commodity_display_font = sharedPreferencesUtils.getInt("commodity_display_font", DISPLAY_FONT_LIST);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // One builder is reused, and each build() comes right after its own size(), so each
        // decoration takes the height set just before it.
        fieldModeDriver = builder.color(getResourceColor(R.color.light_gray)).size(diverHeightFieldMode).build();
        listModeDriver = builder.color(getResourceColor(R.color.light_gray)).size(diverHeightListMode).build();
    }

    @Override
    protected void initData() {
        merchant = getInt("merchantType", 0);
        reLoad();
        // The decoration and checkbox state follow the saved mode. The listener is set only
        // afterwards, so this setChecked does not trigger onCheckedChanged, which would swap
        // decorations and save the mode again.
        if (commodity_display_font == DISPLAY_FONT_FIELD) {
            addItemDecoration(fieldModeDriver);
            cb_commodity_switch_font.setChecked(true);
        } else {
            addItemDecoration(listModeDriver);
            cb_commodity_switch_font.setChecked(false);
        }
        cb_commodity_switch_font.setOnCheckedChangeListener(this);
    }

    private void getCommodityList() {
        Map<String, Object> params = SignUtils.getParameters();
        // merchant picks which filter key is sent; e.g. merchant 1 sends "shopInfo.dianpuId" and
        // no type id.
        if (merchant == 0) {
            params.put("shopInfo.typeId", shopTypeId);
        } else if (merchant == 1) {
            params.put("shopInfo.dianpuId", getInt("merchantId", 0));
        }
        params.put("pageNum", currentPageNum);
        params.put("shopInfo.index", currentSort);
        // The parameters are stored on the shared enum constant, so each call replaces those of
        // the last one.
        RequestAction.GET_COMMODITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COMMODITY_LIST);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        BaseViewHolder holder = null;

        // An unknown mode falls back to the list holder, matching the list layout that
        // getItemLayoutResId returns by default.
        switch (commodity_display_font) {
            case DISPLAY_FONT_LIST:
                holder = new ListFontViewHolder(itemView);
                break;
            case DISPLAY_FONT_FIELD:
                holder = new FieldFontViewHolder(itemView);
                break;
            default:
                holder = new ListFontViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    protected int getItemLayoutResId(int type) {
        int i = R.layout.layout_commodity_item_list_mode;
        switch (commodity_display_font) {
            case DISPLAY_FONT_LIST:
                break;
            case DISPLAY_FONT_FIELD:
                i = R.layout.layout_commodity_item_field_mode;
                break;
            default:
                break;
        }
        return i;
    }

    @Override
    protected int getCount() {
        int count = 0;
        if (commodity_display_font == DISPLAY_FONT_FIELD) {
            int dataCount = data.size();
            // In field mode each row holds two items, so this rounds up; e.g. 5 items give 5/2+1 =
            // 3 rows with the last one half full, and 4 items give 2.
            count = dataCount % 2 == 0 ? dataCount / 2 : dataCount / 2 + 1;
        } else {
            count = super.getCount();
        }
        return count;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // Recorded on every bind, so after scrolling these point at the bound row nearest the
        // latest scroll position.
        currentPosition = position;
        this.itemView = holder.itemView;
        if (commodity_display_font == DISPLAY_FONT_FIELD) {
            // Row r shows data items 2r and 2r+1; e.g. row 2 shows items 4 and 5.
            int newPosition = position * 2;
            ShopInfoVo commodity_left = (ShopInfoVo) data.get(newPosition);
            FieldFontViewHolder fieldFontViewHolder = (FieldFontViewHolder) holder;
            imageLoader.displayImage(commodity_left.getShopIcon(), fieldFontViewHolder.ivCommodityIconFieldLeft, MallApplication.options);
            fieldFontViewHolder.tvCommodityNameFieldLeft.setText(commodity_left.getShopName());
            fieldFontViewHolder.tvCommodityPriceFieldLeft.setText("￥" + commodity_left.getShowPrice());
            // Field rows set click listeners per half, because onItemClick ignores clicks in field
            // mode.
            fieldFontViewHolder.ll_commodity_item_left.setOnClickListener(new OnItemClick(commodity_left));
            // With an odd count, the last row has only a left item. The else branch must set
            // VISIBLE again, because a recycled holder may still have its right half hidden.
            if (newPosition + 1 == data.size()) {
                fieldFontViewHolder.ll_commodity_item_right.setVisibility(View.GONE);
            } else {
                fieldFontViewHolder.ll_commodity_item_right.setVisibility(View.VISIBLE);
                ShopInfoVo commodity_right = (ShopInfoVo) data.get(newPosition + 1);
                imageLoader.displayImage(commodity_right.getShopIcon(), fieldFontViewHolder.ivCommodityIconFieldRight, MallApplication.options);
                fieldFontViewHolder.tvCommodityNameFieldRight.setText(commodity_right.getShopName());
                fieldFontViewHolder.tvCommodityPriceFieldRight.setText("￥" + commodity_right.getShowPrice());

                fieldFontViewHolder.ll_commodity_item_right.setOnClickListener(new OnItemClick(commodity_right));
            }
        } else if (commodity_display_font == DISPLAY_FONT_LIST) {
            ShopInfoVo commodity = (ShopInfoVo) data.get(position);
            ListFontViewHolder listFontViewHolder = (ListFontViewHolder) holder;
            imageLoader.displayImage(commodity.getShopIcon(), listFontViewHolder.ivCommodityIcon, MallApplication.options);
            listFontViewHolder.tvCommodityName.setText(commodity.getShopName());
            listFontViewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());
            listFontViewHolder.tvCommodityPrice.setText("￥" + commodity.getShowPrice());
            // The comment count is shown in parentheses, e.g. "(12)".
            listFontViewHolder.tv_commodity_comment_num.setText("(" + commodity.getShopPjNum() + ")");
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        // In field mode a row position is not a data index, so the click is left to the
        // OnItemClick listeners on each half.
        if (commodity_display_font != DISPLAY_FONT_FIELD) {
            ShopInfoVo commodity = (ShopInfoVo) data.get(position);
            jumpToCommodityDetail(commodity.getShopId());
        }
    }

    private void jumpToCommodityDetail(int shopId) {
        Bundle bundle = new Bundle();
        bundle.putInt("shopInfo.shopId", shopId);
        startActivity(CommodityDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // This runs for every click but changes state only for the four tab ids; the back and
        // search clicks fall through it.
        setTabSelected(viewId);
        switch (viewId) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_index_search:
                startActivity(CommoditySearchActivity.class);
                break;
            case R.id.tv_commodity_list_tab_newest:
                currentSort = SORT_COMMODITY_PUB;
                reLoad();
                break;
            case R.id.tv_commodity_list_tab_sales_volume:
                currentSort = SORT_COMMODITY_SALE;
                reLoad();
                break;
            case R.id.ll_commodity_list_tab_price:
                // toggles between ascending and descending price
                if (!SORT_COMMODITY_PRICE_ASC.equals(currentSort)) {
                    currentSort = SORT_COMMODITY_PRICE_ASC;
                    ivCommodityPriceMark.setImageResource(R.drawable.ic_sort_asc);
                } else {
                    currentSort = SORT_COMMODITY_PRICE_DESC;
                    ivCommodityPriceMark.setImageResource(R.drawable.ic_sort_desc);
                }
                reLoad();
                break;
            case R.id.tv_commodity_list_tab_comment:
                currentSort = SORT_COMMODITY_HPLV;
                reLoad();
                break;
            default:
                break;
        }
    }

    private void setTabSelected(int viewId) {
        if (viewId == R.id.tv_commodity_list_tab_newest) {
            tvCommodityListTabNewest.setSelected(true);
            tvCommodityListTabSalesVolume.setSelected(false);
            llCommodityListTabPrice.setSelected(false);
            tvCommodityListTabComment.setSelected(false);
        }
        if (viewId == R.id.tv_commodity_list_tab_sales_volume) {
            tvCommodityListTabSalesVolume.setSelected(true);
            tvCommodityListTabNewest.setSelected(false);
            llCommodityListTabPrice.setSelected(false);
            tvCommodityListTabComment.setSelected(false);
        }
        if (viewId == R.id.ll_commodity_list_tab_price) {
            llCommodityListTabPrice.setSelected(true);
            tvCommodityListTabNewest.setSelected(false);
            tvCommodityListTabSalesVolume.setSelected(false);
            tvCommodityListTabComment.setSelected(false);
        }
        if (viewId == R.id.tv_commodity_list_tab_comment) {
            tvCommodityListTabComment.setSelected(true);
            tvCommodityListTabNewest.setSelected(false);
            llCommodityListTabPrice.setSelected(false);
            tvCommodityListTabSalesVolume.setSelected(false);
        }
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // Raised before the request so getCommodityList sends the next page number.
        currentPageNum++;
        getCommodityList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts from page 1.
        requestData();
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_SHOP_COMMODITIES:
                emptyLoadSuccess();
                // Page 1 replaces the list and later pages are appended; the result is cast
                // without a check, so it must be a List<ShopInfoVo>.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                List<ShopInfoVo> shopInfoVos = (List<ShopInfoVo>) success.getResultContent();
                addAll(shopInfoVos);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_SHOP_COMMODITIES:
                // The list is redrawn on failure too, so the load-more or refresh state doesn't
                // stay stuck. A failed later page is asked for again by the next load-more.
                if (currentPageNum > 1) currentPageNum--;
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_COMMODITY_LIST:
            case GET_SHOP_COMMODITIES:
                // Falls through to default, which only breaks; the list is redrawn when either
                // list action completes.
                notifyDataChange();
            default:
                break;
        }
    }

    @Override
    public void reLoad() {
        // The sort tabs and initData reload through here, so each reload goes through onRefresh
        // and starts from page 1.
        emptyLoading();
        onRefresh();
    }

    private void requestData() {
        currentPageNum = 1;
        getCommodityList();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 1.根据滑动状况判断滑动距离
        if (!isMaxPage() && itemView != null && itemView.getHeight() > 0) {
            // Subtracts the number of rows that fit on screen to aim near the top of the visible
            // area. For example, a 1200px list with 300px items gives an offset of 4, so position
            // 10 becomes 6. The height check avoids dividing by zero before any item has been laid
            // out.
            int offset = recyclerView.getHeight() / itemView.getHeight();
            currentPosition -= offset;
        }
        // 2.根据模式设置需要的参数
        if (isChecked) {//选中
            commodity_display_font = DISPLAY_FONT_FIELD;
            // Converts a list index to a row index; e.g. 6 becomes row 3.
            currentPosition /= 2;
            recyclerView.removeItemDecoration(listModeDriver);
            recyclerView.addItemDecoration(fieldModeDriver);
        } else {
            commodity_display_font = DISPLAY_FONT_LIST;
            // Converts a row index back to a list index; e.g. row 3 becomes item 6.
            currentPosition *= 2;
            recyclerView.removeItemDecoration(fieldModeDriver);
            recyclerView.addItemDecoration(listModeDriver);
        }
        // 3.保存配置
        sharedPreferencesUtils.saveInt("commodity_display_font", commodity_display_font);
        // 4.设置适配器，然后滚动到合适的位置
        recyclerView.setAdapter(mGeneralAdapter);
        recyclerView.scrollVerticallyToPosition(currentPosition);
    }

    /**
     * Opens the detail screen for the commodity it was built with, so each half of a field row
     * opens its own item.
     */
    class OnItemClick implements View.OnClickListener {
        private ShopInfoVo commodity;

        public OnItemClick(ShopInfoVo commodity) {
            this.commodity = commodity;
        }

        @Override
        public void onClick(View v) {
            jumpToCommodityDetail(commodity.getShopId());
        }
    }

    class BigFontViewHolder extends BaseViewHolder {
        ImageView ivCommodityIconBig;
        TextView tvCommodityNameBig;
        TextView tvCommodityPriceBig;
        FrameLayout commodity_layout_big;

        public BigFontViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIconBig = (ImageView) itemView.findViewById(R.id.iv_commodity_icon_big);
            tvCommodityNameBig = (TextView) itemView.findViewById(R.id.tv_commodity_name_big);
            tvCommodityPriceBig = (TextView) itemView.findViewById(R.id.tv_commodity_price_big);
            commodity_layout_big = (FrameLayout) itemView.findViewById(R.id.commodity_layout_big);
        }
    }

    /**
     * Holds the views of layout_commodity_item_list_mode, one commodity per row with rating and
     * comment count.
     */
    class ListFontViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        RatingBar ratingCommodityScore;
        TextView tv_commodity_comment_num;
        LinearLayout commodity_searth_ly;

        public ListFontViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            ratingCommodityScore = (RatingBar) itemView.findViewById(R.id.rating_commodity_score);
            tv_commodity_comment_num = (TextView) itemView.findViewById(R.id.tv_commodity_comment_num);
            commodity_searth_ly = (LinearLayout) itemView.findViewById(R.id.commodity_searth_ly);
        }
    }

    /**
     * Holds the left and right halves of layout_commodity_item_field_mode; initItemData hides the
     * right half when there is no second item.
     */
    class FieldFontViewHolder extends BaseViewHolder {
        ImageView ivCommodityIconFieldLeft;
        ImageView ivCommodityIconFieldRight;
        TextView tvCommodityNameFieldLeft;
        TextView tvCommodityNameFieldRight;

        TextView tvCommodityPriceFieldLeft;
        TextView tvCommodityPriceFieldRight;
        LinearLayout ll_commodity_item_left;
        LinearLayout ll_commodity_item_right;

        public FieldFontViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIconFieldLeft = (ImageView) itemView.findViewById(R.id.iv_commodity_icon_field_left);
            tvCommodityNameFieldLeft = (TextView) itemView.findViewById(R.id.tv_commodity_name_field_left);
            tvCommodityPriceFieldLeft = (TextView) itemView.findViewById(R.id.tv_commodity_price_field_left);
            ivCommodityIconFieldRight = (ImageView) itemView.findViewById(R.id.iv_commodity_icon_field_right);
            tvCommodityNameFieldRight = (TextView) itemView.findViewById(R.id.tv_commodity_name_field_right);
            tvCommodityPriceFieldRight = (TextView) itemView.findViewById(R.id.tv_commodity_price_field_right);
            ll_commodity_item_left = (LinearLayout) itemView.findViewById(R.id.ll_commodity_item_left);
            ll_commodity_item_right = (LinearLayout) itemView.findViewById(R.id.ll_commodity_item_right);
        }
    }

}
