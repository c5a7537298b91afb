/*
 * Wraps the platform DownloadManager to fetch a file for a url and report its life cycle to a
 * DownloadListener2. startDownload first looks for a usable file named from the url's hex digest
 * and reports it at once; otherwise it enqueues a request and registers a ProgressObserver. Each
 * content change makes the observer query the download by id and map its status to the notify
 * methods, which forward to the listener when one is set. The outer fields installing, status and
 * filePath are shared with the observer, and installApk opens filePath after a successful
 * download.
 */
package app.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.DebugLog;
import app.assets.loader.HashUtils;
import app.util.StoragePaths;
import app.reflect.DeviceInfo;
import app.util.io.FileChecker;

public class DownloadTask implements AdMarker {
    public DownloadManager downloadManager;
    public DownloadListener2 listener;
    /**
     * Id returned by enqueue for the latest request; the observer keeps its own copy.
     */
    public long downloadId;
    /**
     * Shared with the observer and cleared on success or failure, so a later download announces
     * its start again.
     */
    public boolean installing;
    public Context context;
    /**
     * The observer is built on this main-looper handler, so its queries and the listener callbacks
     * they trigger run on the main thread.
     */
    public Handler mainHandler;
    /**
     * In this class it is assigned only when the observer sees a successful download.
     */
    public String filePath;
    /**
     * Last status read by the observer, including statuses the switch does not handle.
     */
    public int status = DownloadManager.STATUS_PENDING;

    public DownloadTask(Context context) {
        // Keeping the application context stops the task and its observer from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        installing = false;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call setListener first: the early failure and a local-file hit notify synchronously, and
     * nothing is reported while no listener is set.
     */
    public void startDownload(String url, String appName) {
        String path = StoragePaths.getExternalDir(context);
        if (path == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed(this, -100);
            }
            return;
        }

        // A usable file already on disk is reported as a success, and no new request is enqueued.
        if (tryLocalInstall(url)) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Without an app name the title falls back to the current epoch milliseconds as text.
        String id = TextUtils.isEmpty(appName) ? String.valueOf(System.currentTimeMillis()) : appName;
        request.setTitle(id);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The name is the url's hex digest plus a suffix, so a given url maps to the same file
        // name on every call.
        String downloadFileName = HashUtils.digestToHex(url) + Base64DecryptUtils.decrypt(new byte[]{}, 118);
        request.setDestinationInExternalFilesDir(context, HexDecryptUtils.decrypt(new byte[]{}, 181), downloadFileName);
        downloadId = downloadManager.enqueue(request);
        // The observer gets the enqueue id and a digest-based name, which it appends to the
        // storage root on success.
        ProgressObserver progressObserver = new ProgressObserver(downloadId, HashUtils.digestToHex(url) + HexDecryptUtils.decrypt(new byte[]{}, 214));
        // Registered with descendants, so any change under that URI triggers a query; the observer
        // unregisters itself on success or failure.
        context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 21)), true, progressObserver);

    }

    public void setListener(DownloadListener2 l) {
        listener = l;
    }

    public void installApk() {
        // Does nothing while filePath is unset or FileChecker rejects it.
        if (FileChecker.isUsable(filePath)) {
            DeviceInfo.openFile(context, filePath);
        }
    }

    // Reports an already downloaded file for this url as a finished download.
    public final boolean tryLocalInstall(String url) {
        boolean success = false;
        String fileName = HashUtils.digestToHex(url) + Base64DecryptUtils.decrypt(new byte[]{}, 95);
        String path = StoragePaths.getExternalDir(context);
        if (path != null) {
            // The success is reported on the caller's thread, not through the main handler.
            String absoluteFilePath = path + Base64DecryptUtils.decrypt(new byte[]{}, 184) + fileName;
            if (FileChecker.isUsable(absoluteFilePath)) {
                notifySuccess(absoluteFilePath);
                success = true;
            }
        }

        return success;
    }

    public final void notifyRunning() {
        if (listener != null) {
            listener.onDownloadRunning(this);
        }
    }

    public final void notifyPaused() {
        if (listener != null) {
            listener.onDownloadPaused(this);
        }
    }

    public final void notifySuccess(String path) {
        if (listener != null) {
            listener.onDownloadSuccess(this, path);
        }
    }

    public final void notifyProgress(int progress) {
        if (listener != null) {
            listener.onDownloadProgress(this, progress);
        }
    }

    public final void notifyFailed() {
        // Logs before notifying, whether or not a listener is set.
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 146));
        if (listener != null) {
            listener.onDownloadFailed(this, -100);
        }
    }

    // Watches the download and reports its state to the listener.
    public class ProgressObserver extends ContentObserver {
        /**
         * Shadows the task's downloadId, so the resets in the success and failure branches change
         * only this copy.
         */
        public long downloadId;
        public String fileName;

        public ProgressObserver(long downloadId, String fileName) {
            super(mainHandler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Each change notification runs a fresh query, so the same status can be reported more
            // than once.
            queryStatus();
        }

        public final void queryStatus() {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                // With no matching row nothing is reported and status keeps its previous value.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }

                long currentBytes = cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 102)));
                long totalBytes = cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
                int newStatus = cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 112)));

                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 112), newStatus);

                switch (newStatus) {
                    case DownloadManager.STATUS_PAUSED:
                        notifyPaused();
                        break;

                    case DownloadManager.STATUS_RUNNING:
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 86));
                        // The first running update only announces the start, later ones report progress.
                        if (!installing) {
                            installing = true;
                            notifyRunning();
                            break;
                        }

                        DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 194), currentBytes, Base64DecryptUtils.decrypt(new byte[]{}, 86), totalBytes);
                        // The guard rules out dividing by zero while the total is not known. For
                        // example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25; multiplying in
                        // long before dividing keeps the percent from truncating to 0.
                        if (totalBytes > 0) {
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            notifyProgress(progress);
                        }

                        break;

                    case DownloadManager.STATUS_SUCCESSFUL:
                        installing = false;
                        downloadId = 0;
                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 202));
                        // If the root is null, no success is reported, but the observer still
                        // unregisters below.
                        String fileRoot = StoragePaths.getExternalDir(context);
                        if (fileRoot != null) {
                            filePath = fileRoot + HexDecryptUtils.decrypt(new byte[]{}, 1) + fileName;
                            notifySuccess(filePath);
                        }
                        context.getContentResolver().unregisterContentObserver(this);

                        break;

                    case DownloadManager.STATUS_FAILED:
                        installing = false;
                        downloadId = 0;
                        notifyFailed();
                        context.getContentResolver().unregisterContentObserver(this);

                        break;
                }
                // Runs after every handled or unhandled status, but is skipped when an exception
                // is thrown.
                status = newStatus;
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so the listener hears nothing for that
                // change.
                DebugLog.logInfoWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 206), e);
            } finally {
                if (cursor != null) {
                    try {
                        // Closing in finally releases the cursor on the early return and after
                        // exceptions as well.
                        cursor.close();
                    } catch (Exception e) {
                        DebugLog.logInfoWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 7), e);
                    }
                }
            }
        }
    }

}
