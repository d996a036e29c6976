/*
 * Sends a WeChat payment request built from an order and reports the result through a listener.
 * The caller sets the listener before calling pay; the response callback then turns the error code
 * into a success or an error message. A listener that is not set simply gets no result.
 */
package com.seldevo.multishop.service;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 在线支付(微信): 把订单交给微信支付，结果通过 PayListener 通知界面
 */
public class PayService {

    /*微信开放平台的应用ID*/
    public static final String WX_APP_ID = "wx_seldevo_multishop";

    /**
     * onPayWait is never called from the code here; only success and error are reported.
     */
    public interface PayListener {
        /*支付成功*/
        void onPaySuccess(String info);

        /*支付结果确认中*/
        void onPayWait(String waitInfo);

        /*支付失败或未支付*/
        void onPayError(String errInfo);
    }

    private PayListener listener;

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * 微信支付
     *
     * @param orderNo  订单号
     * @param money    应付金额
     * @param payFrom  支付来源, 随结果带回
     */
    public void pay(Activity activity, String orderNo, double money, String payFrom) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // The app is registered with the API instance before the request is sent.
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        // The order number is sent as the prepay id, and payFrom travels as extData.
        req.prepayId = orderNo;
        // The timestamp is given in whole seconds, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = payFrom;
        // A zero or negative amount short-circuits sendReq, so nothing is sent and the error
        // branch below runs.
        boolean sent = money > 0 && api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                if (listener == null) {
                    return;
                }
                // A user cancel and any other error code both go to onPayError, with different
                // messages.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onPaySuccess("支付成功");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onPayError("支付未完成");
                } else {
                    listener.onPayError("支付失败:" + resp.errStr);
                }
            }
        });
        if (!sent && listener != null) {
            listener.onPayError("无法发起微信支付");
        }
    }
}
