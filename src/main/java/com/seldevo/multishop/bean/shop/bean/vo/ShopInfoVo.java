/*
 * Goods record used by lists and the detail screen. It holds identity, prices, stock, flags,
 * rating data, the spec list and the owning shop. It implements Parcelable by hand so it can be
 * passed between components, and it nests its ShopSpecVo list through that class's own parceling
 * code. getShopIcon returns a full address built on every call, while the stored field and the
 * parcel keep only the relative path.
 */
package com.seldevo.multishop.bean.shop.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品信息 vo.
 * isGuige is -1 for goods without specs (price and stock come from the goods itself) and 0 for
 * goods with specs (they come from shopSpecList). isTimeout 0 marks goods that are not expired.
 */
public class ShopInfoVo implements Parcelable {

    private int shopId;
    private String shopName;
    private String shopIcon;
    /**
     * Goods-level values. When isGuige is 0, the matching figures are read from the chosen
     * ShopSpecVo instead.
     */
    private double showPrice;
    private double dikouPrice;
    private int shopStock;
    /**
     * An unset int reads 0, the with-specs case, so a record built without setIsGuige looks
     * spec-driven and needs shopSpecList filled.
     */
    private int isGuige;
    private int isTimeout;
    /**
     * 评价人数
     */
    private int shopPjNum;
    /**
     * 综合评分, passed straight to the rating bar.
     */
    private float shopZhPj;
    /**
     * Null when no specs are sent. writeTypedList writes a null list as a marker and
     * createTypedArrayList gives null back, so null survives parceling.
     */
    private List<ShopSpecVo> shopSpecList;
    /**
     * 所属商家(店铺)
     */
    private int dianpuId;
    private String dianpuName;
    /**
     * 商品详情中: 当前用户是否已收藏, 0 未收藏, 1 已收藏
     */
    private int isCollection;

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

    /**
     * The field holds a relative path, and the server base is prepended on every read, as the
     * callers hand the result straight to the image loader. writeToParcel writes the raw field.
     */
    public String getShopIcon() {
        // With a null shopIcon, string concatenation still returns a non-null string that ends in
        // the text null, so callers cannot detect a missing icon with a null check on the result.
        return "http://203.0.113.10:8081/" + shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public double getDikouPrice() {
        return dikouPrice;
    }

    public void setDikouPrice(double dikouPrice) {
        this.dikouPrice = dikouPrice;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getIsGuige() {
        return isGuige;
    }

    public void setIsGuige(int isGuige) {
        this.isGuige = isGuige;
    }

    public int getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(int isTimeout) {
        this.isTimeout = isTimeout;
    }

    public int getShopPjNum() {
        return shopPjNum;
    }

    public void setShopPjNum(int shopPjNum) {
        this.shopPjNum = shopPjNum;
    }

    public float getShopZhPj() {
        return shopZhPj;
    }

    public void setShopZhPj(float shopZhPj) {
        this.shopZhPj = shopZhPj;
    }

    public List<ShopSpecVo> getShopSpecList() {
        return shopSpecList;
    }

    public void setShopSpecList(List<ShopSpecVo> shopSpecList) {
        this.shopSpecList = shopSpecList;
    }

    public int getDianpuId() {
        return dianpuId;
    }

    public void setDianpuId(int dianpuId) {
        this.dianpuId = dianpuId;
    }

    public String getDianpuName() {
        return dianpuName;
    }

    public void setDianpuName(String dianpuName) {
        this.dianpuName = dianpuName;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        // Writes the raw relative path, not getShopIcon(), so the prefix is added only once, on
        // read, after the object is rebuilt.
        dest.writeString(this.shopIcon);
        dest.writeDouble(this.showPrice);
        dest.writeDouble(this.dikouPrice);
        dest.writeInt(this.shopStock);
        dest.writeInt(this.isGuige);
        dest.writeInt(this.isTimeout);
        dest.writeInt(this.shopPjNum);
        // A float on both sides; changing shopZhPj to double means changing writeFloat and
        // readFloat together.
        dest.writeFloat(this.shopZhPj);
        // Each ShopSpecVo is flattened by its own writeToParcel, so a change to ShopSpecVo's field
        // order changes the layout of this parcel too.
        dest.writeTypedList(this.shopSpecList);
        dest.writeInt(this.dianpuId);
        dest.writeString(this.dianpuName);
        dest.writeInt(this.isCollection);
    }

    /**
     * Needed for plain construction, because the Parcel constructor below replaces the implicit
     * default constructor.
     */
    public ShopInfoVo() {
    }

    /**
     * Reads in writeToParcel's order. The spec list is rebuilt with ShopSpecVo.CREATOR, which
     * matches the writeTypedList call.
     */
    protected ShopInfoVo(Parcel in) {
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.shopIcon = in.readString();
        this.showPrice = in.readDouble();
        this.dikouPrice = in.readDouble();
        this.shopStock = in.readInt();
        this.isGuige = in.readInt();
        this.isTimeout = in.readInt();
        this.shopPjNum = in.readInt();
        this.shopZhPj = in.readFloat();
        this.shopSpecList = in.createTypedArrayList(ShopSpecVo.CREATOR);
        this.dianpuId = in.readInt();
        this.dianpuName = in.readString();
        this.isCollection = in.readInt();
    }

    /**
     * Must stay public static final and keep this name so the framework can find it when restoring
     * instances from a Parcel.
     */
    public static final Creator<ShopInfoVo> CREATOR = new Creator<ShopInfoVo>() {
        @Override
        public ShopInfoVo createFromParcel(Parcel source) {
            return new ShopInfoVo(source);
        }

        @Override
        public ShopInfoVo[] newArray(int size) {
            return new ShopInfoVo[size];
        }
    };
}
