/*
 * Pin overlay for the older map view API that holds OverlayItems and, when built with an activity
 * and location 0, answers a tap on item i with a dialog of actions for dealer i of the
 * application's shared list. The item index doubles as the dealer index, so items must be added in
 * the same order as app.dealers. The action buttons call onClick(View), which stores the chosen
 * dealer and whether a demo or a service request was picked. The Email or Call choice then reaches
 * onClick(DialogInterface,int), which sends the email or dials; the fields dealer, demo and dialog
 * carry state between these callbacks.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;

import java.util.ArrayList;

//--------
// What to display as a pin in the dealer map
//--------
public class DealerMapOverlay extends ItemizedOverlay <OverlayItem> implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnShowListener, View.OnTouchListener
{
	private ArrayList <OverlayItem> overlays = new ArrayList<OverlayItem>();
	/**
	 * Acts as a mode: 0 makes taps open the dealer dialog, while any other value makes taps do
	 * nothing but still be consumed.
	 */
	private int location;
	/**
	 * 1 for a demo request and 0 for a service request; set by the button click and read when the
	 * Email button is chosen.
	 */
	private int demo;
	private Activity activity;
	private int width;
	private AlertDialog dialog;
	private TelvaLioApplication app;
	private DealerEntry dealer;
	/**
	 * Indexed by button id, so this order fixes what ids 0 to 4 do in onClick(View).
	 */
	private static final String [] buttonnames = {"Request a Demo", "Request Service", "Call", "Directions", "Cancel"};
	
	//-----
	// Constructor
	//-----
	public DealerMapOverlay (Drawable image)
	{
		//----
		// Constructor without activity information
		//----
		super(boundCenterBottom(image));
	}
	
	//-----
	// Constructor with activity information so we can display popups
	//-----
	public DealerMapOverlay (Drawable image, Activity activity, int width, int location)
	{
		// boundCenterBottom sets the drawable's bounds so that the bottom centre of the pin sits
		// on the map point.
		super(boundCenterBottom(image));
		this.width = width;
		this.activity = activity;
		this.location = location;
		app = (TelvaLioApplication)activity.getApplication();
	}
	
	//-----
	// Add new overlays
	//-----
	public void addOverlay(OverlayItem overlay)
	{
		overlays.add(overlay); 
		// populate makes the base class read the items again through size and createItem; without
		// it a newly added item would not be drawn or tappable.
		populate ();
	}

	//-----
	// Item at an index
	//-----
	@Override
	protected OverlayItem createItem(int i) 
	{
		return (overlays.get(i));
	}

	//-----
	// How many
	//-----
	@Override
	public int size() 
	{
		return (overlays.size());
	}

	//-----
	// Handle taps and display a dialog
	//-----
	@Override
	protected boolean onTap(int i) 
	{
		Log.d("TelvaLio", "Tapped item " + i + " of " + overlays.size() + ", " + app.dealers.size() + " dealers, location " + location);
		// The index check keeps a tap on an item beyond the dealer list from reading past its end.
		if ((location == 0) && (i < app.dealers.size()))
		{
			dealer = app.dealers.get(i);
			dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle(dealer.name);
			dialog.setMessage(dealer.address1 + " " + dealer.city + ", " + dealer.country);
			
			// Worked example for width 480: the layout is 384 wide and 480 tall, delta is 48, and
			// button j sits at y = 48 + 72j, 336 wide and 60 tall.
			BorderLayout layout = new BorderLayout (activity, 0, 0, (int)(width * 0.8), width);
			layout.setBackgroundColor(Settings.COLOR_BLACK);
			int delta = width / 10;
			
			BorderButton [] buttons = new BorderButton[5];
			
			for (int j = 0; j < 5; j++)
			{
				buttons[j] = new BorderButton(activity, delta, delta + delta * j + (delta / 2) * j, (int)(width * 0.7), (delta / 4) + delta);
				// The id equals the index into buttonnames, which onClick(View) switches on.
				buttons[j].setId(j);
				buttons[j].setPadding(0, 0, 0, 0);
				buttons[j].setTextSize(16);
				buttons[j].setBackgroundColor(Settings.COLOR_WHITE);
				buttons[j].setText(buttonnames[j]);
				buttons[j].setTextColor(Settings.COLOR_BLACK);
				buttons[j].setOnClickListener(this);
				layout.addView(buttons[j], buttons[j].extra);
			}
			
			dialog.setView(layout);
			// onShow runs once the dialog is on screen, when its window and focus view exist for
			// the size logging there.
			dialog.setOnShowListener(this);
			dialog.setCancelable(true);
			dialog.show();
			
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			View v = dialog.getCurrentFocus();
	
			if (v != null)
			{
				v.measure(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				Log.d("TelvaLio", "Dialog is " + params.width + " wide or " + v.getMeasuredWidth());
			}
			else
				Log.d("TelvaLio", "Dialog has no focus view but params " + params.width);
		}
		
		// Returning true consumes every tap, including taps ignored because of the mode or the
		// index check.
		return (true);
	}

	//----
	// Dialog is being shown
	//----
	@Override
	public void onShow(DialogInterface d) 
	{
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		View v = dialog.getCurrentFocus();

		if (v != null)
		{
			v.measure(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			Log.d("TelvaLio", "Dialog is " + params.width + " wide or " + v.getMeasuredWidth());
		}
		else
			Log.d("TelvaLio", "Dialog has no focus view but params " + params.width);
	}

	//----
	// Click on the overlay dialog
	//----
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Log.d("TelvaLio", "Map overlay dialog click in " + which);
		// Only the Email button gives BUTTON_POSITIVE; the Call button, and any other value, takes
		// the dialing branch.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			//----
			// Email dialog
			//----
			Intent email= new Intent (Intent.ACTION_SEND);
			email.setType("message/rfc822");
			// The dealer's address is trimmed before use; the subject and body below depend on the
			// demo flag set by the last button click.
			email.putExtra(Intent.EXTRA_EMAIL, new String [] {dealer.email.trim()});
			
			if (demo == 1)
			{
				email.putExtra(Intent.EXTRA_SUBJECT, "Demo Request");
				email.putExtra(Intent.EXTRA_TEXT, "I would like to visit your showroom to audition your Wilson Audio product(s).\u00a0 Please call me at your earliest" +
				" convenience at (TYPE YOUR NUMBER HERE) to discuss the best time for an appointment. \u00a0You may also contact me by responding to this email.  Thank You. -Sent through my Wilson Audio Application Suite");
				
			}
			else
			{
				email.putExtra(Intent.EXTRA_SUBJECT, "Service Request");
				email.putExtra(Intent.EXTRA_TEXT, "I would like to\u00a0arrange a time to\u00a0discuss service options\u00a0regarding my Wilson Audio product(s).\u00a0 You can reach me by phone by calling (TYPE YOUR NUMBER HERE). You may also" + 
												" contact me by responding to this email.\u00a0 Thank you. -Sent through my Wilson Audio Application Suite");
			}
			
			// With no app able to handle the intent, startActivity throws
			// ActivityNotFoundException, which is only logged here.
			try
			{
				Log.d("TelvaLio", "Start mail intent");
				activity.startActivity(email);
			}
			catch (ActivityNotFoundException ex) 
			{
				Log.d("TelvaLio", "Mail exception");
			}
		}
		else
		{
			String phonenumber = "tel:" + dealer.phone.trim();

			Log.d("TelvaLio", "Try and call " + phonenumber);			
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent (Intent.ACTION_CALL);
			intent.setData(Uri.parse(phonenumber));
		    activity.startActivity(intent);
		}
	}

	//----
	// Button click
	//----
	public void onClick(View view) 
	{
		int id = view.getId();
		
		Log.d("TelvaLio", "Map overlay click in view " + id);
		// Ids come from setId in onTap: 0 and 1 ask for Email or Call for a demo or service
		// request, 2 calls, 3 opens directions, and 4 (Cancel) closes the dialog.
		if (id == 0)
		{
			demo = 1;
			AlertDialog alert = new AlertDialog.Builder(activity).create();
			alert.setMessage("Request Demo");
			// Both buttons route back to onClick(DialogInterface,int), which uses the dealer and
			// demo flag stored on this overlay.
			alert.setButton(AlertDialog.BUTTON_POSITIVE, "Email", this);
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Call", this);
			alert.show();
		}
		else if (id == 1)
		{
			demo = 0;
			AlertDialog alert = new AlertDialog.Builder(activity).create();
			alert.setMessage("Request Service");
			alert.setButton(AlertDialog.BUTTON_POSITIVE, "Email", this);
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Call", this);
			alert.show();
		}
		else if (id == 2)
		{
			String number = "tel:" + dealer.phone.trim();
			
			Log.d("TelvaLio", "Try and call " + number);
			Intent intent = new Intent (Intent.ACTION_CALL);
			intent.setData(Uri.parse(number));
		    activity.startActivity(intent);
		}
		else if (id == 3)
		{ 
			// Directions start at the application's stored location and end at the dealer, both
			// given in decimal degrees in the saddr and daddr parameters.
			String url = "http://maps.google.com/maps?f=d&source=s_d" + "&saddr=" + app.location.getLatitude() + "," + app.location.getLongitude() +
					     "&daddr=" + dealer.latitude + "," + dealer.longitude;
			
			Log.i("isaac", "lat: " + dealer.latitude + "  long: " + dealer.longitude);
			
			Log.d("TelvaLio", "Do URL " + url);
			Intent intent = new Intent (Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		}
		else
			dialog.dismiss();
	}

	//----
	// Touch
	//----
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		Log.d("TelvaLio", "Map overlay touch in view " + view.getId());
		// Returning false leaves the touch to the view's normal handling.
		return (false);
	}
}
