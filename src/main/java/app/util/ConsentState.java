/*
 * Saves a consent choice as one of two decoded string values in a Prefs store and reads it back as
 * a boolean. Either method creates the Prefs lazily, which needs AppContext initialized.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ConsentState {

    public static Prefs prefs;

    public static void setConsent(boolean consent) {
        if (prefs == null) {
            prefs = new Prefs(HexDecryptUtils.decrypt(new byte[]{}, 141));
        }

        prefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 87),
                consent ? Base64DecryptUtils.decrypt(new byte[]{}, 255) : Base64DecryptUtils.decrypt(new byte[]{}, 74));
    }

    public static boolean isConsentGranted() {
        if (prefs == null) {
            prefs = new Prefs(Base64DecryptUtils.decrypt(new byte[]{}, 243));
        }

        String consent = prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 156));
        // Granted only when the stored value equals one decoded value; a missing key yields the
        // decoded default.
        return TextUtils.equals(consent, HexDecryptUtils.decrypt(new byte[]{}, 165));
    }

    public static boolean hasConsent(boolean intent) {
        // A true intent returns at once without reading prefs.
        return intent || isConsentGranted();
    }
}
