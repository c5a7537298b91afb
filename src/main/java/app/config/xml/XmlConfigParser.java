/*
 * Parses an XML string with Android's pull parser into three public results: a map of child
 * element texts read inside a container element, a list of items split from one element's text,
 * and a list of one attribute's values taken from matching elements. A repeat call with the same
 * string returns at once and keeps the earlier results; a new string clears them first. A parse
 * error is printed and stops the walk, keeping what was collected so far. Attribute maps also
 * become ConfigItem objects added to lists that are local to parse.
 */
package app.config.xml;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {

    /**
     * Equality with this skips the whole parse.
     */
    public String lastSource;

    /**
     * Null until the container start tag is seen and reset to null by each new parse, so callers
     * must check for null.
     */
    public HashMap<String, String> values;

    public final ArrayList<String> listItems = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String source) {

        if (lastSource != null && lastSource.equals(source)) {
            return;
        }

        values = null;
        listItems.clear();
        attributeValues.clear();

        XmlPullParser parser = Xml.newPullParser();

        // Bytes come from the platform default charset; setInput then decodes them with the
        // encoding it is given.
        ByteArrayInputStream is = new ByteArrayInputStream(source.getBytes());

        try {
            parser.setInput(is, Base64DecryptUtils.decrypt(new byte[]{}, 251));

            int event = parser.getEventType();

            // Set by the container start tag and cleared by a specific end tag; while set, unknown
            // child tags are read as text entries.
            boolean readValues = false;
            ArrayList<ConfigItem> list = null;
            ConfigItem item = null;

            while (event != XmlPullParser.END_DOCUMENT) {

                if (event == XmlPullParser.START_TAG) {

                    String tag = parser.getName();

                    // Each of these five tags starts a new list, dropping items gathered under an
                    // earlier one.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 248).equals(tag)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 35).equals(tag)) {
                        list = new ArrayList<>();
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 1).equals(tag)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 204).equals(tag)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 115).equals(tag)) {
                        list = new ArrayList<>();
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 196).equals(tag)) {
                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            map.put(name, value);
                        }
                        item = new ConfigItem(map);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 104).equals(tag)) {
                        values = new HashMap<>();
                        readValues = true;
                    } else if (readValues) {
                        // nextText leaves the parser on the element's end tag, and the next() at
                        // the loop bottom skips past it, so that end tag never reaches the END_TAG
                        // branch.
                        String value = parser.nextText();
                        values.put(tag, value);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(tag)) {
                        String text = parser.nextText();
                        if (text.length() > 0) {
                            // String.split drops trailing empty strings, so "a,b," would give two
                            // items if the separator were a comma.
                            String[] items = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 37));
                            if (items.length > 0) {
                                Collections.addAll(listItems, items);
                            }
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 32).equals(tag)) {
                        String value =
                                parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 184));
                        if (value != null) {
                            attributeValues.add(value);
                        }
                    }

                } else if (event == XmlPullParser.END_TAG) {

                    String name = parser.getName();

                    if (Base64DecryptUtils.decrypt(new byte[]{}, 166).equals(name)) {
                        if (list != null) {
                            // Appends the most recent ConfigItem, which is null if none was built
                            // yet and the same object again if two closing tags follow one item.
                            list.add(item);
                        }
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 70).equals(name)) {
                        readValues = false;
                    }
                }
                event = parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Recorded even after a parse error, so a repeat call with the same broken string is not
        // retried.
        lastSource = source;

    }
}
