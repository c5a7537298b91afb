package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.tracking.utils.az;
import com.sun.net.httpserver.HttpServer;
import com.wdkwxs.TrackingBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.assets.loader.TextCodec;

/** The game-system requests: a signed GET to the system address or the settings' server, answered through the notice listener. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private HttpServer server;
    private String base;
    private final List<String> requests = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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
        AppSdkManager.getInstance().setSystemUrl(null);
        AppSdkManager.getInstance().setNoticeListener(null);
        az.Iiiii11("");
    }

    private String awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    @Test
    public void loginGoesAsASignedGetToTheSystemUrlAndTheReplyReachesTheListener() throws Exception {
        AppSdkManager.getInstance().setSystemUrl(base + "/system?p=");
        AppSdkManager.getInstance().loginSystem(1, "acc", "Nick", "s1", "r1", 3, 0, 1, 20, "{}", "tok", "ch", "1.0");
        assertEquals("1|0|{\"code\":0}", awaitReply());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("GET /system?p="));
        // the query is the encoded JSON of the signed params
        new JSONObject(TextCodec.decodeString(request.substring(request.indexOf("p=") + 2)));
    }

    @Test
    public void withoutASystemUrlRequestsGoToTheSettingsServerAndErrorsGiveTheirCodes() throws Exception {
        az.Iiiii11(base + "/server?p=");
        status = 500;
        AppSdkManager.getInstance().bindSystemAccount("acc", "g", "guild", "pf", "op", 2);
        assertEquals("2|500|{\"code\":0}", awaitReply());
        assertTrue(requests.get(0).startsWith("GET /server?p="));

        status = 200;
        AppSdkManager.getInstance().reportGameLogin(3, "s1", "Server", "r1", "Role", 3, 0, 10, 0, "{}", "", "", "");
        assertEquals("3|0|{\"code\":0}", awaitReply());

        server.stop(0);
        AppSdkManager.getInstance().reportSystem(4, "Role", 3, 0, 100, "{}", "text", "");
        assertEquals("4|-1|", awaitReply());
    }
}
