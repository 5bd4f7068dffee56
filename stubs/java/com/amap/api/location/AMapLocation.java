// Stand-in for the Amap location SDK's AMapLocation: a copy of the Android Location that the device reported.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
