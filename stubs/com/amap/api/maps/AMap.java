// Stand-in for AMap's com.amap.api.maps.AMap: no native map; keeps the camera and markers in memory.
package com.amap.api.maps;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds an in-memory map whose camera moves only through animateCamera and the package-private
 * touch methods, which report to the single gesture listener.
 */
public final class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapGestureListener gestureListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The camera is at the new position at once; the map then reports that it has settled. */
    public void animateCamera(CameraUpdate update) {
        // Jumps straight to the target, unlike AMap, which animates the move over time.
        cameraPosition = update.position;
        if (gestureListener != null) {
            gestureListener.onMapStable();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        // Copies every added marker whatever its position, unlike AMap, which returns only markers
        // on screen.
        return new ArrayList<>(markers);
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        this.gestureListener = listener;
    }

    void clear() {
        markers.clear();
    }

    void onTouchDown(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onDown(x, y);
        }
    }

    /** A drag by (dx, dy) pixels moves the camera the other way, at the scale of the current zoom. */
    void onTouchMove(float dx, float dy) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, cameraPosition.zoom));
        LatLng target = cameraPosition.target;
        double lat = Math.max(-85.0, Math.min(85.0, target.latitude + dy * degreesPerPixel));
        double lng = target.longitude - dx * degreesPerPixel;
        cameraPosition = new CameraPosition(new LatLng(lat, lng), cameraPosition.zoom,
                cameraPosition.tilt, cameraPosition.bearing);
        if (gestureListener != null) {
            gestureListener.onScroll(-dx, -dy);
        }
    }

    void onTouchUp(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onUp(x, y);
            gestureListener.onMapStable();
        }
    }
}
