/*
 * Keeps one shared registry of SocialAgent implementations and routes calls to them by integer
 * type. On the first init it reads agent class names from XML entries fetched through
 * AnalyticsProxy and AssetLoader. It loads each class reflectively and adds an agent to the list
 * only when that agent's own init runs the Runnable it was given. Activity lifecycle methods fan
 * out to every registered agent. Action calls such as login, share and logout look up one agent
 * with getAgent inside a runnable posted through MainHandler.post2, while queries such as
 * isLogined run on the caller's thread. A separate wx app id slot holds callbacks registered
 * before setWxAppid supplies the value.
 */
package com.tg.socialsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.imu.bz.SocialAgent;

import app.startup.ParamStore;
import app.startup.ResultCallback;
import app.startup.ValueCallback2;
import app.assets.loader.AssetLoader;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.sdk.AnalyticsProxy;
import app.core.AppSdkManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {

    private static final String TAG = "AgentManager";

    /**
     * Static list of agent class names: loadConfig clears and refills it, then init loads one
     * agent class per entry.
     */
    private static final List<String> configValues = new ArrayList<String>() {
    };
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static AgentManager instance = null;
    /**
     * Agents whose init callback has run. Lifecycle dispatch and getAgent walk this list in
     * insertion order, so when two agents share a type, getAgent returns the one added first.
     */
    private List<SocialAgent> agents = new ArrayList();
    /**
     * Type used by getDefaultAgent. It is 0 until init runs, then 1 unless the XML asset selects
     * one of types 2 to 4.
     */
    private int defaultAgentType = 0;
    /**
     * Set before any loading starts, so a later init call does nothing even if the first load
     * failed partway.
     */
    private boolean initialized = false;
    /**
     * volatile so a value stored by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for the wx app id. registerWxConfigCallback creates the list, so it stays
     * null until the first registration.
     */
    private CopyOnWriteArrayList<ValueCallback2> wxCallbacks;

    /**
     * Passes the current wx app id to each pending callback and removes each one after its call,
     * so a delivered callback is not called again. When the list is null or empty, the method only
     * writes a debug log.
     */
    private void notifyWxAppid() {
        synchronized (AgentManager.class) {
            if (this.wxCallbacks != null) {
                if (this.wxCallbacks.size() != 0) {
                    // A CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside
                    // the loop neither throws ConcurrentModificationException nor skips entries.
                    Iterator<ValueCallback2> it = this.wxCallbacks.iterator();
                    while (it.hasNext()) {
                        ValueCallback2 next = it.next();
                        next.onValue(this.wxAppid);
                        this.wxCallbacks.remove(next);
                    }
                    return;
                }
            }
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 169));
        }
    }

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Runs init first so agents are loaded before this first lifecycle event is sent. Only agents
     * already in the list receive onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onCreate(activity);
        }
    }

    /**
     * Forwards onStop to every registered agent in list order. The other activity methods below
     * follow the same pattern with their own arguments.
     */
    public void activityOnStop(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onStop(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onPause(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onNewIntent(activity, intent);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onDestroy(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onStart(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onConfigurationChanged(activity, configuration);
        }
    }

    /**
     * Passes both int codes and the intent unchanged to each agent.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(activity, i, i2, intent);
        }
    }

    /**
     * Does its loading only once. loadConfig must fill configValues before the loop loads each
     * class, and the default type is chosen after that.
     */
    public void init() {
        // Locking on this makes the check and set of initialized atomic for threads calling init
        // at the same time.
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                loadConfig(AppSdkManager.getInstance().getContext());
                for (String loadAgentClass : configValues) {
                    loadAgentClass(loadAgentClass);
                }
                // Fallback default. It stays 1 if the asset below cannot be read or its text
                // matches none of the four values.
                this.defaultAgentType = 1;
                // Any exception while opening or parsing the asset is caught and ignored, which
                // keeps the fallback of 1.
                try {
                    Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(AppSdkManager.getInstance().getContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
                    Element documentElement = parse.getDocumentElement();
                    if (documentElement != null) {
                        // Only the first element with this tag name is read. item(0) returns null
                        // when there is none, and the next check handles that.
                        Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 131)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            // The four comparisons are case-insensitive and tried in order, and
                            // the first match sets the type. For example, text equal to the third
                            // value gives 3; text matching none leaves 1.
                            if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
                                this.defaultAgentType = 1;
                            } else {
                                if (textContent.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                                    this.defaultAgentType = 2;
                                } else {
                                    if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
                                        this.defaultAgentType = 3;
                                    } else {
                                        if (textContent.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {
                                            this.defaultAgentType = 4;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    // Collects the agent class names listed in the fetched config entries.
    private void loadConfig(Context context) {
        String str;
        DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 86));
        // With a null context nothing is cleared or fetched, so configValues keeps what it held.
        if (context != null) {
            // Clearing first drops names from an earlier call, even if the fetch below then fails.
            configValues.clear();
            try {
                // The fetched text goes to AssetLoader.loadEntries, whose entries are read below
                // as XML strings.
                str = AnalyticsProxy.sharedInstance().fetchText(HexDecryptUtils.decrypt(new byte[]{}, 81));
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 248) + str);
                List loadEntries = AssetLoader.loadEntries(context, str);
                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 163) + loadEntries);
                // A null or empty list returns early: configValues stays empty and the closing log
                // is skipped.
                if (loadEntries == null || loadEntries.size() == 0) {
                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 147));
                    return;
                }
                Iterator it = loadEntries.iterator();
                while (it.hasNext()) {
                    // Each entry is parsed from its bytes in the default charset. An IOException
                    // or SAXException from any entry ends the loop, so later entries are skipped
                    // while names already added stay.
                    Document parse = newSafeDocumentBuilderFactory().newDocumentBuilder().parse(new ByteArrayInputStream(((String) it.next()).getBytes()));
                    Element documentElement = parse.getDocumentElement();
                    if (documentElement != null) {
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                        // Only the first element with this tag supplies a class name. An entry
                        // without it adds nothing.
                        Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 124)).item(0);
                        if (element != null) {
                            configValues.add(element.getTextContent());
                            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 101) + element.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e2) {
                e2.printStackTrace();
            } catch (SAXException e3) {
                e3.printStackTrace();
            } catch (Throwable th) {
                // Any other Throwable is logged and rethrown. It then leaves init before any agent
                // class is loaded, with initialized already true.
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 2));
                throw th;
            }
            // Reached after the loop completes or after one of the three caught exceptions is
            // printed.
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        }
    }

    // Turns off DOCTYPE declarations and entity expansion where the parser supports it.
    private static DocumentBuilderFactory newSafeDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // setFeature throws ParserConfigurationException when the parser lacks this feature.
            // That exception is ignored so a factory is still returned.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        return factory;
    }

    /**
     * Loads the named class with this class's own loader and skips it unless it is a SocialAgent
     * subtype. It then creates the agent through the no-argument constructor and starts its init.
     * The agent joins agents only inside the Runnable passed to init, so an agent that never runs
     * that Runnable is never registered. Any exception, such as ClassNotFoundException or a
     * failing constructor, is swallowed and the name is skipped.
     */
    private void loadAgentClass(String str) {
        String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 86) + str;
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 38), str2);
        if (str != null) {
            Class<SocialAgent> cls = SocialAgent.class;
            ClassLoader classLoader = getClass().getClassLoader();
            try {
                Class loadClass = classLoader.loadClass(str);
                // Checking the type before newInstance means no unrelated class gets constructed.
                if (!cls.isAssignableFrom(loadClass)) {
                    return;
                }
                SocialAgent agent = (SocialAgent) loadClass.newInstance();
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 92));
                final SocialAgent loadedAgent = agent;
                final String str3 = str;
                agent.init(AppSdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String str = HexDecryptUtils.decrypt(new byte[]{}, 229) + str3;
                        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 83), str);
                        AgentManager.this.agents.add(loadedAgent);
                    }
                });
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Linear search in insertion order that returns the first agent whose getType equals the
     * argument. It returns null when none does, for example before init or after every class
     * failed to load.
     */
    public SocialAgent getAgent(int i) {
        Iterator<SocialAgent> it = this.agents.iterator();
        while (it.hasNext()) {
            SocialAgent next = it.next();
            if (next.getType() == i) {
                return next;
            }
        }
        return null;
    }

    public SocialAgent getDefaultAgent() {
        // Returns null when no loaded agent has the default type, for example default 1 with no
        // type-1 agent.
        return getAgent(this.defaultAgentType);
    }

    /**
     * If the id is already non-empty, the callback is called at once on the calling thread and not
     * stored. Otherwise it waits in wxCallbacks for setWxAppid. A null callback still causes the
     * list to be created but is otherwise ignored.
     */
    public void registerWxConfigCallback(ValueCallback2 valueCallback2) {
        if (this.wxCallbacks == null) {
            this.wxCallbacks = new CopyOnWriteArrayList<>();
        }
        if (valueCallback2 != null) {
            if (!TextUtils.isEmpty(this.wxAppid)) {
                valueCallback2.onValue(this.wxAppid);
            } else {
                this.wxCallbacks.add(valueCallback2);
            }
        }
    }

    public void setWxAppid(String str) {
        // The id is stored before notifyWxAppid runs so every pending callback gets the new value.
        // A null or empty id is passed to them as well.
        this.wxAppid = str;
        notifyWxAppid();
    }

    /**
     * Acts only when the first argument is 3. getPackageInfo throws when the named package is not
     * installed, and the catch then starts a second intent built from str2 instead of str. An
     * exception from the first startActivity also lands in the catch.
     */
    public void launchPage(int i, String str, String str2) {
        if (i == 3) {
            try {
                AppSdkManager.getInstance().getContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 213), 0);
                Context context = AppSdkManager.getInstance().getContext();
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 81), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 45) + str));
                context.startActivity(intent);
            } catch (Exception unused) {
                Context context = AppSdkManager.getInstance().getContext();
                Intent intent2 = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 64), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 222) + str2));
                context.startActivity(intent2);
            }
        }
    }

    public void invite(HashMap<String, String> hashMap) {
        final HashMap<String, String> hashMap2 = hashMap;
        // The runnable proceeds only when the map is non-null and holds a value for the checked
        // key. The agent type comes from Integer.parseInt on a map value, so a non-numeric value
        // throws inside the posted runnable. The callback given to the agent does nothing.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = hashMap2;
                if (hashMap != null && hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 147)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(hashMap2.get(Base64DecryptUtils.decrypt(new byte[]{}, 72))));
                    if (agent != null) {
                        agent.invite(hashMap2, new ResultCallback() {
                            @Override
                            public void onResult(ParamStore paramStore) {
                            }
                        });
                    }
                }
            }
        });
    }

    public void share(HashMap<String, String> hashMap) {
        final HashMap<String, String> hashMap2 = hashMap;
        // Same lookup as invite. The result callback only logs the token when a non-null result
        // arrives.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                HashMap hashMap = hashMap2;
                if (hashMap != null && hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 142)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(hashMap2.get(HexDecryptUtils.decrypt(new byte[]{}, 189))));
                    if (agent != null) {
                        agent.share(hashMap2, new ResultCallback() {
                            @Override
                            public void onResult(ParamStore paramStore) {
                                if (paramStore != null) {
                                    DebugLog.logDebugTagged(TAG, "share token: " + paramStore.getToken());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * When no agent has the type, resultCallback receives null, so callers must handle a null
     * ParamStore.
     */
    public void login(int i, ResultCallback resultCallback) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.login(resultCallback);
                } else {
                    resultCallback.onResult(null);
                }
            }
        });
    }

    /**
     * The result only reaches LoginWithValueCallback, which logs it. Nothing is reported when no
     * agent matches.
     */
    public void login(int i, int i2) {
        MainHandler.post2(new LoginWithValueTask(this, i, i2));
    }

    public void login(int i) {
        // Like login(int, int), but it calls the agent's plain login through LoginTask.
        MainHandler.post2(new LoginTask(this, i));
    }

    /**
     * UpdateUserInfoTask chooses the plain update when the second argument is 0 and the typed
     * update otherwise.
     */
    public void updateUserInfo(int i, int i2) {
        MainHandler.post2(new UpdateUserInfoTask(this, i, i2));
    }

    /**
     * As with the login overload, the callback receives null when no agent has the type.
     */
    public void updateUserInfo(int i, ResultCallback resultCallback) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.updateUserInfo(resultCallback);
                } else {
                    resultCallback.onResult(null);
                }
            }
        });
    }

    /**
     * Does nothing when no agent has the type; the same holds for openApplication.
     */
    public void logout(int i) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(int i) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always targets type 1, whatever defaultAgentType is. With no such agent, the callback
     * receives null.
     */
    public void openWxCustomer(String str, String str2, ResultCallback resultCallback) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(str, str2, resultCallback);
                } else {
                    resultCallback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the posted methods, and returns immediately when no
     * agent matches.
     */
    public void launchMiniProgram(int i, String str, String str2) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            agent.launchMiniProgram(str, str2);
        }
    }

    /**
     * This and the next two queries return false when no agent has the type, so false does not
     * separate a negative answer from a missing agent.
     */
    public boolean isLogined(int i) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isInited(int i) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int i) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    public void setUserInfo(int i, HashMap<String, String> hashMap) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }

    /**
     * Copies the agent's ParamStore into a new HashMap through loadParams. Returns null both when
     * no agent matches and when the agent has no user info.
     */
    public HashMap<String, String> getUserInfo(int i) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            ParamStore userInfo = agent.getUserInfo();
            if (userInfo != null) {
                HashMap<String, String> result = new HashMap<>();
                userInfo.loadParams(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same shape as getUserInfo, using the agent's stored login result.
     */
    public HashMap<String, String> getLoginResult(int i) {
        SocialAgent agent = getInstance().getAgent(i);
        if (agent != null) {
            ParamStore loginResult = agent.getLoginResult();
            if (loginResult != null) {
                HashMap<String, String> result = new HashMap<>();
                loginResult.loadParams(result);
                return result;
            }
        }
        return null;
    }

    /**
     * The agent type is the last argument, i2. The other arguments are passed through unchanged,
     * and the result is only logged.
     */
    public void askPeopleForSomething(int i, String[] strArr, String str, String str2, int i2) {
        SocialAgent agent = getInstance().getAgent(i2);
        if (agent != null) {
            agent.askPeopleForSomething(i, strArr, str, str2, new ResultCallback() {
                @Override
                public void onResult(ParamStore paramStore) {
                    if (paramStore != null) {
                        HashMap<String, String> result = new HashMap<>();
                        paramStore.loadParams(result);
                        DebugLog.logDebugTagged(TAG, "ask result: " + result);
                    }
                }
            });
        }
    }

    /**
     * Returns Boolean.FALSE when the map or the checked value is null or no agent matches;
     * otherwise it returns the agent's own answer. This runs on the caller's thread, so a
     * non-numeric type value throws NumberFormatException to the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        if (!(hashMap == null || hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 155)) == null)) {
            SocialAgent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 196))));
            if (agent != null) {
                return agent.isInviteEnabled();
            }
        }
        return Boolean.FALSE;
    }
}
