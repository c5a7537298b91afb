/*
 * Delivers stored records to a RecordCallback on a worker thread. run reads the current file,
 * passes two optString fields of each record to the callback in file order, and force-purges the
 * log directory. It then lowers the uploading flag that reportRecords raised.
 */
package com.xiaomi.onetrack.database2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

import org.json.JSONObject;

public final class LogReportTask implements Runnable {
    public final RecordCallback listener;

    public LogReportTask(RecordCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> records = LogFileStore.readRecords();
            if (records != null && records.size() > 0) {
                for (JSONObject record : records) {
                    String key = record.optString(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    String data = record.optString(HexDecryptUtils.decrypt(new byte[]{}, 239));
                    listener.onRecord(key, data);
                }
            }
            // Also runs when there were no records; if the callback throws, the catch skips the
            // purge and the file stays for a later report.
            LogFileStore.purgeLogFiles(true);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 10) + e.toString());
        }
        LogFileStore.setUploading(false);
    }
}
