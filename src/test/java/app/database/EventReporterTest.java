/*
 * Follows game events from GameSdkBridge.TJEventValue into EventReporter. The first event, with no
 * settings stored, makes the reporter fetch settings and event rules from a local HttpServer;
 * ConfigStore and RemoteConfig then hold the results. The second event reaches the event database.
 * The test catches that database's open error beforehand and then expects the same message in the
 * log, through a printer installed on LogManager. After that, the pending count reads -1 and an
 * upload does not start.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics2.RemoteConfig;
import app.config.store.ConfigStore;
import app.logging.core.LogManager;
import app.sdk.bridge.GameSdkBridge;

import com.reyun.tracking.utils.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private HttpServer server;

    /**
     * The server URL and the log printer live in singletons that outlive the test, so both are
     * reset here.
     */
    @After
    public void stopServer() {
        AppSettings.setServerUrl("");
        LogManager.getInstance().printer = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aGameEventBringsTheSettingsAndTheNextGoesOnToTheHiddenDatabase() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        EventReporter reporter = EventReporter.getInstance();
        // the start-up chain set up the event database; its name is a hidden string, so it cannot be opened
        assertNotNull(reporter.dbHelper);
        // The failure message is kept so that the log can later be searched for exactly the same
        // text.
        String dbError = null;
        try {
            reporter.dbHelper.getWritableDatabase();
            fail();
        } catch (RuntimeException e) {
            dbError = e.getMessage();
        }
        List<String> logged = new ArrayList<>();
        // The printer runs on whichever thread logs, so the list is locked.
        LogManager.getInstance().printer = (priority, tag, msg, tr) -> {
            synchronized (logged) {
                logged.add(msg);
            }
        };

        List<String> requests = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            // Paths ending in /settings get the settings JSON; any other path, such as
            // /analytics/rules, gets a rule list that allows level_end.
            String reply = path.endsWith("/settings")
                    ? "{\"version\":3,\"upload_url\":\"http://127.0.0.1/up\",\"retry_url\":\"http://127.0.0.1/again\",\"batch_size\":20}"
                    : "{\"allowed\":[\"level_end\"]}";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the settings address comes after start-up
        AppSettings.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "1");
        // no settings yet: the event is dropped and the settings and event rules are asked for
        GameSdkBridge.getInstance().TJEventValue("level_end", params, 5);
        ConfigStore settings = ConfigStore.getInstance();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds until the stored channel is non-empty and level_end is allowed,
        // since both are set from the server's replies.
        while ((settings.getStoredChannel().isEmpty() || !RemoteConfig.getInstance().isAllowed("level_end"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(requests.contains("/analytics/settings") && requests.contains("/analytics/rules"));
        // Before the second event the database has not been touched, so its error is not logged
        // yet.
        assertFalse(logged.contains(dbError));
        // each setting from its own field
        assertEquals(3, settings.getSyncVersion());
        // upload_url is read back through getStoredChannel, retry_url through getStoredKey and
        // batch_size through getTimeoutSeconds.
        assertEquals("http://127.0.0.1/up", settings.getStoredChannel());
        assertEquals("http://127.0.0.1/again", settings.getStoredKey());
        assertEquals(20, settings.getTimeoutSeconds());

        // the next event goes on to the database and ends in its catch there; the count cannot be read either
        GameSdkBridge.getInstance().TJEventValue("level_end", params, 6);
        assertTrue(logged.contains(dbError));
        // -1 is what getPendingCount gives when the count cannot be read.
        assertEquals(-1, reporter.getPendingCount());
        // an upload waits for the clock sync
        reporter.uploadPendingEvents();
        assertEquals(0, reporter.uploading);
    }
}
