/*
 * Holds one recharge order (order number, amount, payment source) as a plain Serializable bean
 * with getters and setters and no logic of its own.
 */
package com.seldevo.multishop.bean.user.bean.vo;

import java.io.Serializable;

/**
 * 充值单 (REQUEST_CONFIRM_MONEY): UserRechargeActivity pays it online through PayService.
 */
public class UserRechargeVo implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading instances that were serialized with the
     * old value.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;  // 充值单号, 交给 PayService
    /**
     * Stored as a double, so the amount may carry fractional currency units.
     */
    private double money;  // 充值金额
    private String pay_from;  // 在线支付的来源, 交给 PayService

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPay_from() {
        return pay_from;
    }

    public void setPay_from(String pay_from) {
        this.pay_from = pay_from;
    }
}
