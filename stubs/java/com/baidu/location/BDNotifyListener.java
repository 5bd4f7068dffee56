// Stand-in for the Baidu location SDK's BDNotifyListener: told when a fix comes within a radius of a set point.
package com.baidu.location;

public abstract class BDNotifyListener {

    double latitude;

    double longitude;

    float radius;

    boolean pointSet;

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        pointSet = true;
    }

    /** distance: metres from the set point. */
    public void onNotify(BDLocation location, float distance) {
    }
}
