/*
 * Covers two download paths. DownloadManager2 submits tasks to the platform DownloadManager and
 * keeps them in tasks by download id. On ACTION_DOWNLOAD_COMPLETE it drops a failed task and hands
 * a successful one to the installer, which is detected here through a logged provider lookup.
 * ControllerManager gives each ad a DownloadTask and reports its events to every listener that
 * asked for that ad. An ad without an action URL fails at once, and a fresh one is expected to
 * throw a NullPointerException in startDownload.
 */
package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.download.worker.DownloadManager2;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {

    @Test
    public void aLandingPageDownloadGoesThroughTheSystemDownloadManagerAndOnlyASuccessfulOneGoesToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a manager against this test's
        // application, so no tasks from earlier tests carry over.
        DownloadManager2.instance = null;
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        DownloadManager system = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager2.DownloadTask done = submit(manager, "https://cdn.test/game.apk", "game1");
        // Robolectric's shadow keeps the enqueued request, so its URI, the title taken from the
        // tag and the destination ending in the extra data can all be checked.
        DownloadManager.Request request = shadowOf(system).getRequest(done.downloadId);
        assertEquals("https://cdn.test/game.apk", shadowOf(request).getUri().toString());
        assertEquals("Game", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/game1"));

        // a failed download is dropped without going to the installer
        DownloadManager2.DownloadTask failed = submit(manager, "https://cdn.test/other.apk", "game2");
        // The status is set on the shadow request before the completion broadcast, since the
        // receiver reads it at that point.
        shadowOf(shadowOf(system).getRequest(failed.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
        complete(app, failed.downloadId);
        assertFalse(manager.tasks.containsKey(failed.downloadId));
        assertFalse(installerReached());

        // the finished file goes to the installer, which stops at its hidden action and provider authority
        shadowOf(shadowOf(system).getRequest(done.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(app, done.downloadId);
        assertTrue(manager.tasks.isEmpty());
        assertTrue(installerReached());
        // No install activity was started after the provider lookup failed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAdDownloadFailsWithoutAUrlAndStopsAtTheHiddenDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();

        BaseAdInfo noUrl = ad("");
        // An empty action URL reports failure synchronously, inside getController, with the same
        // task it returns.
        DownloadTask task = ControllerManager.getInstance().getController(app, noUrl, recorder);
        assertEquals(1, recorder.failed.size());
        assertSame(task, recorder.failed.get(0));
        // a second caller for the same ad gets that ad's events too
        Recorder second = new Recorder();
        ControllerManager.getInstance().getController(app, noUrl, second);
        assertEquals(1, second.failed.size());

        // a new download needs the system download manager, whose service name is hidden: none is found
        BaseAdInfo fresh = ad("https://cdn.test/new.apk");
        NullPointerException e = assertThrows(NullPointerException.class, () -> ControllerManager.getInstance().getController(app, fresh, recorder));
        // The top stack frame pins down where the null was hit.
        assertEquals("startDownload", e.getStackTrace()[0].getMethodName());
    }

    private static DownloadManager2.DownloadTask submit(DownloadManager2 manager, String url, String fileName) {
        DownloadManager2.DownloadTask task = new DownloadManager2.DownloadTask(url);
        task.setTag("Game");
        task.setExtraData(fileName);
        manager.submitTask(task);
        return task;
    }

    /**
     * Sends the broadcast the platform sends when a download finishes, then drains the looper so
     * the registered receiver runs.
     */
    private static void complete(Application app, long downloadId) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // DeviceInfo.openFile logs the provider lookup that fails on the hidden authority
    private static boolean installerReached() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("FileProvider.getUriForFile")) {
                return true;
            }
        }
        return false;
    }

    private static BaseAdInfo ad(String actionUrl) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.game.target";
        ad.actionUrl = actionUrl;
        return ad;
    }

    /**
     * Records only failure callbacks and ignores every other event.
     */
    static class Recorder implements DownloadListener2 {
        final List<DownloadTask> failed = new ArrayList<>();

        @Override public void onDownloadRunning(DownloadTask task) {}
        @Override public void onDownloadPaused(DownloadTask task) {}
        @Override public void onDownloadProgress(DownloadTask task, int percent) {}
        @Override public void onDownloadSuccess(DownloadTask task, String path) {}
        @Override public void onDownloadFailed(DownloadTask task, int reason) { failed.add(task); }
        @Override public void onDownloadCancelled() {}
        @Override public void onStatusChanged(int status) {}
        @Override public void onInstallStart() {}
        @Override public void onInstallSuccess() {}
    }
}
