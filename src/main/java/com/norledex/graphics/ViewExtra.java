/*
 * Lays out and decorates Android views in a design coordinate space that is scaled to the screen.
 * setScale sets static scale factors and a vertical offset, and every instance shares them. Each
 * instance keeps its own MarginLayoutParams in pixels. Its setters convert design units to pixels,
 * update that copy and, when the view already has layout params, write the same values there too.
 * Static helpers install rounded or gradient shape backgrounds, drawDecoration paints fill,
 * shadow, gradient and strokes straight onto a canvas, and showChildren logs a view tree.
 */
package com.norledex.graphics;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telvalio.CommonUtils.CommonAPI;

public class ViewExtra {
	/**
	 * Used as the tag for every log call in this class.
	 */
	public static String logstring = "";
	/**
	 * In design units; it is subtracted from a design y before scaling, so a y equal to offset
	 * lands at top margin 0.
	 */
	public static int offset = 0;
	public static int verbose = 0;
	public static float density = 1.0f;
	/**
	 * This instance's own pixel-space copy of size and margins, kept in step with the view's
	 * params by the setters below.
	 */
	public ViewGroup.MarginLayoutParams params;
	
	public static void setBackgroundRounded(View view, int background, float radius) {
		// RoundRectShape reads eight values as x and y radius pairs for the four corners, so every
		// corner gets the same circular radius.
		float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
		
		setBackgroundRounded(view, background, radii);
	}
	
	public static void setBackgroundRounded(View view, int background, float[] radii) {
		// Null inset and inner radii give a solid shape with no cut-out.
		RoundRectShape roundrect = new RoundRectShape(radii, null, null);
		ShapeDrawable shape = new ShapeDrawable(roundrect);
		shape.getPaint().setColor(background);
		shape.getPaint().setAntiAlias(true);
				
		view.setBackgroundDrawable(shape);
	}
	
	public static void setBackgroundGradient(View view, int height, int[] colours, float[] positions, int backcolour, float radius) {
		float[] radii = new float[8];
		
		for (int i = 0; i < 8; i++) {
			radii[i] = radius;
		}
		
		setBackgroundGradient(view, height, colours, positions, backcolour, radii);
	}
	
	public static void setBackgroundGradient(View view, int height, int[] colours, float[] positions, int backcolour, float[] radii) {
		RoundRectShape roundrect = new RoundRectShape(radii, null, null);
		ShapeDrawable back = new ShapeDrawable(roundrect);
		back.getPaint().setColor(backcolour);
		back.getPaint().setAntiAlias(true);
		// The gradient runs vertically from the top over height scaled by scaley, and REPEAT
		// restarts the colours past that length. For example, height 100 with scaley 2 gives a 200
		// px period.
		Shader shader = new LinearGradient(0, 0, 0, (int)(height * scaley), colours, positions, Shader.TileMode.REPEAT);
		ShapeDrawable gradient = new ShapeDrawable(roundrect);
		gradient.getPaint().setShader(shader);
		gradient.getPaint().setAntiAlias(true);
		Drawable[] layers = new Drawable[2];
		
		layers[0] = back;
		layers[1] = gradient;
		// LayerDrawable draws in array order, so the gradient lies over the plain back colour,
		// which shows through wherever the gradient colours are transparent.
		LayerDrawable layer = new LayerDrawable(layers);
				
		view.setBackgroundDrawable(layer);
	}
	
	/**
	 * Pixels per design unit on each axis, set by setScale and 1 until then.
	 */
	public static double scalex = 1, scaley = 1;
	
	public int borderWidth;
	public int borderColor;
	public int backgroundColor;
	public float radius;

	public int indentWidth;
	public int [] indentColors;
	public float [] indentPositions;
	
	public int[] gradientColors;
	public float[] gradientPositions;

	public int shadowColor;
	public float shadowOffsetX;
	public float shadowOffsetY;
	public float shadowWidth;
	public int shadowOpacity;

	/**
	 * Example: scalex 1.5, scaley 2, offset 20, ix 10, iy 50 gives left margin 15 and top margin
	 * (50 - 20) * 2 = 60.
	 */
	public ViewExtra(int ix, int iy, int iwidth, int iheight, int right, int bottom) {
		params = new ViewGroup.MarginLayoutParams((int)(iwidth * scalex),(int)(iheight * scaley));
				
    	// The right and bottom margins are passed through unscaled.
    	params.setMargins((int)(ix * scalex), (int)((iy - offset) * scaley), right, bottom);
	}
		
