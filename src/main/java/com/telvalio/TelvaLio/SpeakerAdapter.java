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

/**
 * ArrayAdapter class for populating list views.
 */
public class SpeakerAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

  public static final int CELLHEIGHT = 60;
  private TelvaLioApplication app;

  //speaker view will be needed to get width of our UI
  private ChooseSpeakerView speakerview;
  private int speakerlist;
  
  private final Activity activity;
  

  public SpeakerAdapter(Activity parentactivity, ChooseSpeakerView speakerview, int list) {

  	// No layout resource and no backing array are given; getCount and getView read app.speakers
  	// directly.
  	super(parentactivity, 0);

    this.activity = parentactivity;
    this.speakerview = speakerview;
    this.speakerlist = list;
   
    app = (TelvaLioApplication)parentactivity.getApplication();
    
  }

    
  @Override
  //swallow click on the parent view
  public void onClick(View v) {
  	Log.d(Settings.APP, "Clicked in view");
  }
  
    
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  	
  	//start the activity for the clicked on speaker
  	Intent intent = new Intent(activity, SpeakerActivity.class);
  	// Key names must match those read in SpeakerActivity.onCreate.
  	intent.putExtra("List", speakerlist);
  	intent.putExtra("Index", position);
  	activity.startActivity(intent);
  }

  
  @Override
  public void onItemSelected(AdapterView<?> parent, View element, int position, long id) {
  	
  }

    
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  	
  }
  

  @Override
  public int getCount() {
  	
  	// The row count follows the live list, so changes to it need notifyDataSetChanged.
  	return app.speakers[speakerlist].size();
  	
  }


  @Override
  public View getView(int position, View convertview, ViewGroup parent) {

  	BorderTextView label;
    int padding;
        
    //get a text view to use
    label = new BorderTextView(activity, 0, 0, speakerview.getWidth(), CELLHEIGHT);
    label.setTextSize(16);
    label.setTextColor(Settings.COLOR_BLACK);
    label.setBackgroundColor(Settings.COLOR_WHITE);
    label.setGravity(Gravity.LEFT);
        
    //set color/info
    SpeakerEntry speaker = app.speakers[speakerlist].get(position);
    label.setText(speaker.name);

    //set the padding so fixed cell height displays ok: need to measure first
    int textheight = label.getHeightForWidth();
    
    //center vertically
    padding = 0;
    // Centers the text in the fixed 60-pixel cell: a 24-pixel label gets 18 pixels top and bottom,
    // and taller text gets no padding.
    if (textheight < CELLHEIGHT) {
      padding = (CELLHEIGHT-textheight)/2;
    }
    label.setPadding(10, padding, 0, padding);
    
    return label;
  }
    
}
