/*
 * Builds one menu screen as a vertical column of image buttons taken from one row of the static
 * menus table, chosen by menu index, with a logo at the bottom that opens a web address. Each
 * button's view id is its position in that row, so the touch and click handlers can look up the
 * entry behind any button. The touch handler swaps between the entry's normal and active
 * drawables, using inbutton to record which is shown. The click handler starts either another
 * MenuActivity for a new row or the entry's own activity class. The MENU_ constants 0 to 4 name
 * the first five rows of the table, and the sixth row is empty.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderImageView;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.ViewExtra;
import com.telvalio.NormalActivities.AudiophileActivity;

//This isn't a menu view, but the view elements for menu activities.
//BUGBUG Come up with a better name
public class MenuView extends BorderLayout implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Used to create every child view and to start each activity launched from this menu; the same
	 * activity is also passed to the superclass.
	 */
	private Activity ACTIVITY;

    //Main menu
    public static final int MENU_MAIN=0;
    //Products menu
    public static final int MENU_PRODUCTS=1;
    //Installation menu
    public static final int MENU_INSTALLTOOLS=2;
    //Dealers menu
    public static final int MENU_DEALERS=3;
    //Manuals menu
    public static final int MENU_MANUALS=4;

    /**
     * Static ACTION_VIEW intent for a fixed web address, started when the logo is tapped; all
     * MenuView instances reuse this one intent.
     */
    static Intent Web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.northfieldsound.example"));
	
	/**
	 * Height divisor for the layout: each button slot is (int)(height/6.3) pixels, and the button
	 * fills the top half of its slot. For height 1000 the slot is 158 and each button 79 pixels
	 * tall.
	 */
	public static final double DIVISIONS=6.3;
	/**
	 * Row of the menus table shown by this view; the MENU_ constants match the row order.
	 */
	private int menuindex;
	/**
	 * Holds one button per entry of the selected row, and a button's array index is also its view
	 * id.
	 */
	private BorderButton[] buttons;

	private BorderImageView logoview;

	public MenuView(Activity activity, int mmenuindex, int x, int y, int width, int height)
    {
		super(activity,x,y,width,height);
		ACTIVITY=activity;
        menuindex = mmenuindex;
        Log.d("TelvaLio","Menu view at "+x+","+y+" "+width+"x"+height);
        ViewExtra.logstring="TelvaLio";        
		Log.d("TelvaLio","Have "+menus[menuindex].length+" items");
		// The button count follows the row length, so the empty last row gives no buttons, though
		// the logo is still placed.
		int divisions=menus[menuindex].length;
		int ystep=(int)(height/DIVISIONS);
		// The first button starts one slot down, which leaves the top slot empty; with ystep 158
		// the five main-menu buttons sit at y 158, 316, 474, 632 and 790.
		int y2=ystep;
		buttons = new BorderButton[divisions];
		for(int i=0;i<divisions;i++)
		{
			buttons[i]=new BorderButton(ACTIVITY,0,y2,width,ystep/2);
			buttons[i].setBackgroundResource(menus[menuindex][i].resourceid);
			// The id equals the entry's position in the row, and onTouch and onClick index menus
			// with getId(), so ids must stay aligned with the table.
			buttons[i].setId(i);
			buttons[i].setOnClickListener(this);
			// onTouch returns false, so the button still handles the event itself and the click
			// reaches onClick.
			buttons[i].setOnTouchListener(this);
			
			this.addView(buttons[i],buttons[i].extra);
			y2+=ystep;
		}
		// The logo is placed at 90% of the height whatever the button count, and it is one slot
		// tall. For height 1000 it sits at y 900, below the last main-menu button, which ends at
		// 869.
		y2=(int)(height*0.9);
		logoview=new BorderImageView(ACTIVITY,0,y2,width,ystep);
		logoview.setBackgroundColor(Settings.COLOR_WHITE);
		logoview.setImageResource(R.drawable.wilsonaudiodotcom);
		logoview.setPadding(0,5,0,5);
		this.addView(logoview,logoview.extra);
		logoview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				ACTIVITY.startActivity(Web);
			}
		});
    }
    
    /**
     * Puts each button of the current row back on its normal drawable from the table.
     */
    public void setInactive() 
    {
		int divisions = menus[menuindex].length;
		for (int i = 0; i < divisions; i++) 
		{
			buttons[i].setBackgroundResource(menus[menuindex][i].resourceid);
		}
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        int action = event.getAction();
        boolean consumed = false;
        
        // A finger down shows the entry's active drawable and marks the touch as inside the
        // button.
        if(action == MotionEvent.ACTION_DOWN) 
        {                
            Log.d("TelvaLio","Touch down in "+v.getId());
            inbutton = 1;
            v.setBackgroundResource(menus[menuindex][v.getId()].activeresourceid);
            v.invalidate();
            Settings settings = Settings.getSettings();
            Log.d("kohler","Y="+event.getY()+":"+settings.screenHeight);
            consumed = false;
        }
        else if(action == MotionEvent.ACTION_UP) 
        {
            Log.d("TelvaLio","Touch up in "+v.getId()+" at "+event.getX()+","+event.getY());
            int eventx = (int)event.getX();
            int eventy = (int)event.getY();
            Log.d("TelvaLio","Touch move in "+v.getId()+" at "+eventx+","+eventy);
        }
        else if(action == MotionEvent.ACTION_MOVE) 
        {
            int sx = (int)event.getX();
            int sy = (int)event.getY();
            Log.d("TelvaLio","Touch move in "+v.getId()+" at "+sx+","+sy);
            // Coordinates are relative to the touched view, so the finger counts as inside only
            // when x is between 0 and the width and y between 0 and the height, inclusive. For
            // example, x=-5 on a 400-wide button is outside.
            if((sx >= 0) && (sx <= v.getWidth()) && (sy >= 0) && (sy <= v.getHeight())) {
            	// The inbutton check means the drawable changes only when the finger crosses into
            	// or out of the button, not on every move event.
            	if(inbutton == 0) {
	                Log.d("TelvaLio","Touch move in button "+v.getId()+" at "+sx+","+sy);
                    v.setBackgroundResource(menus[menuindex][v.getId()].activeresourceid);
	                inbutton = 1;
                    v.invalidate();
            	}
             } else {
                Log.d("TelvaLio","Touch move not in button "+v.getId()+" at "+sx+","+sy);
            	if(inbutton == 1) {
                    v.setBackgroundResource(menus[menuindex][v.getId()].resourceid);
	                inbutton = 0;
	                v.invalidate();
            	}
            }
        } else {
	        Log.d("TelvaLio", "Touch event in "+v.getId()+", action "+action);
        }
        return(consumed);
    }
    /**
     * Set to 1 while the active drawable is shown and 0 otherwise; all buttons of this view share
     * this one field.
     */
    private int inbutton;
	@Override
	public void onClick(View v) 
	{
		Log.wtf("Audiophile", "BEGIN: onClick");
		Log.d("TelvaLio","Menu click in "+v.getId());
		Log.wtf("Audiophile", "before if statements");
		// An entry whose target is MenuActivity opens another menu, and the entry's menuindex
		// becomes the new activity's MenuIndex extra. Any other target gets the same number under
		// the key Index, and both kinds of target receive the entry's title as Title.
		if(menus[menuindex][v.getId()].nextclass == MenuActivity.class)
		{
			Log.d("TelvaLio","Go to next menu"+menus[menuindex][v.getId()].menuindex+" from "+menuindex);
			Intent intent = new Intent(ACTIVITY,MenuActivity.class);
			intent.putExtra("MenuIndex", menus[menuindex][v.getId()].menuindex);
			intent.putExtra("Title",menus[menuindex][v.getId()].title);
			ACTIVITY.startActivity(intent);
		}
		else
		{
			Log.wtf("Audiophile", "break 1");
			Intent intent = new Intent(ACTIVITY,menus[menuindex][v.getId()].nextclass);
			Log.wtf("Audiophile", "break 2");
			intent.putExtra("Index", menus[menuindex][v.getId()].menuindex);
			Log.wtf("Audiophile", "break 3");
			intent.putExtra("Title",menus[menuindex][v.getId()].title);
			Log.wtf("Audiophile", "break 4");
			if(ACTIVITY != null)
				ACTIVITY.startActivity(intent);
		}
		Log.wtf("Audiophile", "after if statements");
		
	}
	
	/**
	 * Repeats the constructor's geometry for the new size, so the buttons and logo keep the same
	 * proportional slots. It loops over buttons.length, which was fixed to the row length at
	 * construction.
	 */
	@Override
	public void resize(int ax, int ay, int width, int height) 
	{
		super.resize(ax, ay, width, height);
        Log.d("TelvaLio","Resize menu at "+ax+","+ay+" "+width+"x"+height);
		int divisions=buttons.length;
		int ystep=(int)(height/DIVISIONS);
		int y2=ystep;
		for(int i=0;i<divisions;i++)
		{
			buttons[i].resize(0,y2,width,ystep/2);
			y2+=ystep;
		}
		y2=(int)(height*0.9);
		logoview.resize(0,y2,width,ystep);
	}
    
    //*** This should probably be in an object generated from an XML file
    // and constructed a class instance so it can be done dynamically
    
    //BUGBUG add an "inactive" and and "enabled" field. Inactive still shows
    //but pops up a message

    //TODO Convert to an XML file
    private static final MenuEntry[][] menus={  
        //Main menu
        {
            new MenuEntry("Products",MenuActivity.class,MENU_PRODUCTS,R.drawable.productsbutton,R.drawable.productsbuttonpressed),
            new MenuEntry("Installation Tools",MenuActivity.class,MENU_INSTALLTOOLS,R.drawable.installationtoolsbutton,R.drawable.installationtoolsbuttonpressed),
            new MenuEntry("Dealer Locator",MenuActivity.class,MENU_DEALERS,R.drawable.dealersbutton,R.drawable.dealersbuttonpressed),
            new MenuEntry("News & Community",NewsActivity.class,MENU_MAIN,R.drawable.newsbutton,R.drawable.newsbuttonpressed),
            new MenuEntry("Northfield Sound Audiophile Recordings",AudiophileActivity.class,MENU_MAIN,R.drawable.legacy_recordings,R.drawable.legacy_recordings),
        },   
            
        //Products menu
        {
            new MenuEntry("Current Products",ChooseSpeakerActivity.class,0,R.drawable.currentproductsbutton,R.drawable.currentproductsbuttonpressed),
            new MenuEntry("Retired Products",ChooseSpeakerActivity.class,1,R.drawable.retiredproductsbutton,R.drawable.retiredproductsbuttonpressed),
            new MenuEntry("Color Swatches",SwatchActivity.class,MENU_MAIN,R.drawable.colorswatchesbutton,R.drawable.colorswatchesbuttonpressed),
            new MenuEntry("Imagine",ImagineActivity.class,MENU_MAIN,R.drawable.imaginebutton,R.drawable.imaginebuttonpressed),
        },
        //Install and Modify menu
        {
            new MenuEntry("All Owners Manuals",MenuActivity.class,MENU_MANUALS,R.drawable.allownersmanualsbutton,R.drawable.allownersmanualsbuttonpressed),
            new MenuEntry("Speaker Nomographs",NomographActivity.class,MENU_MAIN,R.drawable.speakernomographsbutton,R.drawable.speakernomographsbuttonpressed),
            new MenuEntry("Resistor Values",ChooseResistorActivity.class,MENU_MAIN,R.drawable.resistorvaluesbutton,R.drawable.resistorvaluesbuttonpressed),
        },
        //Dealers menu
        {
            new MenuEntry("Alphabetical List",DealerActivity.class,MENU_MAIN,R.drawable.alphabeticallistbutton,R.drawable.alphabeticallistbuttonpressed),
            new MenuEntry("Current Location",DealerMapActivity.class,-1,R.drawable.currentlocationbutton,R.drawable.currentlocationbuttonpressed),
            new MenuEntry("Search By Zipcode",DealerMapActivity.class,-2,R.drawable.searchbyzipcodebutton,R.drawable.searchbyzipcodebuttonpressed),
        },
        //Manuals
        {
            new MenuEntry("Current Product Manuals",ManualActivity.class,0,R.drawable.currentproductsbutton,R.drawable.currentproductsbuttonpressed),
            new MenuEntry("Retired Product Manuals",ManualActivity.class,1,R.drawable.retiredproductsbutton,R.drawable.retiredproductsbuttonpressed),            
        },
        {},
        };

	
}
