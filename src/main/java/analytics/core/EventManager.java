/*
 * Lazily created singleton that forwards listener registration, event dispatch and allowed-event
 * lists to EventReporter. It also reads per-event values from MmkvStore, each under its own key
 * with a default used when nothing is stored.
 */
package analytics.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.assets.loader.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件中心（单例模式）：事件分发，事件监听器
 */
public class EventManager {

    public static EventManager instance;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * 接收事件事件监听回调
     */
    public interface EventCallback {
        /**
         * 发出事件监听回调
         */
        void onEventDispatched(String event, HashMap<String, String> params);
    }

    /**
     * 注册接收事件事件监听回调
     */
    public void registerListener(EventCallback listener) {
        EventReporter.getInstance().setListener(listener);
    }

    /**
     * 分发事件
     */
    public void dispatchEvent(String event, HashMap<String, String> params) {
        EventReporter.getInstance().dispatchEvent(event, params);
    }

    /**
     * 读取事件对应的布尔标记，默认false
     */
    public boolean getBooleanFlag(String event) {
        // Each event gets its own key: a fixed prefix followed by the event name.
        String key = HexDecryptUtils.decrypt(new byte[]{}, 0x7c) + event;
        return  MmkvStore.getBoolean(key, false);
    }

    /**
     * EventReporter ignores a null or empty list, so the list set earlier stays in effect.
     */
    public void setAllowedEvents(ArrayList<String> events) {
        EventReporter.getInstance().setAllowedEvents(events);
    }

    /**
     * 读取事件对应的长整型值，默认-1
     */
    public long getLongSetting(String event) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 0x5a) + event;
        // -1 marks that no value has been stored for this event.
        return  MmkvStore.getLong(key, -1);
    }

    /**
     * 获取事件计数
     */
    public int getEventCount(String event) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 0x20) + event;
        return MmkvStore.getInt(key, 0);
    }

    /**
     * 获取事件计数
     */
    public int getIntCounter(String event) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 0x6d) + event;
        return MmkvStore.getInt(key, 0);
    }
}
