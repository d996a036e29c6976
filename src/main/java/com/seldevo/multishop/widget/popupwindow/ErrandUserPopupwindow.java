/*
 * Builds a full-screen, focusable popup with the commodity detail layout and its own animation
 * style, which can be closed by touching outside it.
 */
package com.seldevo.multishop.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldevo.multishop.R;

/**
 * 商品详细界面的pop
 */
public class ErrandUserPopupwindow extends PopupWindow {

    private View popView;
    private Context context;

    public ErrandUserPopupwindow(Context context) {
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popView = View.inflate(context, R.layout.layout_commodity_detail_popview, null);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimationPreviewForCommodityPop);
        // 0xffffff has a zero alpha byte, so the background is fully transparent; a non-null
        // background is what lets outside touches dismiss a PopupWindow on older Android versions.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        this.setBackgroundDrawable(dw);
        // 设置弹窗的View
        this.setContentView(popView);
        this.setOutsideTouchable(true);
        // update applies the settings above to the window if it is already showing.
        this.update();
    }
}
