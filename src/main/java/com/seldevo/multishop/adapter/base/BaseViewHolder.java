/*
 * initItemView runs inside this constructor, before any subclass field initializers; initItemData
 * does nothing until a subclass overrides it.
 */
package com.seldevo.multishop.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder 基类: 创建时调用 initItemView 查找控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements IViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        initItemView(itemView);
    }

    @Override
    public void initItemData(int position) {
    }
}
