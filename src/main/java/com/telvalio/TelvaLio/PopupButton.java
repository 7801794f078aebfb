/*
 * A button that opens a drop-down PopupWindow listing string choices and reports the chosen index.
 * The window holds a bordered layout with a list view inside, filled by a PopupAdapter. A tap on a
 * row goes from the list to the adapter and back to onSelectedPopupItem, which closes the window,
 * records the index, optionally shows the choice as the button's text and calls the
 * OnSelectedItemListener. The popup height is item height times the number of choices, kept in
 * step across window, layout and list by adjustHeight, and clicks open the window only while
 * enabled is true.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderListView;

public class PopupButton extends BorderButton 
						 implements View.OnClickListener,
						 			View.OnTouchListener,
						 			PopupAdapter.OnSelectedPopupItemListener {
	/**
	 * Default used to size the popup in the constructor, before any setItemHeight call.
	 */
	public int itemheight = 40;
	public boolean enabled = false;
	public boolean showselection = true;
	/**
	 * Stays -1 until a row is picked.
	 */
	public int selection;
	private int popupwidth;
	/**
	 * Stays 0 when the button is built with null choices.
	 */
	private int popupheight = 0;	
	private int maxheight;
	private BorderLayout layout;
	private PopupWindow popup;
	private PopupAdapter adapter;
	private BorderListView listview;
	private OnSelectedItemListener listener;
		
	public interface OnSelectedItemListener {
		public void onSelectedItem(PopupButton button,int item);
	}
		
	public void setOnSelectedItemListener(OnSelectedItemListener listener) {
		this.listener = listener;
	}
		
	public PopupButton(Activity activity,String[] choices) {
		this(activity,choices,0,0,0,0);
		}
	
	public PopupButton(Activity activity,String[] choices,int width,int height) {
		this(activity,choices,0,0,width,height);
	}
	
	public PopupButton(Activity activity,String[] choices,int x,int y,int width,int height) {
		this(activity,choices,x,y,width,height,0,0);
	}
	
	public PopupButton(Activity activity,String[] choices,int x,int y,int width,int height,int right,int bottom) {
        super(activity,x,y,width,height,right,bottom);
        // Set the height of the popup according to the item height and number of choices
        if (choices != null) popupheight = itemheight*choices.length + 4;
		// Popup is width/2 wide
		popupwidth = width/2;
		layout = new BorderLayout(activity,0,0,popupwidth,popupheight);	
		layout.setBackgroundColor(Settings.COLOR_WHITE);
		layout.extra.borderWidth = 2;
		layout.extra.borderColor = Settings.COLOR_GRAY;
		layout.setWillNotDraw(false);
		// Dropdown in a listview
		selection = -1;
		adapter = new PopupAdapter(activity,this,popupwidth - 4,itemheight);
		adapter.choices = choices;
		// Make the listview smaller than the layout to show a border
		listview = new BorderListView(activity,2,0,popupwidth - 4,popupheight - 4);
		listview.setDivider(new ColorDrawable(Settings.COLOR_BLACK));
		listview.setDividerHeight(2);
		listview.setCacheColorHint(Settings.COLOR_WHITE);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(adapter);
		layout.addView(listview,listview.extra);
		// Height calculated above
		popup = new PopupWindow(layout,popupwidth,popupheight,true);
		popup.setTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setTouchInterceptor(this);
		this.setOnClickListener(this);
	}
	
	public void onSelectedPopupItem(PopupAdapter adapter,int position) {
		Log.d("TelvaLio","Selected item " + position);
		// Closes the window before recording and notifying, so the listener runs with the popup
		// gone and selection already updated.
		popup.dismiss();
		selection = position;
		if (this.showselection)
			this.setText(adapter.choices[selection]);
		if (listener != null) listener.onSelectedItem(this,position);
	}
	
	public void showSelection(boolean show) {
		this.showselection = show;
	}
	
	public void setId(int id) {
		super.setId(id);
		// Keeps the adapter's id equal to the button's, so both report the same id.
		adapter.setId(id);
	}
	
	public void setItemTextSize(int t) {
		adapter.setItemTextSize(t);
	}
	
	public void setItemWidth(int w) {
		popupwidth = w;
		layout.setWidth(popupwidth);
		listview.setWidth(popupwidth - 4);
		adapter.setItemWidth(popupwidth - 4);
		popup.setWidth(popupwidth);
	}
	
	public void setItemHeight(int h) {
		itemheight = h;
		adapter.setItemHeight(itemheight);
		// Reads adapter.choices.length, so choices must not be null when this is called.
		popupheight = itemheight*adapter.choices.length + 4;
		adjustHeight(popupheight);
	}
	
	public void setChoices(String[] choices) {
		adapter.choices = choices;
		adapter.notifyDataSetChanged();
		// Recomputed from the full list, which also undoes any clipping left by an earlier show().
		popupheight = itemheight*choices.length + 4;
		adjustHeight(popupheight);
	}
	
	public void adjustHeight(int newheight) {
		popup.setHeight(newheight);
		layout.setHeight(newheight);
		// The list stays 4 smaller than the layout, to show its border.
		listview.setHeight(newheight - 4);
	}
	
	public void show() {
		// The clamp below writes into popupheight, so the reduced height stays until setChoices or
		// setItemHeight recompute it.
		maxheight = popup.getMaxAvailableHeight(this);
		// Limit the height to the space available
		if (maxheight < popupheight) popupheight = maxheight;
		adjustHeight(popupheight);
		// Opens directly below the button, aligned with its left edge.
		popup.showAsDropDown(this,0,0);
	}
	
	public void onClick(View v) {
		if (enabled) show();
	}

	public boolean onTouch(View v,MotionEvent event) {
		// Close the window when a touch outside of it is detected
		boolean touched = false;
		// Only outside touches are consumed; every other event returns false and goes on to the
		// window.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			touched = true;
		}
		return touched;
	}
}
