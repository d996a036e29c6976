/*
 * Serializable holder for one point of interest near a location result, an id string, a name and a
 * numeric rank, with getters and setters and no other logic.
 */
package com.seldevo.multishop.bean.map.bean.vo;

import java.io.Serializable;

/**
 * 定位结果附近的 POI. poiAddr holds the POI's name.
 */
public class BdMapPoiBean implements Serializable {

    private String poiId;
    private String poiAddr;
    /**
     * Defaults to 0.0 when the answer leaves it out.
     */
    private double poiRank;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiAddr() {
        return poiAddr;
    }

    public void setPoiAddr(String poiAddr) {
        this.poiAddr = poiAddr;
    }

    public double getPoiRank() {
        return poiRank;
    }

    public void setPoiRank(double poiRank) {
        this.poiRank = poiRank;
    }
}
