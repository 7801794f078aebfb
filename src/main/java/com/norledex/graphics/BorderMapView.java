/*
 * Map view that keeps its geometry in a ViewExtra and can size one dimension from the other by
 * measuring itself. The get methods run a measure pass with one dimension fixed and the other
 * unconstrained and return the measured result; the set methods then store that value through
 * ViewExtra. Positioning and resizing delegate to ViewExtra like the other bordered views.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.util.Log;

import com.google.android.maps.MapView;

public class BorderMapView extends MapView {
    public ViewExtra extra;
    public BorderMapView(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderMapView(Activity activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderMapView(Activity activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderMapView(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity,"YOUR_MAPS_API_KEY");
        extra = new ViewExtra(x, y, width, height, right, bottom);
    }

    public int setHeightForCurrentWidth()
    {
        // The width is read from extra.params, so it must already hold a pixel size.
        // Measured in pixels; setHeight takes design units.
        int h = (int)(getHeightForWidth(extra.params.width) / ViewExtra.scaley);
        setHeight(h);
        return h;
    }
    public int setHeightForWidth(int w)
    {
        int h = getHeightForWidth(w);
        setHeight(h);
        return h;
    }
    /**
     * Uses the width stored in extra.params as the exact width.
     */
    public int getHeightForWidth()
    {
        return getHeightForWidth(extra.params.width);
    }
    public int getHeightForWidth(int w)
    {
        // The call overwrites this view's stored measured size, which stays until the next measure
        // pass.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();	
    }
    public int setWidthForCurrentHeight()
    {
        // Reads the stored height directly, using it as a pixel size with no scale conversion.
        int w = getWidthForHeight(extra.params.height);
        setWidth(w);
        return w;
    }
    public int setWidthForHeight(int h)
    {
        int w = getWidthForHeight(h);
        setWidth(w);
        return w;
    }
    public int getWidthForHeight(int h)
    {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        return getMeasuredWidth();	
    }
    public void setHeight(int h)
    {
        extra.setHeight(this, h);
    }

    public void setWidth(int w) {
        extra.setWidth(this, w);
    }
    public void setSize(int w, int h) {
        extra.setSize(this, w, h);
    }
    public void setPosition(int x, int y) {
        extra.setPosition(this, x, y);
    }
    public void adjustPosition(int x, int y) {
        extra.adjustPosition(this, x, y);
    }
    public void resize(int x, int y, int w, int h) {
        Log.d("TaxHeroes", "Do seekbar resize");
        extra.resize(this, x, y, w, h);
    }

}
