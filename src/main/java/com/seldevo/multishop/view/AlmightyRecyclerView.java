/*
 * Subclass of UltimateRecyclerView that adds no behaviour of its own. Both constructors pass
 * straight to the library view, and the two-argument one is the one XML inflation uses.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 万能RecyclerView: 下拉刷新 + 加载更多 + 空白布局, 布局文件中可直接使用
 */
public class AlmightyRecyclerView extends UltimateRecyclerView {

    public AlmightyRecyclerView(Context context) {
        super(context);
    }

    public AlmightyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
