/*
 * Shows popups that prompt the user to open apps installed from ads, one at a time, spaced in
 * time, and only over a focused activity. schedulePopup turns an ad into a record and posts a
 * delayed handler message. The handler then moves the records into InstallRecordStore on a worker
 * thread and runs a loop there. The loop waits out spacing intervals, waits for a suitable
 * activity, and waits for each dialog to close before showing the next. The flags looping, delayed
 * and queued are shared between that loop and the UI callbacks. Tapping open launches the target
 * app unless the receipt handler reports a duplicate.
 */
package app.ad.info;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.AppSdkManager;
import app.analytics.AnalyticsReporter;
import app.sdk.bridge.LaunchManager;
import app.receipt.ReceiptHandler;
import app.reflect.DeviceInfo;
import app.util.AppContext;
import app.util.DebugLog;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.ad.popup.PopupView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupManager {
    public static class InstanceHolder {

        /**
         * Created when the holder class is first initialized, which happens on the first call to
         * get.
         */
        public static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager get() {
            return INSTANCE;
        }

    }

    /**
     * Keyed by package name, so a later ad for the same package replaces the earlier one.
     */
    public final Map<String, BaseAdInfo> pendingAds = new HashMap<>();

    /**
     * Keyed by record id and filled by schedulePopup. processRecords moves everything into the
     * store and then clears the map.
     */
    public final Map<Long, PopupAdInfo> records = new HashMap<>();
    public final MainHandler handler;
    public ReceiptHandler deduper;

    public PopupView dialog;

    /**
     * Set while a worker pass runs, so further calls to processQueue return after running their
     * callbacks instead of starting a second loop.
     */
    public boolean looping;
    /**
     * True from just before a popup is posted to the UI until onHidden. While it is set, the loop
     * polls every 300 ms.
     */
    public boolean delayed;
    /**
     * Set when onPrepare stored new records. It breaks the activity wait so the loop re-reads the
     * store's first record.
     */
    public boolean queued;

    public PopupManager() {
        // Uses the main looper, so message 1001, and therefore processRecords, is handled on the
        // main thread.
        handler = new MainHandler(Looper.getMainLooper(), this);
        deduper = new ReceiptHandler(AppContext.getAppContext());
    }

    public static PopupManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * onPrepare runs on the worker before the looping check. New records are therefore stored even
     * when a pass is already running, and that pass picks them up because it loops until the store
     * is empty.
     */
    public void processQueue(WorkCallback callback) {
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }

                if (looping) {
                    if (callback != null) {
                        callback.onComplete();
                    }

                    return;
                }

                looping = true;

                // Each iteration either drops a record, waits, or posts one popup. The record
                // being shown stays in the store until onShown removes it.
                while (!InstallRecordStore.isEmpty()) {
                    if (delayed) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            String message = e.getMessage();

                            DebugLog.logError(Base64DecryptUtils.decrypt(
                                new byte[]{}, 31
                            ), message);
                        }

                        continue;
                    }

                    final PopupAdInfo record = InstallRecordStore.getFirst();

                    // A null first record clears the whole store, so the loop ends on its next
                    // check.
                    if (record == null) {
                        InstallRecordStore.clear();

                        continue;
                    }

                    long now = System.currentTimeMillis();

                    // Drops a record whose cache window has passed or whose package is no longer
                    // installed.
                    if (!isPopupAllowed(record, now)) {
                        InstallRecordStore.remove(record);

                        continue;
                    }

                    // getExpiry is set by the dialog callbacks. Example: with an interval of 5000
                    // ms and an expiry 2000 ms ago, diff is 2000, so the loop sleeps 3000 ms.
                    long duration = record.getPopExposedIntervalDuration();
                    long diff = now - InstallRecordStore.getExpiry();

                    // Keep the minimum interval since the last popup exposure
                    if (diff < duration) {
                        // Checks that the record will still be allowed a full interval from now.
                        // That is at or after the moment the sleep actually ends.
                        if (!isPopupAllowed(record, now + duration)) {
                            InstallRecordStore.remove(record);

                            continue;
                        }

                        try {
                            Thread.sleep(duration - diff);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Wait for a focused activity matching the popup scene, unless new records were queued
                    while (!queued) {
                        Activity activity = AppSdkManager.getInstance().getCurrentActivity();

                        // For scene type 0, the current activity class must also equal the
                        // activity where the download started. Other scene types only need a
                        // focused activity.
                        if (activity != null && activity.hasWindowFocus() && isPopupReady(record)) {
                            break;
                        }

                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            DebugLog.logError(Base64DecryptUtils.decrypt(
                                new byte[]{}, 150
                            ), e.getMessage());
                        }
                    }

                    // Clears the flag and restarts the iteration, so newly stored records are
                    // considered before this one is shown.
                    if (queued) {
                        queued = false;

                        continue;
                    }

                    // Checks again because the waits above may have outlasted the cache window or
                    // seen an uninstall.
                    if (!isPopupAllowed(record, System.currentTimeMillis())) {
                        InstallRecordStore.remove(record);

                        continue;
                    }

                    // Set before posting, so the next iteration polls instead of showing a second
                    // popup before this one is hidden.
                    delayed = true;

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(record, ActivatePopupStyleType.typeOf(
                                record.getPopStyle()
                            ), System.currentTimeMillis());
                        }
                    });
                }
                // Reached only once the store is empty.
                looping = false;

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Runs a pass without onPrepare, so only records already in the store are shown. Records still
     * in the map are not.
     */
    public void flushQueue() {
        processQueue(null);
    }

    /**
     * Ignores a null ad or one with an empty package name.
     */
    public void addAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        String packageName = adInfo.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        pendingAds.put(packageName, adInfo);
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        return pendingAds.remove(packageName);
    }

    /**
     * Only ads flagged for an activation popup are kept.
     */
    public void schedulePopup(BaseAdInfo adInfo, long time) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }

        PopupAdInfo record = PopupAdInfo.fromBaseAdInfo(adInfo, time);

        records.put(record.getId(), record);

        // Batch records arriving within 300 ms into one processing pass
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300L);
    }

    /**
     * A record is allowed while its cache window is open at the given time and its package is
     * installed.
     */
    public final boolean isPopupAllowed(PopupAdInfo record, long time) {
        if (isCacheExpired(record, time)) {
            return false;
        }

        if (!DeviceInfo.isPackageInstalled(AppContext.getApplication(), record.getPackageName())) {
            return false;
        }

        return true;
    }

    public final boolean isPopupReady(PopupAdInfo record) {
        if (record.getPopSceneType() != 0) {
            return true;
        }

        return isCurrentActivity(record);
    }

    public final boolean isCurrentActivity(PopupAdInfo record) {
        Activity currentActivity = AppSdkManager.getInstance().getCurrentActivity();

        if (currentActivity == null) {
            return false;
        }

        String startActivity = record.getDownloadStartActivityClassName();
        String activityClassName = currentActivity.getClass().getName();

        return TextUtils.equals(startActivity, activityClassName);
    }

    /**
     * The boundary is inclusive. Example: load time 1000 and cache duration 60000 make the record
     * expired from time 61000 on.
     */
    public final boolean isCacheExpired(PopupAdInfo record, long time) {
        return time - record.getLoadTime() >= record.getInstallCacheDuration();
    }

    /**
     * Called from the handler on the main thread. The callback then copies and clears the map on
     * the worker thread before the loop runs.
     */
    public final void processRecords() {
        processQueue(new WorkCallback() {
            @Override
            public void onPrepare() {
                List<PopupAdInfo> storable = new ArrayList<>();

                Set<Map.Entry<Long, PopupAdInfo>> entries = records.entrySet();

                for (Map.Entry<Long, PopupAdInfo> entry : entries) {
                    PopupAdInfo value = entry.getValue();

                    if (value == null) {
                        continue;
                    }

                    storable.add(value);
                }

                records.clear();

                // True only when at least one record was stored, so an empty batch does not
                // restart the wait.
                queued = !storable.isEmpty();

                InstallRecordStore.save(storable, true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs on the UI thread. The source value of the first event depends on whether the current
     * activity matches the one where the download started.
     */
    public final void showPopup(final PopupAdInfo record, final ActivatePopupStyleType style, final long time) {
        String recordId = record.getUpId();
        String eventId = HexDecryptUtils.decrypt(
            new byte[]{}, 191
        );
        String from = isCurrentActivity(record) ? HexDecryptUtils.decrypt(
            new byte[]{}, 20
        ) : Base64DecryptUtils.decrypt(
            new byte[]{}, 245
        );

        AnalyticsReporter.reportEvent(recordId, eventId, from, time, "");

        // Dismisses any earlier dialog first, so the field refers to at most one dialog.
        dismissDialog();

        dialog = style.create();

        dialog.show(record, new PopupView.PopupCallback() {
            @Override
            public void onShown() {
                String recordId = record.getUpId();
                String eventId = HexDecryptUtils.decrypt(
                    new byte[]{}, 189
                );
                String from = style == ActivatePopupStyleType.POPUP_A ? HexDecryptUtils.decrypt(
                    new byte[]{}, 144
                ) : Base64DecryptUtils.decrypt(
                    new byte[]{}, 168
                );

                AnalyticsReporter.reportEvent(recordId, eventId, from, time, "");

                // Removing the record and pushing the expiry forward by the exposed duration makes
                // the loop wait before it shows another popup.
                ThreadPools.workExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InstallRecordStore.remove(record);
                        InstallRecordStore.setExpiry(System.currentTimeMillis() +
                            record.getPopExposedDuration());
                    }
                });
            }

            @Override
            public void onHidden() {
                // Clearing delayed releases the worker loop from its 300 ms polling.
                delayed = false;
                dialog = null;

                String recordId = record.getUpId();
                String eventId = Base64DecryptUtils.decrypt(
                    new byte[]{}, 128
                );

                AnalyticsReporter.reportEvent(recordId, eventId, Base64DecryptUtils.decrypt(
                    new byte[]{}, 61
                ), time, "");

                ThreadPools.workExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the expiry set in onShown with the time of hiding, so the next
                        // interval counts from when this popup closed.
                        InstallRecordStore.setExpiry(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClicked(View v) {
                String recordId = record.getUpId();
                String eventId = HexDecryptUtils.decrypt(
                    new byte[]{}, 209
                );
                String from = HexDecryptUtils.decrypt(
                    new byte[]{}, 191
                );

                AnalyticsReporter.reportEvent(recordId, eventId, from, time, "");

                dismissDialog();
                reportPopup(record);
            }

            @Override
            public void onCancelClicked(View v) {
                // Cancel only closes the dialog; nothing is launched.
                dismissDialog();
            }
        });
    }

    /**
     * Does nothing when no dialog is held.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();

            dialog = null;
        }
    }

    /**
     * Launches the app by deeplink and package unless the receipt handler flags this receipt,
     * package and deeplink as a duplicate. Any throwable is logged here rather than passed to the
     * click handler.
     */
    public final void reportPopup(PopupAdInfo record) {
        try {
            String deeplink = record.getDeeplink();
            String packageName = record.getPackageName();
            String receipt = record.getValidationInfo();

            if (!deduper.isDuplicate(receipt, packageName, deeplink)) {
                LaunchManager.getInstance().launch(AppContext.getApplication(),
                    deeplink, packageName
                );
            }
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(
                new byte[]{}, 157
            ), Base64DecryptUtils.decrypt(
                new byte[]{}, 122
            ), e);
        }
    }

    public static class MainHandler extends Handler {
        /**
         * Held weakly, so the handler does not keep the manager reachable.
         */
        public WeakReference<PopupManager> manager;

        public MainHandler(Looper looper, PopupManager manager) {
            super(looper);

            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager == null) {
                return;
            }

            PopupManager manager = this.manager.get();

            if (manager == null) {
                return;
            }

            // Only message 1001 is acted on; every other message is ignored.
            if (msg.what == 1001) {
                manager.processRecords();
            }
        }
    }

    /**
     * onPrepare runs on the worker before the looping check. onComplete runs either after an early
     * return or once the store is empty.
     */
    public interface WorkCallback {
        void onPrepare();

        void onComplete();
    }
}
