// Stand-in for the Baidu location SDK's LocationClient: hands locating on to Android's own LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come from Android's network provider (with setOpenGps(true) from the GPS provider) and
 * are passed on unchanged as the coordinate type of the option; under Robolectric a run sets
 * one with shadowOf(locationManager).simulateLocation(location). The SDK's address lookup is a
 * server that is not here, so a fix carries no address (getAddrStr() is null).
 */
public class LocationClient {

    private final LocationManager locationManager;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final List<BDNotifyListener> notifyListeners = new ArrayList<BDNotifyListener>();

    private LocationClientOption option = new LocationClientOption();

    private boolean started;

    private final LocationListener forwarder = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void registerNotify(BDNotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void removeNotifyEvent(BDNotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            locationManager.requestLocationUpdates(provider(), option.getScanSpan(), 0, forwarder);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            locationManager.removeUpdates(forwarder);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for a fix now: the provider's last known location is delivered if there is one.
     * Returns 0, or 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location last = locationManager.getLastKnownLocation(provider());
        if (last != null) {
            deliver(last);
        }
        return 0;
    }

    private String provider() {
        return option.isOpenGps() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    private void deliver(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setRadius(location.getAccuracy());
        bdLocation.setTime(DateFormat.format("yyyy-MM-dd kk:mm:ss", location.getTime()).toString());
        bdLocation.setCoorType(option.getCoorType());
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
        for (BDNotifyListener listener : new ArrayList<BDNotifyListener>(notifyListeners)) {
            if (listener.pointSet) {
                float[] distance = new float[1];
                Location.distanceBetween(listener.latitude, listener.longitude, location.getLatitude(), location.getLongitude(), distance);
                if (distance[0] <= listener.radius) {
                    listener.onNotify(bdLocation, distance[0]);
                }
            }
        }
    }
}
