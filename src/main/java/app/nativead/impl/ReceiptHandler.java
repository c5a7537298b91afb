package app.nativead.impl;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.loader.AdLoadCallback;
import app.download.model.TaskPayload;
import app.error.ErrorInfo;
import app.util.DebugLog;
import app.assets.loader.ThreadUtils;
import network.loader.HttpLoader;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * The ReceiptHandler class is responsible for loading and handling native ads.
 * It requests ads and receives callbacks upon success or failure.
 * It also hands the ad view and its interactions to the presenter.
 */
public class ReceiptHandler {

    /**
     * The presenter that manages the interactions between the native ad view and the ad event tracking.
     */
    public NativeAdPresenter presenter ;

    public NativeAd.NativeAdLoadListener loadListener;

    /**
     * Constructor for the ReceiptHandler class.
     */
    public ReceiptHandler() {
        presenter = new NativeAdPresenter();
    }

    /**
     * Releases the presenter's resources.
     */
    public void destroy() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Loads a native ad with the specified ad ID and listener.
     *
     * @param adId     The ad ID of the native ad.
     * @param listener The listener for native ad loading events.
     */
    public void loadAd(String adId, NativeAd.NativeAdLoadListener listener ) {
        loadListener = listener;
        final TaskPayload taskPayload = new TaskPayload();
        taskPayload.version = 1;
        taskPayload.name =adId ;
        taskPayload.path = String.valueOf(1);
        taskPayload.request = new AdLoadCallback() {
            @Override
            public void onSuccess(final List<BaseAdInfo> adList) {
                // success
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(adList);
                    }
                });
            }

            @Override
            public void onFailed(final ErrorInfo errorInfo) {
                // failed
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleError(errorInfo);
                    }
                });
            }
        };
        HttpLoader.getInstance().onResponse(taskPayload);


    }

    /**
     * Binds a native ad view and listener to the presenter.
     *
     * @param view     The native ad view.
     * @param listener The listener for native ad events.
     */
    public void bindAd(View view, NativeAd.NativeAdInteractionListener listener) {
        presenter.bind(view, listener);
    }

    /**
     * Handles a failed ad load event by calling the onAdLoadFailed method of the load listener.
     */
    public final void handleError(ErrorInfo errorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }

    }

    /**
     * Handles a successful ad load event by passing the first ad to the presenter
     * and calling the onAdLoadSuccess method of the load listener.
     *
     * @param adInfos List of ad information objects.
     */
    public final void handleAdList(List<BaseAdInfo> adInfos) {
        //1、params check and init
        if (null == adInfos || adInfos.size() <= 0) {
            handleError(new ErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        BaseAdInfo baseAdInfo = adInfos.get(0);
        if (baseAdInfo == null) {
            handleError(new ErrorInfo(MimoAdError.ERROR_2001));
            return;
        }

        //2、dsp report
        invokeDspMethod(baseAdInfo);

        //3、init presenter
        this.presenter.setAdInfo(baseAdInfo);

        //4、init wrapper
        NativeAdWrapper nativeAdWrapper = new NativeAdWrapper();
        nativeAdWrapper.setAdInfo(baseAdInfo);

        //5、native ad loaded callback
        if (loadListener != null) {
            loadListener.onAdLoadSuccess(nativeAdWrapper);
        }
    }

    /**
     * Passes the ad's DSP weights to the load listener through reflection
     * when the listener's class matches.
     */
    public final void invokeDspMethod(BaseAdInfo baseAdInfo) {

        JSONArray list = baseAdInfo.getDspWeight();
        if(null == list){
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 244),
                    Base64DecryptUtils.decrypt(new byte[]{}, 108));
            return;
        }

        try {
            String name = loadListener.getClass().toString();
            if(!name.contains(HexDecryptUtils.decrypt(new byte[]{}, 225))){
                return;
            }

            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 215));
            Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 209), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, list);

        } catch (Exception e) {
            DebugLog.logDebugWithThrowable(
                    Base64DecryptUtils.decrypt(new byte[]{}, 201),
                    Base64DecryptUtils.decrypt(new byte[]{}, 211), e);
        }
    }
}
