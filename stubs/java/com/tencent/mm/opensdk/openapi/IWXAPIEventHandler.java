/*
 * Small stand-in for the WeChat pay SDK (com.tencent.mm.opensdk), written for this project; not a
 * copy of the real library. Receives the answer to a request sent through IWXAPI.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
