/*
 * Plain stand-in for the Baidu location SDK (com.baidu.location), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A location "device" whose position comes from a setting:
 * <ul>
 * <li>Java system property {@code baidu.location} = "lat,lng" (for example "39.915,116.404");</li>
 * <li>optional {@code baidu.location.addr} = the address string.</li>
 * </ul>
 * {@link #start()} delivers one result to the registered listeners on the main thread. Without a
 * (valid) {@code baidu.location} the result is {@link BDLocation#TypeCriteriaException} with
 * latitude/longitude 4.9E-324, as Baidu reports a failed fix.
 */
public class LocationClient {

    public static final String PROP_LOCATION = "baidu.location";
    public static final String PROP_ADDRESS = "baidu.location.addr";

    private static final String TAG = "LocationClient";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (!started) {
                    break;
                }
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /** Posts one location result to the main thread; no-op while already started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(deliver);
    }

    /** Stops delivering; a result not yet delivered is dropped. */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

        String value = System.getProperty(PROP_LOCATION);
        double[] latLng = parseLatLng(value);
        if (latLng == null) {
            if (value != null && !value.trim().isEmpty()) {
                Log.w(TAG, "Ignoring " + PROP_LOCATION + "=\"" + value + "\", expected \"lat,lng\"");
            }
            // No valid location: failure result as Baidu reports it.
            location.locType = BDLocation.TypeCriteriaException;
            location.latitude = Double.MIN_VALUE;
            location.longitude = Double.MIN_VALUE;
            return location;
        }

        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.latitude = latLng[0];
        location.longitude = latLng[1];

        String addr = System.getProperty(PROP_ADDRESS);
        if (addr != null && !addr.trim().isEmpty()) {
            if (option.isNeedAddress) {
                location.addrStr = addr;
            }
            if (option.isNeedLocationDescribe) {
                location.locationDescribe = "在" + addr + "附近";
            }
        }
        return location;
    }

    private static double[] parseLatLng(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
