// Stand-in for the Baidu map SDK, which no registry serves: a coordinate, as GeoCodeResult would carry it.
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
