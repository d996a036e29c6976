/*
 * Shows the middle start-guide page, setting start_tow right after the parent's view lookups; the
 * empty initData stops the parent from replacing it with start_one.
 */
package com.seldevo.multishop.fragment;

import android.view.View;

import com.seldevo.multishop.R;

public class StartTowFragment extends StartOneFragment {
    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        start_img.setImageDrawable(getResourceDrawable(R.drawable.start_tow));
    }

    @Override
    protected void initData() {

    }
}
