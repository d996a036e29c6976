/*
 * Small stand-in for the WeChat pay SDK (com.tencent.mm.opensdk), written for this project; not a
 * copy of the real library. The answer to a request: errCode (ErrCode) and errStr.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    /** 请求中的 extData */
    public String extData;
}
