/*
 * Stand-in for Play services' GoogleMap: keeps the map type, the markers and the camera in fields
 * that can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public int mapType;
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public LatLng cameraTarget;
    public float cameraZoom;

    public void setMapType(int type) {
        mapType = type;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
