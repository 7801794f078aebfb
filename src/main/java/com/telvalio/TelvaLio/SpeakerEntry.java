/*
 * Holds one speaker's asset names plus two image name lists: index 0 for gallery pictures and
 * index 1 for rotation frames. loadImageNames fills a list from the "data" element of an XML
 * asset. freeImages swaps in empty lists so that the next load reads the file again.
 */
package com.telvalio.TelvaLio;

import android.app.Activity;
import android.util.Log;

import com.norledex.net.XMLObject;
import com.norledex.net.XMLParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SpeakerEntry {

  public String name;
  public String gallery;
  public String rotations;
  public String specs;
  public String html;
  public String icon;
  
  public ArrayList<String>[] images;

  /**
   * Constructor for a speaker item.
   */
  public SpeakerEntry() {
    
    images = new ArrayList[2];
    
    for (int i = 0; i < 2; i++) {
      images[i] = new ArrayList<String>();
    }
  }
  
  public void freeImages() {
      for (int i = 0; i < 2; i++) {
          images[i] = new ArrayList<String>();
      }
  }
  
  /*
   * Load existing image names into Array list
   */
  public void loadImageNames(Activity parent, String xmlFile, int imageListNum) {

    // A list that already holds names is left as it is, so repeated calls do no work until
    // freeImages runs.
    if (images[imageListNum].size() > 0) {
        return;
    }
    
    StringBuilder sb = new StringBuilder();
    
    // need to read the text file
    try {
      // ".xml" is appended to the given name. A failure to open or read is only logged, and
      // parsing continues with whatever text was read.
      InputStream is = parent.getAssets().open(xmlFile+".xml");
      BufferedReader input = new BufferedReader (new InputStreamReader(is));
            
      String line = null;
      while (( line = input.readLine()) != null) {
        sb.append(line);
      }
      input.close();
    } catch (Exception e) {
      Log.d(Settings.APP, "Got XML file exception:"+e.getMessage());
    }
    
    XMLParser xmlParser = new XMLParser( sb.toString() );
    xmlParser.logstring = Settings.APP;
    XMLObject xo = xmlParser.parse().getElement("data");
    
    if (xo == null) {
      Log.d("SpeakerEntry", "Can't get gallery data");
    } else {
      Log.d("Chris", "number of pictures: " + xo.elements.size());
      for (int i = 0; i < xo.elements.size(); i++) {
        // Each filename attribute is lowercased with spaces turned into underscores, so "Front
        // View" becomes "front_view", the form RotateView looks up as a drawable name.
        String name = xo.elements.get(i).getAttributeValue("filename").toLowerCase().replace(" ", "_");
        Log.d("SpeakerEntry", "Got picture name "+name);
        
        images[imageListNum].add(name);
      }        
    }
  }
}
