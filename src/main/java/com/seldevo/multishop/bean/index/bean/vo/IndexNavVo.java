package com.seldevo.multishop.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 首页导航条目. Entries from the server carry showImg and shopTypeId; the four fixed entries built
 * in the app carry a local drawable in showImgRes instead. Cached with LitePal.
 */
public class IndexNavVo extends DataSupport implements Serializable {

    private String navName;
    private String showImg;
    private int showImgRes;
    private int shopTypeId;

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    /**
     * The field holds a relative path, and the server base is prepended on every read, as the
     * caller hands the result straight to the image loader.
     */
    public String getShowImg() {
        return "http://203.0.113.10:8081/" + showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getShowImgRes() {
        return showImgRes;
    }

    public void setShowImgRes(int showImgRes) {
        this.showImgRes = showImgRes;
    }

    public int getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(int shopTypeId) {
        this.shopTypeId = shopTypeId;
    }
}
