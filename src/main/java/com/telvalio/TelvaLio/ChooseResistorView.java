/*
 * A BorderLayout holding a single BorderListView that fills it. The list is backed by a
 * ResistorAdapter, which also receives item clicks.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderListView;
import com.norledex.graphics.ViewExtra;

public class ChooseResistorView extends BorderLayout {
	private ResistorAdapter adapter;
	private BorderListView listview;

	public ChooseResistorView(Activity activity, int x, int y, int w, int h) {
		super(activity, x, y, w, h);
		
		Log.d("TelvaLio", "Choose resistor view at " + x + "," + y + " " + w + "x" + h);

		ViewExtra.logstring = "TelvaLio";

		adapter = new ResistorAdapter(activity, this);
		// Positioned at 0,0 relative to this layout, with the layout's full width and height.
		listview = new BorderListView(activity, 0, 0, w, h);
		listview.setDividerHeight(2);
		// The white cache color hint matches the white rows used elsewhere.
		listview.setCacheColorHint(Settings.COLOR_WHITE);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(adapter);
		
		addView(listview, listview.extra);
	}

	@Override
	public void resize(int x, int y, int w, int h) {
		super.resize(x, y, w, h);
		
		Log.d("TelvaLio", "Resize choose resistors at " + x + "," + y + " " + w + "x" + h);
	}
}
