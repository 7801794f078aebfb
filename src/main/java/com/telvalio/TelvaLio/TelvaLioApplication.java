/*
 * Holds state for the whole app process: it builds the shared Settings, keeps the latest device
 * location from location callbacks, and owns the lists that the load methods fill from XML files
 * in the app's assets. Each loader reads a whole asset into one string and parses it with
 * XMLParser. It then maps the attributes of the children of the top-level data element onto entry
 * objects, returning 0 on success and -1 when the file can't be read or has no data element. The
 * lists exist only after onCreate has run with a location service available, so the loaders must
 * be called after that.
 */
package com.telvalio.TelvaLio;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.norledex.net.XMLObject;
import com.norledex.net.XMLParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TelvaLioApplication extends Application implements LocationListener
    {
    public Settings settings;
    public LocationManager manager;
    public Location location;
    /**
     * Two lists, one for each entry of speakerfilenames: index 0 for the first file, 1 for the
     * second.
     */
    public ArrayList<SpeakerEntry>[] speakers;
    public ArrayList<DealerEntry> dealers;
    public ArrayList<ResistorEntry> resistors;
    public ArrayList<NomographEntry> nomographs;
    public ArrayList<ImagineEntry> imagineentries;
    
    /**
     * Asset names chosen by the argument to loadSpeakers; they match the two slots of speakers.
     */
    private static final String[] speakerfilenames = { "currentSpeakers.xml", "retiredSpeakers.xml" };
    
    
    @Override 
    protected void attachBaseContext(Context base) 
        { 
        super.attachBaseContext(base); 
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded for the rest of start-up.
        MultiDex.install(this); 
        }   
    
    @Override
    public void onCreate()
        {
        super.onCreate();
        
        settings = Settings.getSettings(this);    // Get the settings
        
        // Get the most accurate location possible
        
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        
        if (manager != null)
            {
            // The arguments are a 10000 ms minimum interval and a 1 m minimum distance; this first
            // request names gps directly, and the loop below repeats the same request for each
            // enabled provider.
            manager.requestLocationUpdates("gps", 10000, 1, this);
            
            List<String> providers =  manager.getAllProviders();
            
            for (int i=0; i<providers.size(); i++)
                {
                String provider = providers.get(i);
                
                // Enabled providers get the repeating request. A disabled provider at position 0
                // gets a placeholder Location named after it and a one-off update request.
                // Disabled providers at any other position are skipped.
                if (manager.isProviderEnabled(provider))
                    manager.requestLocationUpdates(provider, 10000, 1, this);
                else if (i == 0)
                    {
                    location = new Location(provider);
                    manager.requestSingleUpdate(provider, this, null);
                    }
                }
            
            // With no placeholder made, location falls back to one named "location". A newly built
            // Location reports 0,0, so the log below shows 0.0,0.0 unless onLocationChanged has
            // already replaced it.
            if (location == null)
                location = new Location("location");
            
            Log.d("TelvaLio","Got location of "+location.getLatitude()+","+location.getLongitude());
            
            // Set up places to store stuff
            
            speakers = new ArrayList[2];
            // The slot count matches speakerfilenames. These lists are created only inside the
            // manager check, so they stay null when no location service is returned.
            for (int i=0; i<2; i++)
                speakers[i] = new ArrayList<SpeakerEntry>();
            
            dealers = new ArrayList<DealerEntry>();
            resistors = new ArrayList<ResistorEntry>();
            nomographs = new ArrayList<NomographEntry>();
            imagineentries = new ArrayList<ImagineEntry>();
            }
        }
    
    @Override
    public void onLocationChanged(Location location) 
        {
        // Keeps only the newest fix from whichever provider reported last, replacing any
        // placeholder set in onCreate.
        this.location = location;
        }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) 
        {
        }

    @Override
    public void onProviderEnabled(String provider) 
        {
        }

    @Override
    public void onProviderDisabled(String provider) 
        {
        }
    
    /**
     * index picks both the asset file and the list to fill. An index outside 0..1 fails on the
     * file lookup inside the try and returns -1 before the list is touched. Entries are appended,
     * so a second call for the same index adds the same speakers again.
     */
    public int loadSpeakers(int index)
        {
        int ret;
        
        Log.d("TelvaLio","Loading speaker like "+index);
                
        StringBuilder xmlstring = new StringBuilder();
        
        AssetManager am = getAssets();
        
        try { 
            InputStream is = am.open(speakerfilenames[index]);
            
            BufferedReader in =  
                new BufferedReader (new InputStreamReader(is)); 
            
            String s;

            // readLine drops line endings and nothing puts them back, so the XML arrives as one
            // line; text that spans lines in the file is joined with no space.
            while ((s = in.readLine()) != null)
                xmlstring.append(s);
            in.close();
            }
        catch (Exception e) 
            {
            // Any failure, including a missing asset, is logged and returned as -1 with nothing
            // added.
            Log.d("TelvaLio", "Got XML file exception:" + e.getMessage());
            return -1;
            }
                
        // Parse XML file
        
        XMLParser parser = new XMLParser(xmlstring.toString());
        
        parser.logstring = "TelvaLio";
        
        XMLObject document = parser.parse();
        
        XMLObject data = document.getElement("data");
        
        if (data != null)
            {                
            // Every child of data becomes an entry, whatever its element name, in file order.
            for (int j=0; j < data.elements.size(); j++)
                {
                SpeakerEntry entry = new SpeakerEntry();
                XMLObject speaker = data.elements.get(j);
                
                entry.name = speaker.getAttributeValue("speakerName");
                entry.html = speaker.getAttributeValue("html");
                entry.specs = speaker.getAttributeValue("specs");
                entry.gallery = speaker.getAttributeValue("gallery");
                entry.icon = speaker.getAttributeValue("icon");
                entry.rotations = speaker.getAttributeValue("rotationPics");
                
                speakers[index].add(entry);
                }
            
            Log.d("TelvaLio", "Loaded "+speakers[index].size()+" speakers");
            
            ret = 0;
            }
        else
            {
            Log.d("TelvaLio", "No data element");
            ret = -1;
            }
        
        return ret;
        }    
    
    /**
     * name is the asset name without its .xml suffix. Unlike the other loaders, this one replaces
     * the list, but only once a data element is found; a read failure or a missing data element
     * leaves the previous nomographs in place.
     */
    public int loadNomographs(String name)
        {
        int ret;
        
        Log.d("TelvaLio","Loading nomograph file "+name);
        
        StringBuilder xmlstring = new StringBuilder();
        
        AssetManager am = getAssets();
        
        try { 
            InputStream is = am.open(name+".xml");
            
            BufferedReader in =  
                new BufferedReader (new InputStreamReader(is)); 
            
            String s;

            while ((s = in.readLine()) != null)
                xmlstring.append(s);
            in.close();
            }
        catch (Exception e) 
            {
            Log.d("TelvaLio", "Got XML file exception:" + e.getMessage());
            return -1;
            }
                
        // Parse XML file
        
        XMLParser parser = new XMLParser(xmlstring.toString());
        
        parser.logstring = "TelvaLio";
        
        XMLObject document = parser.parse();
        
        XMLObject data = document.getElement("data");
        
        if (data != null)
            {                
            nomographs.clear();
            
            Log.d("TelvaLio", "Got "+data.elements.size()+" elements");
            
            // Holds the keys string of the first alignment; later alignments are compared with it,
            // and a mismatch is only logged, so the entry is still added.
            String keys = null;
            
            for (int j=0; j < data.elements.size(); j++)
                {
                XMLObject alignment = data.elements.get(j);                    
                
                // Children with any other element name are skipped.
                if (alignment.name.compareTo("alignment") == 0)   // MAke sure it's an alignment
                    {                        
                    NomographEntry entry = new NomographEntry();
                    
                    entry.description = alignment.getAttributeValue("description");
                    entry.keys = alignment.getAttributeValue("keys");
                    entry.distance = alignment.getAttributeValue("distance");
                                            
                    if (keys == null)
                        keys = entry.keys;
                    else if (keys.compareTo(entry.keys) != 0)
                        Log.d("TelvaLio", "Keys don't match!!! "+keys+" != "+entry.keys);
                    
                    // Each alignment must carry a keys attribute, which is split on bare commas
                    // with no trimming. For example, keys "10,20,30" gives heights
                    // ["10","20","30"] and reads results from attributes h10, h20 and h30; a key
                    // written " 20" would look up "h 20".
                    entry.heights = entry.keys.split(",");
                    
                    entry.results = new String[entry.heights.length];
                    
                    for (int i=0; i < entry.heights.length; i++)
                        entry.results[i] = alignment.getAttributeValue("h"+entry.heights[i]);
                    
                    nomographs.add(entry);
                    }
                }
            
            Log.d("TelvaLio", "Loaded "+nomographs.size()+" nomographs");
            
            ret = 0;
            }
        else
            {
            Log.d("TelvaLio", "No data element");
            ret = -1;
            }
        
        return ret;
        }
    
    /**
     * Appends every child of data in dealers.xml to dealers, then sorts the whole list, including
     * entries from earlier calls, by name.
     */
    public int loadDealers()
        {
        int ret;
        
        Log.d("TelvaLio","Loading dealers");
        
        StringBuilder xmlstring = new StringBuilder();
        
        AssetManager am = getAssets();
        
        try { 
            InputStream is = am.open("dealers.xml");
            
            BufferedReader in =  
                new BufferedReader (new InputStreamReader(is)); 
            
            String s;

            while ((s = in.readLine()) != null)
                xmlstring.append(s);
            in.close();
            }
        catch (Exception e) 
            {
            Log.d("TelvaLio", "Got XML file exception:" + e.getMessage());
            return -1;
            }
                
        // Parse XML file
        
        XMLParser parser = new XMLParser(xmlstring.toString());
        
        parser.logstring = "TelvaLio";
        
        XMLObject document = parser.parse();
        
        XMLObject data = document.getElement("data");
        
        if (data != null)
            {                
            for (int j=0; j < data.elements.size(); j++)
                {
                DealerEntry entry = new DealerEntry();
                XMLObject dealer = data.elements.get(j);
                
                entry.name = dealer.getAttributeValue("dealerName");
                entry.address1 = dealer.getAttributeValue("address1");
                entry.address2 = dealer.getAttributeValue("address2");
                entry.city = dealer.getAttributeValue("city");
                entry.state = dealer.getAttributeValue("state");
                entry.zipcode = dealer.getAttributeValue("zipcode");
                entry.country = dealer.getAttributeValue("country");
                entry.phone = dealer.getAttributeValue("phone");
                entry.email = dealer.getAttributeValue("email");
                entry.website = dealer.getAttributeValue("website");
                entry.dealerID = dealer.getAttributeValue("dealerID");
                
                // Both coordinates are reset to 0 when either parse throws, so a dealer with a
                // good latitude but a bad longitude also ends up at 0,0.
                try
                    {                                
                    entry.latitude = dealer.getAttributeValueAsDouble("latitude");
                    entry.longitude = dealer.getAttributeValueAsDouble("longitude");
                    }
                catch (Exception e) 
                    {
                    //Hack to deal with bad locations
                    Log.d("TelvaLio","Got double exception for "+dealer.getAttributeValue("latitude")+","+dealer.getAttributeValue("longitude"));
                    entry.latitude = 0;
                    entry.longitude = 0;
                    }
                
                dealers.add(entry);
                }
            
            Log.d("TelvaLio", "Loaded "+dealers.size()+" dealers");
            
            // Sorts with String.compareTo on name, which is case-sensitive code-point order, so
            // "Zeta" comes before "alpha". The sort is stable, so dealers with equal names keep
            // their file order. Each comparison logs both names.
            Collections.sort(dealers, new Comparator<DealerEntry>()
                {
                public int compare(DealerEntry dealer1, DealerEntry dealer2) {
                    Log.i("robin","dealer1: "+dealer1.name);
                    Log.i("robin","dealer2: "+dealer2.name);
                    return dealer1.name.compareTo(dealer2.name);
                }
                });
            
            ret = 0;
            }
        else
            {
            Log.d("TelvaLio", "No data element");
            ret = -1;
            }
        
        return ret;
        }
    }
