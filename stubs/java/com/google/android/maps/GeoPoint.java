// Stand-in for the Maps add-on's GeoPoint (com.google.android.maps): a point in microdegrees.
package com.google.android.maps;

public class GeoPoint {
    private final int latitude, longitude;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        latitude = latitudeE6;
        longitude = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitude;
    }

    public int getLongitudeE6() {
        return longitude;
    }
}
