/*
 * Runs one task group through TrackingSyncManager: a local HttpServer serves the task config for
 * the "d=tracking/tasks" query and records every query, the game's first AnalyticsHub event makes
 * ConfigManager load it, and the Reyun adapter registered on AnalyticsManager logs its calls in
 * Tracking.calls. Because processEvent's filter stops every event here, check replays the
 * per-record checks and group verification directly. That lets the test count up to the report and
 * see one Reyun event and one server report. @Before reruns start-up work when AppContext is
 * unset; @After clears the server URL and stops the server.
 */
package app.config.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.core.AnalyticsManager;
import com.talmetec.hub.AnalyticsHub;
import app.assets.loader.TextCodec;
import app.core.analytics.task.config.SyncSettings;
import app.util.AppContext;

import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.AppSettings;
import com.startup.StartupHook;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingSyncManagerTest {
    private HttpServer server;

    @Before
    public void runStartupWork() {
        // The start-up work the analytics core posts once per process: Robolectric drops it when an earlier test
        // left it queued, so post it again then
        if (AppContext.appContext == null) {
            StartupHook.run();
        }
        // Runs whatever start-up work is queued before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        AppSettings.setServerUrl("");
        if (server != null) {
            server.stop(0);
        }
    }

    private static List<String> reyunEvents() {
        List<String> ids = new ArrayList<>();
        // Iterates a copy, so the SDK can keep appending to Tracking.calls meanwhile.
        for (Tracking.Call call : new ArrayList<>(Tracking.calls)) {
            if (call.name.equals("event")) {
                // The first argument of each "event" call is the reported task's id.
                ids.add((String) call.args.get(0));
            }
        }
        return ids;
    }

    // One event through the engine, as processEvent runs it past its filters
    private static void check(TrackingSyncManager engine, SyncSettings group, HashMap<String, String> attributes) {
        // Runs the checks for every record with an empty event name, then handles the group only
        // when verifyTaskGroups accepts it.
        for (SyncSettings.ConfigRecord record : group.getRecords()) {
            engine.runAllChecks("", attributes, record);
        }
        if (engine.verifyTaskGroups(group)) {
            engine.handleTaskResult(false, group);
        }
    }

    @Test
    public void aCountTaskIsReportedToReyunAndTheServerOnceItsCountIsReached() throws Exception {
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        String config = "{\"groups\":[{\"id\":\"play_three_rounds\",\"taskType\":1,\"tasks\":[{\"key\":\"t1\","
                + "\"name\":\"rounds\",\"type\":2,\"threshold\":2,\"requiredType\":2,\"minCount\":1,"
                + "\"limit\":3,\"sourceType\":4}]}]}";
        // Port 0 picks a free port, read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            // Only the task query gets the config; every other query, such as a report, gets "{}".
            byte[] body = (query.equals("d=tracking/tasks") ? config : "{}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Recorded after the response is closed, so a query in reports has already been
            // answered.
            reports.add(query);
        });
        server.start();
        // The base URL ends in "d=", so the path the SDK appends becomes the query, e.g.
        // "d=tracking/tasks".
        AppSettings.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/task?d=");

        // The Reyun plugin takes the engine's reports (its callback); the plugin list's key is hidden
        Method register = AnalyticsManager.class.getDeclaredMethod("registerPlugin", String.class);
        register.setAccessible(true);
        register.invoke(AnalyticsManager.getInstance(), "com.ut.tracking.TrackingSdkAdapter");
        // Cleared so that only calls made after registration are counted.
        Tracking.calls.clear();

        // The game's first event brings the task config; the event stops at the engine's first filter
        assertFalse(ConfigManager.getInstance().loaded);
        AnalyticsHub.getInstance().event(null, "round_end", new HashMap<String, Object>());
        long end = System.currentTimeMillis() + 10000;
        while (!ConfigManager.getInstance().loaded && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, ConfigManager.getInstance().items.size());
        SyncSettings group = ConfigManager.getInstance().items.get(0);
        assertEquals("play_three_rounds", group.getId());
        assertEquals(2, group.getRecords().get(0).getThreshold());
        // Clears the config fetch's queries and calls so that only the task report counts below.
        reports.clear();
        Tracking.calls.clear();
        TrackingSyncManager engine = TrackingSyncManager.getInstance();
        // The event and attribute names the engine compares are hidden strings: here they all read as "",
        // and the event filter at processEvent's start stops every event
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("", "1");
        // processEvent with the same empty names produces no Reyun event.
        engine.processEvent("", attributes);
        assertTrue(reyunEvents().isEmpty());

        // Two checks give no event; the third gives exactly one, named by the group id.
        check(engine, group, attributes);
        check(engine, group, attributes);
        assertTrue(reyunEvents().isEmpty());
        check(engine, group, attributes);
        assertEquals(1, reyunEvents().size());
        assertEquals("play_three_rounds", reyunEvents().get(0));
        boolean reported = false;
        // Polls for up to 40 s, 1 s at a time; a report's d value, decoded with TextCodec, must
        // name the group.
        end = System.currentTimeMillis() + 40000;
        while (!reported && System.currentTimeMillis() < end) {
            String query = reports.poll(1, TimeUnit.SECONDS);
            reported = query != null && query.startsWith("d=")
                    && TextCodec.decodeString(query.substring(2)).contains("play_three_rounds");
        }
        assertTrue(reported);

        // Once reported, the task's count starts over
        check(engine, group, attributes);
        // One more check leaves the Reyun count at 1.
        assertEquals(1, reyunEvents().size());
    }
}
