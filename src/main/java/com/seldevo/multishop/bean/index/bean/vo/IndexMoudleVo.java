package com.seldevo.multishop.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 首页模块. Cached with LitePal; indexMoudleContentList is not stored with it but rebuilt from the
 * IndexMoudleContentVo rows with the same moudleId.
 */
public class IndexMoudleVo extends DataSupport implements Serializable {

    private int moudleId;
    private String moudleName;
    private List<IndexMoudleContentVo> indexMoudleContentList;

    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    public List<IndexMoudleContentVo> getIndexMoudleContentList() {
        return indexMoudleContentList;
    }

    public void setIndexMoudleContentList(List<IndexMoudleContentVo> indexMoudleContentList) {
        this.indexMoudleContentList = indexMoudleContentList;
    }
}
