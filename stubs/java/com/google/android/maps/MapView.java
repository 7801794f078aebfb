// Stand-in for the Maps add-on's MapView (com.google.android.maps). It renders no map: it is a plain
// view group that keeps its overlays and its controller, and tells where it is centred.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context context, String apikey) {
        super(context);
        setBackgroundColor(Color.rgb(200, 220, 200));
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
