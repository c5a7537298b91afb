/*
 * A single shared instance sends one asynchronous HTTP GET and, when the callback runs, stores a
 * city and an IP parsed from the JSON reply. Both fields start empty. The getters return whatever
 * has arrived so far, so reading them right after loadIpCity() yields the previous values.
 */
package app.assets.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.network.http.ResponseCallback;
import app.network.http.HttpClientManager;
import app.network.http.HttpResponse;

import org.json.JSONObject;

public class IpCityLocator {
    public String city = "";
    public static String TAG = "NetIpCityUtils";
    public String ip = "";

    public static IpCityLocator instance = null;

    /**
     * Created on first call and reused afterwards.
     */
    public static IpCityLocator getInstance() {
        if (instance == null) {
            instance = new IpCityLocator();
        }

        return instance;
    }

    public String getCity() {
        return city;
    }

    public String getIp() {
        return ip;
    }


    public void loadIpCity() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onResult(HttpResponse httpResponse) {
                // The text returned by getUrl() is what gets parsed as JSON.
                if (!TextUtils.isEmpty(httpResponse.getUrl())) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResponse.getUrl());
                        // getJSONObject throws if the nested object is absent. The catch below
                        // then runs, and neither city nor ip changes.
                        JSONObject dataobj = jsonObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 85));
                        city = dataobj.optString(HexDecryptUtils.decrypt(new byte[]{},
                                207));

                        // The IP comes from the top level, unlike the city. optString gives ""
                        // when the key is missing.
                        ip = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{},
                                238));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 107) + e.getMessage());
                    }
                } else {
                    DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{},
                            107));
                }
            }
        };
        // Returns before the response arrives, and the fields are updated only inside the
        // callback.
        httpClientManager.getAsync(HexDecryptUtils.decrypt(new byte[]{}, 250), null, responseCallback, HexDecryptUtils.decrypt(new byte[]{}, 60));
    }
}
