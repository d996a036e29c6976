/*
 * Groups the four parts of one home page load; the module list is what MallIndexAdapter shows, and
 * the items in every list are LitePal rows.
 */
package com.seldevo.multishop.bean.index.bean.vo;

import java.util.List;

/**
 * 首页内容: banners, modules, nav entries and the flash sale.
 * A plain bean: the flash sale holds Parcelable ShopInfoVo items, so it is not Serializable.
 */
public class IndexContentInfo {

    /**
     * No field has an initializer, so any part that is never set stays null, and callers must
     * check before use, as MallIndexAdapter does for module contents.
     */
    private List<IndexLunfanContentVo> indexLunfanContentList;
    private List<IndexMoudleVo> indexMoudleList;
    private List<IndexNavVo> indexNavList;
    private FlashShopTimeOutVo shopTimeOut;

    public List<IndexLunfanContentVo> getIndexLunfanContentList() {
        return indexLunfanContentList;
    }

    public void setIndexLunfanContentList(List<IndexLunfanContentVo> indexLunfanContentList) {
        this.indexLunfanContentList = indexLunfanContentList;
    }

    public List<IndexMoudleVo> getIndexMoudleList() {
        return indexMoudleList;
    }

    public void setIndexMoudleList(List<IndexMoudleVo> indexMoudleList) {
        this.indexMoudleList = indexMoudleList;
    }

    public List<IndexNavVo> getIndexNavList() {
        return indexNavList;
    }

    public void setIndexNavList(List<IndexNavVo> indexNavList) {
        this.indexNavList = indexNavList;
    }

    public FlashShopTimeOutVo getShopTimeOut() {
        return shopTimeOut;
    }

    public void setShopTimeOut(FlashShopTimeOutVo shopTimeOut) {
        this.shopTimeOut = shopTimeOut;
    }
}
