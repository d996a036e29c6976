/*
 * Adds three bouncing dots to the end of a TextView's text. The Builder appends "..." with one
 * DotSpan per dot, and attach starts or stops a looping ValueAnimator as the view is attached to
 * or detached from the window. Each frame sets every span's baseline shift from the loop fraction
 * and redraws the view. Once the dots are gone from the text, the next frame stops the animation.
 */
package com.seldevo.multishop.view.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 跳动的省略号: 在TextView文字后追加"...", 三个点依次上下跳动.
 * TextView显示期间才播放动画; 文字被setText替换后点和动画一起消失.
 */
public final class JumpingBeans {

    private static final String DOTS = "...";
    /** 一轮跳动的时长 */
    private static final int LOOP_DURATION = 1300;
    /** 相邻两个点起跳的间隔(占一轮的比例) */
    private static final float DOT_DELAY = 0.15f;
    /** 每个点跳动占一轮的比例 */
    private static final float JUMP_LENGTH = 0.4f;

    /**
     * The view that holds the dotted text, its one attach listener and the animator's target.
     */
    private final TextView textView;
    private final DotSpan[] spans;
    /**
     * Non-null only while the animation is running; start checks it so that a second animator is
     * never created.
     */
    private ValueAnimator animator;

    private JumpingBeans(TextView textView, DotSpan[] spans) {
        this.textView = textView;
        this.spans = spans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static class Builder {
        private final TextView textView;
        private boolean appendDots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * 在文字后追加三个跳动的点
         */
        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public JumpingBeans build() {
            // Without appendJumpingDots the array is empty, and attach returns at once, so the
            // object built does nothing.
            DotSpan[] spans = new DotSpan[appendDots ? DOTS.length() : 0];
            if (appendDots) {
                CharSequence text = textView.getText();
                // Null text is treated as empty, so the dots appear on their own.
                SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
                int start = builder.length();
                builder.append(DOTS);
                for (int i = 0; i < spans.length; i++) {
                    spans[i] = new DotSpan();
                    // One span covers each dot character. EXCLUSIVE_EXCLUSIVE stops text inserted
                    // next to a dot from becoming part of its span.
                    builder.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
            }
            JumpingBeans jumpingBeans = new JumpingBeans(textView, spans);
            jumpingBeans.attach();
            return jumpingBeans;
        }
    }

    private void attach() {
        // Without dots there is nothing to animate, and dotsShown would read spans[0] from an
        // empty array.
        if (spans.length == 0) {
            return;
        }
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
        // The listener only reports later changes, so a view that is already attached is started
        // here.
        if (textView.isAttachedToWindow()) {
            start();
        }
    }

    private void start() {
        // Does nothing if an animator is already running or if the text no longer holds the dots.
        if (animator != null || !dotsShown()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(LOOP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!dotsShown()) {
                    stop();
                    return;
                }
                float fraction = (float) animation.getAnimatedValue();
                float height = textView.getTextSize() / 4f;
                for (int i = 0; i < spans.length; i++) {
                    // Each dot starts 0.15 of a loop after the previous one. With a fraction of
                    // 0.35, dot 1 has phase 0.5 and a lift of sin(π/2) = 1, and dot 2 has phase
                    // 0.125 and a lift of about 0.38. The last dot lands at 0.7, so all three dots
                    // rest from 0.7 to 1.
                    float phase = (fraction - i * DOT_DELAY) / JUMP_LENGTH;
                    // 0..1 之间先升后落, 其余时间停在基线
                    float lift = phase > 0f && phase < 1f ? (float) Math.sin(Math.PI * phase) : 0f;
                    // A negative baseline shift moves a dot up. With a text size of 40px, the
                    // height is 10, so the peak shift is -10px.
                    spans[i].shift = -Math.round(lift * height);
                }
                // Redraws so that the new shift values are used in the next frame.
                textView.invalidate();
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            // animator is cleared before cancel, so a later start can build a new animator and a
            // repeated stop finds nothing to cancel.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        // Sets every shift back to 0 so that the dots rest on the baseline after the animation
        // stops.
        for (DotSpan span : spans) {
            span.shift = 0;
        }
    }

    /**
     * 文字被替换后点就不在了
     */
    private boolean dotsShown() {
        CharSequence text = textView.getText();
        // getSpanStart returns -1 once the span is not in the current text, for example after
        // setText replaced it. spans[0] stands for all three because they are set together.
        return text instanceof Spanned && ((Spanned) text).getSpanStart(spans[0]) >= 0;
    }

    /**
     * 把一个字符上下移动 shift 像素
     */
    private static class DotSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            // Adds the shift both when text is measured and when it is drawn.
            textPaint.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.baselineShift += shift;
        }
    }
}
