/*
 * Drop-down under an anchor view offering two search types, goods or shop. showAtLocation stores
 * the callback and shows the window as a drop-down; tapping either option dismisses the window and
 * then reports TYPE_COMMODITY or TYPE_STORE to that callback.
 */
package com.seldevo.multishop.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldevo.multishop.R;

/**
 * 搜索类型的下拉选择: 商品(1)或商铺(2)
 */
public class SearthPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int TYPE_COMMODITY = 1;
    public static final int TYPE_STORE = 2;

    /**
     * 选中一种搜索类型时回调
     */
    public interface OnDismiss {
        /**
         * Runs only after an option is tapped, not when the window closes by an outside tap or
         * Back.
         */
        void OnDismissClick(int type);
    }

    private OnDismiss onDismiss;

    public SearthPopupWindow(Context context) {
        super(context);
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_searth_type, null);
        popView.findViewById(R.id.tv_searth_commodity).setOnClickListener(this);
        popView.findViewById(R.id.tv_searth_store).setOnClickListener(this);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在 anchor 下方显示, 选中后回调 onDismiss
     */
    public void showAtLocation(View anchor, OnDismiss onDismiss) {
        // Each show replaces the callback, so only the latest caller hears the choice.
        this.onDismiss = onDismiss;
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Only the two option views have this listener, so any view but the shop option means
        // goods.
        int type = v.getId() == R.id.tv_searth_store ? TYPE_STORE : TYPE_COMMODITY;
        // The window is dismissed before the callback runs, so the callback sees it closed.
        dismiss();
        if (onDismiss != null) {
            onDismiss.OnDismissClick(type);
        }
    }
}
