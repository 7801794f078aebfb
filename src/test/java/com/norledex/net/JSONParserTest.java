package com.norledex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the geocoder's answer rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    @Test
    public void readsNestedObjectsArraysNumbersAndEscapesAndRejectsBadSyntax() {
        JSONObject json = new JSONParser("{\"status\" : \"OK\", \"results\": [ {\"geometry\": {\"location\": "
                + "{\"lat\": 41.8781, \"lng\": -87.6298e0}}}, 12, true, null],"
                + " \"name\": \"Caf\\u00e9 \\\"A\\\"\\n\", \"count\": 3}").nextObject();
        assertEquals("OK", json.getFieldAsString("status"));
        JSONObject results = json.getChild("results");
        assertEquals(JSONObject.TYPE_ARRAY, results.type);
        assertEquals(4, results.children.size());
        assertEquals(JSONObject.TYPE_TRUE, results.children.get(2).type);
        assertEquals(JSONObject.TYPE_NULL, results.children.get(3).type);
        JSONObject location = json.findChild("location");
        assertEquals(41.8781, location.getFieldAsDouble("lat"), 0);
        assertEquals(-87.6298, location.getFieldAsDouble("lng"), 1e-9);
        assertEquals("Caf\u00e9 \"A\"\n", json.getFieldAsString("name"));
        assertEquals(3, json.getFieldAsInt("count"));
        assertEquals(-1, json.getFieldAsInt("missing"));
        assertNull(json.getFieldAsString("results"));

        assertNull(new JSONParser("{\"status\": \"OK\" \"results\": []}").nextObject());
        assertNull(new JSONParser("{\"lat\": 1.}").nextObject());
        assertNull(new JSONParser("{\"results\": [1, 2}").nextObject());
        assertNull(new JSONParser("{\"results\": [1, tr").nextObject());
    }
}
