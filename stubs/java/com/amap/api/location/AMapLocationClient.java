// Stand-in for AMap's location SDK (com.amap.api.location; the served jar needs the device and
// AMap's cloud): takes fixes from Android's LocationManager (the newest last known fix at start,
// then updates from the GPS and/or network providers), fills the address from
// android.location.Geocoder on a worker thread, and delivers on the main thread. Each fix is
// also recorded for the com.amap.api.track stand-in.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.AMapTrackClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AMapLocationClient {

    private static final int TYPE_GPS = 1, TYPE_NETWORK = 6;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started || locationManager == null) return;
        started = true;
        List<String> providers = providers();
        try {
            Location last = null;
            for (String provider : providers) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                onFix(last);
                if (option.onceLocation) return;
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // No location permission: no fixes are delivered.
            started = false;
        }
    }

    public void onDestroy() {
        stop();
        listener = null;
        geocodeExecutor.shutdown();
    }

    private void stop() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(updates);
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(locationManager.getAllProviders());
        return wanted;
    }

    private void onFix(Location fix) {
        if (option.onceLocation) stop();
        AMapTrackClient.recordPoint(fix.getLatitude(), fix.getLongitude(), fix.getTime());
        final AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        if (geocodeExecutor.isShutdown()) return;
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fillAddress(location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onLocationChanged(location);
                    }
                });
            }
        });
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) return;
        List<Address> found;
        try {
            found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        if (found == null || found.isEmpty()) return;
        Address a = found.get(0);
        location.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        location.country = orEmpty(a.getCountryName());
        location.province = orEmpty(a.getAdminArea());
        location.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        location.district = orEmpty(a.getSubLocality());
        location.street = orEmpty(a.getThoroughfare());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
