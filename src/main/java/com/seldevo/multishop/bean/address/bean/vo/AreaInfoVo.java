/*
 * Holds one district name from the district list; Serializable, so it can be put in an Intent or
 * Bundle.
 */
package com.seldevo.multishop.bean.address.bean.vo;

import java.io.Serializable;

/**
 * 区 (SELECT_AREA_LIST).
 */
public class AreaInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String area;  // 区名称

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
