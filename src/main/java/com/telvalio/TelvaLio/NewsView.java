/*
 * Lays out a news page on a grid 4 columns wide and 13 rows high: a logo, two square social icons,
 * a video icon and a full-width feedback button. All five report to one click handler, which tells
 * them apart by reference. The logo and the two icons open addresses in NewsWebActivity through
 * its URL extra, the video icon passes its address to any app through ACTION_VIEW, and the
 * feedback button composes an email through ACTION_SEND. The touch handler serves only the
 * feedback button and swaps its pressed and normal drawables, with inbutton recording which one is
 * shown.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderImageView;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.ViewExtra;

public class NewsView extends BorderLayout implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Grid sizes: xstep is width/4 and ystep is height/13, both with integer division.
	 */
	private static final int DIVISIONSX=4;
	private static final int DIVISIONSY=13;
	private Activity activity;
	private BorderImageView logoview;
	private BorderImageView facebookview;
	private BorderImageView twitterview;
	private BorderImageView youtubeview;
	private BorderButton feedbackbutton;
	
	public NewsView(Activity act, int x, int y, int width, int height)
    {
		super(act,x,y,width,height);
		activity = act;
        Log.d("TelvaLio","News view at "+x+","+y+" "+width+"x"+height);
		int xstep=width/DIVISIONSX;
		int ystep=height/DIVISIONSY;
        
        ViewExtra.logstring="TelvaLio";        
        
        // Worked example for an 800x1300 view, where xstep is 200 and ystep is 100: the logo spans
        // x 200 to 600 at y 100 and is 200 tall, so it is centered across the width.
        logoview=new BorderImageView(activity,xstep,ystep,xstep*2,ystep*2);
        logoview.setBackgroundColor(Settings.COLOR_HYPERLINK);
        logoview.setImageResource(R.drawable.wilsonaudiodotcom);
        logoview.setScaleType(ImageView.ScaleType.FIT_XY);
        logoview.setOnClickListener(this);
        this.addView(logoview,logoview.extra);
        
        // ystep*11/2 multiplies before it divides, which gives y 550 in the example. The icon is
        // square with side xstep, so it is 200x200 at x 100.
        facebookview = new BorderImageView(activity,xstep/2,ystep*11/2,xstep,xstep);
        facebookview.setImageResource(R.drawable.facebook);
        facebookview.setOnClickListener(this);
        this.addView(facebookview,facebookview.extra);
        
        // Sits in the same row as the first icon, at x 500 in the example, so the two mirror each
        // other about the center.
        twitterview = new BorderImageView(activity,xstep*5/2,ystep*11/2,xstep,xstep);
        twitterview.setImageResource(R.drawable.twitter);
        twitterview.setOnClickListener(this);
        this.addView(twitterview,twitterview.extra);
        
        // In the example this is x 200, y 900 and 400x200, centered like the logo.
        youtubeview = new BorderImageView(activity,xstep,ystep*9,xstep*2,ystep*2);
        youtubeview.setImageResource(R.drawable.youtube);
        youtubeview.setOnClickListener(this);
        this.addView(youtubeview,youtubeview.extra);
        
		// Fills the bottom row across the full width, starting one ystep above the bottom; in the
		// example that is y 1200 and 800x100.
		feedbackbutton=new BorderButton(activity,0,height-ystep,width,ystep);
		feedbackbutton.setBackgroundResource(R.drawable.sendfeedbackbutton);
		feedbackbutton.setOnClickListener(this);
		// Only this view gets the touch listener, so the drawables written into onTouch belong to
		// this button.
		feedbackbutton.setOnTouchListener(this);
		this.addView(feedbackbutton,feedbackbutton.extra);
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are matched by identity against the fields, so only the views made in the
		// constructor are handled, and anything else falls through to the log.
		if(v == logoview) {
			Intent intent=new Intent(activity,NewsWebActivity.class);
			intent.putExtra("URL", "http://www.northfieldsound.example/awards.shtml");
			activity.startActivity(intent);
			
		} else if(v == facebookview) {
			Intent intent=new Intent(activity,NewsWebActivity.class);
			intent.putExtra("URL", "http://www.facebook.com/pages/Northfield-Sound/000000000000");
			activity.startActivity(intent);
			
		} else if(v == twitterview) {
			Intent intent=new Intent(activity,NewsWebActivity.class);
			intent.putExtra("URL", "http://twitter.com/#!/NorthfieldSound");
			activity.startActivity(intent);
			
		} else if(v == youtubeview) {
			
		    // Unlike the branches above, this one does not use NewsWebActivity: a generic view
		    // intent lets the system choose an app for the address.
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("http://www.youtube.com/user/northfieldsound"));
		    activity.startActivity(intent);
			
		} else if(v == feedbackbutton) {
			Log.d("TelvaLio","Click in feedback");
			
	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	// The message/rfc822 type asks for apps that handle email messages.
	    	emailIntent.setType("message/rfc822");
	    	String emails[] = {"user1@northfieldsound.example","user2@northfieldsound.example"};
	    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,emails);
	    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback from Northfield Sound\u2019s Application Suite");
	    	// Html.fromHtml turns the markup into styled text, so the br tag becomes a line break
	    	// in the body.
	    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("Thank you for your feedback, <br>" +
	    			"Please let us know what you like about this application and what you would be interested to see added/removed in " +
	    			"future application updates and versions.  <html>" +
	    			"<body></body>" +
	    			"</html>"));
	    	// If no app can handle the send intent, startActivity throws
	    	// ActivityNotFoundException. The catch logs it, so the click then does nothing instead
	    	// of crashing.
	    	try {
	    		Log.d("TelvaLio","Start mail intent");
				activity.startActivity(emailIntent);
	    	} catch(ActivityNotFoundException e) {
	    		Log.d("TelvaLio","Mail exception");
	    	}
			
		} else {
			Log.d("TelvaLio","Click in unknown view");
		}
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        int action = event.getAction();
        boolean consumed = false;
        
        if(action == MotionEvent.ACTION_DOWN) 
        {                
            Log.d("TelvaLio","Touch down in "+v.getId());
            inbutton = 1;
            v.setBackgroundResource(R.drawable.sendfeedbackbuttonpressed);
            v.invalidate();
            // Returning false lets the button go on handling the event, so its click still reaches
            // onClick.
            consumed = false;
        }
        else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) 
        {
            Log.d("TelvaLio","Touch up in "+v.getId()+" at "+event.getX()+","+event.getY());
            int eventx = (int)event.getX();
            int eventy = (int)event.getY();
            Log.d("TelvaLio","Touch move in "+v.getId()+" at "+eventx+","+eventy);
            v.setBackgroundResource(R.drawable.sendfeedbackbutton);
            inbutton = 0;
            v.invalidate();
        }
        else if(action == MotionEvent.ACTION_MOVE) 
        {
            int sx = (int)event.getX();
            int sy = (int)event.getY();
            Log.d("TelvaLio","Touch move in "+v.getId()+" at "+sx+","+sy);
            // Inside means 0 to width and 0 to height in the view's own coordinates. Sliding off
            // restores the normal drawable and sliding back shows the pressed one, each once per
            // crossing.
            if((sx >= 0) && (sx <= v.getWidth()) && (sy >= 0) && (sy <= v.getHeight())) {
            	if(inbutton == 0) {
	                Log.d("TelvaLio","Touch move in button "+v.getId()+" at "+sx+","+sy);
                    v.setBackgroundResource(R.drawable.sendfeedbackbuttonpressed);
	                inbutton = 1;
                    v.invalidate();
            	}
             } else {
                Log.d("TelvaLio","Touch move not in button "+v.getId()+" at "+sx+","+sy);
            	if(inbutton == 1) {
                    v.setBackgroundResource(R.drawable.sendfeedbackbutton);
	                inbutton = 0;
	                v.invalidate();
            	}
            }
        } else {
	        Log.d("TelvaLio", "Touch event in "+v.getId()+", action "+action);
        }
        return(consumed);
    }
	private int inbutton;
	
    @Override
    public void resize(int x, int y, int width, int height) 
    {
    	super.resize(x,y,width,height);
        Log.d("TelvaLio","Resize news at "+x+","+y+" "+width+"x"+height);
    }
	
}
