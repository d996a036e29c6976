/*
 * Small working replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), written
 * for this project: a ViewPager banner with page dots. Not the real library: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The banner's pages: each page's view comes from a holder made by the creator. */
public class CBPageAdapter<T> extends PagerAdapter {

    /** Makes a page's view and fills it with the page's data. */
    public interface Holder<T> {
        View createView(android.content.Context context);

        void UpdateUI(android.content.Context context, int position, T data);
    }

    private final CBViewHolderCreator creator;
    private final List<T> data;

    public CBPageAdapter(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = (Holder<T>) creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
