// Stand-in for Play services' CameraUpdateFactory (com.google.android.gms, not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLng(LatLng point) {
        return new CameraUpdate();
    }
}
