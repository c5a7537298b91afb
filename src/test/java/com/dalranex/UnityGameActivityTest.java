/*
 * Checks the game activity the way its Unity side calls it: each test opens the game through
 * DeepLinkActivity, whose next started intent builds UnityGameActivity, then calls its public
 * methods and reads the answers sent back through UnityPlayer.messages, where element 2 of each
 * message is the payload. The bridge's static manager and the message list are reset before each
 * test, and the activity is paused, stopped and destroyed after it. Idling the main looper runs
 * posted work such as the bridge's init and delayed retries; replies made off the main thread are
 * waited for by polling with real sleeps. Some tests swap process-wide hooks such as the log
 * printer, the security manager or AppSdkManager's config field.
 */
package com.dalranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.adcontrol.AdControl;
import com.mellavik.DeepLinkActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import app.assets.loader.IpCityLocator;
import app.logging.core.LogManager;
import app.config.xml.XmlConfig;
import app.core.AppSdkManager;
import app.sdk.bridge.GameSdkBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game's calls on its screen, made as Unity makes them; object and method names are hidden strings (empty). */
@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {
    /**
     * Kept so closeGame can tear the activity down; it stays null when a test fails before opening
     * the game.
     */
    private ActivityController<UnityGameActivity> controller;

    @Before
    public void newBridge() {
        // gameManager is static; nulling it keeps a manager from an earlier test's activity out of
        // this one.
        GameSdkBridge.gameManager = null;
        UnityPlayer.messages.clear();
    }

    @After
    public void closeGame() {
        if (controller != null) {
            // The lifecycle is walked back in order so no test leaves a resumed game behind for
            // the next.
            controller.pause().stop().destroy();
        }
    }

    /** From the launcher to the game screen; idling runs the bridge's init posted by the first resume. */
    private UnityGameActivity openGame(Intent launch) {
        // The launcher reads the intent and starts the game; getNextStartedActivity returns that
        // started intent, which then builds the game screen.
        DeepLinkActivity launcher = Robolectric.buildActivity(DeepLinkActivity.class, launch).setup().get();
        controller = Robolectric.buildActivity(UnityGameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        idle();
        // Messages produced by the start are dropped, so each test sees only replies to its own
        // calls.
        UnityPlayer.messages.clear();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> replies() {
        List<String> payloads = new ArrayList<>();
        // The copy is made under the list's own lock, so a reply added from another thread can't
        // break the iteration.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Element 2 is the payload; the first two elements of each message are not checked
                // by these tests.
                payloads.add(message[2]);
            }
        }
        return payloads;
    }

    @Test
    public void launcherHandsItsExtrasToTheBridgeAndTheFirstResumeStartsIt() throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=7"));
        launch.putExtra("from", "push").putExtra("level", 3);
        List<String> located = Collections.synchronizedList(new ArrayList<String>());
        // The printer keeps only messages logged under IpCityLocator's tag, which tells the test
        // when the locator has answered.
        LogManager.getInstance().printer = (priority, tag, message, tr) -> {
            if (IpCityLocator.TAG.equals(tag)) {
                located.add(message);
            }
        };
        DeepLinkActivity launcher = Robolectric.buildActivity(DeepLinkActivity.class, launch).setup().get();
        controller = Robolectric.buildActivity(UnityGameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        UnityGameActivity game = controller.get();
        idle();
        assertTrue(GameSdkBridge.getInstance().isInit);
        // the bridge's start asks the ip locator, whose address is hidden: no answer, so the game's ip and city stay empty
        for (int i = 0; i < 500 && located.isEmpty(); i++) {
            // 500 passes of 10 ms give the lookup about five seconds of real time before the
            // assertions run.
            Thread.sleep(10);
        }
        // The printer is removed before asserting, so even a failed assert leaves no capture hook
        // on the shared LogManager.
        LogManager.getInstance().printer = null;
        assertEquals(Collections.singletonList(""), located);
        // Concatenating checks both values at once: the sum is empty only if ip and city are both
        // empty.
        assertEquals("", game.getIp() + game.getCity());
        assertTrue(game.isSupportExit());
        // the extras and the link's query (read again by the game screen's resume) reach the game
        JSONObject option = new JSONObject(game.getLaunchOption());
        assertEquals("push", option.getString("from"));
        assertEquals("3", option.getString("level"));
        assertEquals("7", option.getString("room"));
        // a link of the app's scheme (hidden, so empty here) without a host part still opens the game
        DeepLinkActivity hostless = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(":open"))).setup().get();
        assertNotNull(shadowOf(hostless).getNextStartedActivity());
    }

    @Test
    public void adCallsAnswerUnityAndTheBannerRetriesUntilClosed() {
        // A null intent still opens the game, with no extras and no link.
        UnityGameActivity game = openGame(null);
        game.openAd("shop_video");
        idle();
        // no ad config loads (their folder's meta-data key is hidden), so no ad has that name: not shown
        assertEquals(Collections.singletonList("falseshop_video"), replies());

        // the banner's name is a hidden string, which arrives empty; unshown, it is tried again every 30 s
        UnityPlayer.messages.clear();
        game.openAd("", 0, 0, 0, 0);
        idle();
        // The first attempt answers false at once.
        assertEquals(Collections.singletonList("false"), replies());
        // Thirty seconds of looper time run exactly one retry, so a second false arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, Collections.frequency(replies(), "false"));
        // closeAd with the same name stops the retries: 61 more seconds, enough for two retries at
        // 30 s, add no further false.
        game.closeAd("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, Collections.frequency(replies(), "false"));
    }

    @Test
    public void videoLimitAndTheLevelsAdTypesOpenAtFollowTheAppConfig() throws Exception {
        UnityGameActivity game = openGame(null);
        // the app config's file name is hidden: its parsed values are given to the hub
        Field config = AppSdkManager.class.getDeclaredField("config");
        config.setAccessible(true);
        // The XML gives a video limit of 3 and an open level of 5 under the key made of
        // OPEN_LEVEL_KEY followed by the ad type "video".
        config.set(AppSdkManager.getInstance(), XmlConfig.xmlParse("<config><" + AdControl.VIDEO_LIMIT_KEY + ">3</"
                + AdControl.VIDEO_LIMIT_KEY + "><" + AdControl.OPEN_LEVEL_KEY + "video>5</" + AdControl.OPEN_LEVEL_KEY
                + "video></config>"));
        assertEquals(3, game.getVideoLimitOpenNum());
        // Level 4 is below the open level 5, so video stays closed there; banner has no entry in
        // the XML and is open already at level 1.
        assertFalse(game.isAdBeOpenInLevel("video", 4));
        assertTrue(game.isAdBeOpenInLevel("video", 5));
        assertTrue(game.isAdBeOpenInLevel("banner", 1));
    }

    @Test
    public void payOrderWithoutAChannelRepliesFailedAndTheDialogStopsAtItsHiddenLayout() {
        UnityGameActivity game = openGame(null);
        // One reply is expected, a payload starting with 7 (the first argument) followed by
        // digits, as the regex 7\d+ checks.
        game.orderPay(7, 0, 99, "gift");
        idle();
        List<String> replies = replies();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).matches("7\\d+"));

        UnityPlayer.messages.clear();
        try {
            // The one-argument orderPay throws Resources.NotFoundException while building its
            // dialog, and after idling no reply has been sent.
            game.orderPay(600);
            fail("the pay dialog's layout is a hidden name");
        } catch (Resources.NotFoundException expected) {
        }
        idle();
        assertTrue(replies().isEmpty());
    }

    @Test
    public void loginAndUserInfoAnswerNotSignedIn() {
        UnityGameActivity game = openGame(null);
        assertFalse(game.isSupportSocialAgent(1));
        game.login(1);
        game.getUserInfo(1);
        // Both answers are posted rather than sent in the call, so nothing is there before idling.
        assertTrue(replies().isEmpty());
        idle();
        // no sign-in agent is configured (its class names are hidden): each call gets one empty answer
        assertEquals(2, replies().size());
        assertEquals("", replies().get(0) + replies().get(1));
    }

    @Test
    public void noticeConfigComesFromTheGameSystemAddressOrFails() throws Exception {
        UnityGameActivity game = openGame(null);
        // no address set: the settings give no server (their file name is hidden), the request fails with an empty reply
        game.getGameNoticeConfig();
        waitForReply("game_notice##");

        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers every path under / with the same body, so the reply depends only on
        // the request reaching this server.
        server.createContext("/", exchange -> {
            byte[] body = "notice text".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            game.setGameSystemUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/notice?q=");
            game.getGameNoticeConfig();
            waitForReply("game_notice##notice text");
        } finally {
            // The address is cleared in finally so later tests again see no game system address.
            game.setGameSystemUrl("");
            server.stop(0);
        }
    }

    private static void waitForReply(String payload) throws InterruptedException {
        // A ten-second deadline; each pass also idles the main looper, in case the reply is
        // delivered through it once the request finishes.
        long end = System.currentTimeMillis() + 10000;
        while (!replies().contains(payload) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(replies().toString(), replies().contains(payload));
    }

    @Test
    public void analyticsEventsAndPagesReachTheAnalyticsSdk() {
        // the app's start set Umeng up; the game screen's resume and pause reach it
        assertTrue(UMConfigure.preInited && UMConfigure.inited);
        UnityGameActivity game = openGame(null);
        assertTrue(MobclickAgent.resumed);
        // pause clears the analytics SDK's resumed flag and resume sets it again, so both calls
        // reach it.
        controller.pause();
        assertFalse(MobclickAgent.resumed);
        controller.resume();
        // Events logged by the resume are cleared, leaving the next call's event as the last one.
        MobclickAgent.events.clear();
        // The JSON string becomes the event's params map and 5 is passed as the event value.
        game.TJEventValue("level_end", "{\"level\":\"3\"}", 5);
        MobclickAgent.Event event = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("level_end", event.id);
        assertEquals("3", event.params.get("level"));
        assertEquals(5, event.value);

        game.onPageStart("shop");
        // The page start is posted, so it reaches MobclickAgent only after idling.
        idle();
        assertTrue(MobclickAgent.pageStarts.contains("shop"));
    }

    @Test
    public void exitFinishesTheScreenStopsThePlayerAndEndsTheProcess() {
        UnityGameActivity game = openGame(null);
        ViewGroup content = game.findViewById(android.R.id.content);
        // Before exit the player view is the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Only exitVM permissions are refused, so System.exit throws with its status in the
        // permission name (exitVM.0) while every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            game.applicationExit();
            fail("exit did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exitVM.0", expected.getMessage());
        } finally {
            // Setting null removes the manager so the test JVM can exit normally later.
            System.setSecurityManager(null);
        }
        // Although exit was blocked, the screen is already finishing and the player is gone from
        // the content frame, so both happen before the process is ended.
        assertTrue(game.isFinishing());
        assertFalse(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void keysAreLockedForTheFirstSecondsAndOnPause() {
        UnityGameActivity game = openGame(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Five seconds after the start keys are still locked, and two seconds later (seven in all)
        // they are on, so the lock lifts between 5 and 7 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(game.getKeyEnable());
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(game.getKeyEnable());
        // With keys on, back is consumed and onKeyDown returns true.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // Pausing locks keys again; after a resume 600 ms are enough to unlock them.
        controller.pause();
        idle();
        assertFalse(game.getKeyEnable());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(game.getKeyEnable());
    }
}
