/*
 * Plain data holder for one location result, with getters and setters and no logic of its own. The
 * nearby points of interest ride along as a list of BdMapPoiBean, and both classes are
 * Serializable, so the whole result can be serialized as one object.
 */
package com.seldevo.multishop.bean.map.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 百度定位结果, kept in MallApplication.bdMapBean and updated by its location listener.
 * latitude and lontitude stay 0 until a location arrives; callers treat 0 as "no location".
 * errorCode holds the location type of the last result.
 */
public class BdMapBean implements Serializable {

    private String time;
    private int errorCode;
    /**
     * Like lontitude, a double that defaults to 0.0, so a fresh instance reads as the no-location
     * case until a setter runs.
     */
    private double latitude;
    private double lontitude;
    private float radius;
    private String addr;
    private String describe;
    private String locationDescribe;
    /**
     * Null until setPoiList runs, so readers must check for null before iterating; serializing a
     * non-null list needs its elements to be Serializable, which BdMapPoiBean is.
     */
    private List<BdMapPoiBean> poiList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public List<BdMapPoiBean> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<BdMapPoiBean> poiList) {
        this.poiList = poiList;
    }
}
