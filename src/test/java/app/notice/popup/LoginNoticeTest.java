package app.notice.popup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

    @Test
    public void anIdWithoutAnEntryShowsNothingNorTheEntryShownBefore() {
        // the parsed list as the parse leaves it: entries by name, their ids sorted from the highest
        PopupManager manager = new PopupManager();
        manager.parsed = true;
        ResourceConfig item = new ResourceConfig();
        item.setName("n2");
        item.setWidth(2);
        manager.items.put("n2", item);
        manager.items.put("n9", new ResourceConfig());
        manager.sortedIds = new Integer[]{3, 2, 1};
        manager.showNotice("{}");
        assertNull(manager.currentItem);
        manager.showNotice("{}");
        assertSame(item, manager.currentItem);
        manager.showNotice("{}");
        assertNull(manager.currentItem);
    }
}
