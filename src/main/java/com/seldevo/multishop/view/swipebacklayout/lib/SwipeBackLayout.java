/*
 * FrameLayout built around an Activity that finishes it when the user drags right from the left
 * edge. onInterceptTouchEvent records whether a press starts within EDGE_SIZE pixels of the edge
 * and takes over the gesture once it moves right past the touch slop. onTouchEvent then finishes
 * the activity if the finger lifts more than a third of the width to the right of where it
 * started.
 */
package com.seldevo.multishop.view.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住界面内容: 从左边缘向右滑动时关闭界面
 */
public class SwipeBackLayout extends FrameLayout {
    /*左边缘的宽度(px)*/
    private static final int EDGE_SIZE = 40;

    private final Activity activity;
    private boolean enableGesture = true;
    /**
     * -1 means the current press did not start near the left edge. Any other value is the x where
     * it started.
     */
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void scrollToFinishActivity() {
        activity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press resets the value, so a press away from the edge clears the one
                // before it.
                downX = ev.getX() <= EDGE_SIZE ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward movement past the touch slop counts. Leftward or small movements
                // leave the touches with the children.
                if (downX >= 0 && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a width of 900 and downX of 10, the finger has to lift beyond x 310.
        if (enableGesture && downX >= 0 && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() - downX > getWidth() / 3f) {
            scrollToFinishActivity();
        }
        // Consumes every event of a press that started at the edge, so the ACTION_UP is still
        // delivered here.
        return downX >= 0 || super.onTouchEvent(event);
    }
}
