/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen points to coordinates and back, around the map's centre: the centre pixel of the view is
 * the status target, and one pixel spans 360 / (256 * 2^zoom) degrees either way.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double dpp = degreesPerPixel(status.zoom);
        return new LatLng(status.target.latitude - (point.y - map.view.centreY()) * dpp,
                status.target.longitude + (point.x - map.view.centreX()) * dpp);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double dpp = degreesPerPixel(status.zoom);
        return new Point((int) Math.round(map.view.centreX() + (latLng.longitude - status.target.longitude) / dpp),
                (int) Math.round(map.view.centreY() - (latLng.latitude - status.target.latitude) / dpp));
    }
}
