/*
 * Builds the dealer map screen on the older map view API: a red pin for each dealer, a blue pin at
 * the application's stored location and, in search mode, a text field for a city or zipcode. The
 * constructor picks the mode from dealerindex. A value of -2 shows the search field and centres on
 * the stored location; any other value frames the dealer nearest to that location through
 * setNearest. A search calls findZipLocation, which sends a geocoding request, and onLoadedPage
 * parses the reply and either calls setNearest with the point it found or shows an alert.
 * setNearest relies on getNearestDealer and on the controller set up in the constructor.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.norledex.graphics.BorderEditText;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderMapView;
import com.norledex.graphics.ViewExtra;
import com.norledex.net.GetHTTP;
import com.norledex.net.JSONObject;
import com.norledex.net.JSONParser;

import java.util.List;

//-----
// This displays the map page
//-----
public class DealerMapView extends BorderLayout implements View.OnClickListener, DialogInterface.OnClickListener, BorderEditText.OnBackListener, View.OnTouchListener, TextView.OnEditorActionListener, GetHTTP.OnLoadedPageListener
{
	private Activity activity;
	private BorderMapView mapview;
	private List <Overlay> mapoverlays;
	private MapController controller;
	private Drawable dealerpin;
	private Drawable locationpin;
	private TelvaLioApplication app;
	private int dealerLat;
	private int dealerLong;
	private BorderEditText zipcode;
	private InputMethodManager keyboard;
	/**
	 * -1 when no dealer is picked, -2 for search mode, or an index into app.dealers; a value of 0
	 * or more also fills dealerLat and dealerLong.
	 */
	private int dealerindex = -1;
	/**
	 * The geocoding service that findZipLocation asks.
	 */
	public static String geocoderaddress = "http://maps.google.com/maps/api/geocode/json";
	
	//-----
	// Constructor
	//-----
	public DealerMapView(Activity activity, int x, int y, int width, int height, int dealerindex) 
	{
		super(activity, x, y, width, height);
		this.dealerindex = dealerindex;

		app = (TelvaLioApplication)activity.getApplication();
		keyboard = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		this.activity = activity;
		Log.d("TelvaLio", "Dealer map view at " + x + "," + y + " " + width + "x" + height + " with dealer index " + dealerindex);
		
		// Microdegrees are the integer unit GeoPoint takes; e.g. 51.5 degrees becomes 51500000.
		int latitude = (int)(app.location.getLatitude() * 1e6);
		int longitude = (int)(app.location.getLongitude() * 1e6);
		int centerlatitude;
		int centerlongitude;

		Log.i("isaac", "dealerIndex: " + dealerindex);
		if (dealerindex >= 0)
		{
			DealerEntry dealer = app.dealers.get(dealerindex);
			Log.d("TelvaLio", "Dealer at " + dealer.latitude + "," + dealer.longitude);
			centerlatitude = (int)(dealer.latitude * 1e6);
			centerlongitude = (int)(dealer.longitude * 1e6);
			dealerLat = centerlatitude;
			dealerLong = centerlongitude;
		}
		else
		{
			centerlatitude = latitude;
			centerlongitude = longitude;
		}
		
		Log.d("TelvaLio", "Center map at " + latitude + "," + longitude);
		ViewExtra.logstring = "TelvaLio";
		// The map leaves 50 pixels of the view's height unused, which matches the height of the
		// search field.
		mapview = new BorderMapView(activity, 0, 0, width, height - 50);
		mapview.setClickable(true);
		mapview.setBuiltInZoomControls(true);
		addView(mapview, mapview.extra);
		
		mapoverlays = mapview.getOverlays();
		dealerpin = getResources().getDrawable(R.drawable.mappinred);	
		// Location 0 lets taps on these pins open the dealer dialog, and items are added in
		// app.dealers order so a tapped item's index is also its dealer index.
		DealerMapOverlay overlays = new DealerMapOverlay (dealerpin, activity, width, 0);

		Log.d("TelvaLio", "There are " + app.dealers.size() + " dealers");
		for (int i = 0; i < app.dealers.size(); i++)
		{
			DealerEntry dealer = app.dealers.get(i);
			GeoPoint point = new GeoPoint ((int)(dealer.latitude * 1e6), (int)(dealer.longitude * 1e6));
			OverlayItem overlay = new OverlayItem (point, "Hi", "Hi2");
			overlays.addOverlay(overlay);
		}
		
		Log.d("TelvaLio", "Set point to " + latitude + "," + longitude);		
		mapoverlays.add(overlays);
		
		locationpin = getResources().getDrawable(R.drawable.mappinblue);
		// Location 1 makes taps on the blue pin do nothing in the overlay.
		DealerMapOverlay locationoverlays = new DealerMapOverlay (locationpin, activity, width, 1);
		GeoPoint point = new GeoPoint (latitude, longitude);
		OverlayItem overlay = new OverlayItem (point, "Hi", "Hi2");
		locationoverlays.addOverlay(overlay);
	
		mapoverlays.add(locationoverlays);
		
		controller = mapview.getController();
		// Only -2 selects search mode; there the centre is the stored location, because -2 is
		// below zero.
		if (dealerindex == -2)
		{
			controller.setCenter(new GeoPoint(centerlatitude, centerlongitude));
			controller.setZoom(16);
			
			zipcode = new BorderEditText(activity, 0, 0, width, 50);
			zipcode.setHint("Enter a city name or zipcode");
			zipcode.setLines(1);
			zipcode.setTextSize(18);
			zipcode.setTextColor(Settings.COLOR_BLACK);
			zipcode.setBackgroundColor(Settings.COLOR_WHITE);
			zipcode.setPadding(10, 0, 10, 0);
			zipcode.setInputType(InputType.TYPE_CLASS_TEXT);
			// The keyboard's Done action is what reaches onEditorAction and starts a search.
			zipcode.setImeOptions(EditorInfo.IME_ACTION_DONE);
			zipcode.setOnClickListener(this);
			zipcode.setOnEditorActionListener(this);
			// The back key in the field goes to onBackKey, which closes the activity.
			zipcode.onbacklistener = this;
			addView(zipcode, zipcode.extra);
		}
		else
			setNearest(app.location.getLatitude(), app.location.getLongitude());
	}

	//-----
	// Touch
	//-----
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		Log.d("TelvaLio", "Touch in " + view.getId());	
		return (false);
	}
	
	//-----
	// Click
	//-----
	public void onClick (View view)
	{
		Log.d("TelvaLio", "Click in " + view.getId());
	}
	
	//----
	// Info dialog callback
	//----
	public void onClick(DialogInterface dialog, int id) 
	{
	}
	
	//----
	// Resize
	//----
	public void resize (int x, int y, int width, int height)
	{
		super.resize(x, y, width, height);
		Log.d("TelvaLio", "Resize dealermapview at " + x + "," + y + " " + width + "x" + height);
	}
	
	//-----
	// Find the nearest dealer
	//-----
	public int getNearestDealer (double latitude, double longitude)
	{
		int nearest;
		int i;
		float distance [] = new float [1];
		float mindistance;
		
		//----
		// Find the dealer nearest to the passed in location
		//----
		mindistance = 100000000;
		nearest = -1;
		Log.d("TelvaLio", "Find nearest to " + latitude + "," + longitude);
		for (i = 0; i < app.dealers.size(); i++)
		{
			DealerEntry dealer = app.dealers.get(i);
			Location.distanceBetween(latitude, longitude, dealer.latitude, dealer.longitude, distance);
			Log.d("TelvaLio", "Distance for " + i + " is " + distance[0] + ", min " + mindistance);
			// Strict less-than keeps the first of several dealers at the same distance.
			if (distance[0] < mindistance)
			{
				nearest = i;
				mindistance = distance[0];
			}
		}
		Log.d("TelvaLio", "Nearest is  " + nearest + " at " + mindistance);
		return (nearest);
	}
	
	/**
	 * Centres the map and zooms so that the dealer nearest the given point is in view; does
	 * nothing when there are no dealers.
	 */
	public void setNearest (double latitude, double longitude)
	{
		int nearest;
		int dealerlatitude;
		int dealerlongitude;
		int centerlatitude;
		int centerlongitude;
		int deltalatitude;
		int deltalongitude;
		
		nearest = getNearestDealer(latitude, longitude);
		if (nearest != -1)
		{
			DealerEntry dealer = app.dealers.get(nearest);
			
			dealerlatitude = (int)(dealer.latitude * 1e6);
			dealerlongitude = (int)(dealer.longitude * 1e6);
			centerlatitude = (int)(latitude * 1e6);
			centerlongitude = (int)(longitude * 1e6);
			// Example: a point at 40.000000 and a dealer at 40.010000 give 40000000 and 40010000,
			// a latitude delta of 10000 microdegrees.
			deltalatitude = Math.abs(centerlatitude - dealerlatitude);
			deltalongitude = Math.abs(centerlongitude - dealerlongitude);

			// With a chosen dealer the map centres on that dealer, while the span is still
			// measured from the given point to the nearest dealer.
			if (dealerindex >= 0){
				controller.setCenter(new GeoPoint(dealerLat, dealerLong));
			}
			else
			{
				controller.setCenter(new GeoPoint(centerlatitude, centerlongitude));
			}
			
			// Twice the delta puts the dealer inside the view with the point at its centre; in the
			// example the span is 20000 microdegrees, or 0.02 degrees.
			controller.zoomToSpan (deltalatitude * 2, deltalongitude * 2);
		}
	}
	
	//-----
	// Handle mapping a zip code
	//-----
	public void findZipLocation (String zipcode)
	{
		Log.d("TelvaLio", "Get location for " + zipcode);
		// Empty input sends no request and shows no alert.
		if (zipcode.length() > 0)
		{
			// Only spaces are encoded in the address parameter; every other character goes into
			// the URL as typed.
			String url = geocoderaddress + "?address=" + zipcode.replaceAll(" ", "%20") + "&sensor=false";
			
			Log.d("TelvaLio", "Make request for " + url);
			GetHTTP http = new GetHTTP (this);
			http.logstring = "TelvaLio";
			// GetHTTP runs the request and reports back to onLoadedPage, with this view as its
			// listener.
			http.execute(new String [] {url});
		}
	}

	//-----
	// Handle end of editing
	//-----
	@Override
	public boolean onEditorAction(TextView view, int id, KeyEvent key) 
	{
		if (id == EditorInfo.IME_ACTION_DONE)
		{
			Log.d("TelvaLio", "Got done editor action");
			findZipLocation(zipcode.getText().toString());
			keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		else if (id == EditorInfo.IME_ACTION_NEXT)
		{
			Log.d("TelvaLio", "Got next editor action");
		}
		else
			Log.d("TelvaLio", "Got editor action " + id);
		// Returning false lets the field's default action handling run as well.
		return (false);
	}
	
	//-----
	// Handle the pressing of the back key
	//-----
	@Override
	public void onBackKey ()
	{
		Log.d("TelvaLio", "Got back key");
		activity.finish();
	}
	
	//-----
	// Handle the result of the get page
	//-----
	@Override
	public void onLoadedPage(int status, String page) 
	{
		Log.d("TelvaLio", "Check maps response" + page + ", error " + status);
		String notice = "Unknown location";
		
		// Status 0 means the page was fetched. Any other status gives "Network failure", while a
		// fetched page that fails to parse, lacks status OK or has no location child gives
		// "Unknown location".
		if (status == 0)
		{
			JSONParser parser = new JSONParser(page);
			JSONObject json = parser.nextObject();
			if (json != null)
			{
				json.dump("TelvaLio", 0);
				Log.d("TelvaLio", "Have object " + json.name + " and " + json.children.size() + " children");
				String statustext = json.getFieldAsString("status");
				if ((statustext != null) && (statustext.compareTo("OK") == 0))
				{
					// The coordinates are read from the child named location, which holds the lat
					// and lng fields.
					json = json.findChild("location");
					if (json != null)
					{
						double latitude = json.getFieldAsDouble("lat");
						double longitude = json.getFieldAsDouble("lng");
						
						Log.d("TelvaLio", "Got " + latitude + "," + longitude);
						setNearest (latitude, longitude);
						// Returning here skips the alert that every failure path falls through to.
						return;
					}
				}
			}
		}
		else
			notice = "Network failure";
		
		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setTitle("Can't get location");
		alert.setMessage(notice);
		// Continue goes to the empty onClick(DialogInterface,int), so the alert is only dismissed.
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "Continue", this);
		alert.show();
	}
}
