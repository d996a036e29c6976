package com.seldevo.multishop.service.weixinpay;

import java.io.Serializable;

/**
 * 微信支付下单参数 (GET_WEIXIN_PAY). No caller reads its members yet, so it has none; Gson skips the
 * keys of the answer that have no field here.
 */
public class WeixinBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
