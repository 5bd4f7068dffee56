/*
 * Starts and stops a location request through the AMap proxy and passes its result on to
 * registered callbacks. init must be called first, because it creates the listener list and the
 * proxy that the other methods use. startLocating requests updates and arms a 15-second
 * LocationTimeout. LocationReceiver or the timeout then notifies the listeners and calls
 * stopLocating.
 */
package com.valvilin.ucard.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;

public final class LocationHelper {

    static LocationManagerProxy locationManager;

    static ArrayList<LocationCallback> listeners;

    static Location lastLocation;

    private static Context appContext;

    private static AMapLocationListener locationListener = new LocationReceiver();

    private static Handler timeoutHandler;

    public static void startLocating() {
        // The interval is one hour (60*60*1000 = 3,600,000 ms). Each result ends the request, so
        // only the first update matters.
        locationManager.requestLocationUpdates("lbs", 60 * 60 * 1000, 1000, locationListener);

        // Report a failure to the listeners if no location has arrived within 15 seconds.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // new Handler() binds to the calling thread's Looper, so startLocating must run on a
        // thread that has a Looper, and the timeout later runs on that thread.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new LocationTimeout(), 15000);
    }

    public static void init(Context context) {
        appContext = context;
        listeners = new ArrayList<LocationCallback>();
        locationManager = LocationManagerProxy.getInstance(appContext);
    }

    /**
     * 添加位置变化监听器
     *
     * @param listener
     */
    public static void addListener(LocationCallback listener) {
        if (listeners.indexOf(listener) == -1) {
            listeners.add(listener);
        }
    }

    /**
     * 删除位置变化监听器
     *
     * @param listener
     */
    public static void removeListener(LocationCallback listener) {
        listeners.remove(listener);
    }

    public static void stopLocating() {
        lastLocation = null;
        locationManager.removeUpdates(locationListener);
        // A finished request (fix, failure or timeout) cancels its pending 15-second timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

}
