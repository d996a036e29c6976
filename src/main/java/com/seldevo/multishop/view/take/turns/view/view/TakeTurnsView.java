/*
 * Shows a row of images in a ViewPager that steps to the next page on a timer posted to a
 * main-looper Handler. setImageUrls builds one ImageView per URL, refreshes the adapter, returns
 * to page 0 and restarts the timer. turnTask reposts itself every sleepTime ms but advances only
 * while the static flags Contant.isRun is set and Contant.isDown is clear, so every TakeTurnsView
 * shares them. dispatchTouchEvent keeps isDown in step with the finger, onPause clears isRun, and
 * window visibility and detachment drop or restart the pending tick. Page changes and image taps
 * reach the caller through UpdateUI.
 */
package com.seldevo.multishop.view.take.turns.view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.view.take.turns.view.contants.Contant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮翻图片: ViewPager 显示一组图片，每 sleepTime 毫秒自动翻到下一张；手按着时不翻(Contant.isDown)，
 * onPause 后停止(Contant.isRun)，界面重新显示时继续
 */
public class TakeTurnsView extends FrameLayout {

    /**
     * 翻页和点击图片的回调
     */
    public interface UpdateUI {
        /**
         * Receives the index of each newly selected page, whether a swipe or the timer's
         * setCurrentItem chose it.
         */
        void onUpdateUI(int currentPosition);

        /**
         * position is the image's index in the URL list given to setImageUrls, captured when its
         * view was built.
         */
        void onItemClick(int position, ImageView image);
    }

    private final ViewPager viewPager;
    /**
     * Holds one view per URL, in URL order; the adapter hands out these same views as pages, so
     * its count and positions follow this list.
     */
    private final List<ImageView> images = new ArrayList<>();
    /**
     * Bound to the main looper, so turnTask runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> imageUrls;
    private UpdateUI updateUI;
    private OnTouchListener touchListener;
    private int sleepTime = 3000;
    /**
     * A value of 0 means no fixed height; onMeasure forces an exact height only when this is
     * positive.
     */
    private int takeTurnsHeight = 0;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (Contant.isRun && !Contant.isDown && images.size() > 1) {
                // With 3 images on page 2, (2 + 1) % 3 = 0 wraps back to the first page with an
                // animated scroll.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            }
            // Reposts even when it skipped the step, so the loop keeps ticking while a finger is
            // down or isRun is off, until removeCallbacks drops it.
            handler.postDelayed(this, sleepTime);
        }
    };

    public TakeTurnsView(Context context) {
        this(context, null);
    }

    public TakeTurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager fills the frame, so the height onMeasure forces on the frame is also the
        // pager's height.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (updateUI != null) {
                    updateUI.onUpdateUI(position);
                }
            }
        });
    }

    /**
     * 自动翻页的间隔(毫秒)
     */
    public void setSleepTime(int sleepTime) {
        // Only later posts read the new value; a tick already queued keeps its old delay.
        this.sleepTime = sleepTime;
    }

    /**
     * 翻一页的滚动时间(毫秒)
     */
    public void setViewpagerScrollTime(final int scrollTime) {
        try {
            // Reaches the ViewPager's private scroller field by reflection and swaps in a Scroller
            // whose startScroll ignores the requested duration, so each page scroll, swipe settles
            // included, takes scrollTime ms.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollTime);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 取不到时用 ViewPager 自己的滚动时间
        }
    }

    /**
     * 轮翻图片的高度(像素)
     */
    public void setTakeTurnsHeight(int height) {
        takeTurnsHeight = height;
        // The new height applies only after a fresh measure pass.
        requestLayout();
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 换一组图片，从第一张开始播放
     */
    public void setImageUrls(List<String> urls, ImageLoader imageLoader) {
        // Copied, so later changes to the caller's list do not alter getImageUrls.
        imageUrls = new ArrayList<>(urls);
        // Old views go; the adapter's POSITION_NONE then makes the pager discard the pages showing
        // them.
        images.clear();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateUI != null) {
                        updateUI.onItemClick(position, image);
                    }
                }
            });
            // The view joins the list before its image has loaded; the loader fills it later using
            // the app-wide display options.
            imageLoader.displayImage(urls.get(i), image, MallApplication.options);
            images.add(image);
        }
        // Must follow the list rebuild: getItemPosition returns POSITION_NONE, so every existing
        // page is destroyed and rebuilt from the new images.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // start also drops any queued tick, so the first automatic flip comes a full sleepTime
        // after the new images are set.
        start();
    }

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    /**
     * 轮翻图片上的每个触摸事件先交给 listener(它的返回值不影响翻页和点击)
     */
    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 停止自动翻页
     */
    public void onPause() {
        // turnTask checks this flag, so the pager stays still until start sets it again.
        Contant.isRun = false;
        handler.removeCallbacks(turnTask);
    }

    private void start() {
        Contant.isRun = true;
        // Removing first leaves a single pending tick, so repeated start calls never run two loops
        // at once.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, sleepTime);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Restarts only once images were set; a view shown before setImageUrls stays idle. Showing
        // again calls start, which sets isRun even after onPause.
        if (visibility == VISIBLE && imageUrls != null) {
            start();
        } else if (visibility != VISIBLE) {
            // Hiding drops the queued tick but leaves isRun as it is.
            handler.removeCallbacks(turnTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer-index bits, so a multi-touch down still compares
        // equal to ACTION_DOWN.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Contant.isDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only up and cancel clear the flag; moves and extra pointers leave it set, so the
                // timer waits until the gesture ends.
                Contant.isDown = false;
                break;
        }
        if (touchListener != null) {
            // The listener's return value is ignored: the event always continues to super, so the
            // pager still swipes and the images still get clicks.
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (takeTurnsHeight > 0) {
            // EXACTLY overrides the parent's height spec; the width spec is passed on unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(takeTurnsHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view itself is the page key, matching isViewFromObject's identity
            // check.
            ImageView image = images.get(position);
            // A view can still be attached from an earlier pass, and addView throws for a child
            // that already has a parent, so it is detached first.
            if (image.getParent() != null) {
                ((ViewGroup) image.getParent()).removeView(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 换了一组图片后全部重建
            return POSITION_NONE;
        }
    }
}
