/*
 * Image view that tints its image with the colour state list given by android:tint. The colour is
 * applied as a colour filter and applied again on each drawable state change, so pressed or
 * selected states change the tint.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按状态(按下、选中)着色的图片: android:tint 给出颜色状态列表
 */
public class TintableImageView extends ImageView {

    private ColorStateList tint;

    public TintableImageView(Context context) {
        this(context, null);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.tint});
        // Null when the XML gives no android:tint, and in that case applyTint does nothing.
        tint = a.getColorStateList(0);
        a.recycle();
        if (Build.VERSION.SDK_INT >= 21) {
            setImageTintList(null); //由本类按状态着色
        }
        applyTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super has updated getDrawableState, so the lookup below sees the new state.
        applyTint();
    }

    private void applyTint() {
        if (tint != null) {
            // Picks the colour for the current state, or 0 when no entry matches. SRC_ATOP paints
            // the colour only over the opaque pixels of the image, so its shape is kept.
            setColorFilter(tint.getColorForState(getDrawableState(), 0), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
