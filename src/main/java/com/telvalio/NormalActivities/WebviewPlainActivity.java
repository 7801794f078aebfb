package com.telvalio.NormalActivities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.telvalio.TelvaLio.R;

/**
 * Shows a single page: an asset page named under BUNDLE_KEY_RESOURCE, or else the address under
 * BUNDLE_KEY_URL.
 */
public class WebviewPlainActivity extends Activity {

	/** Logging Tag */
	private static final String TAG = "WebviewPlainActivity";

	/** Bundle Key */
	public static final String BUNDLE_KEY_RESOURCE = "resource";
	public static final String BUNDLE_KEY_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_plain);

		WebView wvContent = (WebView) findViewById(R.id.wvContent);
		String resource = getIntent().getStringExtra(BUNDLE_KEY_RESOURCE);
		if (resource != null) {
			wvContent.loadUrl("file:///android_asset/" + resource);
		} else {
			String url = getIntent().getStringExtra(BUNDLE_KEY_URL);
			Log.d(TAG, "Load " + url);
			wvContent.loadUrl(url);
		}
	}
}
