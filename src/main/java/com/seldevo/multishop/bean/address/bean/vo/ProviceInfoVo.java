/*
 * Holds one province's id and name from the province list. The field and its accessors spell the
 * id provinceid, all in lowercase, unlike cityId in CityInfoVo.
 */
package com.seldevo.multishop.bean.address.bean.vo;

import java.io.Serializable;

/**
 * 省 (SELECT_PROVINCE_LIST).
 */
public class ProviceInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int provinceid;  // 省ID
    private String province;  // 省名称

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
