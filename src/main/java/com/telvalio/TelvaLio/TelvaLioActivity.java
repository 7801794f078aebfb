/*
 * Launch screen that fills the shared screen container with a full-size menu, marks the menu
 * inactive each time the activity resumes, and resizes the menu to the stored screen size when
 * asked.
 */
package com.telvalio.TelvaLio;

import android.os.Bundle;
import android.util.Log;

public class TelvaLioActivity extends BaseActivity {	
	
	private MenuView menuview;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
        {	
        super.onCreate(savedInstanceState);

        setMainBackground(0);
        
        setTitle("Wilson Audio");
        
        // Add menu
        
        menuview = new MenuView(this,0,0,0,settings.screenWidth, settings.screenHeight);
        
        screen.addView(menuview, menuview.extra);
        
        setContentView(screen);
        }    
    
	public void onResume()
	    {
	    super.onResume();
	    Log.d("TelvaLio",getClass().getSimpleName()+" resuming");
	    
	    // Make sure menu items are inactive
	    menuview.setInactive();
	    }
	
	public void resize()
	    {
        super.resize();
        Log.d("TelvaLio","resize "+getClass().getSimpleName());
        // Reads the screen size from settings after super.resize() has run.
        menuview.resize(0, 0, settings.screenWidth, settings.screenHeight);
	    }
    
	}
