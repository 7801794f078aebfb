// Stand-in for Play services' GoogleMap (com.google.android.gms, not served here). It renders no
// map: it keeps the markers, the camera's centre and zoom, and with my-location on it reports the
// device's last GPS fix.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final Context context;
    private boolean mylocation;
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public LatLng target;
    public float zoom;

    GoogleMap(Context context) {
        this.context = context;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        else zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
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
