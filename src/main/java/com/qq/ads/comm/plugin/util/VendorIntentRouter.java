/*
 * Builds an Intent that opens a path in an app chosen for the device manufacturer, using a JSON
 * config list read from plugin settings or from a built-in Base64-encoded default. The shared
 * volatile vendorConfig is filled lazily by loadVendorConfig on the first flag check.
 * buildLaunchIntent runs its lookup only after isFlagEnabled succeeds, which is what keeps
 * vendorConfig non-null there. Each candidate package gets its own Intent checked with the package
 * manager, and the first one that resolves is returned.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.constants.PluginConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorIntentRouter {

    /**
     * Stays null if no entry matches this device, so every later flag check runs the load again.
     */
    public static volatile VendorConfig vendorConfig;
    public static final String logTag;

    static {
        logTag = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        vendorConfig = null;
    }

    /**
     * 15 sets the low four bits (1|2|4|8), so isFlagEnabled(15) accepts any entry with at least
     * one of those bits.
     */
    public static long getDefaultMask() {
        return 15L;
    }

    public static Intent resolveIntent(Context context, Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting
        // CATEGORY_DEFAULT count; the same Intent object comes back when one resolves.
        return context.getPackageManager().resolveActivity(intent, 65536) == null ? null : intent;
    }

    /**
     * Returns null for an empty path, when the mask shares no bit with the config flags, or when
     * no package gives a resolvable Intent.
     */
    public static Intent buildLaunchIntent(Context ctx, String path, long mask) {
        Intent result = null;
        if (!TextUtils.isEmpty(path)) {
            if (isFlagEnabled(mask)) {
                // Not null here, because isFlagEnabled returns true only after a config has been
                // loaded.
                String[] packageNames = vendorConfig.packages;
                String uriTemplate = vendorConfig.uriFormat;

                String logKey = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                Object[] addr = new Object[]{packageNames, uriTemplate};
                String configTag = HexDecryptUtils.decrypt(new byte[]{}, 78);
                Logger.log(logKey, configTag, addr);
                if (packageNames != null) {
                    String[] candidates = packageNames;
                    int count = packageNames.length;

                    for (int index = 0; index < count; ++index) {
                        String pkg = candidates[index];
                        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(uriTemplate)) {
                            Uri intenturi = Uri.parse(String.format(uriTemplate, path));
                            String action = Base64DecryptUtils.decrypt(new byte[]{}, 253);
                            Intent launch = new Intent(action, intenturi);
                            launch.setPackage(pkg);
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when the
                            // Intent is started from a context that is not an Activity.
                            launch.addFlags(268435456);
                            Intent resolved = resolveIntent(ctx, launch);
                            if (resolved != null) {
                                return resolved;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Unlike isFlagEnabled, the flags must equal the argument exactly: with flags 12,
     * matchesFlag(4) is false, while isFlagEnabled(4) is true.
     */
    public static boolean matchesFlag(long flag) {
        if (flag <= 0L) {
           return false;
        } else {
            if (vendorConfig == null) {
                loadVendorConfig();
            }
            return vendorConfig != null && vendorConfig.flags == flag;
        }
    }

    public static boolean isFlagFour() {
        boolean result = matchesFlag(4L);
        return result;
    }

    public static boolean isFlagEight() {
        boolean result = matchesFlag(8L);
        return result;
    }

    /**
     * Bitwise test: with flags 5, a mask of 4 gives 4 > 0 and returns true, while a mask of 2
     * gives 0 and returns false. A mask of zero or less returns false without loading the config.
     */
    public static boolean isFlagEnabled(long mask) {
        if (mask > 0L) {
            if (vendorConfig == null) {
                loadVendorConfig();
            }

            if (vendorConfig != null && (vendorConfig.flags & mask) > 0L) {
                return true;
            }
        }

        return false;
    }

    // Picks the first config entry whose manufacturer list contains the device manufacturer.
    public static void loadVendorConfig() {
        // Plugin settings win; the embedded default is decoded only when that setting is empty.
        String configJson = AppContextHolder.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 86));
        if (TextUtils.isEmpty(configJson)) {
            byte[] decoded = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 192), 0);
            if (decoded != null) {
                configJson = new String(decoded, PluginConstants.CHARSET);
            }
        }

        try {
            // Malformed JSON throws a JSONException, which is logged and leaves vendorConfig
            // unchanged.
            JSONArray configs = new JSONArray(configJson);
            int size = configs.length();
            int i = 0;

            // The labelled double loop is a plain linear scan over the array indexes, and the
            // method returns as soon as an entry matches.
            label70:
            while (true) {
                while (true) {
                    if (i >= size) {
                        break label70;
                    }

                    JSONObject configJson1 = configs.optJSONObject(i);
                    if (configJson1 != null) {
                        VendorConfig item = new VendorConfig();
                        item.manufacturers = configJson1.optString(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                        String packageList = configJson1.optString(Base64DecryptUtils.decrypt(new byte[]{}, 160));
                        // optString returns an empty string for a missing key, so packages is
                        // always set; an empty list splits into one empty element, which
                        // buildLaunchIntent skips.
                        if (packageList != null) {
                            item.packages = packageList.split(Base64DecryptUtils.decrypt(new byte[]{}, 92));
                        }

                        item.uriFormat = configJson1.optString(HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 160));
                        // Missing or non-numeric flags become 0, so the entry fails every flag
                        // check even when its manufacturer matches.
                        item.flags = configJson1.optLong(HexDecryptUtils.decrypt(new byte[]{}, 194));
                        if (!TextUtils.isEmpty(item.manufacturers)) {
                            String[] manufacturerNames = item.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 104));
                            if (manufacturerNames.length > 0) {
                                String[] names = manufacturerNames;
                                int nameCount = manufacturerNames.length;

                                for (int index = 0; index < nameCount; ++index) {
                                    String s = names[index];
                                    // Matching ignores case, entries earlier in the array win, and
                                    // entries with no manufacturers are skipped.
                                    if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(Build.MANUFACTURER)) {
                                        vendorConfig = item;
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    ++i;
                }
            }
        } catch (JSONException e) {
            Logger.log(logTag, e.getMessage());
        }

    }

    /**
     * One parsed entry: manufacturers keeps the raw unsplit string, while packages is already
     * split into names.
     */
    public static class VendorConfig {
        public String manufacturers;
        public String[] packages;
        public String uriFormat;
        public long flags;

        public VendorConfig() {
        }
    }

}
