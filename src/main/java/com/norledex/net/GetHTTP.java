/*
 * Fetches one or more URLs on a background thread through AsyncTask. Each body is kept either as
 * text or copied to a file, then a listener is told the outcome on the UI thread. With no location
 * given, the text of the last successful fetch is returned. With a location, every URL writes to
 * that same file and the result is null. Any exception sets the shared error to -1, and the loop
 * moves on to the remaining URLs.
 */
package com.norledex.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetHTTP extends AsyncTask<String, Void, String> {
	public interface OnLoadedPageListener {
		public void onLoadedPage (int error, String result);
	}

	public String logstring = "";
	private String location = null;
	private OnLoadedPageListener listener;
	/**
	 * Starts at 0 and only ever changes to -1, so one failed URL marks the whole batch.
	 */
	private int error = 0;
	
    public GetHTTP(OnLoadedPageListener listener) {
    	super();
    	this.listener = listener;
    }
    
    public GetHTTP(OnLoadedPageListener listener, String location) {
    	super();
    	this.listener = listener;
    	this.location = location;
    	
    	Log.d(logstring, "Get to location " + location);
    }
    
    @Override
    protected String doInBackground(String... urls) {
    	StringBuilder response = null;
    	
        for (String url:urls) {
        	try {
                URL urlget = new URL(url);
                URLConnection urlconnection = urlget.openConnection();
                
                Log.d(logstring, "Got connection to " + url);
                
                {
                	int i = 0;
                	String headervalue; 
                	
                	// Header fields are read by index until getHeaderField returns null, which
                	// ends the list.
                	for ( ; ; ) {
                		headervalue = urlconnection.getHeaderField(i);
                		
                		if (headervalue == null) break;
                		
                		Log.d(logstring, "Got header " + i + ": " + headervalue);
                		
                		i++;
                	}
                }
                
                InputStream in = urlconnection.getInputStream();
                
                Log.d(logstring, "Got input stream");
                
                BufferedInputStream bin = new BufferedInputStream(in);

                Log.d(logstring, "Got buffered input stream");
                
                int length = urlconnection.getContentLength();
                
                Log.d(logstring, "Got length " + length);
                
                if (location == null) {
                    Log.d(logstring, "Try string get");
                    
                    BufferedReader reader = new BufferedReader(new InputStreamReader(bin));

                	// A new builder for each URL, so earlier text is discarded. readLine drops
                	// line breaks, so the lines are joined with no separator.
                	response = new StringBuilder();
                    
                    for (String line; ((line = reader.readLine()) != null); ) {
                    	response.append(line);
                    }
                } else {
                    Log.d(logstring, "Try file get");
                    
                    byte[] buffer = new byte[1024];
                	int size;
                	// FileOutputStream truncates the file on open, so each URL overwrites the one
                	// before.
                	OutputStream out = new FileOutputStream(location);
                
                    Log.d(logstring, "Opened file " + location);
                    
        			while ((size = bin.read(buffer)) != -1) {
        				out.write(buffer, 0, size);
        			}                	
        			
        			out.flush();
        			out.close();
                }
        		
        		in.close();
        	} catch (Exception e) {
        		error = -1;
        		
        		Log.d(logstring, "Got GetHTTP exception: " + e);
        	}
        }
        
        // Null in file mode, and also in text mode when no URL got as far as reading its body.
        return (location == null && response != null) ? response.toString() : null;
    }
    
    @Override
    protected void onPostExecute(String reply) {
        if (listener != null) {
	    	listener.onLoadedPage (error, reply);
        }
    }
};
