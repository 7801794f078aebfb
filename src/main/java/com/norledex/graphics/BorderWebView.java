package com.norledex.graphics;

import android.app.Activity;
import android.webkit.WebView;

/**
 * WebView whose position and size are kept in a ViewExtra.
 */
public class BorderWebView extends WebView {
    public ViewExtra extra;

    public BorderWebView(Activity activity, int x, int y, int width, int height) {
        super(activity);
        extra = new ViewExtra(x, y, width, height, 0, 0);
    }

    public void resize(int x, int y, int w, int h) {
        extra.resize(this, x, y, w, h);
    }
}
