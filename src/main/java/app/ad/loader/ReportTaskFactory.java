/*
 * Creates a ReportTask whose base URL is one of two fixed endpoints, chosen by whether test mode
 * is enabled at the time of the call.
 */
package app.ad.loader;

import app.util.AppContext;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ReportTaskFactory {
    public static ReportTask create() {
        if (AppContext.isTestModeEnabled()) {
            return new ReportTask(Base64DecryptUtils.decrypt(new byte[]{}, 52));
        }
        return new ReportTask(HexDecryptUtils.decrypt(new byte[]{}, 206));
    }
}
