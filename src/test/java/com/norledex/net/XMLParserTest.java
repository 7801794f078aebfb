package com.norledex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the data loaders rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

    @Test
    public void readsSelfClosingSiblingsUnderAHeaderAndRejectsBadInput() {
        XMLParser parser = new XMLParser("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>\n"
                + "<speaker speakerName=\"Alexx\" html='alexx'/>\n<speaker speakerName = \"Sasha &amp; W/P\"/>\n</data>");
        XMLObject top = parser.parse();
        assertEquals(0, parser.error);
        assertEquals(1, top.elements.size());
        XMLObject data = top.getElement("data");
        assertEquals(2, data.elements.size());
        assertEquals("Alexx", data.elements.get(0).getAttributeValue("speakerName"));
        assertEquals("alexx", data.elements.get(0).getAttributeValue("html"));
        // A reference is read but leaves nothing in the value.
        assertEquals("Sasha  W/P", data.elements.get(1).getAttributeValue("speakerName"));

        XMLObject speaker = data.elements.get(1);
        assertNull(speaker.getAttributeValue("gallery"));
        assertTrue(Double.isNaN(speaker.getAttributeValueAsDouble("latitude")));
        assertEquals(Integer.MAX_VALUE, speaker.getAttributeValueAsInteger("count"));
        assertNull(data.getElement("dealer"));

        // A character outside the allowed ranges gives no tree at all.
        assertNull(new XMLParser("<data/>\u0001").parse());
        // An unquoted value is an error.
        parser = new XMLParser("<data><a x=1/></data>");
        parser.parse();
        assertEquals(-1, parser.error);
    }

    @Test
    public void readsCommentsCharacterReferencesSlashesAndClosedChildren() {
        XMLParser parser = new XMLParser("<!-- speakers - current -->\n<data>\n<!-- <speaker name=\"Old\"/> -->\n"
                + "<speaker name=\"A&#38;B&#x26;C\">Since 2024/01/02 &#169;</speaker>\n<speaker name=\"D\"/>\n</data>");
        XMLObject data = parser.parse().getElement("data");
        assertEquals(0, parser.error);
        assertEquals(2, data.elements.size());
        assertEquals("ABC", data.elements.get(0).getAttributeValue("name"));
        assertEquals("D", data.elements.get(1).getAttributeValue("name"));
    }
}
