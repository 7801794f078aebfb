// Stand-in for Play services' GoogleMap (com.google.android.gms, not served here). It renders no
// map, so markers and camera moves change nothing; with my-location on it reports the device's last
// GPS fix.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final Context context;
    private boolean mylocation;

    GoogleMap(Context context) {
        this.context = context;
    }

    public void addMarker(MarkerOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean on) {
        mylocation = on;
    }

    public Location getMyLocation() {
        if (!mylocation) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
