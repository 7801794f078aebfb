// Stand-in for Play services' CameraUpdate (com.google.android.gms, not served here): a new centre,
// or a new zoom level when target is null.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
