/*
 * Shows the first start-guide page by inflating fragment_start, looking up its image and button in
 * initView and setting the start_one picture in initData. The fields are protected so the later
 * guide pages reuse the same layout and lookups, changing only the picture and button.
 */
package com.seldevo.multishop.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.fragment.base.BaseFragment;

public class StartOneFragment extends BaseFragment {
    protected ImageView start_img;
    protected Button start_btn;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_start;
    }

    @Override
    protected void initView(View parentView) {
        start_img = (ImageView) parentView.findViewById(R.id.start_img);
        start_btn = (Button) parentView.findViewById(R.id.start_btn);
    }

    @Override
    protected void initData() {
         start_img.setImageDrawable(getResourceDrawable(R.drawable.start_one));
    }
}
