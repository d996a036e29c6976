/*
 * Holds one city's id and name from the city list. serialVersionUID is fixed at 1, so stored
 * copies stay readable after compatible field changes.
 */
package com.seldevo.multishop.bean.address.bean.vo;

import java.io.Serializable;

/**
 * 市 (SELECT_CITY_LIST).
 */
public class CityInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cityId;  // 市ID
    private String city;  // 市名称

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
