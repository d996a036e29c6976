/*
 * Pull-to-refresh header that shows one text line and updates it from the PtrUIHandler callbacks
 * that PtrFrameLayout makes as a pull goes through its stages. Reset and prepare show the pull
 * hint, begin shows refreshing and complete shows finished. Position changes switch between the
 * pull hint and the release hint, but only during the prepare stage.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部: 根据下拉状态显示 下拉刷新/释放刷新/正在刷新/刷新完成
 */
public class CustomPtrHeader extends LinearLayout implements PtrUIHandler {

    private TextView tvPtrHeaderHint;

    public CustomPtrHeader(Context context) {
        // Passes null attrs so that both ways of building the header run the same setup in the
        // two-argument constructor.
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16dp of vertical padding converted to pixels for the current screen; for example, 32px
        // at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        tvPtrHeaderHint = new TextView(context);
        tvPtrHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvPtrHeaderHint.setText(R.string.ptr_pull_to_refresh);
        addView(tvPtrHeaderHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        tvPtrHeaderHint.setText(R.string.ptr_pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tvPtrHeaderHint.setText(R.string.ptr_pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tvPtrHeaderHint.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tvPtrHeaderHint.setText(R.string.ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only the prepare stage switches hints. While the header is refreshing or complete, the
        // text set by onUIRefreshBegin or onUIRefreshComplete stays in place.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // 下拉超过刷新位置时提示释放, 退回时提示下拉
        if (ptrIndicator.getCurrentPosY() >= frame.getOffsetToRefresh()) {
            // Reaching the offset exactly already counts as past it, so the release hint shows
            // when the current Y equals the refresh offset.
            tvPtrHeaderHint.setText(R.string.ptr_release_to_refresh);
        } else {
            tvPtrHeaderHint.setText(R.string.ptr_pull_to_refresh);
        }
    }
}
