/*
 * Collects a delivery address and posts it. The area field opens ChooseAddressActivity and takes
 * the chosen area back in onActivityResult; the save button runs saveAddress. readAddress checks
 * the four fields in order and returns null after the first empty one. sendAddress turns an
 * AddressInfoVo plus the current user id into userDspt.* parameters. Subclasses override
 * saveAddress and onRequestSuccess to send an update instead. An INSERT_USER_DSPT success returns
 * RESULT_OK with no data.
 */
package com.seldevo.multishop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 新增收货地址: 收货人、联系电话、所在地区(ChooseAddressActivity 选择)、详细地址，保存后返回 RESULT_OK
 */
public class NewAddDeliveryActivity extends BaseActivity implements View.OnClickListener {

    // 选择地区代码，ChooseAddressActivity 以结果码 1000 返回所选地区
    protected final int CODE_CHOOSE_AREA = 1002;
    /**
     * Expected result code from the area picker; onActivityResult needs both this and
     * CODE_CHOOSE_AREA to match.
     */
    protected final int RESULT_CHOOSE_AREA = 1000;

    /**
     * The form views are protected so subclasses can pre-fill and read them.
     */
    protected EditText etDeliveryName;
    protected EditText etDeliveryPhone;
    protected TextView tvDeliveryArea;
    protected EditText etDeliveryAddress;
    protected Button btnDeliverySave;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_new_add_delivery);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.title_new_add_delivery);
        etDeliveryName = (EditText) findViewById(R.id.et_delivery_name);
        etDeliveryPhone = (EditText) findViewById(R.id.et_delivery_phone);
        tvDeliveryArea = (TextView) findViewById(R.id.tv_delivery_area);
        etDeliveryAddress = (EditText) findViewById(R.id.et_delivery_address);
        btnDeliverySave = (Button) findViewById(R.id.btn_delivery_save);
    }

    @Override
    protected void initData() {
        tvDeliveryArea.setOnClickListener(this);
        btnDeliverySave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either action runs.
        hideSoftInputFromWindow(v);
        switch (v.getId()) {
            case R.id.tv_delivery_area:
                startActivityForResult(ChooseAddressActivity.class, CODE_CHOOSE_AREA);
                break;
            case R.id.btn_delivery_save:
                saveAddress();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass: request 1002, result 1000 and non-null data. Backing out of
        // the picker leaves the area text as it was.
        if (requestCode == CODE_CHOOSE_AREA && resultCode == RESULT_CHOOSE_AREA && data != null) {
            tvDeliveryArea.setText(data.getStringExtra("userDspt.dsptArea"));
        }
    }

    /**
     * 保存: 新增地址
     */
    protected void saveAddress() {
        AddressInfoVo address = readAddress();
        if (address != null) {
            sendAddress(RequestAction.INSERT_USER_DSPT, address);
        }
    }

    /**
     * 读取表单，必填项为空时提示并返回 null
     */
    protected AddressInfoVo readAddress() {
        // Every value is trimmed, so input of only spaces counts as empty.
        String name = etDeliveryName.getText().toString().trim();
        String phone = etDeliveryPhone.getText().toString().trim();
        String area = tvDeliveryArea.getText().toString().trim();
        String detail = etDeliveryAddress.getText().toString().trim();
        // Checked in order name, phone, area, detail; only the first empty field gets a prompt.
        // E.g. with phone and area both empty, only the phone prompt shows.
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入收货人姓名");
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入联系电话");
            return null;
        }
        if (TextUtils.isEmpty(area)) {
            showShortToast("请选择所在地区");
            return null;
        }
        if (TextUtils.isEmpty(detail)) {
            showShortToast("请输入详细地址");
            return null;
        }
        AddressInfoVo address = new AddressInfoVo();
        address.setDsptName(name);
        address.setDsptPhone(phone);
        address.setDsptArea(area);
        address.setDsptAddress(detail);
        return address;
    }

    /**
     * 提交地址，dsptId 不为 0 时一并提交(修改地址)
     */
    protected void sendAddress(RequestAction requestAction, AddressInfoVo address) {
        Map<String, Object> params = SignUtils.getParameters();
        // Reads the current user's id, so a logged-in user is expected when saving.
        params.put("userDspt.userId", MallApplication.user.getUserId());
        // A dsptId of 0 means a new address, so the key is left out for inserts;
        // ModifyDeliveryAddressActivity sets a real id.
        if (address.getDsptId() != 0) {
            params.put("userDspt.dsptId", address.getDsptId());
        }
        params.put("userDspt.dsptName", address.getDsptName());
        params.put("userDspt.dsptPhone", address.getDsptPhone());
        params.put("userDspt.dsptArea", address.getDsptArea());
        params.put("userDspt.dsptAddress", address.getDsptAddress());
        // The parameters are stored on the action object passed in, then that same action is sent.
        requestAction.parameter.setParameters(params);
        sendPostRequest(requestAction);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            // Only the insert is handled here; subclasses override this for their own action.
            case INSERT_USER_DSPT:
                showShortToast((String) success.getResultContent());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
