package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.analytics2.AnalyticsManager;
import app.assets.loader.ServerTimeSync;

import com.reyun.tracking.utils.az;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private HttpServer server;

    @After
    public void stopServer() {
        az.Iiiii11("");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void appEventsAreNotStoredWhileTheDatabaseNameAndTableAreHidden() {
        shadowOf(Looper.getMainLooper()).idle();
        EventReporter reporter = EventReporter.getInstance();
        // the start-up chain set up the event database
        assertNotNull(reporter.dbHelper);

        for (int i = 0; i < 30; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("level", i);
            // dropped: no upload settings version came from the server
            AnalyticsManager.getInstance2().trackEvent("level_up", params);
        }
        // the database's name and its table statement are hidden strings: opening it fails and is caught
        reporter.insertEvent("level_up", "{\"level\":3}");
        assertEquals(-1, reporter.getPendingCount());
        assertEquals(0, reporter.uploading);
    }

    @Test
    public void uploadWaitsForTheClockWhoseHostListIsEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no upload before the clock is synced
        EventReporter reporter = EventReporter.getInstance();
        reporter.uploadPendingEvents();
        assertEquals(0, reporter.uploading);

        CountDownLatch fetched = new CountDownLatch(2);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            fetched.countDown();
        });
        server.start();
        az.Iiiii11("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        AnalyticsManager.getInstance2().initialize(app);
        // event rules and upload settings are fetched from the configured server
        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        // the clock sync has no time server to ask, so it never syncs
        assertArrayEquals(new String[]{}, ServerTimeSync.getHosts(ServerTimeSync.getInstance()));
        assertEquals(false, ServerTimeSync.getInstance().synced);
    }
}
