/*
 * Each test builds a Robolectric activity holding a 400x100 FrameLayout, then drives a controller
 * or loader. Its listeners append event names to one shared list, and await runs the main looper's
 * clock until a named event appears. serveImage starts a local HTTP server for images that must be
 * downloaded, while cacheImage writes the PNG straight into the app cache for images that must be
 * found there. tearDown stops any server a test started.
 */
package ads.banner.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.feed.loader.FeedAdLoader;
import app.download.AppCacheManager;
import app.util.AppContext;

/**
 * The MiMo-style banner and feed controllers load through HttpLoader (to the hidden ad server, so the
 * load fails), take a parsed ad where the loader hands over its answer, cache its image, show it, refresh the
 * banner carousel, and fail to render where the template names are hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerFeedAdTest {
    // a 1x1 PNG
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private Activity activity;
    private FrameLayout container;
    private HttpServer server;
    /**
     * Synchronized because load and download callbacks may add events from threads other than the
     * test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so the thread recorded by a listener is seen by the test thread's assertion.
     */
    private volatile Thread failedOn;

    private final BannerAd.BannerLoadListener bannerLoad = new BannerAd.BannerLoadListener() {
        @Override
        public void onBannerAdLoadSuccess() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            // Records the calling thread so the empty-answer case can assert the failure arrived
            // on the main looper.
            failedOn = Thread.currentThread();
            events.add("failed");
        }
    };

    private final BannerAd.BannerInteractionListener bannerShow = new BannerAd.BannerInteractionListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismiss() {
            events.add("dismiss");
        }

        @Override
        public void onRenderSuccess() {
            events.add("rendered");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMessage) {
            // The error code is folded into the event text so a test can await a specific code
            // such as "renderFail 3000".
            events.add("renderFail " + errorCode);
        }
    };

    private final FeedAd.FeedLoadListener feedLoad = new FeedAd.FeedLoadListener() {
        @Override
        public void onAdRequestSuccess() {
            events.add("requested");
        }

        @Override
        public void onAdResourceCached() {
            events.add("cached");
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            events.add("failed");
        }
    };

    private final FeedAd.FeedInteractionListener feedShow = new FeedAd.FeedInteractionListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRenderFail(int errorCode, String errorMessage) {
            events.add("renderFail " + errorCode);
        }

        // Video callbacks add no event, so they never satisfy an await.
        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }
    };

    @Before
    public void setUp() {
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        activity = screen.get();
        container = new FrameLayout(activity);
        // Fixed size so the container has real bounds once laid out.
        activity.setContentView(container, new FrameLayout.LayoutParams(400, 100));
        screen.start().resume().visible();
        // the window manager's word that the window is on screen (the exposure checks read the window's visibility)
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        // Initialised after the activity exists because the cache needs the Application.
        AppCacheManager.init(activity.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void idle() {
        // Runs only tasks already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits (bounded) until the listeners have heard the event, running the main looper and its clock meanwhile
    private void await(String event) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper 100 ms of virtual time and sleeping 25 ms of
        // real time, so about 20 s virtual and 5 s real before the assertion fails.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // Drains tasks that the last callback queued, so later steps start from a quiet looper.
        idle();
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private String serveImage() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG, so the file name in the returned address is only a label.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
    }

    // Puts the image in the app's media cache, as a finished download leaves it
    private static void cacheImage(String url) throws Exception {
        AppCacheManager cache = AppCacheManager.getInstance();
        // the digest of the cache key is hidden, so the address itself names the file: make its folders
        java.io.File file = new java.io.File(cache.store.openForWrite(url));
        file.getParentFile().mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(PNG);
        }
        // Commits the edit; true confirms the cache accepted the file under that address.
        assertTrue(cache.store.finishEdit(url, true));
    }

    // An ad as the loader parses the server's answer
    private BaseAdInfo parsedAd(String imageUrl) {
        // The refreshInterval of 30000 ms and circulationMaxTime of 3 set the carousel timing
        // checked in the refresh test.
        return GsonHolder.b().fromJson("{\"id\":7,\"upId\":\"slot\",\"title\":\"Banner title\",\"summary\":\"Banner text\","
                + "\"imageList\":[\"" + imageUrl + "\"],\"refreshInterval\":30000,\"circulationMaxTime\":3}", BaseAdInfo.class);
    }

    @Test
    public void bannerAndFeedLoadsGoToTheHiddenServerAndFail() throws Exception {
        // A real load, with no parsed answer supplied, must end in "failed" for both the banner
        // and the feed path.
        new BannerAdController().loadAd("banner-slot", bannerLoad);
        await("failed");
        // Cleared so the second await cannot be satisfied by the banner's failure.
        events.clear();
        new FeedAdLoader().loadAd("feed-slot", feedLoad);
        await("failed");
    }

    @Test
    public void parsedBannerWithACachedImageLoadsThenFailsToRenderItsHiddenTemplate() throws Exception {
        // an image not yet cached: its download's HTTP method is hidden, so it fails (3000)
        BannerAdController controller = new BannerAdController();
        controller.loadListener = bannerLoad;
        String missing = serveImage();
        controller.handleAdList(Collections.singletonList(parsedAd(missing)));
        await("failed");
        events.clear();
        // a carousel round's image that fails to download leaves no listener behind on the cache
        int listeners = AppCacheManager.getInstance().listeners.size();
        controller.prepareAdImage(parsedAd(missing.replace("banner", "round")));
        // Polls up to 200 × 25 ms of real time for the listener count to fall back to its value
        // before the download.
        for (int i = 0; i < 200 && AppCacheManager.getInstance().listeners.size() > listeners; i++) {
            Thread.sleep(25);
        }
        assertEquals(listeners, AppCacheManager.getInstance().listeners.size());

        // Nothing is served at this address in this test, so the image can only come from the
        // cache.
        String url = "http://127.0.0.1:1/cached-banner.png";
        cacheImage(url);
        controller.handleAdList(Collections.singletonList(parsedAd(url)));
        await("loaded");
        // A loaded ad must point at a local file, proving the cached copy was used.
        assertNotNull(controller.currentAd.getImgLocalPath());

        controller.show(activity, container, 1f, bannerShow);
        await("renderFail 3000");
        // an empty answer is a load failure, told on the main thread
        events.clear();
        controller.handleAdList(Collections.<BaseAdInfo>emptyList());
        await("failed");
        assertEquals(Looper.getMainLooper().getThread(), failedOn);
    }

    @Test
    public void carouselRefreshesWhileVisibleUntilItsCirculationIsSpent() throws Exception {
        BannerAdController controller = new BannerAdController();
        controller.loadListener = bannerLoad;
        // Set directly so the show path runs without a load.
        controller.currentAd = parsedAd("http://127.0.0.1:1/unused.png");
        controller.show(activity, container, 1f, bannerShow);
        idle();
        // Calling the wrapper's onAdShow reaches bannerShow and starts circulation at the ad's
        // circulationMaxTime of 3.
        controller.bannerInteractionWrapper.onAdShow();
        assertTrue(events.contains("show"));
        assertEquals(3, controller.remainingCirculation);
        Looper work = AppContext.getWorkHandler().getLooper();

        // Each 30 s step matches refreshInterval, and running the work looper completes one
        // refresh, so the count goes 3→2→1→0.
        for (int left = 2; left >= 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            shadowOf(work).idle();
            assertEquals(left, controller.remainingCirculation);
        }
        // spent: the last round posts nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(work).idle();
        assertEquals(0, controller.remainingCirculation);
        // A zero next-task time means the work looper holds nothing more.
        assertEquals(Duration.ZERO, shadowOf(work).getNextScheduledTaskTime());

        // out of sight: the refresh comes round but requests nothing
        controller.remainingCirculation = 2;
        ((android.view.ViewGroup) container.getParent()).removeView(container);
        // Posts a refresh while the container is detached, so the round must see the banner as off
        // screen.
        controller.postRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        shadowOf(work).idle();
        // Still 2: a refresh that finds the banner not visible does not spend a round.
        assertEquals(2, controller.remainingCirculation);
        controller.destroy();
    }

    @Test
    public void parsedFeedAdCachesItsMediaShowsAndFailsToBuildItsHiddenLayout() throws Exception {
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadListener = feedLoad;
        String url = "http://127.0.0.1:1/cached-feed.png";
        cacheImage(url);
        // The "requested" event is checked before any await, so storeAdInfo must report it
        // synchronously.
        loader.storeAdInfo(parsedAd(url));
        assertTrue(events.contains("requested"));
        await("cached");
        assertNotNull(loader.adInfo.getImgLocalPath());

        loader.show(activity, container, feedShow);
        await("show");
        // createView returning null goes with the 3001 render failure, while the show event has
        // already fired.
        assertNull(loader.createView());
        assertTrue(events.contains("renderFail 3001"));
    }
}
