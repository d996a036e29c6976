/*
 * Builds the mall home screen: a header with a banner carousel, a grid of shortcut entries and a
 * flash-sale strip, placed above a list of content modules. initView wires the views, and initData
 * issues the single GET_INDEX_CONTENT request through reLoad. The result arrives in
 * onRequestSuccess or onRequestFailure and then in onRequestCompleted. A successful response is
 * written to the LitePal tables by cacheData before it is shown, and a failed one falls back to
 * those tables through getCacheData. fillData refills the data and indexOptions lists, and
 * onRequestCompleted notifies both adapters, while the flash-sale countdown runs on
 * MyCountDownTimer and calls onRefresh when it ends.
 */
package com.seldevo.multishop.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.activity.CommodityListActivity;
import com.seldevo.multishop.activity.CommoditySearchActivity;
import com.seldevo.multishop.activity.FlashSalesListActivity;
import com.seldevo.multishop.activity.NoticeDetailActivity;
import com.seldevo.multishop.activity.NoticeListActivity;
import com.seldevo.multishop.activity.OrderListActivity;
import com.seldevo.multishop.activity.ShoppingCartActivity;
import com.seldevo.multishop.activity.UserCollectActivity;
import com.seldevo.multishop.adapter.MallIndexAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexContentInfo;
import com.seldevo.multishop.bean.index.bean.vo.IndexLunfanContentVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexMoudleContentVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexMoudleVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexNavVo;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.fragment.ShoppingCartByActivityFragment;
import com.seldevo.multishop.utils.TimeThreadUtil;
import com.seldevo.multishop.view.CircularImageView;
import com.seldevo.multishop.view.MyGridView;
import com.seldevo.multishop.view.take.turns.view.view.TakeTurnsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 首页Fragment
 */
