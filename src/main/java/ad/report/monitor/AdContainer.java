/*
 * Attaches an ad's monitor links to an analytics action and reports it. sendMonitorAsync builds
 * the action through the base class, then sendMonitorUrls picks the ad info's link list for the
 * event, and then the action is tracked. Click links are first passed through buildTrackingUrls,
 * and appendTrackingParams rewrites a JSON query parameter in each one using AdTrackingParams
 * values. Every other event uses its links exactly as the ad info returns them.
 */
package ad.report.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.DebugLog;
import app.util.ThreadPools;
import app.reflect.DeviceInfo;
import app.util2.UrlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告容器：处理具体广告监测上报
 *
 */

public class AdContainer<T extends BaseAdInfo> extends AdTrackerBase {

    public AdContainer(Context context, String trackerName) {
        super(context, trackerName);
    }


    /**
     * 按事件取出对应的监测链接并加入 AdAction
     */
    public void sendMonitorUrls(AdAction adAction, final AdEvent event, AdTrackingParams adTrackingParams, T adInfo) {
        // A null ad info adds no links, but the caller still tracks the action built before this
        // call.
        if (adInfo == null) {
            return;
        }

        List<String> monitorUrls = null;
        String eventName = "";
        // Only click links are rewritten through buildTrackingUrls. An event other than these five
        // leaves the list null, so nothing is added.
        if (event == AdEvent.CLICK) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 85);
            monitorUrls = buildTrackingUrls(adTrackingParams, adInfo.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 16);
            monitorUrls = adInfo.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 116);
            monitorUrls = adInfo.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 0);
            monitorUrls = adInfo.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            monitorUrls = adInfo.getFinishMonitorUrls();
        }
        // Null or empty lists are skipped, so addAdMonitor only ever receives at least one link.
        // The log line shows the event label and the links as JSON.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 66) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 120) + GsonHolder.b().toJson(monitorUrls);
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 124), logMessage);
            adAction.addAdMonitor(monitorUrls);
        }
    }

    /**
     * 发送广告数据上报
     */
    public void sendMonitorAsync(final AdEvent event, final T adInfo, final AdTrackingParams params) {
        // The build, attach and track steps run on the worker pool, so the caller returns at once.
        // sendMonitorUrls must run before trackAction, or the tracked action would carry no links.
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAdAction(adUnitId, event, params, adInfo != null ? adInfo.getAdPassBack() : null);
                sendMonitorUrls(adAction, event, params, adInfo);
                trackAction(adAction);
            }
        });
    }


    /**
     * With null params, buildTrackingUrls returns the click links unchanged, and buildAdAction
     * adds no size or playback fields.
     */
    public void sendMonitor(AdEvent event, T adInfo) {
        sendMonitorAsync(event, adInfo, null);
    }

    /**
     * 将传入的参数Url替换为真实参数
     */
    public final String appendTrackingParams(String url, AdTrackingParams params) {
        String appends = null;
        // Parse errors are swallowed, so a bad URL or a missing or empty parameter returns the URL
        // unchanged.
        try {
            Uri uri = Uri.parse(url);
            appends = uri.getQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(appends)) {
            return url;
        }
        // 解析JSON
        LinkedHashMap<String, String> appendParams = null;
        try {
            Gson gson = new Gson();
            // The parameter is read as a JSON object of string pairs. The LinkedHashMap keeps the
            // key order, so the rewritten object lists its keys in the same order. Invalid JSON
            // leaves the map null, and the URL is then returned as it was.
            appendParams = gson.fromJson(appends, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (appendParams == null) {
            return url;
        }
        LinkedHashMap<String, String> realAppendParams = new LinkedHashMap<>();
        Set<Map.Entry<String, String>> set = appendParams.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry == null) {
                continue;
            }
            String k = entry.getKey();
            String v = entry.getValue();
            // Entries with an empty key or value are dropped from the rewritten object, not copied
            // through.
            if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                continue;
            }
            // Each value is checked against the markers in this order, and the first match wins. A
            // value that matches no marker is written back as the string -999; for example, an
            // entry whose value is plain text becomes "-999".
            int realValue = -999;
            if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                realValue = DeviceInfo.pxToDp(appContext, params.adPosition);
            } else if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                realValue = DeviceInfo.pxToDp(appContext, params.progress);
            } else if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
                realValue = DeviceInfo.pxToDp(appContext, params.playTime);
            } else if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
                realValue = DeviceInfo.pxToDp(appContext, params.width);
            } else if (v.contains(HexDecryptUtils.decrypt(new byte[]{}, 224))) {
                realValue = DeviceInfo.pxToDp(appContext, params.height);
            } else if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                realValue = DeviceInfo.pxToDp(appContext, params.videoLength);
            } else if (v.contains(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                realValue = DeviceInfo.pxToDp(appContext, params.duration);
            } else if (v.contains(HexDecryptUtils.decrypt(new byte[]{}, 58))) {
                realValue = DeviceInfo.pxToDp(appContext, params.interaction);
            }
            realAppendParams.put(k, String.valueOf(realValue));
        }
        // If encoding throws, the parameter is replaced with an empty string rather than left as
        // it was.
        String value = "";
        try {
            value = URLEncoder.encode(GsonHolder.b().toJson(realAppendParams), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        } catch (Exception e) {
        }
        return UrlUtils.replaceQueryParam(url, HexDecryptUtils.decrypt(new byte[]{}, 223), value);
    }

    public final List<String> buildTrackingUrls(AdTrackingParams params, List<String> originalUrls) {
        // A null params or a null list returns the input list itself. Otherwise a new list is
        // built, and empty links are skipped, so the result can be shorter: three links with one
        // empty give two rewritten links.
        if (params == null || originalUrls == null) {
            return originalUrls;
        }
        List<String> realUrls = new ArrayList<>();
        for (int i = 0; i < originalUrls.size(); i++) {
            String url = originalUrls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String realUrl = appendTrackingParams(url, params);
            realUrls.add(realUrl);
        }
        return realUrls;
    }


}
