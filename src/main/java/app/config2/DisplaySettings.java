/*
 * Holds display parameters as public fields with accessors, and converts them to and from a
 * string-keyed HashMap. The map constructor checks each entry's key against a fixed set of keys
 * from Base64DecryptUtils or HexDecryptUtils, parses numeric values and passes them to the
 * setters, and keeps unmatched pairs in extras. toMap goes the other way: it writes each of the
 * sixteen scalar fields under its own key, then copies extras on top. copyFrom overwrites rows and
 * startIndex from a PayError. Setting gravity can also rewrite footerGravity, so those two fields
 * depend on each other.
 */
package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.channel.base.PayError;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示设置，可由 Map 构造，也可转换为 Map
 * <p>
 * 用 {@link #copyFrom(PayError)} 从 PayError 复制 rows 与 startIndex
 */
public class DisplaySettings {
    /**
     * These defaults stay in place when the source map has no matching key. startIndex and
     * endIndex start at -1. gravity starts at -4, which is outside the -1..-3 range that
     * setGravity maps to a footerGravity string.
     */
    public int columns = 1;
    public int rows = 0;
    public int startIndex = -1;
    public int endIndex = -1;
    public int depth = 0;
    public String titleText = "";
    public String footerText = "";
    public int gravity = -4;
    public String prefix = "";
    public String footerGravity = "";
    public String subtitle = "";
    public int fontSize = 0;
    public float lineSpacing = 0;
    public float scale = 1;
    public String caption = "";
    public String hint = "";

    @SuppressWarnings("serial")
    public HashMap<String, String> extras = new HashMap<String, String>();

    public DisplaySettings() {
    }

    /**
     * Entries with a null key or a null value are skipped. Integer.parseInt and Float.parseFloat
     * throw NumberFormatException on non-numeric text, and that exception propagates out of the
     * constructor. HashMap iteration order is unspecified, so if both the gravity key and the
     * footerGravity key are present, that order decides which one sets footerGravity: setGravity
     * with -1, -2 or -3 overwrites it.
     */
    public DisplaySettings(HashMap<String, String> map) {

        for (Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }

            // Each branch compares the key with a decrypted constant, and the first match wins. A
            // key that matches none of them falls through to putExtra.
            if (Base64DecryptUtils.decrypt(new byte[] {}, 245).equals(key)) {
                this.setHint(value);
            } else if (Base64DecryptUtils.decrypt(new byte[] {}, 148).equals(key)) {
                this.setPrefix(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 113).equals(key)) {
                this.setFooterGravity(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 95).equals(key)) {
                this.setGravity(Integer.parseInt(value));
            } else if (Base64DecryptUtils.decrypt(new byte[] {}, 193).equals(key)) {
                this.setTitleText(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 83).equals(key)) {
                this.setFooterText(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 222).equals(key)) {
                this.setRows(Integer.parseInt(value));
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 218).equals(key)) {
                this.setFontSize(Integer.parseInt(value));
            } else if (Base64DecryptUtils.decrypt(new byte[] {}, 246).equals(key)) {
                this.setLineSpacing(Float.parseFloat(value));
            } else if (Base64DecryptUtils.decrypt(new byte[] {}, 86).equals(key)) {
                this.setCaption(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 247).equals(key)) {
                // startIndex is assigned directly because the class has no setStartIndex.
                this.startIndex = Integer.parseInt(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 55).equals(key)) {
                this.setEndIndex(Integer.parseInt(value));
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 43).equals(key)) {
                this.setScale(Float.parseFloat(value));
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 221).equals(key)) {
                this.setSubtitle(value);
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 33).equals(key)) {
                this.setDepth(Integer.parseInt(value));
            } else if (HexDecryptUtils.decrypt(new byte[] {}, 73).equals(key)) {
                this.setColumns(Integer.parseInt(value));
            } else {
                // Unrecognised pairs are stored unchanged in extras.
                this.putExtra(key, value);
            }
        }
    }

    /**
     * 转换
     */
    @SuppressWarnings("serial")
    static public HashMap<String, String> toMap(final DisplaySettings settings) {
        // Builds the map inside the instance initializer of an anonymous HashMap subclass. Each
        // inner block turns one field into a string and puts it under that field's key.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                String s;

                {
                    s = String.valueOf(settings.getColumns());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 172), s);
                }

                {
                    s = String.valueOf(settings.getRows());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 131), s);
                }

                {
                    s = String.valueOf(settings.getStartIndex());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 247), s);
                }

                {
                    s = String.valueOf(settings.getEndIndex());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 115), s);
                }

                {
                    s = String.valueOf(settings.getDepth());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 220), s);
                }

                {
                    // String.valueOf turns a null titleText into the text "null". footerText,
                    // prefix, subtitle, caption and hint below are put as they are, so their
                    // entries can hold null, since the public fields can be set to null directly.
                    s = String.valueOf(settings.getTitleText());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 180), s);
                }

                {
                    s = settings.getFooterText();
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 162), s);
                }

                {
                    s = String.valueOf(settings.getGravity());
                    put(HexDecryptUtils.decrypt(new byte[] {}, 199), s);
                }

                {
                    s = settings.getPrefix();
                    put(HexDecryptUtils.decrypt(new byte[] {}, 98), s);
                }

                {
                    s = String.valueOf(settings.getFooterGravity());
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 50), s);
                }

                {
                    s = settings.getSubtitle();
                    put(HexDecryptUtils.decrypt(new byte[] {}, 113), s);
                }

                {
                    s = String.valueOf(settings.getFontSize());
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 231), s);
                }

                {
                    // Float fields are written with String.valueOf; for example, scale 1 becomes
                    // "1.0", which Float.parseFloat reads back as 1.0.
                    s = String.valueOf(settings.getLineSpacing());
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 19), s);
                }

                {
                    s = String.valueOf(settings.getScale());
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 212), s);
                }

                {
                    s = settings.getCaption();
                    put(Base64DecryptUtils.decrypt(new byte[] {}, 218), s);
                }

                {
                    s = settings.getHint();
                    put(HexDecryptUtils.decrypt(new byte[] {}, 8), s);
                }
            }
        };

        // Extras are copied after the fixed keys. Pairs with a null or empty key, or with a null
        // value, are dropped.
        String k, v;
        for (Map.Entry<String, String> en : settings.getExtras().entrySet()) {
            k = en.getKey();
            v = en.getValue();
            if (k == null || "".equals(k) || v == null) {
            } else {
                map.put(k, v);
            }
        }
        return map;
    }

    /**
     * 从 PayError 拷贝 rows 与 startIndex
     *
     * @param p 来源
     */
    public void copyFrom(PayError p) {
        // Only these two fields change. p must be non-null, otherwise a NullPointerException is
        // thrown.
        this.rows = p.getRows();
        this.startIndex = p.getStartIndex();
    }

    public String getTitleText() {
        return titleText;
    }

    public String getFooterText() {
        return footerText;
    }

    public int getColumns() {
        return columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getRows() {
        return rows;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void putExtra(String k, String v) {
        this.extras.put(k, v);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setSubtitle(String subtitle) {
        // A null argument is stored as an empty string. setPrefix and setFooterGravity do the
        // same, while the other String setters store null unchanged.
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    public float getScale() {
        return scale;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public HashMap<String, String> getExtras() {
        // Returns the live map, so changes made through it show up in this object and in later
        // toMap results.
        return this.extras;
    }

    public int getGravity() {
        return this.gravity;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Stores gravity and, for -1, -2 or -3, replaces footerGravity with the matching decrypted
     * constant. Any other value, such as 5 or the default -4, returns early and leaves
     * footerGravity as it was.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        String s;
        if (gravity == -1) {
            s = HexDecryptUtils.decrypt(new byte[] {}, 214);
        } else if (gravity == -2) {
            s = HexDecryptUtils.decrypt(new byte[] {}, 190);
        } else if (gravity == -3) {
            s = Base64DecryptUtils.decrypt(new byte[] {}, 193);
        } else {
            return;
        }
        this.footerGravity = s;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getHint() {
        return hint;
    }

    public void setFooterGravity(String footerGravity) {
        this.footerGravity = footerGravity == null ? "" : footerGravity;
    }

    public String getFooterGravity() {
        return footerGravity;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @SuppressWarnings("unused")
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getDepth() {
        return depth;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