public class MallIndexFragment extends BaseListFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Map<String, Object> item = new HashMap<>();
    private MallIndexAdapter mallIndexAdapter;
    /**
     * Grid entries. After fillData, positions 0 to 3 hold the four fixed shortcuts from names and
     * imageRes, and server navigation entries follow them. onItemClick and ViewHolder.initData
     * both depend on that split.
     */
    private List<IndexNavVo> indexOptions = new ArrayList<>();
    private TakeTurnsView take_turns_view;
    private MyGridView mgv_index_options;
    /**
     * Parallel to imageRes. addDefaultOptions reads imageRes[i] for each index of names, so
     * imageRes must be at least as long. This order fixes cases 0 to 3 in onItemClick.
     */
    private String[] names = {"公告", "购物车", "我的订单", "我的收藏"};
    private int[] imageRes = {R.drawable.ic_notice, R.drawable.ic_shopping_cart,
            R.drawable.ic_my_order, R.drawable.ic_collection};
    /**
     * Module list handed to MallIndexAdapter. fillData clears and refills this same list object
     * rather than replacing it.
     */
    private List<IndexMoudleVo> data = new ArrayList<>();
    private LinearLayout llIndexSearch;
    private LinearLayout flashSaleLayout;//限时抢购
    private IndexOptionsAdapter indexOptionsAdapter = new IndexOptionsAdapter();
    private View headerView;
    private FrameLayout flash_frame_left;
    private FrameLayout flash_frame_mid;
    private FrameLayout flash_frame_right;
    private TextView after_day_text;
    private TextView flash_text_d;
    private TextView flash_text_h;
    private TextView flash_text_m;
    private TextView flash_text_s;
    private ImageView iv_flash_font_left;
    private ImageView iv_flash_font_mid;
    private ImageView iv_flash_font_right;
    private TextView flash_price_one;
    private TextView flash_price_tow;
    private TextView flash_price_three;
    private FlashShopTimeOutVo indexShopTimeOut;
    /**
     * A new timer is stored here on each flash-sale fill, and onRefresh cancels the current one
     * before reloading.
     */
    private MyCountDownTimer countDownTimer;


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mall_index;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Created before initData passes it to setAdapter, while data is still empty.
        mallIndexAdapter = new MallIndexAdapter(data, outMetrics, parentActivity);
        // Inflated without being attached to recyclerView; setNormalHeader attaches it later in
        // initData.
        headerView = inflate(R.layout.layout_index_header, recyclerView, false);
        llIndexSearch = (LinearLayout) parentView.findViewById(R.id.ll_index_search);
        flashSaleLayout = (LinearLayout) headerView.findViewById(R.id.flash_sale_layout);//限时抢购
        // The whole flash-sale strip is one click target, handled in onClick.
        flashSaleLayout.setOnClickListener(this);//限时抢购详情点击
        mgv_index_options = (MyGridView) headerView.findViewById(R.id.mgv_index_options);
        recyclerView.setTransitionEffect(0);
        take_turns_view = (TakeTurnsView) headerView.findViewById(R.id.take_turns_view);
        take_turns_view.setSleepTime(4000);
        take_turns_view.setViewpagerScrollTime(200);
        // Banner height is the window width divided by 2.25, so a width of 1080 gives (int) 480.0
        // = 480.
        take_turns_view.setTakeTurnsHeight((int) (getWindowWidth() / 2.25));
        //限时抢购
        flashSale();
    }

    /**
     * 限时抢购的内容初始化
     */
    private void flashSale() {
        // Looks up the three product frames, the countdown texts, the images and the prices inside
        // the flash-sale strip. It runs once from initView after flashSaleLayout is found, and
        // IndexShopTimeTask relies on these fields being set.
        flash_frame_left = (FrameLayout) flashSaleLayout.findViewById(R.id.flash_frame_left);
        flash_frame_mid = (FrameLayout) flashSaleLayout.findViewById(R.id.flash_frame_mid);
        flash_frame_right = (FrameLayout) flashSaleLayout.findViewById(R.id.flash_frame_right);

        after_day_text = (TextView) flashSaleLayout.findViewById(R.id.after_day_text);

        flash_text_d = (TextView) flashSaleLayout.findViewById(R.id.flash_text_d);
        flash_text_h = (TextView) flashSaleLayout.findViewById(R.id.flash_text_h);
        flash_text_m = (TextView) flashSaleLayout.findViewById(R.id.flash_text_m);
        flash_text_s = (TextView) flashSaleLayout.findViewById(R.id.flash_text_s);

        iv_flash_font_left = (ImageView) flashSaleLayout.findViewById(R.id.iv_flash_font_left);
        iv_flash_font_mid = (ImageView) flashSaleLayout.findViewById(R.id.iv_flash_font_mid);
        iv_flash_font_right = (ImageView) flashSaleLayout.findViewById(R.id.iv_flash_font_right);

        flash_price_one = (TextView) flashSaleLayout.findViewById(R.id.flash_price_one);
        flash_price_tow = (TextView) flashSaleLayout.findViewById(R.id.flash_price_tow);
        flash_price_three = (TextView) flashSaleLayout.findViewById(R.id.flash_price_three);
    }

    /**
     * 限时抢购的商品详情赋值操作
     * @param indexShopTimeOut
     */
    private void IndexShopTimeTask(FlashShopTimeOutVo indexShopTimeOut){

        // Each index fills its own slot, and the visibility set by the last index reached wins.
        // One product shows only the left frame, two show left and mid, and three or more show all
        // three, ignoring entries past index 2. An empty list leaves the frames as they were.
        for (int i = 0; i < indexShopTimeOut.getShopInfoList().size(); i++){
                if(i ==0){
                    imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(0).getShopIcon(), iv_flash_font_left, MallApplication.options);
                    flash_price_one.setText("￥" + indexShopTimeOut.getShopInfoList().get(0).getShowPrice());
                        flash_frame_mid.setVisibility(View.GONE);
                        flash_frame_right.setVisibility(View.GONE);
                        flash_frame_left.setVisibility(View.VISIBLE);
                }else if(i ==1){
                    imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(1).getShopIcon(), iv_flash_font_mid, MallApplication.options);
                    flash_price_tow.setText("￥" + indexShopTimeOut.getShopInfoList().get(1).getShowPrice());
                        flash_frame_mid.setVisibility(View.VISIBLE);
                        flash_frame_right.setVisibility(View.GONE);
                        flash_frame_left.setVisibility(View.VISIBLE);
                }else if(i == 2){
                    imageLoader.displayImage(indexShopTimeOut.getShopInfoList().get(2).getShopIcon(), iv_flash_font_right, MallApplication.options);
                    flash_price_three.setText("￥" + indexShopTimeOut.getShopInfoList().get(2).getShowPrice());
                        flash_frame_mid.setVisibility(View.VISIBLE);
                        flash_frame_right.setVisibility(View.VISIBLE);
                        flash_frame_left.setVisibility(View.VISIBLE);
                }
        }

        //倒计时计算时间
        countDownTimer = new MyCountDownTimer(TimeThreadUtil.timeMS(indexShopTimeOut.getEndTime(),indexShopTimeOut.getNowTime()), 1000);
        // The duration comes from TimeThreadUtil.timeMS of the end and now times, and the timer
        // ticks every 1000 ms. onTick updates the day, hour, minute and second texts, and onFinish
        // reloads the page.
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        //默认显示
        reLoad();
        // The grid and list adapters are attached here, after reLoad has issued the request. Their
        // contents appear when onRequestCompleted notifies them.
        mgv_index_options.setAdapter(indexOptionsAdapter);
        mgv_index_options.setOnItemClickListener(this);
        setAdapter(mallIndexAdapter);
        llIndexSearch.setOnClickListener(this);
        // Attaches the header built in initView above the module list.
        setNormalHeader(headerView);
    }

    private void loadIndexData() {
        // Responses for this action come back through onRequestSuccess or onRequestFailure and
        // then onRequestCompleted.
        sendPostRequest(RequestAction.GET_INDEX_CONTENT);
    }

    /**
     * 为公告、收藏等组件集合添加条目
     */
    private void addDefaultOptions() {
        // Appends and never clears. A caller that wants exactly four shortcuts must clear
        // indexOptions first, as fillData does.
        for (int i = 0; i < names.length; i++) {
            IndexNavVo indexNav = new IndexNavVo();
            indexNav.setNavName(names[i]);
            indexNav.setShowImgRes(imageRes[i]);
            indexOptions.add(indexNav);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_INDEX_CONTENT:
                emptyLoadSuccess();
                addDefaultOptions();
                IndexContentInfo indexContentInfo = (IndexContentInfo) success.getResultContent();
                // Cached first, so an empty banner list keeps the banners cached before.
                cacheData(indexContentInfo);
                //如果轮翻图片没有，添加一张默认的
                addLunFan(indexContentInfo);
                // Runs after addLunFan, so the banner list it reads is never null or empty on this
                // path.
                fillData(indexContentInfo);
                break;
        }
    }

    /**
     * 如果轮翻图片没有，添加一张默认的
     *
     * @param indexContentInfo
     */
    private void addLunFan(IndexContentInfo indexContentInfo) {
        // Null and empty lists are treated alike. The placeholder has type 10, which the banner
        // click handler in fillData treats neither as a product (0) nor as a notice (1), so
        // tapping it opens nothing.
        if (indexContentInfo.getIndexLunfanContentList() == null
                || indexContentInfo.getIndexLunfanContentList().size() < 1) {
            IndexLunfanContentVo indexLunfanContentVo = new IndexLunfanContentVo();
            indexLunfanContentVo.setLunfanId(1);//轮翻图片ID
            indexLunfanContentVo.setLunfanType(10);
            indexLunfanContentVo.setIndexs(1);
            indexLunfanContentVo.setShowImg("");
            indexLunfanContentVo.setFkId(1);
            List<IndexLunfanContentVo> list = new ArrayList<>();
            list.add(indexLunfanContentVo);
            indexContentInfo.setIndexLunfanContentList(list);
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_INDEX_CONTENT:
                // getCacheData returns null only when the banner, module and navigation tables are
                // all empty, so a partial cache is still shown.
                IndexContentInfo indexContentInfo = getCacheData();
                if (indexContentInfo != null) {
                    emptyLoadSuccess();
                    // This path skips addLunFan, so an empty cached banner table gives fillData an
                    // empty URL list.
                    fillData(indexContentInfo);
                } else
                    emptyLoadFailure("您的网络状况不佳", "刷新");
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_INDEX_CONTENT:
                // Runs after the request ends, so the pull-to-refresh spinner stops and both
                // adapters redraw whatever fillData left in data and indexOptions.
                recyclerView.mPtrFrameLayout.refreshComplete();
                mallIndexAdapter.notifyDataSetChanged();
                indexOptionsAdapter.notifyDataSetChanged();
                recyclerView.hideEmptyView();
                break;
        }
    }

    /**
     * 取出缓存
     *
     * @return
     */
    private IndexContentInfo getCacheData() {
        IndexContentInfo indexContentInfo = new IndexContentInfo();

        // Rebuilds an IndexContentInfo from the three LitePal tables written by cacheData.
        // cacheData never saves the flash-sale data, so it is not restored here.
        List<IndexLunfanContentVo> indexLunfanContentVos = DataSupport.findAll(IndexLunfanContentVo.class);
        indexContentInfo.setIndexLunfanContentList(indexLunfanContentVos);

        List<IndexMoudleVo> indexMoudleVos = DataSupport.findAll(IndexMoudleVo.class);
        if (indexMoudleVos != null) {
            for (IndexMoudleVo indexMoudle : indexMoudleVos) {
                //查询与IndexMoudle关联的IndexMoudleContentVo的内容
                List<IndexMoudleContentVo> moudleContentVos = DataSupport.where("moudleId=?", "" + indexMoudle.getMoudleId()).find(IndexMoudleContentVo.class);
                // Content rows are matched by their moudleId column, so a module with id 7 queries
                // with the argument string "7".
                indexMoudle.setIndexMoudleContentList(moudleContentVos);
            }
        }
        indexContentInfo.setIndexMoudleList(indexMoudleVos);

        List<IndexNavVo> indexNavVos = DataSupport.findAll(IndexNavVo.class);
        indexContentInfo.setIndexNavList(indexNavVos);

        //如果没有任何数据，就返回一个null
        if ((indexLunfanContentVos == null || indexLunfanContentVos.size() < 1)
                && (indexMoudleVos == null || indexMoudleVos.size() < 1)
                && (indexNavVos == null || indexNavVos.size() < 1))
            indexContentInfo = null;
        // For example, a cache with no banners and no modules but two nav entries still returns a
        // non-null result, with empty banner and module lists.
        return indexContentInfo;
    }

    /**
     * 每次加载成功后缓存数据
     *
     * @param indexContentInfo
     */
    private void cacheData(IndexContentInfo indexContentInfo) {
        // Null input caches nothing.
        if (indexContentInfo != null) {
            //替换所有缓存的轮翻图片
            List<IndexLunfanContentVo> indexLunfanContentList = indexContentInfo.getIndexLunfanContentList();
            // Each table is replaced only when the new list is non-empty, so an empty or missing
            // section keeps its earlier cached rows.
            if (indexLunfanContentList != null
                    && indexLunfanContentList.size() > 0) {
                DataSupport.deleteAll(IndexLunfanContentVo.class);
                for (IndexLunfanContentVo indexLunfanContent : indexLunfanContentList) {
                    indexLunfanContent.save();
                }
            }

            List<IndexMoudleVo> indexMoudleList = indexContentInfo.getIndexMoudleList();
            if (indexMoudleList != null
                    && indexMoudleList.size() > 0) {
                DataSupport.deleteAll(IndexMoudleVo.class);
                // Module contents are wiped together with the modules, so getCacheData cannot
                // match contents left over from modules the server dropped.
                DataSupport.deleteAll(IndexMoudleContentVo.class);
                for (IndexMoudleVo indexMoudle : indexMoudleList) {
                    indexMoudle.save();
                    // Each module is saved before its content rows, and getCacheData later
                    // re-links them by moudleId.
                    List<IndexMoudleContentVo> indexMoudleContentList = indexMoudle.getIndexMoudleContentList();
                    if (indexMoudleContentList != null) {
                        for (IndexMoudleContentVo moudleContent : indexMoudleContentList) {
                            moudleContent.save();
                        }
                    }
                }
            }
            List<IndexNavVo> indexNavList = indexContentInfo.getIndexNavList();
            if (indexNavList != null
                    && indexNavList.size() > 0) {
                DataSupport.deleteAll(IndexNavVo.class);
                for (IndexNavVo indexNav : indexNavList) {
                    indexNav.save();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner carousel. The null check covers the case where initView has not yet
        // set the view.
        if (take_turns_view != null) take_turns_view.onPause();
    }

    /**
     * Shared with the banner touch listener set in fillData. ACTION_DOWN stores the raw Y here,
     * and ACTION_MOVE compares against it.
     */
    private float downY = 0.00f;
    @SuppressWarnings("unchecked")
    private void fillData(final IndexContentInfo indexContentInfo) {
        if (indexContentInfo != null) {
            // Clearing and refilling keeps data and indexOptions as the same list objects. Nothing
            // is cleared when indexContentInfo is null.
            data.clear();
            indexOptions.clear();
            final List<IndexLunfanContentVo> indexLunfanContentList = indexContentInfo.getIndexLunfanContentList();
            List<String> urls = new ArrayList<>();
            if (!indexLunfanContentList.isEmpty()) {
                for (IndexLunfanContentVo indexLunfanContentVo : indexLunfanContentList) {
                    urls.add(indexLunfanContentVo.getShowImg());
                }
            }

            // Banner URLs are set only when the carousel has none yet or the new list differs by
            // List.equals, which compares the elements in order.
            List<String> list=take_turns_view.getImageUrls();
            if((take_turns_view.getImageUrls()==null) ||(!list.equals(urls))){
                take_turns_view.setImageUrls(urls, imageLoader);
            }

            take_turns_view.setUpdateUI(new TakeTurnsView.UpdateUI() {
                @Override
                public void onUpdateUI(int currentPosition) {

                }

                @Override
                public void onItemClick(final int position, ImageView image) {
                    // position indexes the list captured when this listener was set, and each
                    // fillData call installs a fresh listener with the current list. Type 0 opens
                    // the product with fkId as its shopId, type 1 opens the notice with fkId as
                    // its informationId, and any other type does nothing.
                    int lunfanType = indexLunfanContentList.get(position).getLunfanType();
                    Bundle bundle = new Bundle();
                    if (lunfanType == 0) {//商品
                        bundle.putInt("shopInfo.shopId", indexLunfanContentList.get(position).getFkId());
                        startActivity(CommodityDetailActivity.class, bundle);
                    }
                    else if (lunfanType == 1) {//公告
                        bundle.putInt("information.informationId", indexLunfanContentList.get(position).getFkId());
                        startActivity(NoticeDetailActivity.class, bundle);
                    }
                }
            });
            take_turns_view.setTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isTouchView = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getRawY();
                            isTouchView = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A vertical drag beyond 0x0a raw pixels disables swipe refresh so the
                            // gesture stays with the banner, and ACTION_UP turns it back on.
                            if (Math.abs(event.getRawY() - downY) > 0x0a) {
                                setEnableSwipeRefresh(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            setEnableSwipeRefresh(true);
                            break;
                    }
                    // Only ACTION_DOWN returns true; all later events return false.
                    return isTouchView;
                }
            });

            data.addAll(indexContentInfo.getIndexMoudleList());
            // Order matters here. The four fixed shortcuts go first, so server nav entries start
            // at position 4, which matches the default branch of onItemClick.
            addDefaultOptions();
            indexOptions.addAll(indexContentInfo.getIndexNavList());

            //限时抢购
            if(indexContentInfo.getShopTimeOut() != null){
                // A non-null shop time-out shows the strip and starts a new countdown. Otherwise
                // the strip is hidden and no timer is started.
                flashSaleLayout.setVisibility(View.VISIBLE);
                IndexShopTimeTask(indexContentInfo.getShopTimeOut());
            } else {
                flashSaleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reLoad() {
        // Shows the loading state before requesting; onRefresh skips this step and only reloads.
        emptyLoading();
        loadIndexData();
    }

    @Override
    public void onRefresh() {
        // Cancelling first stops the old countdown from ticking or calling onFinish while the
        // reload runs, and a successful load starts a new one.
        if(countDownTimer != null) countDownTimer.cancel();
        loadIndexData();
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_index_product_item_tfont_left;
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return null;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_search:
                //跳转到搜索的activity.
                startActivity(CommoditySearchActivity.class);
                break;

            case R.id.flash_sale_layout:
                //跳转到限时抢购的详情activity.
                startActivity(FlashSalesListActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Positions 0 to 3 are the fixed shortcuts added by addDefaultOptions, in the order of
        // names. Any higher position is a server navigation entry.
        switch (position) {
            case 0:
                startActivity(NoticeListActivity.class);
                break;
            case 1:
                // TITLE_MODE_SHOPPING_CART_HAVE_BACK is passed so the cart screen knows it was
                // opened from this grid.
                bundle.putInt(ShoppingCartByActivityFragment.KEY_SHOPPING_CART_TITLE_MODE, ShoppingCartByActivityFragment.TITLE_MODE_SHOPPING_CART_HAVE_BACK);
                startActivity(ShoppingCartActivity.class, bundle);
                break;
            case 2:
                // Orders and favourites open only when isLogin() returns true.
                if (isLogin())
                    startActivity(OrderListActivity.class);
                break;
            case 3:
                if (isLogin())
                    startActivity(UserCollectActivity.class);
                break;
            default:
                // For example, position 5 reads indexOptions.get(5), the second server entry, and
                // passes its shop type id to the list screen.
                bundle.putInt("shopInfo.typeId",
                        indexOptions.get(position).getShopTypeId());
                startActivity(CommodityListActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class IndexOptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Backed directly by indexOptions, so notifyDataSetChanged after fillData is enough to
            // redraw the grid.
            return indexOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return indexOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated, and its ViewHolder stored as the tag, only when no recycled
            // view is passed in; otherwise the holder is read back from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflate(R.layout.layout_index_options_item,
                        parent, false);
                vh.assignViews(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.initData(position);
            return convertView;
        }

        class ViewHolder {
            CircularImageView civ_index_options_image;
            TextView tvIndexOptionsText;

            public void assignViews(View convertView) {
                civ_index_options_image = (CircularImageView) convertView
                        .findViewById(R.id.civ_user_head_img);
                tvIndexOptionsText = (TextView) convertView
                        .findViewById(R.id.tv_index_options_text);
            }

            public void initData(int position) {
                IndexNavVo indexNav = indexOptions.get(position);
                // The first four entries are the fixed shortcuts, which use local drawables. Later
                // entries come from the server and load their image from showImg.
                if (position < 4) {
                    civ_index_options_image.setImageResource(indexNav.getShowImgRes());
                }
                else {
                    String showImg = indexNav.getShowImg();
                    imageLoader.displayImage(showImg, civ_index_options_image, MallApplication.options);
                }
                tvIndexOptionsText.setText(indexNav.getNavName());
            }
        }
    }

    /**
     * Toggles swipe refresh by vertical drag distance from ACTION_DOWN. Beyond 0x0a it enables
     * refresh, within that distance it disables it, and ACTION_UP re-enables it. Returning false
     * leaves every event unconsumed.
     */
    class ImageOnTouchListener implements View.OnTouchListener {
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getRawY() - downY) > 0x0a)
                        setEnableSwipeRefresh(true);
                    else
                        setEnableSwipeRefresh(false);
                    break;
                case MotionEvent.ACTION_UP:
                    setEnableSwipeRefresh(true);
                    break;
            }
            return false;
        }
    }

    //倒计时
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * A non-static inner class, so its ticks write straight into the fragment's countdown
         * views.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Zeroes the display, then onRefresh cancels this finished timer and reloads. A
            // successful reload with a shop time-out starts the next countdown.
            flash_text_d.setText("00");
            flash_text_h.setText("00");
            flash_text_m.setText("00");
            flash_text_s.setText("00");
            //重新请求首页数据
            onRefresh();
        }

        /**
         * 时间精确到毫秒（秒的千分之一）
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // timeDown splits the remaining milliseconds, and elements 0 to 3 are shown as days,
            // hours, minutes and seconds, each formatted by integerByStr.
            long[] time = TimeThreadUtil.timeDown(millisUntilFinished);
            // Once the day count is zero, the day text and its label are hidden.
            if(time[0] == 0L){
                after_day_text.setVisibility(View.GONE);
                flash_text_d.setVisibility(View.GONE);
            }else{
                flash_text_d.setText(TimeThreadUtil.integerByStr(time[0]));
            }
            flash_text_h.setText(TimeThreadUtil.integerByStr(time[1]));
            flash_text_m.setText(TimeThreadUtil.integerByStr(time[2]));
            flash_text_s.setText(TimeThreadUtil.integerByStr(time[3]));
        }
    }
}
