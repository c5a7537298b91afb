/*
 * Runnable that walks an event array in its payload and, for each qualifying key, posts a message
 * to RemoteConfigManager's handler after a random delay. A key qualifies by comparing the event's
 * own value with ConfigManager2's value for that key. RemoteConfigManager.shouldRequest must also
 * agree, and the enabled map must not already mark the key. Scheduling sets that mark.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {
    public final JSONObject payload;

    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 194));

        // A missing array ends the run with nothing scheduled.
        JSONArray events = payload.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 208));
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                // A null element gives an empty key and is skipped just below, so the later lines
                // only see a non-null event.
                String eventKey = event == null ? "" : event.optString(HexDecryptUtils.decrypt(new byte[]{}, 215));
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 53) + eventKey);
                if (TextUtils.isEmpty(eventKey)) {
                    continue;
                }

                int activationValue = event == null ? 0 : event.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 177));
                int intervalValue = ConfigManager2.getInstance().getIntValue(eventKey);
                boolean sendChecked = RemoteConfigManager.shouldRequest(eventKey);
                boolean enabled = RemoteConfigManager.getEnabledMap().containsKey(eventKey)
                        && RemoteConfigManager.getEnabledMap().get(eventKey);
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        HexDecryptUtils.decrypt(new byte[]{}, 104)
                                + intervalValue + Base64DecryptUtils.decrypt(new byte[]{}, 55)
                                + activationValue + HexDecryptUtils.decrypt(new byte[]{}, 250)
                                + sendChecked + Base64DecryptUtils.decrypt(new byte[]{}, 119)
                                + enabled);
                // Schedules only when the value is positive and strictly above the interval value,
                // shouldRequest is true and the key is not yet marked. Example: value 5 with
                // interval 3 passes; value 3 with interval 3 is skipped.
                if (activationValue <= 0 || activationValue <= intervalValue || !sendChecked || enabled) {
                    continue;
                }

                Message message = Message.obtain();
                message.what = 0;
                message.obj = eventKey;

                // Math.random is in [0, 1), so the delay runs from 0 to just under 1,800,000 ms,
                // which is 30 minutes.
                long delayMs = (long) (1800000.0D * Math.random());
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 169),
                        Base64DecryptUtils.decrypt(new byte[]{}, 41) + delayMs + HexDecryptUtils.decrypt(new byte[]{}, 169));
                RemoteConfigManager.getHandler().sendMessageDelayed(message, delayMs);
                // Marking after posting makes later runs skip this key while its entry stays true,
                // so the key is queued once.
                RemoteConfigManager.getEnabledMap().put(eventKey, true);
            }
        }
    }
}
