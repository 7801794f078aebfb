/*
 * Hosts a full-screen NewsWebView. onCreate reads the Title and URL extras, sets the title and a
 * white background, and gives the URL to the view, which loads it. resize refits the view after
 * the base resize.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class NewsWebActivity extends BaseActivity
{
	private NewsWebView newswebview;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setMainBackground(Settings.COLOR_WHITE);
        ViewExtra.logstring="TelvaLio";      
		
		String title=getIntent().getStringExtra("Title");
		// getStringExtra returns null when the sender set no such extra.
		url=getIntent().getStringExtra("URL");
        setTitle(title);
        newswebview = new NewsWebView(this,url,0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(newswebview,newswebview.extra);
        setContentView(screen);		
	}
	
	@Override
	public void resize() 
	{
		super.resize();
        Log.d("TelvaLio","resize "+getClass().getSimpleName());
        newswebview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
