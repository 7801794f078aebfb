/*
 * Holds a parsed JSON tree, one node per value, with its member name, a TYPE_ constant, its scalar
 * text and its ordered children. Lookups match names exactly: getChild searches direct children
 * only, and findChild searches depth first. Typed getters return -1 or null when a field is absent
 * or is not a number or string.
 */
package com.norledex.net;

import android.util.Log;

import java.util.ArrayList;

public class JSONObject {
	public static final int TYPE_STRING = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_OBJECT = 2;
	public static final int TYPE_ARRAY = 3;
	public static final int TYPE_TRUE = 4;
	public static final int TYPE_FALSE = 5;
	public static final int TYPE_NULL = 6;
	
	public String name = new String();
	public int type;
	public String value = new String();
	public ArrayList<JSONObject> children = new ArrayList<JSONObject>();
	
	public void dump(String logstring, int level) {
		Log.d(logstring, "" + level + " : " + name + ", type " + type + ", value " + value + ", " + children.size() + " children");
		
		for (int i = 0; i < children.size(); i++) {
			JSONObject child = children.get(i);
			child.dump(logstring, level + 1);
		}
	}
	
	/**
	 * Returns the first direct child whose name matches exactly, so a later duplicate name is
	 * never reached.
	 */
	public JSONObject getChild(String childname) {
		JSONObject result;
		
		for (int i = 0; i < children.size(); i++) {
			result = children.get(i);
			
			if (result.name.compareTo(childname) == 0) {
				return result;
			}
		}
		
		return null;
	}
	
	public JSONObject findChild(String childname) {
		JSONObject result;
		
		// The search is pre-order: each child is checked, then its whole subtree, before the next
		// sibling.
		for (int i = 0; i < children.size(); i++) {
			result = children.get(i);
			
			if (result.name.compareTo(childname) == 0) {
				return result;
			}
			
			result = result.findChild(childname);
			
			if (result != null) {
				return result;
			}
		}
		
		return null;
	}
	
	public int getFieldAsInt(String fieldname) {
		JSONObject result = getChild(fieldname);
		
		if (result != null && (result.type == TYPE_NUMBER || result.type == TYPE_STRING)) {
			// parseInt throws on text that is not an integer, such as "1.5". A returned -1 cannot
			// be told apart from a stored -1.
			return Integer.parseInt(result.value);
		}
		
		return -1;
	}
	
	public double getFieldAsDouble(String fieldname) {
		JSONObject result = getChild(fieldname);
		
		if (result != null && (result.type == TYPE_NUMBER || result.type == TYPE_STRING)) {
			return Double.parseDouble(result.value);
		}
		
		return -1;
	}
	
	public String getFieldAsString(String fieldname) {
		JSONObject result = getChild(fieldname);
		
		if (result != null && (result.type == TYPE_NUMBER || result.type == TYPE_STRING)) {
			return result.value;
		}
		
		return null;
	}
	
	/**
	 * Returns 1 if the field exists with that type, 0 if it exists with another type, and -1 if it
	 * is absent.
	 */
	public int isField(String fieldname, int iType) {
		JSONObject result = getChild(fieldname);
		
		if (result != null) {
			if (result.type == iType) {
				return 1;
			}
			
			return 0;
		}
		
		return -1;
	}
	
	public int compareField(String fieldname, String compare) {
		JSONObject result = getChild(fieldname);
		
		if (result != null) {
			// Compares the value text whatever the node type, so the number 5 and the string "5"
			// both match "5".
			if (result.value.compareTo(compare) == 0) {
				return 1;
			}
			
			return 0;
		}
		
		return -1;
	}
}
