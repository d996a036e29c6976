/*
 * Quantity stepper built in code from a minus button, a numeric EditText and a plus button. Button
 * clicks and typed text both go through changeCount, which clamps the value with limit, rewrites
 * the field if it differs and notifies OnCommodityCount only when the stored count actually
 * changed. showCount writes the text with settingText raised, so the internal watcher ignores text
 * it wrote itself. setCommodityCount uses the same display path without the callback.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;

/**
 * 商品数量输入框: 减号、数量、加号。数量在 1 到最大数量(库存)之间; 最大数量小于 1 时不限上限。
 * 用户点加减号或输入数量时回调 OnCommodityCount; setCommodityCount 只显示数量, 不回调。
 */
public class CommodityCountEditText extends LinearLayout {

    /**
     * 用户改变数量时回调
     */
    public interface OnCommodityCount {
        void onCommodityCounts(int number);
    }

    private TextView tvCut;
    private TextView tvAdd;
    private EditText etCount;
    /**
     * The current quantity. It starts at 1, and every path that sets it keeps it at 1 or more.
     */
    private int count = 1;
    /**
     * Upper bound that limit applies only when it is positive. The default 0 means there is no
     * upper bound.
     */
    private int maxCount;
    /**
     * True only while showCount is inside setText, so that afterTextChanged does not treat the
     * program's own text as user input.
     */
    private boolean settingText;
    private OnCommodityCount commodityCountInterface;
    /**
     * The one extra watcher added through setTextChangedListener, kept so that it can be removed
     * before a replacement is added.
     */
    private TextWatcher textChangedListener;

    public CommodityCountEditText(Context context) {
        super(context);
        init(context);
    }

    public CommodityCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32dp converted to pixels; for example, 64px at density 2. Each button is a square of
        // this size, and the field is 1.5 times as wide.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        tvCut = newButton(context, "-", R.id.tv_commodity_count_cut, size);
        etCount = new EditText(context);
        etCount.setId(R.id.et_commodity_count);
        etCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCount.setGravity(Gravity.CENTER);
        etCount.setSingleLine(true);
        etCount.setTextSize(14);
        etCount.setPadding(0, 0, 0, 0);
        etCount.setBackgroundColor(getResources().getColor(R.color.white));
        tvAdd = newButton(context, "+", R.id.tv_commodity_count_add, size);
        addView(tvCut, new LayoutParams(size, size));
        addView(etCount, new LayoutParams(size * 3 / 2, size));
        addView(tvAdd, new LayoutParams(size, size));
        // Shows the initial count of 1 before any listener is attached, so no callback fires
        // during construction.
        showCount();
        tvCut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button on 1 asks for 0; limit brings it back to 1, so nothing changes
                // and no callback fires.
                changeCount(count - 1);
            }
        });
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(count + 1);
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone while the user is deleting, and count keeps its
                // previous value until digits are typed.
                if (settingText || TextUtils.isEmpty(s)) {
                    return;
                }
                int typed;
                try {
                    typed = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // A number too large for an int fails to parse and keeps the current count.
                    // changeCount then rewrites the field with that count.
                    typed = count;
                }
                changeCount(typed);
            }
        });
    }

    private TextView newButton(Context context, String text, int id, int size) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setTextColor(getResources().getColor(R.color.text_general_color));
        button.setBackgroundColor(getResources().getColor(R.color.button_third_color_normal));
        button.setMinimumWidth(size);
        return button;
    }

    /**
     * 用户改变数量: 限制在范围内, 显示, 有变化时回调
     */
    private void changeCount(int newCount) {
        int limited = limit(newCount);
        boolean changed = limited != count;
        count = limited;
        // The text is rewritten only when it differs from the clamped value. For example, typed
        // "007" becomes "7", and typed "0" becomes "1". Matching text is left alone so the cursor
        // is not disturbed.
        if (!String.valueOf(count).equals(etCount.getText().toString())) {
            showCount();
        }
        // Compares against the value held before this call, so typing the same number again
        // produces no callback.
        if (changed && commodityCountInterface != null) {
            commodityCountInterface.onCommodityCounts(count);
        }
    }

    private int limit(int value) {
        // With a maxCount of 5, a value of 9 becomes 5. With a maxCount of 0, a value of 9 stays
        // 9. Any value below 1, such as -3, becomes 1.
        if (maxCount > 0 && value > maxCount) {
            value = maxCount;
        }
        return Math.max(1, value);
    }

    private void showCount() {
        settingText = true;
        etCount.setText(String.valueOf(count));
        // Moves the cursor to the end after each rewrite so that further typing appends.
        etCount.setSelection(etCount.length());
        settingText = false;
    }

    public void setCommodityMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 显示数量(不回调 OnCommodityCount, 但 setTextChangedListener 设置的监听会收到文字变化)
     */
    public void setCommodityCount(int count) {
        // Only the lower bound of 1 is applied here; maxCount is not checked. The internal watcher
        // skips this text because showCount raises settingText. A watcher from
        // setTextChangedListener does not check that flag, so it still sees the change.
        this.count = Math.max(1, count);
        showCount();
    }

    public int getCommodityCount() {
        return count;
    }

    public void setCommodityCountInterface(OnCommodityCount commodityCountInterface) {
        this.commodityCountInterface = commodityCountInterface;
    }

    /**
     * 设置数量文字的监听, 替换之前设置的
     */
    public void setTextChangedListener(TextWatcher watcher) {
        if (textChangedListener != null) {
            etCount.removeTextChangedListener(textChangedListener);
        }
        textChangedListener = watcher;
        if (watcher != null) {
            etCount.addTextChangedListener(watcher);
        }
    }

    /**
     * 数量能否直接输入(加减号不受影响)
     */
    public void setInputEditEnable(boolean enable) {
        // Turning off focus as well as enabled state keeps the keyboard from opening; the plus and
        // minus buttons still call changeCount.
        etCount.setEnabled(enable);
        etCount.setFocusable(enable);
        etCount.setFocusableInTouchMode(enable);
    }
}
