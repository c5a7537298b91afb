/*
 * Checks that AnalyticsHub forwards game analytics through the Umeng plugin and adapter into the
 * Umeng classes. Those classes record every call in static lists that the test clears and then
 * reads. The plugin is registered by reflection first, because the hub only forwards through
 * registered plugins. Events, game-agent calls, page views and profile sign-in and sign-off are
 * each checked against what was recorded.
 */
package com.talmetec.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import analytics.core.AnalyticsManager;
import app.message.registry.ServiceRegistry;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    /**
     * Searches a snapshot of the recorded events for the first one with this id. A missing event
     * fails the test with an AssertionError that names the id.
     */
    private static MobclickAgent.Event umengEvent(String id) {
        for (MobclickAgent.Event event : new ArrayList<>(MobclickAgent.events)) {
            if (id.equals(event.id)) {
                return event;
            }
        }
        throw new AssertionError("no Umeng event " + id);
    }

    @Test
    public void gameCallsReachUmengThroughThePluginAndTheAdapter() throws Exception {
        // Runs whatever startup posted to the main looper before the plugin is registered.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // The plugin list's config key is hidden: register the Umeng plugin the way the config would
        Method register = AnalyticsManager.class.getDeclaredMethod("registerPlugin", String.class);
        register.setAccessible(true);
        // registerPlugin is not public, so it is called reflectively. It returns true once the
        // adapter class is loaded and registered.
        assertEquals(true, register.invoke(AnalyticsManager.getInstance(), "com.talmetec.adapter.AnalyticsAdapter"));
        // The recording lists are static, so they are cleared to drop calls made before this
        // point.
        MobclickAgent.events.clear();
        UMGameAgent.calls.clear();
        AnalyticsHub hub = AnalyticsHub.getInstance();

        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("mode", "hard");
        hub.event(app, "level_up", params);
        MobclickAgent.Event event = umengEvent("level_up");
        // String.valueOf accepts the level whether it arrives as the int 3 or the string "3".
        assertEquals("3", String.valueOf(event.params.get("level")));
        assertEquals("hard", event.params.get("mode"));

        // The registry's report service goes the same way
        HashMap<String, String> shown = new HashMap<>();
        shown.put("popup", "notice");
        ServiceRegistry.cacheService.reportMap(app, "popup_shown", shown);
        assertEquals("notice", umengEvent("popup_shown").params.get("popup"));

        hub.pay(6.0, 60.0, 21);
        hub.pay(6.0, "gem", 2, 3.0, 21);
        hub.buy("gem", 2, 3.0);
        hub.use("gem", 1, 3.0);
        hub.bonus("gem", 1, 3.0, 2);
        hub.bonus(10.0, 3);
        hub.startLevel("1");
        hub.finishLevel("1", "90");
        hub.failLevel("2", "10");
        // Each call is recorded as its name followed by its argument list. finishLevel and
        // failLevel keep only the level: their second arguments, "90" and "10", do not reach the
        // game agent.
        List<String> calls = new ArrayList<>();
        for (UMGameAgent.Call call : new ArrayList<>(UMGameAgent.calls)) {
            calls.add(call.name + call.args);
        }
        assertEquals(Arrays.asList("pay[6.0, 60.0, 21]", "pay[6.0, gem, 2, 3.0, 21]", "buy[gem, 2, 3.0]",
                "use[gem, 1, 3.0]", "bonus[gem, 1, 3.0, 2]", "bonus[10.0, 3]", "startLevel[1]",
                "finishLevel[1]", "failLevel[2]"), calls);

        hub.onPageStart("shop");
        hub.onPageEnd("shop");
        assertTrue(MobclickAgent.pageStarts.contains("shop") && MobclickAgent.pageEnds.contains("shop"));
        hub.profileSignIn("wx", "player1");
        assertEquals("wx", MobclickAgent.profileProvider);
        assertEquals("player1", MobclickAgent.profileId);
        // Signing off sets profileId back to null.
        hub.profileSignOff();
        assertNull(MobclickAgent.profileId);
    }
}
