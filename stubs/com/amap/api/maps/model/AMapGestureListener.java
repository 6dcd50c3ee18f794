// Stand-in for AMap's com.amap.api.maps.model.AMapGestureListener: touch gestures on the map.
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void onDown(float x, float y);

    void onSingleTap(float x, float y);

    void onDoubleTap(float x, float y);

    void onLongPress(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onScroll(float distanceX, float distanceY);

    void onUp(float x, float y);

    void onMapStable();
}
