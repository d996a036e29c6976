/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.location;

/**
 * Receives the results that {@link LocationClient} delivers on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
