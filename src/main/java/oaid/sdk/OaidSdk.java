/*
 * Static facade over the shared OaidClient. init records once whether the service is supported,
 * and both getters throw until init has run.
 */
package oaid.sdk;

import android.content.Context;

import oaid.client.OaidClient;
import oaid.client.SdkFlags;

public class OaidSdk {
    public static void init(Context context) {
        SdkFlags.supported = OaidClient.SingletonHolder.INSTANCE.isSupported(context.getApplicationContext());
        SdkFlags.initialized = true;
    }

    public static String getOuid(Context context) {
        if (!SdkFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            // This call blocks for up to 3 s inside OaidClient.getOaid and throws on the main
            // thread. It passes the application context with the fixed key "OUID".
            return OaidClient.SingletonHolder.INSTANCE.getOaid(context.getApplicationContext(), "OUID");
        }
    }

    public static boolean isSupported() {
        if (!SdkFlags.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            return SdkFlags.supported;
        }
    }
}
