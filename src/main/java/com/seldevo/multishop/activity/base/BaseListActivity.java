/*
 * Turns a layout that holds an AlmightyRecyclerView with id generalRecyclerView into a paged list
 * screen. initView wires pull-to-refresh to onRefresh, the list's load-more callback to loadMore
 * and onLoadMore, and an empty view that notifyDataChange shows or hides. Subclasses fetch pages,
 * add them with addAll, mark the last page with setIsMaxPage and enableNoMoreHint, and then call
 * notifyDataChange. GeneralAdapter counts from the data list and hands item layouts, holders and
 * binding back to the subclass hooks.
 */
package com.seldevo.multishop.activity.base;

import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.seldevo.multishop.service.PayService;
import com.seldevo.multishop.view.AlmightyRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表界面基类: 布局中的 generalRecyclerView，下拉刷新、加载更多、空界面
 */
public abstract class BaseListActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener {

    protected AlmightyRecyclerView recyclerView;
    protected GeneralAdapter mGeneralAdapter;
    /**
     * The list the adapter counts and binds from; changes show only after notifyDataChange.
     */
    protected List<Object> data = new ArrayList<>();
    private ProgressBar bottom_progress_bar;// 加载更多进度条
    private TextView tv_load_more_hint;// 加载更多Hint
    /**
     * Blocks loadMore once set; onRefresh clears it.
     */
    private boolean isMaxPage = false;//是否是最后一页
    protected int recyclerViewScrollState = 0;//列表滚动状态 0闲置 1拖动中 2惯性中
    protected View root;//界面的根布局(弹出窗口显示在它上面)
    protected Gson gson = new Gson();
    protected PayService payService = new PayService();//在线支付(微信)

