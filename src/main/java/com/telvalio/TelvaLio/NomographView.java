/*
 * Lets the user pick a speaker model, a listening height and a distance from three popup buttons,
 * then opens the results screen. Choosing a model loads that model's nomograph entries into the
 * application, fills the height choices from the first entry's comma-separated keys and the
 * distance choices from all entries' distances, and resets the later choices. Choosing a height
 * enables the distance button. The selections array holds the chosen index per button, with -1 for
 * none, and the continue button sends the model name, height index and raw distance string. Three
 * models skip this flow and open an image, a dialog of images or a web page instead.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.ViewExtra;
import com.telvalio.CommonUtils.Constants;
import com.telvalio.CommonUtils.IntentLauncherHelper;
import com.telvalio.NormalActivities.ImagePlainActivity;
import com.telvalio.NormalActivities.WebviewPlainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class NomographView extends BorderLayout implements View.OnClickListener,
														   View.OnTouchListener,
														   PopupButton.OnSelectedItemListener {
	private Activity activity;
	private PopupButton buttons[];
	private TelvaLioApplication app;
	private BorderButton continuebutton;
	private ArrayList<String> heightlist;
	private ArrayList<String> distancelist;
	
	/**
	 * Fractions of the view size indexed by button id: buttonx is the left margin, with the same
	 * margin kept on the right, and buttony is the top edge.
	 */
	private static final float[] buttonx = new float[] {0.1f,0.25f,0.25f};
	private static final float[] buttony = new float[] {0.09f,0.385f,0.624f};
	/**
	 * Indexes 0 to 2 are also the button ids and the selections indexes; the continue button uses
	 * id 3 so onClick can tell it apart.
	 */
	private static final String[] buttonnames = new String[] {"Select Speaker","height","distance"};
	private static final String[] speakernames = new String[] {
		"AlexandriaXLF","AlexandriaX2","Alexx","Polaris","Polaris Convergent Synergy","Maxx3","Alexia","Sasha W/P 1","Sasha W/P 2","Yvette","Mezzo","Mezzo Convergent Synergy","Duette 1","Duette 2","Alida","Center3", "Center3 CS"};
	
	/**
	 * items[i] holds the display strings of button i, while heightlist and distancelist keep the
	 * raw values in the same order, so one selection index serves both.
	 */
	private String[][] items;
	private int[] selections;
	
	public NomographView(Activity activity,
						 int x,
						 int y,
						 int width,
						 int height) {
		super(activity,x,y,width,height);
		Log.d("TelvaLio","Nomograph view at " + x + "," + y + " " + width + "x" + height);
		this.activity = activity;
		setBackgroundResource(R.drawable.nomographsbackground);
		app = (TelvaLioApplication) activity.getApplication();
		
		// Centered horizontally, starting at one sixth of the width and spanning two thirds, at
		// 80% of the height and one tenth tall.
		continuebutton = new BorderButton(activity,width/6,height*8/10,width*2/3,height/10);
		continuebutton.setId(3);
		continuebutton.setOnClickListener(this);
		continuebutton.setOnTouchListener(this);
		continuebutton.setBackgroundResource(R.drawable.continuebutton);
		addView(continuebutton,continuebutton.extra);
		
		// Reset results
		selections = new int[3];
		for (int i=0;i < selections.length; i++) selections[i] = -1;
		items = new String[3][];
		// Set the items for the first buttons
		items[0] = speakernames;
		// Set the blanks so they are not null
		items[1] = new String[1];
		items[2] = new String[1];
		
		// Show buttons for choosing the model
		buttons = new PopupButton[3]; 
		for (int i=0;i < buttons.length;i++) {
			// For a 1000-pixel-wide view, button 0 gets x = 100 and width 800, and buttons 1 and 2
			// get x = 250 and width 500.
			int bw = (int) ((1.0f - 2.0f*buttonx[i])*width);
			buttons[i] = new PopupButton(activity,
										 items[i],
										(int)(buttonx[i]*width),
									   	 (int)(buttony[i]*height),
									   	 bw,
									   	 (int)(0.1*height));
			buttons[i].setId(i);
			buttons[i].setBackgroundColor(Settings.COLOR_CLEAR);
			buttons[i].setText(buttonnames[i]);
			buttons[i].setTextColor(Color.BLACK);
			buttons[i].setGravity(Gravity.CENTER);
			// setItemHeight sizes the popup from the current number of choices, which is why
			// items[1] and items[2] start as one-slot arrays; at 60 pixels that gives 60 × 1 + 4 =
			// 64 until real choices arrive.
			buttons[i].setItemHeight(60);
			buttons[i].setTextSize(18);
			buttons[i].setOnSelectedItemListener(this);
			// Only the model button writes the picked label into its own text; the height and
			// distance buttons get their text from onSelectedItem, which shows the raw value.
			if (i == 0) {
				buttons[i].showSelection(true);
				buttons[i].setItemTextSize(18);
				}
			else { 
				buttons[i].showSelection(false);
				buttons[i].setItemTextSize(18);
				}
			addView(buttons[i],buttons[i].extra);
			}
		// Only the model button starts enabled; PopupButton ignores clicks while enabled is false,
		// so heights and distances can't be opened before a model has loaded data.
		buttons[0].enabled = true;
		ViewExtra.logstring = "TelvaLio";
	}
	
	public void onClick(View v) {
		Log.d("TelvaLio","Nomograph click in " + v.getId());
		// Go to the table of results if all selections have been made (but not buttons that are not enabled)
		if (v.getId() == 3) {
			// Go to the results activity with all the selections in the intent
			if (buttons[1].enabled && buttons[2].enabled && selections[2] != -1) {
				continuebutton.setBackgroundResource(R.drawable.continuebuttonpressed);
				Intent i = new Intent(activity,NomographResultsActivity.class);
				// The height goes out as its index in the height list, and the distance as the raw
				// string from the entries, not its formatted label.
				i.putExtra("Name", speakernames[selections[0]]);
				i.putExtra("Height", selections[1]);
				i.putExtra("Distance", distancelist.get(selections[2]));
				activity.startActivity(i);
			}
			
		}
	}

	public boolean onTouch(View v,MotionEvent event) {
		Log.d("TelvaLio","Nomograph touch in " + v.getId());
		// Returning false leaves the touch unconsumed, so the click still reaches onClick.
		return false;
	}
	
	public void onSelectedItem(PopupButton button,int item) {
		int id = button.getId();
		Log.d("TelvaLio","Selected item " + item + " in " + id);
		// Duette and Yvette nomographs are shown as images or pages instead of tables
		if (id==0) {
			if (speakernames[item].equals("Duette 1")) 
			{
				showDuetteOptionsDialog(this.getContext());
				return;
			} else
			if (speakernames[item].equals("Duette 2")) 
			{
				launchImagePlainActivityWithImage("duette2nomograph.jpg", Constants.NOMOGRAPH_DUETTE2);
				return;
			} else
			if (speakernames[item].equals("Yvette")) 
			{
				launchWebviewPlainActivityWithImage("yvette_nomograph.html");
				return;
			} 
		}
		
		// Set results
		selections[id] = item;
		// Add choices for the height and distance
		if (id==0) {
			// Get the name of the nomographs
			String filename = speakernames[item];
			// Map display names to nomograph file names
			if (filename.equalsIgnoreCase("Polaris Convergent Synergy")) filename = "PolarisCS";
			if (filename.equalsIgnoreCase("Mezzo Convergent Synergy")) filename = "MezzoCS";
			if (filename.equalsIgnoreCase("Sasha W/P 2")) filename = "Sasha2";
			if (filename.equalsIgnoreCase("Sasha W/P 1")) filename = "Sasha";
			if (filename.equalsIgnoreCase("Center3 CS")) filename = "Center3ConvSyn";
			// Load the nomograph data for the filename
			app.loadNomographs(filename);
			// Get the list of heights and distances from the nomograph data
			Set<String> distances = new HashSet<String>();
			heightlist = new ArrayList<String>();
			NomographEntry entry;
			for (int i=0;i < app.nomographs.size();i++) {
				entry = app.nomographs.get(i);
				// Heights are read only from the first entry's keys.
				if (i==0) {
					items[1] = entry.keys.split(",");
					// Add to the heights list
					for (int j=0;j < items[1].length;j++) {
						heightlist.add(items[1][j]);
						Log.d("TelvaLio","Have height " + items[1][j]);
						// Convert using 2.54 cm/inch
						int h = Integer.parseInt(items[1][j]);
						items[1][j] = String.format("%d in / %d cm",h,(int) (h*2.54));
						}
					}
				distances.add(entry.distance);	
			}
			// Reset the height and distance selections
			selections[1] = -1;
			selections[2] = -1;
			buttons[1].setText(buttonnames[1]);
			buttons[2].setText(buttonnames[2]);
			Log.d("TelvaLio","There are " + distances.size() + " distances");
			distancelist = new ArrayList<String>(distances);
			// Sort the different distances ascending
			Collections.sort(distancelist,new Comparator<String>() {
				public int compare(String d1,String d2) {
					float f1 = Float.parseFloat(d1);
					float f2 = Float.parseFloat(d2);
					if (f1 < f2) return -1;
					else if (f1 > f2) return 1;
					else return 0;
					}
				});
			items[2] = new String[distancelist.size()];
			for (int i=0;i < distancelist.size();i++) {
				// Convert using 3.28 feet/meter
				float d = Float.parseFloat(distancelist.get(i));
				// The raw value is shown as feet and divided to get meters, so "10" becomes "10.00
				// ft / 3.05 m".
				items[2][i] = String.format("%.2f ft / %.2f m",d,d/3.2808399);
				}
			buttons[1].setChoices(items[1]);
			buttons[2].setChoices(items[2]);
			buttons[1].enabled = true;
			// Distance stays disabled until a height is picked for the newly loaded model.
			buttons[2].enabled = false;
			}
		// Set selected item
		else if (id == 1) {
			buttons[2].enabled = true;
			// The button shows the raw height, such as "70", rather than the formatted label.
			buttons[1].setText(heightlist.get(item));
			}
		else if (id == 2) {
			buttons[2].setText(distancelist.get(item));
			}
	}
	
	
	@Override
	public void resize(int x,int y,int width,int height) {
		super.resize(x,y,width,height);
		Log.d("TelvaLio","Resize nomographs at " + x + "," + y + " " + width + "x" + height);
	}
	
	/**
	 * Passes both the image file name and a resource id to the image screen through the bundle.
	 */
	public void launchImagePlainActivityWithImage(String imgName, int imgResourceId) {
		Bundle b = new Bundle();
		b.putString(ImagePlainActivity.BUNDLE_KEY_IMG_NAME, imgName);
		b.putInt(ImagePlainActivity.BUNDLE_KEY_IMG_RES_ID, imgResourceId);
		IntentLauncherHelper.launchAppActivity(this.getContext(), ImagePlainActivity.class, b);
	}
	
	public void launchWebviewPlainActivityWithImage(String resName) {
		Bundle b = new Bundle();
		b.putString(WebviewPlainActivity.BUNDLE_KEY_RESOURCE, resName);
		IntentLauncherHelper.launchAppActivity(this.getContext(), WebviewPlainActivity.class, b);
	}
	
	public void showDuetteOptionsDialog(Context context) {
		
		// Not cancelable, so the dialog closes only through one of its three buttons, each opening
		// a different image.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Installation Mode");
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Bookshelf", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchImagePlainActivityWithImage("duettenomograph.jpg", Constants.NOMOGRAPH_DUETTE1_1);
					}
				})
				.setNeutralButton("Cabinet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchImagePlainActivityWithImage("duettenomographcabinet.png", Constants.NOMOGRAPH_DUETTE1_2);
					}
				})
				.setNegativeButton("Stand", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchImagePlainActivityWithImage("duettenomographstand.png", Constants.NOMOGRAPH_DUETTE1_3);
					}
				});
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
}
