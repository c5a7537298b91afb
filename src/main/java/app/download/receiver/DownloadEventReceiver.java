/*
 * Receives download broadcasts, keeps only one action, and moves the work onto DownloadExecutor so
 * listener callbacks and state updates run off the broadcast thread. Each broadcast carries an id
 * plus integer status, progress and reason extras. The status picks which listener method fires,
 * and some cases also update or clear the tracker's statusMap or sCache. Listeners come from
 * DownloadTracker.addListener and are kept in a copy-on-write list.
 */
package app.download.receiver;

import app.download.core.DownloadStatus;
import app.download.core.DownloadTracker;
import app.launch.DownloadExecutor;
import app.launch.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载Receiver
 *
 */
public class DownloadEventReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write lets addListener and removeListener change the list while the executor
     * iterates it; each loop walks a snapshot, so a listener removed mid-dispatch may still get
     * that event.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!Base64DecryptUtils.decrypt(new byte[] {},27).equals(action)) {
            // 不是广播的回调
            return;
        }
        // Read before dispatch so the runnable captures it; a missing extra yields null, which is
        // passed to listeners as is.
        final String downloadId = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[] {},58));
        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},168),HexDecryptUtils.decrypt(new byte[] {},15)+downloadId);
        // Only the intent is captured; status, progress and reason are read later on the executor
        // thread, not in onReceive.
        DownloadExecutor.sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks a missing extra. A missing status matches no case, so
                // nothing happens, while a missing progress is stored as MIN_VALUE in the pause,
                // progress and cancel branches.
                int status = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[] {},255), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[] {},195), Integer.MIN_VALUE);
                int reason = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[] {},13), Integer.MIN_VALUE);
                Logger.debugValues(HexDecryptUtils.decrypt(new byte[] {},117), new Object[] {});
                // Broadcast codes and stored codes differ: 1 stores 1, 5 with reason -3 stores 2,
                // 5 with reason -2 stores 3, and -8 stores 5. Codes 2, 3 and -3 only notify, -2
                // also removes the statusMap entry, and 4 also removes the sCache entry.
                switch (status) {
                    case 1:
                        // 开始下载
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},128),HexDecryptUtils.decrypt(new byte[] {},226)+downloadId);
                        // Listeners are called before statusMap changes, here and in every branch,
                        // so a listener that reads the map sees the previous state.
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadStarted(downloadId);
                        }
                        // Reuses an existing entry so holders of it see the reset to status 1 and
                        // progress 0; otherwise it creates one.
                        DownloadStatus currentStatus = DownloadTracker.getInstance().statusMap.get(downloadId);
                        if (currentStatus == null) {
                            DownloadTracker.getInstance().statusMap.put(downloadId,new DownloadStatus(1,0));
                        } else {
                            currentStatus.status = 1;
                            currentStatus.progress = 0;
                        }
                        break;
                    case 2:
                        // 下载完成
                        Logger.debug(HexDecryptUtils.decrypt(new byte[] {},224),HexDecryptUtils.decrypt(new byte[] {},3)+downloadId);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFinished(downloadId);
                        }
                        break;
                    case 3:
                        // 开始安装
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},17),HexDecryptUtils.decrypt(new byte[] {},207)+downloadId);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallStart(downloadId);
                        }
                        break;

                    case -3:
                        // 安装失败
                        Logger.debug(HexDecryptUtils.decrypt(new byte[] {},12),HexDecryptUtils.decrypt(new byte[] {},228)+downloadId+Base64DecryptUtils.decrypt(new byte[] {},182)+reason);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallFailed(downloadId, reason);
                        }
                        break;
                    case -2:
                        // 下载失败
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},248),HexDecryptUtils.decrypt(new byte[] {},173)+downloadId+Base64DecryptUtils.decrypt(new byte[] {},149)+reason);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFailed(downloadId, reason);
                        }
                        // A failed download's entry is removed, so a later status-1 broadcast
                        // creates a fresh entry.
                        DownloadTracker.getInstance().statusMap.remove(downloadId);
                        break;
                    case 4:
                        // 安装成功
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},112),Base64DecryptUtils.decrypt(new byte[] {},19)+downloadId);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallSuccess(downloadId);
                        }
                        // Install success clears the id from the static sCache, read through the
                        // instance; statusMap keeps its entry.
                        DownloadTracker.getInstance().sCache.remove(downloadId);
                        break;
                    case 5:
                        // 下载状态更新
                        switch (reason) {
                            case -3:
                                // 暂停
                                Logger.debug(HexDecryptUtils.decrypt(new byte[] {},178),Base64DecryptUtils.decrypt(new byte[] {},82)+downloadId);
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadPaused(downloadId);
                                }
                                currentStatus = DownloadTracker.getInstance().statusMap.get(downloadId);
                                if (currentStatus == null) {
                                    // Example: status 5, reason -3 and progress 40 on an unseen id
                                    // store DownloadStatus(2, 40).
                                    DownloadTracker.getInstance().statusMap.put(downloadId,new DownloadStatus(2,progress));
                                } else {
                                    currentStatus.status = 2;
                                    currentStatus.progress = progress;
                                }
                                break;
                            case -2:
                                // 进度更新
                                Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},219),Base64DecryptUtils.decrypt(new byte[] {},187)+downloadId+HexDecryptUtils.decrypt(new byte[] {},111)+progress);
                                for (DownloadListener listener : listeners) {
                                    listener.onDownloadProgressUpdated(downloadId, progress);
                                }
                                currentStatus = DownloadTracker.getInstance().statusMap.get(downloadId);
                                if (currentStatus == null) {
                                    // Example: status 5, reason -2 and progress 75 on an id stored
                                    // as paused change it to status 3 with progress 75.
                                    DownloadTracker.getInstance().statusMap.put(downloadId,new DownloadStatus(3,progress));
                                } else {
                                    currentStatus.status = 3;
                                    currentStatus.progress = progress;
                                }
                                break;
                        }
                        break;
                    case -8:
                        // 取消下载
                        Logger.debug(HexDecryptUtils.decrypt(new byte[] {},47),HexDecryptUtils.decrypt(new byte[] {},108)+downloadId);
                        for (DownloadListener listener : listeners) {
                            listener.onCancelDownload(downloadId);
                        }
                        // Cancel keeps the entry, with status 5 and the broadcast's progress,
                        // whereas failure removes it.
                        currentStatus = DownloadTracker.getInstance().statusMap.get(downloadId);
                        if (currentStatus == null) {
                            DownloadTracker.getInstance().statusMap.put(downloadId,new DownloadStatus(5,progress));
                        } else {
                            currentStatus.status = 5;
                            currentStatus.progress = progress;
                        }
                        break;
                }
            }
        });
    }
}
