// Stand-in for Play services' MarkerOptions (com.google.android.gms, not served here): a marker's
// point and title.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng point) {
        position = point;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }
}
