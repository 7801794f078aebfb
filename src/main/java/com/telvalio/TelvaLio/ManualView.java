/*
 * Shows one row of the manual tables as a vertically scrolling grid of cover buttons, three to a
 * shelf, and opens or downloads the PDF behind a tapped cover. The row is fixed at construction,
 * and titles, urls and images are read in parallel with the same row and column, so each row of
 * the three must keep the same order and length. A tap opens a stored file at once, or stores the
 * column in selected and asks whether to download. The Yes answer starts the fetch, and
 * onLoadedPage then either deletes the failed file or opens the new one.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderScrollView;
import com.norledex.graphics.ViewExtra;
import com.norledex.net.GetHTTP;

import java.io.File;

public class ManualView extends BorderScrollView implements View.OnClickListener,DialogInterface.OnClickListener,
														GetHTTP.OnLoadedPageListener,View.OnTouchListener {
    /**
     * Display names, used here only in log messages; the length of the chosen row decides how many
     * buttons and shelves are built.
     */
    static String[][] titles={
            {
                "Alexandria XLF","Alexx","Polaris","Alexia","Sasha W/P 2","Yvette","Mezzo",
                    "Mezzo Convergent Synergy","Sabrina","Duette Series 2","Alida",
                    "WATCH Center Channel Series 3","WATCH Dog Subwoofer Series 2",
                    "Thor's Hammer","WATCH Controller"
                    }, {
            "Alexandria X-2 Series 1","Alexandria X-2 Series 2","Cub Series 1",
                "Cub Series 2","Duette Series 1","Grand Slam Series 1-2",
                "Grand Slam Series 3","Maxx Series 1","Maxx Series 2","MAXX3",
                "Puppy Series 1-2","Sophia Series 1","Sophia Series 2",
                "Sophia Series 3","Wamm Series 1-7a","Watch Center Series 1",
                "Watch Center Series 2","Watch Sub series 1","Watch Wall Series 1",
                "WATCH Wall Mount Series 2","Watt Puppy Series 5",
                "Watt Puppy Series 6","Watt Puppy Series 7","Watt Puppy Series 8",
                "Watt Series 1-3","Whow Series 1-3","Witt Series 1-2",
                "Sasha W/P 1"
            }
	};
	/**
	 * File names without the .pdf extension; each is both the remote name and the name of the
	 * local copy in the app's private files directory.
	 */
	static String[][] urls={
			{
			"manual_xlf","manual-alexx","manual_pola1","manual_alexia",
		    "manual-sasha-series-2",
		    "manual-yvette","manual-mezzo","manual-mezzo-convergent-synergy",
			"manual-sabrina","manual-duette-s2","manual-alida",
			"manual_watch-center3","manual_watc2","manual_thor1",
			"manual_watch-controller"
			}, {
			"manual_alex1","manual_alex2","manual_cub1","manual_cub2","manual_duet1",
	    "manual_x1gr1","manual_x1gr3","manual_maxx1","manual_maxx2","manual_maxx3",
	    "manual_pupp1","manual_soph1","manual_soph2","manual_soph3","manual_wamm1",
	    "manual_cent1","manual_cent2","manual_watc1","manual_wall1","manual_wall2",
	    "manual_wp5","manual_wp6","manual_wp7","manual_wp8",
	    "manual_watt1","manual_whow1","manual_witt1",
	    "manual_sash1"
			}

	};

	/**
	 * Cover drawables for the buttons, matched by position to titles and urls.
	 */
	static int[][] images={
		{R.drawable.manualxlf,R.drawable.manual_alexx,R.drawable.manualpola1,R.drawable.manual_alexia2,
		 R.drawable.manual_sasha_series_2,R.drawable.manual_yvette,R.drawable.manualmezzo,
         R.drawable.manual_mezzo_convergent_synergy,R.drawable.manualsabrina,R.drawable.manual_duette_s2,
         R.drawable.manual_alida,
         R.drawable.manualwatchcenter3,R.drawable.manualwatc2,R.drawable.manualthor1,
		 R.drawable.manualwatchcontroller
		},
		{
		R.drawable.manualalex1,R.drawable.manualalex2,R.drawable.manualcub1,R.drawable.manualcub2,
		R.drawable.manual_duette_s1,R.drawable.manualx1gr1,R.drawable.manualx1gr3,R.drawable.manualmaxx1,
		R.drawable.manualmaxx2,R.drawable.manualmaxx3,R.drawable.manualpupp1,R.drawable.manualsoph1,
		R.drawable.manualsoph2,R.drawable.manualsoph3,R.drawable.manualwamm1,R.drawable.manualcent1,
		R.drawable.manualcent2,R.drawable.manualwatc1,R.drawable.manualwall1,R.drawable.manualwall2,
		R.drawable.manualwp5,R.drawable.manualwp6,R.drawable.manualwp7,R.drawable.manualwp8,
		R.drawable.manualwatt1,R.drawable.manualwhow1,R.drawable.manualwitt1,
		R.drawable.manualsash1
		}
	};

	/**
	 * Where the manuals are served; the three of the manuals/ folder are under it too.
	 */
	public static String manualsaddress="https://www.manuals.example/pdf/";

	private Activity activity;
	private TelvaLioApplication app;
	private BorderLayout layout;
	private BorderLayout shelves[];
	private BorderButton buttons[];
	/**
	 * Row of the tables chosen at construction; every handler indexes the tables with it.
	 */
	private int type;
	public ManualView(Activity c, int x, int y, int w, int h,int index) {
		super(c, x, y, w, h);
		Log.d("TelvaLio","Manual view at "+x+","+y+" "+w+"x"+h+", index "+index);
		ViewExtra.logstring="TelvaLio";
		type=index;
		activity=c;
		app = (TelvaLioApplication)c.getApplication();
		int n=titles[index].length;
		// 0.25 because there's four rows on the screen
		int lh=(int)(h*0.25);
		// (n+2)/3 rounds up to whole shelves: 15 manuals give 5 shelves and 28 give 10, so the
		// layout is that many quarter-screen rows tall and scrolls past the first four.
		layout=new BorderLayout(c, 0,0,w,lh*((n+2)/3));
        layout.setBackgroundColor(Settings.COLOR_BLACK);
		shelves=new BorderLayout[(n+2)/3];
		buttons=new BorderButton[n];
		// Buttons are w/5 wide and start at w/10, 4w/10 and 7w/10 on each shelf; with w=1000 that
		// is 100, 400 and 700, leaving 100-pixel gaps at both edges and between covers.
		int bx=w/10;
		// bh only sets the top margin: each button sits 0.15 of a fifth of the height below its
		// shelf's top, e.g. 15 pixels when h=500.
		int bh=h/5;
		for (int i=0;i<n;i++) {
			// A shelf is made at each third manual before that manual's button is added, so
			// shelves[i/3] exists whenever a button is placed.
			if (i%3==0){
				shelves[i/3]=new BorderLayout(c,0,(i/3)*lh,w,lh);
				shelves[i/3].setBackgroundResource(R.drawable.shelf);
				layout.addView(shelves[i/3],shelves[i/3].extra);
			}
			buttons[i]=new BorderButton(c,bx,(int)(bh*0.15),w/5,h/5);
			buttons[i].setBackgroundResource(images[index][i]);
			// The id is the button's column in the tables; the click handler reads it back to find
			// the file.
			buttons[i].setId(i);
			buttons[i].setOnClickListener(this);
			buttons[i].setOnTouchListener(this);
			shelves[i/3].addView(buttons[i],buttons[i].extra);
			// After each third button the x position goes back to the left margin for the next
			// shelf.
			if ((i+1)%3==0){
				bx=w/10;
			} else {
				bx+=3*w/10;
			}
		}
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		addView(layout, layout.extra);
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("TelvaLio","Dialog click in "+which);
        if (which==DialogInterface.BUTTON_POSITIVE){
            // selected was stored by the cover tap that opened this dialog; the No answer does
            // nothing, since only BUTTON_POSITIVE acts.
            String file=urls[type][selected];
            StringBuilder url=new StringBuilder(manualsaddress);
            // The match ignores case; for these names the builder is replaced by one already
            // ending in manuals/, so manual-mezzo becomes the base address, then
            // manuals/manual-mezzo.pdf.
            if (file.equalsIgnoreCase("manual-alexx") ||
            	file.equalsIgnoreCase("manual-mezzo") ||
            	file.equalsIgnoreCase("manual-yvette")) {
            	url=new StringBuilder(manualsaddress+"manuals/");
            }
            url.append(file);
            url.append(".pdf");
            // The download goes to the same path that onClick(View) checks, so after success the
            // next tap on this cover opens it without asking.
            File saved = app.getFileStreamPath(file+".pdf");
            // GetHTTP reports back through onLoadedPage on this view, which closes the progress
            // dialog shown below.
            GetHTTP http=new GetHTTP(this,saved.getPath());
            http.logstring="TelvaLio";
            http.execute(url.toString());
            downloadalert=new ProgressDialog(activity);
    		downloadalert.setMessage("Downloading the manual, please wait...");
            downloadalert.show();
        }
    }
	@Override
	public void onClick(View v) {
		int i=v.getId();
		Log.d("TelvaLio","Click in "+i+", title "+titles[type][i]);
		// Check if the file exists
        File file = app.getFileStreamPath(urls[type][i]+".pdf");
        // Existence alone decides: any file at this path is opened, whatever its size or content.
        if (file.exists()){
        	Log.d("TelvaLio","File "+file.getPath()+" exists");
        	viewManual(i);
        } else {
        	Log.d("TelvaLio","File "+file.getPath()+" doesn't exist");
        	// Kept for the dialog answer and the download callback, which have no button to read
        	// the id from.
        	selected=i;

            AlertDialog alert= new AlertDialog.Builder(activity).create();
            alert.setMessage("Would you like to download this manual?");
            // Both answers go to onClick(DialogInterface); No needs no work there.
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",this);
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No",this);
            alert.show();
        }
	}
	public void viewManual(int index) {
		Log.d("TelvaLio","View manual "+index+", title "+titles[type][index]);
		File file = app.getFileStreamPath(urls[type][index]+".pdf");
	    // The viewer runs as another app, so it gets a content Uri that it is allowed to read.
		Uri path = FileProvider.getUriForFile(activity, "com.telvalio.TelvaLio.manuals", file);
    	Log.d("TelvaLio","Trying to view "+path.getPath());
    	Intent intent=new Intent(Intent.ACTION_VIEW);
    	intent.setDataAndType(path,"application/pdf");
		// Clear activities above the viewer and let it read the file
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	// With no app able to show PDFs, startActivity throws ActivityNotFoundException, which is
    	// caught here and turned into an install hint.
    	try {
    		activity.startActivity(intent);
    	} catch (Exception e) {
        	Log.d("TelvaLio","Got activity exception:"+e.getMessage());
            AlertDialog alert= new AlertDialog.Builder(activity).create();
            alert.setMessage("You need to install a PDF reader app to read manuals");
            alert.show();
    	}

	}
    private ProgressDialog downloadalert;
    private int selected;

	@Override
	public void onLoadedPage(int response,String content) {
        // The progress dialog from the download start is closed on both outcomes.
        downloadalert.dismiss();
		Log.d("TelvaLio","Loaded URL with error "+response);
		// A response of 0 counts as success here; any other value is treated as a failed download.
		if (response!=0){
            // A download cut off part way leaves a partial file, which must not count as kept.
            app.getFileStreamPath(urls[type][selected]+".pdf").delete();
            AlertDialog alert= new AlertDialog.Builder(activity).create();
            alert.setMessage("Can't download manual at this time.  Try again later");
            alert.show();
		} else {
			// Attempt to view the file if it was just downloaded
			viewManual(selected);
		}
	}
	@Override
	public void resize(int x,int y,int w,int h){
		super.resize(x,y,w,h);
		Log.d("TelvaLio","Resize manual at "+x+","+y+" "+w+"x"+h);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.d("TelvaLio","Touch down in "+view.getId());
		// Returning false leaves the event unconsumed, so the button still presses and fires
		// onClick(View).
		return false;
	}
}
