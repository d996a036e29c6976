/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

/** A change of the map status, made by MapStatusUpdateFactory. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
