/*
 * Holds one resistor's model name and a four-slot array of value strings.
 */
package com.telvalio.TelvaLio;

public class ResistorEntry {
	public String model;
	public String[] values = new String[4];
	
	public ResistorEntry() {
		}
}
