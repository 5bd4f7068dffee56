/*
 * Runnable posted by LocationHelper.startLocating. If 15 seconds pass with no fix, it tells each
 * non-null listener that the request failed and then stops locating.
 */
package com.valvilin.ucard.location;

import java.util.ArrayList;

class LocationTimeout implements Runnable {

    @Override
    public void run() {
        // A non-null lastLocation means a fix already arrived, so nothing is reported.
        if (LocationHelper.lastLocation == null) {
            synchronized (LocationHelper.locationManager) {
                // A copy: listeners remove themselves when told, which would skip the next one.
                for (LocationCallback listener : new ArrayList<LocationCallback>(LocationHelper.listeners)) {
                    if (listener != null) {
                        listener.onLocationFailed("Get location failed.", new Throwable("Get location failed."));
                    }
                }
            }
            LocationHelper.stopLocating();
        }
    }
}
