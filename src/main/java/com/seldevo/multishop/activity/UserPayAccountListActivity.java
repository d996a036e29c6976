/*
 * Manages the user's withdrawal accounts on a list screen from BaseListActivity. It loads them
 * with SELECT_ACCOUNT, adds one from the two input fields with INSERT_ACCOUNT, and deletes one
 * with DELETE_ACCOUNT after a confirm dialog. A successful add or delete triggers a fresh
 * SELECT_ACCOUNT instead of editing the list locally, so the inherited data list is rebuilt only
 * from server replies. Tapping a row returns that account to the caller as an activity result and
 * closes the screen.
 */
package com.seldevo.multishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 提现账户: 列出、添加、删除；点击一个账户把它返回给提现界面(Bundle "bundleAccount" 中的 "UserPayAccountVo")
 */
public class UserPayAccountListActivity extends BaseListActivity implements View.OnClickListener {

    private EditText et_account_org;// 开户机构
    private EditText et_account_card;// 账号
    private Button btn_add_account;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_pay_account_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.title_user_pay_account_list);
        et_account_org = (EditText) findViewById(R.id.et_account_org);
        et_account_card = (EditText) findViewById(R.id.et_account_card);
        btn_add_account = (Button) findViewById(R.id.btn_add_account);
        btn_add_account.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // emptyLoading is shown on the first load and on reload. A pull-to-refresh goes through
        // onRefresh instead and skips it.
        emptyLoading();
        selectAccounts();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        selectAccounts();
    }

    private void selectAccounts() {
        Map<String, Object> params = SignUtils.getParameters();
        // The query is keyed only by the user id. The whole list comes back in one reply because
        // load-more is switched off below.
        params.put("userAccount.userId", MallApplication.user.getUserId());
        RequestAction.SELECT_ACCOUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_ACCOUNT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_account) {
            String org = et_account_org.getText().toString().trim();
            String card = et_account_card.getText().toString().trim();
            if (TextUtils.isEmpty(org)) {
                showShortToast("请输入开户机构");
            } else if (TextUtils.isEmpty(card)) {
                showShortToast("请输入账号");
            } else {
                // The keyboard is hidden only after both fields pass their checks, so it stays
                // open while the user fixes an empty field.
                hideSoftInputFromWindow(v);
                Map<String, Object> params = SignUtils.getParameters();
                params.put("userAccount.userId", MallApplication.user.getUserId());
                params.put("userAccount.accountOrg", org);
                params.put("userAccount.accountCard", card);
                RequestAction.INSERT_ACCOUNT.parameter.setParameters(params);
                sendPostRequest(RequestAction.INSERT_ACCOUNT);
            }
        }
    }

    private void deleteAccount(final UserPayAccountVo account) {
        // The account is captured as final so the dialog's confirm listener can read its id later.
        // The cancel button is given a null listener.
        DialogUtil.showDialog(this, "提示", "确定删除账户 " + account.getAccountOrg() + ":" + account.getAccountCard() + " 吗?",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> params = SignUtils.getParameters();
                        params.put("userAccount.userId", MallApplication.user.getUserId());
                        params.put("userAccount.accountId", account.getAccountId());
                        RequestAction.DELETE_ACCOUNT.parameter.setParameters(params);
                        sendPostRequest(RequestAction.DELETE_ACCOUNT);
                    }
                }, "取消", null);
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_ACCOUNT:
                // The list is cleared before adding, so a reload replaces the rows instead of
                // appending to them. A null list leaves it empty.
                data.clear();
                List<UserPayAccountVo> accounts = (List<UserPayAccountVo>) success.getResultContent();
                if (accounts != null) {
                    data.addAll(accounts);
                }
                break;
            case INSERT_ACCOUNT:
                showShortToast((String) success.getResultContent());
                // The inputs are cleared only after the server confirms the add, so a failed add
                // keeps what the user typed.
                et_account_org.setText("");
                et_account_card.setText("");
                selectAccounts();
                break;
            case DELETE_ACCOUNT:
                showShortToast((String) success.getResultContent());
                selectAccounts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case SELECT_ACCOUNT:
                // A failed load shows an empty list instead of the previous rows.
                data.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        if (complete.getRequestAction() == RequestAction.SELECT_ACCOUNT) {
            // The list is redrawn here only for loads. An add or delete redraws through the
            // SELECT_ACCOUNT it triggers.
            notifyDataChange();
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        Bundle bundle = new Bundle();
        // The caller reads the account from the "bundleAccount" extra under the key
        // "UserPayAccountVo", and RESULT_OK marks that an account was picked.
        bundle.putParcelable("UserPayAccountVo", (UserPayAccountVo) data.get(position));
        Intent intent = new Intent();
        intent.putExtra("bundleAccount", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return false;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_pay_account;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new AccountViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        final UserPayAccountVo account = (UserPayAccountVo) data.get(position);
        viewHolder.tv_account_org.setText(account.getAccountOrg());
        viewHolder.tv_account_card.setText(account.getAccountCard());
        // A new listener is set on every bind because holders are reused for other positions. The
        // captured account is always the one at this position.
        viewHolder.btn_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount(account);
            }
        });
    }

    class AccountViewHolder extends BaseViewHolder {
        TextView tv_account_org;
        TextView tv_account_card;
        Button btn_delete_account;

        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tv_account_org = (TextView) itemView.findViewById(R.id.tv_account_org);
            tv_account_card = (TextView) itemView.findViewById(R.id.tv_account_card);
            btn_delete_account = (Button) itemView.findViewById(R.id.btn_delete_account);
        }
    }
}
