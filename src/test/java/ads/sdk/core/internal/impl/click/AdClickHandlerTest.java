/*
 * Robolectric tests for two paths: AdClickHandler turning a MiMo ad click into a started activity,
 * and AdContainer recording monitor events. Each ad is built from server-style JSON. The click's
 * work runs on a background thread, so the test polls both the started activities and the
 * analytics Tracker whose records are kept under the container's name. setUp points AppContext at
 * the current Application so the code under test and the shadows share one app.
 */
package ads.sdk.core.internal.impl.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import ad.report.monitor.AdContainer;
import app.util.AppContext;

/**
 * A click on a MiMo ad opens its landing page or its deeplink; the monitor reporter sends its event.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    /**
     * The per-test Application. shadowOf(app) reads from it the activities the click started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the ad from a JSON string in the server's shape, so each test gives only the fields
     * its path reads.
     */
    private static BaseAdInfo adFromServer(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    @Before
    public void setUp() {
        // Robolectric makes an Application per test; the app keeps the first one it saw in AppContext
        AppContext.appContext = app;
    }

    // The click runs on a background thread: waits for the activity it starts
    private Intent awaitStartedActivity() throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all. Each pass idles the main
        // looper so work posted there runs. A timeout returns null, so the caller's assertNotNull
        // fails instead of the test hanging.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so the second click's wait
            // sees only that click's activity.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Returns the live records list of the tracker with this name and waits up to about 5 s for it
     * to reach count entries. A shorter list is still returned, and the caller's index or size
     * checks then fail.
     */
    private List<Tracker.Record> awaitRecords(String trackerName, int count) throws InterruptedException {
        List<Tracker.Record> records = Analytics.getInstance(app).getTracker(trackerName).records;
        for (int i = 0; i < 500 && records.size() < count; i++) {
            Thread.sleep(10);
        }
        return records;
    }

    @Test
    public void landingPageClickOpensTheLandingActivityAndDeeplinkClickItsIntent() throws Exception {
        // Both clicks share this container, so their two reports land on the "click-test" tracker
        // in click order.
        AdContainer<BaseAdInfo> monitor = new AdContainer<>(app, "click-test");
        new AdClickHandler<>(app, monitor).onAdClick(
                adFromServer("{\"id\":7,\"landingPageUrl\":\"https://127.0.0.1/landing\"}"), null);
        Intent landing = awaitStartedActivity();
        assertNotNull(landing);
        // An ad with only a landing-page URL, and no deeplink, opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());

        new AdClickHandler<>(app, monitor).onAdClick(adFromServer(
                "{\"id\":9,\"deeplink\":\"demoapp://open/9\",\"packageName\":\"com.example.demo\"}"), null);
        Intent deeplink = awaitStartedActivity();
        assertNotNull(deeplink);
        // The deeplink intent carries the ad's packageName as its package, so only that app can
        // handle the URI.
        assertEquals(Intent.ACTION_VIEW, deeplink.getAction());
        assertEquals("demoapp://open/9", deeplink.getDataString());
        assertEquals("com.example.demo", deeplink.getPackage());
        // each click is reported: the landing page start and the deeplink launch
        List<Tracker.Record> records = awaitRecords("click-test", 2);
        // Index 0 is the landing click because the deeplink click is made only after the landing
        // activity has been seen.
        assertEquals(AdEvent.APP_H5_LAUNCH_START.name(), ((AdAction) records.get(0).action).event);
        assertEquals(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK.name(), ((AdAction) records.get(1).action).event);
    }

    @Test
    public void monitorReporterSendsTheEventWithTheAdsMonitorUrls() throws Exception {
        // The second container below uses the same name, so both events accumulate on one tracker;
        // that is why the second wait is for 2 records and reads index 1.
        new AdContainer<BaseAdInfo>(app, "monitor-test").sendMonitor(AdEvent.VIEW,
                adFromServer("{\"id\":8,\"viewMonitorUrls\":[\"https://127.0.0.1/view\"]}"));
        List<Tracker.Record> records = awaitRecords("monitor-test", 1);
        assertEquals(1, records.size());
        AdAction action = (AdAction) records.get(0).action;
        assertEquals(AdEvent.VIEW.name(), action.event);
        assertEquals(Collections.singletonList("https://127.0.0.1/view"), action.adMonitors);
        // The JSON gave no parameters, so any params present were added by the reporter itself.
        assertTrue(action.params.size() > 0);

        // a click sent with no tracking parameters keeps the ad's click links as they are
        new AdContainer<BaseAdInfo>(app, "monitor-test").sendMonitor(AdEvent.CLICK,
                adFromServer("{\"id\":8,\"clickMonitorUrls\":[\"https://127.0.0.1/click\"]}"));
        records = awaitRecords("monitor-test", 2);
        assertEquals(Collections.singletonList("https://127.0.0.1/click"), ((AdAction) records.get(1).action).adMonitors);
    }
}
