/*
 * Keeps a map of usage-duration trackers and fans activity lifecycle signals out to them. Tracking
 * events, the message callback and stats loading are handed to TrackingSyncManager. init must run
 * first, because it installs the only tracker; until then every notify method finds an empty map
 * and does nothing.
 */
package analytics.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.sync.ConfigManager;
import app.config.sync.TrackingSyncManager;
import app.config.sync.MessageCallback;
import app.cache.Singleton;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.config.xml.SplashConfig;

import java.util.HashMap;

/**
 * activity跟踪类
 */
public class ActivityTracker extends Singleton {

    /**
     * Trackers keyed by slot number. Only slot 0 is ever filled, so calling init again replaces
     * that tracker instead of adding a second one.
     */
    public final HashMap<Integer, UsageDurationTracker> listeners = new HashMap<>();

    public ActivityTracker() {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * 获取ActivityTracker实例
     */
    public static ActivityTracker getSharedTracker() {
        // Casts what Singleton.getInstance returns for this class, so all callers share one
        // tracker and one listeners map.
        return (ActivityTracker) getInstance(ActivityTracker.class);
    }


    /**
     * 跟踪（埋点）事件
     */
    public void event(String eventId, HashMap<String, String> params) {
        // A config load is requested before the event is handed to TrackingSyncManager.
        ConfigManager.getInstance().load();
        TrackingSyncManager.getInstance().processEvent(eventId, params);
    }


    /**
     * 如果是主activity，通知listeners onForeground
     */
    public void notifyIfMainActivity(Activity context) {
        if (context == null)
            return;
        // Trackers are told the app is in the foreground only when the activity's local class name
        // matches the name from SplashConfig and at least one tracker exists. Any other activity
        // is ignored.
        if (TextUtils.equals(context.getLocalClassName(), SplashConfig.getInstance().getLogTag()) && listeners.size() > 0) {
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 0xb1), HexDecryptUtils.decrypt(new byte[]{}, 0x2a));
            for (UsageDurationTracker listener : listeners.values()) {
                listener.onForeground();
            }
        }
    }


    /**
     * 注册消息回调
     */
    public void registerCallback(MessageCallback callback) {
        TrackingSyncManager.getInstance().setCallback(callback);
    }


    /**
     * 保存会话时间
     */
    public void saveSessionTime(int sessionTime){
        // Each call overwrites the single stored value, so only the latest session time is kept.
        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xc9), sessionTime);
    }

    /**
     * 相关listeners[计时功能类]暂停（stopTiming）
     */
    public void notifyPaused() {
        if (listeners.size() > 0) {
            for (UsageDurationTracker listener : listeners.values()) {
                listener.stopTiming();
            }
        }
    }

    /**
     * 相关listeners[计时功能类]唤醒（onBackground）
     */
    public void notifyResumed(){
        if (listeners.size() > 0) {
            for (UsageDurationTracker listener : listeners.values()) {
                listener.onBackground();
            }
        }
    }

    /**
     * 创建相关listeners（计时功能类）的计时器startTiming()
     */
    public void notifyCreated(){
        if (listeners.size() > 0) {
            for (UsageDurationTracker listener : listeners.values()) {
                listener.startTiming();
            }
        }
    }

    /**
     * 启动TrackingManager
     */
    public void init(){
        // Installing the tracker at slot 0 is what gives the notify methods something to call.
        // Stats are loaded after that.
        listeners.put(0, new UsageDurationTracker());
        TrackingSyncManager.getInstance().loadStats();
    }
}
