/*
 * Rate-limits calls by earning tokens from elapsed realtime, with all state in three fields that
 * each shouldThrottle call updates.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

// Refills up to maxCount tokens per minute; shouldThrottle() returns true when no token is left.
public final class TokenBucket {
    public final int maxCount;
    public long lastRefillTime = -1;
    public int tokens;

    public TokenBucket(int maxCount) {
        this.maxCount = maxCount;
        this.tokens = maxCount;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean shouldThrottle() {
        long previousTime = this.lastRefillTime;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The first call only records the time and is allowed without spending a token, so a new
        // bucket serves maxCount + 1 calls in a burst before throttling.
        if (previousTime == -1) {
            this.lastRefillTime = elapsedRealtime;
        } else {
            double refill = ((elapsedRealtime - previousTime) * (this.maxCount / 60000.0d));
            // While less than one token has been earned, the old time is kept so elapsed time
            // keeps adding up; for example maxCount 60 earns 0.001 per ms, and 1500 ms yields 1.5,
            // which the cast below turns into 1 token.
            if (refill >= 1) {
                this.lastRefillTime = elapsedRealtime;
            }
            Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 238) + this.tokens + Base64DecryptUtils.decrypt(new byte[0], 109) + refill, new Object[0]);
            int newTokens = (int) (refill + this.tokens);
            this.tokens = newTokens;
            int max = this.maxCount;
            if (newTokens > max) {
                this.tokens = max;
            }
            int current = this.tokens;
            if (current < 1) {
                return true;
            }
            this.tokens = current - 1;
        }
        return false;
    }
}
