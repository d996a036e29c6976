package com.seldevo.multishop.bean.shop.bean.vo;

import java.io.Serializable;

/**
 * 商品在购物车中的数量 (kept per shopId in memory by the classify list).
 * isGuige -1 means the goods have no spec and shopStock holds the count; otherwise specId and
 * specNum hold the chosen spec and its count.
 */
public class ShopNumberInfoVo implements Serializable {

    private int shopId;
    private int isGuige;
    private int shopStock;
    private int specId;
    private int specNum;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getIsGuige() {
        return isGuige;
    }

    public void setIsGuige(int isGuige) {
        this.isGuige = isGuige;
    }

    public int getShopStock() {
        return shopStock;
    }

    public void setShopStock(int shopStock) {
        this.shopStock = shopStock;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getSpecNum() {
        return specNum;
    }

    public void setSpecNum(int specNum) {
        this.specNum = specNum;
    }
}
