// Stand-in for AMap's 3D map SDK (com.amap.api.maps, not served): a polyline's colour, width and
// points, set by chained calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private int color;
    private float width;
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
