package com.seldevo.multishop.bean.start.bean.vo;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 启动页图片. Saved with LitePal so the last image can be shown when the request fails.
 * imgUrl is a relative path; the callers prepend the server base themselves.
 */
public class StartInfoVo extends DataSupport implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
