/*
 * Small stand-in for the WeChat pay SDK (com.tencent.mm.opensdk), written for this project; not a
 * copy of the real library. Made by WXAPIFactory. Here the answer to a request goes straight to
 * the handler given with it.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Sends the payment request; its answer comes later, on the main thread, to the handler.
     *
     * @return false when the request could not be sent
     */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
