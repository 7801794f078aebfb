/*
 * Shows a ManualView for the manual list picked by the Index extra, titled from the Title extra,
 * and keeps it at full screen size on resize.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

public class ManualActivity extends BaseActivity {
	private ManualView manualview;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setMainBackground(0);
        String title=getIntent().getStringExtra("Title");
        // A missing Index gives 0, the first row of ManualView's tables.
        int booktype=getIntent().getIntExtra("Index",0);
        Log.d("TelvaLio","Manual Activity with type "+booktype);
        setTitle(title);
        manualview=new ManualView(this,0,0,settings.screenWidth,settings.screenHeight,booktype);
        screen.addView(manualview,manualview.extra);
        setContentView(screen);
	}
	@Override
	public void resize(){
		super.resize();
		Log.d("TelvaLio","resize "+getClass().getSimpleName());
		// Settings holds the new screen size by the time the base resize returns.
		manualview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
}
