/*
 * Builds a scrollable list of nomograph results for one distance from the nomograph entries held
 * by the application. The constructor takes a description and a result string from every entry
 * whose distance string equals the given one, using the given height index to pick the result. It
 * then stacks one text label per string inside an inner layout whose height is the sum of the
 * labels' measured heights. Descriptions and results alternate, so even positions are styled as
 * captions and odd ones as white rounded result boxes.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderScrollView;
import com.norledex.graphics.BorderTextView;

import java.util.ArrayList;

public class NomographResultsView extends BorderScrollView {
	private BorderLayout layout;
	private BorderTextView labels[];
	private ArrayList<String> labeltexts = new ArrayList<String>();
	private TelvaLioApplication app;
	
	public NomographResultsView(Activity activity,
								String distance,
								int heightindex,
							    int x,
							    int y,
							    int width,
							    int height) {
		super(activity,x,y,width,height);
		app = (TelvaLioApplication) activity.getApplication();
		Log.d("TelvaLio","Nomograph view at " + x + "," + y + " " + width + "x" + height);
		int totalheight = 0;
		int i;
		int count = 0;
		NomographEntry entry;
		for (i=0;i < app.nomographs.size();i++) {
			entry = app.nomographs.get(i);
			// Exact string comparison, so "10" and "10.0" would count as different distances.
			if (entry.distance.compareTo(distance) == 0) {
				labeltexts.add(entry.description);
				// heightindex picks one column of each matching entry's results array and must lie
				// within that array.
				labeltexts.add(entry.results[heightindex]);
				count += 2;
				}
			}
		// Lay out the results in a layout inside this scroll view
		layout = new BorderLayout(activity,0,0,width,0);
		layout.setBackgroundColor(Settings.COLOR_GRAY);
		labels = new BorderTextView[count];
		int textheight;
		for (i=0;i < count;i++) {
			labels[i] = new BorderTextView(activity,10,totalheight,width-20,50);
			labels[i].setText(labeltexts.get(i));
			labels[i].setTextSize(18);
			labels[i].setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			labels[i].setPadding(10,0,0,0);
			if (i % 2 == 0) {
				labels[i].setTextColor(Settings.COLOR_DARKGRAY);
				labels[i].setBackgroundColor(Settings.COLOR_CLEAR);
				}
			else {
				labels[i].setTextColor(Settings.COLOR_BLACK);
				labels[i].extra.radius = 5;
				labels[i].extra.backgroundColor = Settings.COLOR_WHITE;
				}
				
			// Each label is measured at its final width and given 30 extra pixels, and its y
			// position is the running total, so labels stack without gaps; a measured height of 40
			// gives a 70-pixel label and moves the next one 70 lower.
			textheight = labels[i].setHeightForWidth(width - 20);
			labels[i].setHeight(textheight+30);
			Log.d("TelvaLio","Got height " + textheight + " for " + labeltexts.get(i));
			totalheight += textheight+30;
			layout.addView(labels[i], labels[i].extra);
			}
		
		// Leaves 20 spare pixels below the last label; three labels of 70 give a layout 230 tall.
		layout.resize(0, 0, width, totalheight + 20);
		addView(layout, layout.extra);
	}

	@Override
	public void resize(int x,int y,int width,int height) {
		super.resize(x,y,width,height);
		Log.d("TelvaLio","Resize nomograph results at " + x + "," + y + " " + width + "x" + height);
		}
}
