/*
 * String helpers for URL query parameters. replaceQueryParam rewrites a parameter's value with a
 * regular expression built around its name, and replaceAllParams applies a map of such
 * replacements one after another. buildQuery joins encoded name/value pairs into a query string,
 * and hasAnyQueryParam tests whether a parsed URL carries any of a list of names.
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.net.client.HttpHeader;
import app.util.DebugLog;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    /**
     * Returns url unchanged when it or the name is empty or blank. Otherwise it works on the
     * trimmed URL, so surrounding whitespace is lost even when nothing matches.
     */
    public static String replaceQueryParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (TextUtils.isEmpty(paramName)) {
            return url;
        }
        String trimUrl = url.trim();
        String trimParam = paramName.trim();
        if (TextUtils.isEmpty(trimUrl)) {
            return url;
        }
        if (TextUtils.isEmpty(trimParam)) {
            return url;
        }
        // The name goes into the pattern unescaped, so characters such as '.' or '[' act as regex
        // syntax. In the replacement, '$' and '\' in paramValue are read as group references and
        // escapes, and a null value becomes the text "null".
        String regex = HexDecryptUtils.decrypt(new byte[]{}, 55) + trimParam + HexDecryptUtils.decrypt(new byte[]{}, 175);
        String replace = trimParam + HexDecryptUtils.decrypt(new byte[]{}, 69) + paramValue;
        return trimUrl.replaceAll(regex, replace);
    }


    /**
     * Pairs with null values are skipped. Names and values are encoded with a charset taken from a
     * decrypted constant, and a one-character separator follows each pair. Any exception, such as
     * an unknown charset or a null name, logs the error and the offending pair and makes the whole
     * result null.
     */
    public static String buildQuery(List<HttpHeader> paramList) {
        StringBuffer sb = new StringBuffer();
        if (null != paramList) {
            for (HttpHeader para : paramList) {
                try {
                    if (para.getValue() == null) {
                        continue;
                    }
                    sb.append(URLEncoder.encode(para.getName(), HexDecryptUtils.decrypt(new byte[]{}, 112)));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                    sb.append(URLEncoder.encode(para.getValue(), HexDecryptUtils.decrypt(new byte[]{}, 190)));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 6));
                } catch (Exception e) {
                    String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 33) + e.toString();
                    DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 136), errorMsg);
                    String headerMsg = Base64DecryptUtils.decrypt(new byte[]{}, 50) + para.toString();
                    DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 77), headerMsg);
                    return null;
                }
            }
        }
        // Removes the separator after the last pair; a null or empty list gives an empty string
        // rather than null.
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static boolean hasAnyQueryParam(String url, List<String> paramNames) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (null == paramNames || paramNames.isEmpty()) {
            return false;
        }

        boolean result = false;
        // The do/while(false) block lets each failed step break straight to the return with result
        // still false.
        do {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            if (uri == null) {
                break;
            }

            Set<String> querySet = uri.getQueryParameterNames();
            if (querySet == null || querySet.isEmpty()) {
                break;
            }

            // True on the first name found in the URL's set of query names; matching is exact and
            // case-sensitive.
            for (String param : paramNames) {
                if (querySet.contains(param)) {
                    result = true;
                    break;
                }
            }
        } while (false);

        return result;
    }

    public static String replaceAllParams(String url, Map<String, String> paramsMap) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (null == paramsMap || paramsMap.isEmpty()) {
            return url;
        }
        // Replacements run in the map's iteration order on the running URL, so each one sees the
        // output of the ones before it.
        Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            if (item == null) {
                continue;
            }
            url = replaceQueryParam(url, item.getKey(), item.getValue());
        }
        return url;
    }

}
