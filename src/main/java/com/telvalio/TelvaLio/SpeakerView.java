/*
 * Lays out one speaker's tabbed screen: a content panel above a bottom row of buttons, where each
 * button's id is the index of the panel it shows. The about and specs panels are web views loading
 * the HTML assets named by the entry. The gallery and rotation panels are built only when the
 * entry's image name lists are non-empty. onClick hides the current panel and shows the chosen
 * one, tracking it in currentview, and resize reapplies the constructor's geometry.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderWebView;
import com.norledex.graphics.ViewExtra;

public class SpeakerView extends BorderLayout implements View.OnClickListener, View.OnTouchListener {

  private static final String[] buttonnames = { "About", "Specs", "Gallery", "360\u02da View" };
  private BorderButton[] buttons;
  private int buttoncount;
  private int[] buttonactive;
  
  private int currentview;
  private BorderWebView aboutview;
  private BorderWebView specview;
  private GalleryView galleryview;
  private RotateView rotateview;

	public SpeakerView(Activity parent, int x, int y, int wide, int tall, SpeakerEntry speaker) {
    super(parent, x, y, wide, tall);
    
		Log.d(Settings.APP, "Speaker view at "+x+","+y+" "+wide+"x"+tall);
    Log.d(Settings.APP, "About "+speaker.html+", spec "+speaker.specs);
		ViewExtra.logstring = Settings.APP;


    // Panel 0, the about page, starts visible; every other panel is created invisible.
    currentview = 0;
    
    //make views for info
    aboutview = new BorderWebView(parent, 0, 0, wide, tall-50);
    addView(aboutview, aboutview.extra);
    aboutview.getSettings().setDefaultTextEncodingName("utf-8");
    String filename = "file:///android_asset/"+speaker.html+".html";
    Log.d(Settings.APP, "Need to load "+filename);
    aboutview.loadUrl(filename);

    specview = new BorderWebView(parent, 0, 0, wide, tall-50);
    specview.setVisibility(View.INVISIBLE);
    specview.getSettings().setDefaultTextEncodingName("utf-8");
    addView(specview, specview.extra);
    filename = "file:///android_asset/"+speaker.specs+".html";
    Log.d(Settings.APP, "Need to load "+filename);
    specview.loadUrl(filename);

    //do we have the gallery
    //load the image names into lists
    speaker.loadImageNames(parent, speaker.gallery, 0);
    speaker.loadImageNames(parent, speaker.rotations, 1);
    Log.d(Settings.APP, "Gallery "+speaker.images[0].size());
    Log.d(Settings.APP, "Rotations "+speaker.images[1].size());

    //set which buttons to show/how wide
    buttonactive = new int[4];
    for (int i = 0; i < 4; i++) buttonactive[i] = 0;
    // buttonactive marks which of the four buttons exist, and buttoncount is how many share the
    // row width. About and specs are always counted.
    buttoncount = 2;
    buttonactive[0] = 1;
    buttonactive[1] = 1;
    if (speaker.images[0].size() != 0) {
    	buttoncount++;
    	buttonactive[2] = 1;
      galleryview = new GalleryView(parent, 0, 0, wide, tall-50, speaker.images[0]);
      galleryview.setVisibility(View.INVISIBLE);
      addView(galleryview, galleryview.extra);
    }
    if (speaker.images[1].size() != 0) {
    	buttoncount++;
    	buttonactive[3] = 1;
    	rotateview = new RotateView(parent, 0, 0, wide, tall-100, speaker);
      rotateview.setVisibility(View.INVISIBLE);
      addView(rotateview, rotateview.extra);
    }

    //set up button row
  	float scale = ((BaseActivity)parent).settings.metrics.density;
    int placedbuttons = 0;
    buttons = new BorderButton[4];
    for (int i = 0; i < 4; i++) {
      if (buttonactive[i] != 0) {
      	// Buttons are packed left to right by placedbuttons rather than by index, so a missing
      	// gallery leaves no gap. With wide 480 and three buttons, each is 160 wide and the
      	// rotation button sits at x 320. The height is 50 scaled by density, e.g. 75 pixels at
      	// density 1.5.
      	buttons[i] = new BorderButton(parent, (wide/buttoncount)*placedbuttons, tall-(int)(50*scale), wide/buttoncount, (int)(50*scale));
        buttons[i].setBackgroundColor(Settings.COLOR_BLACK);
        buttons[i].setTextColor(Settings.COLOR_WHITE);
        // The id carries the panel index to onClick even when earlier buttons are absent.
        buttons[i].setId(i);
        buttons[i].setTextSize(10);
        buttons[i].setText(buttonnames[i]);
        buttons[i].setOnClickListener(this);
        buttons[i].setOnTouchListener(this);
      	addView(buttons[i], buttons[i].extra);
      	placedbuttons++;
      }
    }



    
  }


  /**
   * Only logs; returning false lets the button go on to fire onClick.
   */
  public boolean onTouch (View view, MotionEvent event) {
    Log.d(Settings.APP, "Touch in "+view.getId());
    
    //not consumed, so the click still happens
  	return false;
  }
  
  
  //click handler
  public void onClick (View view) {
    Log.d(Settings.APP, "Click in "+view.getId());
    
    //set state
    int newview = view.getId();
    
    //did change view?
    if (currentview != newview) {
      
      //which view currently there?
      if (currentview == 0) aboutview.setVisibility(View.INVISIBLE);
      else
      if (currentview == 1) specview.setVisibility(View.INVISIBLE);
      else
      if (currentview == 2) galleryview.setVisibility(View.INVISIBLE);
      else
      if (currentview == 3) rotateview.setVisibility(View.INVISIBLE);
      
      // Ids come only from created buttons, so whichever gallery or rotation panel is referenced
      // here exists.
      currentview = newview;
      if (newview == 0) aboutview.setVisibility(View.VISIBLE);
      else
      if (newview == 1) specview.setVisibility(View.VISIBLE);
      else
      if (newview == 2) galleryview.setVisibility(View.VISIBLE);
      else rotateview.setVisibility(View.VISIBLE);
    }
    
  }

  
  public void resize(int x, int y, int wide, int tall) {
    //resize layout and inner parts
    super.resize(x, y, wide, tall);
    Log.d(Settings.APP, "Resize speakers at "+x+","+y+" "+wide+"x"+tall);

    aboutview.resize(x, y, wide, tall-50);
    specview.resize(x, y, wide, tall-50);
    if (galleryview != null) galleryview.resize(x, y, wide, tall-50);
    if (rotateview != null) rotateview.resize(x, y, wide, tall-100);
    // The button row is laid out again as in the constructor.
    float scale = ((BaseActivity)getContext()).settings.metrics.density;
    int placedbuttons = 0;
    for (int i = 0; i < 4; i++) {
      // buttons[i] is non-null exactly for the active buttons, so this reproduces the
      // constructor's left-to-right packing at the new width.
      if (buttons[i] != null) {
        buttons[i].resize((wide/buttoncount)*placedbuttons, tall-(int)(50*scale), wide/buttoncount, (int)(50*scale));
        placedbuttons++;
      }
    }
    
  }
  

  public RotateView getRotateView() {
      return rotateview;
  }


  public GalleryView getGalleryView() {
      return galleryview;
  }


  public void setGalleryView(GalleryView galleryview) {
      this.galleryview = galleryview;
  }
  
  
}
