/*
 * Callback told of a location fix, or of a failed request with its cause.
 */
package com.valvilin.ucard.location;

import android.location.Location;

public interface LocationCallback {

    public void onLocationReceived(Location location);

    public void onLocationFailed(String provider, Throwable e);
}
