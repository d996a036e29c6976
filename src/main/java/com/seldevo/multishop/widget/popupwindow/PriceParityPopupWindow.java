/*
 * Shows a price comparison popup whose visible content lives in an inner full-screen PopupWindow.
 * The constructor inflates the root view into that inner window and sets up the close button. It
 * also fills the flow layout with six item views, each about a third of the screen wide. Showing
 * this window through either override also shows the inner one in the same place.
 */
package com.seldevo.multishop.widget.popupwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * 比价工具的popupwindow
 */
public class PriceParityPopupWindow extends PopupWindow {

    private FlowLayout contrast_layout;
    /**
     * Screen metrics used to size each item; the constructor reads widthPixels, so this must not
     * be null.
     */
    public DisplayMetrics outMetrics;
    private Context context;
    private View item_contrast_layout;
    private View root;
    private List<Object> priceParityList;
    /**
     * Inner window that owns the inflated root view; it, not this object, holds the visible
     * content.
     */
    private PopupWindow popupWindow;
    private Button contrast_btn;
    private ImageView price_parity_img;
    private TextView price_parity_name;
    private TextView price_parity_money;
    private TextView price_parity_merchant;


    public PriceParityPopupWindow(Context context, List<Object> priceParityList, DisplayMetrics outMetrics) {
        this.context = context;
        this.priceParityList = priceParityList;
        this.outMetrics = outMetrics;

        root = LayoutInflater.from(context).inflate(R.layout.layout_price_parity_window, null);

        contrast_layout = (FlowLayout) root.findViewById(R.id.contrast_layout);
        contrast_btn = (Button) root.findViewById(R.id.contrast_btn);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);

        contrast_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the inner window is dismissed here; this outer window is left as it is.
                popupWindow.dismiss();
            }
        });
        // One LayoutParams instance is shared by all six items, so changing it resizes every item.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: on a 1080-pixel-wide screen where dip2px gives 18, each item is 360 - 18 = 342
        // pixels wide, which leaves room for three per row.
        layoutParams.width = outMetrics.widthPixels / 3 - DensityUtil.dip2px(context, 6);
        // The item fields are overwritten on each pass, so after the loop they refer only to the
        // sixth item.
        for (int i = 0; i < 6; i++) {
            item_contrast_layout = LayoutInflater.from(context).inflate(R.layout.item_price_parity, null);
            price_parity_img = (ImageView) item_contrast_layout.findViewById(R.id.price_parity_img);
            price_parity_name = (TextView) item_contrast_layout.findViewById(R.id.price_parity_name);
            price_parity_money = (TextView) item_contrast_layout.findViewById(R.id.price_parity_money);
            price_parity_merchant = (TextView) item_contrast_layout.findViewById(R.id.price_parity_merchant);
            item_contrast_layout.setLayoutParams(layoutParams);
            contrast_layout.addView(item_contrast_layout);
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Both this window and the inner one are shown in the window of the given parent.
        super.showAtLocation(parent, gravity, x, y);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // The showAsDropDown overload that takes a gravity exists only from KitKat on, so the
        // inner window is dropped down only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * parent is a view of the showing window: the popup is placed in it, or dropped down from it.
     */
    public void showFullPopupWindow(View parent, int gravity, int x, int y, boolean isLocation) {
        // isLocation chooses the placement. When true, the popup is placed in the parent's window
        // using gravity and the x, y offsets. When false, it drops down from the parent with x, y
        // as offsets and gravity for alignment.
        if (isLocation)
            showAtLocation(parent, gravity, x, y);
        else
            showAsDropDown(parent, x, y, gravity);
    }

}
