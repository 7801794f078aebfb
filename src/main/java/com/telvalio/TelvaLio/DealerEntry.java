/*
 * Plain holder for one dealer's id, postal address, coordinates and contact fields; address2 may
 * be null, as DealerAdapter checks.
 */
package com.telvalio.TelvaLio;

public class DealerEntry {
	
	public String dealerID;
	public String name;
	public String address1;
	public String address2;
	public String city;
	public String state;
	public String zipcode;
	public String country;
	public double latitude;
	public double longitude;
	public String phone;
	public String email;
	public String website;
}