    /**
     * Layers are drawn in order: fill, gradient, indent stroke, border stroke, each over the last.
     * Paint and rect are static fields of CommonAPI, so colour, style and stroke width set here stay
     * on the paint for the next caller; the fill sets its own style and clears its shadow.
     */
    public void drawDecoration(View shape, Canvas canvas) {
        Paint paint = CommonAPI.paint;
     	Rect rect = CommonAPI.rect;
     	
		// Fills the shared rect with the part of the view that is visible, in the view's own
		// coordinates.
		shape.getLocalVisibleRect(rect);

		RoundRectShape roundrect;
		
		// A shared radii shape takes precedence over this instance's radius when CommonAPI.radii
		// is set.
		if (CommonAPI.radii != null) {
			roundrect = CommonAPI.roundrectRadii;
		} else {
			roundrect = CommonAPI.getRoundRectBasedOnRadius(radius);
		}
		
		// Shape.draw paints into the shape's current size, so it must be resized to the visible
		// area before each draw.
		roundrect.resize(rect.right - rect.left, rect.bottom - rect.top);

		// A colour of 0 (fully transparent black) skips both the fill and its shadow.
		if (backgroundColor != 0) {
    		paint.setStyle(Paint.Style.FILL);
    		paint.setColor(backgroundColor);
            
    	    if (shadowColor != 0) {
    	    	Rect clip = new Rect();
    	    	boolean clipped = canvas.getClipBounds(clip);
    	    	
    	    	// If getClipBounds reports an empty clip, no shadow layer is set and the fill is
    	    	// drawn without one. Example for the widening below: shadowWidth 4 and
    	    	// shadowOffsetX 2 move a left edge out by 4 - 2 = 2 px and a right edge out by 4 +
    	    	// 2 = 6 px. The compound assignments truncate the float results to int.
    	    	if (clipped) {
    	    		// Widen the clip on the view's edges so the shadow can be drawn
    	    		if (clip.left <= rect.left) {
    	    			clip.left -= shadowWidth;
    	    			clip.left += shadowOffsetX;
    	    		} 
    	    		if (clip.top <= rect.top) {
    	    			clip.top -= shadowWidth;
    	    			clip.top += shadowOffsetY;
    	    		}
    	    		if (clip.right >= rect.right) {
    	    			clip.right += shadowWidth;
    	    			clip.right += shadowOffsetX;
    	    		}
    	    		if (clip.bottom >= rect.bottom) {
    	    			clip.bottom += shadowWidth;
    	    			clip.bottom += shadowOffsetY;
    	    		}

					// REPLACE swaps the clip for the widened rect rather than intersecting with
					// it, so the shadow can fall outside the original clip.
					canvas.clipRect(clip, Region.Op.REPLACE);
					paint.setShadowLayer(shadowWidth, shadowOffsetX, shadowOffsetY, shadowColor);
    	    	}
    	    }

            roundrect.draw(canvas, paint);
            // Cleared so that the gradient and strokes cast no shadow, and the next user of the
            // shared paint starts without one.
            paint.clearShadowLayer();
     	}
     	
     	if (gradientColors != null) {
			// The gradient spans the visible height and is drawn in whatever style the paint
			// currently has.
			Shader shader = new LinearGradient(0, 0, 0, rect.bottom - rect.top, gradientColors, gradientPositions, Shader.TileMode.REPEAT);
			paint.setShader(shader);
			roundrect.draw(canvas, paint);
			paint.setShader(null);
     	}
     	
     	if (indentWidth != 0) {
			// Uses the same vertical gradient as above, but stroked at indentWidth, so
			// indentColors must be set whenever indentWidth is non-zero.
			Shader shader = new LinearGradient(0, 0, 0, rect.bottom - rect.top, indentColors, indentPositions, Shader.TileMode.REPEAT);
			paint.setShader(shader);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(indentWidth);
			roundrect.draw(canvas, paint);
			paint.setShader(null);
     	}

     	// The shader is already null here, so the border is a plain colour stroke.
     	if (borderWidth != 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(borderWidth);
			roundrect.draw(canvas, paint);
     	}
     	
     	// Zeroed so that the shared rect carries no bounds over to its next user.
     	rect.left = 0;
     	rect.right = 0;
     	rect.top = 0;
     	rect.bottom = 0;
    }
    
    public static void setScale(int actualw, int actualh, int desiredw, int desiredh, int iOffset, float density) {
		// Example: an actual width of 1080 against a desired 720 gives scalex 1.5.
		scalex = (double)actualw / desiredw; 
		scaley = (double)actualh / desiredh; 
		ViewExtra.density = density;
		offset = iOffset;
    }
    
	/**
	 * Sets the height in design units on both this copy and the view. setLayoutParams makes the
	 * view lay itself out again. If the view has no params yet, only this copy changes.
	 */
	public void setHeight(View viewlayout, int iheight) {
		params.height = (int)(iheight * scaley);

		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
	    
    	// Maintain consistency
	    if (viewparams != null) {
			viewparams.height = (int)(iheight * scaley);
			viewlayout.setLayoutParams(viewparams);
	    }
	}
	
	public void setWidth(View viewlayout, int iwidth) {
		params.width = (int)(iwidth * scalex);
		
		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
	    
    	// Maintain consistency
	    if (viewparams != null) {
			viewparams.width = (int)(iwidth * scalex);
			viewlayout.setLayoutParams(viewparams);
	    }
	}
	
	public int getCenterX() {
		// Returns pixels, with the width halved by integer division. For example, margin 15 and
		// width 151 give 90.
		return (params.leftMargin + params.width / 2);
	}
	
	public int getCenterY() {
		return (params.topMargin + params.height / 2);
	}
	
