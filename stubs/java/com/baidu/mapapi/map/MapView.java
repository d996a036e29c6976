/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The map view: draws a plain ground with the markers and the info window of its BaiduMap (no
 * tiles), drags the map with a finger and hands taps on a marker to the map's marker listener.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing in this stub, unlike the Baidu MapView, which pauses,
     * resumes and releases its map rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The centre pixel; the display's before the view is laid out. */
    float centreX() {
        return (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / 2f;
    }

    float centreY() {
        return (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels) / 2f;
    }

    /**
     * Only a one-finger drag and a tap are handled here; the Baidu MapView also zooms and rotates
     * by gesture, which this stub does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                if (!dragging) {
                    dragging = true;
                    map.startMove();
                }
                map.panBy(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.finishMove();
                } else {
                    map.tapAt(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        // Markers are drawn in the order they were added and zIndex is ignored, unlike the Baidu
        // map, which stacks overlays by zIndex.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Point p = projection.toScreenLocation(marker.position);
                Drawable icon = marker.icon != null && marker.icon.resourceId != 0
                        ? getResources().getDrawable(marker.icon.resourceId) : null;
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() / 2;
                    int h = icon.getIntrinsicHeight();
                    icon.setBounds(p.x - w, p.y - h, p.x + w, p.y);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.bitmap.view != null) {
            View content = window.bitmap.view;
            content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            Point p = projection.toScreenLocation(window.position);
            canvas.save();
            canvas.translate(p.x - content.getMeasuredWidth() / 2f, p.y + window.yOffset - content.getMeasuredHeight());
            content.draw(canvas);
            canvas.restore();
        }
    }
}
