package com.seldevo.multishop.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 首页轮翻图片. Cached with LitePal.
 * lunfanType 0 links to a product and 1 to a notice; fkId is the id of that product or notice.
 */
public class IndexLunfanContentVo extends DataSupport implements Serializable {

    private int lunfanId;
    private int lunfanType;
    private int indexs;
    private String showImg;
    private int fkId;

    public int getLunfanId() {
        return lunfanId;
    }

    public void setLunfanId(int lunfanId) {
        this.lunfanId = lunfanId;
    }

    public int getLunfanType() {
        return lunfanType;
    }

    public void setLunfanType(int lunfanType) {
        this.lunfanType = lunfanType;
    }

    public int getIndexs() {
        return indexs;
    }

    public void setIndexs(int indexs) {
        this.indexs = indexs;
    }

    /**
     * The field holds a relative path, and the server base is prepended on every read, as the
     * banner hands the result straight to the image loader.
     */
    public String getShowImg() {
        return "http://203.0.113.10:8081/" + showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getFkId() {
        return fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }
}
