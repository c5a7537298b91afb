/*
 * Checks two notice helpers. ToastActivity.showToast shows its text in a toast centred on the
 * screen, and IdCardValidator.encodeIdCard is expected to return the given number unchanged.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {
    @Test
    public void toastScreenShowsItsMessageCentred() {
        ToastActivity activity = Robolectric.buildActivity(ToastActivity.class).setup().get();
        activity.showToast("Saved");
        // Idling runs any work showToast posted to the main looper, so the toast exists before
        // ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    @Test
    public void idCardCheckStopsAtItsHiddenDigestNameAndKeepsTheNumber() {
        assertEquals("11010519491231002X", IdCardValidator.encodeIdCard("11010519491231002X"));
    }
}
