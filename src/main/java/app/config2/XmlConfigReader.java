/*
 * Reads XML text from the app's private files, falling back to assets, and walks it with an
 * XmlPullParser. Top-level elements other than the entry tag become trimmed text values in values,
 * keyed by tag name. Each entry element's children fill an Entry, which is appended to entries
 * when that element's end tag arrives. findEntry and getEntryCount then query the collected
 * entries, and rawXml keeps the text last read. Repeated calls to load add to the existing list
 * and map rather than clearing them.
 */
package app.config2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 配置读取
 */
public class XmlConfigReader {
    /**
     * Represents one parsed entry element. Fields with no matching child keep their defaults: id
     * and order 0, empty name and label, scale 0.
     */
    public static class Entry {

        public int id;

        public String name = "";

        public String label = "";

        public float scale = 0;

        public int order;

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Joins id, order, name, label and scale, in that order, between decrypted separator
         * strings.
         */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 233));
            sb.append(id);
            sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 41));
            sb.append(order);
            sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 115));
            sb.append(name);
            sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 25));
            sb.append(label);
            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 201));
            sb.append(scale);
            sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 61));
            return sb.toString();
        }

        public String getLabel() {
            return label;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }
    }

    /**
     * 项列表
     */
    public List<Entry> entries = new ArrayList<>();

    /**
     * 其他值映射表
     */
    public HashMap<String, String> values = new HashMap<>();

    /**
     * 源 XML
     */
    public String rawXml = null;

    /**
     * 先从应用私有文件读取，失败时再从 assets 读取
     */
    public final String _readFileText(Context context, String name) {
        // new String decodes the bytes with the platform default charset. A missing private file
        // raises FileNotFoundException, which is an IOException, so control moves on to the assets
        // copy.
        String s;
        try {
            FileInputStream fis = context.openFileInput(name);
            // The buffer is sized by available() and filled by a single read call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            s = new String(buffer);
            return s;

        } catch (IOException xe) {
            try {
                InputStream fis = context.getAssets().open(name);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                s = new String(buffer);
                return s;
            } catch (IOException xe2) {
                xe2.printStackTrace();
                // Returning null tells load that neither source could be read.
                return null;
            }
        }
    }

    /**
     * Scans the list linearly and skips null elements. Returns the first entry whose id matches,
     * so a later entry with a duplicate id is never found. Returns null when nothing matches.
     */
    public Entry findEntry(int id) {
        Iterator<Entry> iter = entries.iterator();
        Entry entry;
        while (iter.hasNext()) {
            if ((entry = iter.next()) == null) {
                continue;
            }
            if (entry.getId() == id) {
                return entry;
            }
        }
        return null;
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    public String getRawXml() {
        return rawXml;
    }

    /**
     * 加载
     *
     * @param name 文件名
     */
    public void load(Context context, String name) {
        // Any exception, such as malformed XML or a child value that parseInt or parseFloat
        // rejects, is caught below and logged. Whatever was already added to entries and values
        // stays there.
        try {
            XmlPullParser parser = Xml.newPullParser();
            String theXml = this._readFileText(context, name);
            if (theXml == null) {
                return;
            }
            // rawXml is set before parsing starts, so it holds the text even if parsing fails
            // later.
            rawXml = theXml;
            StringReader sr = new StringReader(rawXml);
            parser.setInput(sr);

            int event = parser.getEventType();
            String text;
            String prop;
            Entry currentEntry;
            // 转载属性列表
            while (event != XmlPullParser.END_DOCUMENT) {
                // At this level only start tags are examined; every other event is skipped.
                if (event != XmlPullParser.START_TAG) {
                    event = parser.next();
                    continue;
                }
                prop = parser.getName();
                // The parser moves forward before the checks, so the event after the start tag
                // (usually the element's text) is current when they run.
                event = parser.next();
                // A tag equal to this constant is passed over without storing anything. Its
                // children are then visited as ordinary top-level tags.
                if (Base64DecryptUtils.decrypt(new byte[] {}, 170).equals(prop)) {
                    continue;
                }
                if (!HexDecryptUtils.decrypt(new byte[] {}, 9).equals(prop)) {
                    // Only text that directly follows the start tag is kept, and it is trimmed. A
                    // later tag with the same name overwrites the earlier value. An element whose
                    // next event is not text stores nothing.
                    if (event == XmlPullParser.TEXT) {
                        text = parser.getText();
                        if (text != null) {
                            text = text.trim();
                            values.put(prop, text);
                        }
                    }
                    continue;
                }
                // 读取一项，直到其结束标签
                currentEntry = null;
                entryLoop:
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            prop = parser.getName();
                            // This next() moves onto the child's text, and the next() at the end
                            // of the loop body then steps past it.
                            if (parser.next() == XmlPullParser.TEXT) {
                                text = parser.getText();
                                if (text != null) {
                                    text = text.trim();
                                    if (currentEntry == null) {
                                        currentEntry = new Entry();
                                    }
                                    // Children are matched by name against decrypted constants.
                                    // Unknown names are ignored, but they still cause the Entry to
                                    // be created.
                                    if (HexDecryptUtils.decrypt(new byte[] {}, 35).equals(prop)) {
                                        currentEntry.setId(Integer.parseInt(text));
                                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 123).equals(prop)) {
                                        currentEntry.setOrder(Integer.parseInt(text));
                                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 252).equals(prop)) {
                                        currentEntry.setName(text);
                                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 239).equals(prop)) {
                                        currentEntry.setLabel(text);
                                    } else if (HexDecryptUtils.decrypt(new byte[] {}, 67).equals(prop)) {
                                        currentEntry.setScale(Float.parseFloat(text));
                                    }
                                }
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            // The loop ends only at an end tag with this name or at the end of the
                            // document. An entry that is still open at the end of the document is
                            // not added.
                            if ((Base64DecryptUtils.decrypt(new byte[] {}, 3)).equals(parser.getName())) {
                                if (currentEntry != null) {
                                    entries.add(currentEntry);
                                }
                                // Leaves the inner loop with this end tag still current. The outer
                                // loop then skips it as a non-start event.
                                break entryLoop;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    event = parser.next();
                }
            } //end while

        } catch (Exception ex) {
            String tag = HexDecryptUtils.decrypt(new byte[] {}, 125);
            String msg = ex.toString();
            // Logs the exception text under a decrypted tag, and load returns normally.
            Log.e(tag, msg);
        }
    }
}
