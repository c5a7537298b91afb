/*
 * Clears two stored daily counters once per calendar day by comparing a formatted date string with
 * the one saved in MMKV.
 */
package app.stats.daily;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyReset {
    // Once the stored date differs from today, logs and clears the counters and stores today's date.
    public static void resetDaily() {
        SimpleDateFormat dateFmt = new SimpleDateFormat(
                HexDecryptUtils.decrypt(new byte[0], 212));
        String todayStr = dateFmt.format(new Date());
        String savedDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[0], 25), "");
        // A match with the saved string means the reset already ran today; a missing saved date,
        // read as empty, always triggers a reset.
        if (todayStr.equals(savedDate)) {
            return;
        }
        // Counters are read before clearing, so the log reports the finished day's totals.
        int adCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[0], 23), 0);
        int otherCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[0], 132), 0);
        String report = Base64DecryptUtils.decrypt(new byte[0], 134) + adCount +
                HexDecryptUtils.decrypt(new byte[0], 115) + otherCount;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[0], 236), report);
        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[0], 96), 0);
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[0], 138), 0);
        // The date is stored last, so if the process stops before this line, the next call resets
        // again.
        String newDate = dateFmt.format(new Date());
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[0], 178), newDate);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[0], 219),
                Base64DecryptUtils.decrypt(new byte[0], 108));
    }
}
