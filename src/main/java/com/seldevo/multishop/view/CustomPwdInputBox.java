/*
 * Password field built in code with a toggle icon beside it. Each click on the icon flips
 * isShowPwd and calls showPwd, which switches the EditText between masked and visible text and
 * swaps the icon to match. The android:hint attribute from XML is passed on to the inner EditText,
 * and getText returns the current input.
 */
package com.seldevo.multishop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldevo.multishop.R;

/**
 * 密码输入框: 输入框(android:hint 作提示)和显示/隐藏密码的按钮
 */
public class CustomPwdInputBox extends LinearLayout {

    private final EditText etPwd;
    private final ImageView ivShowPwd;
    private boolean isShowPwd = false;

    public CustomPwdInputBox(Context context) {
        this(context, null);
    }

    public CustomPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The inner EditText is created in code without the XML attributes, so the hint has to be
        // read here and passed on by hand.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        // A TypedArray must be recycled once the values have been read from it.
        a.recycle();

        etPwd = new EditText(context);
        etPwd.setId(R.id.et_custom_pwd_input);
        etPwd.setHint(hint);
        etPwd.setSingleLine(true);
        // Zero width with weight 1 makes the field fill whatever space the icon leaves in the row.
        addView(etPwd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ivShowPwd = new ImageView(context);
        ivShowPwd.setId(R.id.iv_custom_pwd_show);
        addView(ivShowPwd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ivShowPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPwd = !isShowPwd;
                showPwd();
            }
        });
        // Runs once during construction so the field starts masked and shows the hide icon, which
        // matches isShowPwd being false.
        showPwd();
    }

    private void showPwd() {
        // Switching between the password variations within TYPE_CLASS_TEXT switches between masked
        // and plain display.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | (isShowPwd
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor after any text already typed, so a toggle in the middle of typing
        // continues at the end.
        etPwd.setSelection(etPwd.getText().length());
        ivShowPwd.setImageResource(isShowPwd ? R.drawable.ic_pwd_show : R.drawable.ic_pwd_hide);
    }

    /**
     * 输入的密码
     */
    public String getText() {
        return etPwd.getText().toString();
    }
}
