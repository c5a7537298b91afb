/*
 * Plain holder for one stored event, filled by QueryTask, with a toString that prints each field
 * alongside its label.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class EventRecord {
    public String category;
    public long flags;
    public String name;
    public JSONObject payload;
    public long timestamp;

    @Override
    public String toString() {
        // String fields and the payload are wrapped in single quotes, and the output is closed
        // with a brace.
        return HexDecryptUtils.decrypt(new byte[]{}, 131) + this.name + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 121) + this.flags + Base64DecryptUtils.decrypt(new byte[]{}, 104) + this.timestamp + HexDecryptUtils.decrypt(new byte[]{}, 114) + this.category + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 17) + this.payload + '\'' + '}';
    }
}
