/*
 * Drives the MiMo ad loaders (splash, template, interstitial, native, reward and feed) under
 * Robolectric and checks which listener callbacks they reach. Every listener is a dynamic proxy
 * that appends its callback to the shared calls list, and awaitCall or the polling loops advance
 * the main looper's clock while background threads answer. Tests that need an answer swap
 * HttpLoader's delegate for a ServerAnswer, which hands fixed BaseAdInfo items straight to the
 * request's success callback. tearDown puts the saved delegate back so later tests see the normal
 * path. The remaining tests check the splash button's text size and the mobile network mapping.
 */
package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.utils.network.NetState;
import com.dranevia.view.RippleLoadingButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.feed.loader.FeedAdLoader;
import app.ad.splash.SplashAdPresenter;
import app.ad.splash.SplashAdView;
import app.ad.template.TemplateAdLoader;
import app.download.AppCacheManager;
import app.download.model.TaskPayload;
import app.interstitial.ad.InterstitialAdLoader;
import app.util.ui.DensityUtils;
import app.util2.NetworkUtils;
import network.loader.HttpLoader;

/**
 * Each MiMo loader's request ends in its listener's error callback (the ad server's address is
 * hidden); a parsed answer (the BaseAdInfo items, handed to the request's callback) becomes the template and
 * native views, and ends in the error callback for the ads whose images must be fetched (the fetch is stopped too).
 */
@RunWith(RobolectricTestRunner.class)
public class MimoAdLayerTest {
    /**
     * Rebuilt by setUp for each test; it hosts the containers that must be attached to a window
     * before binding or showing.
     */
    private Activity activity;
    /**
     * Synchronized because listener proxies are called from background threads as well as the main
     * looper; iteration still locks the list by hand, as in awaitCall.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Saved in setUp so tearDown can undo any answerWith replacement.
     */
    private ReceiptHandler realDelegate;

    /** The ad server's answer: the parsed ad items handed to the request's callback. */
    static class ServerAnswer extends ReceiptHandler {
        /**
         * Passed whole to onSuccess, so every request gets the same items.
         */
        final List<BaseAdInfo> ads;

        ServerAnswer(List<BaseAdInfo> ads) {
            this.ads = ads;
        }

        @Override
        public synchronized void submit(TaskPayload payload) {
            payload.request.onSuccess(ads);
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so views added to it get a
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cache manager is given the application before any loader runs in a test.
        AppCacheManager.init(RuntimeEnvironment.getApplication());
        // Read before any test replaces it, so this is the delegate the loader started with.
        realDelegate = ((HttpLoader) HttpLoader.getInstance()).delegate;
    }

    @After
    public void tearDown() {
        ((HttpLoader) HttpLoader.getInstance()).delegate = realDelegate;
    }

