/*
 * Shows a NewsView filling the screen. onCreate sets a white background and the Title extra,
 * builds the view at the inherited screen size and makes the inherited screen layout the content
 * view. resize refits the view after the base resize.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class NewsActivity extends BaseActivity
{
	private NewsView newsview;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setMainBackground(Settings.COLOR_WHITE);
        ViewExtra.logstring="TelvaLio";      
		
		String title=getIntent().getStringExtra("Title");
        setTitle(title);
        newsview = new NewsView(this,0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(newsview,newsview.extra);
        setContentView(screen);		
	}
	
	@Override
	public void resize() 
	{
		super.resize();
        Log.d("TelvaLio","resize "+getClass().getSimpleName());
        newsview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
