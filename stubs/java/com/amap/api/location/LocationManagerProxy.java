// Stand-in for the Amap location SDK's LocationManagerProxy: hands requests on to Android's own LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Amap's "lbs" provider (its network positioning) is Android's network provider here; any other
 * name is passed through as an Android provider. Each fix reaches the app's listener as an
 * AMapLocation. Under Robolectric a run sets a fix with
 * shadowOf(locationManager).simulateLocation(location) on that provider.
 */
public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final Context context;

    private final LocationManager locationManager;

    private final Map<AMapLocationListener, LocationListener> registered = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        // One proxy per application, so a new application (a new Robolectric run) gets a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context.getApplicationContext());
        }
        return instance;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onProviderDisabled(name);
            }

            @Override
            public void onProviderEnabled(String name) {
                listener.onProviderEnabled(name);
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
                listener.onStatusChanged(name, status, extras);
            }
        };
        registered.put(listener, forwarder);
        String androidProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = registered.remove(listener);
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
        }
    }
}
