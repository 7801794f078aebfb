package com.telvalio.TelvaLio;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Process-wide singleton of display, decoration and keyboard sizes in pixels.
 * getSettings(Application) must create it before the no-argument getter can return it.
 */
public class Settings {

	public static final String APP = "TelvaLio";  //for logging
	
	//states of what's changed
  public static final int CHANGE_NONE = 0;
  public static final int CHANGE_UPDATE = 1;
  public static final int CHANGE_KEYBOARD_APPEARED = 2;
  public static final int CHANGE_KEYBOARD_DISAPPEARED = 3;
	
  //color list
	//ARGB
	public static final int COLOR_WHITE = Color.argb(255,255,255,255);
	public static final int COLOR_BLACK = Color.argb(255,0,0,0);
	public static final int COLOR_CLEAR = Color.argb(0,0,0,0);
	public static final int COLOR_HYPERLINK = Color.argb(255,0,0,255);
	public static final int COLOR_TEST1 = Color.argb(255,0,255,0);
	public static final int COLOR_TEST2 = Color.argb(255,255,0,255);
	public static final int COLOR_TEST3 = Color.argb(50,0,0,255);
  public static final int COLOR_GRAY = Color.argb(255,150,150,150);
  public static final int COLOR_DARKGRAY = Color.argb(255,40,40,40);
  public static final int COLOR_SELECT = Color.argb(255,200,0,0);

  public final DisplayMetrics metrics;
  
	//display/device related (in pixels)
	public int displayWidth;
	public int displayHeight;
	public int screenWidth;
	public int screenHeight;
	public int decorWidth;
	public int decorHeight;
	public int statusHeight;
	public int actionHeight;
	public int screenTop;
  public int keyboardHeight;
	public int orientation;
	public int rotation;
  public int keyboard;
  public int keyboardHidden;
  public int keyboardVisible;
  public WindowManager manager;

	private final Application application;

  //extra info
	public int haveDimensions;
  
  // singleton instance
  private static Settings instance;

  
  //protect constructor method.  Always need a Application
  private Settings(Application app) {

  	// application must be set first because getDisplaySize reads it. metrics must be filled before
  	// 25 dp of status bar is scaled: at density 2.0 that gives 50 px.
  	application = app;
    
    //no dimensions set yet
    haveDimensions = 0;

    
    //base size in pixels is in metrics
    metrics = new DisplayMetrics();

    //get full size of display
    //we'll correct for any areas in app not available later
    getDisplaySize();

    
    
    //get sizes of some parts of UI which we know already
    statusHeight = (int)(25*metrics.density);

    Log.d(APP, "Display is "+displayWidth+"x"+displayHeight+", "+metrics.densityDpi+"DPI ("+metrics.xdpi+"x"+metrics.ydpi+"), status "+statusHeight+"("+metrics.density+")");

    //temp values, real ones are set later
    screenWidth = displayWidth;
    // Placeholder until setUseableDimensions measures the real area.
    screenHeight = displayHeight;

  }

  
  
  /**
   * Re-reads the display and subtracts the decoration measured once by setUseableDimensions.
   * Before that, decor is 0, so the screen equals the full display.
   */
  public void update() {
    
    //detect orientation change

    Display display = manager.getDefaultDisplay();
    
    Log.d(Settings.APP, "Update settings with disp: "+display.getWidth()+"x"+display.getHeight()+" rot:"+display.getRotation()+", decor "+decorWidth+"x"+decorHeight);
    displayWidth = display.getWidth();
    displayHeight = display.getHeight();

    // For example, a 1280x800 display with 0x75 decoration gives a 1280x725 screen.
    screenWidth = displayWidth - decorWidth;
    screenHeight = displayHeight - decorHeight;
    
  }
  
  
  //use this method to get the full display width & height
  public void getDisplaySize() {

  	// Also sets manager, which update and setUseableDimensions dereference, so this must run
  	// first; the constructor does that.
  	manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    Display display = manager.getDefaultDisplay(); 
    
    displayWidth = display.getWidth();
    displayHeight = display.getHeight(); 

    rotation = display.getRotation();
    
    display.getMetrics(metrics);

    Configuration config = application.getResources().getConfiguration();
    orientation = config.orientation;

    keyboard = config.keyboard;
    keyboardHidden = config.keyboardHidden;
    Log.d(Settings.APP, "Keyboard type: "+keyboard+", hidden "+keyboardHidden);
    
  }


  //need to get this instance in some circumstances
  public static Settings getSettings() {

    // Returns null, after logging, if getSettings(Application) has never been called.
    Settings info = null;
    
    //always gets only one instance because it's a singleton
    if (instance == null) {
      Log.d(Settings.APP, "No settings instanced!!!");
    }
    else {
    	info = instance;
    }

    return info;
  }
  
  
  //need to get this instance in some circumstances
  public static Settings getSettings(Application app) {

    //always gets only one instance because it's a singleton
    if (instance == null) {
      // Only the first call creates the instance; the app passed to later calls is ignored.
      instance = new Settings(app);
    }

      
    //always returns an instance (new or existing)
    return instance;
  }
  
  
  //determine useable dimensions given a surfaceview and action bar
  //returns one of the CHANGE_ values describing what changed (e.g. onscreen keyboard)
  public int setUseableDimensions(int width, int height, int action, int top) {

    // The first call whose size differs from the full display records the difference as decoration
    // and fixes the screen size. Until then it returns CHANGE_NONE. Later calls compare the height
    // against the stored screenHeight, which is not changed here: smaller means a keyboard
    // appeared, larger means it went away.
    int changed = CHANGE_NONE;
    
    Display display = manager.getDefaultDisplay();
    int rotation = display.getRotation(); 
    
    Log.d(Settings.APP, "Setting useable dimensions: "+width+"x"+height+", action "+action+", rot: "+rotation+", orient: "+application.getResources().getConfiguration().orientation);

    //always set this, as things can change with rotation
    actionHeight = action;
    screenTop = top;
    
    //initial setting?  Any amount less tall/wide means the real dimensions take up all the display
    if (haveDimensions == 0) {

      if (width != displayWidth || height != displayHeight) {
        
        decorWidth = displayWidth-width;
        decorHeight = displayHeight-height;
  
        screenWidth = width;
        screenHeight = height;
        Log.d(Settings.APP, "Setting useable dimensions to "+width+"x"+height+", decoration "+decorWidth+","+decorHeight+" top "+screenTop);
        
        //done setting values
        haveDimensions = 1;
        
        changed = CHANGE_UPDATE;
      }
    }
    else {
      
      //keyboard appear detection
      if (screenHeight > height) {
        changed = CHANGE_KEYBOARD_APPEARED;
        
        // For example, screenHeight 725 and a new height of 400 give keyboardHeight 325.
        keyboardHeight = screenHeight-height;
        
        Log.d(Settings.APP, "Virtual keyboard appear: height "+keyboardHeight);      
      } else
      //keyboard hide detection
      if (screenHeight < height) {
        changed = CHANGE_KEYBOARD_DISAPPEARED;

        // keyboardHeight still holds the value from the last appearance.
        Log.d(Settings.APP, "Virtual keyboard disappear: height "+keyboardHeight);
      }
    }

    return changed;
  }



}
