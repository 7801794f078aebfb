/*
 * Relative layout that holds its own geometry in a ViewExtra and places children either by pixel
 * margins from its top left corner or by the layout parameters in a child's ViewExtra. An optional
 * listener is told the new width and height whenever layout reports a change and can stop the
 * children from being laid out for that pass. Decoration from ViewExtra is drawn beneath the
 * layout's own content.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class BorderLayout extends RelativeLayout {

    /**
     * Receives the width and height in pixels, taken from the layout bounds.
     */
    public interface OnChangedSizeListener {
        public int onChangedSize(int w, int h);
    }

    public ViewExtra extra;
    public OnChangedSizeListener listener;

    /**
     * postInvalidate queues a redraw and can be called from threads other than the UI thread.
     */
    public void inval()
    {
        postInvalidate();
    }

    public BorderLayout(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderLayout(Activity activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderLayout(Activity activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderLayout(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, right, bottom);
    }

    public void addView(View child, int x, int y, int w, int h) {
        addView(child,x,y,w,h,0,0);
    }

    /**
     * x and y become the left and top margins, so with no alignment rules the child sits at (x, y)
     * with size w by h; right and bottom are the trailing margins.
     */
    public void addView(View child, int x, int y, int w, int h, int right, int bottom) {
        RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(w, h);
        relparams.setMargins(x, y, right, bottom);
        super.addView(child, relparams);
        Log.d(ViewExtra.logstring, "Add view " + child + " to layout " + this);
    }
    /**
     * Uses the child's ViewExtra passed in, not this layout's field of the same name.
     */
    public void addView(View child, ViewExtra extra) {

        RelativeLayout.LayoutParams relparams;

        relparams = new RelativeLayout.LayoutParams(extra.params);

        super.addView(child, relparams);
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
     * Runs this layout's ViewExtra, not the child's own, on the given view.
     */
    public void resizeView(View childview, int x, int y, int w, int h)
    {
        extra.resize(childview, x, y, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        extra.drawDecoration(this, canvas);
        super.onDraw(canvas);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener may veto the layout by returning 0
        boolean dolayout = true;
        if (listener != null) {
            if (changed) {
                // Bounds of 10, 0, 330, 480 report 320 by 480; when changed is false the listener
                // is not called and layout always runs.
                dolayout = listener.onChangedSize(r-l, b-t) != 0;
            }
        }
        if (dolayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
