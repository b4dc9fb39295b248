// Stand-in for the Baidu location SDK (no vendor code): one location fix.
package com.baidu.location;

public class BDLocation {
    /** Fix from GPS. */
    static final int TYPE_GPS = 61;
    /** Fix from the network. */
    static final int TYPE_NETWORK = 161;

    private final int locType;
    private final double latitude, longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
