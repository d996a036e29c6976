/*
 * Shows the last start-guide page with the shared layout, making the button visible and showing
 * start_three. A button tap opens MallIndexActivity and finishes the host activity, so Back does
 * not return to the guide.
 */
package com.seldevo.multishop.fragment;

import android.view.View;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.MallIndexActivity;

public class StartThreeFragment extends StartOneFragment implements View.OnClickListener {

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        start_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        start_btn.setVisibility(View.VISIBLE);
        start_img.setImageDrawable(getResourceDrawable(R.drawable.start_three));
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==start_btn.getId()){
            startActivity(MallIndexActivity.class);
            parentActivity.finish();
        }
    }
}
