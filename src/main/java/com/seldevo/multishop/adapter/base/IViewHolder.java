/*
 * Contract for holders: set up the item views, then fill in data for a position.
 */
package com.seldevo.multishop.adapter.base;

import android.view.View;

public interface IViewHolder {
    public void initItemView(View itemView);
    public void initItemData(int position);
}
