/*
 * Shows one of several speaker lists, chosen by the "Index" extra (default 0). The chosen list in
 * app.speakers is loaded through app.loadSpeakers the first time it is needed. A ChooseSpeakerView
 * then fills the screen over the main background.
 */
package com.telvalio.TelvaLio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class ChooseSpeakerActivity extends BaseActivity {

	private ChooseSpeakerView speakerview;
	private TelvaLioApplication app;
	private int speakerlist;
	
	// ========================================
	// Life cycle
	// ========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0 selects the mainbackground drawable, not a color.
		setMainBackground(0);
		
		ViewExtra.logstring = "TelvaLio";

		Intent intent = getIntent();
		String title = intent.getStringExtra("Title"); 
		// Used as an index into the app.speakers array; a value outside the array throws.
		speakerlist = intent.getIntExtra("Index", 0);
		app = (TelvaLioApplication) getApplication();
		
		if (app.speakers[speakerlist].size() == 0) {
			app.loadSpeakers(speakerlist);
		}
		
		setTitle(title);
		
		speakerview = new ChooseSpeakerView(this, 0, 0, settings.screenWidth, settings.screenHeight, speakerlist);
		screen.addView(speakerview, speakerview.extra);

		setContentView(screen);
	}

	// ========================================
	// View management
	// ========================================
	
	@Override
	public void resize() {
		super.resize();
		Log.d("TelvaLio", "resize " + getClass().getSimpleName());
		speakerview.resize(0, 0, settings.screenWidth, settings.screenHeight);
	}
}
