/*
 * Small working stand-in for UltimateRecyclerView's StickyRecyclerHeadersDecoration
 * (com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview), written for this project; not
 * a copy of the real library. Gives the first item of each group (same generateHeaderId) room for
 * a header built by the adapter's onCreateHeaderViewHolder/onBindHeaderViewHolder, draws it
 * there, and keeps the header of the topmost visible group pinned to the top of a vertical list.
 */
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final UltimateViewAdapter mAdapter;
    /** Measured header views by header id. */
    private final Map<Long, View> mHeaders = new HashMap<>();

    public StickyRecyclerHeadersDecoration(UltimateViewAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Forgets the built headers, so they are created and bound again from the adapter's data.
     */
    public void invalidateHeaders() {
        mHeaders.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int index = itemIndex(parent, view);
        if (index >= 0 && isFirstInGroup(index)) {
            View header = getHeader(parent, index);
            if (header != null) {
                outRect.top = header.getMeasuredHeight();
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean pinnedDrawn = false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int index = itemIndex(parent, child);
            if (index < 0) {
                continue;
            }
            boolean pinned = !pinnedDrawn;
            if (!pinned && !isFirstInGroup(index)) {
                continue;
            }
            View header = getHeader(parent, index);
            pinnedDrawn = true;
            if (header == null) {
                continue;
            }
            int height = header.getMeasuredHeight();
            int top = child.getTop() + Math.round(child.getTranslationY()) - height;
            if (pinned) {
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the pinned one up.
                long id = mAdapter.generateHeaderId(index);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextIndex = itemIndex(parent, next);
                    if (nextIndex >= 0 && mAdapter.generateHeaderId(nextIndex) != id) {
                        View nextHeader = getHeader(parent, nextIndex);
                        int nextHeight = nextHeader == null ? 0 : nextHeader.getMeasuredHeight();
                        int nextTop = next.getTop() + Math.round(next.getTranslationY()) - nextHeight;
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    /**
     * Item index of the child in the adapter's data, or -1 for the header row, the load-more row
     * and children without a position.
     */
    private int itemIndex(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        int index = position - mAdapter.headerCount();
        return index >= 0 && index < mAdapter.getAdapterItemCount() ? index : -1;
    }

    private boolean isFirstInGroup(int index) {
        return index == 0 || mAdapter.generateHeaderId(index) != mAdapter.generateHeaderId(index - 1);
    }

    private View getHeader(RecyclerView parent, int index) {
        long id = mAdapter.generateHeaderId(index);
        View header = mHeaders.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            if (holder == null) {
                return null;
            }
            mAdapter.onBindHeaderViewHolder(holder, index);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The layout manager's width: the list's own is still 0 while it is measured the first time.
            int width = parent.getLayoutManager().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaders.put(id, header);
        }
        return header;
    }
}
