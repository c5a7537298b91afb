/*
 * Loads a template ad for a slot and forwards the outcome to the caller's TemplateAdLoadListener.
 * load stores the listener and sends a TaskPayload through HttpLoader, and its callback routes the
 * first ad either to the success path or to the failure path. On success, the ad's DSP weights are
 * passed to the listener by reflection before the ad is stored and onAdLoaded fires. bindView
 * should follow a successful load, since it renders whatever adInfo holds.
 */
package app.ad.template;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.download.model.TaskPayload;
import app.ad.loader.AdLoadCallback;
import app.error.ErrorInfo;
import app.util.DebugLog;
import network.loader.HttpLoader;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 模板广告加载器：加载广告，并在监听器符合条件时通过反射传递 DSP 权重。
 */
public class TemplateAdLoader {

    /**
     * Stays null until handleAdLoaded runs, so bindView before a successful load hands null to the
     * renderer.
     */
    public BaseAdInfo adInfo;
    public TemplateAdView viewBinder = new TemplateAdView();
    /**
     * Set by load and read by every result path, so a second load redirects pending results to the
     * newer listener.
     */
    public TemplateAd.TemplateAdLoadListener loadListener;

    // 供匿名内部类调用的静态访问方法
    public static void onAdSuccess(TemplateAdLoader outer, BaseAdInfo ad) { outer.handleAdLoaded(ad); }
    public static void onAdFailure(TemplateAdLoader outer, ErrorInfo err) { outer.handleAdFailed(err); }
    public static void onDspWeight(TemplateAdLoader outer, BaseAdInfo ad) { outer.invokeDspWeight(ad); }

    public final void handleAdLoaded(BaseAdInfo ad) {
        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 188),
                HexDecryptUtils.decrypt(new byte[]{}, 34));
        // Stored before notifying the listener, so a listener that calls bindView inside
        // onAdLoaded already sees the ad.
        adInfo = ad;
        if (loadListener != null) loadListener.onAdLoaded();
    }

    public void destroy() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 10));
        if (viewBinder != null) viewBinder.destroy();
    }

    public void load(String adSlotId, TemplateAd.TemplateAdLoadListener listener) {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 142));
        this.loadListener = listener;

        TaskPayload payload = new TaskPayload();
        // The slot id travels as the payload name; the version and path values are fixed for every
        // request.
        payload.version = 1;
        payload.name = adSlotId;
        payload.path = String.valueOf(0);

        payload.request = new AdLoadCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                // Only the first ad is used. A null list, an empty list or a null first element
                // all end as ERROR_2001.
                if (adList != null && adList.size() > 0) {
                    BaseAdInfo ad = adList.get(0);
                    if (ad == null) {
                        onAdFailure(TemplateAdLoader.this,
                                new ErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 16),
                                HexDecryptUtils.decrypt(new byte[]{}, 123));
                        // Weights are delivered before onAdLoaded, so the listener has them when
                        // it learns the load finished.
                        onDspWeight(TemplateAdLoader.this, ad);
                        onAdSuccess(TemplateAdLoader.this, ad);
                    }
                } else {
                    onAdFailure(TemplateAdLoader.this,
                            new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onFailed(ErrorInfo err) {
                // The error code is logged before the same ErrorInfo is forwarded unchanged.
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 66) + err.getErrorCode();
                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 35), msg);
                onAdFailure(TemplateAdLoader.this, err);
            }
        };

        HttpLoader.getInstance().onResponse(payload);
    }

    /**
     * 仅当 dspWeight 非空且监听器类名符合条件时，才反射调用目标方法传入权重。
     */
    public final void invokeDspWeight(BaseAdInfo ad) {
        // With no weights there is nothing to deliver, so the method logs and returns.
        if (ad.getDspWeight() == null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 42));
            return;
        }
        try {
            String listenerClass = loadListener.getClass().toString();
            // Only listeners whose class string contains the expected fragment get the reflective
            // call; any other listener is left alone.
            if (!listenerClass.contains(Base64DecryptUtils.decrypt(new byte[]{}, 95))) return;

            Class<?> targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 61));
            // The lookup takes a public method with one JSONArray parameter, and it is invoked on
            // the listener with the ad's weights.
            Method targetMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 178), JSONArray.class);
            targetMethod.setAccessible(true);
            targetMethod.invoke(loadListener, ad.getDspWeight());
        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(
                    Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 21), e);
        }
    }

    public void bindView(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 231),
                Base64DecryptUtils.decrypt(new byte[]{}, 34));
        viewBinder.render(adInfo, container, listener);
    }

    /**
     * The failure is logged with both code and message, then passed to the listener if one was
     * set.
     */
    public final void handleAdFailed(ErrorInfo err) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 207) + err.getErrorCode()
                + HexDecryptUtils.decrypt(new byte[]{}, 171) + err.getErrorMsg();
        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 181), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(err.getErrorCode(), err.getErrorMsg());
        }
    }
}
