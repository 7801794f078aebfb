/*
 * Shows one resistor entry full screen. The index in the launching intent picks an entry from the
 * application's resistor list; the entry's model becomes the title, and the entry is handed to a
 * ResistorView filling the screen.
 */
package com.telvalio.TelvaLio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class ResistorActivity extends BaseActivity {
	private ResistorView resistorview;
	private TelvaLioApplication app;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setMainBackground(0);
		ViewExtra.logstring = "TelvaLio";
		app = (TelvaLioApplication) getApplication();
		Intent i = getIntent();
		// ResistorAdapter puts the clicked row position here; without the extra, the first entry
		// is shown.
		int index = i.getIntExtra("Index",0);
		ResistorEntry entry = app.resistors.get(index);
		setTitle(entry.model);
		resistorview = new ResistorView(this,
										0,
										0,
										settings.screenWidth,
								   	   	settings.screenHeight,
								   	   	entry);
		screen.addView(resistorview,resistorview.extra);
		setContentView(screen);
		}
	
	@Override
	public void resize() {
		super.resize();
		Log.d("TelvaLio","resize " + this.getClass().getSimpleName());
		// Resizes the view to the current screen size kept in settings.
		resistorview.resize(0,
									0,
							   		settings.screenWidth,
							   		settings.screenHeight);
		}
	
}
