/*
 * Hosts a full-screen ImagineView titled from the Title extra, ties its camera to the activity's
 * resume and pause, and hands results of activities it started back to the view by request code.
 */
package com.telvalio.TelvaLio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

public class ImagineActivity extends BaseActivity {
	/**
	 * Request codes, compared with requestCode in onActivityResult; whatever starts those
	 * activities must use these same values for the result to reach the view.
	 */
	public static  int RESULT_LOADED_IMAGE = 1;
    public static  int RESULT_EMAIL_IMAGE = 2;
	private ImagineView imagineview;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
		setMainBackground(R.drawable.wilsonaudiodotcom);
		ViewExtra.logstring="TelvaLio";
		String title=getIntent().getStringExtra("Title");
		setTitle(title);
        imagineview=new ImagineView(this,0,0,settings.screenWidth,settings.screenHeight);
        screen.addView(imagineview,imagineview.extra);
        setContentView(screen);
	}
	@Override
	public void onResume(){
		super.onResume();
		// Runs after the base class on every return to the front, matched by pauseCamera after the
		// base class in onPause.
		imagineview.resumeCamera();
		Log.d("TelvaLio",getClass().getSimpleName()+" resuming");
	}
	@Override
	public void onPause(){
		super.onPause();
		imagineview.pauseCamera();
		Log.d("TelvaLio",getClass().getSimpleName()+" pausing");
	}
	@Override
	public void resize(){
		super.resize();
		Log.d("TelvaLio","resize "+getClass().getSimpleName());
		imagineview.resize(0,0,settings.screenWidth,settings.screenHeight);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TelvaLio","Activity result code "+resultCode+" for request "+requestCode);
        // Any other request code is ignored; the view gets the result code and data as they
        // arrived.
        if (requestCode==RESULT_LOADED_IMAGE) {
        	imagineview.loadedPhoto(resultCode,data);
        } else if (requestCode==RESULT_EMAIL_IMAGE) {
        	imagineview.emailedPhoto(resultCode, data);
        }
        
    }
}
