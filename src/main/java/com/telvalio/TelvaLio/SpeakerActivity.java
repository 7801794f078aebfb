/*
 * Shows one speaker's profile, chosen by the "List" and "Index" intent extras from the
 * application's speaker lists and drawn by a SpeakerView sized to the usable screen. onPause
 * clears the entry's image name lists and onResume reloads them. onDestroy releases the bitmaps
 * and drawable callbacks held by the gallery and rotation views.
 */
package com.telvalio.TelvaLio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norledex.graphics.ViewExtra;

/**
 * Class representing speaker profile activity.
 * Will hold instance of SpeakerView to display most of work
 */
public class SpeakerActivity extends BaseActivity {

	//our reference to the speaker view, so can do nice resizing later
	private SpeakerView speakerview;
	
  private TelvaLioApplication app;
  
  private int speakerlist;
  private int speakerindex;
  private SpeakerEntry speaker;

  /** Called when the activity is first created. */
  public void onCreate(Bundle state) {

    super.onCreate(state);
    setMainBackground(Settings.COLOR_BLACK);

    ViewExtra.logstring = Settings.APP;

    //get our relevant info
    app = ((TelvaLioApplication)getApplication());
    
    // Both extras default to 0, so a missing extra selects the first entry of the first list.
    speakerlist = getIntent().getIntExtra("List", 0);
    speakerindex = getIntent().getIntExtra("Index", 0);
    speaker = app.speakers[speakerlist].get(speakerindex);
    
    //set title string
    setTitle(speaker.name);

    //make layout
    speakerview = new SpeakerView(this, 0, 0, settings.screenWidth, settings.screenHeight, speaker);
    screen.addView(speakerview, speakerview.extra);
  
    //show it
    setContentView(screen);
    
  }
 
  
  public void onResume() {

    super.onResume();

    //cache the data
    speaker.loadImageNames(this, speaker.gallery, 0);
    // loadImageNames returns early on a non-empty list, so on first start the names read by
    // SpeakerView's constructor are kept. After onPause has cleared them, they are read from the
    // assets again.
    speaker.loadImageNames(this, speaker.rotations, 1);
    
    Log.d(Settings.APP, getClass().getSimpleName()+" resuming");
  } 
  
    
    public void onPause() {
      super.onPause();
      
      //free up memory from cached images
      speaker.freeImages();
      
      Log.d(Settings.APP, getClass().getSimpleName()+" pausing");
      Log.d("isaac", "in the onPause");
  }
    
    
  @Override
  public void onDestroy() {
      super.onDestroy();
      Log.d("isaac", "In the onDestroy");

      // getGalleryView and getRotateView return null when the speaker had no gallery or rotation
      // images, so each is checked before use.
      if (speakerview != null) {
        
	      if( speakerview.getGalleryView() != null) {
	      	speakerview.getGalleryView().recycleGalleryViewImageViews();
	      }
	      
	      if( speakerview.getRotateView() != null && speakerview.getRotateView().getImageview() != null) {
	      	// Recycles the bitmap behind the rotation frame so its pixel memory can be released
	      	// before garbage collection is requested below.
	      	this.recycleImagesFromView( speakerview.getRotateView().getImageview() );
	      }
	      
	      if( speakerview.getRotateView() != null && speakerview.getRotateView().getImageview() != null) {
	      	this.unbindDrawables( speakerview.getRotateView().getImageview() );
	      }
      }

    System.gc();

  }

  
	public void resize() {

  	super.resize();

    Log.d(Settings.APP, "resize "+getClass().getSimpleName());

    speakerview.resize(0, 0, settings.screenWidth, settings.screenHeight);
    
	}


	/**
	 * Walks the view tree depth first and recycles the bitmap of every ImageView whose drawable is
	 * a BitmapDrawable. Views of other types are passed over.
	 */
	private void recycleImagesFromView( View view ){
	    if( view instanceof ImageView ){
	        Drawable drawable = ((ImageView)view).getDrawable();
	        if( drawable instanceof BitmapDrawable ){
	            BitmapDrawable bmpDrawable = (BitmapDrawable)drawable;
	            Bitmap bmp = bmpDrawable.getBitmap();
	            bmp.recycle();
	        }
	    }
	 
	    if( view instanceof ViewGroup ){
	        for( int i=0; i<((ViewGroup)view).getChildCount(); i++ ){
	            recycleImagesFromView(((ViewGroup)view).getChildAt(i));
	        }
	    }
 }
	
	/**
	 * Clears the background drawable's callback on each view in the tree. Each ViewGroup is
	 * emptied only after its children were visited, so no drawable keeps a reference back to its
	 * view.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
}
