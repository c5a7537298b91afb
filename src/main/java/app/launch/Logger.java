/*
 * Writes Android log messages filtered by a static level. error and logException log when level is
 * at least 0, while debug and debugValues log only when it is at least 3. formatMessage builds
 * every tag from the static base tag, the caller's tag and a label for the current thread.
 * logChunked splits long text so that each Log call gets at most 3000 characters.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Matcher;

public class Logger {

    /**
     * The default of 1 passes errors and exceptions but suppresses debug output; set 3 or higher
     * to see debug logs.
     */
    public static int level = 1;
    public static long mainThreadId;
    public static String tag;
    static {
        // Captured once at class load, so formatMessage can recognise the main thread by comparing
        // ids.
        mainThreadId = Looper.getMainLooper().getThread().getId();
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 129);
    }

    // Builds the full log tag from the base tag, the caller's tag and the current thread
    public static String formatMessage(String tag_) {
        // Thread label: a fixed label on the main thread, otherwise the thread name, or its
        // numeric id when the name is empty.
        String threadLabel;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadLabel = HexDecryptUtils.decrypt(new byte[]{}, 93);
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadLabel = String.valueOf(Thread.currentThread().getId());
        } else {
            threadLabel = Thread.currentThread().getName();
        }
        StringBuilder fullTag_ = new StringBuilder();
        fullTag_.append(tag);
        fullTag_.append(Base64DecryptUtils.decrypt(new byte[]{}, 37));
        fullTag_.append(tag_);
        fullTag_.append(HexDecryptUtils.decrypt(new byte[]{}, 100));
        if (!TextUtils.isEmpty(null)) {
            fullTag_.append((String) null);
            fullTag_.append(HexDecryptUtils.decrypt(new byte[]{}, 52));
        }
        if (!TextUtils.isEmpty(null)) {
            fullTag_.append(Base64DecryptUtils.decrypt(new byte[]{}, 233));
            fullTag_.append((String) null);
            fullTag_.append(HexDecryptUtils.decrypt(new byte[]{}, 1));
            fullTag_.append(Base64DecryptUtils.decrypt(new byte[]{}, 255));
        }
        fullTag_.append(HexDecryptUtils.decrypt(new byte[]{}, 101));
        fullTag_.append(threadLabel);
        fullTag_.append(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        return fullTag_.toString();
    }

    /**
     * Logs at error priority through logChunked unless level is negative.
     */
    public static void error(String tag_, String content) {
        if (level >= 0) {
            String fullTag_ = formatMessage(tag_);
            logChunked(fullTag_, content, 0);
        }
    }

    /**
     * Concatenates the values' toString output with no separator and drops nulls. For example,
     * "a", null and 5 become "a5".
     */
    public static void debugValues(String tag_, Object... valArr) {
        if (level >= 3) {
            StringBuilder sb_ = new StringBuilder();

            for (Object o : valArr) {
                if (o != null) {
                    sb_.append(o.toString());
                }
            }
            debug(tag_, sb_.toString());
        }
    }

    // Logs the content in chunks of 3000 characters; priority 0..4 maps to error, warn, info, debug, verbose
    public static void logChunked(String fullTag, String content, int priority) {
        // Null or empty content logs nothing at all, not even the tag.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Example: 6500 characters gives chunkCount 2 and chunks [0,3000), [3000,6000) and
        // [6000,6500). For exactly 6000 characters, chunkCount is also 2, but on the third pass
        // 6000 < 6000 fails, so no empty chunk is logged.
        int chunkCount = content.length() / 3000;
        for (int i = 0; i <= chunkCount; i++) {
            int max = 3000 * (i + 1);
            if (max >= content.length()) {
                max = content.length();
            }
            if (3000 * i < max) {
                String chunk = content.substring(3000 * i, max);
                // A priority outside 0..4 matches no case, so nothing is logged.
                switch (priority) {
                    case 0:
                        Log.e(fullTag, chunk);
                        break;
                    case 1:
                        Log.w(fullTag, chunk);
                        break;
                    case 2:
                        Log.i(fullTag, chunk);
                        break;
                    case 3:
                        Log.d(fullTag, chunk);
                        break;
                    case 4:
                        Log.v(fullTag, chunk);
                        break;
                }
            }
        }
    }

    /**
     * Uses priority 3, which logChunked maps to Log.d.
     */
    public static void debug(String tag_, String content) {
        if (level >= 3) {
            String fullTag_ = formatMessage(tag_);
            logChunked(fullTag_, content, 3);
        }

    }

    public static void logException(String tag_, String msg_, Throwable t) {
        if (level >= 0) {
            String fullTag_ = formatMessage(tag_);

            // Mask IP addresses in the stack trace
            Matcher matcher = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t));
            // Every address matched by Patterns.IP_ADDRESS is replaced with the same fixed string
            // before logging.
            String stackTrace = matcher.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 118));
            // Unlike error, the message and the whole trace go into a single Log.e call with no
            // chunking.
            Log.e(fullTag_, msg_ + HexDecryptUtils.decrypt(new byte[]{}, 119) + stackTrace);
        }
    }
}
