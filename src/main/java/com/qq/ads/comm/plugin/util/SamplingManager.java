/*
 * Keeps or removes one stored value in shared preferences depending on whether an input string
 * falls inside a configured sample. The lazily created singleton is the entry point, and
 * applySampling chooses between the two private preference writers.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

public class SamplingManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile SamplingManager instance;

    private void clearStoredValue() {
        SharedPreferences.Editor edit = AppContextHolder.getInstance().getContext().getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[0], 255), 0).edit();
        edit.remove(Base64DecryptUtils.decrypt(new byte[0], 177));
        // apply() writes to disk asynchronously, while the in-memory preferences change at once.
        edit.apply();
    }

    public static SamplingManager getInstance() {
        if (instance == null) {
            synchronized (SamplingManager.class) {
                if (instance == null) {
                    instance = new SamplingManager();
                }
            }
        }
        return instance;
    }

    private void saveGeneratedValue() {
        SharedPreferences.Editor edit = AppContextHolder.getInstance().getContext().getApplicationContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[0], 247), 0).edit();
        // A fresh value is generated on each call, so every sampled call replaces the stored
        // value.
        String value = ValueGenerator.generate();
        edit.putString(HexDecryptUtils.decrypt(new byte[0], 154), value);
        edit.apply();
    }

    // Stores a generated value when the string's hash falls into the configured percentage, clears it otherwise.
    public void applySampling(String str) {
        try {
            int percentage = AppContextHolder.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[0], 209), 0);
            // Math.abs keeps the result in 0..99 because hashCode() % 100 can be negative; for
            // example -37 becomes 37 and is sampled only when the percentage is above 37. The
            // default 0 always clears, and 100 or more stores for every non-empty string.
            if (TextUtils.isEmpty(str) || Math.abs(str.hashCode() % 100) >= percentage) {
                clearStoredValue();
            } else {
                saveGeneratedValue();
            }
        } catch (Exception e) {
            // Any exception, including one from preference access, is only logged, so it does not
            // reach the caller.
            Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 198) + e.getMessage(), new Object[0]);
        }
    }
}
