/*
 * Drives the app's message strip, the splash overlay LaunchManager lays over a game activity,
 * CloseDialogActivity, ConfirmDialog and the dialog ExitDialogWorker raises, all under
 * Robolectric. Before each test PrefsUtils is bound to a fresh store on the test application, and
 * after it the store is wiped, so flags one screen writes can't leak into the next test. Tests
 * that change shared singletons (SplashConfig, LaunchManager's config request, the JVM security
 * manager) put them back in finally blocks. Idling the main looper runs the work the screens post
 * before their views are checked.
 */
package com.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.jh.zmcpd.mig.R;
import com.zalrovia.CloseDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import app.assets.loader.PrefsUtils;
import app.bridge.dialog.ConfirmDialog;
import app.config.xml.SplashConfig;
import app.sdk.bridge.LaunchManager;
import app.worker.ExitDialogWorker;

/** The message strip, the game's splash overlay, the close dialog screen, the confirm dialog and the exit dialog worker. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // prefs is a static field that outlives a single test in the same JVM; it is set to null
        // before init is called with this run's application.
        app = RuntimeEnvironment.getApplication();
        PrefsUtils.prefs = null;
        PrefsUtils.init(app);
    }

    @After
    public void tearDown() {
        // these screens record their flags under hidden (here empty) keys: keep them from later tests
        PrefsUtils.prefs.edit().clear().commit();
    }

    @Test
    public void messageStripShowsItsMessageAndClosesOnItsButtonOrATouchOutside() {
        // the message travels under the extra the code names through its string runtime
        Intent intent = new Intent(app, SplashActivity.class).putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 33), "Server maintenance at 3:00");
        // setup() drives create, start and resume, so the text view already holds the extra's
        // message when it is read.
        SplashActivity strip = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals("Server maintenance at 3:00", ((TextView) strip.findViewById(R.id.message_text)).getText().toString());
        // The close button finishes the activity: isFinishing turns true although the activity is
        // not destroyed yet.
        strip.findViewById(R.id.close_button).performClick();
        assertTrue(strip.isFinishing());

        // A fresh activity is built because the first one is already finishing and would prove
        // nothing about touches.
        SplashActivity touched = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // ACTION_DOWN inside the window must leave the strip open; only ACTION_OUTSIDE closes it,
        // and that call reports the event as consumed.
        touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(touched.isFinishing());
        assertTrue(touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 1, 1, 0)));
        assertTrue(touched.isFinishing());
    }

    @Test
    public void theGamesSplashOverlayKeepsItsTitleLinesHiddenWhenTheTitleIsHidden() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // requestConfig(true) and the two SplashConfig flags pick the overlay's mode; the finally
        // block sets them back to button off, close on touch on and no config request, so other
        // tests see them unchanged.
        LaunchManager.getInstance().requestConfig(true);
        SplashConfig config = SplashConfig.getInstance();
        config.setShowButton(true);
        config.setCloseOnTouch(false);
        try {
            LaunchManager.getInstance().showSplashOverlay(game);
            // idleFor(100 ms) runs main-looper tasks due in that window, which must happen before
            // the overlay's views can be found.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewGroup lines = game.findViewById(R.id.no0);
            // the app name and the two title lines follow it
            for (int i = 1; i <= 3; i++) {
                // Children 1 to 3 of no0 are the app name and both title lines; each must be GONE,
                // not merely INVISIBLE.
                assertEquals(View.GONE, lines.getChildAt(i).getVisibility());
            }
        } finally {
            config.setShowButton(false);
            config.setCloseOnTouch(true);
            LaunchManager.getInstance().requestConfig(false);
        }
    }

    @Test
    public void closeDialogScreenIgnoresBackAndClosesOnItsButton() {
        CloseDialogActivity screen = Robolectric.buildActivity(CloseDialogActivity.class).setup().get();
        // Back leaves this screen open; only the rwa button finishes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.rwa).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmDialogStaysUntilConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity, 0);
        dialog.show();
        // show() must come first so the back press reaches a showing dialog, which stays up;
        // btn_confirm is the only way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitWorkerShowsItsDialogAndItsButtonEndsTheApp() {
        // A resumed activity is made before doWork runs, giving the worker's dialog a foreground
        // screen.
        Robolectric.buildActivity(Activity.class).setup().get();
        // Built by hand: a random id, empty input data and tags, run attempt 0 and an executor
        // that runs each task inline; the remaining services are null and doWork still succeeds.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ExitDialogWorker worker = new ExitDialogWorker(app, params);
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        // doWork returns at once; the dialog is there only after idling runs what it posted to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.m4u), ((TextView) dialog.findViewById(R.id.l0a)).getText().toString());

        View exit = dialog.findViewById(R.id.sv8);
        assertTrue(exit.hasOnClickListeners());
        // checkExit records the status and throws, so System.exit can't end the JVM running the
        // tests; checkPermission is left empty so every other check, including setting the manager
        // back, passes.
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    exitStatus[0] = status;
                    throw new SecurityException("exit");
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            return; // newer JDKs cannot stop System.exit: the button is not pressed there
        }
        try {
            exit.performClick();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // The earlier manager is restored even if the click throws something other than
            // SecurityException.
            System.setSecurityManager(previous);
        }
        // The slot starts at -1, so 0 shows exit was reached and called with status 0.
        assertEquals(0, exitStatus[0]);
    }
}
