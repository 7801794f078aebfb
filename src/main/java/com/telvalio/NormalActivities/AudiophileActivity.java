/*
 * Shows the audiophile layout and, when a view calls viewAudiophile, opens the audiophile URL
 * string through IntentLauncherHelper.
 */
package com.telvalio.NormalActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telvalio.CommonUtils.IntentLauncherHelper;
import com.telvalio.TelvaLio.R;

public class AudiophileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiophile);
	}

	/**
	 * Public with one View parameter, the shape an android:onClick layout handler needs.
	 */
	public void viewAudiophile(View v) {
        IntentLauncherHelper.launchWebViewIntent(getString(R.string.url_audiophile),this);
	}
}
