/*
 * Generic base for lists built on UltimateViewAdapter. It keeps the items in data and binds only
 * real rows, leaving the library's header and load-more views alone. Each data row goes to
 * onBindDataForItem with its adapter position shifted into an index of data. Subclasses supply
 * onBindDataForItem and may override getItemType.
 */
package com.seldevo.multishop.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 适配器的基类  尽量用这个写
 */
public abstract class BaseAdapter<T> extends UltimateViewAdapter<BaseViewHolder> {
    //保存所有的数据
    protected List<T> data;
    /**
     * The shared ImageLoader singleton, kept for subclasses to load pictures while binding.
     */
    public ImageLoader imageLoader;

    public BaseAdapter(List<T> data) {
        this.data = data;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The position given here is an index into data, not an adapter position.
     */
    public abstract void onBindDataForItem(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and load-more views get nothing bound. When a header is present, one is
        // subtracted from the position: for example, adapter position 3 becomes data index 2.
        if (!holder.itemView.equals(customLoadMoreView) && !holder.itemView.equals(customHeaderView)) {
            onBindDataForItem(holder, customHeaderView != null ? position - 1 : position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty instead of throwing.
        return null == data ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // && binds tighter than ||, so the library's own view type is kept only for the last row
        // when a load-more view exists, or for row 0 when a header exists. For example, with a
        // header and 5 rows, position 0 takes the library's type and positions 1 to 4 call
        // getItemType.
        if (position == getItemCount() - 1 && customLoadMoreView != null || position == 0 && customHeaderView != null) {
            return super.getItemViewType(position);
        }
        return getItemType(position);
    }


    /**
     * By default every data row has type 0; override this to mix row layouts.
     */
    public int getItemType(int position) {
        return 0;
    }


    /**
     * clear adapter data
     */
    public void clearData() {
        // A null list is skipped.
        if (null != data)
            clear(data);
    }

    /**
     * Needs a non-null data list, and it calls no notify method, so the caller must refresh the
     * view itself.
     */
    public void addOneDatum(T t) {
        data.add(t);
    }

    public void addAllData(List<T> list) {
        data.addAll(list);
    }

    public List<T> getAllData() {
        // Returns the live list, not a copy.
        return data;
    }

    /**
     * Takes an index into data, not an adapter position, so a header offset has to be removed
     * first.
     */
    public T getOneDatum(int position) {
        return data.get(position);
    }
}
