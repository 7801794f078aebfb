package com.telvalio.TelvaLio;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norledex.graphics.BorderHorizontalScrollView;
import com.norledex.graphics.BorderImageView;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.ViewExtra;
import com.telvalio.CommonUtils.GraphicsHelper;

import java.util.ArrayList;

/**
 * Horizontal strip of three image views side by side. The centre view shows the current image and
 * the outer views show its neighbours. After a swipe settles, the images are shifted by one and
 * the scroll returns to the centre, so the gallery wraps around endlessly.
 */
public class GalleryView extends BorderHorizontalScrollView implements View.OnTouchListener {
	public static interface OnSwitchedImageListener {
	    public void onSwitchedImage(int imageindex,int listenerid);
    }
	/**
	 * Touch state: 0 idle, 1 finger down, 2 released and settling after a snap.
	 */
	private int scrolling;
	private float startx;
	private OnSwitchedImageListener listener;
	private int listenerid;
	private int startposition;
	private int images[];
	private BorderImageView imageviews[];
	private int imagecount;
	private int imageoffset;
	private int viewwidth;
	private BorderLayout layout;
	
	public GalleryView(Activity c, int x, int y, int w, int h, ArrayList<String> drawablenames) {
		/*
		 * In order to scroll smoothly, we create a view that is 3x standard image width
		 */
		super(c, x, y, 3*w, h);
		layout=new BorderLayout(c, 0,0,3*w,h);
		layout.setBackgroundColor(Settings.COLOR_BLACK);
		scrolling=0;
		viewwidth=w;
		imagecount=drawablenames.size();
		// Starts one before image 0, so the centre view (offset+1) shows image 0. With 5 images
		// the views show 4, 0, 1. The list must not be empty, because every later "% imagecount"
		// would then divide by zero.
		imageoffset=imagecount-1;
        listener=null;
		Log.d("TelvaLio","Gallery for "+imagecount+" images");
		images=new int[imagecount];
		imageviews=new BorderImageView[3];
		// First map the images to integers identifying them
		for (int i=0;i<imagecount;i++) {
			String dn="drawable/"+drawablenames.get(i);
			// getIdentifier returns 0 for an unknown name. That case is only logged, and the 0 is
			// still used as the image id.
			images[i]=c.getResources().getIdentifier(dn, null, c.getPackageName());
			if (images[i]==0)
			    Log.d("TelvaLio","Failed to load "+dn);
		}
		// Now add the first three to the main view with hidden overflows
		for (int i=0;i<3;i++) {
			imageviews[i]=new BorderImageView(c, i*w, 0, w, h);
			// With a single image, all three views show it.
			int index=(imageoffset+i)%imagecount;
			Log.d(ViewExtra.logstring,"Set view "+i+" -> "+index);
		    int size=GraphicsHelper.getLargestImageSizeParameter(getContext(),
		                                           images[index])/2;
		    imageviews[i].setImageBitmap(GraphicsHelper.decodeUriWithID(getResources(),
		                                                                images[index],
		                                                                size));
			layout.addView(imageviews[i],imageviews[i].extra);
		}
		setOnTouchListener(this);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		addView(layout, layout.extra);
	}
	public void setOnSwitchedImageListener(OnSwitchedImageListener listener, int listenerid){
		this.listener=listener;
		this.listenerid=listenerid;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	float x;
	
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			startposition=getScrollX();
			startx=event.getX();
			Log.d(ViewExtra.logstring,"Start scroll at "+startposition+" and point "+startx);

			// User touched the screen or dragged along
			scrolling=1;
			break;

		case MotionEvent.ACTION_UP:
			x=event.getX();
			Log.d(ViewExtra.logstring,"Finished at "+x);
			// This flags that the scroll is in progress, but we probably can't reset the scroll
			// now because the physics are still acting on the view
			scrolling=2;
			int scrollx=getScrollX();
			// Snap to the nearest of the three slots. With w=400, scroll 150 goes to 0, 650 goes
			// to 800, and anything from 200 to 600 goes back to 400.
			if (scrollx<viewwidth/2){
				smoothScrollTo(0,0);
			} else if(scrollx>3*viewwidth/2){
				smoothScrollTo(2*viewwidth,0);
			} else {
				smoothScrollTo(viewwidth,0);
			}
			// Check if we just set a new image
			if (scrollx==0) {
				setImages(1);
			} else if (scrollx==2*viewwidth){
				setImages(-1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			x=event.getX();
			// The scroll follows the finger. Dragging left lowers x, which raises the scroll
			// offset.
			scrollTo(startposition+(int)(startx-x),0);
			break;
		}
		// Handle all events here because the scrolling is managed by this view
		return true;
	}
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(ViewExtra.logstring,"Gallery layout changed");
		super.onLayout(changed, l, t, r, b);
		// Move the scroller to the center image
		scrollTo(viewwidth,0);
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// While idle, any scroll not caused by touch is pulled back to the centre slot.
		if (scrolling==0) {
			// Make sure not to slide to another view's portion
			scrollTo(viewwidth,0);
		} else {
			// State can only be 1 or 2
				if (scrolling==2 && l%viewwidth==0) {
				Log.d(ViewExtra.logstring,"Ended scroll at "+l);
				// Advance to the next or previous image
				// Finished scrolling and is not what we started from
				scrolling=0;
				if (l==viewwidth) {
				    // Scrolled to same image
				    
				} else if (l==0) {
					// Left slot reached: step back one image, so the old left image becomes the
					// centre.
					setImages(1);
				} else {
					setImages(-1);
				}
			}
		super.onScrollChanged(l, t, oldl, oldt);
		}
	}
	public void setImages(int direction) {
		// Loop image offset
		imageoffset=(imageoffset+imagecount-direction)%imagecount;
		Log.d(ViewExtra.logstring,"Offset now "+imageoffset);
		for (int i=0;i<3;i++) {
			int index=(imageoffset+i)%imagecount;
		    int size=GraphicsHelper.getLargestImageSizeParameter(getContext(),
                                                                          images[index])/2;
            imageviews[i].setImageBitmap(GraphicsHelper.decodeUriWithID(getResources(),
                                                                        images[index],
                                                                        size));

		}
		// Set the listener too
		if (listener!=null)
			 listener.onSwitchedImage((imageoffset+1)%imagecount,listenerid);
		// Reset the scroll position
		scrollTo(viewwidth,0);
	}

	@Override
	public void resize(int x,int y,int w,int h){
		super.resize(x,y,w,h);
	}
    /*
     * Used to manually clear the bitmaps held by the three image views.
     */
    public void recycleGalleryViewImageViews(){

        // The bitmaps cannot be drawn after recycling, so the gallery must get new images before
        // it is shown again.
        for (int i = 0; i < 3; ++i)
            recycleImagesFromView(imageviews[i]);
    }
    /*
     * Recycles the bitmaps of an image view and of all image views inside a view group
     */
       public static void recycleImagesFromView(View view) {
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.getBitmap().recycle();
                }
            }

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    recycleImagesFromView(((ViewGroup) view).getChildAt(i));
                }
            }
        }
}
