/*
 * Holds one node of an XML tree: a name and value, with nested elements and attributes kept as
 * further XMLObject nodes in two lists, looked up by exact name and logged recursively.
 */
package com.norledex.net;

import android.util.Log;

import java.util.ArrayList;

public class XMLObject {
	public static final int XML_ELEMENT = 0;
	public static final int XML_ATTRIBUTE = 1;
	public static final int XML_INSTRUCTION = 2;
	public static final int XML_CDATA = 3;

	public int type;
	public String name = new String();
	public String value = new String();
	public ArrayList<XMLObject> elements = new ArrayList<XMLObject>();
	public ArrayList<XMLObject> attributes = new ArrayList<XMLObject>();

	/**
	 * Returns the first element whose name equals nm exactly, or null when none does.
	 */
	public XMLObject getElement(String nm) {
		XMLObject obj;
		int count;

		for (count=0; count<elements.size(); count++) {
			obj = elements.get(count);
			if (obj.name.compareTo(nm) == 0) {
				return obj;
			}
		}

		return null;
	}

	public XMLObject getAttribute(String nm)
	{
		XMLObject obj;
		int count;

		for (count=0; count<attributes.size(); count++) {
			obj = attributes.get(count);
			if (obj.name.compareTo(nm) == 0) {
				return obj;
			}
		}

		return null;
	}

	public String getAttributeValue(String nm)
	{
		XMLObject obj;

		obj = getAttribute(nm);

		if (obj != null)
			return obj.value;

		return null;
	}

	/**
	 * A missing attribute gives NaN; a present but non-numeric value, including the initial empty
	 * string, makes parseDouble throw NumberFormatException.
	 */
	public Double getAttributeValueAsDouble(String nm)
	{
		XMLObject obj;

		obj = getAttribute(nm);

		if (obj != null)
			return Double.parseDouble(obj.value);

		return Double.NaN;
	}

	public int getAttributeValueAsInteger(String nm)
	{
		XMLObject obj;

		obj = getAttribute(nm);

		if (obj != null)
			return Integer.parseInt(obj.value);

		// Integer.MAX_VALUE marks a missing attribute, so it cannot be told apart from an
		// attribute holding that value.
		return Integer.MAX_VALUE;
	}

	/**
	 * Logs depth-first, elements before attributes, with the same indentation at every depth.
	 */
	public void show(String logstruct)
	{
		XMLObject obj;
		int count;

		Log.d(logstruct, "XML: "+name+"("+value+")");

		if (elements.size() > 0) {
			Log.d(logstruct, "  Elements: ("+elements.size()+")");
			for (count=0; count<elements.size(); count++) {
				obj = elements.get(count);
				obj.show(logstruct);
			}
		}

		if (attributes.size() > 0) {
			Log.d(logstruct, "  Attributes: ("+attributes.size()+")");
			for (count=0; count<attributes.size(); count++) {
				obj = attributes.get(count);
				obj.show(logstruct);
			}
		}
	}
}
