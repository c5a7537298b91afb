/*
 * Exercises the two web page activities and the bridge calls that open them. A shared page starts
 * WebPageActivity, whose JavaScript interface records whether the page reported completion;
 * pausing the page posts that flag to the game as a type-27 event. WebViewActivity2 loads the URL
 * from its extra, shows its error layout only when the main page fails, turns script calls into
 * activity results and offers a download dialog. setJniCallBack runs before the Game subscriber is
 * registered on the default EventBus, and the subscriber is removed after each test.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity2;
import com.jh.zmcpd.mig.R;
import com.selnobex.WebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.config.xml.XmlConfig;
import app.core.AppSdkManager;
import app.sdk.bridge.EventArgs;
import app.sdk.bridge.GameSdkBridge;

/** The shared page and the web page screen with their JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Keeps the first argument of each type-27 event, which is the page's done flag.
     */
    public static class Game {
        final List<Object> pageFlags = new ArrayList<>();

        @Subscribe
        public void onEvent(EventArgs event) {
            if (event.getType() == 27) {
                pageFlags.add(event.getArgs()[0]);
            }
        }
    }

    private final Game game = new Game();

    @Before
    public void setUp() {
        GameSdkBridge.getInstance().setJniCallBack();
        EventBus.getDefault().register(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
    }

    @Test
    public void sharedPageLoadsItsUrlAndItsScriptTellsTheGameWhetherItWasDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // share starts the page from the given activity, so the started intent is read from that
        // activity's shadow after idling the main looper.
        ShareLauncher.getShared().share(activity, "https://game.test/share");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is passed to a new WebPageActivity, so its extras drive what the
        // page loads.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.wvm);
        assertEquals("https://game.test/share", shadowOf(webView).getLastLoadedUrl());
        // the secure page may show plain-http images but runs no plain-http script
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        // Fetches the JavaScript interface by the name the activity registered it under and calls
        // it directly, as the page's script would.
        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) shadowOf(webView)
                .getJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        bridge.showDescription(HexDecryptUtils.decrypt(new byte[]{}, 122));
        // Pausing reports the flag: true after the script's call, and false for a second page
        // whose script never called.
        page.onPause();
        assertEquals("[true]", game.pageFlags.toString());

        game.pageFlags.clear();
        WebPageActivity unanswered = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        unanswered.onPause();
        assertEquals("[false]", game.pageFlags.toString());
    }

    /**
     * Every method of this proxy answers mainFrame, so isForMainFrame tells whether the failing
     * load is the page itself. A method with a different return type would throw if it were
     * called.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void webPageScreenLoadsItsUrlAndItsScriptSetsTheResult() {
        // The URL is put in the extra under the key the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 225), "https://game.test/page");
        WebViewActivity2 screen = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.f6w);
        assertEquals("https://game.test/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        // a failed image leaves the page; a failed page shows the error screen
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A sub-resource failure (request(false)) leaves the error layout gone, while a main-frame
        // failure makes it visible.
        client.onReceivedError(webView, request(false), null);
        assertEquals(View.GONE, screen.errorLayout.getVisibility());
        client.onReceivedError(webView, request(true), null);
        assertEquals(View.VISIBLE, screen.errorLayout.getVisibility());

        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowOf(webView)
                .getJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 135));
        ShadowActivity shadow = shadowOf(screen);
        // jumpTo sets result code 3 and giveReward sets result code 2, each with its argument in
        // an extra. The later call replaces the earlier result.
        bridge.jumpTo("shop");
        assertEquals(3, shadow.getResultCode());
        assertEquals("shop", shadow.getResultIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 115)));
        bridge.giveReward("coins");
        assertEquals(2, shadow.getResultCode());
        assertEquals("coins", shadow.getResultIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 243)));
        // a download dialog put away with the back key comes again for the next download
        DownloadListener download = shadowOf(webView).getDownloadListener();
        download.onDownloadStart("https://game.test/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        // After the dialog is cancelled and the looper idles, the screen must drop the old dialog,
        // so the next download builds and shows a new one.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        download.onDownloadStart("https://game.test/a.apk", "", "", "", 1);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // goback finishes the screen.
        bridge.goback();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachPageOpensFromItsOwnConfigValueAndTheDialogPageLoadsItsUrl() throws Exception {
        // the app config's file name is hidden, so the parsed config is handed to the hub as its start would
        Field field = AppSdkManager.class.getDeclaredField("config");
        field.setAccessible(true);
        // Each tag holds a different marker value, so each open call can be matched to the config
        // entry it read.
        field.set(AppSdkManager.getInstance(), XmlConfig.xmlParse("<config><user_agreement_url>u:agreement</user_agreement_url>"
                + "<privacy_policy_url>u:privacy</privacy_policy_url><rank_url>u:rank</rank_url>"
                + "<activity_notice_url>u:notice</activity_notice_url><activity_page_url>u:activity</activity_page_url>"
                + "<feedback_url>u:feedback</feedback_url></config>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkBridge bridge = GameSdkBridge.getInstance();
        // The six open calls run in this order, and each started intent's URL extra is collected,
        // so the order must match the expected list.
        List<Runnable> pages = java.util.Arrays.asList(bridge::openUserAgreement, bridge::openPrivacyPolicy,
                bridge::openRank, bridge::openActivityNotice, bridge::openActivityPage, bridge::openFeedback);
        List<String> opened = new ArrayList<>();
        for (Runnable page : pages) {
            page.run();
            opened.add(shadowOf(activity).getNextStartedActivity().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 225)));
        }
        assertEquals("[u:agreement, u:privacy, u:rank, u:notice, u:activity, u:feedback]", opened.toString());
        // The config is cleared before openDialogWeb, which shows that this call takes its URL
        // from its argument and does not need the config.
        field.set(AppSdkManager.getInstance(), null);

        bridge.openDialogWeb("https://game.test/dialog", "Dialog");
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebViewActivity2 screen = Robolectric.buildActivity(WebViewActivity2.class, started).setup().get();
        assertEquals("https://game.test/dialog", shadowOf((WebView) screen.findViewById(R.id.f6w)).getLastLoadedUrl());
    }
}
