// Stand-in for AMap's 3D map SDK (com.amap.api.maps, not served): a bounding box; only its
// Builder is used, which widens the box around each included point.
package com.amap.api.maps.model;

public class LatLngBounds {

    public static final class Builder {
        private double south = Double.NaN, north = Double.NaN, west = Double.NaN, east = Double.NaN;

        public Builder include(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }
    }
}
