/*
 * Content observer that asks its ConfigManager to refetch the value for its stored type and key
 * whenever the observed data changes. With no client it only logs an error.
 */
package app.config.observer;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderObserver extends ContentObserver {
    public ConfigManager client;
    public int type;
    public String key;

    public ProviderObserver(ConfigManager client, int type, String key) {
        // A null handler makes onChange run directly on the thread that delivers the notification
        // rather than being posted to a looper.
        super(null);
        this.client = client;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.client != null) {
            this.client.fetchValue(this.type, this.key);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[] {}, 19), HexDecryptUtils.decrypt(new byte[] {}, 137));
        }

    }
}
