/*
 * Holds app-wide static drawing helpers (a measure spec, an anti-aliased paint, a reusable rect,
 * corner-radius arrays and rounded-rect shapes) and a short toast helper. The shape and radius
 * getters choose between two preset corner sets. The one-argument toast uses the application
 * context saved by setAppContext, so that must run first.
 */
package com.telvalio.CommonUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.Toast;

public class CommonAPI { 

	/**
	 * A size of 0 with UNSPECIFIED mode lets a view be measured at whatever height it wants.
	 */
	public static int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Rect rect = new Rect();  
	
	public static float[] radii;

	private static float radius = 0.0f;
	private static float radiusFive = 5.0f;
	
	/**
	 * Eight values, an x and y radius for each of the four corners, as RoundRectShape expects.
	 */
	public static float[] outside = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
	public static float[] outsideFive = new float[] {radiusFive, radiusFive, radiusFive, radiusFive, radiusFive, radiusFive, radiusFive, radiusFive};
	
	public static RoundRectShape roundrect = new RoundRectShape(outside, null, null);
	public static RoundRectShape roundrectFive = new RoundRectShape(outsideFive, null, null);
	public static RoundRectShape roundrectRadii = new RoundRectShape(radii, null, null);
	
	private static Context appContext; 
	
	/**
	 * Any nonzero rad selects the 5.0 set, so getOutside(12f) still returns outsideFive.
	 */
	public static float[] getOutside(final float rad){
		
		return rad == 0 ? outside : outsideFive;
	}
	public static RoundRectShape getRoundRectBasedOnRadius(final float rad){
		
		return rad == 0 ? roundrect : roundrectFive;
	}
	
	public static void toastSay(final Context context, final String mess) {
		
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}
	public static void toastSay(final String mess) {
		
		// appContext is null until setAppContext runs; BaseActivity.onCreate sets it.
		toastSay(CommonAPI.getAppContext(),mess);
	}
	public static Context getAppContext() {
		
		return appContext;
	}
	public static void setAppContext(Context appContext) {
		
		CommonAPI.appContext = appContext;
	}
	
}
