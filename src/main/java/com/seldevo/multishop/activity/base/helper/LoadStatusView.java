/*
 * Shows one overlay inside a parent layout that reports loading, failure or network error, and
 * hides an optional bound content view meanwhile. loading makes it visible, and success hides it
 * and restores the bound view. The failure methods change it only while it is visible, so errors
 * after a successful load leave the content alone. The retry button runs the given reload action
 * unless a listener or a reflective target replaces it.
 */
package com.seldevo.multishop.activity.base.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.multishop.R;

/**
 * 空界面的加载状态(加载中、失败、网络错误)，盖在界面内容上；加载成功后隐藏
 */
public class LoadStatusView {
    private final View statusView;
    private final TextView tvStatus;
    private final Button btnRetry;
    /*加载时隐藏的内容*/
    private View boundView;

    public LoadStatusView(ViewGroup parent, final Runnable reload) {
        // Inflated unattached and then added last, so it starts hidden on top of the parent's
        // earlier children.
        statusView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_status, parent, false);
        tvStatus = (TextView) statusView.findViewById(R.id.tv_load_status);
        btnRetry = (Button) statusView.findViewById(R.id.btn_load_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload.run();
            }
        });
        statusView.setVisibility(View.GONE);
        parent.addView(statusView);
    }

    public void bind(View view) {
        boundView = view;
    }

    public void loading() {
        show(R.string.lab_loading);
        btnRetry.setVisibility(View.GONE);
    }

    public void success() {
        statusView.setVisibility(View.GONE);
        if (boundView != null) {
            boundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只在加载空界面时(正在显示加载中)显示失败，已有内容的界面只提示
     */
    public void failure(String message, View.OnClickListener listener) {
        // Acts only while the overlay is showing, that is, after loading() and before success().
        if (statusView.getVisibility() == View.VISIBLE) {
            tvStatus.setText(message);
            btnRetry.setVisibility(View.VISIBLE);
            if (listener != null) {
                // A non-null listener replaces the retry action for good, including the reload
                // runnable.
                btnRetry.setOnClickListener(listener);
            }
        }
    }

    /**
     * 失败时显示的重试按钮文字
     */
    public void failure(String message, String buttonText) {
        failure(message, (View.OnClickListener) null);
        if (buttonText != null) {
            // The text is set even when the overlay is hidden, so it applies to the next failure.
            btnRetry.setText(buttonText);
        }
    }

    /**
     * 重试按钮调用 target 的无参方法 methodName
     */
    public void retryWith(final Object target, final String methodName) {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getMethod finds only public methods, inherited ones included. A missing
                    // method, or one that throws, is rethrown as IllegalStateException.
                    target.getClass().getMethod(methodName).invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void failureForNetwork() {
        if (statusView.getVisibility() == View.VISIBLE) {
            tvStatus.setText(R.string.lab_network_error);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    private void show(int textRes) {
        tvStatus.setText(textRes);
        statusView.setVisibility(View.VISIBLE);
        // Brought to the front so views added to the parent later do not cover it.
        statusView.bringToFront();
        if (boundView != null) {
            // INVISIBLE rather than GONE keeps the content's space, so the layout does not jump
            // when it returns.
            boundView.setVisibility(View.INVISIBLE);
        }
    }
}
