package ads.nativead.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welrora.AdCountdownActivity;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.sdk.core.view.splash.CacheHandler;
import ad.splash.view.BannerAdView;
import ad.splash.view.NativeAdCardView;
import ad.splash.view.NativeAdView2;
import ad.splash.view.NativeTemplateView;
import ad.view.overlay.AdInteractionListener;
import ad.view.overlay.CloseListener;
import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.agent.BaseAdProvider;
import ads.base.agent.NativeAdProxy;
import ads.sdk.core.nativead.view.DefaultAdView;
import ads.sdk.core.nativead.view.NativeFeedAdView;
import ads.sdk.core.nativead.view.VideoAdView;
import app.ad.interstitial.MediationAds;
import app.ads.model.AdData;
import app.sdk.bridge.GameSdkBridge;
import image.cache.BitmapCache;

/**
 * The house native views show a native ad's title, description and image, the game gets the ad's data,
 * the countdown page runs its 15 s, and a close takes the view away.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    // a 1x1 PNG
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private Activity activity;
    private HttpServer server;

    private final ActivityBridge bridge = new ActivityBridge() {
        @Override
        public void showView(View view, String type) {
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsImage(View root) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() instanceof BitmapDrawable) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsImage(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // An ad record as its config gives it; the banner's size and margin settings have hidden names, which fall on
    // the record's hidden id key, so they all read the id
    private static AdInfo record(int id) {
        HashMap<String, String> settings = new HashMap<>();
        settings.put(AdInfo.KEY_ID, String.valueOf(id));
        settings.put(AdInfo.KEY_NAME, "native");
        settings.put(AdInfo.KEY_SLOT, "native-slot");
        return new AdInfo(settings);
    }

    // The record the app makes from an ad config, its feed ad loaded by the mediation provider's "msg" agent (its
    // type is the hidden native one, which arrives empty; its load stops at the provider's hidden source names)
    private static AdInfo loadedNativeAd(int id, String name) throws Exception {
        BaseAdProvider provider = MediationAds.provider();
        AdInfo info = MediationAds.fetch(MediationAds.config(id, name, "feed-slot"));
        provider.baseMsgAgent.onSyncStart(info);
        idle();
        return info;
    }

    // Native data with the texts in the fields the mediation feed loader fills (id = title, title = description)
    private AdData nativeData(AdInfo info, Bitmap cover) {
        AdData data = new AdData(activity.getApplication(), info);
        data.setAdId("Ad title");
        data.setAdTitle("Ad description");
        data.setAdDesc("Open");
        data.setCoverImage(cover);
        return data;
    }

    private String serveImage() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
    }

    @Test
    public void gameShowsTheNativeAdOfItsConfigAndItIsClosedById() throws Exception {
        AdInfo info = loadedNativeAd(41, "native_feed");
        // the registry's listener keeps the loaded ad under the record's id
        assertNotNull(NativeAdProxy.getInstance().getNativeDataById(41));
        GameSdkBridge.getInstance().showMsgAD("native_feed", "0");
        idle();
        // the view goes to the registry's container of its name, whose making stops at the hidden window service
        // name; a bridge that puts it in the activity shows it
        View root = activity.getWindow().getDecorView();
        assertFalse(shows(root, MMFeedAd.TITLE));
        assertTrue(NativeAdProxy.getInstance().dispatchNativeAd(info, bridge));
        idle();
        assertTrue(shows(root, MMFeedAd.TITLE));
        assertTrue(shows(root, MMFeedAd.DESCRIPTION));

        NativeAdProxy.getInstance().closeNativeAdById(41);
        assertFalse(shows(root, MMFeedAd.TITLE));
        assertNull(NativeAdProxy.getInstance().getNativeDataById(41));

        // a feed ad delivered without an icon is kept all the same
        app.ad.interstitial.FeedAdLoader feeds = app.ad.interstitial.SyncManager.getInstance().retryHandler;
        new app.ad.interstitial.FeedLoadListener(feeds, record(43), activity).onFeedAdLoaded(
                Collections.singletonList(new MMFeedAd() {
                    @Override
                    public com.xiaomi.ad.mediation.MMAdImage getIcon() {
                        return null;
                    }
                }));
        assertNotNull(app.ad.interstitial.FeedAdLoader.getAdHolders(feeds).get(43));
    }

    @Test
    public void eachViewFamilyShowsTheAdAndCloses() throws Exception {
        Context app = activity.getApplication();
        Bitmap cover = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // record(1): the banner's hidden size and margin settings all read the one value, 1
        List<AdInteractionListener> withTexts = new ArrayList<>();
        List<AdInteractionListener> imageOnly = new ArrayList<>();
        withTexts.add(new DefaultAdView(app, nativeData(record(1), cover)));
        withTexts.add(new VideoAdView(app, nativeData(record(1), cover)));
        withTexts.add(new NativeFeedAdView(app, nativeData(record(1), cover)));
        withTexts.add(new NativeAdCardView(app, nativeData(record(1), cover)));
        withTexts.add(new NativeAdView2(app, nativeData(record(1), cover)));
        imageOnly.add(new NativeTemplateView(app, nativeData(record(1), cover)));
        imageOnly.add(new BannerAdView(app, nativeData(record(1), cover)));
        imageOnly.add(new CacheHandler(app, nativeData(record(1), cover)));
        List<AdInteractionListener> all = new ArrayList<>(withTexts);
        all.addAll(imageOnly);
        for (AdInteractionListener view : all) {
            final boolean[] closed = {false};
            view.setOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    closed[0] = true;
                }
            });
            view.onAdBound(bridge);
            idle();
            View shown = (View) view;
            String name = view.getClass().getSimpleName();
            assertNotNull(name, shown.getParent());
            assertTrue(name, showsImage(shown));
            if (withTexts.contains(view)) {
                assertTrue(name, shows(shown, "Ad title"));
                assertTrue(name, shows(shown, "Ad description"));
            }
            view.onExpose();
            idle();
            assertNull(name, shown.getParent());
            assertTrue(name, closed[0]);
        }
    }

    @Test
    public void anImageLoadEndsBeforeAnyCallbackAndLeavesTheViewUnshown() throws Exception {
        // the image is served, but the loader splits its address at a hidden separator and fails there, before it
        // has registered the caller, so neither the view's own load nor another caller of the address hears back
        String url = serveImage();
        AdData data = nativeData(record(2), null);
        data.addTags(Collections.singletonList(url));
        DefaultAdView view = new DefaultAdView(activity.getApplication(), data);
        view.onAdBound(bridge);
        final List<String> heard = new ArrayList<>();
        BitmapCache.getDefault().load2(activity, url, new BitmapCache.ImageLoadListener() {
            @Override
            public void onSuccess(String path, Bitmap bitmap) {
                heard.add(path);
            }

            @Override
            public void onError(String path, String message) {
                heard.add(path);
            }
        });
        idle();
        assertTrue(heard.isEmpty());
        assertTrue(BitmapCache.getDefault().pendingCallbacks.isEmpty());
        assertNull(view.getParent());
        assertNull(data.getCoverImage());
    }

    @Test
    public void countdownPageCountsFifteenSecondsThenItsCloseButtonClosesTheAd() throws Exception {
        AdInfo info = loadedNativeAd(5, "countdown");
        // the native manager opens the page on hidden type names: the page is opened with the record's id
        Intent intent = new Intent(activity, AdCountdownActivity.class).putExtra(AdInfo.KEY_ID, 5);
        ActivityController<AdCountdownActivity> controller = Robolectric.buildActivity(AdCountdownActivity.class, intent).setup();
        AdCountdownActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15", page.countdownView.getText().toString());
        assertEquals(View.VISIBLE, page.countdownView.getVisibility());
        assertTrue(page.closeButton.getVisibility() != View.VISIBLE);
        assertTrue(page.topContainer.getChildCount() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("7", page.countdownView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        assertEquals(View.GONE, page.countdownView.getVisibility());

        page.closeButton.performClick();
        assertTrue(page.isFinishing());
        assertEquals(AdInfo.STATE_DONE, info.getState());
        assertEquals(0, page.topContainer.getChildCount());
    }

    @Test
    public void gameGetsTheNativeDataOfItsAd() throws Exception {
        loadedNativeAd(6, "native_data");
        String json = GameSdkBridge.getInstance().getNativeData("native_data");
        // the four field names are hidden and fall on one key: the last one put, the desc field (which the feed
        // loader fills with the call to action), is what is left
        assertEquals(MMFeedAd.CTA, new JSONObject(json).getString(""));
        assertEquals("", GameSdkBridge.getInstance().getNativeData("no-such-ad"));
    }
}
