/*
 * Splits a count of seconds into hours, minutes and seconds and joins the numbers with fixed
 * separator strings.
 */
package app.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class TimeFormatter {
    public static String formatDuration(int totalSeconds) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        // Examples: 3725 leaves remaining 125, giving 1 h, 2 m, 5 s. 3630 gives 1 h, 0 m, 30 s.
        // 7200 gives 2, 0, 0. 125 takes the lower branch and gives 0, 2, 5.
        int remaining = totalSeconds % 3600;
        if (totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            if (remaining != 0) {
                int remainingSeconds = remaining % 60;
                if (remaining >= 60) {
                    minutes = remaining / 60;
                    seconds = remainingSeconds;
                    if (remainingSeconds == 0) {
                        seconds = 0;
                    }
                } else {
                    seconds = remainingSeconds;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            // Java division and remainder keep the sign, so -75 gives minutes -1 and seconds -15.
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }

        // The ints are appended unpadded, so 5 seconds prints as 5, not 05.
        return hours + Base64DecryptUtils.decrypt(new byte[]{}, 193) + minutes + Base64DecryptUtils.decrypt(new byte[]{}, 166) + seconds + HexDecryptUtils.decrypt(new byte[]{}, 62);
    }
}
