package com.norledex.graphics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link run of a BorderLabel: a click opens url.
 */
public class BorderLabelSpan extends ClickableSpan {
    private final Activity activity;
    private final String url;

    public BorderLabelSpan(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
