/*
 * Checks two launch helpers under Robolectric. AppLauncher.launchApp starts an app's launch
 * activity only when the package manager has one, and IntentLauncher.openWebUrl opens the web page
 * activity only once AppContext.context is set and the URL is not empty. Each test reads the
 * started intent back from the application's shadow, so a false result must leave no started
 * activity queued.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.launcher.AppLauncher;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void anInstalledAppIsLaunchedAndAMissingOneIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The test's own package is the installed case here, so the component that gets started
        // must equal the one in that package's launch intent.
        assertTrue(AppLauncher.launchApp(app, app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started.getComponent());

        assertFalse(AppLauncher.launchApp(app, "no.such.app"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWebUrlOpensTheWebPageOnceTheContextIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = null;
        // With AppContext.context cleared, the call returns false even for a well-formed URL.
        assertFalse(IntentLauncher.openWebUrl("https://game.test/notice", true, 0));

        AppContext.context = app;
        assertFalse(IntentLauncher.openWebUrl("", true, 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(IntentLauncher.openWebUrl("https://game.test/notice", true, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from the application rather than from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for such a start.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
