/*
 * Scans an XML string by hand and builds a tree of XMLObject nodes, filling their name, elements,
 * attributes, value and type. parse starts the scan: for each '<' it calls parseElement.
 * parseElement then handles a comment, a processing instruction, an end tag or a named element. A
 * named element reads its attributes through parseAttribute and parseAttributeValue, and its
 * children through parseContent, which calls parseElement again. Every method shares the cursor
 * position and the error flag: a fatal problem sets error to -1 and moves position to the end, so
 * every enclosing loop stops. Text, references, comments and instructions are consumed, but none
 * of them is attached to the tree.
 */
package com.norledex.net;

import android.util.Log;

public class XMLParser {
	/**
	 * A nonzero verbose turns on the per-step trace logs. error stays 0 until a fatal problem and
	 * is then -1. Callers must check it after parse, because parse returns the partial tree even
	 * when a nested method has set error.
	 */
	public int verbose, error;
	/**
	 * Used as the Log.d tag for every message; messages about bad input are logged whether or not
	 * verbose is set.
	 */
	public String logstring = "";

	private String source;
	/**
	 * Index of the next char in source, shared by all parse methods; each one consumes input by
	 * advancing it. It starts at 0 and parse does not reset it, so a second call continues from
	 * wherever the cursor was left.
	 */
	private int position;
	private String lastelement; // name of the last element started, cleared when an element ends

	// parse XML Character Reference
	final static private int XML_CHAR_START = 0; // look for &
	/**
	 * Each group of state constants is local to one parse method, so the same numbers repeat
	 * across groups.
	 */
	final static private int XML_CHAR_HASH = 1;
	final static private int XML_CHAR_HEXORDECIMAL = 2;
	final static private int XML_CHAR_HEX = 3;
	final static private int XML_CHAR_DECIMAL = 4;

	// parse XML Attribute
	final static private int XML_ATTRIBUTE_START = 0;
	final static private int XML_ATTRIBUTE_EQ = 1;
	final static private int XML_ATTRIBUTE_VALUE = 2;

	// parse XML Attribute Value
	final static private int XML_ATTRIBUTEVALUE_START = 0;
	final static private int XML_ATTRIBUTEVALUE_VALUE = 1;

	// parse XML Value
	private final static int XML_VALUE_START = 0;
	private final static int XML_VALUE = 1;

	// parse XML Reference
	private final static int XML_REFERENCE_START = 0;
	private final static int XML_REFERENCE = 1;
	private final static int XML_REFERENCE_END = 2;

	// parse XML Content
	private final static int XML_CONTENT_START = 0;

	// parse XML EndElement
	private final static int XML_ENDTAG = 1;
	private final static int XML_ENDTAG_START = 0;

	// parse XML Element
	private final static int XML_ELEMENT_START = 0;
	private final static int XML_ELEMENT_ATTRIBUTE = 1;
	private final static int XML_ELEMENT_CONTENT = 2;
	private final static int XML_ELEMENT_EMPTYEND = 3;
	private final static int XML_ELEMENT_END = 4;

	// parse XML Instruction
	private final static int XML_INSTRUCTION = 1;
	private final static int XML_INSTRUCTION_NAME = 0;
	private final static int XML_INSTRUCTION_END = 2;

	// parse XML Name
	private final static int XML_NAME = 1;
	private final static int XML_NAME_START = 0;

	// parse XML Comment
	private final static int XML_COMMENT = 3;
	private final static int XML_COMMENT_START = 0;
	private final static int XML_COMMENT_STARTDASH1 = 1;
	private final static int XML_COMMENT_STARTDASH2 = 2;
	private final static int XML_COMMENT_ENDDASH = 4;
	private final static int XML_COMMENT_END = 5;

	/**
	 * Only the text is stored; parsing happens later, when parse is called.
	 */
	public XMLParser(String s) {
		source = s;
	}

