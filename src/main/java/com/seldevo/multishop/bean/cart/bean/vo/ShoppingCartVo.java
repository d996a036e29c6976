/*
 * One cart line: product, chosen spec, price, stock, quantity, selection state and owning shop.
 * LitePal stores it as a table row, a Parcel carries it between activities and Gson writes it as
 * JSON, so every field serves all three. setMerchantOf fills the two shop fields from a
 * ShopInfoVo, keeping the id as an int and the whole MerchantVo as JSON text. The Parcel writer
 * and reader must keep the same field order and types.
 */
package com.seldevo.multishop.bean.cart.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;

import org.litepal.crud.DataSupport;

/**
 * 购物车条目. Kept in the local database (ShoppingCartDBUtils, through DataSupport), posted on the
 * EventBus, sent to OrderConfirmActivity in a Bundle (putParcelableArrayList "shoppingCarts") and to
 * the server as JSON (confirmShopParmJson), so it extends DataSupport and is Parcelable.
 */
public class ShoppingCartVo extends DataSupport implements Parcelable {

    private int userId;  // 用户ID, 下单前设置
    private int shopId;  // 商品ID
    private String shopName;  // 商品名称
    private String shopIcon;  // 商品图片地址
    private int isSpec;  // 是否有规格: -1 无, 0 有
    private int specId;  // 规格ID
    private String specName;  // 规格名称
    private double price;  // 单价
    private double diKouPrice;  // 每件可用积分抵扣的金额
    private int shopStock;  // 库存
    private int shopNum;  // 购买数量
    private boolean isChecked;  // 是否选中结算
    private int merchantId;  // 商家ID
    private String merchant;  // 商家信息(MerchantVo 的 JSON)

    /**
     * Declared explicitly, because the Parcel constructor would otherwise leave the class without
     * a default constructor.
     */
    public ShoppingCartVo() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public int getIsSpec() {
        return isSpec;
    }

    public void setIsSpec(int isSpec) {
        this.isSpec = isSpec;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiKouPrice() {
        return diKouPrice;
    }

    public void setDiKouPrice(double diKouPrice) {
        this.diKouPrice = diKouPrice;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getShopNum() {
        return shopNum;
    }

    /**
     * Stores any value as given; nothing in this class bounds it by shopStock.
     */
    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    /**
     * 把条目归到商品所在的店铺(商品的 dianpuId、dianpuName); dianpuId 为 0 时不设置
     */
    public void setMerchantOf(ShopInfoVo shopInfo) {
        // With a shop id of 0, both fields keep their previous values, which are 0 and null on a
        // new entry. For example, dianpuId 12 and the name Shop A give merchantId 12 and merchant
        // {"dianpuId":12,"merchantName":"Shop A"}. A null name is left out of the JSON, because
        // Gson skips null fields by default.
        if (shopInfo.getDianpuId() != 0) {
            MerchantVo merchant = new MerchantVo();
            merchant.setDianpuId(shopInfo.getDianpuId());
            merchant.setMerchantName(shopInfo.getDianpuName());
            setMerchantId(shopInfo.getDianpuId());
            setMerchant(new Gson().toJson(merchant));
        }
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.userId);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.shopIcon);
        dest.writeInt(this.isSpec);
        dest.writeInt(this.specId);
        dest.writeString(this.specName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.diKouPrice);
        dest.writeInt(this.shopStock);
        dest.writeInt(this.shopNum);
        // The boolean is written as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.merchantId);
        dest.writeString(this.merchant);
    }

    /**
     * Only the fields listed here are restored. State inherited from DataSupport is neither
     * written nor read, so the copy starts without it.
     */
    protected ShoppingCartVo(Parcel in) {
        this.userId = in.readInt();
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.shopIcon = in.readString();
        this.isSpec = in.readInt();
        this.specId = in.readInt();
        this.specName = in.readString();
        this.price = in.readDouble();
        this.diKouPrice = in.readDouble();
        this.shopStock = in.readInt();
        this.shopNum = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.merchantId = in.readInt();
        this.merchant = in.readString();
    }

    /**
     * Android reads this public static final field by name to rebuild the entries from the
     * ArrayList in the Bundle.
     */
    public static final Creator<ShoppingCartVo> CREATOR = new Creator<ShoppingCartVo>() {
        @Override
        public ShoppingCartVo createFromParcel(Parcel source) {
            return new ShoppingCartVo(source);
        }

        @Override
        public ShoppingCartVo[] newArray(int size) {
            return new ShoppingCartVo[size];
        }
    };
}
