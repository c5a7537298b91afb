/*
 * Parses XML text into a flat map from each direct child element of the root to the value of its
 * first child node, and serves lookups with a default. xmlParse returns the filled instance only
 * when parsing succeeds, and null for empty input or malformed XML.
 */
package app.config.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {
    /**
     * Keyed by tag name; a later element with the same tag replaces the earlier value.
     */
    public final HashMap<String, String> values = new HashMap();

    /**
     * Presence is tested with containsKey, so a key stored with a null value returns null, not
     * def.
     */
    public String getOrDefault(String key, String def) {
        return values.containsKey(key) ? values.get(key) : def;
    }

    public final boolean getData(String xmlText) {
        // Stores the first child value of each top-level element under its tag name.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlText.getBytes());
            Document document = documentBuilder.parse(byteArrayInputStream);
            Element rootElement = document.getDocumentElement();

            if (rootElement == null) {
                return true;
            }

            NodeList nodes = rootElement.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Node type 1 is ELEMENT_NODE; text, comment and other nodes between the elements
                // are skipped.
                if (node == null || node.getNodeType() != 1) {
                    continue;
                }
                Element element = (Element)node;
                // Only the first child is read: for an element holding just text the value is that
                // text, while an element whose first child is another element stores null.
                if (element.getFirstChild() != null) {
                    values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        // Any parse failure returns false, which xmlParse turns into null; values stays empty
        // because it is filled only after a successful parse.
        return false;
    }

    public static XmlConfig xmlParse(String v) {
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        XmlConfig config = new XmlConfig();
        return config.getData(v) ? config : null;
    }

}
