// Stand-in for the Maps add-on's MapController (com.google.android.maps): keeps the centre that the
// map was asked to show. It draws nothing, so a zoom has nothing to change.
package com.google.android.maps;

public class MapController {
    GeoPoint center = new GeoPoint(0, 0);

    public void setCenter(GeoPoint point) {
        center = point;
    }

    public void setZoom(int level) {
    }

    public void zoomToSpan(int latspan, int lonspan) {
    }
}
