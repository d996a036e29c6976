/*
 * Builds and shows a new payment-password dialog on every showDialog call, with the amount
 * formatted to two decimals; for example, 12.5 is shown as ￥12.50. The OK button trims the input
 * and, if any is left, dismisses the dialog and passes the password to onClickOk. The close button
 * and the back key cancel the dialog, and the cancel listener reports that through onClickClose.
 */
package com.seldevo.multishop.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldevo.multishop.R;

import java.text.DecimalFormat;

/**
 * 输入支付密码的对话框: 显示要支付的金额，确定时把输入的密码交给 OkDialog
 */
public class ShowPayPwdDialog {

    public interface OkDialog {
        /*输入了密码并确定*/
        void onClickOk(String pwd);

        /*关闭了对话框*/
        void onClickClose();
    }

    private final Context context;

    public ShowPayPwdDialog(Context context) {
        this.context = context;
    }

    public Dialog showDialog(double money, final OkDialog okDialog) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.title_pay_pwd_dialog);
        dialog.setContentView(R.layout.dialog_pay_pwd);
        // Taps outside the dialog do not close it; only the close button or the back key cancels
        // it.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_pay_pwd_money)).setText("￥" + new DecimalFormat("0.00").format(money));
        final EditText etPayPwd = (EditText) dialog.findViewById(R.id.et_pay_pwd);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_pay_pwd_ok);
        Button btnClose = (Button) dialog.findViewById(R.id.btn_pay_pwd_close);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a password made only of spaces counts as empty.
                String pwd = etPayPwd.getText().toString().trim();
                // An empty password keeps the dialog open and shows a hint instead.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(context, R.string.hint_pay_pwd, Toast.LENGTH_SHORT).show();
                    return;
                }
                // dismiss, unlike cancel, does not trigger the cancel listener, so a confirmed
                // dialog never also calls onClickClose.
                dialog.dismiss();
                okDialog.onClickOk(pwd);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel rather than dismiss so that the cancel listener below
                // reports the close.
                dialog.cancel();
            }
        });
        // This one listener handles both the close button and the back key.
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                okDialog.onClickClose();
            }
        });
        dialog.show();
        // The caller receives the Dialog and can dismiss it directly; that path calls neither
        // OkDialog method.
        return dialog;
    }
}
