package com.telvalio.TelvaLio;

public class MenuEntry {
	/**
	 * One entry of a menu: its title, the activity it opens,
	 * the menu index passed on and its normal and active images
	 */
	public String title;
	public Class nextclass;
	public int menuindex;
	public int resourceid;
	public int activeresourceid;
	/**
	 * Stores the given values as they are, without any checks.
	 */
	public MenuEntry(String title,Class nextclass,int menuindex,int resourceid,int activeresourceid){
		this.title=title;
		this.nextclass=nextclass;
		this.menuindex=menuindex;
		this.resourceid=resourceid;
		this.activeresourceid=activeresourceid;
	}
}
