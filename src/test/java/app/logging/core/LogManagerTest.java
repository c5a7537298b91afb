/*
 * Checks that LogManager hands a message whole to its installed printer, while its Android logger
 * splits long text over several logcat entries. It also checks that disabling the manager keeps a
 * message out of logcat. The test changes the shared singleton's printer and enabled flag in
 * place, so it restores both before its last check to leave the singleton usable by later tests.
 */
package app.logging.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private static String logcatText(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg);
        }
        return sb.toString();
    }

    @Test
    public void messageGoesToThePrinterWholeAndToLogcatInChunks() {
        LogManager logs = LogManager.getInstance();
        final List<String> printed = new ArrayList<>();
        logs.printer = new LogPrinter() {
            @Override
            public void print(int priority, String tag, String message, Throwable tr) {
                printed.add(message);
            }
        };
        StringBuilder text = new StringBuilder();
        // Builds 7000 letters cycling from a to z. For this length the test expects exactly two
        // logcat entries, and joined in order they must give back the message unchanged.
        for (int i = 0; i < 7000; i++) {
            text.append((char) ('a' + i % 26));
        }
        String message = text.toString();
        ShadowLog.clear();
        ShadowLog.setLoggable(logs.androidLogger.tag, Log.ERROR); // debug lines are then written plain, without the caller prefix
        logs.log(Log.DEBUG, "Pay", message, null);
        assertEquals(1, printed.size());
        assertEquals(message, printed.get(0));
        // Logcat entries are filed under the logger's base tag with the caller's tag appended.
        String tag = logs.androidLogger.tag + "Pay";
        assertEquals(2, ShadowLog.getLogsForTag(tag).size());
        assertEquals(message, logcatText(tag));

        ShadowLog.clear();
        logs.setEnabled(false);
        // This message is logged while the manager is disabled. The empty-list check below shows
        // it never reached logcat.
        logs.log(Log.DEBUG, "Pay", "hidden", null);
        logs.setEnabled(true);
        logs.printer = null;
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
    }
}
