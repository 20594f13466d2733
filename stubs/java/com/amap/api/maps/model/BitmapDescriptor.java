// Stand-in for AMap's 3D map SDK (com.amap.api.maps, not served): a marker icon; here it just
// keeps the view it was made from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
