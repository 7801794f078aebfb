/*
 * Wraps a horizontal scroll view so it can be placed and sized through a ViewExtra, which holds
 * its position, size and trailing margins from construction onward. Each shorter constructor fills
 * the missing values with zero and chains to the full one, and each setter hands this view to the
 * matching ViewExtra method. Children are added with the layout parameters held by the child's own
 * ViewExtra.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class BorderHorizontalScrollView extends HorizontalScrollView {
    public ViewExtra extra;
    public BorderHorizontalScrollView(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderHorizontalScrollView(Activity activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderHorizontalScrollView(Activity activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderHorizontalScrollView(Activity activity, int x, int y, int width, int height, int right, int bottom) {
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

    /**
     * The extra parameter shadows the field, so the child's geometry, not this view's, fills the
     * new FrameLayout.LayoutParams; HorizontalScrollView is a FrameLayout, hence that parameter
     * type.
     */
    public void addView(View child, ViewExtra extra) {

        FrameLayout.LayoutParams frameparams;
        frameparams = new FrameLayout.LayoutParams(extra.params);

        super.addView(child, frameparams);
    }
}
