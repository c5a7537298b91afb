/*
 * Wraps android.util.Log with a global level filter and a composed tag. Every log call first
 * compares the static logLevel with its own threshold (error 0, warn 1, info 2, debug 3). Plain
 * messages are then split by printChunked. The WithThrowable variants instead build one message
 * through formatThrowable and log it in a single call. adUnitId and requestId are shared static
 * state set from outside and read on every call.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DebugLog {
    /**
     * At the default of 1, only error and warn pass their checks. setDebugEnabled moves it between
     * 1 and 1000.
     */
    public static int logLevel = 1;

    public static String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 175);
    /**
     * Captured once when the class loads, so buildLogMessage can recognise the main thread by
     * comparing ids rather than names.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String adUnitId;

    /**
     * Volatile so that a request id written on one thread is seen by log calls on other threads.
     */
    public static volatile String requestId;

    /**
     * 拼接日志tag：前缀、tag、可选的adUnitId与requestId、线程名
     */
    public static String buildLogMessage(String tag) {
        String threadName;
        // On the main thread a fixed label is used. Other threads use their name, or their numeric
        // id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = Base64DecryptUtils.decrypt(new byte[]{}, 91);
        } else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix)
                .append(HexDecryptUtils.decrypt(new byte[]{}, 104))
                .append(tag)
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 138));
        // The ad-unit and request-id parts are left out of the tag entirely when those fields are
        // null or empty.
        if (!TextUtils.isEmpty(adUnitId)) {
            sb.append(adUnitId)
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 69));
        }
        if (!TextUtils.isEmpty(requestId)) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 209))
                    .append(requestId)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 22))
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 144));
        }
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 210))
                .append(threadName)
                .append(HexDecryptUtils.decrypt(new byte[]{}, 219));
        return sb.toString();
    }

    public static void logDebug(String tag, String msg) {
      // Each level method builds the tag only after its level check passes, so filtered calls skip
      // the string building.
      if (logLevel >= 3) {
          printChunked(buildLogMessage(tag), msg, 3);
      }
    }

    /**
     * 开启后输出全部级别日志，关闭时只输出error和warn日志
     */
    public static void setDebugEnabled(boolean enabled) {
        if (enabled) {
            // 1000 is far above the highest threshold checked (3), so every level prints.
            logLevel = 1000;
        } else {
            logLevel = 1;
        }
    }

    public static void logDebugValues(String tag, Object... values) {
        if (logLevel >= 3) {
            // Null elements are skipped and the rest are joined with no separator, so ("a", null,
            // 5) logs "a5".
            if (values == null) {
                return;
            }
            StringBuilder msgs = new StringBuilder();
            for (Object value : values) {
                if (value != null) {
                    msgs.append(value.toString());
                }
            }
            logDebug(tag, msgs.toString());
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel >= 2) {
            printChunked(buildLogMessage(tag), msg, 2);
        }
    }

    public static void logError(String tag, String msg) {
        if (logLevel >= 0) {
            printChunked(buildLogMessage(tag), msg, 0);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (logLevel >= 1) {
            printChunked(buildLogMessage(tag), msg, 1);
        }
    }

    // 堆栈信息中的IP地址会被替换后再输出
    public static String formatThrowable(String msg, Throwable throwable) {
        // Log.getStackTraceString supplies the stack trace text, and every match of
        // Patterns.IP_ADDRESS in it is replaced before it is appended to msg.
        return msg + Base64DecryptUtils.decrypt(new byte[]{}, 93) + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 10));
    }

    // 按3000字符分段输出，level: 0=error 1=warn 2=info 3=debug 4=verbose
    public static void printChunked(String tag, String msg, int level) {
        int maxSize = 3000;
        int offset = 0;
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The loop runs length/3000 + 1 times. For 6500 characters that gives offsets 0–2 and
        // chunks 0–3000, 3000–6000 and 6000–6500. For exactly 6000 characters the third pass has
        // start == end.
        while (offset <= msg.length() / maxSize) {
            int start = offset * maxSize;
            int end = Math.min(msg.length(), (offset + 1) * maxSize);
            // This skips the empty trailing chunk that exact multiples of 3000 produce.
            if (start < end) {
                // Any level outside 0–4 prints nothing. Level 4 (verbose) is accepted here, but no
                // method in this class passes it.
                switch (level) {
                    case 0:
                        Log.e(tag, msg.substring(start, end));
                        break;
                    case 1:
                        Log.w(tag, msg.substring(start, end));
                        break;
                    case 2:
                        Log.i(tag, msg.substring(start, end));
                        break;
                    case 3:
                        Log.d(tag, msg.substring(start, end));
                        break;
                    case 4:
                        Log.v(tag, msg.substring(start, end));
                        break;
                }
            }
            offset++;
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 0) {
            // Unlike the plain variants, this is a single Log call with no chunking, so a long
            // stack trace goes out in one piece.
            Log.e(buildLogMessage(tag), formatThrowable(msg, throwable));
        }
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 1) {
            Log.w(buildLogMessage(tag), formatThrowable(msg, throwable));
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 2) {
            Log.i(buildLogMessage(tag), formatThrowable(msg, throwable));
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable throwable) {
        if (logLevel >= 3) {
            Log.d(buildLogMessage(tag), formatThrowable(msg, throwable));
        }
    }
}
