/*
 * Name/value pair on android.util.Pair, used by HttpClient both for request headers and for form
 * parameters.
 */
package app.net.client;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class HttpHeader extends Pair<String, String> {

    public HttpHeader(String name, String value) {
        super(name, value);
        // The name is checked first, so when both are null the name's message is the one thrown.
        if (name == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 123));
        } else if (value == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        }
    }

    public String getName() {
        return super.first;
    }

    public String getValue() {
        return super.second;
    }
}
