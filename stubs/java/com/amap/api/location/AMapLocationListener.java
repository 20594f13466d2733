// Stand-in for AMap's location SDK (com.amap.api.location; the served jar needs the device and
// AMap's cloud): receives each fix.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
