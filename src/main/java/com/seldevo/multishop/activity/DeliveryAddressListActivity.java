/*
 * Shows the signed-in user's delivery addresses as a paged list, where the user can add, edit,
 * delete or set the default address. When opened with isGetAddress true, it instead lets the user
 * pick one address and return it to the caller. Each list load goes through getAddressList, which
 * posts the user id and currentPageNum; onRequestSuccess clears the list when page 1 comes back
 * and appends later pages. Adding and editing run in other screens started for a result, and a
 * successful return reloads from page 1 or, in pick mode, passes the edit's result straight back.
 * Each row's edit, delete and default controls use OnClickAndOnChecked listeners bound to that
 * row's address, and a delete records its address in delAddressInfoVo so the success callback
 * knows which row to drop.
 */
package com.seldevo.multishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.PhoneNoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliveryAddressListActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Page that getAddressList asks for; requestData resets it to 1 and load-more raises it, and
     * onRequestSuccess clears the list only when it is 1.
     */
    private int currentPageNum = 1;

    private Button btnAddDeliveryAddress;

    // 编辑地址代码
    private final int CODE_MODIFY_ADDRESS  = 1001;

    /**
     * Each row bind appends that row's default radio button here; onCheckedChanged unchecks every
     * entry except the tapped one.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    /**
     * Pick mode, read in initView under the key isGetAddress with false as the fallback; in it a
     * row tap returns that address and the delete control is hidden.
     */
    private boolean isGetAddress;

    /**
     * Address whose delete request was last sent; when DELETE_USER_DSPT succeeds, onRequestSuccess
     * removes this object from data.
     */
    private AddressInfoVo delAddressInfoVo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_delivery_address);
    }

    private void assignViews(){
        btnAddDeliveryAddress = (Button) findViewById(R.id.btn_add_delivery_address);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_activity_address));
        assignViews();
        isGetAddress = getBoolean("isGetAddress", false);
        //不显示下拉刷新
        setEnableSwipeRefresh(false);
        //绑定重新加载视图
        bindEmptyView(recyclerView);
        //重新加载
        reLoad();
    }

    @Override
    public void reLoad() {
        emptyLoading();
        requestData();
    }

    //请求数据
    private void requestData(){
        // Going back to page 1 makes the reply replace the list rather than add to it.
        currentPageNum = 1;
        getAddressList();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // Asks for the next page; if that request fails, onRequestFailure steps the number back.
        currentPageNum++;
        getAddressList();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    protected void onItemClick(RecyclerView parent, View itemView, int position) {
        // Outside pick mode a row tap does nothing; the row's own controls handle edit, delete and
        // default.
        if(isGetAddress){
            Intent intent = new Intent();
            // The tapped AddressInfoVo goes back to the caller under the key user_address.
            intent.putExtra("user_address", (AddressInfoVo) data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // 1000 is the request code onClick uses to open NewAddDeliveryActivity.
            if(requestCode == 1000){
                //添加地址
                requestData();
            }else if(requestCode == CODE_MODIFY_ADDRESS){
                //修改地址
                if(isGetAddress){//选择地址
                    // In pick mode the edit screen's result intent is passed back unchanged and
                    // the list is not reloaded.
                    setResult(RESULT_OK, data);
                    finish();
                }else{
                    requestData();
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()){
            case SELECT_USER_DSPT_LIST:
                //首次默认数据隐藏重新加载视图
                emptyLoadSuccess();
                // A page-1 reply answers a fresh load, so the old rows go first; for example,
                // after an add, the reload replaces every row instead of duplicating them.
                if(currentPageNum == 1){
                    clearAllData();
                }
                List<AddressInfoVo> addressInfoVos = (List<AddressInfoVo>) success.getResultContent();
                addAll(addressInfoVos);
                notifyDataChange();
                break;
            case SET_USERDSPT_DEFAULT:
                showShortToast((String) success.getResultContent());
                break;
            case DELETE_USER_DSPT:
                if(delAddressInfoVo != null){
                    // Finds the recorded address in data with indexOf and removes that row through
                    // the adapter.
                    mGeneralAdapter.remove(data, data.indexOf(delAddressInfoVo));
                }
                showShortToast((String) success.getResultContent());
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()){
            case SELECT_USER_DSPT_LIST:
                // A failed later page is asked for again by the next load-more.
                if(currentPageNum > 1){
                    currentPageNum--;
                }
                notifyDataChange();
                break;
            case SET_USERDSPT_DEFAULT:
                showShortToast(failure.getMessage());
                break;
            case DELETE_USER_DSPT:
                showShortToast(failure.getMessage());
                break;
        }
    }

    private void getAddressList(){

        // The request map starts from SignUtils.getParameters, and then the user id and page
        // number are added.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userDspt.userId", MallApplication.user.getUserId());
        params.put("pageNum", currentPageNum);
        // The parameters are set on the RequestAction constant itself, so they are set again
        // before every send.
        RequestAction.SELECT_USER_DSPT_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_USER_DSPT_LIST);
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_delivery_address;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        AddressInfoVo addressInfoVo = (AddressInfoVo) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        radioButtons.add(viewHolder.rbAddressSetDefault);
        viewHolder.tvUserAddressUsername.setText(addressInfoVo.getDsptName());
        viewHolder.tvUserAddressPhone.setText(addressInfoVo.getDsptPhone());
        // Area and street address are joined with no separator between them.
        viewHolder.tvUserAddressDetail.setText(addressInfoVo.getDsptArea() + addressInfoVo.getDsptAddress());
        // Only an isDefault of 1 marks the default address; any other value leaves the button
        // unchecked. A reused row still has the previous address's listener, so it is taken off
        // before the state is bound.
        viewHolder.rbAddressSetDefault.setOnCheckedChangeListener(null);
        if(addressInfoVo.getIsDefault() == 1){
            viewHolder.rbAddressSetDefault.setChecked(true);
        }else{
            viewHolder.rbAddressSetDefault.setChecked(false);
        }
        if(isGetAddress){
            viewHolder.tvUserAddressDel.setVisibility(View.GONE);
        }else{
            viewHolder.tvUserAddressDel.setVisibility(View.VISIBLE);
            viewHolder.tvUserAddressDel.setOnClickListener(new OnClickAndOnChecked(addressInfoVo));
        }
        // Each bind creates new listeners that hold this row's address, so taps act on the address
        // now shown.
        viewHolder.tvUserAddressEdit.setOnClickListener(new OnClickAndOnChecked(addressInfoVo));
        viewHolder.rbAddressSetDefault.setOnCheckedChangeListener(new OnClickAndOnChecked(addressInfoVo));
    }

    @Override
    protected void initData() {
        btnAddDeliveryAddress.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_delivery_address:
                // 添加地址
                startActivityForResult(NewAddDeliveryActivity.class, 1000);
                break;
        }
    }

    /**
     * 地址列表项视图
     */
    class ViewHolder extends BaseViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }

        TextView tvUserAddressUsername, tvUserAddressDetail, tvUserAddressEdit, tvUserAddressDel;
        PhoneNoTextView tvUserAddressPhone;
        RadioButton rbAddressSetDefault;

        @Override
        public void initItemView(View itemView) {
            tvUserAddressUsername = (TextView) itemView.findViewById(R.id.tv_user_address_username);
            tvUserAddressPhone = (PhoneNoTextView) itemView.findViewById(R.id.tv_user_address_phone);
            tvUserAddressDetail = (TextView) itemView.findViewById(R.id.tv_user_address_detail);
            rbAddressSetDefault = (RadioButton) itemView.findViewById(R.id.rb_address_set_default);
            tvUserAddressEdit = (TextView) itemView.findViewById(R.id.tv_user_address_edit);
            tvUserAddressDel = (TextView) itemView.findViewById(R.id.tv_user_address_del);
        }
    }


    /**
     * Handles one row's edit text, delete text and default radio button, each bound to the address
     * the row showed at bind time.
     */
    class OnClickAndOnChecked implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

        private AddressInfoVo addressInfoVo;

        public OnClickAndOnChecked(AddressInfoVo addressInfoVo) {
            this.addressInfoVo = addressInfoVo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_user_address_edit:
                    // 编辑地址
                    Bundle bundle = new Bundle();
                    // The edit screen receives the address fields under the same userDspt keys
                    // that the requests use.
                    bundle.putInt("userDspt.dsptId", addressInfoVo.getDsptId());
                    bundle.putString("userDspt.dsptName", addressInfoVo.getDsptName());
                    bundle.putString("userDspt.dsptPhone", addressInfoVo.getDsptPhone());
                    bundle.putString("userDspt.dsptArea", addressInfoVo.getDsptArea());
                    bundle.putString("userDspt.dsptAddress", addressInfoVo.getDsptAddress());
                    startActivityForResult(ModifyDeliveryAddressActivity.class, bundle, CODE_MODIFY_ADDRESS);
                    break;
                case R.id.tv_user_address_del:
                    // 删除地址
                    DialogUtil.showDialog(DeliveryAddressListActivity.this, "提示", "您确定要删除吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Recorded before the request is sent so that onRequestSuccess can
                            // find the row to remove.
                            delAddressInfoVo = addressInfoVo;
                            setDefaultAddressOrDelAddressRequest(RequestAction.DELETE_USER_DSPT);
                        }
                    }, "取消", null);
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Unchecking also calls this listener with false; only a check acts.
            if(b){
                // Unchecking the other buttons calls their listeners with false, which do nothing,
                // so only one default request is sent.
                for(RadioButton radioButton : radioButtons){
                    if(!compoundButton.equals(radioButton)){
                        radioButton.setChecked(false);
                    }
                }
                // The flags follow, so a row bound again shows the new default.
                for(Object address : data){
                    ((AddressInfoVo) address).setIsDefault(address == addressInfoVo ? 1 : 0);
                }
                setDefaultAddressOrDelAddressRequest(RequestAction.SET_USERDSPT_DEFAULT);
            }
        }
        /**
         * Shared by set-default and delete: both post the user id and this row's dsptId to the
         * given action.
         */
        private void setDefaultAddressOrDelAddressRequest(RequestAction requestAction){

            Map<String, Object> params = SignUtils.getParameters();
            params.put("userDspt.userId", MallApplication.user.getUserId());
            params.put("userDspt.dsptId", addressInfoVo.getDsptId());
            requestAction.parameter.setParameters(params);
            sendPostRequest(requestAction);
        }
    }
}
