/*
 * Checks OaidSdk.getOuid under Robolectric. It gives an empty string when no id service binds, and
 * the bound service's answer once Robolectric has a service for the IdService component. The
 * worker thread and main-looper pumping let the binding complete while getOuid blocks.
 */
package oaid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.repackage.a.a.a.a_2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OaidSdkTest {
    // Asks for the id on a worker thread (the client refuses the main thread) while the main looper delivers the binding
    private static String askOuid(final Application app) throws InterruptedException {
        // Carries the answer from the worker thread back to the test.
        final AtomicReference<String> answer = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                answer.set(OaidSdk.getOuid(app));
            }
        });
        worker.start();
        // The wait is bounded at about 1000 rounds of idling the main looper and joining for 10
        // ms. If the worker is still running after that, null is returned.
        for (int i = 0; i < 1000 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        return answer.get();
    }

    @Test
    public void ouidIsEmptyWhenNoServiceBindsAndComesFromTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OaidSdk.init(app);
        assertFalse(OaidSdk.isSupported());

        assertEquals("", askOuid(app));

        a_2.a_3 service = new a_2.a_3() {
            @Override
            public String a(String packageName, String signature, String key) {
                // Echoing key and package name shows that getOuid asked with the key "OUID" and
                // the app's own package name.
                return "id-" + key + "-" + packageName;
            }
        };
        // From here on, bindService to this component connects with the service above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "IdService"), service);
        assertEquals("id-OUID-" + app.getPackageName(), askOuid(app));
    }
}
