/*
 * Fills its whole area with a list of dealers; one DealerAdapter, which is also given this view,
 * serves both the rows and the item clicks.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderListView;
import com.norledex.graphics.ViewExtra;

//----
// Class to manage the display of the dealer listing
//----
public class DealerView extends BorderLayout
{
	private BorderListView listview;
	private DealerAdapter adapter;

	//----
	// Constructor
	//----
	public DealerView(Activity activity, int x, int y, int width, int height) 
	{
		super(activity, x, y, width, height);
		Log.d("TelvaLio", "Dealer view at " + x + "," + y + " " + width + "x" + height);
		ViewExtra.logstring = "TelvaLio";
		
		adapter = new DealerAdapter(activity, this);
		listview = new BorderListView(activity, 0, 0, width, height);
		listview.setDividerHeight(2);
		// The cache colour hint tells the list its background is white, the colour it uses while
		// drawing during scrolling.
		listview.setCacheColorHint(Settings.COLOR_WHITE);
		listview.setAdapter(adapter);
		// The adapter is also the click listener, so a tap on a row is handled in the same class
		// that builds the rows.
		listview.setOnItemClickListener(adapter);
		addView(listview, listview.extra);
	}
	
	//----
	// Resize
	//----
	public void resize (int x, int y, int width, int height)
	{
		super.resize(x, y, width, height);
		Log.d("TelvaLio", "Resize dealers at " + x + "," + y + " " + width + "x" + height);
	}
}
