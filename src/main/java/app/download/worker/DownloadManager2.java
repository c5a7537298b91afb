/*
 * Queues downloads with the system DownloadManager and opens each one that finishes successfully
 * through DeviceInfo.openFile. submitTask enqueues the request and files the task under the id the
 * system returns. The completion receiver, registered when the singleton is built, looks the task
 * up by that id and checks the status before opening the file.
 */
package app.download.worker;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import app.reflect.DeviceInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the files a web page offers through the system download manager (shown in the notifications under the
 * task's tag) and hands each finished file to the installer.
 */
public class DownloadManager2 {

    public static DownloadManager2 instance;

    public final Context context;
    public final DownloadManager downloadManager;
    /**
     * Tasks are keyed by the system download id; a task leaves the map when its completion
     * broadcast arrives, whether or not the download succeeded.
     */
    public final Map<Long, DownloadTask> tasks = new ConcurrentHashMap<>();

    public final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadTask task = tasks.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
            // The completion broadcast also comes for failed or cancelled downloads, so the status
            // is queried first.
            if (task != null && isSuccessful(task.downloadId)) {
                DeviceInfo.openFile(DownloadManager2.this.context, task.getFile(DownloadManager2.this.context).getPath());
            }
        }
    };

    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public DownloadManager2(Context context) {
        // Uses the application context, so the long-lived singleton and its registered receiver
        // keep no activity alive.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void submitTask(DownloadTask task) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.url));
        request.setTitle(task.tag);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is extraData, in the app's external Downloads folder; getFile rebuilds the
        // same path, so the two must agree.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, task.extraData);
        task.downloadId = downloadManager.enqueue(request);
        tasks.put(task.downloadId, task);
    }

    public final boolean isSuccessful(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is false when the system no longer has the download, and that counts as
            // not successful.
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    public static class DownloadTask {
        public final String url;
        public String tag;
        public String extraData;
        public long downloadId;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        // The name the downloaded file gets.
        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public File getFile(Context context) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), extraData);
        }
    }
}
