/*
 * Checks OaidFacade's and RemoteConfig's fallbacks under Robolectric: no ad id and tracking not
 * limited, no loaded remote config, and null from fromJson for malformed JSON, an empty object and
 * an empty string.
 */
package app.config.observer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.config.xml.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    @Test
    public void providerIdsStopAtTheHiddenProviderAddress() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(OaidFacade.getAdId(app));
        assertFalse(OaidFacade.isTrackingLimited(app));
    }

    @Test
    public void remoteConfigStopsAtItsHiddenFileNamesAndRejectsBadJson() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(RemoteConfig.load(app));
        assertNull(RemoteConfig.fromJson("{broken"));
        // Even JSON that parses yields null when the object is empty.
        assertNull(RemoteConfig.fromJson("{}"));
        assertNull(RemoteConfig.fromJson(""));
    }
}
