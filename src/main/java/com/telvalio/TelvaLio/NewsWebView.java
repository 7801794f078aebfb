/*
 * Splits its area into a web view over the top 90% and a black tab bar below holding close, back
 * and forward buttons. The web view has DOM storage, JavaScript and plugins turned on, uses
 * NewsWebViewClient so that followed links load in place, and starts at the given URL. One click
 * handler finishes the hosting activity for close and steps through the web history for the
 * arrows.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderWebView;
import com.norledex.graphics.ViewExtra;

public class NewsWebView extends BorderLayout implements View.OnClickListener {

	/**
	 * The tab bar is cut into six columns of width/6: close is in column 0, back in column 4 and
	 * forward in column 5, and columns 1 to 3 stay empty.
	 */
	private static final int DIVISIONSX=6;
	private Activity activity;
	private BorderWebView webview;
	private BorderLayout tabview;
	private BorderButton leftarrow;
	private BorderButton rightarrow;
	private BorderButton closebutton;

	public NewsWebView(Activity act, String url, int x, int y, int width, int height)
    {
		super(act,x,y,width,height);
		activity = act;
		int xstep=width/DIVISIONSX;
		
        Log.d("TelvaLio","News web view at "+x+","+y+" "+width+"x"+height+" URL:"+url);
        ViewExtra.logstring="TelvaLio";
        int webheight=(int)(height*0.9);
        // The bar height is found by subtraction, so the two heights always add up to the full
        // height; for height 1000 the page gets 900 and the bar 100.
        int tabheight=height-webheight;
		webview=new BorderWebView(activity,0,0,width,webheight);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setJavaScriptEnabled(true);        
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.addView(webview,webview.extra);
        
		tabview=new BorderLayout(activity,0,webheight,width,tabheight);
        tabview.setBackgroundColor(Settings.COLOR_BLACK);
        this.addView(tabview,tabview.extra);
        
        leftarrow=new BorderButton(activity,xstep*4,0,xstep,tabheight);
        leftarrow.setBackgroundResource(R.drawable.prevwebicon);
        leftarrow.setOnClickListener(this);
        tabview.addView(leftarrow,leftarrow.extra);
        
        rightarrow=new BorderButton(activity,xstep*5,0,xstep,tabheight);
        rightarrow.setBackgroundResource(R.drawable.nextwebicon);
        rightarrow.setOnClickListener(this);
        tabview.addView(rightarrow,rightarrow.extra);
        
        closebutton=new BorderButton(activity,0*xstep,0,xstep,tabheight);
        closebutton.setBackgroundResource(R.drawable.closewebicon);
        closebutton.setOnClickListener(this);
        tabview.addView(closebutton,closebutton.extra);
        
        // With this client, clicked links stay in this web view and build the history that the
        // arrow buttons move through.
        NewsWebViewClient client=new NewsWebViewClient();
        webview.setWebViewClient(client);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == closebutton) {
			Log.d("TelvaLio","Click in close");
			activity.finish();
		} else if(v == leftarrow) {
			Log.d("TelvaLio","Click in left arrow");
			// This guard makes a click at either end of the history do nothing.
			if(webview.canGoBack()){
				webview.goBack();
			}
		} else if(v == rightarrow) {
			Log.d("TelvaLio","Click in right arrow");
			if(webview.canGoForward()){
				webview.goForward();
			}
		} else {
			Log.d("TelvaLio","Click in unknown view");
		}
	}
	
    @Override
    public void resize(int x, int y, int width, int height) 
    {
    	super.resize(x,y,width,height);
        Log.d("TelvaLio","Resize news at "+x+","+y+" "+width+"x"+height);
    }
	
}
