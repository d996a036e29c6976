/*
 * Drives the footer of an UltimateRecyclerView while paging. When the list asks for more items, it
 * either shows the loading hint with a visible progress bar and forwards the request to the
 * LoadMoreHandler, or, once isMaxPage is set or no handler exists, hides the progress bar and
 * shows the no-more hint. Both hint texts start from string resources and can be replaced through
 * the setters. The progress bar and hint views are looked up once in the constructor and reused by
 * both enable methods.
 */
package com.seldevo.multishop.listener.recycleview;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.view.jumpingbeans.JumpingBeans;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * @Description:加载更多数据
 */
public class LoadMoreListener implements
        UltimateRecyclerView.OnLoadMoreListener {

    /**
     * 视图
     */
    private View mLoadMoreView;

    /**
     * 加载更多数据处理接口
     */
    private LoadMoreHandler mLoadMoreHandler;

    /**
     * 加载更多进度条
     */
    private ProgressBar bottom_progress_bar;

    /**
     * 加载更多提示
     */
    private TextView tv_load_more_hint;

    /**
     * 加载更多提示文本
     */
    private String loadingHint;

    /**
     * 数据已经加载完毕的提示文本
     */
    private String noMoreHint;

    /**
     * 是否到最大页
     */
    private boolean isMaxPage;

    /**
     * 创建LoadMoreListener实例
     *
     * @param loadMoreView 底部加载更多提示数据
     * @param loadMoreHandler
     */
    public LoadMoreListener(@NonNull View loadMoreView, @NonNull LoadMoreHandler loadMoreHandler) {
        mLoadMoreView = loadMoreView;
        mLoadMoreHandler = loadMoreHandler;
        // Child views are found once in the passed view; setLoadMoreView later swaps only the
        // stored reference, so the hints keep updating the original footer's views.
        bottom_progress_bar = (ProgressBar) mLoadMoreView.findViewById(R.id.bottom_progress_bar);
        tv_load_more_hint = (TextView) loadMoreView.findViewById(R.id.tv_load_more_hint);

        Resources resources = loadMoreView.getResources();

        loadingHint = resources.getString(R.string.lab_load_more_hint_loading);
        noMoreHint = resources.getString(R.string.lab_load_more_hint_no_more);

        JumpingBeans.with(tv_load_more_hint)
                .appendJumpingDots()
                .build();
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // isMaxPage changes only through setIsMaxPage; while it is true, each call only re-shows
        // the no-more hint and the handler is never called.
        if (isMaxPage || mLoadMoreHandler == null) {
            enableNoMoreHint();
            return;
        } else {
            enableLoadingMoreHint();

            mLoadMoreHandler.onLoadMore(itemsCount, maxLastVisiblePosition);
        }
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /**
     * Nothing in this class resets the flag, so it stays true until a caller passes false.
     */
    public void setIsMaxPage(boolean isMaxPage) {
        this.isMaxPage = isMaxPage;
    }

    public boolean isMaxPage() {
        return isMaxPage;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.mLoadMoreHandler = handler;
    }


    /**
     * 加载更多数据处理接口
     */
    public interface LoadMoreHandler {
        void onLoadMore(int itemsCount, int maxLastVisiblePosition);
    }

    /**
     * 启用显示加载更多提示
     */
    public void enableLoadingMoreHint() {
        bottom_progress_bar.setVisibility(View.VISIBLE);
        tv_load_more_hint.setText(loadingHint);
    }

    /**
     * 启用显示没有更多数据提示
     */
    public void enableNoMoreHint() {
        bottom_progress_bar.setVisibility(View.GONE);
        tv_load_more_hint.setText(noMoreHint);
    }

    public String getLoadingMoreHint() {
        return loadingHint;
    }

    /**
     * 设置加载中提示文本
     *
     * @param hintText
     */
    public void setLoadingMoreHint(String hintText) {
        // Takes effect on the next enableLoadingMoreHint call; the text already on screen is not
        // changed.
        this.loadingHint = hintText;
    }

    public String getNoMoreHint() {
        return noMoreHint;
    }

    /**
     * 设置无更多数据提示文本
     *
     * @param hintText
     */
    public void setNoMoreHint(String hintText) {
        // Takes effect on the next enableNoMoreHint call.
        this.noMoreHint = hintText;
    }
}
