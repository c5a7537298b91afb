/*
 * Supplies two id strings taken from a config JSON, through one shared instance. getIds calls
 * loadConfig, which checks the in-memory copy, then the stored copy (decrypted with
 * KeyStoreHelper), and only then calls fetchConfig over the network. fetchConfig sends an
 * RSA-wrapped AES key and decrypts the answer with that same key. It then keeps the result in
 * memory and persists it, keystore-encrypted, together with an update time. The fields
 * cachedConfig and ids are shared by every caller; getIds is synchronized, but the public
 * fetchConfig is not.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Null until a stored config is read or a fetch succeeds; a failed fetch leaves the previous
     * value in place.
     */
    private JSONObject cachedConfig;
    private static final String sharedPrefsName = Base64DecryptUtils.decrypt(new byte[]{}, 90);
    private static final String configKeyName = HexDecryptUtils.decrypt(new byte[]{}, 100);
    private static final String tagName = Base64DecryptUtils.decrypt(new byte[]{}, 29);
    private Context context;
    private static final String fileNameKey = Base64DecryptUtils.decrypt(new byte[]{}, 211);
    /**
     * One two-element array is reused and returned by every getIds call, so callers all hold the
     * same array, and the next call overwrites it.
     */
    private String[] ids;
    /**
     * Returned when the switch check blocks fetching; it is never assigned to cachedConfig, so
     * later loads try storage and the network again.
     */
    public static final JSONObject emptyConfig = new JSONObject();

    /**
     * The holder class is initialized on first use, which creates the single instance exactly once
     * without explicit locking.
     */
    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private RemoteConfig() {
        this.cachedConfig = null;
        this.ids = new String[2];
        // KeyStoreHelper uses this context for both encrypting and decrypting the stored config.
        this.context = AppContext.getContext();
    }

    /**
     * Does nothing unless debug logging is on; otherwise it picks one of two messages depending on
     * whether both ids are non-empty.
     */
    private void logStatus() {
        if (Logger.debugEnabled) {
            boolean firstIdEmpty = TextUtils.isEmpty(this.ids[0]);
            boolean secondIdEmpty = TextUtils.isEmpty(this.ids[1]);
            if (!firstIdEmpty && !secondIdEmpty) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 223);
                String debug = Base64DecryptUtils.decrypt(new byte[]{}, 151);
                Logger.debug(message, debug);
            } else {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 166));
            }
        }
    }

    // Uses the in-memory config, then the locally stored one, and only then asks the server.
    private JSONObject loadConfig() {
        JSONObject result;
        if (this.cachedConfig != null) {
            result = this.cachedConfig;
        } else {
            result = readCachedConfig();
            // A config found in storage is promoted to memory, so later calls skip the keystore
            // decryption.
            if (result != null) {
                this.cachedConfig = result;
            }
        }
        return result != null ? result : fetchConfig();
    }

    /**
     * Returns null both when nothing is stored and when decryption or JSON parsing throws, so
     * either case makes loadConfig fall through to the network.
     */
    private JSONObject readCachedConfig() {
        JSONObject config = null;
        try {
            String encrypted = AppInfoUtil.getCachedConfig();
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            String decrypted = KeyStoreHelper.decryptWithKeystore(this.context, encrypted);
            config = new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * If no config can be had, for example when a fetch fails with nothing cached, both ids become
     * empty strings. optString also gives an empty string for a missing key, as with emptyConfig.
     */
    public synchronized String[] getIds() {
        JSONObject config = loadConfig();
        this.ids[0] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 20)) : "";
        this.ids[1] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 123)) : "";
        logStatus();
        return this.ids;
    }

    // Requests the config with an RSA-wrapped AES key, decrypts the answer and stores it encrypted.
    public JSONObject fetchConfig() {
        try {
            byte[] switchName = {115, 57, 97, 49, 120, 54, 76, 87, 110, 102, 105, 66, 122, 75, 51, 68,
                    111, 115, 87, 103, 48, 103, 61, 61, 10};
            // When the check passes for this switch name, no request is made at all.
            if (ConfigValidator.check(Base64DecryptUtils.decrypt(switchName, 224))) {
                return emptyConfig;
            }
            // The same AES key both travels RSA-wrapped in the request and decrypts the response,
            // so it must live for the whole call.
            byte[] aesKey = AesCipher.generateKey();
            byte[] rsaEncrypted = RsaUtils.encryptWithDefaultKey(aesKey);
            String requestBody = ByteCodec.encode(rsaEncrypted);
            Map<String, String> params = new HashMap<>();
            String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 53);
            params.put(keyName, requestBody);
            String url = AppConfig.getInstance().getConfigUrl();
            String response = HttpClient.postForm(url, params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                int code = result.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                JSONObject data = result.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 168));
                // Any code other than 0, or a missing data object, leaves cachedConfig unchanged,
                // and that value is returned.
                if (code == 0 && data != null) {
                    String encryptedConfig = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    String createTime = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                    // Both the payload and its creation time are required; if either is empty,
                    // nothing is updated.
                    if (!TextUtils.isEmpty(encryptedConfig) && !TextUtils.isEmpty(createTime)) {
                        byte[] encrypted = ByteCodec.decode(encryptedConfig);
                        byte[] decrypted = AesCipher.decryptAes(encrypted, aesKey);
                        // The decrypted bytes are re-encoded with ByteCodec and stored as a string
                        // next to the creation time.
                        String configJson = ByteCodec.encode(decrypted);
                        JSONObject config = new JSONObject();
                        String jsonKey = Base64DecryptUtils.decrypt(new byte[]{}, 98);
                        config.put(jsonKey, configJson);
                        String timeKey = Base64DecryptUtils.decrypt(new byte[]{}, 41);
                        config.put(timeKey, createTime);
                        // Memory is updated before persistence. If keystore encryption throws, the
                        // new config stays in memory, but neither it nor the update time is saved,
                        // and the catch below logs the error.
                        this.cachedConfig = config;
                        String encryptedStr = KeyStoreHelper.encryptWithKeystore(this.context, this.cachedConfig.toString());
                        AppInfoUtil.setCachedConfig(encryptedStr);
                        long now = System.currentTimeMillis();
                        AppInfoUtil.setConfigUpdateTime(now);
                    }
                }
            }
        } catch (Exception e) {
            String warnTag = Base64DecryptUtils.decrypt(new byte[]{}, 152);
            String warnMsg = Base64DecryptUtils.decrypt(new byte[]{}, 74);
            Logger.error(warnTag, warnMsg + e.toString());
        }
        // This may be a freshly fetched config, an older one, or null.
        return this.cachedConfig;
    }

    private static final class InstanceHolder {
        private static final RemoteConfig instance = new RemoteConfig();

        public static RemoteConfig getInstance() {
            return instance;
        }

        private InstanceHolder() {
        }
    }
}
