// Stand-in for AMap's 3D map SDK (com.amap.api.maps, not served): makes marker icons.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
