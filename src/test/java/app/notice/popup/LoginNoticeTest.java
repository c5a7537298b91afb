package app.notice.popup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A login notice: the check for the notice list is a hidden string, so the no-items path runs and nothing shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginNoticeTest {
    @Test
    public void aNoticeListStopsAtTheHiddenCheckAndShowsNoDialog() {
        String notice = "{\"data\":{\"list\":[{\"name\":\"n1\",\"title\":\"Welcome\",\"id\":\"1\",\"type\":\"1\"}]}}";
        PopupManager.getInstance().showNotice(notice);
        assertTrue(PopupManager.getInstance().parsed);
        assertTrue(PopupManager.getInstance().items.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
