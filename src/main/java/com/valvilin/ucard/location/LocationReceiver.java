/*
 * AMap listener that turns the first location result, or a disabled provider, into callbacks on
 * every registered LocationCallback. It then ends the request through LocationHelper.stopLocating.
 */
package com.valvilin.ucard.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

class LocationReceiver implements AMapLocationListener {

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Iterates over a copy, so a listener may remove itself during the callback without
        // breaking the loop.
        for (LocationCallback listener : new ArrayList<LocationCallback>(LocationHelper.listeners)) {
            listener.onLocationFailed(provider, new Throwable("Provider Disabled."));
        }
        LocationHelper.stopLocating();
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The assignment compiles because AMapLocation is a Location subtype. stopLocating below
        // clears the field again.
        LocationHelper.lastLocation = location;
        // Takes the same monitor as LocationTimeout, so a fix and a timeout never notify listeners
        // at the same time.
        synchronized (LocationHelper.locationManager) {
            for (LocationCallback listener : new ArrayList<LocationCallback>(LocationHelper.listeners)) {
                listener.onLocationReceived(location);
            }
        }
        LocationHelper.stopLocating();
    }
}
