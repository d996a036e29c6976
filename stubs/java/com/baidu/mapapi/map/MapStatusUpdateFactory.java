/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
