package com.valvilin.ucard.location;

/**
 * Posted by startLocating. If no fix has been recorded 15 seconds later, it fails every listener.
 */
class LocationTimeout implements Runnable {

    @Override
    public void run() {
        if (LocationHelper.lastLocation == null) {
            synchronized (LocationHelper.locationManager) {
                for (int i = 0; i < LocationHelper.listeners.size(); i++) {
                    LocationCallback listener = LocationHelper.listeners.get(i);
                    // addListener accepts null, so null entries are skipped here.
                    if (listener != null) {
                        listener.onLocationFailed("Get location failed.", new Throwable("Get location failed."));
                    }
                }
            }
            LocationHelper.stopLocating();
        }
    }
}
