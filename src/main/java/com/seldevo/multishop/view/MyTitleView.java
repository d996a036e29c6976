/*
 * Title bar that inflates a layout into itself and shows a back area, a title, a text button and
 * an icon button. setTitleMode decides which of these are visible. The text and click handlers for
 * the two buttons are set through the setters. The back area finishes the host Activity when the
 * view was created with one.
 */
package com.seldevo.multishop.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;

/**
 * 标题栏: 返回、标题、编辑按钮、选项图标
 */
public class MyTitleView extends LinearLayout {

    /**
     * Each mode decides which of the back area, the edit text and the options icon setTitleMode
     * shows. The title is never hidden by a mode.
     */
    public enum TitleMode {
        /*返回 + 标题*/
        NORMAL,
        /*只有标题*/
        NO_BACK_NORMAL,
        /*返回 + 标题 + 文字按钮*/
        EDITABLE,
        /*返回 + 标题 + 图标按钮*/
        OPTIONS
    }

    private final View llTitleBack;
    private final TextView tvTitle;
    private final TextView tvTitleEdit;
    private final ImageView ivTitleOptions;

    public MyTitleView(Context context) {
        this(context, null);
    }

    public MyTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below search the inflated title layout.
        LayoutInflater.from(context).inflate(R.layout.layout_title_view, this, true);
        llTitleBack = findViewById(R.id.ll_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleEdit = (TextView) findViewById(R.id.tv_title_edit);
        ivTitleOptions = (ImageView) findViewById(R.id.iv_title_options);
        llTitleBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context, the back area
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // Starts in NORMAL, which shows the back area and title and hides the edit text and
        // options icon.
        setTitleMode(TitleMode.NORMAL);
    }

    public void setTitleMode(TitleMode mode) {
        // INVISIBLE, unlike GONE, keeps the space of the back area in the layout.
        llTitleBack.setVisibility(mode == TitleMode.NO_BACK_NORMAL ? INVISIBLE : VISIBLE);
        tvTitleEdit.setVisibility(mode == TitleMode.EDITABLE ? VISIBLE : GONE);
        ivTitleOptions.setVisibility(mode == TitleMode.OPTIONS ? VISIBLE : GONE);
    }

    public void setTitleText(CharSequence title) {
        tvTitle.setText(title);
    }

    public CharSequence getTitleText() {
        return tvTitle.getText();
    }

    public void setEditButtonText(CharSequence text) {
        tvTitleEdit.setText(text);
    }

    public void setEditButtonClickListener(OnClickListener listener) {
        tvTitleEdit.setOnClickListener(listener);
    }

    public void setOptionsImageResource(int resId) {
        ivTitleOptions.setImageResource(resId);
    }

    public void setOptionsClickListener(OnClickListener listener) {
        ivTitleOptions.setOnClickListener(listener);
    }
}
