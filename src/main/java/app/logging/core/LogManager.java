/*
 * Routes each log call first to an optional custom printer and then to a shared AndroidLogger,
 * splitting long messages into several Logcat calls. A single instance is created lazily through
 * double-checked locking on a static lock.
 */
package app.logging.core;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public static volatile LogManager instance = null;

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public LogPrinter printer;
    public AndroidLogger androidLogger = new AndroidLogger();

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Passes the message to the custom printer, then to Logcat in chunks of at most 3000 characters.
     */
    public void log(int priority, String tag, String message, Throwable tr) {
        if (printer != null) {
            printer.print(priority, tag, message, tr);
        }

        if (androidLogger != null) {
            // An empty or null message still reaches the custom printer above but is never sent to
            // Logcat.
            if (TextUtils.isEmpty(message)) {
                return;
            }

            int LOG_MAXLEN = 3000;

            int len = message.length();
            // Gives num pieces of 3000 characters with the last taking the remainder: 7000
            // characters yields num 2 and pieces of 3000 and 4000, while 2999 yields num 0 and one
            // print.
            int num = len / LOG_MAXLEN;

            if (num >= 1) {
                for (int i = 0; i < num; i++) {
                    String subString;
                    if (i == num - 1) {
                        subString = message.substring(i * LOG_MAXLEN);
                    } else {
                        subString = message.substring(i * LOG_MAXLEN, (i + 1) * LOG_MAXLEN);
                    }
                    // The same throwable goes with every chunk.
                    androidLogger.print(priority, tag, subString, tr);
                }
            } else {
                androidLogger.print(priority, tag, message, tr);
            }
        }
    }

    /**
     * Set is Enabled
     */
    public void setEnabled(boolean enabled) {
        // Only the Logcat side is toggled; the custom printer keeps receiving messages.
        if (androidLogger != null) {
            androidLogger.setEnabled(enabled);
        }
    }
}
