package com.seldevo.multishop.bean.order.bean.vo;

import java.io.Serializable;

/**
 * 一种支持的支付方式 (SELECT_PAY_TYPE): the label shown in the dialog and the pay number sent on.
 */
public class PayTypeBeanVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payType;  // 支付方式名称
    private int payNumber;  // 支付方式编号: 0, 1, 3, 4(货到付款)

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }
}
