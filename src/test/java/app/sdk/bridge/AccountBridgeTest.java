/*
 * Drives GameSdkBridge as the game would, with a LocalServer answering for the remote side and a
 * Game subscriber on the default EventBus collecting the events the bridge posts. setUp runs in a
 * fixed order: it idles the main looper, starts the server, points AppSettings at it, gives the
 * bridge a resumed activity, then registers the subscriber. tearDown undoes the registration, the
 * server and the URL, so each test starts fresh. Replies from background requests arrive later, so
 * the await helpers poll for up to 10 seconds and then require an exact count.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.reyun.tracking.utils.AppSettings;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.config.ReportUploader;
import app.config.xml.XmlConfig;
import app.core.AppSdkManager;
import app.network.http.LocalServer;

/** The card-key dialog and its redemption request, real-name certification and sign-in as the game asks for them. */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeTest {
    /**
     * Sorts bridge events by type. Type 14 goes to the card-key list, type 24 to the certification
     * list, and any other type is ignored.
     */
    public static class Game {
        final List<EventArgs> cardKeyResults = new ArrayList<>();
        final List<EventArgs> certificationResults = new ArrayList<>();

        @Subscribe
        public void onEvent(EventArgs event) {
            if (event.getType() == 14) {
                cardKeyResults.add(event);
            } else if (event.getType() == 24) {
                certificationResults.add(event);
            }
        }
    }

    private final Game game = new Game();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up work posted while it was created
        server = new LocalServer();
        // The card-key request goes to this settings URL. LocalServer records only the path, not
        // the query, so the request is checked as "GET /cdkey".
        AppSettings.setServerUrl(server.url("/cdkey?p="));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setup() drives the activity through create and resume before the bridge takes it as its
        // context.
        GameSdkBridge.getInstance().initContext(activity);
        EventBus.getDefault().register(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        server.stop(0);
        // Clearing the URL keeps a later test from reaching this stopped server.
        AppSettings.setServerUrl("");
    }

    /**
     * Searches a view tree depth-first, root included, and returns the first view of the given
     * type, or null if there is none. The test relies on the first EditText and the first Button
     * in the dialog being the key field and the confirm button.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so the bridge's reply can
     * reach the subscriber. Exactly one result must have arrived, and it is removed so the list is
     * empty for the next wait.
     */
    private EventArgs awaitCardKeyResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (game.cardKeyResults.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, game.cardKeyResults.size());
        return game.cardKeyResults.remove(0);
    }

    @Test
    public void cardKeyDialogSendsItsRequestToTheSettingsServerAndTheAnswerReachesTheGame() throws Exception {
        // the reply names its field as the code's string runtime gives the hidden key
        server.reply = new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 194), "GIFT-9").toString();
        assertTrue(GameSdkBridge.getInstance().CDKeyIsSupport());
        GameSdkBridge.getInstance().openCDKeyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        find(content, EditText.class).setText(" KEY-1 ");
        find(content, Button.class).performClick();
        // The dialog closes on the click itself, before the network answer arrives, which is
        // awaited separately.
        assertFalse(dialog.isShowing());

        EventArgs answer = awaitCardKeyResult();
        assertEquals("GET /cdkey", server.requests.get(0));
        // The event carries three arguments, with the reply's gift value at index 2. The same
        // value is also shown as a toast.
        assertEquals(3, answer.getArgs().length);
        assertEquals("GIFT-9", answer.getArgs()[2]);
        assertEquals("GIFT-9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorGivesAnEmptyResultAndAMalformedReplyNone() throws Exception {
        // Calls ReportUploader.fetchAsync directly. A 500 answer must give a ConfigResult with
        // null serverUrl and appKey, and a 200 answer whose body is not JSON must give a null
        // result. Both calls still reach the server.
        final List<ReportUploader.ConfigResult> results = new ArrayList<>();
        server.status = 500;
        ReportUploader.fetchAsync("KEY-2", results::add);
        awaitResults(results, 1);
        server.status = 200;
        server.reply = "not json";
        ReportUploader.fetchAsync("KEY-3", results::add);
        awaitResults(results, 2);
        assertEquals(2, server.requests.size());
        assertNull(results.get(0).serverUrl);
        assertNull(results.get(0).appKey);
        assertNull(results.get(1));
    }

    /**
     * Like awaitCardKeyResult, except that it only waits on the list and never idles the main
     * looper.
     */
    private static void awaitResults(List<?> results, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void certificationAndTheAuthCheckAnswerTheGameUnlessTheCheckIsClosed() throws Exception {
        server.reply = "{\"code\":0}";
        GameSdkBridge.getInstance().certification("Li Lei", "11010519491231002X");
        awaitCertification(1);
        assertEquals("{\"code\":0}", game.certificationResults.get(0).getArgs()[0]);

        // While the auth check is force-closed, gameHolidays sends no request and posts no event.
        // After it is reopened it sends one, so the server sees two requests in all: the
        // certification and the second check.
        GameSdkBridge.getInstance().setAuthForceClose(true);
        GameSdkBridge.getInstance().gameHolidays();
        GameSdkBridge.getInstance().setAuthForceClose(false);
        GameSdkBridge.getInstance().gameHolidays();
        awaitCertification(2);
        assertEquals(2, server.requests.size());
    }

    /**
     * Polls the same way as awaitCardKeyResult but keeps the results, so earlier entries can be
     * read afterwards.
     */
    private void awaitCertification(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (game.certificationResults.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, game.certificationResults.size());
    }

    @Test
    public void signInWithoutASignedInAgentAnswersNotSignedIn() {
        final List<String> results = new ArrayList<>();
        // With no signed-in agent, both sign-in calls answer false with an empty message once the
        // main looper has run. The anonymous-class callback and the lambda callback are checked
        // the same way.
        GameSdkBridge.getInstance().login(1, new GameSdkBridge.BoolStringCallback() {
            @Override
            public void onResult(boolean success, String message) {
                results.add(success + ":" + message);
            }
        });
        GameSdkBridge.getInstance().loginAndGetUserInfo(1, (success, message) -> results.add(success + ":" + message));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals("false:", results.get(0));
        assertEquals("false:", results.get(1));
    }

    @Test
    public void userInfoIsTheSavedOneOnlyWhileTheConfigSwitchesToOffline() throws Exception {
        // the app config's file name is hidden, so the parsed config is handed to the hub as its start would
        Field field = AppSdkManager.class.getDeclaredField("config");
        // Sets the private config field of the AppSdkManager singleton by reflection to a config
        // parsed from inline XML. The field is cleared again at the end so later tests see no
        // config.
        field.setAccessible(true);
        final List<Boolean> results = new ArrayList<>();
        // With offline_mode 1 getUserInfo succeeds, and with 0 it fails, giving [true, false] in
        // that order.
        for (String offline : new String[]{"1", "0"}) {
            field.set(AppSdkManager.getInstance(), XmlConfig.xmlParse("<config><offline_mode>" + offline
                    + "</offline_mode><feedback_url>1</feedback_url></config>"));
            GameSdkBridge.getInstance().getUserInfo(1, (success, info) -> results.add(success));
            shadowOf(Looper.getMainLooper()).idle();
        }
        field.set(AppSdkManager.getInstance(), null);
        assertEquals("[true, false]", results.toString());
    }
}
