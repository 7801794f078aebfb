package com.norledex.graphics;

import android.app.Activity;
import android.widget.Button;

/**
 * Button whose position and size are kept in a ViewExtra, like BorderTextView.
 */
public class BorderButton extends Button {
    public ViewExtra extra;

    public BorderButton(Activity activity, int x, int y, int width, int height) {
        this(activity, x, y, width, height, 0, 0);
    }
    public BorderButton(Activity activity, int x, int y, int width, int height, int right, int bottom) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, right, bottom);
    }

    public void resize(int x, int y, int w, int h) {
        extra.resize(this, x, y, w, h);
    }
}
