/*
 * Edits a saved address with the add-address form. initView pre-fills the fields from the
 * userDspt.* extras. saveAddress reuses readAddress's checks, attaches the stored dsptId and posts
 * UPDATE_USER_DSPT. The submitted object is kept so it can be returned under "user_address" when
 * the update succeeds.
 */
package com.seldevo.multishop.activity;

import android.content.Intent;

import com.seldevo.multishop.R;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseSuccess;

/**
 * 编辑收货地址: extras 中的地址(userDspt.dsptId、dsptName、dsptPhone、dsptArea、dsptAddress)填入表单，
 * 保存后以 RESULT_OK 返回，修改后的地址放在 "user_address" 中
 */
public class ModifyDeliveryAddressActivity extends NewAddDeliveryActivity {

    /**
     * 0 when the extra is missing; sendAddress only adds the id to the request when it is nonzero.
     */
    private int dsptId;
    /*已提交的地址*/
    private AddressInfoVo modifiedAddress;

    @Override
    protected void initView() {
        // The parent's initView runs first because the form fields filled below are found there.
        super.initView();
        setTitleText(R.string.title_modify_delivery_address);
        dsptId = getInt("userDspt.dsptId", 0);
        etDeliveryName.setText(getString("userDspt.dsptName", ""));
        etDeliveryPhone.setText(getString("userDspt.dsptPhone", ""));
        tvDeliveryArea.setText(getString("userDspt.dsptArea", ""));
        etDeliveryAddress.setText(getString("userDspt.dsptAddress", ""));
    }

    /**
     * 保存: 修改地址
     */
    @Override
    protected void saveAddress() {
        AddressInfoVo address = readAddress();
        if (address != null) {
            address.setDsptId(dsptId);
            // Kept because the success response carries only a message string, not the updated
            // address.
            modifiedAddress = address;
            sendAddress(RequestAction.UPDATE_USER_DSPT, address);
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // Replaces the parent's handler, so only UPDATE_USER_DSPT is acted on from this screen.
        switch (success.getRequestAction()) {
            case UPDATE_USER_DSPT:
                showShortToast((String) success.getResultContent());
                Intent intent = new Intent();
                intent.putExtra("user_address", modifiedAddress);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