    // A listener of any MiMo listener type that records each call as "name" or "name:firstArg"
    private <T> T listener(Class<T> type) {
        // hashCode, equals and toString are answered locally and never recorded, so a listener can
        // be stored in a set or logged without adding entries. Every other method returns null, so
        // only methods with object or void returns can be proxied; a primitive return would fail
        // when Java unboxes the null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    // Only the first argument is kept: onAdLoadFailed(-1, "msg") becomes
                    // "onAdLoadFailed:-1", and a no-argument onAdShow becomes "onAdShow".
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
            }
        }));
    }

    // Runs the main looper (and its clock) until the call is recorded; background threads answer within seconds
    private void awaitCall(String prefix) throws InterruptedException {
        // At most 500 rounds of 20 ms of looper time plus 10 ms of real sleep: about 10 s of
        // looper time and 5 s of waiting before it fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Iterating a synchronizedList requires holding its lock, or a background add could
            // throw ConcurrentModificationException.
            synchronized (calls) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        return;
                    }
                }
            }
            // Real sleep gives background threads time to post their results to the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError(prefix + " never came; calls: " + calls);
    }

    private static BaseAdInfo adFromServer(String json) {
        // Uses the SDK's own Gson, so the JSON field names map the way the SDK maps them.
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /**
     * Lasts until tearDown, so every loader in the test gets this one ad.
     */
    private void answerWith(BaseAdInfo ad) {
        ((HttpLoader) HttpLoader.getInstance()).delegate = new ServerAnswer(Collections.singletonList(ad));
    }

    @Test
    public void everyLoadersRequestEndsInItsErrorCallback() throws Exception {
        // No answer is installed, so all five loaders go through the loader's own delegate.
        new SplashAdPresenter().loadAd(new FrameLayout(activity), "slot", listener(SplashAd.SplashAdListener.class));
        new TemplateAdLoader().load("slot", listener(TemplateAd.TemplateAdLoadListener.class));
        new InterstitialAdLoader().loadAd("slot", listener(InterstitialAd.InterstitialAdLoadListener.class));
        new app.nativead.impl.ReceiptHandler().loadAd("slot", listener(NativeAd.NativeAdLoadListener.class));
        new app.ads.sdk.core.impl.reward.cache.ReceiptHandler().loadAd("slot", listener(RewardVideoAd.RewardVideoLoadListener.class));
        // Stops as soon as five calls are recorded, or after about 500 rounds.
        for (int i = 0; i < 500 && calls.size() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Equality with five identical entries also proves that no other callback was recorded.
        assertEquals(Collections.nCopies(5, "onAdLoadFailed:-1"), calls);
    }

    @Test
    public void answersWhoseImagesCannotBeFetchedEndInEachLoadersErrorCallback() throws Exception {
        // the asset cache cannot fetch the images (see AssetCacheTest): splash, interstitial and reward fail on them
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        // One ad whose single image points at that local server.
        answerWith(adFromServer("{\"id\":1,\"title\":\"t\",\"imageList\":[\"" + url + "\"]}"));
        new SplashAdPresenter().loadAd(new FrameLayout(activity), "slot", listener(SplashAd.SplashAdListener.class));
        // The splash failure is awaited before the other two loaders start.
        awaitCall("onAdLoadFailed");
        new InterstitialAdLoader().loadAd("slot", listener(InterstitialAd.InterstitialAdLoadListener.class));
        new app.ads.sdk.core.impl.reward.cache.ReceiptHandler().loadAd("slot", listener(RewardVideoAd.RewardVideoLoadListener.class));
        for (int i = 0; i < 500 && calls.size() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Exactly three ERROR_3000 failures, one each from splash, interstitial and reward; the
        // message prints calls when it fails.
        assertEquals(calls.toString(), 3, Collections.frequency(calls, "onAdLoadFailed:" + MimoAdError.ERROR_3000.ERROR_CODE));
        // At least one listener saw the parsed answer arrive before its image fetch failed.
        assertTrue(calls.contains("onAdRequestSuccess"));
        server.stop(0);
    }

    @Test
    public void templateAnswerIsRenderedIntoTheGamesContainer() throws Exception {
        // An answer carrying an h5Template is what the template loader renders.
        answerWith(adFromServer("{\"id\":2,\"title\":\"t\",\"h5Template\":\"<html></html>\"}"));
        TemplateAdLoader loader = new TemplateAdLoader();
        loader.load("slot", listener(TemplateAd.TemplateAdLoadListener.class));
        awaitCall("onAdLoaded");
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the activity's window before bindView.
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        loader.bindView(container, listener(TemplateAd.TemplateAdInteractionListener.class));
        // Runs the rendering work that binding posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void aViewAskedToShowBeforeItsAdIsReadyAnswersItsListener() throws Exception {
        FrameLayout view = new FrameLayout(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        // Turns the window's app visibility on, as the native test does, so the show is reported.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(view, "getViewRootImpl"),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // a feed shown before its ad has loaded still reports its showing
        new FeedAdLoader().show(activity, view, listener(FeedAd.FeedInteractionListener.class));
        awaitCall("onAdShow");
        // a template bound before its ad has loaded, and a splash whose image was not stored, fail to their listener
        new TemplateAdLoader().bindView(view, listener(TemplateAd.TemplateAdInteractionListener.class));
        // This ad has no local image path set.
        new SplashAdView().showAd(adFromServer("{\"id\":5,\"title\":\"t\"}"), view,
                listener(SplashAd.SplashAdListener.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Both codes must appear among the calls; the template and splash failures are expected to
        // supply them.
        assertTrue(calls.toString(), calls.contains("onAdRenderFailed:" + MimoAdError.ERROR_3008.ERROR_CODE));
        assertTrue(calls.toString(), calls.contains("onAdLoadFailed:" + MimoAdError.ERROR_3000.ERROR_CODE));
        // a splash shown from its stored image stops counting down once destroyed
        SplashAdView splash = new SplashAdView();
        BaseAdInfo stored = adFromServer("{\"id\":6,\"title\":\"t\"}");
        // An empty temporary file gives the ad an existing local image path.
        stored.setImgLocalPath(java.io.File.createTempFile("splash", ".png").getPath());
        splash.showAd(stored, view, listener(SplashAd.SplashAdListener.class));
        // After 1.5 s of looper time the countdown reads 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(4, splash.countDown);
        splash.destroy();
        // Two more seconds leave it at 4, so destroy removed the pending ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, splash.countDown);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theSplashButtonsLabelIsNineDpOnADenseScreen() {
        TextView label = new RippleLoadingButton(activity).getButtonView();
        // The expected size is what dp2px gives for 9 dp; at xxhdpi's density of 3 that is about
        // 27 px, with 0.5 px allowed either way.
        assertEquals(DensityUtils.dp2px(activity, 9), label.getTextSize(), 0.5f);
    }

    @Test
    public void everyMobileGenerationCountsAsANetwork() {
        // One network type per generation: GSM maps to MN2G, TD-SCDMA to MN3G and NR to MN4G.
        assertEquals(NetState.MN2G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.MN3G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_NR));
    }

    @Test
    public void nativeAnswerReachesTheGameAndBindsToItsView() throws Exception {
        answerWith(adFromServer("{\"id\":4,\"title\":\"native title\"}"));
        // This is the native-ad loader class, not the test's ServerAnswer base type.
        app.nativead.impl.ReceiptHandler loader = new app.nativead.impl.ReceiptHandler();
        loader.loadAd("slot", listener(NativeAd.NativeAdLoadListener.class));
        awaitCall("onAdLoadSuccess");
        FrameLayout view = new FrameLayout(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        // Robolectric leaves the window's app visibility off; the exposure check needs it on
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(view, "getViewRootImpl"),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Binding starts the exposure check on the attached, visible view.
        loader.bindAd(view, listener(NativeAd.NativeAdInteractionListener.class));
        awaitCall("onAdShow");
        // The click on the bound view itself must reach onAdClick.
        view.performClick();
        awaitCall("onAdClick");
    }

}
