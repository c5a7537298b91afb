/*
 * Checks what the Robolectric application start leaves behind. The application is a
 * BaseApplication, as many modules are registered as SdkBootstrap.MODULES lists, AppSdkManager
 * holds the application, and the init manager and cache service are set. Once the main looper
 * runs, the app context is set and two start-up receivers are registered. A newly built activity
 * then becomes the current one.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import app.ad.info.PackageAddedReceiver;
import app.init.InitManager;
import app.message.registry.ServiceRegistry;
import app.startup.tasks.DebugReceiverStartupTask;
import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartReachesTheModulesAndRunsTheStartupTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertEquals(SdkBootstrap.MODULES.length, SdkBootstrap.getModules().size());
        assertSame(app, AppSdkManager.getInstance().getApplication());
        assertTrue(InitManager.getShared().initialized);
        assertTrue(ServiceRegistry.cacheService != null);

        // Idling the main looper runs the start-up work posted while the application was created;
        // AppContext is checked only after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, AppContext.getAppContext());
        List<Class<?>> registered = new ArrayList<>();
        // The receiver list is rebuilt every 20 ms for up to 20 seconds until both classes appear,
        // since the sleep gives start-up work time to finish registering them.
        for (long end = System.currentTimeMillis() + 20000; !(registered.contains(PackageAddedReceiver.class)
                && registered.contains(DebugReceiverStartupTask.DebugReceiver.class)) && System.currentTimeMillis() < end; ) {
            registered.clear();
            for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
                registered.add(wrapper.getBroadcastReceiver().getClass());
            }
            Thread.sleep(20);
        }
        assertTrue(registered.contains(PackageAddedReceiver.class));
        assertTrue(registered.contains(DebugReceiverStartupTask.DebugReceiver.class));
        // the debug switch takes broadcasts only from a sender that holds the shell's DUMP permission
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof DebugReceiverStartupTask.DebugReceiver) {
                assertEquals(Manifest.permission.DUMP, wrapper.broadcastPermission);
            }
        }

        // A plain Activity is enough: it does not have to be the game screen to become
        // AppSdkManager's current activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AppSdkManager.getInstance().getCurrentActivity());
    }
}
