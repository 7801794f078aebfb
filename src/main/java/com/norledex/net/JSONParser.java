/*
 * Parses JSON text held in one string into a tree of JSONObject nodes by recursive descent. All
 * parse methods share a single cursor, position, and each one advances it past what it consumes.
 * nextObject is the entry point: it scans for '{' and hands off to parseObject. parseObject and
 * parseArray call parseValue for each member or element, and parseValue dispatches on the first
 * non-blank character to parseString, parseNumber, parseObject or parseArray. On a failure the
 * failing method sets error to -1 or moves position to the end of source, which ends every
 * enclosing loop so the enclosing parser sets error too.
 */
package com.norledex.net;

import android.util.Log;

public class JSONParser {
	/**
	 * Array parser states: a value or ']' right after '[', then ',' or ']' after an element, then
	 * a value after a comma, where ']' is not accepted.
	 */
	public static final int JSON_ARRAYSTATE_VALUEOREND = 0;
	public static final int JSON_ARRAYSTATE_COMMAOREND = 1;
	public static final int JSON_ARRAYSTATE_VALUE = 2;

	/**
	 * Object parser states, in the order a member is read: key quote (or '}'), colon, value, then
	 * ',' or '}'.
	 */
	public static final int JSON_OBJECTSTATE_QUOTEORENDBRACE = 0;
	public static final int JSON_OBJECTSTATE_COLON = 1;
	public static final int JSON_OBJECTSTATE_VALUE = 2;
	public static final int JSON_OBJECTSTATE_COMMAORENDBRACE = 3;

	/**
	 * Number parser states follow the JSON number grammar; DIGITORSIGN reads the first exponent
	 * character and MANTISSADIGIT the remaining exponent digits.
	 */
	public static final int JSON_NUMBERSTATE_SIGN = 0;
	public static final int JSON_NUMBERSTATE_PREDECIMALDIGIT = 1;
	public static final int JSON_NUMBERSTATE_DECIMALORE = 2;
	public static final int JSON_NUMBERSTATE_DIGITDECIMALORE = 3;
	public static final int JSON_NUMBERSTATE_AFTERDECIMAL = 4;
	public static final int JSON_NUMBERSTATE_DIGITORE = 5;
	public static final int JSON_NUMBERSTATE_DIGITORSIGN = 6;
	public static final int JSON_NUMBERSTATE_MANTISSADIGIT = 7;

	/**
	 * Used as the log tag for every message; a non-zero verbose adds trace messages, while error
	 * and unicode messages are logged regardless.
	 */
	public String logstring = "";
	public int verbose;
	/**
	 * Stays 0 until a parse step fails and then holds -1; nothing here resets it, so after one
	 * failure every later nextObject call on this parser returns null.
	 */
	public int error;

	private String source;
	/**
	 * Index of the next unread character of source; starts at 0 and only moves forward.
	 */
	private int position;

	public JSONParser(String jsonsource) {
		source = jsonsource;
	}


	/**
	 * Expects position just past the opening quote and leaves it just past the closing quote; the
	 * decoded text goes to name when isname is non-zero, otherwise to value, and is dropped when
	 * parsedobj is null.
	 */
	public void parseString(JSONObject parsedobj, int isname) {
		boolean escaped = false;
		char c;
		char outc;

		if (this.verbose != 0) {
			Log.d(logstring, "Parsing string");
		}

		StringBuilder str = new StringBuilder();

		while (position < source.length()) {
			c = source.charAt(position);
			// outc is the character to append, with 0 meaning append nothing, so a raw U+0000 in
			// the source is skipped too.
			outc = c;

			if (escaped) {
				// Any other escaped character, such as \x, falls through with outc unchanged and
				// is kept literally.
				if (c == '"' || c == '\\' || c == '/') {
					// Quote, backslash and slash are taken literally
				}
				else if (c == 'b') {
					outc = 0x08;
				}
				else if (c == 'f') {
					outc = 0x0c;
				}
				else if (c == 'n') {
					outc = 0x0A;
				}
				else if (c == 'r') {
					outc = 0x0D;
				}
				else if (c == 't') {
					outc = 0x09;
				}
				else if (c == 'u') {
					int unichar;
					int hex;

					// Zeroing outc keeps the 'u' itself out of the text; the decoded code point is
					// appended directly instead.
					outc = 0;
					unichar = outc;

					// Requires all four hex digits to exist: with 'u' at index 10 they sit at 11
					// to 14, so length must be at least 15.
					if ((position + 4) < source.length()) {
						for (hex = 0; hex < 4; hex++) {
							// Each digit shifts in four bits, so "0041" builds 0x0, 0x0, 0x4, 0x41
							// and appends 'A'; a non-hex character adds zero bits instead of
							// failing.
							unichar <<= 4;
							// Leaves position on the last hex digit; the shared position++ at the
							// loop end then moves past it.
							position++;
							c = source.charAt(position);

							if ((c >= '0') && (c <= '9'))
								unichar |= c - '0';
							else if ((c >= 'a') && (c <= 'f'))
								unichar |= 10 + (c - 'a');
							else if ((c >= 'A') && (c <= 'F'))
								unichar |= 10 + (c - 'A');
						}

						str.appendCodePoint(unichar);

						Log.d(logstring, "Got unicode char " + unichar);
					} else {
						Log.d(logstring, "Not enough chars for unicode char");
						// Jumping to the end exits the loop, so the no-end error below is
						// recorded.
						position = source.length();
					}
				}

				escaped = false;
			}
			else if (c == '\\') {
				// The backslash itself is not appended; the next character is read as an escape.
				outc = 0;
				escaped = true;
			}
			else if (c == '"') {
				// Consume the closing quote so the caller resumes after the string.
				position++;

				if (parsedobj != null) {
					if (isname != 0) {
						if (verbose != 0)
							Log.d(logstring, "Got object name " + str);
						parsedobj.name = str.toString();
					} else {
						if (verbose != 0)
							Log.d(logstring, "Got object value " + str);
						parsedobj.value = str.toString();
					}
				} else {
					if (verbose != 0)
						Log.d(logstring, "Got string of " + str);
				}
				return;
			}

			if (outc != 0)
				str.append(outc);

			position++;
		}

		error = -1;
		Log.d(logstring, "No end to string");
	}

