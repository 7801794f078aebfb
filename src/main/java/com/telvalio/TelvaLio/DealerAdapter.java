/*
 * Supplies dealer rows to a list and turns a tap into a map screen. The ArrayAdapter gets no
 * items; getCount and getView read app.dealers directly. Each row is a new BorderLabel with the
 * dealer's name and address lines. A click starts DealerMapActivity with the row position as
 * "Index". The selection and view-click callbacks only log.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.norledex.graphics.BorderLabel;
import com.norledex.graphics.TextPiece;

public class DealerAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
	private final Activity activity;
	private DealerView dealerview;
	private TelvaLioApplication app;
	
	public final static int CELLHEIGHT = 40;

	public DealerAdapter(Activity activity, DealerView dealerview) {
		// Resource id 0 and no backing array: getView builds its own views, so ArrayAdapter's
		// internal list is not used.
		super(activity, 0);
		
		this.activity = activity;
		this.dealerview = dealerview;
		app = (TelvaLioApplication) activity.getApplication();
	}
	
	// ========================================
	// OnClickListener implementation
	// ========================================
	
	@Override
	public void onClick(View v) {
		
		Log.d("TelvaLio", "Clicked in view");
	}

	// ========================================
	// AdapterView.OnItemClickListener implementation
	// ========================================
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		
		Log.d("TelvaLio", "Clicked on adapter position " + position);
		
		intent = new Intent(activity, DealerMapActivity.class);
		// The position doubles as the index into app.dealers that DealerMapActivity reads back.
		intent.putExtra("Index", position);
		activity.startActivity(intent);
	}

	// ========================================
	// AdapterView.OnItemSelectedListener implementation
	// ========================================
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d("TelvaLio", "Selected adapter position " + position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TelvaLio", "Nothing selected");
	}

	// ========================================
	// ListAdapter implementation
	// ========================================
	
	@Override
	public int getCount() {
		// The count follows the shared application list, not the adapter's own.
		return app.dealers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentgroup) {
		int topbottompad = 0;
		
		// convertView is ignored, so a new label is built on every call, as wide as the dealer
		// view is now.
		BorderLabel label = new BorderLabel(activity, 0, 0, dealerview.getWidth(), CELLHEIGHT);
		
		label.color = Settings.COLOR_BLACK;
		label.setBackgroundColor(Settings.COLOR_WHITE);
		
		DealerEntry dealer = app.dealers.get(position);
		// Name at size 16, address lines at 12; each piece ends in a newline so they stack.
		TextPiece name = new TextPiece(dealer.name + "\n", null, 16, 0, Settings.COLOR_BLACK, 0, null, 0, 0);
		label.addPiece(name);
		TextPiece address1 = new TextPiece(dealer.address1 + "\n", null, 12, 0, Settings.COLOR_BLACK, 0, null, 0, 0);
		label.addPiece(address1);
		// address2 is optional; a null value skips the line.
		if (dealer.address2 != null) {
			TextPiece address2 = new TextPiece(dealer.address2 + "\n", null, 12, 0, Settings.COLOR_BLACK, 0, null, 0, 0);
			label.addPiece(address2);
		}
		// City, state and zip share one line, joined by ", ".
		TextPiece address3 = new TextPiece(dealer.city + ", " + dealer.state + ", " + dealer.zipcode + "\n", null, 12, 0, Settings.COLOR_BLACK, 0, null, 0, 0);
		label.addPiece(address3);
		TextPiece address4 = new TextPiece(dealer.country + "\n", null, 12, 0, Settings.COLOR_BLACK, 0, null, 0, 0);
		label.addPiece(address4);
		int heightforwidth = label.getHeightForWidth();
		// Centers short content: a height of 30 gives (40 - 30) / 2 = 5 above and below; taller
		// content gets 0.
		if (heightforwidth < CELLHEIGHT) {
			topbottompad = (CELLHEIGHT - heightforwidth) / 2;
		}
		label.setPadding(10, topbottompad, 0, topbottompad);
		
		return label;
	}
}
