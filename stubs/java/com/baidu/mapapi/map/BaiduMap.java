/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its status (centre and zoom), the overlays added to it, the info window
 * shown, and the listeners told when the map moves or a marker is tapped.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private int mapType = MAP_TYPE_NORMAL;
    InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map at once; the status listener is told start, change and finish. */
    public void setMapStatus(MapStatusUpdate update) {
        startMove();
        moveTo(update.status);
        finishMove();
    }

    /** Moves the map as an animation would: on the main looper, after the caller returns. */
    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setMapStatus(update);
            }
        });
    }

    void startMove() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void moveTo(MapStatus newStatus) {
        status = newStatus;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
        view.invalidate();
    }

    void finishMove() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** Drags the map by a number of pixels. */
    void panBy(float dx, float dy) {
        LatLng centre = getProjection().fromScreenLocation(new Point(Math.round(view.centreX() - dx), Math.round(view.centreY() - dy)));
        moveTo(new MapStatus.Builder(status).target(centre).build());
    }

    /** A tap: the marker nearest to it, within 24 pixels, goes to the marker listener. */
    void tapAt(float x, float y) {
        Marker nearest = null;
        double best = 24;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Point p = getProjection().toScreenLocation(((Marker) overlay).position);
                double distance = Math.hypot(p.x - x, p.y - y);
                if (distance <= best) {
                    best = distance;
                    nearest = (Marker) overlay;
                }
            }
        }
        if (nearest != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** The overlays on the map now. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public Projection getProjection() {
        return new Projection(this);
    }
}
