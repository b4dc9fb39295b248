// Stand-in for the Baidu location SDK (no vendor code): settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The coordinate system; the stand-in's position (see LocationClient) is taken as given in it. */
    public void setCoorType(String coorType) {
    }
}
