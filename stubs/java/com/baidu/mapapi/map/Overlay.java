/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

/** Something drawn on the map; kept in the BaiduMap until cleared. */
public abstract class Overlay {
    int zIndex;
}