    @Override
    protected void initView() {
        // This implements BaseActivity's initView, so it runs after the subclass layout is
        // inflated. The cast below needs that layout to hold an AlmightyRecyclerView.
        mGeneralAdapter = new GeneralAdapter(data);
        recyclerView = (AlmightyRecyclerView) findViewById(R.id.generalRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setCustomSwipeToRefresh();
        // The empty view is set up only when enabled; notifyDataChange checks the same flag before
        // toggling it.
        if (isEnableEmptyView()) {
            recyclerView.setEmptyView(R.layout.layout_empty_view_no_data);
        }
        recyclerView.mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh();
            }
        });
        // The progress bar and hint exist only when load more is enabled. The methods using them
        // either check the flag or, like loadMore, are reached only through the listener set here.
        if (isEnableLoadMore()) {
            View mLoadMoreView = inflate(R.layout.layout_custom_bottom_progressbar, recyclerView, false);
            bottom_progress_bar = (ProgressBar) mLoadMoreView.findViewById(R.id.bottom_progress_bar);
            tv_load_more_hint = (TextView) mLoadMoreView.findViewById(R.id.tv_load_more_hint);
            recyclerView.setOnLoadMoreListener(this);
            mGeneralAdapter.setCustomLoadMoreView(mLoadMoreView);
            recyclerView.setEnableLoadMore();
        }
        recyclerView.setAdapter(mGeneralAdapter);
        // The window's content container, used as the anchor for pop-up windows.
        root = findViewById(android.R.id.content);
        recyclerView.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Keeps the latest RecyclerView scroll state so subclasses can check it.
                recyclerViewScrollState = newState;
            }
        });
    }

    /**
     * Intent 中的 Parcelable 列表
     */
    public <T extends Parcelable> ArrayList<T> getParcelableList(String key) {
        return getIntent().getParcelableArrayListExtra(key);
    }

    //------------------------------------------------模板方法---------------------------------------------------------

    protected boolean isEnableEmptyView() {
        return true;
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    protected abstract int getItemLayoutResId(int viewType);

    /**
     * This is also called with viewType -1 from GeneralAdapter.getViewHolder(View), so overrides
     * must accept that value.
     */
    protected abstract BaseViewHolder getViewHolder(View view, int viewType);

    protected abstract void initItemData(BaseViewHolder holder, int position);

    protected int getItemType(int position) {
        return 0;
    }

    protected void onItemClick(RecyclerView parent, View view, int position) {
    }

    /**
     * 吸顶头部(StickyRecyclerHeadersDecoration)的 ViewHolder
     */
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Returning null leaves sticky headers without a holder; subclasses that use a header
        // decoration override this and onBindHeaderViewHolder.
        return null;
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    //------------------------------------------------刷新与加载更多---------------------------------------------------------

    public void onRefresh() {
        // Clears the last-page flag and turns load more back on before the subclass reloads;
        // overrides should call super first.
        isMaxPage = false;
        recyclerView.setEnableLoadMore();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // Once the last page is reached, further load-more callbacks do nothing.
        if (!isMaxPage) {
            bottom_progress_bar.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(R.string.lab_load_more_hint_loading);
            onLoadMore(itemsCount, maxLastVisiblePosition);
        }
    }

    /**
     * 加载下一页，子类请求数据
     */
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
    }

    public boolean isMaxPage() {
        return isMaxPage;
    }

    @Override
    public void setIsMaxPage(boolean isMaxPage) {
        this.isMaxPage = isMaxPage;
    }

    @Override
    public void enableNoMoreHint() {
        // This acts only after setIsMaxPage(true). It swaps the spinner for the no-more text and
        // switches load more off until the next refresh.
        if (isEnableLoadMore() && isMaxPage) {
            bottom_progress_bar.setVisibility(View.GONE);
            tv_load_more_hint.setVisibility(View.VISIBLE);
            tv_load_more_hint.setText(R.string.lab_load_more_hint_no_more);
            recyclerView.setDisableLoadMore();
        }
    }

    @Override
    public void setNoMoreHint(String hint) {
        // Empty or null hints keep the current text.
        if (isEnableLoadMore() && !TextUtils.isEmpty(hint)) {
            tv_load_more_hint.setText(hint);
        }
    }

    //------------------------------------------------数据---------------------------------------------------------

    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    protected void setNormalHeader(View header) {
        recyclerView.setNormalHeader(header);
    }

    protected int getCount() {
        return data.size();
    }

    protected void clearAllData() {
        mGeneralAdapter.clearData();
    }

    protected void addAll(List<?> elements) {
        // Appends without notifying; follow with notifyDataChange so the adapter and empty view
        // catch up.
        data.addAll(elements);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setEnableSwipeRefresh(boolean isEnable) {
        recyclerView.mPtrFrameLayout.setEnabled(isEnable);
    }

    /**
     * 隐藏空白布局(列表还没有内容时也不显示"暂无数据")
     */
    protected void goneEmptyView() {
        recyclerView.hideEmptyView();
    }

    public View inflate(int resource, ViewGroup root) {
        // Attaches the inflated view only when a parent is given; with null it just inflates.
        return inflate(resource, root, root != null);
    }

    /**
     * 加载失败，显示服务器繁忙和重试按钮
     */
    public void emptyLoadFailure() {
        // The cast picks the listener overload; null keeps the retry button's current action.
        emptyLoadFailure(getResourceString(R.string.lab_server_error), (View.OnClickListener) null);
    }

    /**
     * 刷新数据，结束下拉刷新
     */
    protected void notifyDataChange() {
        if (isEnableEmptyView()) {
            // Toggles on the current count, so it should come after the new page has been added.
            if (getCount() > 0) {
                recyclerView.hideEmptyView();
            } else {
                recyclerView.showEmptyView();
            }
        }
        // Ends the pull-to-refresh animation whether or not the load found data.
        recyclerView.mPtrFrameLayout.refreshComplete();
        mGeneralAdapter.notifyDataSetChanged();
    }

    /**
     * 通用适配器
     */
    public class GeneralAdapter extends BaseAdapter<Object> {

        public GeneralAdapter(List<Object> dataList) {
            super(dataList);
        }

        @Override
        public void onBindDataForItem(BaseViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one bound to this holder, captured when the listener is set.
                    onItemClick(recyclerView.mRecyclerView, v, position);
                }
            });
            initItemData(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
            return BaseListActivity.this.getViewHolder(inflate(getItemLayoutResId(viewType), viewGroup, false), viewType);
        }

        @Override
        public BaseViewHolder getViewHolder(View view) {
            return BaseListActivity.this.getViewHolder(view, -1);
        }

        @Override
        public int getItemCount() {
            // The count is the data size plus one row each for a header and a load-more view; for
            // example, 10 items with both give 12.
            int itemCount = BaseListActivity.this.getCount();
            if (customHeaderView != null) {
                itemCount++;
            }
            if (customLoadMoreView != null) {
                itemCount++;
            }
            return itemCount;
        }

        @Override
        public int getItemType(int position) {
            return BaseListActivity.this.getItemType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return getHeaderViewHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseListActivity.this.onBindHeaderViewHolder(viewHolder, position);
        }
    }
}
