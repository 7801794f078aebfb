/*
 * Builds a two-part swatch picker: the top half shows a gallery of grill swatch images and the
 * bottom half a gallery of enclosure color swatches, with a thin white bar between them. Each half
 * has a fixed heading and a caption that names the swatch on show. Both galleries report image
 * switches through the one callback below, which tells them apart by the id given when each
 * listener is registered. The callback reads the matching name from a parallel array and picks
 * black or white text so the captions stay readable on light swatches.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderTextView;
import com.norledex.graphics.ViewExtra;

import java.util.ArrayList;

public class SwatchView extends BorderLayout implements GalleryView.OnSwitchedImageListener
    {
    private GalleryView grillview;
    private GalleryView colorview;
    private BorderLayout divider;
    private BorderTextView enclosurelabel;
    private BorderTextView grilllabel;
    private BorderTextView enclosurename;
    private BorderTextView grillname;
    
    
    /**
     * Display names by gallery position; this array must keep the same order and count as
     * grillfiles, because the index a gallery reports is used to read it.
     */
    private static final String[] grillnames = new String[] { "Black", "Blanco", "Le Mans Blue", "Mocha", "Parchment Gray", "Slate Gray"};
    private static final String[] grillfiles = new String[] { "grill_black", "grill_blanco", "grill_le_mans_blue", "grill_mocha", "grill_parchment_gray", "grill_slate_gray"};
    /**
     * Same pairing rule as the grill arrays, with 24 names matched one to one with colorfiles. The
     * names checked by text in onSwitchedImage must keep their spelling, ignoring case, for those
     * swatches to get dark captions.
     */
    private static final String[] colornames = new String[] { "Argento Silver", "Biarritz White", "Black Kirsch", "Bugatti Blue", "Carmon Red", "Dark Titanium", "Desert Silver", "Obsidian Black", "Fly Yellow", "Ghillies Green", "Imola Red", "Macadamia", "Oxford Gray", "Sebring Blue", "Topaz", "Amarillo Yellow", "Blanco Fugi", "Classic Orange", "Estoril Blue", "Mahogany", "Sea Foam Green", "Titan Red", "Titanium Brown with Extra Flakes", "Custom" };
    private static final String[] colorfiles = new String[] { "swatch_argento_silver", "swatch_biarritz_white", "swatch_black_kirsch", "swatch_bugatti_blue", "swatch_carmon_red", "swatch_dark_titanium", "swatch_desert_silver", "swatch_obsidian_black", "swatch_fly_yellow", "swatch_ghillies_green", "swatch_imola_red", "swatch_macadamia", "swatch_oxford_gray", "swatch_sebring_blue", "swatch_topaz", "swatch_amarillo_yellow", "swatch_blanco_fugi", "swatch_classic_orange", "swatch_estoril_blue", "swatch_mahogany", "swatch_sea_foam_green", "swatch_titan_red", "swatch_titanium_brown_with_extra_flakes", "swatch_custom" };
    /**
     * Positions of the swatches named in each caption; both start at 0, so the first captions name
     * the first entries.
     */
    private int grillnum, colornum;
    
    public SwatchView(Activity activity,int x, int y, int width, int height)
        {
        super(activity, x, y, width, height);
        
        int index;
        
        Log.d("TelvaLio","Swatch view at "+x+","+y+" "+width+"x"+height);
        
        // Sets ViewExtra's static logstring to the same tag this class passes to Log.
        ViewExtra.logstring = "TelvaLio";
        
        // Set up grill gallery view of swatches
        
        ArrayList<String> grilllist = new ArrayList<String>();
        // GalleryView is handed its image names as an ArrayList, so each fixed array is copied
        // into a list.
        for (index=0; index< grillfiles.length; index++)
            grilllist.add(grillfiles[index]);
        
        ArrayList<String> colorlist = new ArrayList<String>();
        for (index=0; index< colorfiles.length; index++)
            colorlist.add(colorfiles[index]);
        
        grillview = new GalleryView(activity, 0, 0, width, height/2, grilllist);        
        // Id 0 marks the grill gallery and 1 marks the color gallery below; onSwitchedImage
        // branches on id == 0, so the two ids must differ.
        grillview.setOnSwitchedImageListener(this, 0);
        addView(grillview, grillview.extra);
        
        // Set up color gallery view of swatches
        
        colorview = new GalleryView(activity, 0, height/2, width, height/2, colorlist);        
        colorview.setOnSwitchedImageListener(this, 1);
        addView(colorview, colorview.extra);
        
        // Add divider in the middle        
        divider = new BorderLayout(activity, 0, height/2 - 2, width, 2);
        // The bar just created runs from height/2 - 2 to height/2 and ends where the color gallery
        // starts; for a height of 600 it covers rows 298 and 299.
        divider.setBackgroundColor(Settings.COLOR_WHITE);
        addView(divider, divider.extra);
        
        grillnum = 0;
        colornum = 0;
        
        grilllabel = new BorderTextView(activity, 0, 10, width, 0);
        grilllabel.setBackgroundColor(Settings.COLOR_CLEAR);
        grilllabel.setTextColor(Settings.COLOR_WHITE);
        grilllabel.setTextSize(25.0f);
        grilllabel.setGravity(Gravity.CENTER);
        grilllabel.setText("Grill");
        grilllabel.setHeightForCurrentWidth();
        addView(grilllabel, grilllabel.extra);
        
        grillname = new BorderTextView(activity, 0, height/2 - 40, width, 30);
        grillname.setBackgroundColor(Settings.COLOR_CLEAR);
        grillname.setTextColor(Settings.COLOR_WHITE);
        grillname.setTextSize(20.0f);
        grillname.setGravity(Gravity.CENTER);
        grillname.setText(grillnames[grillnum]);
        
        // The caption starts 40 above the middle and is then offset by -(returned height + 15); a
        // returned 24 gives an offset of -39.
        int textheight = grillname.setHeightForCurrentWidth();
        grillname.adjustPosition(0, -(textheight+15));
        addView(grillname, grillname.extra);
                
        enclosurelabel = new BorderTextView(activity, 0, height/2 + 10, width, 0);
        enclosurelabel.setBackgroundColor(Settings.COLOR_CLEAR);
        enclosurelabel.setTextColor(Settings.COLOR_WHITE);
        enclosurelabel.setTextSize(25.0f);
        enclosurelabel.setGravity(Gravity.CENTER);
        enclosurelabel.setText("Enclosure");
        enclosurelabel.setHeightForCurrentWidth();
        addView(enclosurelabel, enclosurelabel.extra);
        
        // Starts at the bottom edge, y = height, and gets the same negative offset as the grill
        // caption.
        enclosurename = new BorderTextView(activity, 0, height, width, 0);
        enclosurename.setBackgroundColor(Settings.COLOR_CLEAR);
        enclosurename.setTextColor(Settings.COLOR_WHITE);
        enclosurename.setTextSize(20.0f);
        enclosurename.setGravity(Gravity.CENTER);
        enclosurename.setText(colornames[colornum]);
        
        textheight = enclosurename.setHeightForCurrentWidth();
        enclosurename.adjustPosition(0, -(textheight+15));
        addView(enclosurename, enclosurename.extra);
        } 

    @Override
    public void onSwitchedImage(int index, int id)
        {
        String s;
        
        Log.d("TelvaLio", "Switch immage "+id+" to "+index);
        
        if (id == 0)
            {
            // index is used directly on the name array, so it must fall in 0..5 for grills and
            // 0..23 for colors, the sizes of the lists given to each gallery.
            grillnum = index;
            s = grillnames[grillnum];
            grillname.setText(s);
            // Only the light grill gets black text, on both caption and heading. The else branch
            // restores white, since a color set here stays until it is set again.
            if (s.equalsIgnoreCase("Blanco"))
                {
                grillname.setTextColor(Settings.COLOR_BLACK);
                grilllabel.setTextColor(Settings.COLOR_BLACK);
                }
            else
                {
                grillname.setTextColor(Settings.COLOR_WHITE);
                grilllabel.setTextColor(Settings.COLOR_WHITE);
                }
            }
        else
            {
            colornum = index;
            s = colornames[colornum];
            enclosurename.setText(s);
            // Two light enclosure colors get black text; the match is on the display name, so
            // renaming either entry puts it back to white.
            if (s.equalsIgnoreCase("Blanco Fugi") || s.equalsIgnoreCase("Biarritz White"))
                {
                enclosurename.setTextColor(Settings.COLOR_BLACK);
                enclosurelabel.setTextColor(Settings.COLOR_BLACK);
                }
            else
                {
                enclosurename.setTextColor(Settings.COLOR_WHITE);
                enclosurelabel.setTextColor(Settings.COLOR_WHITE);
                }
            }
        }
    
    @Override
    public void resize(int x, int y, int width, int height)
        {
        super.resize(x, y, width, height);
        }  
    }
