/*
 * Fans app lifecycle callbacks, events and payments out to TrackingPlugin objects that are created
 * by reflection from class names read out of XML asset entries, and keeps those objects in a
 * shared singleton. applicationOnCreate stores the Application, parses the entries into two static
 * name lists and registers the application-level names straight away. The other list is registered
 * by loadPlugins, which runs either from init or from applicationOnCreate, depending on whether
 * init has already set the initialized flag. Keyed events also reach ActivityTracker and
 * EventManager, and the query methods read their counts and flags back from EventManager.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.startup.StartupHook;
import com.talmetec.hub.AnalyticsHub;

import app.assets.loader.AppUsageTimer;
import app.assets.loader.AssetLoader;
import app.assets.loader.DebugLog;
import app.assets.loader.MmkvStore;
import app.cache.Singleton;
import app.config.xml.SplashConfig;
import app.sdk.AnalyticsProxy;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnalyticsManager extends Singleton {
    /**
     * Holds the class name from the first matching tag of each XML entry, with no duplicates. It
     * is static, so it is shared by every instance, and loadPluginConfig clears and refills it.
     */
    private static final List<String> pluginClassNames = new ArrayList<>();
    /**
     * Holds the names from the second tag. These are registered during applicationOnCreate without
     * waiting for init.
     */
    private static final List<String> applicationPluginClassNames = new ArrayList<>();
    /**
     * Set by setActiveFlag, but getActiveFlag returns it only when reading the config or the store
     * throws.
     */
    private int activeFlag = 0;
    /**
     * Holds only the plugins whose isEnabled returned true. Every forwarding method walks it in
     * registration order.
     */
    private final List<TrackingPlugin> plugins = new ArrayList<>();
    /**
     * Lets the body of init run once. applicationOnCreate also checks it to decide whether
     * loadPlugins must run now.
     */
    private boolean initialized = false;
    private Application application = null;

    private void loadPlugins() {
        for (String className : pluginClassNames) {
            registerPlugin(className);
        }
    }

    /**
     * Loads the class by name and creates it with its no-argument constructor. A TrackingPlugin is
     * kept only if isEnabled accepts the stored application, yet the method returns true even when
     * it is rejected. An SdkInitializer is run once and not kept, and any other type gives false.
     * A failure such as an unknown class, an inaccessible constructor or a throwing isEnabled is
     * printed and returns false, so one bad name does not stop the callers' loops.
     */
    private boolean registerPlugin(String className) {
        if (className == null) {
            return false;
        }
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 186), className);
        try {
            Class<?> clazz = Class.forName(className);
            if (TrackingPlugin.class.isAssignableFrom(clazz)) {
                TrackingPlugin plugin = (TrackingPlugin) clazz.newInstance();
                if (plugin.isEnabled(application)) {
                    plugins.add(plugin);
                }
                return true;
            }
            if (SdkInitializer.class.isAssignableFrom(clazz)) {
                ((SdkInitializer) clazz.newInstance()).initialize(application);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // The app event database and uploader
    private static void startEventPipeline(Application application) {
        app.analytics2.AnalyticsManager.getInstance2().initialize(application);
    }

    // Reads the plugin class names from the configured XML entries.
    private void loadPluginConfig() {
        // The lists are cleared before the null check, so a call without an application leaves
        // both of them empty.
        pluginClassNames.clear();
        applicationPluginClassNames.clear();
        if (application == null) {
            return;
        }
        String fileName;
        try {
            // The asset file name comes from AnalyticsProxy under a fixed key. If that lookup
            // fails, the method aborts with both lists empty.
            fileName = AnalyticsProxy.sharedInstance().fetchText(HexDecryptUtils.decrypt(new byte[]{}, 209));
        } catch (Throwable e1) {
            e1.printStackTrace();
            return;
        }
        List<String> xmls = null;
        try {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 92) + fileName);
            // Each returned entry is a whole XML document held as a string.
            xmls = AssetLoader.loadEntries(application, fileName);
        } catch (Throwable e1) {
            e1.printStackTrace();
            return;
        }
        try {
            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 48) + xmls.size());
            int i = 0;
            while (i < xmls.size()) {
                String xml = xmls.get(i);
                // A malformed entry throws and ends the whole loop. Names found in earlier entries
                // are kept, and later entries are skipped.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element of each document counts. Its full text
                    // content, not trimmed, becomes the class name.
                    Element pluginElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 121)).item(0);
                    if (pluginElement != null) {
                        // If two entries name the same class, the class is added and registered
                        // only once.
                        if (!pluginClassNames.contains(pluginElement.getTextContent())) {
                            pluginClassNames.add(pluginElement.getTextContent());
                        }
                    }
                    Element applicationPluginElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 184)).item(0);
                    if (applicationPluginElement != null) {
                        if (!applicationPluginClassNames.contains(applicationPluginElement.getTextContent())) {
                            applicationPluginClassNames.add(applicationPluginElement.getTextContent());
                        }
                    }
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onActivityResult(activity, i, i2, intent);
        }
    }

    /**
     * The plugins are notified first, then the shared ActivityTracker.
     */
    public void activityOnCreate(Activity activity) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onActivityCreated(activity);
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 53));
        ActivityTracker.getSharedTracker().notifyResumed();
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onActivityDestroyed(activity);
        }
        // Passes the activity so the tracker itself decides whether it is the one that matters.
        ActivityTracker.getSharedTracker().notifyIfMainActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onActivityPaused(activity);
        }
        // AnalyticsHub is told after the plugins and before the tracker.
        AnalyticsHub.getInstance().onPause(activity);
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 14));
        ActivityTracker.getSharedTracker().notifyPaused();
    }

    public void activityOnResume(Activity activity) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onActivityResumed(activity);
        }
        AnalyticsHub.getInstance().onResume(activity);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 161));
        ActivityTracker.getSharedTracker().notifyCreated();
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        // Storing the application here makes it available before applicationOnCreate, which sets
        // it again.
        this.application = app;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 190));
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        // The config must be parsed before either name list is registered, or the loops below
        // would see empty lists.
        loadPluginConfig();
        for (String className : applicationPluginClassNames) {
            registerPlugin(className);
        }
        // init() runs at attach time, before this fills the plugin list: register them now
        if (initialized) {
            loadPlugins();
        }
        AnalyticsHub.getInstance().applicationOnCreate(app);
        // The event pipeline and usage timer start only after the plugins are registered.
        startEventPipeline(app);
        AppUsageTimer.shared().init();
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 255) + applicationPluginClassNames.size() + HexDecryptUtils.decrypt(new byte[]{}, 115) + pluginClassNames.size());
    }

    /**
     * Unlike the map overload, this reaches only the plugins. Nothing is logged and nothing goes
     * to ActivityTracker or EventManager.
     */
    public void event(String eventId, String param) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onSimpleEvent(getApplication(), eventId, param);
        }
    }

    /**
     * A null map becomes an empty one. Each plugin gets its own copy of eventParams, so a plugin
     * that edits its map cannot affect the others or the later tracker and EventManager calls. A
     * throwing plugin skips the plugins after it, but the catch still lets keyBehaviorEvent and
     * dispatchEvent run.
     */
    public void event(String eventId, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 192) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 70) + map.toString());
        HashMap<String, String> eventParams = new HashMap<>();
        try {
            if (map.size() > 0) {
                eventParams.putAll(map);
            }
            for (TrackingPlugin plugin : plugins) {
                plugin.onEvent(getApplication(), eventId, new HashMap<>(eventParams));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventId, eventParams);
        EventManager.getInstance().dispatchEvent(eventId, eventParams);
    }

    /**
     * The value is chosen in this order: the splash config extra parsed as an int, which is also
     * saved to the tracker as session time; otherwise the stored int, defaulting to 0; otherwise,
     * if anything throws, the activeFlag field. For example, an extra of "abc" throws
     * NumberFormatException and returns the field.
     */
    public int getActiveFlag() {
        try {
            String activeStr = SplashConfig.getInstance().getExtra(HexDecryptUtils.decrypt(new byte[]{}, 206));
            if (!TextUtils.isEmpty(activeStr)) {
                int val = Integer.parseInt(activeStr);
                ActivityTracker.getSharedTracker().saveSessionTime(val);
                return val;
            }
            return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 255), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 233) + e);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Only the first call does work. It runs StartupHook, registers whatever names have been
     * collected so far, then initializes the tracker.
     */
    public void init() {
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 80));
        if (!initialized) {
            initialized = true;
            StartupHook.run();
            loadPlugins();
            ActivityTracker.getSharedTracker().init();
        }
    }

    public boolean isQueryEventTrigger(String eventId) {
        return EventManager.getInstance().getBooleanFlag(eventId);
    }

    /**
     * Forwards to ActivityTracker only. The plugins' onKeyEvent hook is not called here.
     */
    public void keyBehaviorEvent(String eventId, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 131) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 98) + map);
        ActivityTracker.getSharedTracker().event(eventId, map);
    }

    public void pay(double amount, double currencyAmount, int payChannel) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onPay(amount, currencyAmount, payChannel);
        }
    }

    public void pay(double cash, String currencyType, int payChannel, double virtualCoinAmount, int itemCount) {
        for (TrackingPlugin trackSDK : plugins) {
            trackSDK.onPayDetailed(cash, currencyType, payChannel, virtualCoinAmount, itemCount);
        }
    }

    /**
     * Each query below simply delegates to EventManager.
     */
    public int queryAdTypeDisPlayCount(String adName) {
        return EventManager.getInstance().getEventCount(adName);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventName) {
        return EventManager.getInstance().getIntCounter(eventName);
    }

    public long queryEventTriggerNewTime(String eventId) {
        return EventManager.getInstance().getLongSetting(eventId);
    }

    public void registerMonitorEvent(ArrayList<String> list) {
        EventManager.getInstance().setAllowedEvents(list);
    }

    /**
     * The value is also saved to the tracker as session time.
     */
    public void setActiveFlag(int i) {
        this.activeFlag = i;
        ActivityTracker.getSharedTracker().saveSessionTime(i);
    }

    public void setAppointEventListener(EventManager.EventCallback eventListener) {
        EventManager.getInstance().registerListener(eventListener);
    }
}
