/*
 * Small working stand-in for UltimateRecyclerView's UltimateViewAdapter
 * (com.marshalchen.ultimaterecyclerview), written for this project; not a copy of the real
 * library. A RecyclerView adapter with an optional header row (customHeaderView, first) and an
 * optional load-more row (customLoadMoreView, last) around the subclass's items, plus the
 * sticky-header hooks used by StickyRecyclerHeadersDecoration.
 */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE - 1;
    private static final int VIEW_TYPE_HEADER = Integer.MAX_VALUE - 2;

    protected View customLoadMoreView = null;
    protected View customHeaderView = null;

    /**
     * Sets the view shown as the last row while load-more is in use.
     */
    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
        notifyDataSetChanged();
    }

    /**
     * Wraps the header or load-more view in a holder.
     */
    public abstract VH getViewHolder(View view);

    /**
     * Creates the holder for an item row.
     */
    public abstract VH onCreateViewHolderItem(ViewGroup parent, int viewType);

    /**
     * Number of items, without the header and load-more rows.
     */
    public abstract int getAdapterItemCount();

    /**
     * Group id of the item at this item index (0-based, header row not counted); items in a row
     * with the same id share one sticky header.
     */
    public abstract long generateHeaderId(int position);

    /**
     * Creates the sticky header's holder; null means no sticky headers.
     */
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the sticky header of the group that starts at this item index.
     */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER && customLoadMoreView != null) {
            detach(customLoadMoreView);
            return getViewHolder(customLoadMoreView);
        }
        if (viewType == VIEW_TYPE_HEADER && customHeaderView != null) {
            detach(customHeaderView);
            return getViewHolder(customHeaderView);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        if (customHeaderView != null) {
            count++;
        }
        if (customLoadMoreView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (customLoadMoreView != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts the object at this index of the list and shows the new row.
     */
    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(position + headerCount());
    }

    /**
     * Removes the item at this index of the list and its row; an index outside the list is
     * ignored.
     */
    public void remove(List<?> list, int position) {
        if (position < 0 || position >= list.size()) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position + headerCount());
    }

    /**
     * 1 when the header row is shown, else 0 (used by StickyRecyclerHeadersDecoration).
     */
    public int headerCount() {
        return customHeaderView != null ? 1 : 0;
    }

    boolean isHeaderOrFooter(int adapterPosition) {
        int viewType = getItemViewType(adapterPosition);
        return viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER;
    }

    /**
     * A header or load-more view left in an old parent cannot be handed to a new holder.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
