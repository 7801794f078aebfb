/*
 * Shows a sequence of rotation frames in one image view and steps through them as the user drags
 * horizontally. The constructor resolves the names in speaker.images[1] to drawable ids and shows
 * frame 0. onTouch turns drag distance into an offset from the frame shown when the touch began,
 * and commits it on release. viewwidth, kept current by resize, sets how much drag advances one
 * frame.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norledex.graphics.BorderImageView;
import com.norledex.graphics.BorderLayout;
import com.telvalio.CommonUtils.GraphicsHelper;

public class RotateView extends BorderLayout implements View.OnTouchListener {

  private BorderImageView imageview;
  private float startx;
  private float viewwidth;
  private int delta;
  private int imagenum = 0;
  private int[] images;


  public BorderImageView getImageview() {
    if(imageview != null)  {
      return this.imageview;
    }
  
    return null;
  }


  public void setImageview(BorderImageView imageview) {
    this.imageview = imageview;
  }

  public RotateView(Activity parent, int x, int y, int wide, int tall, SpeakerEntry speaker) {

		super(parent, x, y, wide, tall);

		viewwidth = wide;
    imageview = new BorderImageView(parent, 0, 0, wide, tall);
    imageview.setOnTouchListener(this);
    addView(imageview, imageview.extra);

    //look up the drawable resource ids for the rotation image names
    int count = speaker.images[1].size();
    images = new int[speaker.images[1].size()];
    for (int i = 0; i < count; i++) {
      String uri = "drawable/"+speaker.images[1].get(i);
  	  // getIdentifier returns 0 when no drawable has that name; the 0 stays in the array and is
  	  // only logged.
  	  images[i] = parent.getResources().getIdentifier(uri, null, parent.getPackageName());
      if (images[i] == 0) {
        Log.d("SpeakerEntry", "Failed to load "+uri);
      }
    }
    
    int resizeValue = GraphicsHelper.getLargestImageSizeParameter(this.getContext(), images[imagenum]) / 2;
    this.imageview.setImageBitmap( GraphicsHelper.decodeUriWithID(this.getResources(), images[imagenum], resizeValue) );
    
    imageview.setOnTouchListener(this);
  }

  
  public void resize(int x, int y, int wide, int tall) {
    super.resize(x, y, wide, tall);
    viewwidth = wide;
    imageview.resize(0, 0, wide, tall);
  } 
  
  
  //handle touch
  public boolean onTouch (View view, MotionEvent event) {
    float newx = event.getX();
    int act = event.getAction();
    if (act == MotionEvent.ACTION_DOWN) {
      delta = 0;
      startx = newx;
    }
    else if (act == MotionEvent.ACTION_UP) {
      // Commits the drag's offset. Adding images.length keeps a leftward sum non-negative before
      // the modulo: with 10 frames, imagenum 1 and delta -3, (1-3+10)%10 = 8.
      imagenum = (imagenum+delta+images.length)%images.length;
    }
    //update display as required
    else if (act == MotionEvent.ACTION_MOVE) {
      //get current offset
      int newdelta = (int)(((newx-startx)*images.length)/viewwidth);
      // A bitmap is decoded only when the frame offset changes, not on every move event.
      if (newdelta != delta) {
        int nextimage = (imagenum+newdelta+images.length)%images.length;
        int resizeValue = GraphicsHelper.getLargestImageSizeParameter(this.getContext(), images[nextimage]) / 2;
        this.imageview.setImageBitmap( GraphicsHelper.decodeUriWithID(this.getResources(), images[nextimage], resizeValue) );
        this.imageview.invalidate();
        delta = newdelta;
      }
    }

	  // Consuming every event keeps the down, move and up sequence arriving at this listener.
	  return true;
  }
  
}
