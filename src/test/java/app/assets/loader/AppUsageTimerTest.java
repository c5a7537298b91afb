/*
 * Checks that MmkvStore.init stamps the shared AppUsageTimer: launchTime falls between clock
 * readings taken around init, firstLaunchTime is positive and no later, and elapsed time covers at
 * least their gap.
 */
package app.assets.loader;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTimerTest {
    @Test
    public void storeStartTimesTheLaunchAndUsageCountsFromIt() {
        long before = System.currentTimeMillis();
        MmkvStore.init(RuntimeEnvironment.getApplication());
        long after = System.currentTimeMillis();

        AppUsageTimer timer = AppUsageTimer.shared();
        assertTrue(timer.launchTime >= before && timer.launchTime <= after);
        assertTrue(timer.firstLaunchTime > 0 && timer.firstLaunchTime <= timer.launchTime);
        assertTrue(timer.getElapsedMillis() >= timer.launchTime - timer.firstLaunchTime);
        // The extra second allows for the partial second of the test's own run.
        assertTrue(timer.getElapsedSeconds() <= (System.currentTimeMillis() - before) / 1000 + 1);
    }
}
