/*
 * Small working stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), written
 * for this project; not a copy of the real library. A FrameLayout holding an ultra-ptr
 * PtrFrameLayout (mPtrFrameLayout) that wraps a support RecyclerView (mRecyclerView), an optional
 * empty view on top, and a load-more callback fired when the list is scrolled to its last row.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    /**
     * Called when the list reaches its last row while load-more is enabled.
     */
    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public PtrFrameLayout mPtrFrameLayout;
    public RecyclerView mRecyclerView;

    private View mEmptyView;
    private View mNormalHeader;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled = false;
    /** Item count at which loadMore was last called; it is not called again for the same count. */
    private int mLoadMoreFiredAtCount = -1;

    public UltimateRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ContentPtrFrameLayout ptrFrameLayout = new ContentPtrFrameLayout(context);
        ptrFrameLayout.setContent(mRecyclerView);
        // Pull-to-refresh stays off until setCustomSwipeToRefresh.
        ptrFrameLayout.setEnabled(false);
        mPtrFrameLayout = ptrFrameLayout;
        addView(mPtrFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /**
     * Makes the pull-to-refresh frame ready; the caller then gives it a header and a PtrHandler.
     */
    public void setCustomSwipeToRefresh() {
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.setPullToRefresh(false);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        applySpanLookup();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof UltimateViewAdapter && mNormalHeader != null) {
            ((UltimateViewAdapter) adapter).customHeaderView = mNormalHeader;
        }
        mRecyclerView.setAdapter(adapter);
        mLoadMoreFiredAtCount = -1;
        applySpanLookup();
    }

    /**
     * Animation of rows as they scroll in; this stand-in has only 0, rows without animation.
     */
    public void setTransitionEffect(int transitionEffect) {
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.removeItemDecoration(decoration);
    }

    public int getChildAdapterPosition(View child) {
        return mRecyclerView.getChildAdapterPosition(child);
    }

    public void scrollVerticallyToPosition(int position) {
        mRecyclerView.scrollToPosition(Math.max(0, position));
    }

    /**
     * Shows this view as the first row of the current (and any later) UltimateViewAdapter.
     */
    public void setNormalHeader(View header) {
        mNormalHeader = header;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof UltimateViewAdapter) {
            ((UltimateViewAdapter) adapter).customHeaderView = header;
            adapter.notifyDataSetChanged();
        }
    }

    //---------------------------------------- empty view ----------------------------------------

    /**
     * Inflates the layout as the empty view, laid over the list and hidden until showEmptyView.
     */
    public void setEmptyView(int layoutRes) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    //---------------------------------------- load more ----------------------------------------

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setEnableLoadMore() {
        mLoadMoreEnabled = true;
        mLoadMoreFiredAtCount = -1;
    }

    public void setDisableLoadMore() {
        mLoadMoreEnabled = false;
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!mLoadMoreEnabled || mOnLoadMoreListener == null || adapter == null || layoutManager == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int dataCount = adapter instanceof UltimateViewAdapter
                ? ((UltimateViewAdapter) adapter).getAdapterItemCount() : itemCount;
        if (dataCount <= 0 || itemCount == mLoadMoreFiredAtCount) {
            return;
        }
        int lastVisible = lastVisiblePosition(layoutManager);
        if (lastVisible >= itemCount - 1) {
            mLoadMoreFiredAtCount = itemCount;
            mOnLoadMoreListener.loadMore(itemCount, lastVisible);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int max = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * In a grid the header and load-more rows take a whole line.
     */
    private void applySpanLookup() {
        if (!(mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) mRecyclerView.getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter instanceof UltimateViewAdapter
                        && ((UltimateViewAdapter) adapter).isHeaderOrFooter(position)) {
                    return grid.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * A PtrFrameLayout built in code: its content is set here instead of from an inflated layout.
     */
    private static class ContentPtrFrameLayout extends PtrFrameLayout {

        ContentPtrFrameLayout(Context context) {
            super(context);
        }

        void setContent(View content) {
            addView(content);
            onFinishInflate();
        }

        /**
         * The frame's scroll animation re-posts itself until its Scroller finishes; running each
         * step on the next animation frame (instead of at once) lets time pass between steps, also
         * on a host whose clock only moves between frames.
         */
        @Override
        public boolean post(Runnable action) {
            postOnAnimation(action);
            return true;
        }
    }
}
