/*
 * A full-width drop-down popup that shows a caller-supplied list adapter and dims the host
 * Activity while it is open. The caller attaches the click listener. Each showAsDropDown refreshes
 * the adapter, lowers the window alpha to 0.6 and then shows the popup.
 */
package com.seldevo.multishop.multi_merchant.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldevo.multishop.R;

/**
 * 商家列表的筛选/排序弹窗: 一个列表，显示时界面背景变暗
 */
public class MerchantOrderPopup extends PopupWindow {
    private final Context context;
    private final ListView lvMerchantOrder;
    private final BaseAdapter adapter;

    public MerchantOrderPopup(Context context, BaseAdapter adapter) {
        // The final true makes the popup focusable, so it receives key events such as back while
        // it is showing.
        super(LayoutInflater.from(context).inflate(R.layout.popup_merchant_order, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.adapter = adapter;
        lvMerchantOrder = (ListView) getContentView().findViewById(R.id.lv_merchant_order);
        lvMerchantOrder.setAdapter(adapter);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lvMerchantOrder.setOnItemClickListener(listener);
    }

    /**
     * 设置界面背景的透明度(1 为不透明)
     */
    public void setBgAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Changes the alpha of the whole host window, not just the popup, and the value stays in
        // effect until setBgAlpha is called again with 1.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // 选中项可能已改变
        adapter.notifyDataSetChanged();
        // Only an Activity context has a window to dim; with any other context the popup opens
        // without dimming.
        if (context instanceof android.app.Activity) {
            setBgAlpha(((android.app.Activity) context).getWindow(), 0.6f);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
