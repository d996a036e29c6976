/*
 * Subclasses supply each row in getAdapterViewAtPosition, which getView simply forwards to. The
 * list is public, so callers may change it directly and must then call notifyDataSetChanged
 * themselves.
 */
package com.seldevo.multishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类: 数据保存在 datas 中，子类只需创建每一行的视图
 */
public abstract class QBaseAdapter<T> extends BaseAdapter {

    public List<T> datas = new ArrayList<>();
    protected LayoutInflater mInflater;

    public QBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 添加一条数据(不刷新界面)
     */
    public void addOneData(T t) {
        datas.add(t);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an item's id changes when rows are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterViewAtPosition(position, convertView, parent);
    }

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);
}
