/*
 * Checks that the UsageDurationTracker registered first on ActivityTracker's shared tracker adds
 * up seconds only while the game activity is resumed. Time is advanced on the main looper's clock
 * with idleFor, so the durations are exact: 7 s resumed, then 20 s paused, then 3 s resumed gives
 * before + 10.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppContext;

import com.dalranex.UnityGameActivity;
import com.startup.StartupHook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsageDurationTrackerTest {
    @Before
    public void runStartupWork() {
        // The start-up work the analytics core posts once per process: Robolectric drops it when an earlier test
        // left it queued, so post it again then
        if (AppContext.appContext == null) {
            // The start-up hook runs only while AppContext is still unset. The idle that follows
            // runs whatever it posted, so the listener exists before the test reads it.
            StartupHook.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameScreensTimeInFrontIsAddedUpAndTimeAwayIsNot() {
        UsageDurationTracker tracker = ActivityTracker.getSharedTracker().listeners.get(0);
        // The tracker is shared by the whole process, so the test checks growth from this baseline
        // rather than an absolute total.
        long before = tracker.totalSeconds;

        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        game.pause();
        // Only the 7 s between setup and pause count, because setup leaves the activity resumed.
        assertEquals(before + 7, tracker.totalSeconds);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        game.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        game.pause();
        assertEquals(before + 10, tracker.totalSeconds);
    }
}
