package com.seldevo.multishop.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 首页模块的内容条目. Cached with LitePal and looked up again by moudleId, the id of the
 * IndexMoudleVo it belongs to.
 */
public class IndexMoudleContentVo extends DataSupport implements Serializable {

    private int moudleId;
    private int shopId;
    private String shopName;
    private String showImg;
    private double showPrice;

    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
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

    /**
     * The field holds a relative path, and the server base is prepended on every read.
     */
    public String getShowImg() {
        return "http://203.0.113.10:8081/" + showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }
}
