/*
 * Holds a shared configuration object whose fields (domain, endpoint, code, message, level, retry
 * count, token) are filled from a JSON document, and uses them to build page URLs opened through
 * ShareLauncher. obtain() returns the shared instance after parsing the JSON cached in MMKV.
 * fetchConfig() then requests fresh JSON over the network, stores it through saveAndParse and
 * reports the resulting code to a callback. Several getters prefer a non-empty SplashConfig value
 * over the parsed field. The loaded and loading flags limit the cache read to one per instance and
 * stop fetching once a non-empty response has been stored.
 */
package app.config;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.cache.Singleton;
import app.config.xml.SplashConfig;
import app.core.AnalyticsUtil;
import app.share.ShareLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig extends Singleton {

    /**
     * -1 means no code has been parsed yet; fetchConfig uses it to choose between calling back at
     * once and calling back after the response.
     */
    public int code = -1;
    public String message = "";
    public String domain = HexDecryptUtils.decrypt(new byte[]{}, 137);
    public String endpoint = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    /**
     * -1 means unset, which makes getMaxRetries fall back to SplashConfig or to 2; parseJson
     * replaces it with 0 or the parsed value.
     */
    public int maxRetries = -1;
    public String token = "";
    /**
     * Set only by saveAndParse after a non-empty body; while it is false, each fetchConfig call
     * sends a new request.
     */
    public boolean loaded = false;
    /**
     * Set by loadIfNeeded and cleared by no method here, so the cached JSON is parsed at most once
     * per instance.
     */
    public boolean loading = false;
    public int level = 1;

    /**
     * These static helpers let the anonymous callback in fetchConfig read and update the enclosing
     * instance.
     */
    public static int extractCode(AppConfig appConfig) {
        return appConfig.code;
    }

    public static void applyConfig(AppConfig appConfig, String responseBody) {
        appConfig.saveAndParse(responseBody);
    }

    public static AppConfig obtain() {
        AppConfig instance = (AppConfig) getInstance(AppConfig.class);
        // Parses the cached JSON on first use, so getters return cached values before any network
        // fetch completes.
        instance.loadIfNeeded();
        return instance;
    }

    public String getEndpoint() {
        // A non-empty click URL from SplashConfig takes precedence over the parsed endpoint.
        if (!TextUtils.isEmpty(SplashConfig.getInstance(). getClickUrl())) {
            return SplashConfig.getInstance().getClickUrl();
        }

        return endpoint;
    }

    public int getLevel() {
        return level;
    }

    public final void loadIfNeeded() {
        if (loaded || loading) {
            return;
        }
        // Set before parsing so a repeated call returns early; loaded stays false here, so
        // fetchConfig still fetches fresh data.
        loading = true;
        parseJson(MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 150), ""));
    }

    public String getDomain() {
        // A non-empty image URL from SplashConfig takes precedence over the parsed domain.
        if (!TextUtils.isEmpty(SplashConfig.getInstance(). getImageUrl())) {
            return SplashConfig.getInstance().getImageUrl();
        }
        return domain;
    }

    public void openPage(Activity activity, int id) {
        // Appends fixed segments, the id twice, the app name and the channel to getChannel(); with
        // a non-null Activity, shareWithFallback opens the result in WebViewActivity2.
        String a = getChannel() + HexDecryptUtils.decrypt(new byte[]{}, 141);
        a = a + id;
        a = a + HexDecryptUtils.decrypt(new byte[]{}, 134);
        a = a + AppSettings.getAppName();
        a = a + Base64DecryptUtils.decrypt(new byte[]{}, 137);
        a = a + id;
        a = a + Base64DecryptUtils.decrypt(new byte[]{}, 251);
        a = a + AppSettings.getChannel();
        ShareLauncher.getShared().shareWithFallback(activity, a, HexDecryptUtils.decrypt(new byte[]{}, 203), "");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public final void parseJson(String json) {
        // The raw JSON is logged before the empty check, so empty input is logged too.
        String a = Base64DecryptUtils.decrypt(new byte[]{}, 142);
        a = a + json;
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 188), a);

        // Null or empty JSON leaves every field unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Each field is updated only when its key is present, so absent keys keep earlier values.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                domain = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 13));
            }
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                endpoint = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 121));
            }
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                // The code is read as a string and converted with Integer.parseInt; a non-numeric
                // value throws NumberFormatException, which is caught below and skips every later
                // field.
                code = Integer.parseInt(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 174)));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                message = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 116));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
                level = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 130));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
                jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 166));
            }

            // maxRetries and token are reset before their keys are checked, so a document without
            // them yields 0 and "" rather than old values, provided no earlier field threw.
            maxRetries = 0;
            token = "";
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
                maxRetries = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 126));
            }
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                token = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            }
        } catch (JSONException | NumberFormatException e) {
            // Parsing stops at the failing field, and fields assigned before it keep their new
            // values.
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public void openSecondaryPage(Activity activity, int id) {
        // Same pattern as openPage, but built on getDomain().
        String a = getDomain() + HexDecryptUtils.decrypt(new byte[]{}, 8);
        a = a + id;
        a = a + HexDecryptUtils.decrypt(new byte[]{}, 219);
        a = a + AppSettings.getAppName();
        a = a + Base64DecryptUtils.decrypt(new byte[]{}, 219);
        a = a + id;
        a = a + HexDecryptUtils.decrypt(new byte[]{}, 166);
        a = a + AppSettings.getChannel();
        ShareLauncher.getShared().shareWithFallback(activity, a, Base64DecryptUtils.decrypt(new byte[]{}, 14), "");
    }

    public final void saveAndParse(String json) {
        // Empty responses are neither stored nor marked loaded, so the next fetchConfig call tries
        // again.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // loaded is set before parsing, so a stored body that fails to parse still stops further
        // fetches.
        loaded = true;
        MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 27), json);
        parseJson(json);
    }

    public void fetchConfig(final ResultCallback resultCallback) {
        // When a code is already known from the cache or an earlier response, the callback gets it
        // at once. Example: with code 3 the callback receives 3 immediately, and a response
        // carrying 5 updates the field without a second callback.
        if (code != -1 && resultCallback != null) {
            resultCallback.onResult(code);
        }
        // Once a non-empty response has been saved, no further request is sent.
        if (!loaded) {
            String url = AppSettings.serverAddress(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 128));
            // Takes the part of the server address that starts 2 characters after the first marker
            // and ends 1 character before the second; if a marker is absent, indexOf returns -1
            // and substring can throw StringIndexOutOfBoundsException.
            String domain = url.substring(url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 71)) + 2,
                    url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 86)) - 1);
            // The query gets the app id, channel, project id, splash button style and the
            // extracted domain, in that order.
            url = url + HexDecryptUtils.decrypt(new byte[]{}, 77);
            url = url + AppSettings.getAppId();
            url = url + Base64DecryptUtils.decrypt(new byte[]{}, 180);
            url = url + AppSettings.getChannel();
            url = url + HexDecryptUtils.decrypt(new byte[]{}, 228);
            url = url + AppSettings.getProjectId();
            url = url + Base64DecryptUtils.decrypt(new byte[]{}, 215);
            url = url + SplashConfig.getInstance().getButtonStyle();
            url = url + HexDecryptUtils.decrypt(new byte[]{}, 66);
            url = url + domain;
            AnalyticsUtil.postAsync(url, new AnalyticsUtil.Callback() {
                @Override
                public void onResult(String responseBody) {
                    // Only report here if no code was reported before the request.
                    boolean needNotify = extractCode(AppConfig.this) == -1;
                    applyConfig(AppConfig.this, responseBody);
                    // Example: with code -1 before the request and a response carrying 5, the
                    // callback receives 5 once; a response without a code field reports -1.
                    if (resultCallback != null && needNotify) {
                        resultCallback.onResult(extractCode(AppConfig.this));
                    }
                }
            });
        }
    }

    public void openWebPage(Activity activity, int id) {
        // Built on getEndpoint(), with the id once, then the app name and the channel.
        String a = getEndpoint() + Base64DecryptUtils.decrypt(new byte[]{}, 72);
        a = a + id;
        a = a + HexDecryptUtils.decrypt(new byte[]{}, 234);
        a = a + AppSettings.getAppName();
        a = a + Base64DecryptUtils.decrypt(new byte[]{}, 130);
        a = a + AppSettings.getChannel();
        ShareLauncher.getShared().shareWithFallback(activity, a, HexDecryptUtils.decrypt(new byte[]{}, 67), "");
    }

    public String getChannel() {
        // A non-empty SplashConfig title overrides the fixed default.
        if (!TextUtils.isEmpty(SplashConfig.getInstance(). getTitle())) {
            return SplashConfig.getInstance().getTitle();
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 110);
    }

    public String getMessage() {
        return message;
    }

    public int getMaxRetries() {
        if (maxRetries == -1) {
            // The -1 sentinel triggers a one-time fill: the SplashConfig extra parsed as an int
            // when non-empty, otherwise 2; a non-numeric extra throws NumberFormatException to the
            // caller.
            maxRetries = !TextUtils.isEmpty(SplashConfig.getInstance(). getExtra( Base64DecryptUtils.decrypt(new byte[]{}, 162))) ? Integer.parseInt(SplashConfig.getInstance(). getExtra(HexDecryptUtils.decrypt(new byte[]{}, 68))) : 2;
        }
        return maxRetries;
    }

    /**
     * fetchConfig invokes this at most once per call, with the current config code.
     */
    public interface ResultCallback {

        void onResult(int id);
    }
}
