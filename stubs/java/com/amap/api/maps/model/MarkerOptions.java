// Stand-in for AMap's 3D map SDK (com.amap.api.maps, not served): a marker's position, anchor,
// z-index and icon, set by chained calls.
package com.amap.api.maps.model;

public class MarkerOptions {

    private LatLng position;
    private float anchorU = 0.5f, anchorV = 1f;
    private float zIndex;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    LatLng getPosition() {
        return position;
    }
}
