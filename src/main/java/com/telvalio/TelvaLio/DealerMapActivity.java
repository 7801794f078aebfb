/*
 * A MapActivity that shows one dealer, chosen by the "Index" extra. onCreate asks for GPS updates,
 * sent to the application object. The layout and DealerMapView are built on the first onResume
 * only. It doesn't extend BaseActivity, so it keeps its own screen and settings fields.
 */
package com.telvalio.TelvaLio;

import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.MapActivity;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.ViewExtra;

public class DealerMapActivity extends MapActivity {

	private DealerMapView dealermapview;
	private TelvaLioApplication app;
	public BorderLayout screen;
	public Settings settings;
	private int dealerindex;
	
	// ========================================
	// Life cycle
	// ========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		ViewExtra.logstring = "TelvaLio";

		app = (TelvaLioApplication) getApplication();

		settings = Settings.getSettings();
		  
		// The application object is the listener. Updates are asked for at most every 10 s and
		// after at least 1 m of movement.
		app.manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				10000L,	// 10 sec
				1.0f, 	// 1 m
				app);
	}
    
	@Override
	protected void onResume() {
		super.onResume();

    	// Only the first resume builds the view; later resumes keep the existing layout.
    	if (screen == null) {
			screen = new BorderLayout(this, 0, 0, settings.screenWidth, settings.screenHeight);
			
			// Loads dealers here too, so the index has a list to refer to even if DealerActivity
			// never filled it.
			if (app.dealers.size() == 0) {
				app.loadDealers();
			}
			
			dealerindex = getIntent().getIntExtra("Index", 0);
			
			Log.d("TelvaLio", "Dealer map activity, index " + dealerindex);
			
			setTitle("Dealer Locator");
			
			if (dealermapview == null) {
				dealermapview = new DealerMapView(this, 0, 0, settings.screenWidth, settings.screenHeight, dealerindex);
				screen.addView(dealermapview, dealermapview.extra);
			}

			setContentView(screen);
		}
	}

	@Override
	public boolean isRouteDisplayed() {
		
		// No route is drawn; MapActivity requires this answer.
		return false;
	}

	// ========================================
	// View management
	// ========================================
	
	public void resize() {
		Log.d("TelvaLio", "resize " + getClass().getSimpleName());
		// Resizes only the map view, using the current settings dimensions.
		dealermapview.resize(0, 0, settings.screenWidth, settings.screenHeight);
	}
}
