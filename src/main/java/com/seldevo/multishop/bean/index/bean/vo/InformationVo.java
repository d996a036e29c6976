package com.seldevo.multishop.bean.index.bean.vo;

import java.io.Serializable;

/**
 * 公告 vo, the result type of the notice list action. Only its id is named in the code (as the
 * "information.informationId" parameter).
 */
public class InformationVo implements Serializable {

    private int informationId;

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }
}
