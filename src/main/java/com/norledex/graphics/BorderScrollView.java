package com.norledex.graphics;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Vertical counterpart of BorderHorizontalScrollView: a ScrollView with a ViewExtra that holds its
 * position and size.
 */
public class BorderScrollView extends ScrollView {
    public ViewExtra extra;

    public BorderScrollView(Activity activity, int x, int y, int width, int height) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, 0, 0);
    }

    public void resize(int x, int y, int w, int h) {
        extra.resize(this, x, y, w, h);
    }

    /**
     * The child's ViewExtra supplies the params. ScrollView accepts only one direct child.
     */
    public void addView(View child, ViewExtra extra) {
        super.addView(child, new FrameLayout.LayoutParams(extra.params));
    }
}
