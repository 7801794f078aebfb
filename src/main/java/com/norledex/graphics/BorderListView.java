package com.norledex.graphics;

import android.app.Activity;
import android.widget.ListView;

/**
 * ListView whose position and size are kept in a ViewExtra.
 */
public class BorderListView extends ListView {
    public ViewExtra extra;

    public BorderListView(Activity activity, int x, int y, int width, int height) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, 0, 0);
    }

    public void setHeight(int h)
    {
        extra.setHeight(this, h);
    }

    public void setWidth(int w) {
        extra.setWidth(this, w);
    }
}
