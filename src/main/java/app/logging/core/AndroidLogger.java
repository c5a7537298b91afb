/*
 * Writes messages to Android Logcat under a tag made of this logger's own prefix followed by the
 * caller's tag, picking the Log method from the priority. When the prefix tag is loggable at that
 * priority, the message first gains the calling frame's class, method and line.
 */
package app.logging.core;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AndroidLogger implements LogPrinter {

    public String tag;
    public boolean enabled = true;

    public AndroidLogger() {
        this.tag = Base64DecryptUtils.decrypt(new byte[]{}, 175);
    }

    @Override
    public void print(int priority, String tag, String message, Throwable tr) {
        boolean loggable = Log.isLoggable(this.tag, priority);
        // Output is dropped only when the enabled flag is off and the prefix tag is not loggable;
        // either one alone lets the message through, though without loggability no caller prefix
        // is added.
        if (!enabled && !loggable) return;
        if (loggable) {
            // Prefix the message with the calling frame's class, method and line
            StackTraceElement element = Thread.currentThread().getStackTrace()[5];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int lineNumber = element.getLineNumber();

            StringBuilder sb = new StringBuilder();
            // If the separator is absent, lastIndexOf gives -1 and the full class name is kept.
            sb.append(className.substring(className.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 183)) + 1))
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 37))
                    .append(methodName)
                    .append(HexDecryptUtils.decrypt(new byte[]{8}, 87))
                    .append(lineNumber)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 253))
                    .append(message);

            message = sb.toString();
        }

        String myLogTag = this.tag + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(myLogTag, message, tr);
                break;
            case Log.DEBUG:
                Log.d(myLogTag, message, tr);
                break;
            case Log.INFO:
                Log.i(myLogTag, message, tr);
                break;
            case Log.WARN:
                Log.w(myLogTag, message, tr);
                break;
            case Log.ERROR:
                Log.e(myLogTag, message, tr);
                break;
            // Unrecognised priorities fall back to info level and drop the throwable.
            default:
                Log.i(myLogTag, message);
                break;
        }
    }

    /**
     * Set is Enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
