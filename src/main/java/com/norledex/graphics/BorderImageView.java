/*
 * Image view that keeps its layout geometry in a ViewExtra and delegates sizing, positioning and
 * centering to it. When an image is set, or the view is resized with a zero size, the drawable's
 * intrinsic dimensions stand in, so an image can be shown at its natural size without the caller
 * knowing it. Before the image is drawn, ViewExtra paints its decoration onto the same canvas.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

    public ViewExtra extra;
    public BorderImageView(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderImageView(Activity activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderImageView(Activity activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderImageView(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, right, bottom);
    }

    @Override
    public void setImageResource(int resid) {
        super.setImageResource(resid);
        Drawable drawable = getDrawable();
        // Size the view to the image when no size has been set yet
        if (drawable != null && (extra.params.width == 0) && (extra.params.height == 0))
        {
            // A drawable with no intrinsic size reports -1 for that dimension, and that value is
            // passed on as it is.
            setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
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
    public void setCenter(int x, int y) {
        extra.setCenter(this, x, y);
    }
    public int getCenterX() {
        return extra.getCenterX();
    }
    public int getCenterY() {
        return extra.getCenterY();
    }
    public void adjustSize(int w, int h) {
        extra.adjustSize(this, w, h);
    }
    public void adjustPosition(int x, int y) {
        extra.adjustPosition(this, x, y);
    }
    public void resize(int x, int y, int w, int h) {
        Drawable drawable = getDrawable();
        if (drawable != null)
        {
            // Only a zero width and height together pick the intrinsic size: resize(10, 20, 0, 0)
            // with a 64 by 48 image becomes resize(10, 20, 64, 48), while a single zero is passed
            // through unchanged, as are both zeros when there is no drawable.
            if (((w == 0) && (h == 0)))
            {
                w = drawable.getIntrinsicWidth();
                h = drawable.getIntrinsicHeight();
            }
        }
        extra.resize(this, x, y, w, h);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Decoration is drawn first so the image paints over it.
        extra.drawDecoration(this, canvas);
        super.onDraw(canvas);
    }
    public void scaleToWidth(int width) {
    }
    public void scaleToHeight(int height) {
    }

}
