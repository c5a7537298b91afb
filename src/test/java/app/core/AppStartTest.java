package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsAndReachesTheModulesInTheBuild() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        int built = 0;
        for (String name : SdkBootstrap.MODULES) {
            try {
                Class.forName(name);
                built++;
            } catch (ClassNotFoundException e) {
                // not in this build yet
            }
        }
        assertEquals(built, SdkBootstrap.getModules().size());
    }
}