	/**
	 * Called with position on the '/' that follows '<'. It reads '/', a name, optional whitespace
	 * and then '>'. The name is only logged and is never compared with the open element's name,
	 * and parent is used only in logs.
	 */
	public void parseEndTag(XMLObject parent) {
		int state = XML_ENDTAG_START;
		String name = "";
		if (verbose != 0)
			Log.d(logstring, "Parsing end tag for " + parent.name);
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_ENDTAG_START:
				if (c == '/') {
					position++;
					name = parseName();
					if (error == 0)
						state = XML_ENDTAG;
					else {
						Log.d(logstring, "Error parsing end tag name");
						return;
					}
				} else {
					Log.d(logstring, "Bad char " + c + " in end tag start");
					error = -1;
					position = source.length();
					return;
				}
				break;
			case XML_ENDTAG:
				// Whitespace is allowed between the name and '>', as in </a >.
				if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
					position++;
					break;
				}
				if (c == '>') {
					position++;
					Log.d(logstring, "End tag " + name + " for parent " + parent.name);
					// Clearing this lets a following sibling with the same name start without
					// being taken as a duplicate.
					lastelement = null;
					return;
				} else {
					error = -1;
					Log.d(logstring, "Bad char " + c + " in end tag");
					position = source.length();
					return;
				}
			}
		}
		return;
	}

	/**
	 * Returns a synthetic root named XMLTOP whose elements are the top-level elements. A bad
	 * character outside any tag returns null. Errors raised inside parseElement still return top,
	 * holding whatever was added before the failure.
	 */
	public XMLObject parse() {
		XMLObject top = new XMLObject();
		int codepoint;
		error = 0;
		lastelement = null;
		top.name = "XMLTOP";
		if (verbose != 0)
			Log.d(logstring, "Parsing XML at " + position);
		while (position < source.length()) {
			codepoint = source.codePointAt(position);
			if (codepoint == '<') {
				position++;
				if (verbose != 0)
					Log.d(logstring, "Begin XML element at " + position);
				parseElement(top);
				if (verbose != 0)
					Log.d(logstring, "Ended XML element at " + position);
				continue;
			} else if (codepoint == '\r' || codepoint == '\n' || codepoint == '\t' || (codepoint >= 0x20 && codepoint <= 0xd7ff)
					|| (codepoint >= 0xe000 && codepoint <= 0xfffd) || (codepoint >= 0x10000 && codepoint <= 0x10ffff)) {
				if (verbose != 0)
					Log.d(logstring, "Content " + codepoint + " at position " + position);
				position++;
				continue;
			} else {
				Log.d(logstring, "Bad nontag codepoint " + codepoint + " at position " + position);
				error = -1;
				position = source.length();
				return null;
			}
		}
		if (verbose != 0)
			Log.d(logstring, "Finished XML parse with error " + error);
		return top;
	}

	// Returns: 0 = Done, 1 = Not Done
	public int parseContent(XMLObject parent) {
		int state = XML_CONTENT_START;
		int end = 0;
		if (verbose != 0)
			Log.d(logstring, "Parsing content at " + position + " in " + parent.name);
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_CONTENT_START:
				if (c == '<') {
					// Saved so that, on a duplicate name, the scan can rewind to this '<' and let
					// an outer level read the tag again.
					int start = position;
					/* Lookahead for end element */
					position++;
					// For '</' the cursor stays on the '/', and the loop comes round to the '/'
					// branch below, which returns.
					if (position < source.length() && source.charAt(position) == '/') {
						continue;
					}

					end = parseElement(parent);
					// 0 means the child was handled completely, so the scan goes on after it.
					if (end == 0) {
						break;
					}
					Log.d(logstring, "Return from content to " + start);
					end = 1;
					// Example: in <a><a>, the inner start matches lastelement 'a', so parseElement
					// returns 1 without adding it. Position goes back to the inner '<', the outer
					// a returns, and parse then reads the inner a as a new top-level sibling.
					position = start;
					return (end);
				} else if (c == '&') {
					// parseReference consumes the '&' itself
					parseReference(parent);
					break;
				} else if (c == '/' && source.charAt(position - 1) == '<') {
					// The '/' of an end tag ends the scan without consuming it; parseElement then
					// hands it to parseEndTag. A '/' in text is skipped like other text.
					return (end);
				} else {
					position++;
					break;
				}
			}
		}
		return (end);
	}

	// Returns: 0 = Done, 1 = Duplicate element name
	public int parseElement(XMLObject parent) {
		int state = XML_ELEMENT_START;
		int end = 0;
		XMLObject element = null;
		if (verbose != 0)
			Log.d(logstring, "Parsing element at " + position + " in " + parent.name);
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_ELEMENT_START:
				if (c == '!') {
					parseComment();
					// parseComment expects position on the '!' itself, so the '!' is not consumed
					// here.
					return (0);
				} else if (c == '?') {
					XMLObject instruction = new XMLObject();
					position++;
					// The instruction node is filled but never added to parent, so processing
					// instructions do not appear in the tree.
					parseInstruction(instruction);
					return (0);
				} else if (c == '/') {
					parseEndTag(parent);
					return (0);
				} else {
					element = new XMLObject();
					element.name = parseName();
					// A duplicate is a start tag with the same name as the most recent start, with
					// no element ended in between, as when a first child is named like its parent.
					// Every end tag or '/>' clears lastelement, so siblings never match. When
					// parseName fails it returns null, equals gives false, and an element with a
					// null name is still added.
					if (lastelement != null && lastelement.equals(element.name)) {
						Log.d(logstring, "Duplicate element name" + element.name);
						return (1);
					}
					lastelement = element.name;
					state = XML_ELEMENT_ATTRIBUTE;
					parent.elements.add(element);
					if (verbose != 0)
						Log.d(logstring, "Add element " + element.name + " to " + parent.name + " now " + parent.elements.size());
					break;
				}
			case XML_ELEMENT_ATTRIBUTE:
				if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
					position++;
					break;
				}
				if (c == '/') {
					position++;
					state = XML_ELEMENT_EMPTYEND;
					break;
				}
				if (c == '>') {
					position++;
					state = XML_ELEMENT_CONTENT;
					break;
				}
				// Each call reads one name="value" pair. On a fatal error position is at the end,
				// so this loop stops.
				parseAttribute(element);
				break;
			case XML_ELEMENT_CONTENT:
				// parseContent returns 1 only after rewinding to a duplicate child's '<'. This
				// element then ends without reading an end tag, and the callers resume at that
				// '<'.
				end = parseContent(element);
				if (end == 1) {
					lastelement = null;
					return (0);
				}
				state = XML_ELEMENT_END;
				break;
			case XML_ELEMENT_EMPTYEND:
				if (c == '>') {
					position++;
					lastelement = null;
					return (0);
				}
				error = -1;
				Log.d(logstring, "Bad char " + c + " at element end");
				position = source.length();
				break;
			case XML_ELEMENT_END:
				if (verbose != 0)
					Log.d(logstring, "Element end char is " + c);
				// position is on the '/' that parseContent left; parent is passed only for
				// logging.
				parseEndTag(parent);
				return (end);
			}
		}
		return (end);
	}

	/**
	 * Called with position just past '?'. It reads the target name, then keeps every char up to
	 * '?>' as the value, leading space included: <?xml version="1.0"?> gives name xml and value '
	 * version="1.0"'. Running out of input before '?>' sets error.
	 */
	public void parseInstruction(XMLObject instruction) {
		int state = XML_INSTRUCTION_NAME;
		int codePoint;
		StringBuilder sb = new StringBuilder();
		if (verbose != 0)
			Log.d(logstring, "Parsing instruction at " + position);
		while (position < source.length()) {
			codePoint = source.codePointAt(position);
			switch (state) {
			case XML_INSTRUCTION_NAME:
				instruction.name = parseName();
				if (error != 0) {
					Log.d(logstring, "Error parsing instruction name");
					return;
				}
				if (verbose != 0)
					Log.d(logstring, "Ended name at " + position);
				state = XML_INSTRUCTION;
				break;
			case XML_INSTRUCTION:
				if (codePoint == '?') {
					position++;
					state = XML_INSTRUCTION_END;
					break;
				}
				sb.appendCodePoint(codePoint);
				position++;
				break;
			case XML_INSTRUCTION_END:
				if (codePoint == '>') {
					instruction.type = XML_INSTRUCTION;
					instruction.value = sb.toString();
					if (verbose != 0)
						Log.d(logstring, "Got instuction " + instruction.value);
					position++;
					return;
				}
				// A '?' not followed by '>' is kept in the value together with the char after it,
				// and text scanning resumes.
				position++;
				sb.append("?");
				sb.appendCodePoint(codePoint);
				state = XML_INSTRUCTION;
				break;
			}
		}
		// Reached only when the input ends inside the instruction; the '?>' path returns earlier.
		error = -1;
		position = source.length();
		return;
	}

	/**
	 * Reads a name, optional whitespace, '=', optional whitespace and a quoted value. The
	 * attribute node is appended to parent.attributes only if error is still 0 after the value. A
	 * name followed by anything other than '=' is fatal.
	 */
	public void parseAttribute(XMLObject parent) {
		int state = XML_ATTRIBUTE_START;
		XMLObject attribute = new XMLObject();
		if (verbose != 0)
			Log.d(logstring, "Parsing attribute at " + position + " for " + parent.name);
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_ATTRIBUTE_START:
				attribute.name = parseName();
				if (error != 0) {
					Log.d(logstring, "Error on attribute name");
					return;
				}
				state = XML_ATTRIBUTE_EQ;
				break;
			case XML_ATTRIBUTE_EQ:
				if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
					position++;
					break;
				}
				if (c == '=') {
					position++;
					state = XML_ATTRIBUTE_VALUE;
					break;
				} else {
					Log.d(logstring, "Bad char " + c + " after attribute name");
					error = -1;
					position = source.length();
					return;
				}
			case XML_ATTRIBUTE_VALUE:
				if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
					position++;
					break;
				}
				// Extra '=' signs before the value are skipped, so name=='v' parses like name='v'.
				if (c == '=') {
					position++;
					state = XML_ATTRIBUTE_VALUE;
					break;
				}
				parseAttributeValue(attribute);
				if (error != 0) {
					return;
				}
				parent.attributes.add(attribute);
				if (verbose != 0)
					Log.d(logstring, "Add attribute " + attribute.name + "," + attribute.value + " to " + parent.name + " now " + parent.attributes.size());
				return;
			}
		}
	}

	/**
	 * Consumes '&', then either a numeric reference through parseChar or a name, and then requires
	 * ';'. The result is built in a local node that is discarded, and parent is never used, so a
	 * reference adds no text anywhere.
	 */
	public void parseReference(XMLObject parent) {
		int state = XML_REFERENCE_START;
		if (verbose != 0)
			Log.d(logstring, "Parsing reference");
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_REFERENCE_START:
				if (c == '&') {
					position++;
					state = XML_REFERENCE;
					break;
				} else {
					Log.d(logstring, "Bad char " + c + " in reference");
					error = -1;
					position = source.length();
					return;
				}
			case XML_REFERENCE:
				XMLObject reference = new XMLObject();
				// parseChar is entered with position on '#', which matches its starting state
				// XML_CHAR_HASH.
				if (c == '#')
					parseChar(reference);
				else
					reference.name = parseName();
				state = XML_REFERENCE_END;
				break;
			case XML_REFERENCE_END:
				// Example: for &#X41; parseChar accepts only a lowercase x, so it takes the
				// decimal path and stops at 'X' with value 0. This check then fails on 'X'.
				if (c != ';') {
					error = -1;
					position = source.length();
					return;
				}
				position++;
				return;
			}
		}
	}

	/**
	 * Accepts either kind of quote and reads up to the same char, so the other kind may appear
	 * inside the value. References are consumed but not copied: "a&amp;b" yields ab. If no closing
	 * quote comes, value is not assigned, error stays 0, and parseAttribute still adds the
	 * attribute.
	 */
	public void parseAttributeValue(XMLObject parent) {
		char quote = '\"';
		int state = XML_ATTRIBUTEVALUE_START;
		StringBuilder sb = new StringBuilder();
		if (verbose != 0)
			Log.d(logstring, "Parsing attribute value at " + position);
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_ATTRIBUTEVALUE_START:
				if (c == '\"' || c == '\'') {
					quote = c;
					position++;
					state = XML_ATTRIBUTEVALUE_VALUE;
					break;
				} else {
					Log.d(logstring, "Bad char " + c + " after attribute name");
					error = -1;
					position = source.length();
					return;
				}

			case XML_ATTRIBUTEVALUE_VALUE:
				if (c != quote) {
					if (c == '&') {
						XMLObject reference = new XMLObject();
						// parseReference starts on this '&' and leaves position after the ';'.
						parseReference(reference);
						break;
					}
					sb.append(c);
					position++;
					break;
				} else {
					position++;
					parent.value = sb.toString();
					if (verbose != 0)
						Log.d(logstring, "Got attribute value " + parent.value);
					return;
				}
			}
		}
	}

	/**
	 * Called with position on '!'. It requires '!--', skips the text, and ends at '-->'; '--'
	 * followed by anything other than '>' is fatal. An incomplete '!--' returns without setting
	 * error: for <!DOCTYPE x> only the '!' is consumed, and the caller scans the rest as text.
	 */
	public void parseComment() {
		int state = XML_COMMENT_START;
		if (verbose != 0)
			Log.d(logstring, "Parsing comment");
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_COMMENT_START:
				if (c == '!') {
					position++;
					state = XML_COMMENT_STARTDASH1;
					break;
				} else {
					Log.d(logstring, "No '!' in comment");
					return;
				}
			case XML_COMMENT_STARTDASH1:
				if (c == '-') {
					position++;
					state = XML_COMMENT_STARTDASH2;
					break;
				} else {
					Log.d(logstring, "No '-' in comment");
					return;
				}
			case XML_COMMENT_STARTDASH2:
				if (c == '-') {
					position++;
					state = XML_COMMENT;
					break;
				} else {
					Log.d(logstring, "No '--' in comment");
					return;
				}
			case XML_COMMENT:
				if (c == '-') {
					position++;
					state = XML_COMMENT_ENDDASH;
					break;
				} else {
					// Comment text
					position++;
					break;
				}
			case XML_COMMENT_ENDDASH:
				if (c == '-') {
					position++;
					state = XML_COMMENT_END;
					break;
				} else {
					// A single '-' in the comment text
					position++;
					state = XML_COMMENT;
					break;
				}
			// Example: a--b fails here on 'b', while a-b-c goes back to text after each single
			// dash.
			case XML_COMMENT_END:
				if (c == '>') {
					position++;
					return;
				} else {
					Log.d(logstring, "Erorr: '--' in comment");
					error = -1;
					position = source.length();
					return;
				}
			}
		}
	}

	/**
	 * Expects '#' (parseReference has consumed the '&'), then an optional 'x' before the digits. The
	 * accumulated value is only logged and is never stored in character.
	 */
	public void parseChar(XMLObject character) {
		int state = XML_CHAR_HASH;
		int value = 0;
		if (verbose != 0)
			Log.d(logstring, "Parsing char");
		while (position < source.length()) {
			char c = source.charAt(position);
			switch (state) {
			case XML_CHAR_START:
				if (c == '&') {
					position++;
					state = XML_CHAR_HASH;
					break;
				} else {
					Log.d(logstring, "No '&' in char");
					return;
				}
			case XML_CHAR_HASH:
				if (c == '#') {
					position++;
					state = XML_CHAR_HEXORDECIMAL;
					break;
				} else {
					Log.d(logstring, "No hash in char");
					return;
				}
			// With no digits, as in &#;, value stays 0 and the method returns on the ';', so
			// parseReference accepts it.
			case XML_CHAR_HEXORDECIMAL:
				if (c == 'x') {
					position++;
					state = XML_CHAR_HEX;
					break;
				} else {
					state = XML_CHAR_DECIMAL;
					break;
				}
			// Hex digits of either case: for &#x1F; value becomes 1 and then 1*16+15 = 31.
			case XML_CHAR_HEX:
				if ((c >= '0') && (c <= '9')) {
					value *= 16;
					value += c - '0';
					position++;
					break;
				} else if ((c >= 'a') && (c <= 'f')) {
					value *= 16;
					value += c - 'a' + 10;
					position++;
					break;
				} else if (c >= 'A' && (c <= 'F')) {
					value *= 16;
					value += c - 'A' + 10;
					position++;
					break;
				} else {
					if (verbose != 0)
						Log.d(logstring, "End with value " + value);
					return;
				}
			// For &#65; value becomes 6 and then 6*10+5 = 65. Scanning stops at the first
			// non-digit, which parseReference then checks for ';'.
			case XML_CHAR_DECIMAL:
				if ((c >= '0') && (c <= '9')) {
					value *= 10;
					value += c - '0';
					position++;
					break;
				} else {
					if (verbose != 0)
						Log.d(logstring, "End with value " + value);
					return;
				}
			}
		}
	}

	/**
	 * Reads one XML Name at position: a NameStartChar followed by any number of NameChars, using
	 * the XML 1.0 ranges. It advances by whole code points, so surrogate pairs stay together. It
	 * returns the name with position on the first non-name char. It returns null with error -1 on
	 * a bad first char, and null with error unchanged when the input ends inside the name.
	 */
	public String parseName() {
		int state;
		int codePoint;
		String returnValue = "";
		StringBuilder sb;
		state = XML_NAME_START;
		sb = new StringBuilder();

		if (verbose != 0)
			Log.d(logstring, "Parsing name at " + position);
		while (position < source.length()) {
			char c = source.charAt(position);
			codePoint = source.codePointAt(position);
			switch (state) {
			case XML_NAME_START:
				if (codePoint == ':' || codePoint == '_' || (codePoint >= 'A' && codePoint <= 'Z') || (codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 0xc0 && codePoint <= 0xd6)
						|| (codePoint >= 0xd8 && codePoint <= 0xf6) || (codePoint >= 0xf8 && codePoint <= 0x2ff) || (codePoint >= 0x370 && codePoint <= 0x37d) || (codePoint >= 0x37f && codePoint <= 0x1fff)
						|| (codePoint >= 0x200c && codePoint <= 0x200d) || (codePoint >= 0x2070 && codePoint <= 0x218f) || (codePoint >= 0x2c00 && codePoint <= 0x2fef) || (codePoint >= 0x3001 && codePoint <= 0xd7ff)
						|| (codePoint >= 0xf900 && codePoint <= 0xfdfc) || (codePoint >= 0xfdf0 && codePoint <= 0xfffd) || (codePoint >= 0x10000 && codePoint <= 0xeffff)) {
					sb.appendCodePoint(codePoint);
					position += Character.charCount(codePoint);
					state = XML_NAME;
					break;
				} else {
					Log.d(logstring, "Bad codepoint " + codePoint + ", char " + c + " at " + position + " for name start: a -> 97 z -> 122");
					error = -1;
					position = source.length();
					return null;
				}
			case XML_NAME:
				if (codePoint == ':' || codePoint == '_' || codePoint == '-' || codePoint == '.' || codePoint >= 'A' && codePoint <= 'Z' || codePoint >= 'a' && codePoint <= 'z' || codePoint >= '0'
						&& codePoint <= '9' || codePoint >= 0xc0 && codePoint <= 0xd6 || codePoint >= 0xd8 && codePoint <= 0xf6 || codePoint >= 0xf8 && codePoint <= 0x2ff || codePoint >= 0x300
						&& codePoint <= 0x36f || codePoint >= 0x370 && codePoint <= 0x37d || codePoint >= 0x37f && codePoint <= 0x1fff || codePoint >= 0x200c && codePoint <= 0x200d || codePoint >= 0x203f
						&& codePoint <= 0x2040 || codePoint >= 0x2070 && codePoint <= 0x218f || codePoint >= 0x2c00 && codePoint <= 0x2fef || codePoint >= 0x3001 && codePoint <= 0xd7ff || codePoint >= 0xf900
						&& codePoint <= 0xfdfc || codePoint >= 0xfdf0 && codePoint <= 0xfffd || codePoint >= 0x10000 && codePoint <= 0xeffff) {
					sb.appendCodePoint(codePoint);
					position += Character.charCount(codePoint);
					state = XML_NAME;
					break;
				} else {
					if (verbose != 0)
						Log.d(logstring, "Got name of [" + sb.toString() + "] at " + position);
					returnValue = sb.toString();
					return (returnValue);
				}
			}
		}
		return (null);
	}

	/**
	 * Scans like parseName, but stores the result in node.name instead of returning it, leaving
	 * position on the char that ended it. At the end of input nothing is stored; a bad first char
	 * sets error and moves position to the end.
	 */
	public void parseValue(XMLObject node) {
		int state = XML_VALUE_START;
		int codePoint;
		StringBuilder sb = new StringBuilder();
		if (verbose != 0)
			Log.d(logstring, "Parsing value at " + position);
		while (position < source.length()) {
			codePoint = source.codePointAt(position);
			switch (state) {
			case XML_VALUE_START:
				if (codePoint == ':' || codePoint == '_' || (codePoint >= 'A' && codePoint <= 'Z') || (codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 0xc0 && codePoint <= 0xd6)
						|| (codePoint >= 0xd8 && codePoint <= 0xf6) || (codePoint >= 0xf8 && codePoint <= 0x2ff) || (codePoint >= 0x370 && codePoint <= 0x37d) || (codePoint >= 0x37f && codePoint <= 0x1fff)
						|| (codePoint >= 0x200c && codePoint <= 0x200d) || (codePoint >= 0x2070 && codePoint <= 0x218f) || (codePoint >= 0x2c00 && codePoint <= 0x2fef) || (codePoint >= 0x3001 && codePoint <= 0xd7ff)
						|| (codePoint >= 0xf900 && codePoint <= 0xfdfc) || (codePoint >= 0xfdf0 && codePoint <= 0xfffd) || (codePoint >= 0x10000 && codePoint <= 0xeffff)) {
					sb.appendCodePoint(codePoint);
					position += Character.charCount(codePoint);
					state = XML_VALUE;
					break;
				} else {
					Log.d(logstring, "Bad codepoint " + codePoint + " at " + position + " for name start");
					error = -1;
					position = source.length();
					return;
				}
			case XML_VALUE:
				if (codePoint == ':' || codePoint == '_' || codePoint == '-' || codePoint == '.' || codePoint >= 'A' && codePoint <= 'Z' || codePoint >= 'a' && codePoint <= 'z' || codePoint >= '0'
						&& codePoint <= '9' || codePoint >= 0xc0 && codePoint <= 0xd6 || codePoint >= 0xd8 && codePoint <= 0xf6 || codePoint >= 0xf8 && codePoint <= 0x2ff || codePoint >= 0x300
						&& codePoint <= 0x36f || codePoint >= 0x370 && codePoint <= 0x37d || codePoint >= 0x37f && codePoint <= 0x1fff || codePoint >= 0x200c && codePoint <= 0x200d || codePoint >= 0x203f
						&& codePoint <= 0x2040 || codePoint >= 0x2070 && codePoint <= 0x218f || codePoint >= 0x2c00 && codePoint <= 0x2fef || codePoint >= 0x3001 && codePoint <= 0xd7ff || codePoint >= 0xf900
						&& codePoint <= 0xfdfc || codePoint >= 0xfdf0 && codePoint <= 0xfffd || codePoint >= 0x10000 && codePoint <= 0xeffff) {
					sb.appendCodePoint(codePoint);
					position += Character.charCount(codePoint);
					state = XML_VALUE;
					break;
				} else {
					node.name = sb.toString();
					if (verbose != 0)
						Log.d(logstring, "Got XML name of " + node.name);
					return;
				}
			}
		}
	}
}