	/**
	 * Expects position just past '{' and returns just past the matching '}'; each member becomes a
	 * new JSONObject with the key as name, added to parent.children in source order, and nothing
	 * is built when parent is null.
	 */
	public void parseObject(JSONObject parent) {
		int state;
		char c;
		JSONObject parsedobj = null;

		if (verbose != 0) {
			Log.d(logstring, "Parsing object");
		}

		state = JSON_OBJECTSTATE_QUOTEORENDBRACE;

		while (position < source.length()) {
			c = source.charAt(position);

			if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r')) {
				position++;
				continue;
			}

			if (state == JSON_OBJECTSTATE_QUOTEORENDBRACE) {
				// The node must exist before the key is parsed, because parseString writes the
				// name into it.
				if (parent != null)
					parsedobj = new JSONObject();

				if (c == '"') {
					position++;
					parseString(parsedobj, 1);
					state = JSON_OBJECTSTATE_COLON;
					continue;
				} else if (c == '}') {
					position++;

					if (verbose != 0)
						Log.d(logstring, "Object end 1");

					return;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " in object start");
					position = source.length();
					return;
				}
			} else if (state == JSON_OBJECTSTATE_COLON) {
				if (c == ':') {
					position++;
					state = JSON_OBJECTSTATE_VALUE;
					continue;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " in object separator");
					position = source.length();
					return;
				}
			} else if (state == JSON_OBJECTSTATE_VALUE) {
				// The current character is not checked here: parseValue skips blanks and rejects
				// anything that cannot start a value.
				parseValue(parsedobj);

				if (parent != null) {
					if (verbose != 0)
						Log.d(logstring, "Add object to object parent, type " + parsedobj.type);
					// Added even when parseValue failed; that failure moved position to the end,
					// so this loop then exits and records the error.
					parent.children.add(parsedobj);
				}

				state = JSON_OBJECTSTATE_COMMAORENDBRACE;
				continue;
			} else if (state == JSON_OBJECTSTATE_COMMAORENDBRACE) {
				if (c == ',') {
					position++;
					state = JSON_OBJECTSTATE_QUOTEORENDBRACE;
					continue;
				} else if (c == '}') {
					position++;

					if (verbose != 0)
						Log.d(logstring, "Object end 2");

					return;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " in object end");
					position = source.length();
					return;
				}
			}
		}

		error = -1;
		Log.d(logstring, "No end to object");
	}

	/**
	 * Stores the number's text, not a converted value, in parsedobj.value; the character ending
	 * the number is left for the caller, so a number at the very end of source is an error.
	 */
	public void parseNumber(JSONObject parsedobj) {
		char c;
		char outc;
		int state;

		if (verbose != 0) {
			Log.d(logstring, "Parsing number");
		}

		// Example "-12.5e3,": '-' in SIGN, '1' first digit, '2' more digits, '.' to AFTERDECIMAL,
		// '5' to DIGITORE, 'e' to DIGITORSIGN, '3' to MANTISSADIGIT, then ',' breaks, giving
		// "-12.5e3".
		state = JSON_NUMBERSTATE_SIGN;

		StringBuilder numstr = new StringBuilder();

		while (position < source.length()) {
			c = source.charAt(position);
			outc = c;

			// SIGN consumes only a '-'; otherwise outc becomes 0 so the same character is read
			// again as the first digit without being appended twice.
			if (state == JSON_NUMBERSTATE_SIGN) {
				if (c == '-') {
					position++;
				} else {
					outc = 0;
				}

				state = JSON_NUMBERSTATE_PREDECIMALDIGIT;
			} else if (state == JSON_NUMBERSTATE_PREDECIMALDIGIT) {
				// A leading 0 cannot be followed by more digits: "012" stops after "0", and the
				// caller then meets '1' as a bad character.
				if (c == '0') {
					position++;
					state = JSON_NUMBERSTATE_DECIMALORE;
				} else if ((c >= '1') && (c <= '9')) {
					position++;
					state = JSON_NUMBERSTATE_DIGITDECIMALORE;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " at number start");
					position = source.length();
					return;
				}
			} else if (state == JSON_NUMBERSTATE_DECIMALORE) {
				if (c == '.') {
					position++;
					state = JSON_NUMBERSTATE_AFTERDECIMAL;
				} else if ((c == 'E') || (c == 'e')) {
					position++;
					state = JSON_NUMBERSTATE_DIGITORSIGN;
				} else {
					break;
				}
			} else if (state == JSON_NUMBERSTATE_DIGITDECIMALORE) {
				if (c == '.') {
					position++;
					state = JSON_NUMBERSTATE_AFTERDECIMAL;
				} else if ((c >= '0') && (c <= '9')) {
					position++;
				} else if ((c == 'E') || (c == 'e')) {
					position++;
					state = JSON_NUMBERSTATE_DIGITORSIGN;
				} else {
					break;
				}
			} else if (state == JSON_NUMBERSTATE_AFTERDECIMAL) {
				if ((c >= '0') && (c <= '9')) {
					position++;
					state = JSON_NUMBERSTATE_DIGITORE;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " after number decimal");
					position = source.length();
					return;
				}
			} else if (state == JSON_NUMBERSTATE_DIGITORE) {
				if ((c >= '0') && (c <= '9')) {
					position++;
				} else if ((c == 'E') || (c == 'e')) {
					position++;
					state = JSON_NUMBERSTATE_DIGITORSIGN;
				} else {
					break;
				}
			} else if (state == JSON_NUMBERSTATE_DIGITORSIGN) {
				// The exponent may start with a digit or a sign, and MANTISSADIGIT takes zero or
				// more digits, so "1e+" followed by ',' is kept as "1e+".
				if ((c >= '0') && (c <= '9')) {
					position++;
				} else if ((c == '+') || (c == '-')) {
					position++;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " in number exponent");
					position = source.length();
					return;
				}

				state = JSON_NUMBERSTATE_MANTISSADIGIT;
			} else if (state == JSON_NUMBERSTATE_MANTISSADIGIT) {
				if ((c >= '0') && (c <= '9')) {
					position++;
				} else {
					break;
				}
			}

			// Break paths skip this append, so the terminating character never enters numstr.
			if (outc != 0)
				numstr.append(outc);
		}

		if (position >= source.length()) {
			error = -1;
			Log.d(logstring, "No end to number");
		} else {
			if (parsedobj != null) {
				parsedobj.value = numstr.toString();
			}

			if (verbose != 0)
				Log.d(logstring, "Got number of " + numstr);
		}
	}

	/**
	 * Skips leading blanks, then reads exactly one value; for an object or array the node itself
	 * becomes the parent of the nested members, so nesting in the text becomes nesting of
	 * children.
	 */
	public void parseValue(JSONObject parsedobj) {
		char c;

		if (verbose != 0) {
			if (parsedobj != null) {
				Log.d(logstring, "Parsing value for object name " + parsedobj.name);
			} else {
				Log.d(logstring, "Parsing value");
			}
		}

		while (position < source.length()) {
			c = source.charAt(position);

			if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r')) {
				position++;
				continue;
			}

			if (c == '"') {
				position++;
				if (parsedobj != null) {
					parsedobj.type = 0; // string
				}

				parseString(parsedobj, 0);
				break;
			} else if ((c == '-') || ((c >= '0') && (c <= '9'))) {
				if (parsedobj != null) {
					parsedobj.type = 1; // number
				}

				parseNumber(parsedobj);
				break;
			} else if (c == '{') {
				position++;
				if (parsedobj != null) {
					parsedobj.type = 2; // object
				}

				parseObject(parsedobj);
				break;
			} else if (c == '[') {
				position++;
				if (parsedobj != null) {
					parsedobj.type = 3; // array
				}

				parseArray(parsedobj);
				break;
			} else if ((c == 'T') || (c == 't')) {
				// regionMatches with ignoreCase true also accepts "TRUE" or "True"; the literals
				// true, false and null set only the type and leave value untouched.
				if (source.regionMatches(true, position, "true", 0, 4)) {
					if (parsedobj != null) {
						parsedobj.type = 4; // true
					}
					position += 4;

					if (verbose != 0)
						Log.d(logstring, "Got true");

				} else {
					Log.d(logstring, "Got 't' but not true for value");
					// error is not set here, but moving position to the end makes the enclosing
					// parseObject or parseArray loop end and record -1.
					position = source.length();
				}
				break;
			} else if ((c == 'F') || (c == 'f')) {
				if (source.regionMatches(true, position, "false", 0, 5)) {
					if (parsedobj != null) {
						parsedobj.type = 5; // false
					}
					position += 5;

					if (verbose != 0)
						Log.d(logstring, "Got false");

				} else {
					Log.d(logstring, "Got 'f' but not false for value");
					position = source.length();
				}
				break;
			} else if ((c == 'N') || (c == 'n')) {
				if (source.regionMatches(true, position, "null", 0, 4)) {
					if (parsedobj != null) {
						parsedobj.type = 6; // null
					}
					position += 4;

					if (verbose != 0)
						Log.d(logstring, "Got null");

				} else {
					Log.d(logstring, "Got 'n' but not null for value");
					position = source.length();
				}
				break;
			} else {
				error = -1;
				Log.d(logstring, "Bad character " + c + " at " + position + " in value");
				position = source.length();
				break;
			}
		}
	}

	/**
	 * Expects position just past '[' and returns just past ']'; each element becomes a new
	 * JSONObject, whose name this code does not set, appended to parent.children; nothing is built
	 * when parent is null.
	 */
	public void parseArray(JSONObject parent) {
		int state;
		char c;
		JSONObject parsedobj;

		parsedobj = null;

		state = JSON_ARRAYSTATE_VALUEOREND;

		if (verbose != 0) {
			Log.d(logstring, "Parsing array");
		}

		while (position < source.length()) {
			c = source.charAt(position);

			if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r')) {
				position++;
				continue;
			}

			if (state == JSON_ARRAYSTATE_VALUEOREND) {
				// Blanks then ']' end an empty array; any other character must start the first
				// element.
				if (c != ']') {
					if (parent != null) {
						parsedobj = new JSONObject();
					}
					parseValue(parsedobj);

					if (parent != null) {
						if (verbose != 0)
							Log.d(logstring, "Add object to array parent, type "+parsedobj.type);
						parent.children.add(parsedobj);
					}

					state = JSON_ARRAYSTATE_COMMAOREND;
				} else {
					position++;

					if (verbose != 0)
						Log.d(logstring, "Array end 1");

					return;
				}
			} else if (state == JSON_ARRAYSTATE_COMMAOREND) {
				if (c == ']') {
					position++;

					if (verbose != 0)
						Log.d(logstring, "Array end 2");

					return;
				} else if (c == ',') {
					position++;
					// After a comma parseValue receives whatever comes next, so [1,] fails with a
					// bad character in value.
					state = JSON_ARRAYSTATE_VALUE;
					continue;
				} else {
					error = -1;
					Log.d(logstring, "Bad character " + c + " at " + position + " in array");
					position = source.length();
					return;
				}
			} else if (state == JSON_ARRAYSTATE_VALUE) {
				if (parent != null) {
					parsedobj = new JSONObject();
				}
				parseValue(parsedobj);

				if (parent != null) {
					if (verbose != 0)
						Log.d(logstring, "Add object to array parent 2, type "+parsedobj.type);
					parent.children.add(parsedobj);
				}

				state = JSON_ARRAYSTATE_COMMAOREND;
			}
		}

		error = -1;
		Log.d(logstring, "No end to array");
	}

	/**
	 * Returns a root node of type 2 whose children are the members of every top-level object
	 * found, or null if an error occurred; characters outside braces, '[' included, are skipped,
	 * so [{"a":1},{"b":2}] yields one root with children a and b.
	 */
	public JSONObject nextObject()
	{
		JSONObject obj;

		obj = new JSONObject();
		obj.type = 2; // object

		char c;

		while (position < source.length()) {
			c = source.charAt(position);

			if (c == '{') {
				position++;
				parseObject(obj);
			} else {
				position++;
			}
		}

		// The whole source is read before this check, so a failure in any one object discards the
		// result.
		if (error != 0) {
			obj = null;
		}

		return obj;
	}
}
