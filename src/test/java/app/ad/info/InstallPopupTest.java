/*
 * Two Robolectric tests of the install popup. The first starts a landing-page download through
 * AdDownloadBridge and registers PackageAddedReceiver via PackageReceiverStartupTask. It then
 * feeds the receiver ACTION_PACKAGE_ADDED intents: only a package whose download started within
 * PackageAddedReceiver.timeoutMillis, and only on its first broadcast, makes PopupManager queue
 * message 1001. A worker thread then saves the record to InstallRecordStore, which the test polls
 * for. The second test drives PopupManager's showPopup and reportPopup directly on a PopupAdInfo
 * record.
 */
package app.ad.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import ad.webview.bridge.AdDownloadBridge;
import app.ad.popup.BannerPopupView;
import app.download.core.DownloadTracker;
import app.startup.tasks.PackageReceiverStartupTask;
import app.util.AppContext;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.appContext = app;
        // Drops the store's prefs handle and empties it, so each test starts with zero records.
        InstallRecordStore.prefs = null;
        InstallRecordStore.clear();
    }

    @Test
    public void anInstallSoonAfterALandingPageDownloadQueuesThePopupUpToTheHiddenRecordStore() throws Exception {
        BaseAdInfo ad = ad("com.game.landing");
        AdDownloadBridge bridge = new AdDownloadBridge(app, new WebView(app), ad);
        bridge.downloadStart("https://cdn.test/landing.apk");
        // Starting a download registers the bridge as a listener on DownloadTracker's receiver.
        assertTrue(DownloadTracker.getInstance().receiver.listeners.contains(bridge));

        // a download started over an hour before the install shows nothing
        BaseAdInfo old = ad("com.game.old");
        // Twice the timeout before now puts this start outside the window, whatever timeoutMillis
        // is.
        old.setDownloadStartTime(System.currentTimeMillis() - 2 * PackageAddedReceiver.timeoutMillis);
        PopupManager.getInstance().addAdInfo(old);

        // init registers the receiver on the app. The loop finds it among Robolectric's registered
        // receivers, and the test then calls onReceive directly instead of sending a broadcast.
        new PackageReceiverStartupTask().init(app);
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageAddedReceiver) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        assertNotNull(receiver);
        PopupManager manager = PopupManager.getInstance();
        receiver.onReceive(app, added("com.game.old"));
        // A queued message 1001 on the manager's handler is how the test sees that a popup was
        // scheduled.
        assertFalse(manager.handler.hasMessages(1001));

        receiver.onReceive(app, added("com.game.landing"));
        assertTrue(manager.handler.hasMessages(1001));
        // Running 300 ms of looper time delivers the queued message. The save then happens on a
        // worker thread, so real time is polled for up to 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        long deadline = System.currentTimeMillis() + 15000;
        while (storedCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, InstallRecordStore.size());
        // the store's keys are hidden strings (all empty): the count overwrites the list, so the worker stops here
        assertThrows(ClassCastException.class, InstallRecordStore::loadAll);

        // a second broadcast for the same package shows nothing
        receiver.onReceive(app, added("com.game.landing"));
        assertFalse(manager.handler.hasMessages(1001));
    }

    @Test
    public void thePopupStopsAtTheHiddenWindowServiceAndItsOpenActionLaunchesTheAppOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad names this app's own package, so the launch that reportPopup makes resolves to
        // this app.
        PopupAdInfo record = PopupAdInfo.fromBaseAdInfo(ad(app.getPackageName()), System.currentTimeMillis());
        record.setValidationInfo("receipt-" + System.nanoTime());
        PopupManager manager = PopupManager.getInstance();

        // style A sizes its dialog from the window service, whose name is hidden
        assertThrows(NullPointerException.class, () -> manager.showPopup(record, ActivatePopupStyleType.POPUP_A, 0));
        // style B adds its banner through the same hidden service: it is not attached
        manager.showPopup(record, ActivatePopupStyleType.typeOf("B"), 0);
        BannerPopupView banner = (BannerPopupView) manager.dialog;
        // The banner's view is created with the resumed activity as its context.
        assertSame(activity, banner.controller.view.getContext());
        assertFalse(banner.controller.added);

        manager.reportPopup(record);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started.getComponent());
        // Reporting the same record a second time starts no activity.
        manager.reportPopup(record);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // while the worker saves, the list sits under the count's (hidden, empty) key for a moment
    private static int storedCount() {
        // A ClassCastException counts as no record yet, so the polling loop keeps waiting.
        try {
            return InstallRecordStore.size();
        } catch (ClassCastException e) {
            return 0;
        }
    }

    private static Intent added(String packageName) {
        // Package broadcasts carry the package name as a "package:" URI.
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
    }

    private static BaseAdInfo ad(String packageName) {
        BaseAdInfo ad = new BaseAdInfo();
        // Derives the id from the package name, so the helper needs no separate id argument.
        ad.id = packageName.hashCode();
        ad.packageName = packageName;
        ad.upId = "up1";
        ad.parameters = new BaseAdInfo.Parameters();
        ad.parameters.popStyle = "A";
        return ad;
    }
}
