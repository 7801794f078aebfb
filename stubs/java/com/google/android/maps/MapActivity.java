// Stand-in for the Maps add-on's MapActivity (com.google.android.maps), which a device supplies and
// no registry serves: a plain Activity that tells the map whether a route is shown.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
