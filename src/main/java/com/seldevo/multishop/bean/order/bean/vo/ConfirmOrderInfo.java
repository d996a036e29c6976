/*
 * Data holder for the order confirmation screen: the default address, the goods to order, the
 * coupon count, the points figures and two nested OrderPaySetting rules. It only carries values;
 * none of its methods computes anything. OrderPaySetting is a static nested class, so it is built
 * without an outer instance.
 */
package com.seldevo.multishop.bean.order.bean.vo;

import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;

import java.util.List;

/**
 * 确认订单信息 (GET_ORDER_CONFIRM_INFO, GET_SAOYISAO_ORDER_SELECT). OrderConfirmActivity shows it and
 * posts it on the EventBus once the order is placed, so the cart drops the ordered goods.
 */
public class ConfirmOrderInfo {

    private AddressInfoVo userDspt;  // 默认收货地址, 没有时为 null
    private List<OrderDetailVo> orderDetailList;  // 订单商品
    private int couponsCount;  // 可用优惠券数量
    /**
     * Example: with 0.01 here and myInteger at 500, the user's points are worth 500 × 0.01 = 5.00.
     */
    private double integerVsmoney;  // 1积分可抵多少元
    private int myInteger;  // 用户现有积分
    /**
     * Like orderPayAdd, null until set, so check it before reading its status.
     */
    private OrderPaySetting orderPayMin;  // 满减设置
    private OrderPaySetting orderPayAdd;  // 包邮设置

    public AddressInfoVo getUserDspt() {
        return userDspt;
    }

    public void setUserDspt(AddressInfoVo userDspt) {
        this.userDspt = userDspt;
    }

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailVo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

    public double getIntegerVsmoney() {
        return integerVsmoney;
    }

    public void setIntegerVsmoney(double integerVsmoney) {
        this.integerVsmoney = integerVsmoney;
    }

    public int getMyInteger() {
        return myInteger;
    }

    public void setMyInteger(int myInteger) {
        this.myInteger = myInteger;
    }

    public OrderPaySetting getOrderPayMin() {
        return orderPayMin;
    }

    public void setOrderPayMin(OrderPaySetting orderPayMin) {
        this.orderPayMin = orderPayMin;
    }

    public OrderPaySetting getOrderPayAdd() {
        return orderPayAdd;
    }

    public void setOrderPayAdd(OrderPaySetting orderPayAdd) {
        this.orderPayAdd = orderPayAdd;
    }

    /**
     * 满减(orderPayMin) 或 包邮(orderPayAdd) 设置. status -1 means not set; for 满减 only status 0
     * applies the reduction.
     */
    public static class OrderPaySetting {

        /**
         * An unset int reads 0, which counts as in effect, so a setting built without
         * setStatus(-1) is treated as active.
         */
        private int status;  // -1 未设置, 0 生效
        private String remark;  // 说明文字
        /**
         * Example for 满减: totalPay 100 with changeMoney 10 and status 0 means an order that
         * reaches 100 is reduced by 10; for 包邮, totalPay 50 with changeMoney 6 puts the threshold
         * at 50 and the delivery fee at 6.
         */
        private double totalPay;  // 满多少(满减) / 包邮门槛(包邮)
        private double changeMoney;  // 减多少(满减) / 配送费(包邮)

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(double totalPay) {
            this.totalPay = totalPay;
        }

        public double getChangeMoney() {
            return changeMoney;
        }

        public void setChangeMoney(double changeMoney) {
            this.changeMoney = changeMoney;
        }
    }
}
