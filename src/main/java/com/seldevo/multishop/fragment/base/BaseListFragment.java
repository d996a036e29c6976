/*
 * Shows a list of items in a pull-to-refresh recycler view, with a load-more footer and an
 * empty-state view. Subclasses supply the item layouts, view holders and binding through the
 * abstract template methods, and the inner GeneralAdapter calls back into them. The adapter and
 * the fragment share one data list. Subclasses change that list with addOne or addAll and then
 * call notifyDataChange. A pull calls onRefresh, which clears isMaxPage and turns load-more back
 * on. Reaching the footer calls loadMore, and once a subclass calls setIsMaxPage(true),
 * enableNoMoreHint hides the spinner and turns load-more off.
 */
package com.seldevo.multishop.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.view.AlmightyRecyclerView;
import com.seldevo.multishop.view.CustomPtrHeader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础List界面 只有RecyclerView 无其它控件
 */


public abstract class BaseListFragment extends BaseFragment implements UltimateRecyclerView.OnLoadMoreListener {
    protected AlmightyRecyclerView recyclerView;
    protected ImageView ivEmptyViewIcon;
    protected TextView tvEmptyViewHint;
    protected Button btnEmptyViewToShopping;
    protected RecyclerView.LayoutManager layoutManager;
    public GeneralAdapter mGeneralAdapter;
    /**
     * The same list instance is handed to GeneralAdapter in initView, so any change here changes
     * what the adapter counts and binds.
     */
    protected List<Object> data = new ArrayList<>();
    /**
     * This and tv_load_more_hint are assigned only in initView, and only when isEnableLoadMore()
     * returns true; the load-more methods below rely on them.
     */
    private ProgressBar bottom_progress_bar;// 加载更多进度条
    private TextView tv_load_more_hint;// 加载更多Hint
    /**
     * Cleared by onRefresh and set through setIsMaxPage; it decides whether loadMore shows the
     * spinner and whether disableLoadMore has any effect.
     */
    protected boolean isMaxPage = false;//是否是最后一页
    protected int recyclerViewScrollState = 0;//三个状态 0闲置 1拖动中 2 惯性中

    /**
     * This must run after setEmptyView, because getEmptyView reads the view the recycler view
     * created from that layout.
     */
    protected void initEmptyView(View view) {
        getEmptyView().setVisibility(View.VISIBLE);
        ivEmptyViewIcon = (ImageView) view.findViewById(R.id.iv_empty_view_icon);
        tvEmptyViewHint = (TextView) view.findViewById(R.id.tv_empty_view_hint);
        btnEmptyViewToShopping = (Button) view.findViewById(R.id.btn_empty_view_to_shopping);
    }

