/*
 * Shows the resistor list. On first use it reads assets/resistors.xml into one string and parses
 * it with XMLParser. Each child of the "data" element becomes a ResistorEntry holding a model and
 * four values (tweeter, midrange, woofer, phase). Entries are kept in the application's resistors
 * list, so later launches skip parsing. It then fills the screen with a ChooseResistorView.
 */
package com.telvalio.TelvaLio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norledex.graphics.ViewExtra;
import com.norledex.net.XMLObject;
import com.norledex.net.XMLParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChooseResistorActivity extends BaseActivity {

	private TelvaLioApplication app;
	private ChooseResistorView resistorview;

	// ========================================
	// Life cycle
	// ========================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewExtra.logstring = "TelvaLio";

		Intent intent = getIntent();
		String title = intent.getStringExtra("Title"); 
		StringBuilder xmlstring = new StringBuilder("");
		app = (TelvaLioApplication) getApplication();
		
		// A non-empty list on the application means the file was already parsed in this process.
		if (app.resistors.size() == 0) {
			try {
				InputStream in = getAssets().open("resistors.xml");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line;

				while ((line = reader.readLine()) != null) {
					// readLine strips line breaks, so the lines are joined with none between them.
					xmlstring.append(line);

				}
				reader.close();
			} catch (Exception e) {
			    Log.d("TelvaLio", "Got XML file exception:" + e.getMessage());	
			}
			
			XMLParser parser = new XMLParser(xmlstring.toString());
			parser.logstring = "TelvaLio";
			
			XMLObject xmlobject = parser.parse();
		    XMLObject data = xmlobject.getElement("data");
		    
		    // Without a data element the activity ends before any view is created or shown.
		    if (data == null) {
				Log.d("TelvaLio", "No data element");
				finish();
				return;
		    }
		    
		    // Every child of data is read, whatever its tag name.
		    for (int i=0; i<data.elements.size(); i++) {
		    	ResistorEntry entry = new ResistorEntry();
		    	XMLObject resistor = data.elements.get(i);
		    	entry.model = resistor.getAttributeValue("speakerModel");
		    	// Index order is fixed: 0 tweeter, 1 midrange, 2 woofer, 3 phase.
		    	entry.values[0] = resistor.getAttributeValue("tweeter");
		    	entry.values[1] = resistor.getAttributeValue("midrange");
		    	entry.values[2] = resistor.getAttributeValue("woofer");
		    	entry.values[3] = resistor.getAttributeValue("phase");
		    	
				app.resistors.add(entry);
		    }
		}
		setTitle(title);

		resistorview = new ChooseResistorView(this, 0, 0, settings.screenWidth, settings.screenHeight);
		screen.addView(resistorview, resistorview.extra);

		setContentView(screen);
    }
	
	// ========================================
	// View management
	// ========================================
	
	@Override
	public void resize() {
		super.resize();
		Log.d("TelvaLio", "resize " + getClass().getSimpleName());
		resistorview.resize(0, 0, settings.screenWidth, settings.screenHeight);
	}
}
