/*
 * Lists the application's resistor entries by model name and opens the detail screen for a tapped
 * row. The row count and each row's text come straight from app.resistors. A click sends the row
 * position as the "Index" extra, which ResistorActivity uses to look the entry up again, so both
 * rely on the same list order.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.norledex.graphics.BorderTextView;

public class ResistorAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener,
 																	 AdapterView.OnItemSelectedListener,
 																	 View.OnClickListener {
	public static final int CELLHEIGHT = 60;
	private final Activity activity;
	private ChooseResistorView resistorview;
	private TelvaLioApplication app;
	
	public ResistorAdapter(Activity activity,ChooseResistorView resistorview) {
		super(activity,0);
		this.activity = activity;
		this.resistorview = resistorview;
		app = (TelvaLioApplication) activity.getApplication();
		}
	
	public void onClick(View v) {
		Log.d("TelvaLio","Clicked in view");
	}
	
	public void onItemClick(AdapterView<?> parent,View v,int position,long id) {
		Log.d("TelvaLio","Clicked on resistor position " + position);
		Intent i = new Intent(activity,ResistorActivity.class);
		i.putExtra("Index", position);
		activity.startActivity(i);
	}
	
	public void onItemSelected(AdapterView<?> parent,View v,int position,long id) {
		Log.d("TelvaLio","Selected resistor position " + position);
		}
	
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TelvaLio","Nothing selected");
	}
	
	@Override
	public int getCount() {
		return app.resistors.size();
		}
	
	@Override
	public View getView(int position,View v,ViewGroup vg) {
		// Make a textview with a white background
		BorderTextView text = new BorderTextView(activity,0,0,resistorview.getWidth(),CELLHEIGHT);
		text.setTextSize(16);
		text.setTextColor(Settings.COLOR_BLACK);
		text.setBackgroundColor(Settings.COLOR_WHITE);
		text.setGravity(Gravity.LEFT);
		ResistorEntry entry = app.resistors.get(position);
		text.setText(entry.model);
		int textheight = text.getHeightForWidth();
		// Text might be shorter than the height
		int padding = 0;
		if (textheight < CELLHEIGHT) {
			// Text 20 tall gets 20 pixels above and below; text taller than 60 gets no padding,
			// and the row keeps its 60-pixel height.
			padding = (CELLHEIGHT - textheight)/2;
			}
		text.setPadding(10,padding,0,padding);
		return text;
		}

}
