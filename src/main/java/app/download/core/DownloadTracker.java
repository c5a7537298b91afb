/*
 * Keeps one process-wide tracker that registers two broadcast receivers on the first addListener
 * call and hands listeners to the download event receiver. The event receiver reaches the tracker
 * through getInstance to write per-download state into statusMap and to clear sCache entries.
 * addListener must run before removeListener can do anything, because receiver stays null until
 * that first registration.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadEventReceiver;
import app.launch.AppContext;
import app.launch.Logger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载状态跟踪
 *
 */
public class DownloadTracker {

    public DownloadEventReceiver receiver;

    /**
     * Set only after the first registration, so later addListener calls just add listeners.
     */
    public boolean registered = false;

    /**
     * Keyed by download id; DownloadEventReceiver creates, updates and removes entries from its
     * executor thread.
     */
    public HashMap<String, DownloadStatus> statusMap = new HashMap<>();

    public Context context;

    public static ConcurrentHashMap<String, String> sCache = new ConcurrentHashMap<>();

    public static DownloadTracker sInstance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two trackers.
     */
    public static DownloadTracker getInstance() {
        if (sInstance == null) {
            synchronized (DownloadTracker.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTracker();
                }
            }
        }
        return sInstance;
    }

    public DownloadTracker() {
        context = AppContext.getContext();
    }

    /**
     * On the first call it registers the event receiver, with callbacks on the main thread, then
     * the shared package receiver on a background handler. The listener is added afterwards, so a
     * null listener still triggers registration.
     */
    public void addListener(DownloadListener listener) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},0),HexDecryptUtils.decrypt(new byte[] {},88));
        if (!registered) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[] {},47),Base64DecryptUtils.decrypt(new byte[] {},158));
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[] {},238));
            receiver = new DownloadEventReceiver();
            context.registerReceiver(receiver, filter);
            registered = true;
            if (LocalDownloadReceiver.sInstance == null) {
                synchronized (LocalDownloadReceiver.class) {
                    if (LocalDownloadReceiver.sInstance == null) {
                        LocalDownloadReceiver.sInstance = new LocalDownloadReceiver();
                    }
                }
            }
            LocalDownloadReceiver localReceiver = LocalDownloadReceiver.sInstance;
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(HexDecryptUtils.decrypt(new byte[] {},43));
            // With a data scheme set, only intents whose data uses that scheme match this filter.
            packageFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[] {},253));
            Context appContext = AppContext.getContext();
            BroadcastReceiver packageReceiver = localReceiver.receiver;
            // Fails before building the handler thread, whose name needs the package name from
            // AppContext.context.
            if (AppContext.context == null) {
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[] {},204));
            }
            // 在后台线程中接收广播
            if (AppContext.handler == null) {
                synchronized (AppContext.class) {
                    if (AppContext.handler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[] {},245) + AppContext.context.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        // getLooper blocks until the started thread has prepared its looper, so
                        // the handler always gets a live looper.
                        AppContext.handler = new Handler(thread.getLooper());
                    }
                }
            }
            appContext.registerReceiver(packageReceiver, packageFilter, null, AppContext.handler);
        }
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * Does nothing before the first addListener, since receiver is still null then.
     */
    public void removeListener(DownloadListener listener) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {},214),HexDecryptUtils.decrypt(new byte[] {},166));
        try {
            if (null != receiver) {
                receiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            Logger.logException(Base64DecryptUtils.decrypt(new byte[] {},144), Base64DecryptUtils.decrypt(new byte[] {},209), e);
        }
    }
}
