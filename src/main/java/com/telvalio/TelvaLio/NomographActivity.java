/*
 * Shows a NomographView filling the screen. onCreate sets the Title extra, builds the view at the
 * inherited screen size and makes the inherited screen layout the content view. resize refits the
 * view after the base resize.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class NomographActivity extends BaseActivity
{
	private NomographView nomographview;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        ViewExtra.logstring="TelvaLio";      
		
		String title=getIntent().getStringExtra("Title");
        setTitle(title);
        nomographview = new NomographView(this,0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(nomographview,nomographview.extra);
        setContentView(screen);
	}
	
	@Override
	public void resize() 
	{
		super.resize();
        Log.d("TelvaLio","resize "+getClass().getSimpleName());
        nomographview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
