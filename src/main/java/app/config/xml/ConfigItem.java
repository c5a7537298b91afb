/*
 * Built by XmlConfigParser from one element's attribute map.
 */
package app.config.xml;

import java.util.HashMap;

public class ConfigItem {

    public ConfigItem(HashMap<String, String> values) {
        // empty
    }
}
