// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker placed on the in-memory map.
package com.amap.api.maps.model;

public final class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }
}
