package com.seldevo.multishop.bean.index.bean.vo;

import java.io.Serializable;

/**
 * 公告 vo, the result type of the notice list action. Its id goes out as the
 * "information.informationId" parameter of the notice page.
 */
public class InformationVo implements Serializable {

    private int informationId;
    private String title;
    private String createTime;
    private String infoIcon;

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The field holds a relative path, and the server base is prepended on every read.
     */
    public String getInfoIcon() {
        return "http://203.0.113.10:8081/" + infoIcon;
    }

    public void setInfoIcon(String infoIcon) {
        this.infoIcon = infoIcon;
    }
}
