/*
 * A BorderLayout holding one full-size BorderListView. A SpeakerAdapter for the given speaker list
 * supplies the rows and handles item clicks.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderListView;
import com.norledex.graphics.ViewExtra;

public class ChooseSpeakerView extends BorderLayout {
	private SpeakerAdapter adapter;
	private BorderListView listview;

	public ChooseSpeakerView(Activity activity, int x, int y, int w, int h, int speakerlist) {
		super(activity, x, y, w, h);
		
		Log.d("TelvaLio", "Choose speaker view at " + x + "," + y + " " + w + "x" + h);

		ViewExtra.logstring = "TelvaLio";

		// speakerlist is passed through so the adapter shows the same list the activity loaded.
		adapter = new SpeakerAdapter(activity, this, speakerlist);
		// Placed at 0,0 inside this layout and given its full width and height.
		listview = new BorderListView(activity, 0, 0, w, h);
		listview.setDividerHeight(2);
		listview.setCacheColorHint(Settings.COLOR_WHITE);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(adapter);
		
		addView(listview, listview.extra);
	}

	@Override
	public void resize(int x, int y, int w, int h) {
		super.resize(x, y, w, h);
		
		Log.d("TelvaLio", "Resize choose speakers at " + x + "," + y + " " + w + "x" + h);
	}
}
