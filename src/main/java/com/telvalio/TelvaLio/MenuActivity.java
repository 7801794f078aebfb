/*
 * Shows a full-screen MenuView for the menu number in the MenuIndex extra and re-sizes it with the
 * screen.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class MenuActivity extends BaseActivity {
	private int menuindex;
	private MenuView menuview;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setMainBackground(0);
		ViewExtra.logstring="TelvaLio";
		menuindex=getIntent().getIntExtra("MenuIndex",0);
		Log.d("TelvaLio","Loading menu screen "+menuindex);
		String title="Wilson Audio";
		// Menu 0, also the default when the extra is missing, keeps the fixed title; any other
		// menu takes the Title extra, which is null if absent.
		if (menuindex!=0){
			title=getIntent().getStringExtra("Title");
		}
        setTitle(title);
        menuview=new MenuView(this,menuindex,0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(menuview,menuview.extra);
        setContentView(screen);
	}
	@Override
	public void onResume(){
		super.onResume();
		Log.d("TelvaLio",getClass().getSimpleName()+" resuming");
		// Called on every resume, including the first one after onCreate.
		menuview.setInactive();
	}
	@Override
	public void resize(){
		super.resize();
		Log.d("TelvaLio","resize "+getClass().getSimpleName());
		menuview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
