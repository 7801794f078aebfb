/*
 * Spinner that carries its position and size in a ViewExtra and forwards every geometry setter to
 * it, passing itself as the view to change. The shorter constructors supply zero for the missing
 * coordinates, size and trailing margins.
 */
package com.norledex.graphics;

import android.content.Context;
import android.widget.Spinner;

public class BorderSpinner extends Spinner {
    public ViewExtra extra;
    public BorderSpinner(Context activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderSpinner(Context activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderSpinner(Context activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    /**
     * Takes any Context rather than an Activity, so it can be built outside an activity.
     */
    public BorderSpinner(Context activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, right, bottom);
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
        extra.resize(this, x, y, w, h);
    }
}
