/*
 * Runs GameSdkBridge's config upload, AppConfig's fetch and AppInitializer's settings read with
 * AppSettings pointed at a LocalServer, which records each request and answers with its reply body
 * and status. Answers reach the game as EventBus EventArgs; Game keeps only events of type 14,
 * each as the string of its args. setUp registers the bridge's JNI callback and the subscriber.
 * tearDown unregisters them, stops the server and clears the URL so later tests don't reach it.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.tracking.AppInitializer;
import app.sdk.bridge.EventArgs;
import app.network.http.LocalServer;
import app.sdk.bridge.GameSdkBridge;

/** The settings file, the server config fetch and the config upload, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    public static class Game {
        final List<String> answers = new ArrayList<>();

        @Subscribe
        public void onEvent(EventArgs event) {
            if (event.getType() == 14) {
                // EventBus's default mode delivers on the posting thread, which can be a
                // background thread while the test reads the list.
                synchronized (answers) {
                    answers.add(Arrays.toString(event.getArgs()));
                }
            }
        }
    }

    private final Game game = new Game();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        server = new LocalServer();
        // Requests are recorded with path only, as "GET /config".
        AppSettings.setServerUrl(server.url("/config?p="));
        GameSdkBridge.getInstance().setJniCallBack();
        EventBus.getDefault().register(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        server.stop(0);
        AppSettings.setServerUrl("");
    }

    private void awaitRequests(int count) throws InterruptedException {
        // Waits at most 10 s, then asserts the exact count, so an extra request fails as well.
        long end = System.currentTimeMillis() + 10000;
        while (server.requests.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(count, server.requests.size());
    }

    @Test
    public void configUploadSendsItsRequestAndTheAnswerReachesTheGame() throws Exception {
        // the reply names its field as the code's string runtime gives the hidden key
        server.reply = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 17), "cn").toString();
        GameSdkBridge.getInstance().getDhmInfo("plan-1");
        long end = System.currentTimeMillis() + 10000;
        while (game.answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // One event whose args are three copies of the reply's "cn".
        assertEquals("[[cn, cn, cn]]", game.answers.toString());
        assertEquals("GET /config", server.requests.get(0));
    }

    @Test
    public void anEmptyPlanSendsNothingAndAServerErrorAnswersNothing() throws Exception {
        // The empty plan is sent first; awaitRequests(1) below counts only plan-2's request.
        GameSdkBridge.getInstance().getDhmInfo("");
        // Set before plan-2, so its request gets a 500.
        server.status = 500;
        GameSdkBridge.getInstance().getDhmInfo("plan-2");
        awaitRequests(1);
        server.stop(1);
        assertTrue(game.answers.isEmpty());
    }

    @Test
    public void serverConfigFetchStopsAtItsHiddenUrlMarkersBeforeAnyRequest() {
        // The throw comes before any request, since the server records none.
        assertThrows(StringIndexOutOfBoundsException.class, () -> AppConfig.obtain().fetchConfig(null));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void settingsFileIsNotReadBecauseItsNameIsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File settings = new File(app.getExternalFilesDir(null), "settings.ini");
        try (OutputStream out = new FileOutputStream(settings)) {
            // A settings file with appid=42 in the external files directory.
            out.write("[app]\nappid=42\n".getBytes(StandardCharsets.UTF_8));
        }
        String appId = AppSettings.getAppId();
        // Clearing the singleton makes getInstance build a new initializer that reads settings
        // again.
        AppInitializer.instance = null;
        assertEquals(-1, AppInitializer.getInstance().getTrackingMode());
        // The app id is unchanged, so appid=42 was not picked up.
        assertEquals(appId, AppSettings.getAppId());
    }
}
