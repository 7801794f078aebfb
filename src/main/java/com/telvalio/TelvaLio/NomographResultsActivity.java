/*
 * Shows nomograph results. onCreate reads the Name, Height and Distance extras, titles itself with
 * the name over a gray background, and builds a full-screen NomographResultsView from the distance
 * and height. resize refits that view after the base resize.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class NomographResultsActivity extends BaseActivity {
	private NomographResultsView resultsview;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setMainBackground(Settings.COLOR_GRAY);
        ViewExtra.logstring="TelvaLio";      
		
		String title=getIntent().getStringExtra("Name");
		// Height falls back to 0 when the sender did not include it.
		int height=getIntent().getIntExtra("Height",0);
		String distance=getIntent().getStringExtra("Distance");
		Log.d("TelvaLio","Nomograph result title "+title+", height "+height+", distance "+distance);
        setTitle(title);
        resultsview = new NomographResultsView(this, distance, height, 0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(resultsview,resultsview.extra);
        setContentView(screen);		
	}
	
	@Override
	public void resize() 
	{
		super.resize();
        Log.d("TelvaLio","resize "+getClass().getSimpleName());
        resultsview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
