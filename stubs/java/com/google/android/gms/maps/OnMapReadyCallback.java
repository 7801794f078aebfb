// Stand-in for Play services' OnMapReadyCallback (com.google.android.gms, not served here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
