/*
 * Keeps process-wide configuration for the ad layer: a lazily loaded RemoteConfig, a key/value map
 * read once from XML asset files, and the report id that gates reporting. getReportId prefers the
 * remote config's source and falls back to a stored preference; isReportReady then passes a
 * non-empty id to IdBridge only when the SDK is enabled. initSdk sends app, project and channel
 * data to a server address inside a Task and stores the URL of the response in preferences.
 * getShared returns the instance held by Singleton.
 */
package ads.base.agent;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bridge.IdBridge;
import com.reyun.tracking.utils.AppSettings;

import app.assets.loader.DebugLog;
import app.assets.loader.PrefsUtils;
import app.assets.loader.TextCodec;
import app.cache.Singleton;
import app.config.xml.RemoteConfig;
import app.core.AnalyticsUtil;
import app.core.AppSdkManager;
import app.message.registry.ServiceRegistry;
import app.network.http.HttpClient;
import app.network.http.HttpResponse;
import app.async.Task;
import app.async.TaskExecutor;
import app.sdk.AnalyticsProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ConfigManager extends Singleton {

    /**
     * Filled only by loadAssetConfigs, which lower-cases each key, so lookups must use lower-case
     * keys.
     */
    public HashMap<String, String> configs = new HashMap();
    /**
     * Cached by getConfigAdapter, separately from the RemoteConfig that AppSdkManager returns and
     * getReportId reads.
     */
    public RemoteConfig configAdapter = null;
    /**
     * Set before any parsing starts, so a failed or partial load is never retried.
     */
    public boolean loaded = false;

    public ConfigManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 98);
    }

    public static ConfigManager getShared() {
        return (ConfigManager) Singleton.getInstance(ConfigManager.class);
    }

    // Takes the id from the remote config, falls back to the stored one and reports which source was used.
    public final String getReportId() {
        RemoteConfig config = AppSdkManager.getInstance().getRemoteConfig();
        HashMap<String, String> params = new HashMap<>();
        String source = "";
        // A null remote config is handled the same way as an empty source.
        if (config != null) {
            source = config.getSource();
        }
        // This entry is added on every call. The two conditional entries below record when the
        // preference fallback was used and when both sources came back empty.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (TextUtils.isEmpty(source)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            source = PrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 223), "");
        }
        if (TextUtils.isEmpty(source)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 71));
        }
        // The report is sent before returning, so every call makes one report, including each call
        // from isReportReady.
        ServiceRegistry.cacheService.reportMap(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 158), params);
        return source;
    }

    public boolean isReportReady() {
        String reportId = this.getReportId();
        // Both conditions must hold. An empty id or a disabled SDK returns false without touching
        // IdBridge.
        if (!TextUtils.isEmpty(reportId) && AppSdkManager.getInstance().isEnabled()) {
            IdBridge.applyReportId(reportId);
            return true;
        } else {
            return false;
        }
    }

    public void initSdk(Context context) {
        AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 118));
        String srcUrl = AppSettings.serverAddress(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 110) + srcUrl);
        JSONObject jsonObj = new JSONObject();
        // A JSONException here is swallowed, so the request is still built from whatever fields
        // were added before it.
        try {
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), AppSettings.getAppId());
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), AppSettings.getProjectId());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 54), AppSettings.getChannel());
        } catch (JSONException e) {
        }
        // The payload travels in the URL itself: the encoded JSON text is appended directly to the
        // server address.
        final String encoded = srcUrl + TextCodec.encodeString(jsonObj.toString());
        // The request, the second analytics event and the preference write all run inside this
        // Task, in that order.
        TaskExecutor.getInstance().executeCached(new Task() {
            @Override
            public void doWork() {
                HttpClient client = new HttpClient();
                HttpResponse response = client.sendWithToken(encoded, "");
                AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                String url = response.getUrl();
                // The same argument is passed as both the preference name and the key.
                PrefsUtils.putString2(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 162), url);
            }

        });
    }

    public RemoteConfig getConfigAdapter(Context context) {
        // Loaded on the first call and reused afterwards; the context passed to later calls is
        // ignored.
        if (null == this.configAdapter) {
            this.configAdapter = RemoteConfig.load(context);
        }
        return this.configAdapter;
    }

    // Reads one key/value pair from each matching XML file in the asset folder, only once.
    public void loadAssetConfigs(Context context) {
        if (this.loaded) {
            return;
        } else {
            this.loaded = true;
            configs.clear();
            try {
                AnalyticsProxy adProxy = AnalyticsProxy.sharedInstance();
                // The folder name comes from AnalyticsProxy.fetchText. Each listed name with the
                // required suffix is opened under that folder.
                String xmlPath = adProxy.fetchText(HexDecryptUtils.decrypt(new byte[]{}, 77));
                String[] xmlFiles = context.getAssets().list(xmlPath);
                if (null != xmlFiles && xmlFiles.length > 0) {
                    for (String xmlFile : xmlFiles) {
                        if (xmlFile.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
                            InputStream inputStream = context.getAssets().open(xmlPath + Base64DecryptUtils.decrypt(new byte[]{}, 157) + xmlFile);
                            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                            // Entity references are not expanded while parsing.
                            documentBuilderFactory.setExpandEntityReferences(false);
                            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                            Document asXml = documentBuilder.parse(inputStream);
                            Element rootElement = asXml.getDocumentElement();
                            if (null != rootElement) {
                                String key = null;
                                // Only the first element with each tag name is read, so each file
                                // adds at most one pair.
                                Element item = (Element) rootElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 85)).item(0);
                                if (null != item) {
                                    key = item.getTextContent();
                                }
                                // The duplicate check uses the raw key, but put stores the
                                // lower-cased key. If an earlier file stored "foo" and a later
                                // file has "Foo", the check misses and the later value overwrites
                                // "foo"; a later "foo" is skipped.
                                if (null != key && !configs.containsKey(key)) {
                                    Element valueItem = (Element) rootElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 81)).item(0);
                                    if (null != valueItem) {
                                        configs.put(key.toLowerCase(), valueItem.getTextContent());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | ParserConfigurationException | SAXException exception) {

            }
        }
    }

}