    /**
     * Keeps a colored background and checks each child for null, so it works even if initEmptyView
     * never cached them.
     */
    protected void goneEmptyView() {
        getEmptyView().setBackgroundColor(getResourceColor(R.color.button_third_color_normal));
        if (ivEmptyViewIcon != null) {
            ivEmptyViewIcon.setVisibility(View.GONE);
        }
        if (tvEmptyViewHint != null) {
            tvEmptyViewHint.setVisibility(View.GONE);
        }
        if (btnEmptyViewToShopping != null) {
            btnEmptyViewToShopping.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike goneEmptyView it makes the background transparent and does not check for null, so
     * initEmptyView must have run first.
     */
    protected void closeEmptyView() {
        getEmptyView().setBackgroundColor(getResourceColor(R.color.transparent));
        ivEmptyViewIcon.setVisibility(View.GONE);
        tvEmptyViewHint.setVisibility(View.GONE);
        btnEmptyViewToShopping.setVisibility(View.GONE);
    }

    /**
     * The order matters: the layout manager and the load-more footer are set up before the adapter
     * is attached at the end. The adapter is attached only if the view does not already have one.
     */
    @Override
    protected void initView(View view) {
        //设置布局管理器
        layoutManager = getLayoutManager();
        //设置适配器
        mGeneralAdapter = new GeneralAdapter(data);
        recyclerView = (AlmightyRecyclerView) view.findViewById(R.id.generalRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCustomSwipeToRefresh();
        //空白布局
        setEmptyView(R.layout.layout_empty_view_no_data);
        bindEmptyView(recyclerView);
        initEmptyView(getEmptyView());
        CustomPtrHeader customPtrHeader = new CustomPtrHeader(parentActivity);
        // The header is registered as a UI handler so it gets pull-progress callbacks, and is also
        // set as the visible header view.
        recyclerView.mPtrFrameLayout.addPtrUIHandler(customPtrHeader);//添加Head
        recyclerView.mPtrFrameLayout.setHeaderView(customPtrHeader);
        //刷新监听
        recyclerView.mPtrFrameLayout
                .setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                        // Every pull gesture ends up in onRefresh, so subclasses reload their
                        // first page by overriding it.
                        onRefresh();
                    }
                });
        //是否使用加载更多控件
        if (isEnableLoadMore()) {
            // The recycler view is passed only to supply layout params; with false the footer is
            // not attached to it here.
            View mLoadMoreView = inflate(getLoadMoreViewResId(), recyclerView, false);
            bottom_progress_bar = (ProgressBar) mLoadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint = (TextView) mLoadMoreView.findViewById(R.id.tv_load_more_hint);
            recyclerView.setOnLoadMoreListener(this);
            mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
            recyclerView.setEnableLoadMore();
        }
        //设置适配器
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(mGeneralAdapter);
        }

    }
    //----------------------------------------
    // 工具方法
    //----------------------------------------

    /**
     * 添加ItemDecoration
     *
     * @param decor
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    /**
     * 重新设置适配器
     *
     * @param mAdapter
     */
    protected void setAdapter(UltimateViewAdapter mAdapter) {
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置Header
     *
     * @param header
     */
    protected void setNormalHeader(View header) {
        recyclerView.setNormalHeader(header);
    }


    //-----------------------------------------------------------加载更多相关---------------------------------

    public void onRefresh() {
        isMaxPage = false;
        recyclerView.setEnableLoadMore();
    }


    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        if (!isMaxPage) {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(R.string.lab_load_more_hint_loading);
        }
    }

    protected void setEmptyView(int emptyRes) {
        recyclerView.setEmptyView(emptyRes);
    }

    protected View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * A null or empty string falls back to the "no more" text. Nothing happens unless isMaxPage is
     * already true, so setIsMaxPage(true) has to come first.
     */
    protected void disableLoadMore(String str) {
        if (TextUtils.isEmpty(str)) {
            str = getResourceString(R.string.lab_load_more_hint_no_more);
        }
        if (isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(str);
            recyclerView.setDisableLoadMore();
        }
    }

    @Override
    public void setIsMaxPage(boolean isMaxPage) {
        this.isMaxPage = isMaxPage;
    }

    @Override
    public void enableNoMoreHint() {
        // For example, setIsMaxPage(true) followed by enableNoMoreHint() calls
        // disableLoadMore(null): the default text is shown, the spinner is hidden and load-more is
        // switched off.
        if (isEnableLoadMore()) {
            disableLoadMore(null);
        }
    }

    @Override
    public void setNoMoreHint(String hint) {
        // Changes only the footer text, not its visibility or the load-more state; an empty hint
        // is ignored.
        if (isEnableLoadMore() && !TextUtils.isEmpty(hint)) {
            tv_load_more_hint.setText(hint);
        }
    }


    //------------------------------------------------模板方法---------------------------------------------------------

    /**
     * 获取LayoutManager
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(parentActivity);
    }

    /**
     * 是否允许加载更多
     */
    protected boolean isEnableLoadMore() {
        return true;
    }

    /**
     * 自定义加载动画
     *
     * @return 自定义加载动画ResId
     */
    protected int getLoadMoreViewResId() {
        return R.layout.layout_custom_bottom_progressbar;
    }

    /**
     * 获取子布局资源Id
     *
     * @param viewType 类型
     * @return 资源Id
     */
    protected abstract int getItemLayoutResId(int viewType);

    /**
     * 获取子布局ViewHolder
     *
     * @param view     子布局
     * @param viewType 类型
     * @return 子ViewHolder
     */
    protected abstract BaseViewHolder getViewHolder(View view, int viewType);

    /**
     * 获取子布局类型
     *
     * @param position
     */
    protected int getItemType(int position) {
        // The default of 0 gives every row the same view type, which getItemLayoutResId and
        // getViewHolder then receive.
        return 0;
    }

    /**
     * 给Item设置数据
     *
     * @param holder
     * @param position
     */
    protected abstract void initItemData(BaseViewHolder holder, final int position);

    /**
     * 点击事件
     *
     * @param parent
     * @param view
     * @param position
     */
    protected void onItemClick(RecyclerView parent, View view, int position) {
    }


    /**
     * 添加对象
     *
     * @param element
     */
    protected void addOne(Object element) {
        data.add(element);
    }

    /**
     * 插入多个对象
     *
     * @param elements
     */
    protected void addAll(List<?> elements) {
        data.addAll(elements);
    }

    /**
     * 获取数据数量
     *
     * @return
     */
    protected int getCount() {
        return data.size();
    }

    /**
     * 清除所有数据
     */
    protected void clearAllData() {
        // The empty view and the refresh header stay as they are until notifyDataChange runs.
        mGeneralAdapter.clearData();

    }

    /**
     * 刷新数据
     */
    protected void notifyDataChange() {
        // Only the data counts, not the header or the load-more view.
        if (getCount() > 0) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }
        // Ending the refresh here stops the header animation even when the data was not loaded by
        // a pull.
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * 插入一条数据
     *
     * @param object
     * @param position
     */
    protected void insertOne(Object object, int position) {
        // The shared data list is passed in so the adapter's insert acts on the same list that
        // getCount reads.
        mGeneralAdapter.insert(data, object, position);
    }

    /**
     * 删除一条数据
     *
     * @param position
     */
    protected void removeOne(int position) {
        mGeneralAdapter.remove(data, position);
    }

    /**
     * Reattaches the general adapter after setAdapter has swapped in a different one.
     */
    protected void resetAdapter() {
        recyclerView.setAdapter(mGeneralAdapter);
    }

    /**
     * 是否允许SwipeRefresh
     * @param isEnable
     */
    public void setEnableSwipeRefresh(boolean isEnable){
        // A disabled PtrFrameLayout does not respond to the pull gesture, so onRefresh is no
        // longer triggered by pulling.
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }

    /**
     * 通用适配器
     */
    public class GeneralAdapter extends BaseAdapter<Object> {

        public GeneralAdapter(List<Object> dataList) {
            super(dataList);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder currentViewHolder, int position) {
            // The listener keeps the item, so a click reports its position even after items
            // moved without a rebind.
            currentViewHolder.itemView.setOnClickListener(new onClickListener(data.get(position)));
            // The click listener is attached before the subclass binds the item's own views.
            BaseListFragment.this.initItemData(currentViewHolder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
            int itemLayoutResId = BaseListFragment.this.getItemLayoutResId(viewType);
            View itemView = BaseListFragment.this.inflate(itemLayoutResId, viewGroup, false);
            return BaseListFragment.this.getViewHolder(itemView, viewType);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            // Uses -1 as the view type for holders created outside onCreateViewHolderItem, so
            // getViewHolder implementations have to accept -1.
            return BaseListFragment.this.getViewHolder(view, -1);
        }

        @Override
        public int getItemCount() {
            // Adds one row each for a header and a footer if present. For example, 10 data items
            // plus a header and a load-more view give 12.
            int itemCount = 0;
            if (customHeaderView != null) {
                itemCount++;
            }
            if (customLoadMoreView != null) {
                itemCount++;
            }
            return BaseListFragment.this.getCount() + itemCount;
        }

        @Override
        public int getItemType(int position) {
            return BaseListFragment.this.getItemType(position);
        }
    }

    /**
     * 重写OnClickListener
     */
    class onClickListener implements View.OnClickListener {
        private Object item;

        public onClickListener(Object item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // indexOf compares with equals, so with equal items the first match wins, and an item
            // removed since binding reports -1.
            onItemClick(recyclerView.mRecyclerView, view, data.indexOf(item));
        }
    }
}
