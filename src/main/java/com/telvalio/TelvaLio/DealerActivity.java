/*
 * Shows the dealer list. The application's dealer list is loaded once, on first need, then a
 * full-screen DealerView is added to the base layout.
 */
package com.telvalio.TelvaLio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class DealerActivity extends BaseActivity {

	private DealerView dealerview;
	private TelvaLioApplication app;
	
	// ========================================
	// Life cycle
	// ========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewExtra.logstring = "TelvaLio";
		
		app = (TelvaLioApplication) getApplication();

		Log.d("TelvaLio", "Dealer Activity");
		Intent intent = getIntent();
		String title = intent.getStringExtra("Title"); 
		
		// An empty list means dealers haven't been loaded yet in this process.
		if (app.dealers.size() == 0) {
			app.loadDealers();
		}
		
		setTitle(title);
		
		// Created after loading, so it sees the filled list.
		dealerview = new DealerView(this, 0, 0, settings.screenWidth, settings.screenHeight);
		screen.addView(dealerview, dealerview.extra);

		setContentView(screen);
	}

	// ========================================
	// View management
	// ========================================
	
	@Override
	public void resize() {
		super.resize();
		Log.d("TelvaLio", "resize " + getClass().getSimpleName());
		dealerview.resize(0, 0, settings.screenWidth, settings.screenHeight);
	}
}
