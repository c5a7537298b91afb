/*
 * Starts activities from URLs and intents through the application Context held by AppContext.
 * openWebUrl routes a URL one of three ways. URLs with either of two web prefixes open the in-app
 * WebViewActivity, and deep links go to one hard-coded package. Anything else is parsed with
 * Intent.parseUri, stripped of its explicit target and URI grant flags, and handed to
 * launchIntent. When the intent has a scheme but no package, launchIntent picks one resolving
 * activity and pins its package before starting it, then retries with the untouched intent if that
 * start fails.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {

    /**
     * Returns whether any startActivity call succeeded. An intent that already names a package
     * skips resolution entirely, leaving ret false, so it goes straight to the plain start at the
     * end of the method.
     */
    public static boolean launchIntent(Intent intent) {
        boolean ret = false;
        final Context context = AppContext.getContext();
        // A null intent is logged and yields false before anything is started.
        if (context == null || intent == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            return false;
        }
        if (TextUtils.isEmpty(intent.getPackage())) {
            boolean cont;
            // Works on a copy so the caller's intent stays unchanged for the retry below if the
            // pinned-package start fails.
            Intent targetIntent = new Intent(intent);
            // Without a scheme no handler is chosen and the copy is started exactly as given.
            if (targetIntent.getScheme() != null) {
                final PackageManager pm = context.getPackageManager();
                ResolveInfo choosenInfo = null;
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the host-matching loop below
                // reads.
                List<ResolveInfo> activities = pm.queryIntentActivities(targetIntent, PackageManager.GET_RESOLVED_FILTER);
                boolean gotIt = false;
                if (activities != null) {
                    // A single resolving activity is taken directly, with no sorting or matching.
                    if (activities.size() == 1) {
                        gotIt = true;
                        choosenInfo = activities.get(0);
                    } else if (activities.size() > 1) {
                        // Pick a handler: a preferred package first, then one whose filter matches the host,
                        // then a fallback package, else the first entry.
                        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));
                        // Each of these keeps the last entry in sorted order from its package.
                        // Because of the continue, an entry from the fallback package is never
                        // also tested against the preferred one.
                        ResolveInfo fallbackInfo = null;
                        ResolveInfo preferredInfo = null;
                        for (ResolveInfo info : activities) {
                            if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                                fallbackInfo = info;
                                continue;
                            }
                            if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 111))) {
                                preferredInfo = info;
                            }
                        }
                        if (preferredInfo != null) {
                            choosenInfo = preferredInfo;
                            gotIt = true;
                        }
                        // Takes the first entry, in display-name order, whose filter lists an
                        // authority with exactly the data URI's host. For example, data with host
                        // h picks an entry declaring host h even if earlier entries also resolve
                        // the intent.
                        if (!gotIt) {
                            for (int i = 0, l = activities.size(); i < l; i++) {
                                ResolveInfo info = activities.get(i);
                                cont = false;
                                Uri data = targetIntent.getData();
                                // Intents without data, and entries whose filter does not cover
                                // the URI's authority, are skipped without a host comparison.
                                if (data != null && info.filter.hasDataAuthority(data)) {
                                    Iterator<IntentFilter.AuthorityEntry> itr = info.filter.authoritiesIterator();
                                    while (itr != null && itr.hasNext()) {
                                        IntentFilter.AuthorityEntry entry = itr.next();
                                        if (TextUtils.equals(entry.getHost(), data.getHost())) {
                                            cont = true;
                                            break;
                                        }
                                    }

                                }
                                if (cont) {
                                    gotIt = true;
                                    choosenInfo = info;
                                    break;
                                }
                            }
                            // With no host match, the fallback package wins if present; otherwise
                            // the first entry after sorting by display name is used.
                            if (!gotIt) {
                                if (fallbackInfo == null) {
                                    choosenInfo = activities.get(0);
                                } else {
                                    choosenInfo = fallbackInfo;
                                }
                            }
                        }
                    }
                }
                // When the query returns null or no entries, choosenInfo stays null and the copy
                // is started without a package.
                if (choosenInfo != null) {
                    targetIntent.setPackage(choosenInfo.activityInfo.packageName);
                }
            }
            // A failed start is logged and leaves ret false, which triggers the second attempt
            // below.
            try {
                context.startActivity(targetIntent);
                ret = true;
            } catch (Exception e) {
                Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 144), e);
                ret = false;
            }
        }
        // Fall back to the original intent when the resolved one could not be started
        if (!ret) {
            try {
                // A failure here is only logged, so ret stays false and the method reports that
                // nothing was started.
                context.startActivity(intent);
                ret = true;
            } catch (Exception e) {
                Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 95), e);
            }
        }

        return ret;
    }


    /**
     * Returns true only when the parsed URL has one specific scheme and a non-empty host ending in
     * one of three suffixes. Any exception during parsing is logged and gives false.
     */
    public static boolean isTrustedUrl(String url_) {
        try {
            Uri url = Uri.parse(url_);
            if (TextUtils.equals(url.getScheme(), Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                String host = url.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 242)) ||
                            host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 30)) ||
                            host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                        return true;
                    }

                }
            }

        } catch (Exception e) {
            Logger.logException(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 222), e);
        }
        return false;
    }

    /**
     * Returns whether a launch was started. showClient and launchMode are used only as
     * WebViewActivity extras and in the debug log; the deep-link and generic branches ignore them.
     */
    public static boolean openWebUrl(final String url_, final boolean showClient, final int launchMode) {
        // Reads the field directly, so a missing Context is logged and returns false instead of
        // throwing as getContext would.
        final Context context = AppContext.context;
        if (context == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            return false;
        }
        if (TextUtils.isEmpty(url_)) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 108));
            return false;
        }
        String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 242);

        try {
            boolean ret;
            Logger.debugValues(logTag, HexDecryptUtils.decrypt(new byte[]{}, 206), url_, HexDecryptUtils.decrypt(new byte[]{}, 1), showClient + HexDecryptUtils.decrypt(new byte[]{}, 180) + launchMode);
            // Branch order matters: a URL starting with either web prefix never reaches the
            // deep-link test, even if isDeepLink would also accept it.
            if (!TextUtils.isEmpty(url_) && (url_.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 178)) || url_.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 219)))) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 91));
                try {
                    Context webContext = AppContext.getContext();
                    Intent intent = new Intent(webContext, WebViewActivity.class);
                    // NEW_TASK is required because the activity is started from a non-Activity
                    // Context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle extras = new Bundle();
                    extras.putString(HexDecryptUtils.decrypt(new byte[]{}, 157), url_);
                    extras.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 148), showClient);
                    extras.putInt(HexDecryptUtils.decrypt(new byte[]{}, 6), launchMode);
                    intent.putExtras(extras);

                    webContext.startActivity(intent);

                    ret = true;
                } catch (Exception e) {
                    Logger.logException(HexDecryptUtils.decrypt(new byte[]{0x2A, 0x4B, 0x25, 0x41, 0x28, 0x46, 0x21, 0x71, 0x10, 0x77, 0x12, 0x47, 0x33, 0x5A, 0x36, 0x45}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 230), e);
                    ret = false;
                }
            } else if (isDeepLink(url_)) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{0x15, 0x74, 0x1A, 0x7E, 0x17, 0x79, 0x1E, 0x4E, 0x2F, 0x48, 0x2D, 0x78, 0x0C, 0x65, 0x09, 0x7A}, 89), HexDecryptUtils.decrypt(new byte[]{}, 75));
                Context deepLinkContext = AppContext.getContext();
                if (!TextUtils.isEmpty(url_)) {
                    if (isDeepLink(url_)) {
                        try {
                            Intent deepLinkIntent = new Intent();
                            deepLinkIntent.setData(Uri.parse(url_));
                            // Pinning the package means the start throws, and the method returns
                            // false, when that package has no matching activity; no other handler
                            // is tried.
                            deepLinkIntent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Together with NEW_TASK, these flags keep the launched task out of
                            // recents and allow a new task on every launch.
                            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            deepLinkContext.startActivity(deepLinkIntent);
                            return true;
                        } catch (Exception e) {
                            Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 177), e);
                        }
                    }
                }
                // Reached only when the deep-link start threw; the exception has already been
                // logged.
                return false;
            } else {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{0x69, 0x08, 0x66, 0x02, 0x6B, 0x05, 0x62, 0x32, 0x53, 0x34, 0x51, 0x04, 0x70, 0x19, 0x75, 0x06}, 37), HexDecryptUtils.decrypt(new byte[]{}, 158));

                Intent intent = null;
                if (!TextUtils.isEmpty(url_)) {
                    try {
                        // A string that fails to parse leaves intent null, so this branch returns
                        // false.
                        intent = Intent.parseUri(url_, 0);
                    } catch (Exception e) {
                        Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 204), e);
                    }
                }
                if (intent != null) {
                    // Before launching, the parsed intent is limited to what a browser link can
                    // request. BROWSABLE is added, and the explicit component and selector are
                    // cleared, so only activities accepting browsable intents can match. The URI
                    // read, write, persistable and prefix grant flags are also cleared, so no URI
                    // permission is passed on.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // launchIntent then chooses a handler package for the cleaned intent and
                    // retries it unpinned on failure.
                    ret = launchIntent(intent);
                } else {
                    ret = false;
                }
            }

            return ret;
        } catch (Exception e) {
            Logger.logException(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 37), e);
            return false;
        }
    }

    /**
     * Tests two fixed prefixes and throws NullPointerException on null input; openWebUrl checks
     * for an empty URL before calling it.
     */
    public static boolean isDeepLink(String deepLink) {
        return deepLink.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 71)) || deepLink.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 239));
    }
}
