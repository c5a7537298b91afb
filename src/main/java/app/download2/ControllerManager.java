/*
 * Keeps one DownloadTask per ad object in a process-wide singleton and hands it out. Any caller
 * callback is wrapped in a ControllerListener that logs events before passing them on.
 * getController looks up or creates the task and replaces its listener when a callback is given.
 * It then starts the download from the ad's action URL and package name unless the task is
 * installing. Only instance creation is synchronized; getController and the task map are not.
 */
package app.download2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ControllerManager<T extends BaseAdInfo> {
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built object; being a
     * raw type, one instance serves every ad type.
     */
    public volatile static ControllerManager instance;
    /**
     * Keyed by the ad object itself, so lookups depend on BaseAdInfo's equals and hashCode;
     * entries are added here and never removed in this class.
     */
    public Map<T, DownloadTask> controllers = new HashMap<>();

    public static ControllerManager getInstance() {
        if (instance == null) {
            synchronized (ControllerManager.class) {
                if (instance == null) {
                    instance = new ControllerManager<>();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached task for baseAd or a new one. A null callback leaves any existing
     * listener in place, while a non-null one replaces it with a fresh wrapper.
     */
    public DownloadTask getController(Context context, T baseAd, final DownloadListener2 callback) {
        // 获取控制器实体
        ControllerListener controllerListener = null;
        if (callback != null) {
            controllerListener = new ControllerListener(callback);
        }
        DownloadTask task = controllers.get(baseAd);
        if (task == null) {
            task = new DownloadTask(context);
            if (controllerListener != null) {
                task.setListener(controllerListener);
            }
            controllers.put(baseAd, task);
        } else if (controllerListener != null) {
            task.setListener(controllerListener);
        }

        // 未在安装时才开始下载
        if (!task.installing) {
            // Also runs for cached tasks, so calling again for the same ad requests the download
            // again with the same URL and package.
            task.startDownload(baseAd.getActionUrl(), baseAd.getPackageName());
        }
        return task;
    }

    /**
     * 管理监听方法，提供监听具体执行的动作
     */
    public static class ControllerListener implements DownloadListener2 {
        /**
         * Receives forwarded callbacks; getController only builds this wrapper with a non-null
         * callback, so the forwarding methods call it without a check.
         */
        public DownloadListener2 delegate;

        public ControllerListener(DownloadListener2 callback) {
            this.delegate = callback;
        }

        /**
         * This method and onError only log; neither calls the delegate.
         */
        public void onStart() {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 29),
                    HexDecryptUtils.decrypt(new byte[]{}, 242));
        }

        /**
         * The numeric error code is appended to the logged message.
         */
        public void onError(int code) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 202) + code;
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 245), message);
        }

        @Override
        public void onDownloadRunning(DownloadTask task) {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                    HexDecryptUtils.decrypt(new byte[]{}, 13));
            delegate.onDownloadRunning(task);
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 198),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212));
            delegate.onDownloadPaused(task);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            // The values array is empty, so no arguments are logged; the progress value goes to
            // the delegate unchanged.
            Object[] values = {};
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 89), values);
            delegate.onDownloadProgress(task, progress);
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int err) {
            Object[] values = {};
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 0), values);
            delegate.onDownloadFailed(task, err);
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String path) {
            Object[] values = {};
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 178), values);
            delegate.onDownloadSuccess(task, path);
        }

        /**
         * Cancel and status changes are passed straight through without logging.
         */
        @Override
        public void onDownloadCancelled() {
            delegate.onDownloadCancelled();
        }

        @Override
        public void onStatusChanged(int status) {
            delegate.onStatusChanged(status);
        }

        /**
         * Install events are logged here but not forwarded to the delegate.
         */
        @Override
        public void onInstallStart() {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 185),
                    Base64DecryptUtils.decrypt(new byte[]{}, 46));
        }

        @Override
        public void onInstallSuccess() {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 134),
                    HexDecryptUtils.decrypt(new byte[]{}, 192));
        }
    }
}
