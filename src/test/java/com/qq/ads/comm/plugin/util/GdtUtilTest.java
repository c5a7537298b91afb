/*
 * Exercises helpers of the ad plugin under Robolectric: request JSON building, flag bits, load
 * order and filters, ad array parsing, cache cleanup, a pausable count-down timer, a rate-limiting
 * token bucket, file moves, orientation locking and monitor URL reporting. AppContextHolder is
 * given the test application before each test, so helpers that read a context through it find one.
 * Time-based helpers run on the main looper, so idle(millis) advances the looper's clock instead
 * of sleeping. Network paths are checked against a local HttpServer on a port the system picks.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.Pair;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.ad.AdRequestInfo;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.model.AppInfo;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.a.a.a.a_2;
import com.tencent.ams.a.a.b.b;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.c.c_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GdtUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().init(app);
    }

    @Test
    public void requestJsonListsSplashSupportAndFailsToEmptyWithoutTheCipher() throws Exception {
        // The support object holds a single key, the splash product type's id, mapped to 2.
        JSONObject support = RequestJsonBuilder.buildAdTypeSupport("pos1");
        assertEquals(1, support.length());
        assertEquals(2, support.getInt(String.valueOf(AdProductType.SPLASH.id)));
        // The cipher lives in the native library (yaq.gdtadv): the builders take their error path.
        assertEquals("", RequestJsonBuilder.encryptRequest("pos1"));
        assertEquals("", RequestJsonBuilder.encryptParams(Collections.<String, Object>emptyMap()));
        assertEquals("", RequestJsonBuilder.decodeAndDecompress(""));
        // A won bid's price is encrypted the same way: the cipher's null ends the win notice in an exception
        AdData won = new AdData();
        won.winNoticeUrl = "http://127.0.0.1:1/win?price=";
        assertThrows(NullPointerException.class,
                () -> BidReportHelper.sendWinNotification(100, won, "req1", null, new IBidding() {
                }));
    }

    @Test
    public void flagsCombinePositionAndAdTypeBits() {
        int pos = AdFlagUtil.computePosFlags("pos1");
        // 188 is 0xBC; with 0x200, 0x400, 0x2000, 0x4000 and 0x8000 set too the position flags
        // come to 0xE6BC (59068).
        assertEquals(188 | 0x200 | 0x400 | 0x2000 | 0x4000 | 0x8000, pos);
        // The extended flags are the position flags with 0x40 and 0x800 added.
        assertEquals(pos | 0x40 | 0x800, AdFlagUtil.computeExtendedFlags("pos1"));

        AdInfo reward = new AdInfo();
        reward.posId = "pos1";
        reward.adProductType = AdProductType.REWARDVIDEOAD.id;
        reward.enhanced = true;
        // An enhanced reward video adds 0x2 and 0x40 to the position flags; a banner that isn't
        // enhanced adds nothing and equals them.
        assertEquals(pos | 0x2 | 0x40, AdFlagUtil.computeFlags(reward));

        AdInfo banner = new AdInfo();
        banner.posId = "pos1";
        banner.adProductType = AdProductType.UNIFIED_BANNER.id;
        assertEquals(pos, AdFlagUtil.computeFlags(banner));
    }

    @Test
    public void loadOrderAddsPreloadOnlyForAdsPassingTheFilters() {
        AdData noApp = new AdData();
        // An AdData with no appInfo fails the filter chain.
        assertFalse(FilterChain.passesAllFilters(noApp));
        // the per-position prefetch switch is on unless the settings turn it off
        assertEquals(Arrays.asList(2, 10), new ArrayList<>(AdLoadHelper.getLoadSequence(noApp)));

        AdData exposed = new AdData();
        exposed.appInfo = new AppInfo();
        exposed.appInfo.state = "shown";
        exposed.extJson = "{}"; // an ext that holds no ad turns prefetching off
        assertTrue(FilterChain.passesAllFilters(exposed));
        // The first step is 3 for this passing ad and 2 for the one above, while 10 follows in
        // both.
        assertEquals(Arrays.asList(3, 10), new ArrayList<>(AdLoadHelper.getLoadSequence(exposed)));

        AdData unknownApp = new AdData();
        unknownApp.appInfo = new AppInfo();
        // An AppInfo whose state is left unset fails, unlike the one with state "shown".
        assertFalse(FilterChain.passesAllFilters(unknownApp));

        // Nothing is cached for an empty id, whatever the type.
        assertFalse(AdLoadHelper.isAdCached("", "info"));
    }

    @Test
    public void adArrayParserReportsMissingDataAndKeepsPlainAds() throws Exception {
        // An empty response gives no array and the error pair 5004 and 2002.
        Pair<JSONArray, Pair<Integer, Integer>> parsed = AdPluginUtil.parseAdArray(new JSONObject(), "pos1", null, false);
        assertNull(parsed.first);
        assertEquals(Integer.valueOf(5004), parsed.second.first);
        assertEquals(Integer.valueOf(2002), parsed.second.second);

        JSONArray ads = new JSONArray().put(new JSONObject().put("id", "a")).put(new JSONObject().put("id", "b"));
        // Each slot starts true; the filter clears it for every ad it keeps, and both ads, holding
        // only an id, are kept.
        boolean[] filtered = {true, true};
        List<JSONObject> kept = AdPluginUtil.filterAds(ads, new AdRequestInfo("pos1", AdType.REWARD_VIDEO), "load", filtered);
        assertEquals(2, kept.size());
        assertArrayEquals(new boolean[]{false, false}, filtered);
        // A flags array of the wrong length gives nothing.
        assertTrue(AdPluginUtil.filterAds(ads, new AdRequestInfo("pos1", AdType.REWARD_VIDEO), "load", new boolean[1]).isEmpty());
    }

    private static File file(File dir, String name, long ageHours) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        // Back-dates the modification time by ageHours, at 3 600 000 ms per hour: 100 hours is 360
        // 000 000 ms before now.
        f.setLastModified(System.currentTimeMillis() - ageHours * 3600_000L);
        return f;
    }

    /**
     * Only the size limit is overridden, so each test can set a limit relative to the measured
     * total.
     */
    private static CacheCleaner cleanerWithLimit(final long limit) {
        return new CacheCleaner() {
            @Override
            public long getMaxCacheSize() {
                return limit;
            }
        };
    }

    @Test
    public void cacheCleanerDeletesOldestExpiredFilesOverTheLimit() throws IOException {
        File dir = FileUtil.getCacheRootDir();
        File oldest = file(dir, "c1", 100);
        File older = file(dir, "c2", 90);
        File fresh = file(dir, "c3", 1);

        // Measured after the three 1 KB files are written, so the total includes them plus
        // anything already in the folder.
        long total = new CacheCleaner().getTotalCacheSize();
        // One byte over the total: nothing needs deleting and the oldest file stays.
        cleanerWithLimit(total + 1).cleanCache();
        assertTrue(oldest.exists());

        // One byte under: removing c1, the oldest at 100 hours, is enough, so c2 survives.
        cleanerWithLimit(total - 1).cleanCache();
        assertFalse(oldest.exists());
        assertTrue(older.exists());

        // A 1-byte limit removes c2 (90 h) too, yet c3 (1 h) stays, so a file must be past an age
        // between 1 and 90 hours to be deleted even when the folder is over its limit.
        cleanerWithLimit(1).cleanCache();
        assertFalse(older.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void countDownTimerTicksPausesResumesAndFinishes() {
        final List<Long> ticks = new ArrayList<>();
        final int[] finished = {0};
        // 1000 ms in all, ticking every 250 ms.
        CountDownTimer2.SimpleCountDownTimer timer = new CountDownTimer2.SimpleCountDownTimer(1000, 250);
        timer.setListener(new CountDownTimer2.TimerListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        });
        timer.start();
        // 600 ms into the run three ticks have arrived.
        idle(600);
        assertEquals(3, ticks.size());
        timer.pause();
        // Five paused seconds bring neither a tick nor the finish.
        idle(5000);
        assertEquals(3, ticks.size());
        assertEquals(0, finished[0]);
        timer.resume();
        // About 400 ms were left at the pause: finish is not due after 300 ms but arrives by 500,
        // so the remaining time survived the pause instead of restarting at 1000.
        idle(300);
        assertEquals(0, finished[0]);
        idle(200);
        assertEquals(1, finished[0]);

        CountDownTimer2.SimpleCountDownTimer cancelled = new CountDownTimer2.SimpleCountDownTimer(500, 100);
        // The same listener is reused, so finished keeps counting across the three timers.
        cancelled.setListener(timer.listener);
        cancelled.start();
        cancelled.cancel();
        // Cancelled right after start, it never finishes even after 1000 ms.
        idle(1000);
        assertEquals(1, finished[0]);

        // a time that is no multiple of the interval finishes on time
        CountDownTimer2.SimpleCountDownTimer uneven = new CountDownTimer2.SimpleCountDownTimer(250, 100);
        uneven.setListener(timer.listener);
        uneven.start();
        // 250 ms with a 100 ms interval: the finish comes by 260 ms rather than waiting for a
        // third tick at 300.
        idle(260);
        assertEquals(2, finished[0]);
    }

    @Test
    public void tokenBucketThrottlesWhenEmptyAndRefillsOverAMinute() {
        // A bucket of 2 lets three calls through and throttles the fourth.
        TokenBucket bucket = new TokenBucket(2);
        assertFalse(bucket.shouldThrottle());
        assertFalse(bucket.shouldThrottle());
        assertFalse(bucket.shouldThrottle());
        assertTrue(bucket.shouldThrottle());
        // After 30 s one call passes again, so tokens come back at one per 30 s.
        idle(30_000);
        assertFalse(bucket.shouldThrottle());
        assertTrue(bucket.shouldThrottle());
        // calls closer together than one token's time still add up to a token
        idle(20_000);
        // 20 s is short of one token's 30 s, so this call is throttled.
        assertTrue(bucket.shouldThrottle());
        idle(20_000);
        // Another 20 s makes 40 s since the last token, so one is available again.
        assertFalse(bucket.shouldThrottle());
    }

    @Test
    public void aMoveIntoAFolderNotYetMadeCopiesTheFile() throws IOException {
        File from = file(FileUtil.getCacheRootDir(), "m1", 0);
        File to = new File(FileUtil.getCacheRootDir(), "new/m1");
        // The folder new doesn't exist yet; the move still succeeds, the target holds all 1024
        // bytes and the source is gone.
        assertTrue(FileUtil.moveFile(from, to));
        assertEquals(1024, to.length());
        assertFalse(from.exists());
    }

    @Test
    public void orientationLockPinsFollowingOrientationsAndRestoresThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        OrientationLocker locker = new OrientationLocker();
        locker.lockActivity(activity);
        // Locking turns the SENSOR request into PORTRAIT here, and unlockAll puts SENSOR back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        locker.unlockAll();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // After a change to LANDSCAPE a new lock and unlock restore LANDSCAPE, so the saved value
        // is taken at each lock, not kept from the first.
        locker.lockActivity(activity);
        locker.unlockAll();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void monitorReportSendsTheSignedUrlOfTheMatchingEntry() throws Exception {
        // The server's thread adds each request URI; poll with a timeout waits for it.
        final BlockingQueue<String> hits = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // Status 204 with length -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // config is static (it is set on null); finally sets it back to null so later tests start
        // without a monitor config.
        Field config = c_2.class.getDeclaredField("config");
        config.setAccessible(true);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/m?x=1";
            // Without the monitor config (from the AMS server) nothing is built or sent.
            ReportHelper.reportIfEnabled(url);

            com.tencent.ams.a.a.b.a_2 param = new com.tencent.ams.a.a.b.a_2();
            param.a = "mac";
            param.b = "m";
            param.d = true;
            b entry = new b();
            entry.b = new b.Domain();
            entry.b.a = "127.0.0.1";
            entry.e = new b.Params();
            entry.e.a = Collections.singletonList(param);
            entry.c = new b.Signature();
            entry.c.b = "sign";
            entry.f = "&";
            entry.g = "=";
            g monitor = new g();
            monitor.b = Collections.singletonList(entry);
            config.set(null, monitor);

            // A URL whose host is in no entry gets null.
            assertNull(a_2.a().a("http://other.test/m"));
            ReportHelper.reportIfEnabled(url);
            String hit = hits.poll(5, TimeUnit.SECONDS);
            // The sent URL keeps the query x=1 and adds m= and sign= joined with the entry's & and
            // = separators.
            assertTrue(hit, hit.startsWith("/m?x=1&m=&sign="));
        } finally {
            config.set(null, null);
            server.stop(0);
        }
    }

    /**
     * Advances the main looper's clock by millis and runs every task due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
