/*
 * Builds one text from a parameter map: six fixed pieces alternate with six values read from
 * params through AppSettings.paramText, in a fixed order, and the current time formatted by
 * AppSettings.formatTime closes it.
 */
package app.config.tracking;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import java.util.HashMap;

public class RequestSigner {

    public static void init() {
    }

    /**
     * The append order fixes where each field appears, so moving an append changes the text; the
     * time is read at each call, so two calls a moment apart differ at the end.
     */
    public static void buildSignedParams(HashMap params) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 175))
                .append(AppSettings.paramText(params, Base64DecryptUtils.decrypt(new byte[]{}, 45)))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 65))
                .append(AppSettings.paramText(params, Base64DecryptUtils.decrypt(new byte[]{}, 149)))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 65))
                .append(AppSettings.paramText(params, Base64DecryptUtils.decrypt(new byte[]{}, 219)))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 99))
                .append(AppSettings.paramText(params, HexDecryptUtils.decrypt(new byte[]{}, 168)))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 44))
                .append(AppSettings.paramText(params, HexDecryptUtils.decrypt(new byte[]{}, 155)))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 138))
                .append(AppSettings.paramText(params, Base64DecryptUtils.decrypt(new byte[]{}, 72)))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 194))
                .append(AppSettings.formatTime(
                        System.currentTimeMillis(), HexDecryptUtils.decrypt(new byte[]{}, 206)));

    }
}
