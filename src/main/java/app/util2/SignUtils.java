/*
 * Builds a request signature by hashing one string with HashUtils.digestToHex. The string holds a
 * decrypted prefix, the app package and ID joined by decrypted separators, then the headers sorted
 * by name as URL-encoded name/value pairs, then the sign key. When headerList is null, only the
 * trailing separator and the key are hashed.
 */
package app.util2;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.net.client.HttpHeader;
import app.assets.loader.HashUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignUtils {
    public static String buildSignature(String appPkg, String appId, List<HttpHeader> headerList, String signKey) {
        StringBuilder signBuilder = new StringBuilder();
        StringBuilder strBuilder = new StringBuilder();
        if (null != headerList) {
            signBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 175));
            signBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            signBuilder.append(appPkg);
            signBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            signBuilder.append(appId);
            signBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 181));
            Map<String, HttpHeader> tmpMap = new HashMap<String, HttpHeader>();
            List<String> nameTmp = new ArrayList<String>();
            // Null headers and headers with empty names are skipped. A repeated name keeps its
            // first slot in the name list but takes the last header's value, because put
            // overwrites the map entry.
            for (HttpHeader tmp : headerList) {
                if (tmp != null && !TextUtils.isEmpty(tmp.getName())) {
                    String tmpName = tmp.getName();
                    if (!tmpMap.containsKey(tmpName)) {
                        nameTmp.add(tmpName);
                    }
                    tmpMap.put(tmpName, tmp);
                }
            }
            // Sorting makes the signature independent of header order; String ordering is
            // case-sensitive, so "B" sorts before "a".
            Collections.sort(nameTmp);
            for (String name : nameTmp) {
                if (strBuilder.length() > 0) {
                    strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 225));
                }
                strBuilder.append(URLEncoder.encode(name));
                strBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                // A header with a null value makes encode throw, and the exception leaves
                // buildSignature.
                strBuilder.append(URLEncoder.encode(tmpMap.get(name).getValue()));
            }
        }

        // The key separator and key are appended whether or not headers were given.
        strBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        strBuilder.append(signKey);
        signBuilder.append(strBuilder.toString());
        return HashUtils.digestToHex(signBuilder.toString());
    }
}
