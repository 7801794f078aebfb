package com.telvalio.TelvaLio;

/**
 * One speaker placed on the Imagine screen: its row in ImagineView's tables (type), how many views
 * the row places (count), which of them this is (index) and where it stands.
 */
public class ImagineEntry {
	public int type;
	public int count;
	public int index;
	public int x;
	public int y;
	public int width;
	public int height;

	public ImagineEntry(int type, int count, int index) {
		this.type = type;
		this.count = count;
		this.index = index;
	}

	public void setPosition(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
