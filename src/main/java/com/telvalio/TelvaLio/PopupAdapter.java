/*
 * Supplies the rows of a PopupButton's drop-down list from a public choices array and forwards
 * item clicks to a listener. Its owner creates it with the popup's inner width and the item
 * height, then assigns choices directly. A click on a list row arrives in onItemClick, which
 * passes the position to the listener; in PopupButton that listener is the button itself. Row
 * views are built anew on each call, sized from the current width, item height and text size.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.norledex.graphics.BorderTextView;

public class PopupAdapter extends ArrayAdapter<String> 
						  implements AdapterView.OnItemClickListener,
 									 AdapterView.OnItemSelectedListener,
 									 View.OnClickListener {
	/**
	 * Must be assigned before the list asks for its count or views, since getCount reads its
	 * length.
	 */
	public String[] choices;
	private int itemheight;
	private int itemtextsize = 16;
	private int width;
	private OnSelectedPopupItemListener listener;
	private final Activity activity;
	/**
	 * Mirrors the owning button's id, copied in by PopupButton.setId.
	 */
	private int id;
	
	public interface OnSelectedPopupItemListener {
		public void onSelectedPopupItem(PopupAdapter adapter,int position);
	}
	
	public PopupAdapter(Activity activity,OnSelectedPopupItemListener listener,int width,int height) {
		super(activity,0);
		this.width = width;
		this.itemheight = height;
		this.listener = listener;
		this.activity = activity;
	}
	
	public void setItemTextSize(int t) {
		itemtextsize = t;
	}
	
	public void setItemHeight(int h) {
		Log.d("TelvaLio","Set item height in adapter");
		itemheight = h;
	}
	
	public void setItemWidth(int w) {
		Log.d("TelvaLio","Set item width in adapter");
		width = w;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void onClick(View v) {
		Log.d("TelvaLio","Clicked in view");
	}
	
	public void onItemClick(AdapterView<?> parent,View v,int position,long id) {
		Log.d("TelvaLio","Clicked on adapter position " + position);
		// The position is an index into choices.
		if (listener != null) listener.onSelectedPopupItem(this,position);
	}
	
	public void onItemSelected(AdapterView<?> parent,View v,int position,long id) {
		Log.d("TelvaLio","Selected adapter position " + position);
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TelvaLio","Nothing selected");
	}
	
	@Override
	public int getCount() {
		return choices.length;
		}
	
	@Override
	public String getItem(int position) {
		return choices[position];
		}
	
	@Override
	public View getView(int position,View v,ViewGroup vg) {
		// Make a textview with a white background
		BorderTextView text = new BorderTextView(activity,0,0,width,itemheight);
		text.setTextSize(itemtextsize);
		text.setTextColor(Settings.COLOR_BLACK);
		text.setBackgroundColor(Settings.COLOR_WHITE);
		text.setGravity(Gravity.LEFT);
		text.setText(choices[position]);
		// The wrapped text is measured at the row width so that it can be centered vertically.
		int textheight = text.getHeightForWidth(width);
		// Text might be shorter than the height
		int padding = 0;
		if (textheight < itemheight) {
			// With an item height of 60 and a text height of 24, 18 pixels go above and below;
			// text taller than the item height instead grows the row and gets no vertical padding.
			padding = (itemheight - textheight)/2;
			} else 
		if (textheight > itemheight) {
			text.setHeight(textheight);
			}
		text.setPadding(10,padding,0,padding);
		return text;
		}
	
	public View getDropDownView(int position,View v,ViewGroup vg) {
		// Make a textview with a white background
		Log.d("TelvaLio","Get dropdown view for " + position);
		BorderTextView text = new BorderTextView(activity,0,0,100,itemheight);		
		text.setBackgroundColor(Settings.COLOR_WHITE);
		text.setTextSize(itemtextsize);
		text.setTextColor(Settings.COLOR_BLACK);
		text.setText(choices[0]);
		return text;
		}

}
