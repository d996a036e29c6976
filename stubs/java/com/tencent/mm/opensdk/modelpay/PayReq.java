/*
 * Small stand-in for the WeChat pay SDK (com.tencent.mm.opensdk), written for this project; not a
 * copy of the real library. A payment request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    /** 预支付单号 */
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    /** 由应用带上、随结果带回的数据 */
    public String extData;
}
