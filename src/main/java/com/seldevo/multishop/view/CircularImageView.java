/*
 * Image view that clips its drawing to the largest circle centred in the view. The clip shape is
 * rebuilt on every draw, so changes in size are followed.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的 ImageView: 图片裁成内切圆显示
 */
public class CircularImageView extends ImageView {

    /**
     * Kept as a field and reset on each draw, so onDraw allocates no new Path.
     */
    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side. A 100x60 view gets a circle of radius 30 centred at
        // (50, 30), so the left and right ends of the image are cut off.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore bracket the clip so that it does not stay on the canvas after the image
        // is drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
