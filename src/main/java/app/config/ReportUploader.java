/*
 * Sends app, project, channel, timestamp, device and caller-supplied values to a server as a
 * signed GET request, and reads a server address, app key and region back from the JSON reply.
 * upload and requestConfig build the same kind of parameter map. Each picks the device id from
 * MmkvStore or falls back to AppSettings, calls signParams to add a hex digest, and copies that
 * digest in upper case under another key. It then serialises the map with toJson, encodes it with
 * TextCodec and appends it to the base address. upload runs on a new thread and reports through
 * the static listener; fetchAsync runs requestConfig on TaskExecutor and hands a ConfigResult to a
 * callback.
 */
package app.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import app.async.TaskExecutor;
import app.network.http.HttpClient;
import app.network.http.HttpResponse;
import app.assets.loader.DebugLog;
import app.assets.loader.HashUtils;
import app.assets.loader.MmkvStore;
import app.assets.loader.TextCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {
    /**
     * Shared by every upload call and read only when a reply arrives, so setListener must have
     * been called by then; a later setListener replaces it for all pending uploads.
     */
    public static ResultListener listener;

    public static void upload(final String requestParam) {
        // An empty requestParam sends nothing, and the listener is never called.
        if (requestParam.length() <= 0) {
            return;
        }
        // Each call starts its own thread, so concurrent calls run in parallel and their listener
        // callbacks may arrive in any order, off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String requestUrl = AppSettings.serverAddress(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 157));
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put(HexDecryptUtils.decrypt(new byte[]{}, 2), AppSettings.getAppId());
                    requestParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), AppSettings.getProjectId());
                    requestParams.put(HexDecryptUtils.decrypt(new byte[]{}, 72), AppSettings.getChannel());
                    // Milliseconds since the epoch, so the signed string differs on every call.
                    requestParams.put(HexDecryptUtils.decrypt(new byte[]{}, 231), String.valueOf(System.currentTimeMillis()));
                    requestParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), requestParam);
                    // A stored device id wins; only when it is empty is AppSettings.getDeviceId
                    // used, and then under a different key.
                    String deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 67), "");
                    if (!TextUtils.isEmpty(deviceId)) {
                        requestParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), deviceId);
                    }else{
                        requestParams.put(HexDecryptUtils.decrypt(new byte[]{}, 193), AppSettings.getDeviceId());
                    }
                    // Must run after every value is in the map, since only entries present now are
                    // covered by the digest; the upper-case copy added next is not part of it.
                    signParams(requestParams);
                    String sign = requestParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 202)).toUpperCase();
                    requestParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), sign);
                    String param = toJson(requestParams);
                    DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 70) + param);
                    param = TextCodec.encodeString(param);
                    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 218) + param);
                    // The encoded text is appended to the base address with no separator added
                    // here.
                    String url = requestUrl + param;
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 168) + url);
                    HttpClient httpClient = new HttpClient();
                    HttpResponse response = httpClient.get(url);
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 47) + response.toString());
                    // Any status other than 200, or an empty body, ends the thread without calling
                    // the listener.
                    if (response.getStatusCode() == 200) {
                        String responseText = response.getUrl();
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 148) + responseText);
                        if (responseText.length() > 0) {
                            JSONObject json = new JSONObject(responseText);
                            // Fallback values for fields the reply lacks; each is replaced
                            // independently, so a reply holding only one field still reports the
                            // other two defaults.
                            String region = HexDecryptUtils.decrypt(new byte[]{}, 138);
                            String appKey = HexDecryptUtils.decrypt(new byte[]{}, 228);
                            String serverUrl = Base64DecryptUtils.decrypt(new byte[]{}, 57);
                            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                                region = json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 72));
                            }
                            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
                                appKey = json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                            }
                            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                                serverUrl = json.getString(Base64DecryptUtils.decrypt(new byte[]{}, 135));
                            }
                            // Runs on the upload thread, not the caller's.
                            getListener().onResult(serverUrl, region, appKey);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse failures are caught here, and the listener is not called for
                    // them.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void fetchAsync(final String requestParam, final ConfigCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when parsing fails, so the callback receives null rather than a
                // partly filled result.
                ConfigResult result = null;
                try {
                    result = fetchConfig(requestParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on the executor's thread exactly once per call, whether or not the request
                // succeeded.
                callback.onConfig(result);
            }
        });
    }

    public static ConfigResult fetchConfig(String requestParam) throws JSONException {
        return requestConfig(requestParam);
    }

    /**
     * Blocks the calling thread for the whole HTTP round trip. When the status is not 200 or the
     * body is empty, the returned result keeps its defaults: serverUrl and appKey null, and region
     * its initial value.
     */
    public static ConfigResult requestConfig(String requestParam) throws JSONException {
        ConfigResult result = new ConfigResult();
        String url = AppSettings.serverAddress(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 188));
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 18), AppSettings.getAppId());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 123), AppSettings.getProjectId());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), AppSettings.getChannel());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), String.valueOf(System.currentTimeMillis()));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 205), requestParam);
        String deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 117), "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppSettings.getDeviceId();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 170), deviceId);
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), deviceId);
        }
        signParams(params);
        // deviceId is reused here to hold the upper-case signature, not a device id.
        deviceId = params.get(HexDecryptUtils.decrypt(new byte[]{}, 235)).toUpperCase();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 193), deviceId);
        String paramText = toJson(params);
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 215) + paramText);
        paramText = TextCodec.encodeString(paramText);
        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 152) + paramText);
        url = url + paramText;
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 46) + url);
        HttpClient httpClient = new HttpClient();
        HttpResponse response = httpClient.get(url);
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 111) + response.toString());
        if (response.getStatusCode() == 200) {
            String responseText = response.getUrl();
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 156) + responseText);
            if (responseText.length() > 0) {
                JSONObject json = new JSONObject(responseText);
                // Each field is copied only when present, so absent fields keep the ConfigResult
                // defaults.
                if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    result.serverUrl = json.getString(HexDecryptUtils.decrypt(new byte[]{}, 156));
                }
                if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 48))) {
                    result.appKey = json.getString(HexDecryptUtils.decrypt(new byte[]{}, 194));
                }
                if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
                    result.region = json.getString(HexDecryptUtils.decrypt(new byte[]{}, 118));
                }
            }
        }
        return result;
    }

    // Adds a signature computed over the sorted, non-empty parameters
    public static void signParams(HashMap<String, String> params) {
        StringBuffer paramBuffer = new StringBuffer();
        // TreeMap orders keys in natural String order, so the signed string does not depend on
        // HashMap iteration order. For example, {b=2, a=1, c=""} yields a then b: key a, first
        // separator, 1, second separator, then key b, first separator, 2, second separator. c is
        // dropped because its value is empty.
        TreeMap<String, String> sortedParams = new TreeMap<>(params);
        for (Map.Entry<String, String> param : sortedParams.entrySet()) {
            if (param.getValue() != null && param.getValue().length() > 0) {
                // One key is left out of the signed string even when it is present with a value.
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 164).equals(param.getKey())) {
                    paramBuffer.append(param.getKey());
                    paramBuffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 56));
                    paramBuffer.append(param.getValue());
                    paramBuffer.append(HexDecryptUtils.decrypt(new byte[]{}, 185));
                }
            }
        }
        // A fixed suffix and then the app secret close the string, so the digest depends on
        // AppSettings.getAppSecret as well as on the parameters.
        paramBuffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        paramBuffer.append(AppSettings.getAppSecret());
        String signParams = HashUtils.digestToHex(paramBuffer.toString());
        // The digest is written back into the caller's map, which is where both callers read it.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), signParams);
    }

    public static String toJson(Map<String, ?> map) {
        // Serialises every entry in the map, including the signature and its upper-case copy.
        return new JSONObject(map).toString();
    }

    public static boolean isEnabled() {
        // Always returns true; no condition is checked.
        return true;
    }

    public static void setListener(ResultListener listener) {
        ReportUploader.listener = listener;
    }

    public static ResultListener getListener() {
        return listener;
    }

    public interface ResultListener {
        void onResult(String serverUrl, String region, String appKey);
    }

    public interface ConfigCallback {
        void onConfig(ConfigResult result);
    }

    public static class ConfigResult {
        public String serverUrl;
        public String appKey;
        /**
         * Only region has a default; serverUrl and appKey stay null unless the reply supplies
         * them.
         */
        public String region = HexDecryptUtils.decrypt(new byte[]{}, 142);
    }

}
