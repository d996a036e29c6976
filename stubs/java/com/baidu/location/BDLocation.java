/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.location;

import java.util.List;

/**
 * One location result. The type codes are the values Baidu documents.
 */
public class BDLocation {

    /** GPS 定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 离线定位结果 */
    public static final int TypeOffLineLocation = 66;
    /** 服务端定位失败 */
    public static final int TypeServerError = 167;
    /** 网络异常,定位失败 */
    public static final int TypeNetWorkException = 63;
    /** 无法获取有效定位依据,定位失败 */
    public static final int TypeCriteriaException = 62;

    // Filled in by LocationClient (same package).
    int locType = TypeCriteriaException;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String time;
    String addrStr;
    String locationDescribe;
    List<Poi> poiList;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** 定位时间,格式 yyyy-MM-dd HH:mm:ss */
    public String getTime() {
        return time;
    }

    /** 地址,仅在 setIsNeedAddress(true) 且有地址时不为 null */
    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** POI 列表,没有 POI 时为 null */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
