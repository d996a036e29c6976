/*
 * Small working replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), written
 * for this project: a ViewPager banner with page dots. Not the real library: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/** A banner: a ViewPager of pages and a row of dots that marks the page shown. */
public class ConvenientBanner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout dots;
    private int[] indicator;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDots();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> data) {
        viewPager.setAdapter(new CBPageAdapter<>(holderCreator, (List<Object>) data));
        markDots();
        return this;
    }

    /** Two drawables: a dot of another page, and the dot of the page shown. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicator = pageIndicatorId;
        markDots();
        return this;
    }

    private void markDots() {
        dots.removeAllViews();
        if (indicator == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 4, 4, 4);
            dot.setImageResource(indicator[i == viewPager.getCurrentItem() ? 1 : 0]);
            dots.addView(dot);
        }
    }
}
