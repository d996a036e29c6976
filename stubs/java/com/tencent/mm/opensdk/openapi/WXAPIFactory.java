/*
 * Small stand-in for the WeChat pay SDK (com.tencent.mm.opensdk), written for this project; not a
 * copy of the real library. There is no WeChat app on this host, so no payment is ever made: every
 * payment request is answered, on the main thread, with ERR_USER_CANCEL (unpaid).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
                if (req == null || handler == null || registeredAppId == null || req.prepayId == null) {
                    return false;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BaseResp resp = new BaseResp();
                        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                        resp.errStr = "未完成支付";
                        resp.extData = req.extData;
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
