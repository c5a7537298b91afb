/*
 * Checks XmlConfig.xmlParse on one well-formed document, whose top-level child elements are read
 * back through getOrDefault, and on malformed, empty and null text, where it returns null instead
 * of a config.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {
    @Test
    public void configTextGivesItsTopLevelValues() {
        XmlConfig config = XmlConfig.xmlParse("<config><ad_on>1</ad_on><notice>hello</notice><empty/></config>");
        assertEquals("1", config.getOrDefault("ad_on", "0"));
        assertEquals("hello", config.getOrDefault("notice", ""));
        // An element with no text falls back to the default, just as a missing key would.
        assertEquals("none", config.getOrDefault("empty", "none"));
    }

    @Test
    public void malformedOrEmptyConfigGivesNoConfig() {
        assertNull(XmlConfig.xmlParse("<config><ad_on>1</config>"));
        assertNull(XmlConfig.xmlParse(""));
        assertNull(XmlConfig.xmlParse(null));
    }
}
