/*
 * Mutable holder for a label and a content string. toString places each value between fixed text
 * and a single quote and ends with a brace.
 */
package app.worker.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DataHolder {
    public String label;
    public String content;

    public String getContent() {
        return this.content;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    @Override
    public String toString() {
        // A null label or content is printed as null.
        return HexDecryptUtils.decrypt(new byte[]{}, 229) + this.label + "'" + HexDecryptUtils.decrypt(new byte[]{}, 102) + this.content + "'}";
    }
}
