/*
 * One ordered item held as plain fields: ids, names, image, unit price, quantity, the per-piece
 * points deduction and the remaining stock. Besides getters and setters it implements Parcelable
 * by hand. writeToParcel and the protected Parcel constructor must stay in step, field by field
 * and type by type, and CREATOR gives the framework access to that constructor. The public
 * no-argument constructor serves code that builds instances directly, because declaring the Parcel
 * constructor removes the implicit default one.
 */
package com.seldevo.multishop.bean.order.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单商品明细, an entry of OrderInfoVo's and ConfirmOrderInfo's orderDetailList. OrderConfirmActivity
 * sends the list back to the server as JSON (orderInsertParm.orderDetailStrJson). Parcelable because
 * it travels inside OrderInfoVo.
 */
public class OrderDetailVo implements Parcelable {

    private int shopId;  // 商品ID
    private int shopSpecId;  // 规格ID
    private int isGuge;  // 是否有规格: -1 无, 0 有
    private String shopName;  // 商品名称
    private String shopSpecName;  // 规格名称
    private String shopImg;  // 商品图片地址
    private double shopPrice;  // 单价
    private int shopNum;  // 数量
    /**
     * The amount is per piece, so a line's deduction is this times shopNum; for example, 2.0 with
     * shopNum 3 gives 6.0.
     */
    private double shopDikou;  // 每件可用积分抵扣的金额
    private int yuStock;  // 剩余库存

    public OrderDetailVo() {
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getShopSpecId() {
        return shopSpecId;
    }

    public void setShopSpecId(int shopSpecId) {
        this.shopSpecId = shopSpecId;
    }

    public int getIsGuge() {
        return isGuge;
    }

    public void setIsGuge(int isGuge) {
        this.isGuge = isGuge;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopSpecName() {
        return shopSpecName;
    }

    public void setShopSpecName(String shopSpecName) {
        this.shopSpecName = shopSpecName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public double getShopDikou() {
        return shopDikou;
    }

    public void setShopDikou(double shopDikou) {
        this.shopDikou = shopDikou;
    }

    public int getYuStock() {
        return yuStock;
    }

    public void setYuStock(int yuStock) {
        this.yuStock = yuStock;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.shopId);
        dest.writeInt(this.shopSpecId);
        dest.writeInt(this.isGuge);
        // Any of these strings may be null; writeString and readString carry null through
        // unchanged.
        dest.writeString(this.shopName);
        dest.writeString(this.shopSpecName);
        dest.writeString(this.shopImg);
        dest.writeDouble(this.shopPrice);
        dest.writeInt(this.shopNum);
        dest.writeDouble(this.shopDikou);
        dest.writeInt(this.yuStock);
    }

    /**
     * Reads exactly what writeToParcel wrote. A new field must be added at the same position in
     * both methods, otherwise every later field is read from the wrong bytes.
     */
    protected OrderDetailVo(Parcel in) {
        this.shopId = in.readInt();
        this.shopSpecId = in.readInt();
        this.isGuge = in.readInt();
        this.shopName = in.readString();
        this.shopSpecName = in.readString();
        this.shopImg = in.readString();
        this.shopPrice = in.readDouble();
        this.shopNum = in.readInt();
        this.shopDikou = in.readDouble();
        this.yuStock = in.readInt();
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public static final
     * and keep the name CREATOR; OrderInfoVo also passes it to createTypedArrayList.
     */
    public static final Creator<OrderDetailVo> CREATOR = new Creator<OrderDetailVo>() {
        @Override
        public OrderDetailVo createFromParcel(Parcel source) {
            return new OrderDetailVo(source);
        }

        @Override
        public OrderDetailVo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new OrderDetailVo[size];
        }
    };
}
