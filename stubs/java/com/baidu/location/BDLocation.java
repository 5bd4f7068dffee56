// Stand-in for the Baidu location SDK's BDLocation: one fix (degrees, coordinate type, address when one is set).
package com.baidu.location;

/**
 * Holds only coordinates, radius, time, coordinate type, address string and location type; Baidu's
 * BDLocation also gives address parts such as getCity and getProvince.
 */
public class BDLocation {

    /** Location types of a GPS fix and of a network fix. */
    public static final int TypeGpsLocation = 61;

    public static final int TypeNetWorkLocation = 161;

    private double latitude;

    private double longitude;

    private float radius;

    private String time;

    private String coorType;

    private String addrStr;

    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + coorType + " radius=" + radius + " time=" + time + " addr=" + addrStr + "]";
    }
}
