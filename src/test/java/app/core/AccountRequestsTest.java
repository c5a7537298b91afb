/*
 * Runs an HttpServer on a free loopback port that records each request's method, path and raw
 * query. It always answers {"code":0}, with a status the test can set. A notice listener on
 * AppSdkManager records tag, code and data as one string. One test checks that login, register and
 * report calls from the game screen reach the system URL, with each field under its own name in
 * the p parameter. The other test clears the system URL and checks the codes passed back for a 500
 * reply, a 200 reply and a refused connection.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalranex.UnityGameActivity;
import com.reyun.tracking.utils.AppSettings;
import com.sun.net.httpserver.HttpServer;
import com.wdkwxs.TrackingBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.TextCodec;
import app.config.xml.SplashConfig;

/** The game-system requests: a signed GET to the system address or the settings' server, answered through the notice listener. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private HttpServer server;
    private String base;
    private final List<String> requests = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it
     * between calls.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests arrive on the server's thread, so the list is guarded by its own monitor;
            // awaitRequest locks the same monitor.
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            }
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppSdkManager.getInstance().setNoticeListener(new TrackingBridge.EventListener() {
            @Override
            public void onEvent(String tag, int code, String data) {
                replies.add(tag + "|" + code + "|" + data);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The singletons outlive the test, so the system URL, listener and server URL are cleared
        // to keep one test's settings from steering the next.
        AppSdkManager.getInstance().setSystemUrl(null);
        AppSdkManager.getInstance().setNoticeListener(null);
        AppSettings.setServerUrl("");
    }

    /**
     * Polls for up to 10 seconds and idles the main looper each round so that replies posted to it
     * are delivered. It then requires exactly one reply and removes it.
     */
    private String awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    /** The params of the next request of that type that reached the server. */
    private JSONObject awaitRequest(String type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (requests) {
                for (String request : requests) {
                    // The query text after p= is decoded with TextCodec and parsed as JSON; a
                    // request of another type is left in the list for a later call.
                    JSONObject params = new JSONObject(TextCodec.decodeString(request.substring(request.indexOf("p=") + 2)));
                    if (type.equals(params.optString("type"))) {
                        requests.remove(request);
                        return params;
                    }
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no request of type " + type + " in " + requests);
    }

    /**
     * Takes keys and values in turn, index 0 a key and 1 its value and so on. An odd count ends in
     * ArrayIndexOutOfBoundsException, and a missing key throws from getString.
     */
    private static void assertFields(JSONObject params, String... keyValues) throws Exception {
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(params.toString(), keyValues[i + 1], params.getString(keyValues[i]));
        }
    }

    @Test
    public void theGameScreensLoginRegisterAndReportReachTheSystemUrlEachFieldUnderItsName() throws Exception {
        SplashConfig.getInstance().getSettings().put("force_update", "true");
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL ends in p= because the encoded params are appended to it.
        game.setGameSystemUrl(base + "/system?p=");

        game.gameSystemLogin("u1", "Nick", "s1", "r1", 5, 2, 1, 20, new HashMap<>(Collections.singletonMap("k", "v")), "tok", "ch", "1.0");
        JSONObject login = awaitRequest("1001");
        // the splash config's force-update value went with the game screen's start into the request
        assertFields(login, "account_id", "u1", "nick_name", "Nick", "server_id", "s1", "role_id", "r1", "level", "5",
                "vip_level", "2", "gender", "1", "age", "20", "extra", "{\"k\":\"v\"}", "channel", "ch", "version", "1.0",
                "force_update", "true");

        game.gameSystemRegister("Kim", "s2", "r2", 6, 3, 0, 30, null, "tok", "ch", "1.0");
        // Register sends the same type as login, with an empty account id.
        assertFields(awaitRequest("1001"), "account_id", "", "nick_name", "Kim", "server_id", "s2", "age", "30");

        game.gameSystemReport("Role", 7, 4, 900, new HashMap<>(), "text", "note");
        assertFields(awaitRequest("2001"), "role_name", "Role", "level", "7", "vip_level", "4", "power", "900",
                "extra", "{}", "content", "text", "remark", "note");
    }

    @Test
    public void withoutASystemUrlRequestsGoToTheSettingsServerAndErrorsGiveTheirCodes() throws Exception {
        // With no system URL set, requests go to the server URL plus game/system and carry data=
        // instead of p=.
        AppSettings.setServerUrl(base + "/");
        status = 500;
        AppSdkManager.getInstance().bindSystemAccount("acc", "g", "guild", "pf", "op", 2);
        // The 500 reply reaches the listener with 500 as its code and the body as its data; 2, the
        // last argument, comes back as the tag.
        assertEquals("2|500|{\"code\":0}", awaitReply());
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /game/system?data="));

        status = 200;
        AppSdkManager.getInstance().reportGameLogin(3, "s1", "Server", "r1", "Role", 3, 0, 10, 0, "{}", "", "", "");
        // A 200 reply gives code 0, and here the tag is the first argument, 3.
        assertEquals("3|0|{\"code\":0}", awaitReply());

        server.stop(0);
        AppSdkManager.getInstance().reportSystem(4, "Role", 3, 0, 100, "{}", "text", "");
        // Once the server is stopped, the connection fails and the listener gets code -1 with
        // empty data.
        assertEquals("4|-1|", awaitReply());
    }
}
