package com.seldevo.multishop.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;

import java.util.List;

/**
 * 订单信息: the order lists, the placed order (REQUEST_CONFIRM_ORDER, GET_SAOYISAO_ORDER) and the
 * order detail. Passed to the detail screens in a Bundle ("orderInfo", "orderInfos"), so it is
 * Parcelable. An OrderInfoVo that carries only a status is also posted on the EventBus to make the
 * order tabs reload.
 */
public class OrderInfoVo implements Parcelable {

    private int orderId;  // 订单ID
    private String orderNo;  // 订单号
    private double orderNeedPay;  // 应付金额
    private String createTime;  // 下单时间
    private int payType;  // 支付方式: 0 在线支付, 1, 3 余额支付, 4 货到付款
    private String pay_from;  // 在线支付的来源, 交给 PayService
    private int status;  // 订单状态
    private List<OrderDetailVo> orderDetailList;  // 订单商品
    private AddressInfoVo userDspt;  // 收货地址(订单详情)

    public OrderInfoVo() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getOrderNeedPay() {
        return orderNeedPay;
    }

    public void setOrderNeedPay(double orderNeedPay) {
        this.orderNeedPay = orderNeedPay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPay_from() {
        return pay_from;
    }

    public void setPay_from(String pay_from) {
        this.pay_from = pay_from;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<OrderDetailVo> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailVo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public AddressInfoVo getUserDspt() {
        return userDspt;
    }

    public void setUserDspt(AddressInfoVo userDspt) {
        this.userDspt = userDspt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeDouble(this.orderNeedPay);
        dest.writeString(this.createTime);
        dest.writeInt(this.payType);
        dest.writeString(this.pay_from);
        dest.writeInt(this.status);
        dest.writeTypedList(this.orderDetailList);
        dest.writeParcelable(this.userDspt, flags);
    }

    protected OrderInfoVo(Parcel in) {
        this.orderId = in.readInt();
        this.orderNo = in.readString();
        this.orderNeedPay = in.readDouble();
        this.createTime = in.readString();
        this.payType = in.readInt();
        this.pay_from = in.readString();
        this.status = in.readInt();
        this.orderDetailList = in.createTypedArrayList(OrderDetailVo.CREATOR);
        this.userDspt = in.readParcelable(AddressInfoVo.class.getClassLoader());
    }

    public static final Creator<OrderInfoVo> CREATOR = new Creator<OrderInfoVo>() {
        @Override
        public OrderInfoVo createFromParcel(Parcel source) {
            return new OrderInfoVo(source);
        }

        @Override
        public OrderInfoVo[] newArray(int size) {
            return new OrderInfoVo[size];
        }
    };
}
