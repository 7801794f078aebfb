// Stand-in for the Maps add-on's OverlayItem (com.google.android.maps): a pin's point and texts.
package com.google.android.maps;

public class OverlayItem {
    protected final GeoPoint point;
    protected final String title, snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }
}
