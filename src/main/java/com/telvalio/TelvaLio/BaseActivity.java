/*
 * Base for activities that build their UI in code, inside a full-screen BorderLayout sized from
 * the shared Settings. onCreate records the orientation, makes this activity the layout's size
 * listener and stores the application context for CommonAPI. On an orientation change, or when
 * onChangedSize makes Settings report CHANGE_UPDATE, it calls resize. Subclasses override resize
 * so their own child views follow.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.norledex.graphics.BorderLayout;
import com.telvalio.CommonUtils.CommonAPI;

public class BaseActivity extends Activity implements BorderLayout.OnChangedSizeListener {

	public BorderLayout screen;
	public Settings settings;
	public int orientation;
	
	// ========================================
	// Life cycle
	// ========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        settings = Settings.getSettings();

		Configuration config = getResources().getConfiguration();
		
		orientation = config.orientation;
		
		// The layout is created here but not shown; subclasses add their views to it and then call
		// setContentView(screen).
		screen = new BorderLayout(this, 0, 0, settings.screenWidth, settings.screenHeight);
		
		// Measured size changes on screen now reach onChangedSize.
		screen.listener = this;
		
		// Gives CommonAPI.toastSay(String) a context to use.
		CommonAPI.setAppContext(getApplicationContext());
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menus
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// No menus
		return false;
	}

	public void setMainBackground(int color) {
		
		// 0 means "use the default background", so a fully transparent color can't be set this
		// way.
		if (color != 0) {
			screen.setBackgroundColor(color);
		} else {
			screen.setBackgroundResource(R.drawable.mainbackground);
		}
	}
	// ========================================
	// Life cycle
	// ========================================

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    // ========================================
    // Control
    // ========================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 lets a held Back key finish the activity only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	// ========================================
	// View management
	// ========================================
	
	public void resize() {
		// Subclasses call this through super.resize() first, then resize their own views to the
		// same settings dimensions.
		screen.resize(0, 0, settings.screenWidth, settings.screenHeight);
	}
	

	// ========================================
	// Configuration change
	// ========================================
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        
        // Compared with the stored field, so only a real orientation change runs settings.update()
        // and resize().
        if (newConfig.orientation != orientation) {
        	
        	orientation = newConfig.orientation;
        	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		
        		settings.orientation = newConfig.orientation;
        		
        	} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        		
        		settings.orientation = newConfig.orientation;
        		
        	}
        	settings.update();
        	
        	resize();
        }
        // Keyboard state is only copied into settings; it causes no resize.
        if (newConfig.keyboard != settings.keyboard) {
        	
        	settings.keyboard = newConfig.keyboard;
        }
        
        if (newConfig.keyboardHidden != settings.keyboardHidden) {
        	
        	settings.keyboardHidden = newConfig.keyboardHidden;
        }
	}

	// ========================================
	// OnChangedSizeListener implementation
	// ========================================
	
	public int onChangedSize(int w, int h) {
		int status = 0;
		// Always 0, so no action bar height is passed to the settings.
		int actionheight = 0;
		int[] coord = new int[2];
		
		screen.getLocationInWindow(coord);
		
		// coord[1] is the layout's y offset in the window, e.g. the height of any title area above
		// it.
		int locationheight = coord[1];

		status = settings.setUseableDimensions(w, h, actionheight, locationheight);
		
		// Only CHANGE_UPDATE triggers a resize; every other status is returned as 0.
		if (status == Settings.CHANGE_UPDATE) {
			resize();
		} else {
			status = 0;
		}
		return status;
	}
}
