/*
 * Text view whose layout geometry lives in a ViewExtra and which can derive its height from a
 * width, or its width from a height, by measuring its text. The measuring getters return pixels;
 * the setters pass the result to ViewExtra through the overridden setHeight and setWidth, which
 * BorderLabel inherits. ViewExtra draws its decoration before the text.
 */
package com.norledex.graphics;

import android.app.Activity;
import android.graphics.Canvas;
import android.widget.TextView;

import com.telvalio.CommonUtils.CommonAPI;

public class BorderTextView extends TextView {
    public ViewExtra extra;

    public BorderTextView(Activity activity) {
        this(activity, 0, 0, 0, 0, 0, 0);
    }

    public BorderTextView(Activity activity,int width, int height) {
        this(activity, 0, 0, width, height, 0,0);
    }

    public BorderTextView(Activity activity,int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderTextView(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, right, bottom);
    }

    public int setHeightForCurrentWidth()
    {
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
    public int getHeightForWidth()
    {
        return getHeightForWidth(extra.params.width);
    }
    public int getHeightForWidth(int w)
    {
        // The width is fixed exactly, while the height constraint comes from the shared
        // CommonAPI.heightMeasureSpec.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), CommonAPI.heightMeasureSpec);
        return getMeasuredHeight();	
    }
    public int setWidthForCurrentHeight()
    {
        // Uses the stored height as it is, with no scale conversion.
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
        // With no width limit the result is the width the text asks for, such as its widest line.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        return getMeasuredWidth();
    }
    /**
     * Replaces TextView's own pixel height setter, so every height change, including those from
     * setHeightForWidth, goes through ViewExtra instead.
     */
    @Override
    public void setHeight(int h)
    {
        extra.setHeight(this, h);
    }

    @Override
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

    public void resize(int x, int y, int w, int h)
    {
        extra.resize(this, x, y, w, h);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        extra.drawDecoration(this, canvas);
        super.onDraw(canvas);
    }
}
