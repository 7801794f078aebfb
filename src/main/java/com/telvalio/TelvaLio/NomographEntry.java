/*
 * A plain data record of public string fields, with no behavior.
 */
package com.telvalio.TelvaLio;

public class NomographEntry {
	public String description;
	public String[] heights;
	public String distance;
	public String results[];
	public String keys;
}
