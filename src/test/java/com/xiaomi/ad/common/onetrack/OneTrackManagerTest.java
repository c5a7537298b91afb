package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.common.device.MiuiDeviceIdProvider;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.cache.upload.NetworkChangeReceiver;
import com.xiaomi.onetrack.cache.upload.TrackScheduler;
import com.xiaomi.onetrack.config.ConfigHelper;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database2.ActionReceiver;
import com.xiaomi.onetrack.database2.BackgroundWorker;
import com.xiaomi.onetrack.database2.LogFileStore;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {
    private Application app;

    @Before
    public void startOneTrack() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        OneTrackManager.getInstance().init(app);
        drainWorkers();
        ShadowLog.clear();
    }

    @After
    public void leaveTestModeOff() {
        OneTrack.setTestMode(false);
    }

    // The SDK's two worker threads (event store, config/records) have run what was posted before.
    private static void drainWorkers() throws Exception {
        CountDownLatch done = new CountDownLatch(2);
        BackgroundWorker.post(done::countDown);
        TaskExecutor.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void drain(Handler handler) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    // A line the SDK logged (its tags are hidden strings) at this level that contains the text.
    private static ShadowLog.LogItem logged(int level, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == level && "".equals(item.tag) && item.msg != null && item.msg.contains(part)) {
                return item;
            }
        }
        return null;
    }

    private boolean registered(Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trackedEventReachesBothStoresWhichRefuseItForTheHiddenAppId() throws Exception {
        Map<String, Object> props = new HashMap<>();
        props.put("coins", 5);
        // monitor URLs, under the event's hidden keys (empty here)
        props.put("", Collections.singletonMap("", Arrays.asList("https://m.test/a", "https://m.test/b")));
        OneTrackManager.getInstance().trackEvent("level_up", props);
        drainWorkers();
        drainWorkers();
        // The store's task got the built event with its properties, and refused it (no app id: a hidden string)
        assertNotNull(logged(Log.INFO, "\"coins\":5"));
        assertEquals("", logged(Log.WARN, "").msg);
        // The monitor-URL store got one record per URL, and refused each for the same reason
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            refused += item.type == Log.WARN && "0".equals(item.msg) ? 1 : 0;
        }
        assertEquals(2, refused);

        // Until the privacy policy is accepted, events are dropped before they are built
        ShadowLog.clear();
        OneTrackManager.getInstance().oneTrack.setCustomPrivacyPolicyAccepted(false);
        OneTrackManager.getInstance().trackEvent("shop_open", props);
        drainWorkers();
        assertTrue(ShadowLog.getLogsForTag("OneTrack").get(0).msg.contains("shop_open"));
        assertNull(logged(Log.INFO, "\"coins\":5"));
    }

    @Test
    public void configFetchStopsAtTheHiddenSignatureAndDefaultsStay() throws Exception {
        ConfigManager.startConfigFetch();
        drainWorkers();
        ShadowLog.LogItem error = logged(Log.ERROR, "");
        assertNotNull(error);
        assertTrue(error.throwable instanceof RuntimeException);
        assertEquals("", AppInfoUtil.getConfigJson());
        assertEquals(0L, AppInfoUtil.getExpireTime());
        Map<Integer, Integer> intervals = ConfigManager.getIntervalMap();
        assertEquals(Integer.valueOf(1000), intervals.get(1));
        assertEquals(Integer.valueOf(15000), intervals.get(2));
        assertEquals(Integer.valueOf(900000), intervals.get(3));

        // The per-event config store is hidden too: lookups give the caller's default
        assertNull(ConfigManager2.getInstance().getItem("level_up"));
        assertEquals(7, ConfigManager2.getInstance().getInt("level_up", app.getPackageName(), "x", 7));
        assertFalse(ConfigManager2.getInstance().getFlag("level_up", "x"));
    }

    @Test
    public void uploadKeysCannotBeMadeSoNothingIsKeptAndNothingUploads() {
        assertArrayEquals(new String[]{"", ""}, RemoteConfig.getInstance().getIds());
        assertNotNull(logged(Log.ERROR, "KeyGenerator"));
        assertEquals("", AppInfoUtil.getCachedConfig());
        assertFalse(ConfigHelper.canUpload());
    }

    @Test
    public void scheduledAndNetworkTriggeredMonitorUploadsReachTheHiddenStore() throws Exception {
        String storeError = null;
        try {
            EventDatabase.getInstance().getEventCount();
            fail();
        } catch (RuntimeException e) {
            storeError = e.getMessage();
        }
        OneTrack.setTestMode(true);
        TrackScheduler scheduler = TrackScheduler.getInstance();
        Handler handler = TrackScheduler.getHandler(scheduler);
        scheduler.triggerUpload();
        drain(handler);
        // The monitor-URL uploader ran and ended in its own catch at the store it cannot open
        assertNotNull(logged(Log.INFO, storeError));

        // Receivers: init's upload trigger, and the scheduler's network watcher, which re-arms the upload
        assertTrue(registered(ActionReceiver.class));
        assertTrue(registered(NetworkChangeReceiver.class));
        OneTrack.setTestMode(false);
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetworkChangeReceiver) {
                wrapper.broadcastReceiver.onReceive(app, new Intent());
            }
        }
        // The network watcher's check runs on the scheduler's thread and queues the upload again (bounded wait)
        long end = System.currentTimeMillis() + 10000;
        while (!handler.hasMessages(0) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(handler.hasMessages(0));
        handler.removeMessages(0);
    }

    @Test
    public void deviceIdsAreEmptyOffMiuiAndFromAndroid10() {
        assertFalse(MiuiDeviceIdProvider.isSupported());
        assertEquals("", OaidProvider.getInstance().getOaid(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", DeviceUtil.getPrimaryImeiHashB(app));
    }

    @Test
    public void logRecordFileStopsAtTheHiddenFileName() throws Exception {
        String[] before = app.getFilesDir().list();
        LogFileStore.enqueueRecord("ad", "shown");
        drainWorkers();
        ShadowLog.LogItem error = logged(Log.ERROR, FileNotFoundException.class.getName());
        assertNotNull(error);
        // Nothing was written: the file name is a hidden string, so the record went at the files folder itself
        assertArrayEquals(before, app.getFilesDir().list());
    }
}
