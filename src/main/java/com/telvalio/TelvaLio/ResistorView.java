/*
 * Builds a column of eight equal-height white text rows that pair each fixed resistor label with
 * its value from the ResistorEntry. Even rows show a label and the odd row below it shows the
 * value at the same index.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderTextView;
import com.norledex.graphics.ViewExtra;

public class ResistorView extends BorderLayout {

  private static final String[] labeltext = { "Tweeter Resistor", "Mid-Range Resistor", "Woofer Resistor", "Phase Resistor" };

  
  BorderTextView[] labels;


	public ResistorView(Activity parent, int x, int y, int wide, int tall, ResistorEntry resistor) {
		super(parent, x, y, wide, tall);

		Log.d(Settings.APP, "Resistor view at "+x+","+y+" "+wide+"x"+tall);
		ViewExtra.logstring = Settings.APP;
		labels = new BorderTextView[2*4];
		// Row i sits at y = i*(tall/8), so with tall 400 each row is 50 pixels high. Row 5 shows
		// resistor.values[2] beneath the "Woofer Resistor" label in row 4.
		for (int i = 0; i < 8; i ++) {
		  labels[i] = new BorderTextView(parent, 0, i*(tall/8), wide, tall/8);
		  labels[i].setBackgroundColor(Settings.COLOR_WHITE);
		  labels[i].setTextColor(Settings.COLOR_BLACK);
		  labels[i].setTextSize(20);
		  labels[i].setGravity(Gravity.CENTER);
		  if (i%2 == 0)
	      labels[i].setText(labeltext[i/2]);
	    else
        labels[i].setText(resistor.values[i/2]);
      addView(labels[i], labels[i].extra);
		}
		setBackgroundColor(Settings.COLOR_WHITE);
  }

  
  /**
   * Forwards to the layout's resize and logs. The rows are not repositioned directly here.
   */
  public void resize(int x, int y, int wide, int tall) {
    super.resize(x, y, wide, tall);
    Log.d(Settings.APP, "Resize resistors at "+x+","+y+" "+wide+"x"+tall);
  }
  
}
