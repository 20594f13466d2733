/*
 * Runs the AMap location client inside a started service and feeds the statics in Global. start
 * sends a start command, and onStartCommand builds a fresh client in high-accuracy continuous mode
 * with a 1000 ms interval. Each fix arrives in onLocationChanged, which writes the GCJ-02
 * coordinates, any non-empty address fields and a WGS84 conversion into Global. Once a city name
 * is known the service stops itself, and onDestroy releases the client so no further fixes arrive.
 */
package com.ixvoto.manage.all.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService extends Service implements AMapLocationListener {
    private final static String TAG = LocationService.class.getSimpleName();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public LocationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the client, so calling start again while the service runs
        // restarts location updates.
        startLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling both fields after destroying means a later startLocation finds no old client to
        // release.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void startLocation() {
        // Release the previous client first, so a repeated start command does not leave two
        // clients both calling onLocationChanged.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式Battery_Saving为低功耗模式Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否单次定位
        locationOption.setOnceLocation(false);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位间隔，单位毫秒
        locationOption.setInterval(1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            Global.curGcj02Lat = location.getLatitude();
            Global.curGcj02Lng = location.getLongitude();
            // Each address field keeps its previous value when the new one is null, empty or the
            // literal text "null", since isNoEmpty rejects all three; a fix without
            // reverse-geocode data therefore does not wipe the last known address.
            Global.curAdCode = StringUtil.isNoEmpty(location.getAdCode()) ? location.getAdCode() : Global.curAdCode;
            Global.curAddress = StringUtil.isNoEmpty(location.getAddress()) ? location.getAddress() : Global.curAddress;
            Global.curCity = StringUtil.isNoEmpty(location.getCity()) ? location.getCity() : Global.curCity;
            Global.curCityCode = StringUtil.isNoEmpty(location.getCityCode()) ? location.getCityCode() : Global.curCityCode;
            Global.curCountry = StringUtil.isNoEmpty(location.getCountry()) ? location.getCountry() : Global.curCountry;
            Global.curDistrict = StringUtil.isNoEmpty(location.getDistrict()) ? location.getDistrict() : Global.curDistrict;
            Global.curProvince = StringUtil.isNoEmpty(location.getProvince()) ? location.getProvince() : Global.curProvince;
            Global.curStreet = StringUtil.isNoEmpty(location.getStreet()) ? location.getStreet() : Global.curStreet;
            Global.curProvider = StringUtil.isNoEmpty(location.getProvider()) ? location.getProvider() : Global.curProvider;
            Global.curLocationType = location.getLocationType();
            // If the conversion throws, the WGS84 pair keeps its previous values while the GCJ-02
            // pair above is already updated, so the two pairs can disagree.
            try {
                LocationConvert.GeoPoint wgs84Point = LocationConvert.gcj02ToWgs84(
                        new LocationConvert.GeoPoint(location.getLatitude(), location.getLongitude()));
                Global.curWgs84Lat = wgs84Point.lat;
                Global.curWgs84Lng = wgs84Point.lng;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "更新用户位置，" + "lat=" + Global.curGcj02Lat + ",lng="+ Global.curGcj02Lng);
            // Stop after a fix that leaves a city set; stopSelf leads to onDestroy, which destroys
            // the client and ends the 1000 ms updates.
            if (Global.curCity !=null && Global.curCity.length() > 0) {
                stopSelf();
            }
        } else {
            Log.d(TAG, "更新用户位置失败，AMapLocation对象为null");
        }
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
