/*
 * Merchant search screen: a MerchantListFragment fills the list container, and tapping the confirm
 * button passes the current input text to that fragment's getMerchantList. The confirm button is
 * enabled only while the input box holds at least one character, and the back area finishes the
 * activity.
 */
package com.seldevo.multishop.multi_merchant.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.multi_merchant.fragment.MerchantListFragment;
import com.seldevo.multishop.utils.FragmentUtils;

public class MerchantSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout llTitleBack;
    private ImageView ivTitleBack;
    private EditText etSearchInputBox;
    private Button btnSearchConfirm;

    /**
     * Created with the activity, so the same instance is both placed in the container and called
     * on every search.
     */
    private MerchantListFragment merchantListFragment = new MerchantListFragment();

    private void assignViews() {
        llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        etSearchInputBox = (EditText) findViewById(R.id.et_search_input_box);
        btnSearchConfirm = (Button) findViewById(R.id.btn_search_confirm);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_merchant_search);
    }

    @Override
    protected void initView() {
        assignViews();
        FragmentUtils.replaceFragment(this, merchantListFragment, R.id.fl_merchant_list);
    }

    @Override
    protected void initData() {
        llTitleBack.setOnClickListener(this);
        btnSearchConfirm.setOnClickListener(this);
        etSearchInputBox.addTextChangedListener(this);
        // The watcher is attached before the preset key is written, so setText triggers
        // afterTextChanged and a non-empty inputKey enables the button at once; the prefilled key
        // is not searched until the button is pressed.
        etSearchInputBox.setText(getString("inputKey", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_search_confirm:
                // Each press searches again with the full current text, untrimmed, so input of
                // only spaces is still sent.
                merchantListFragment.getMerchantList(etSearchInputBox.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // length() counts any character, so a single space already enables the button.
        btnSearchConfirm.setEnabled(etSearchInputBox.length() > 0);
    }
}
