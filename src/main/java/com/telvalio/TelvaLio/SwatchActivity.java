package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;

/**
 * Class representing the swatch activity.
 * Will hold instance of SwatchView to display most of work
 */
public class SwatchActivity extends BaseActivity {

  //our reference to the swatch view, so can do nice resizing later
	private SwatchView swatchview;
	

  /** Called when the activity is first created. */
  public void onCreate(Bundle state) {
  	
    super.onCreate(state);
  	setMainBackground(Settings.COLOR_BLACK);
  	
    ViewExtra.logstring = Settings.APP;

    //get the title passed in
    String title = getIntent().getStringExtra("Title");

    // The title comes from the "Title" extra and is null if the intent did not set it.
    setTitle(title);

    // Fills the usable screen area currently held in settings.
    swatchview = new SwatchView(this, 0, 0, settings.screenWidth, settings.screenHeight);
    
    screen.addView(swatchview, swatchview.extra);

  	setContentView(screen);

  }

  
  
  //resize handler
	public void resize() {

  	super.resize();

  	Log.d(Settings.APP, "resize "+getClass().getSimpleName());
  	
    // Follows settings' current screen size, which must already be updated.
    swatchview.resize(0, 0, settings.screenWidth, settings.screenHeight);
    
  }

  
}