	public void setCenter(View viewlayout, int ix, int iy) {
		// Converts the pixel size back to design units before halving. For example, width 150 px
		// at scalex 1.5 is 100, so ix 200 places the left edge at 150.
		setPosition(viewlayout, ix - (int)(params.width / scalex) / 2, iy - (int)(params.height / scaley) / 2);
	}
	
	public void setSize(View viewlayout, int iwidth, int iheight) {
		// Update our own version
		params.width = (int)(iwidth * scalex);
		params.height = (int)(iheight * scaley);

		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
	    
    	// Maintain consistency
	    if (viewparams != null) {
			viewparams.width = (int)(iwidth * scalex);
			viewparams.height = (int)(iheight * scaley);			
			viewlayout.setLayoutParams(viewparams);
	    }
	}
	
	public void setPosition(View viewlayout, int ix, int iy) {
		// Update our own version
		params.leftMargin = (int)(ix * scalex);
		params.topMargin = (int)((iy - offset) * scaley);

		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
	    
    	// Maintain consistency
	    if (viewparams != null) {
	    	// Only MarginLayoutParams carry margins. For any other type the view keeps its
	    	// position while this copy still moves.
	    	if ((viewparams instanceof ViewGroup.MarginLayoutParams)) {
		    	ViewGroup.MarginLayoutParams absparams = (ViewGroup.MarginLayoutParams)viewparams;
		    	
		    	absparams.leftMargin = (int)(ix * scalex);
		    	absparams.topMargin = (int)((iy - offset) * scaley);
		    	viewlayout.setLayoutParams(absparams);
	    	} 
	    }
	}
	
    public void adjustSize(View viewlayout, int iwidth, int iheight) { 
    	// This is for a view that needs to increase by some amount, but stay centred 
    	int dw = (iwidth - (int)(params.width / scalex)) / 2;
    	int dh = (iheight - (int)(params.height / scaley)) / 2;
    	
		Log.d(logstring, "Change size " + params.width + "x" + params.height + " -> " + iwidth + "x" + iheight + " : " + dw + "x" + dh);
		
    	// The current margins are converted back to design units and offset is added back because
    	// resize subtracts it again, so the position only shifts by dw and dh.
    	resize(viewlayout, (int)(params.leftMargin / scalex) + dw, (int)(params.topMargin / scaley) + offset + dh, iwidth, iheight);
    }
    
    public void adjustPosition(View viewlayout, int ix, int iy) { 
    	// Moves the view by the given (scaled) amount
    	params.leftMargin += (int)(ix * scalex);
		params.topMargin += (int)(iy * scaley);
		
		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
		
    	// Maintain consistency
	    if (viewparams != null) {
			if ((viewparams instanceof ViewGroup.MarginLayoutParams)) {
		    	ViewGroup.MarginLayoutParams absparams = (ViewGroup.MarginLayoutParams)viewparams;
		    	
		    	absparams.leftMargin += (int)(ix * scalex);
		    	absparams.topMargin += (int)(iy * scaley);
		    	viewlayout.setLayoutParams(absparams);
	    	} 
	    }
    }
    
    /**
     * Sets size and position in one pass, with the same design-to-pixel conversion as setSize and
     * setPosition.
     */
    public void resize(View viewlayout, int ix, int iy, int iwidth, int iheight) { 
		// Update our own version
		params.width = (int)(iwidth * scalex);
		params.height = (int)(iheight * scaley);
		params.leftMargin = (int)(ix * scalex);
		params.topMargin = (int)((iy - offset) * scaley);

		ViewGroup.LayoutParams viewparams = viewlayout.getLayoutParams(); 
	    
    	// Maintain consistency
	    if (viewparams != null) {
	    	if ((viewparams instanceof ViewGroup.MarginLayoutParams)) {
		    	ViewGroup.MarginLayoutParams absparams = (ViewGroup.MarginLayoutParams)viewparams;
		    	
		    	absparams.width = (int)(iwidth * scalex);
		    	absparams.height = (int)(iheight * scaley);
		    	absparams.leftMargin = (int)(ix * scalex);
		    	absparams.topMargin = (int)((iy - offset) * scaley);
		    	viewlayout.setLayoutParams(absparams);
	    	} 
	    }
    }
    
    /**
     * Walks the tree depth first, logging each child with its layout params or "---" when it has
     * none.
     */
    public void showChildren(ViewGroup parentLayout, String indent) { 
    	int children = parentLayout.getChildCount();
    	
    	for (int i = 0; i < children; i++) {
    		View child = parentLayout.getChildAt(i);
    		
			if (child != null) {
	    		ViewGroup.LayoutParams params = child.getLayoutParams();
	    		
				if (params != null) {
					Log.d(logstring, indent + parentLayout + "(" + children + ")" + child + ":" + params);
				} else {
					Log.d(logstring, indent + parentLayout + "(" + children + ")" + child + ": ---");
				}
				
				if (child instanceof ViewGroup) {
					ViewGroup childgroup = (ViewGroup)child;
					
					// Each nested level is indented by two more spaces.
					showChildren(childgroup, "  " + indent);
				}
			}
    	}
    }
}
