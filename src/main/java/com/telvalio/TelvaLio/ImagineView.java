/*
 * Shows a live back-camera preview, or a photo picked from the gallery, as a backdrop on which the
 * user places, drags, pinch-resizes and removes speaker images, then saves or emails the composed
 * picture. A row of buttons along the bottom drives it: adding opens a popup list whose choice
 * creates one or two image views, removing enters a mode where tapping a speaker asks for
 * confirmation, the camera button takes a picture or returns to live preview, and the action
 * button snapshots the screen over a loaded photo. Placed speakers live in two parallel lists, the
 * views field and the application's imagineentries, and each view's id is its list position plus
 * 100, which onTouch and the remove handler depend on. The members of a pair are stored as
 * adjacent entries, index 0 then index 1. The single static camera is opened by getCamera and
 * released by pauseCamera or surfaceDestroyed, and resumeCamera reopens it.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norledex.graphics.BorderImageView;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderListView;
import com.norledex.graphics.ViewExtra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagineView extends BorderLayout implements SurfaceHolder.Callback, Camera.PictureCallback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener, PopupAdapter.OnSelectedPopupItemListener {
    private ImagineActivity activity;
    private SurfaceView preview;
    private SurfaceHolder holder;
    /**
     * Static, so it is shared by every instance; getCamera, pauseCamera and surfaceDestroyed
     * release it and set it to null.
     */
    static Camera camera;
    /**
     * Placed speaker views, kept index for index with app.imagineentries; a view's id is its index
     * plus 100.
     */
    private ArrayList<BorderImageView> views;
    /**
     * Button ids double as indexes into buttons and images, and stay below 100 so onTouch leaves
     * them alone.
     */
    public static final int BUTTON_ADDSPEAKER = 0;
    public static final int BUTTON_REMOVESPEAKER = 1;
    public static final int BUTTON_CAMERA = 2;
    public static final int BUTTON_FOLDER = 3;
    public static final int BUTTON_ACTION = 4;
    private BorderImageView[] buttons;
    /**
     * 4 while the live preview is the backdrop and the action button is hidden, 5 once a gallery
     * photo is shown.
     */
    private int buttoncount;
    private static int[] images = { R.drawable.speaker_icon_plus2_white, R.drawable.speaker_icon_minus2_white, R.drawable.ic_menu_camera_white, R.drawable.ic_menu_gallery_white, R.drawable.iosaction_white };
	private BorderLayout layout;
	private BorderListView listview;
	private PopupAdapter adapter;
	private PopupWindow popup;
	private int popupheight;
	private int cameraid;
	private Bitmap bitmap;
	private int width,height;
	/**
	 * Set on the first two-finger move and cleared on up events or a one-finger move; while set,
	 * moves rescale instead of drag.
	 */
	private boolean resizing;
	/**
	 * removing means remove mode is on; removeid is the index of the speaker awaiting
	 * confirmation, or -1 when none is.
	 */
	private boolean removing;
	private int removeid;
	/**
	 * Raw screen coordinates where a drag or pinch began; imagex and imagey hold the view's
	 * margins at touch down.
	 */
	private float startx,starty;
	private int imagex;
	private int imagey;
	private float startdistance;
	private int startwidth;
	private int startheight;
	/**
	 * Indexed by a speaker's position within its pair, 0 or 1, holding each member's center when a
	 * pinch starts.
	 */
	private int[] startcenterx;
	private int[] startcentery;
	private TelvaLioApplication app;

	/**
	 * The row is chosen by popup position; it holds one image for a single speaker or two for a
	 * pair, and its length decides how many views are placed.
	 */
	private static int[][] speakerimages = { 
		{ R.drawable.alex_left,R.drawable.alex_right },
		{ R.drawable.alexx_left,R.drawable.alexx_right }, 
			
		{ R.drawable.polaris_left },
		{ R.drawable.polariscs_left },
		 
		{ R.drawable.alexia_left,R.drawable.alexia_right }, 
		{ R.drawable.sasha2_left,R.drawable.sasha2_right }, 
		{ R.drawable.yvette_left,R.drawable.yvette_right }, 
		 
		{ R.drawable.mezzo_left },
		{ R.drawable.mezzocs_left }, 
		 
		{ R.drawable.sabrina_left,R.drawable.sabrina_right },
		{ R.drawable.duette2_left,R.drawable.duette2_right },
		{ R.drawable.alida_left,R.drawable.alida_right },
		 
		{ R.drawable.center_left },
		{ R.drawable.center_left }, 
		{ R.drawable.watchdog_left },
		{ R.drawable.thor_left },
	};
	
	/**
	 * Popup labels, in the same order as the rows of speakerimages, so one choice index serves
	 * both arrays.
	 */
	private static final String[] speakernames = {
		"Alexandria XLF","Alexx",
		"Polaris","Polaris Convergent Synergy",
		"Alexia","Sasha W/P 2","Yvette",
		"Mezzo","Mezzo Convergent Synergy",
		"Sabrina","Duette 2","Alida",
		"Center 3","Center 3 Convergent Synergy", "WATCH Dog (Passive)",
		"Thor's Hammer"
	};

	public ImagineView(Activity act,int w,int h,int ww,int hh) {
      super(act,w,h,ww,hh);
      Log.d("TelvaLio","Imagine view at "+w+","+h+" "+ww+"x"+hh);
      width=ww;
      height=hh;
      activity=(ImagineActivity)act;
      views=new ArrayList<BorderImageView>();
      app=(TelvaLioApplication)activity.getApplication();
      ViewExtra.logstring="TelvaLio";

      // The camera is opened first because the preview surface is built only when a camera exists;
      // without one the view is plain black and preview and holder stay null.
      getCamera();
      if(camera != null) {
         preview = new SurfaceView(act);
         preview.setId(-1);
         preview.setOnTouchListener(this);
    	 addView(preview,0,0,extra.params.width,extra.params.height);

         holder = preview.getHolder();
         holder.addCallback(this);
         // The push-buffers type is ignored on newer platforms but needed on old ones for a camera
         // preview surface.
         holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
      else {
    	  setBackgroundColor(Settings.COLOR_BLACK); 
      }

      buttons=new BorderImageView[5];
      // Button i gets image i and id i, matching the BUTTON_ constants; onTouch returns false for
      // these ids, so taps reach onClick.
      for(int i=0;i<5;i++) {
         buttons[i]=new BorderImageView(act,0,0,0,0);
         buttons[i].setBackgroundColor(Settings.COLOR_DARKGRAY);
         buttons[i].setImageResource(images[i]);
         buttons[i].setId(i);
         buttons[i].setOnClickListener(this);
         buttons[i].setOnTouchListener(this);
         addView(buttons[i],buttons[i].extra);
      }
      // Starts in live camera mode with four buttons; their real positions come from
      // updateButtons.
      setButtons(4);
      
      // 40 pixels per entry plus 4 for the border; with the 16 names that is 644 pixels tall, at
      // half the view's width.
      popupheight=speakernames.length*40+4;
      layout=new BorderLayout(act,0,0,ww/2,popupheight);
      layout.setBackgroundColor(Settings.COLOR_WHITE);
      layout.extra.borderWidth=2;
      layout.extra.borderColor=Settings.COLOR_GRAY;
      layout.setWillNotDraw(false);
      adapter=new PopupAdapter(act,this,ww/2,50);
      adapter.choices=speakernames;
      listview=new BorderListView(act,extra.borderWidth,0,ww/2,popupheight-extra.borderWidth*2);
      listview.setDivider(new ColorDrawable(Settings.COLOR_BLACK));
      listview.setDividerHeight(2);
      listview.setCacheColorHint(Settings.COLOR_WHITE);
      listview.setAdapter(adapter);
      listview.setOnItemClickListener(adapter);
      layout.addView(listview,listview.extra);
      // The popup is focusable, and the empty background drawable together with outside
      // touchability lets a touch outside it close it.
      popup=new PopupWindow(layout,ww/2,popupheight,true);
      popup.setTouchable(true);
      popup.setBackgroundDrawable(new BitmapDrawable());
      popup.setOutsideTouchable(true);
      popup.setTouchInterceptor(this);
      
      buttoncount=4;
      resizing=false;
      removing=false;
      removeid=-1;
      
      startcenterx=new int[2];
      startcentery=new int[2];
      
      // Rebuilds speakers kept in the application, giving entry i the id i+100 so ids line up with
      // imagineentries.
      if(app.imagineentries != null) {
    	  if(app.imagineentries.size() > 0) {
    		  for(int i=0;i<app.imagineentries.size();i++) {
    		      ImagineEntry entry=app.imagineentries.get(i);
    		      BorderImageView imageview=new BorderImageView(act,entry.x,entry.y,entry.width,entry.height);
    		      imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		      imageview.setImageResource(speakerimages[entry.type][entry.index]);
    		      imageview.setId(i+100);
    		      imageview.setOnTouchListener(this);
    		      views.add(imageview);
    	    	  addView(imageview,imageview.extra);
    	      }
    	  }
      }
	}
	
	/*
	Capture the current view into the bitmap
	*/

    public void getSnapshot() {
    	// Captures the whole layout as drawn, backdrop, speakers and visible buttons alike; the
    	// bitmap is made from the drawing cache before the cache is turned off.
    	setDrawingCacheEnabled(true);
    	buildDrawingCache(true);
    	bitmap=Bitmap.createBitmap(getDrawingCache());
    	setDrawingCacheEnabled(false);
    }
    
    /*
    Save photo in photo gallery
    */
    
    public void savePhoto() {
         // Inserts whatever bitmap holds, which is set by getSnapshot or onPictureTaken.
         MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap,null,null);
    }
    
    /*
    Pick a photo from the gallery
    */

    public void loadPhoto() {
    	// RESULT_LOADED_IMAGE tags the pick result so the activity can tell it apart from the
    	// email result.
    	Intent intent=new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        
        // Start the Intent      
    	activity.startActivityForResult(intent,ImagineActivity.RESULT_LOADED_IMAGE); 
    }
	
	public void loadedPhoto(int code,Intent data) {  
        Log.d("TelvaLio","Loaded photo result code "+code);

        // Cancelled picks and a missing intent are ignored; any exception while reading or
        // applying the image is logged and nothing further changes.
        if(code == Activity.RESULT_OK && data != null ) {  
        	Uri image=data.getData();  
        	Log.d("TelvaLio","Load image from "+image.toString());

            try {  
                InputStream in=activity.getContentResolver().openInputStream(image);
                Bitmap background=BitmapFactory.decodeStream(in);  
                in.close();
                BitmapDrawable drawable=new BitmapDrawable(background);
                setBackgroundDrawable(drawable);
            	// The photo replaces the live preview, and the fifth button appears so the
            	// composition can be saved.
            	if(preview != null) preview.setVisibility(View.GONE);
                Log.d("TelvaLio","Loaded image "+image.toString());
                setButtons(5);
            } catch(Exception e) {
            	Log.d("TelvaLio","Couldn't load image "+e.getMessage());
            }
        }  
	}
	
	public void emailedPhoto(int requestCode,Intent data) {
        Log.d("TelvaLio","Emailed photo with code "+requestCode);
	}

	@Override
	public void onSelectedPopupItem(PopupAdapter adapter, int code) {
        Log.d("TelvaLio","Selected item "+code);
        
		popup.dismiss();

		// A placed speaker is a sixth of the width by a third of the height, its top at a fifth of
		// the height. For 1080x1920 that is 180x640 at y 384; a pair puts index 1 at x 0 and index
		// 0 at x 900, while a single goes to x 450.
		int speakerwidth=width/6;
		int speakerheight=height/3;
		int num=speakerimages[code].length;
		

	    for(int i=0;i<num;i++) {
	    	// The entry is built from the choice, the pair size and the position in the pair, the
	    	// values onTouch and the remove handler read back.
	    	ImagineEntry entry=new ImagineEntry(code,num,i);
	    	BorderImageView view;
	      
		    view=new BorderImageView(activity,0,0,0,0);
		    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    view.setImageResource(speakerimages[code][i]);
		    // The id is taken before the view is added, so it equals the index the view gets in
		    // views.
		    view.setId(views.size()+100);
   		    view.setOnTouchListener(this);
	        Log.d("TelvaLio","Add "+i+" of "+num+"speakers, id "+(views.size()+100));
		    if(num == 2) {
		    	if(i ==1) {
		    	    view.resize(0,height/5,speakerwidth,speakerheight);
		    	    entry.setPosition(0,height/5,speakerwidth,speakerheight);
		    	}
		    	else {
		    	    view.resize(width-speakerwidth,height/5,speakerwidth,speakerheight);
		    	    entry.setPosition(width-speakerwidth,height/5,speakerwidth,speakerheight);
		    	}
		    }
		    else {
		    	view.resize((width-speakerwidth)/2,height/5,speakerwidth,speakerheight);
		   	    entry.setPosition((width-speakerwidth)/2,height/5,speakerwidth,speakerheight);
		    }
		    
	    	// Entry and view are appended together, keeping the two lists parallel and pair
	    	// members adjacent.
	    	app.imagineentries.add(entry);
		    views.add(view);
		    addView(view,view.extra);
	    }
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
        Log.d("TelvaLio","Click in view "+id);
		
		if(id == BUTTON_ADDSPEAKER) {
			popup.showAsDropDown(view, 0, 0);
			
		}
		else if(id == BUTTON_REMOVESPEAKER) {
			// The remove button toggles: pressing it again leaves remove mode and clears the tint.
			if(removing) {
				highlightSpeakers(false);
				removing=false;
			}
			else {
				
				// With nothing placed, a notice is shown instead of entering a mode with nothing
				// to tap.
				if(app.imagineentries.size() == 0) {
				    AlertDialog alert=new AlertDialog.Builder(activity).create();
				    alert.setTitle("Nothing to remove");
				    alert.setMessage("No speakers placed yet");
				    alert.setButton(DialogInterface.BUTTON_POSITIVE,"Continue",(DialogInterface.OnClickListener) null);
				    alert.show();
				}
				else {
			        highlightSpeakers(true);
				    removing=true;
				}
			}
		}
		else if(id == BUTTON_CAMERA) {
			// In live mode the picture is taken with only the JPEG callback, so onPictureTaken
			// gets compressed data; with a photo backdrop the camera is reopened and live preview
			// returns.
			if(buttoncount == 4) {
	            if(camera != null) camera.takePicture(null,null,null,this);
			}
			else if(camera != null) {
			    getCamera();
    	        preview.setVisibility(View.VISIBLE);
    	        setButtons(4);
			}
		}
		else if(id == BUTTON_FOLDER) {
			loadPhoto();
		}
		else if(id == BUTTON_ACTION) {
			// The action button, visible only over a loaded photo, saves the screen as it stands.
			getSnapshot();
			saveOrSendImage();
		}
	}
	
	public void saveOrSendImage() {
	    // The buttons go to onClick(DialogInterface,int), which takes its save-or-send branch
	    // because removing is false; no dismiss listener is set here, so onDismiss does not run.
	    AlertDialog alert=new AlertDialog.Builder(activity).create();
	    alert.setTitle("Image");
	    alert.setButton(DialogInterface.BUTTON_POSITIVE,"Email",this);
	    alert.setButton(DialogInterface.BUTTON_NEUTRAL,"Save to Photo Library",this);
	    alert.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",this);
	    alert.show();
	}
	
	public boolean onTouch(View view,MotionEvent event) {
		BorderImageView imageview;
		boolean ok=false;
		// Only ids of 100 or more are speakers; for anything else ok stays false, so the event
		// goes on to normal handling such as button clicks.
		int viewid=view.getId();
		// Raw screen coordinates are used because the dragged view moves under the finger, which
		// would shift view-relative coordinates.
		float x=event.getRawX();
		float y=event.getRawY();
		ImagineEntry entry;
		int action;
		int pointercount;
				
		action=event.getAction();
		pointercount=event.getPointerCount();
		if(viewid >= 100) {
			viewid=viewid-100;
			imageview=(BorderImageView)view;

			// In remove mode the first tap stores the index and asks for confirmation; later taps
			// are swallowed until onDismiss resets removeid.
			if(removing) {
				if(removeid != -1) {
					ok=true;
				}
				else {
				    removeid=viewid;
				    entry=app.imagineentries.get(removeid);
    	
			        AlertDialog alert=new AlertDialog.Builder(activity).create();
			        alert.setTitle("Remove "+speakernames[entry.type]+"?");
			        alert.setMessage("Are you sure?");
			        alert.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",this);
			        alert.setButton(DialogInterface.BUTTON_NEGATIVE,"No",this);
			        alert.setOnDismissListener(this);
			        alert.show();
				    ok=true;
				}
			    
			} else if(action == MotionEvent.ACTION_DOWN) {
				// Drag start: finger position plus the view's current margins, the base for every
				// later one-finger move.
				startx=x;
				starty=y;
				imagex=imageview.extra.params.leftMargin;
				imagey=imageview.extra.params.topMargin;
				ok=true;
			
			}
			else if(action == MotionEvent.ACTION_UP) {
				Log.d("TelvaLio","End drag at of "+viewid+" at "+x+","+y);
				if(resizing) resizing=false;
				ok=true;
			}
			else if(action == MotionEvent.ACTION_POINTER_UP) {
				Log.d("TelvaLio","Pointer up at "+x+","+y);
				if(resizing) resizing=false;
				ok=true;
			}
			else if(action == MotionEvent.ACTION_MOVE) {
				if(pointercount > 1) {
					float deltax=event.getX(0)-event.getX(1);
					float deltay=event.getY(0)-event.getY(1);
					float distance;
					float ratio;
					int index;
					
					if(resizing == false) {
						// The first two-finger move records the baseline finger distance, the
						// touched view's size and both pair members' centers.
						startdistance=(float)Math.sqrt((deltax*deltax+deltay*deltay));
						startx=x;
						starty=y;
						startwidth=imageview.extra.params.width;
						startheight=imageview.extra.params.height;
						entry=app.imagineentries.get(viewid);
						index=entry.index;
						startcenterx[index]=imageview.getCenterX();
						startcentery[index]=imageview.getCenterY();
						if(entry.count > 1) {
							// Pair members sit next to each other, so the partner of index 0 is at
							// viewid+1 and of index 1 at viewid-1.
							if(index == 0) imageview=views.get(viewid+1);
							else imageview=views.get(viewid-1);
							index=(index+1)%2;
							startcenterx[index]=imageview.getCenterX();
							startcentery[index]=imageview.getCenterY();
						}
						resizing=true;
						ok=true;
					}
					else {
						distance=(float)Math.sqrt((deltax*deltax+deltay*deltay));
						// Scale by finger distance: from 100 to 150 gives a ratio of 1.5, so a
						// 120x300 start becomes 180x450, recentred on its starting center; the
						// partner gets the same size, derived from the touched view's start size.
						ratio=distance/startdistance;
	        	        entry=app.imagineentries.get(viewid);
	        	        index=entry.index;
	        	        imageview.setSize((int)(startwidth*ratio),(int)(startheight*ratio));
	        	        imageview.setCenter(startcenterx[index],startcentery[index]);
	        	        if(entry.count > 1) {
	        	        	if(index == 0) imageview=views.get(viewid+1);
	        	        	else imageview=views.get(viewid-1);
	        	        	index=(index+1)%2;
	        	        	imageview.setSize((int)(startwidth*ratio),(int)(startheight*ratio));
	        	            imageview.setCenter(startcenterx[index],startcentery[index]);
	        	        }
					}
				}
				else {
					// A move with one finger ends a pinch and falls through to dragging.
					resizing=false;
				}

				if(resizing == false) {
					int deltax=(int)(x-startx);
					int deltay=(int)(y-starty);
										
		            // Offset by how far the finger moved: down at (300,400) with the view at
		            // (50,80), then a move to (320,390), places it at (70,70).
		            imageview.setPosition(imagex+deltax,imagey+deltay);
				}
	
			    ok=true;
			}
			else {
				// Other actions on a speaker are consumed.
				ok=true;
			}
	}
		
		return ok;
	}
	
    public void updateCameraRotation() {
        int degrees=0;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // Display rotation is mapped to degrees; ROTATION_0 keeps the default of 0.
        if(rotation == Surface.ROTATION_90) degrees = 90;
        else if(rotation == Surface.ROTATION_180) degrees = 180;
        else if(rotation == Surface.ROTATION_270) degrees = 270;        

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraid,info);
        Log.d("TelvaLio","Rotation: "+rotation+", degrees "+degrees+", info.orientation "+info.orientation);
        // Adding 360 keeps the result non-negative: a sensor orientation of 90 gives 90 at
        // rotation 0, 0 at 90 degrees and 180 at 270 degrees.
        int result = (info.orientation-degrees+360)%360;

        // The preview is stopped around the orientation change and started again afterwards.
        camera.stopPreview();
        camera.setDisplayOrientation(result);
        camera.startPreview();
    }

    public void getCamera() {
        // An open camera is released before it is opened again.
        if(camera != null) camera.release();
        camera=null;      
        
        Camera.CameraInfo info=new Camera.CameraInfo();
        // The loop stops at the first back-facing camera; if there is none, camera stays null.
        for(int i=0;i<Camera.getNumberOfCameras();i++) {
          Camera.getCameraInfo(i,info);
          if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraid=i;
            try {
              camera=Camera.open(cameraid);
            }
            catch(Exception e) {
              Log.d("TelvaLio","Error opening front camera");
              camera=null;
              // When opening fails, camera stays null and no other camera is tried.
              return;
            }

            Camera.Parameters params=camera.getParameters();
            if(params.getPictureFormat() != ImageFormat.JPEG) params.setPictureFormat(ImageFormat.JPEG);
            List<Camera.Size> sizes=params.getSupportedPictureSizes();
            // The picture size is chosen to suit the view's current width and height.
            Camera.Size optimal=getOptimalPreviewSize(sizes,width,height);
            params.setPictureSize(optimal.width,optimal.height);
            // A rotation of 0 leaves the JPEG unrotated; onPictureTaken rotates it in portrait
            // instead.
            params.setRotation(0);

            camera.setParameters(params);
            
            updateCameraRotation();
            // The first back camera is the one used.
            break;
          }
        }
    }

    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,int width,int height) {
    	final double ASPECT_TOLERANCE=0.1;
    	// The target is height over width while candidates use width over height, so a tall view
    	// matches wide picture sizes. For a 800x1280 view the target is 1.6, and both 1280x800 and
    	// 1920x1200 qualify; 1200 is closer to 1280 than 800 is, so 1920x1200 wins.
    	double targetratio=(double)height/width;
    	Camera.Size optimal=null;
    	double mindifference;
    	double ratio;
    	int targetheight=height;

    	if(sizes == null) return(null);
   
    	mindifference=Double.MAX_VALUE;
	
	    for(Camera.Size size:sizes) {
	    	ratio=(double)size.width/size.height;
	    	if(Math.abs(ratio-targetratio) > ASPECT_TOLERANCE) continue;
	    	if(Math.abs(size.height-targetheight) < mindifference) {
	    		optimal=size;
	    		mindifference=Math.abs(size.height-targetheight);
	    	}
	    }
	    // With no size inside the tolerance, the closest height is taken regardless of shape; the
	    // result is null only for a null or empty list.
	    if(optimal == null) {
		    mindifference=Double.MAX_VALUE;
		    for(Camera.Size size:sizes) {
		    	if(Math.abs(size.height-targetheight) < mindifference) {
		    		optimal=size;
		    		mindifference=Math.abs(size.height-targetheight);
		    	}
		    }
	    }

	    return(optimal);
	}
    
    @Override
    public void onPictureTaken(byte[] data,Camera cam) {
    	// The data is the JPEG bytes requested in onClick.
    	Bitmap photo=BitmapFactory.decodeByteArray(data,0,data.length);
        Log.d("TelvaLio","Took picture of "+photo.getWidth()+","+photo.getHeight()+", orientation "+activity.orientation);
        
        Matrix matrix=new Matrix();
        // In portrait the image is turned 90 degrees, since getCamera set the JPEG rotation to 0.
        if(activity.orientation == Configuration.ORIENTATION_PORTRAIT) matrix.postRotate(90);
        else matrix.postRotate(0);
        Bitmap rotated=Bitmap.createBitmap(photo,0,0,photo.getWidth(),photo.getHeight(),matrix,true);
        // Scaled to the view's size so speaker margins, measured in view pixels, land where they
        // appeared on screen.
        bitmap=Bitmap.createScaledBitmap(rotated,width,height,false);
        // The intermediate bitmaps are recycled; only the composed bitmap is kept.
        photo.recycle();
        rotated.recycle();
        
        Canvas canvas=new Canvas(bitmap);
        Log.d("TelvaLio","Canvas is "+canvas.getWidth()+"x"+canvas.getHeight());
        
        // Each speaker draws at its own origin, so the canvas is moved to the view's margins first
        // and restored afterwards.
        for(int i=0;i<views.size();i++) {
        	BorderImageView view=views.get(i);
        	canvas.save();
        	canvas.translate(view.extra.params.leftMargin,view.extra.params.topMargin);
        	view.draw(canvas);
        	canvas.restore();
        }

        saveOrSendImage();
    }
    
	
	
    public void pauseCamera() {
        Log.d("TelvaLio","Pausing camera");
        // Any exception from stopping or releasing is logged, and camera is set to null
        // regardless, so resumeCamera opens a fresh one.
        try {
          camera.stopPreview();
          camera.release();
        } catch(Exception e) {
          Log.d("TelvaLio","Got camera pause error "+e.getMessage());
        }
        Log.d("TelvaLio","Paused camera");
        camera = null;
    }
    
    public void resumeCamera() {
      Log.d("TelvaLio","Resuming camera"); 
      if(camera == null) {
    	  Log.d("TelvaLio","Resuming camera is NULL");
          getCamera();
          if(holder == null && preview != null) {
        	  Log.d("TelvaLio","Resuming holder is NULL");
              // The holder is created here only if the constructor skipped it. With no camera
              // when the view was built there is no preview either, and so no holder to make.
              holder = preview.getHolder();
              holder.addCallback(this);
              holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
          }
          else {
        	  Log.d("TelvaLio","Resuming holder is not NULL");
          }
      }
      else {
    	  Log.d("TelvaLio","Resuming camera is not NULL");
      }
      // Preview starts only when a camera was already open or getCamera managed to open one.
      if(camera != null) {
          camera.startPreview();
      }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      Log.d("TelvaLio","Created surface");
      try {
        // Binding the surface is what makes startPreview show anything; with no camera open this
        // is skipped.
        if(camera != null) 
          camera.setPreviewDisplay(holder);
      } catch(Exception e) {
        Log.d("TelvaLio","Got camera set preview error "+e.getMessage());
      }

    }
    
    public void highlightSpeakers(boolean on) {
		for(int i=0;i<views.size();i++) {
			BorderImageView view=views.get(i);
			// A multiply tint marks speakers as removable; a null filter clears it.
			if(on) {
			    view.setColorFilter(Settings.COLOR_SELECT,PorterDuff.Mode.MULTIPLY);
			}
			else {
			    view.setColorFilter(null);
			}
		}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,int format,int ww,int hh) {
      Log.d("TelvaLio","Surface changed: format "+format+" size "+ww+"x"+hh);

      try {
        // Preview starts once the surface has its size; any exception, including one with no
        // camera open, is logged.
        camera.startPreview();
      } catch(Exception e) {
        Log.d("TelvaLio","Got camera start preview error "+e.getMessage());
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      Log.d("TelvaLio","Destroyed surface");
      // The camera is released when the surface goes away; resumeCamera can reopen it later.
      if(camera != null) {
        camera.release();
        camera = null;
      }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("TelvaLio","Dismiss remove dialog");

    	// Runs however the remove dialog closes, Yes, No or back, so each confirmation ends remove
    	// mode.
    	removing=false;
    	removeid=-1;
        highlightSpeakers(false);
    }

	@Override
	public void onClick(DialogInterface dialog,int button) {
		// removing tells the two dialogs apart, since both use this listener.
		if(removing) {
			Log.d("TelvaLio","Clicked on remove dialog button "+button);
			if(button == DialogInterface.BUTTON_POSITIVE) {
				ImagineEntry entry;
				
				entry=app.imagineentries.get(removeid);
				Log.d("TelvaLio","Remove speaker "+removeid+" of "+entry.count+" speakers");
				BorderImageView imageview=views.get(removeid);
				removeView(imageview);
				views.remove(removeid);
				// The first removal shifts later items down. Tapping index 0 of a pair at
				// positions 2 and 3 removes 2, and the partner moves to 2; tapping index 1 at 3
				// removes 3, then removeid drops to 2.
				app.imagineentries.remove(removeid);
				
				if(entry.count > 1) {
					if(entry.index == 1) removeid--;
					Log.d("TelvaLio","Remove speaker "+removeid);
					imageview=views.get(removeid);
					removeView(imageview);
					views.remove(removeid);
					app.imagineentries.remove(removeid);
				}
				
				// Ids are renumbered so each view's id is again its index plus 100, as onTouch
				// expects.
				for(int i=0;i<views.size();i++) {
					imageview=views.get(i);
					imageview.setId(i+100);
				}
			}
			// Dismissing fires onDismiss, which clears the mode and the tint.
			dialog.dismiss();
		}
		else {
			Log.d("TelvaLio","Clicked on save or send button "+button);
			if(button == DialogInterface.BUTTON_POSITIVE) {
				Log.d("TelvaLio","Email photo");
				try {
				    final Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				    intent.setType("image/png");
		            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Wilson Audio Imagined");
		            intent.putExtra(android.content.Intent.EXTRA_TEXT,"I just imagined what a pair of Wilson Audio Speakers will look like in my house.");
					
				    // The PNG is written to the app's external files directory and made
				    // world-readable, so the receiving app can open it through the file Uri.
				    File file = new File(activity.getExternalFilesDir(null),"Imagine.png");
		
				    FileOutputStream filestream = new FileOutputStream(file);
		
				    bitmap.compress(Bitmap.CompressFormat.PNG,100,filestream);
				    filestream.close();
				    file.setReadable(true,false);
				    Uri fileurl=Uri.fromFile(file);
				    intent.putExtra(android.content.Intent.EXTRA_STREAM,fileurl);
				    Log.d("TelvaLio","File URL is "+fileurl);
				    // RESULT_EMAIL_IMAGE tags the result of the send chooser.
				    activity.startActivityForResult(intent,ImagineActivity.RESULT_EMAIL_IMAGE);
				} catch(Exception e) {
					Log.d("TelvaLio","Got file error "+e.getMessage());
					return;
				}
			    Log.d("TelvaLio","Try and email image");
			}
			else if(button == DialogInterface.BUTTON_NEUTRAL) {
				Log.d("TelvaLio","Save to gallery");
				savePhoto();
			}
			dialog.dismiss();
			// Taking a picture stops the camera preview, so it is started again once the dialog
			// closes.
			if(camera != null) {
    	       try {
    		       camera.startPreview();
			    }
			    catch(Exception e) {
			    	Log.d("TelvaLio","Got camera restart preview error "+e.getMessage());
			    }
			}
		}
	}

	public void updateButtons() {	
		for(int i=0;i<buttoncount;i++) {
	        // Buttons share the width equally in a 70-pixel strip at the bottom: width 1080 gives
	        // four of 270 at x 0, 270, 540 and 810, or five of 216.
	        buttons[i].resize(width/buttoncount*i,height-70,width/buttoncount,70);
		}
	}
	
	public void setButtons(int num) {
		buttoncount=num;
		
		// Only the counts 4 and 5 are used; 4 hides the action button, and updateButtons then lays
		// out the first four.
		if(buttoncount == 4) {
			buttons[BUTTON_ACTION].setVisibility(View.GONE);
		}
		else {
		    buttons[BUTTON_ACTION].setVisibility(View.VISIBLE);
		}
		
		updateButtons();
	}
	
    @Override
    public void resize(int x,int y,int ww,int hh) { 	
  	  super.resize(x,y,ww,hh);
      
  	  Log.d("TelvaLio","Resize imagine at "+x+","+y+" "+ww+"x"+hh);

      width=ww;
      height=hh;

      // The preview keeps filling the view, the buttons follow the new size, and the camera
      // display orientation is worked out again for the current rotation.
      if(preview != null) resizeView(preview,0,0,extra.params.width,extra.params.height); 
      updateButtons();
      if(camera != null) updateCameraRotation();
    }
}
