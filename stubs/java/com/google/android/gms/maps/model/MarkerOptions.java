// Stand-in for Play services' MarkerOptions (com.google.android.gms, not served here): a marker's
// point and title, which the stand-in map draws no marker for.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public MarkerOptions position(LatLng point) {
        return this;
    }

    public MarkerOptions title(String text) {
        return this;
    }
}
