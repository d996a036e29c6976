package com.seldevo.multishop.bean.index.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 首页模块的内容条目. Cached with LitePal and looked up again by moudleId, the id of the
 * IndexMoudleVo it belongs to.
 */
public class IndexMoudleContentVo extends DataSupport implements Serializable {

    private int moudleId;

    public int getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }
}
