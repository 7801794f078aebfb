package com.telvalio.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvalio.NormalActivities.WebviewPlainActivity;

/**
 * Starts the app's own screens with their extras.
 */
public class IntentLauncherHelper {

	public static void launchAppActivity(Context context, Class<?> activity, Bundle extras) {
		Intent intent = new Intent(context, activity);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Opens url in the app's own web view screen.
	 */
	public static void launchWebViewIntent(String url, Context context) {
		Bundle b = new Bundle();
		b.putString(WebviewPlainActivity.BUNDLE_KEY_URL, url);
		launchAppActivity(context, WebviewPlainActivity.class, b);
	}
}
