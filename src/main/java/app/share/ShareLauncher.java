/*
 * Opens a URL in one of two web-page activities through a shared instance reached by getShared().
 * share and shareWithTag post a Runnable through MainHandler that starts WebPageActivity with the
 * URL as an extra. shareWithFallback starts WebViewActivity2 directly with URL, channel and
 * referrer, but only when the context is an Activity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.selnobex.WebPageActivity;
import com.garralia.WebViewActivity2;

import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.cache.Singleton;

public class ShareLauncher extends Singleton {
    public static ShareLauncher getShared() {
        return (ShareLauncher) ShareLauncher.getInstance(ShareLauncher.class);
    }

    public void share(final Context context, final String url) {
        shareWithTag(context, url, null);
    }

    public void shareWithTag(final Context context, final String url, final String channel) {
        // The launch runs later through MainHandler.post rather than inline in the caller.
        MainHandler.post(new Runnable() {
            public void run() {
                final Intent it = new Intent(context, WebPageActivity.class);
                final ShareData shareData = new ShareData();
                shareData.url = url;
                shareData.channel = channel;
                final String extraKey = HexDecryptUtils.decrypt(new byte[]{}, 166);
                it.putExtra(extraKey, shareData.url);
                context.startActivity(it);
            }
        });
    }

    public void shareWithFallback(final Context context, final String url, final String channel, final String referrer) {
        // instanceof is false for null and for non-Activity contexts; in those cases the URL is
        // only logged and nothing opens.
        final boolean inApp = context instanceof Activity;

        if (inApp) {
            final Intent it = new Intent(context, WebViewActivity2.class);
            // The three extras carry the url, channel and referrer exactly as passed, including
            // null or empty values.
            it.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 223), url);
            it.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 110), channel);
            it.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 83), referrer);
            context.startActivity(it);
        } else {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 100) + url;
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 242), msg);
        }
    }
}
