/*
 * One test: MmkvStore is set up with the test Application before the EventManager singleton is
 * used. A listener is registered, "level_up" is allowed and then dispatched with a parameter. The
 * test checks that the listener gets nothing and the event's count stays at 0.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.assets.loader.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @Test
    public void gameEventStopsAtTheHiddenEventFilterUncountedAndUndelivered() {
        // The store is initialised before the manager is first touched.
        MmkvStore.init(RuntimeEnvironment.getApplication());
        List<String> delivered = new ArrayList<>();
        EventManager manager = EventManager.getInstance();
        manager.registerListener((event, params) -> delivered.add(event));
        // Allowing the event rules out the allow list as the reason nothing arrives.
        manager.setAllowedEvents(new ArrayList<>(Collections.singletonList("level_up")));

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        manager.dispatchEvent("level_up", params);

        // The event the dispatcher takes is a hidden name: a named game event goes no further
        assertTrue(delivered.isEmpty());
        assertEquals(0, manager.getEventCount("level_up"));
    }
}
