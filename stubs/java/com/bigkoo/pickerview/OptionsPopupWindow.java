/*
 * Small working stand-in for Android-PickerView's OptionsPopupWindow (com.bigkoo.pickerview),
 * written for this project; not a copy of the real library. A popup at the bottom of the screen
 * with two linked option wheels (NumberPicker): the second lists the options of the item chosen
 * in the first. "确定" reports the chosen indexes (the third is always 0 here).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private ArrayList<ArrayList<String>> options2;
    private boolean linkage = true;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button submit = new Button(context);
        submit.setText("确定");
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.gravity = Gravity.END;
        content.addView(submit, submitParams);
        LinearLayout wheels = new LinearLayout(context);
        picker1 = addPicker(context, wheels);
        picker2 = addPicker(context, wheels);
        content.addView(wheels);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showOptions2(newVal);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(picker1.getValue(),
                            picker2.getVisibility() == View.VISIBLE ? picker2.getValue() : 0, 0);
                }
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static NumberPicker addPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * The options of the first wheel and, for each of them (linkage) or for all (no linkage), those
     * of the second.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.options2 = options2;
        this.linkage = linkage;
        setValues(picker1, options1);
        showOptions2(0);
    }

    /** Whether the wheels wrap around from their last item to the first. */
    public void setCyclic(boolean cyclic) {
        picker1.setWrapSelectorWheel(cyclic);
        picker2.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void showOptions2(int index1) {
        setValues(picker2, options2 == null || options2.isEmpty() ? null
                : options2.get(linkage ? Math.min(index1, options2.size() - 1) : 0));
    }

    private static void setValues(NumberPicker picker, ArrayList<String> values) {
        if (values == null || values.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        // 先清空显示的值再改范围，新范围才不会超出旧的值数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(0);
    }
}
