/*
 * Routes ad requests to one of five handler fields by the request's source name, for loading,
 * opening, closing and aborting ads, with a subclass supplying the handlers, baseInitAgent,
 * getName and checkAD. Each routing method turns the source name into an index with a hashCode
 * switch that equals then confirms, and calls the handler tied to that index, skipping it when
 * that field is null. loadAD gates every load: it reposts itself while baseInitAgent exists but is
 * not enabled, and it honours a delay in seconds that is used once and then cleared. Names a
 * method does not recognise are passed to the request's reportError.
 */
package ads.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.callback.base.ActionHandler;
import app.callback.base.StubBase;
import app.callback.base.Callback;
import app.callback.base.ItemHandler;
import app.callback.base.StateHandler;
import app.callback.base.SyncHandler;
import app.callback.base.TaskHandler;
import app.ads.model.AdData;
import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;

/**
 * 基础的广告代理类
 */
abstract public class BaseAdProvider {

    //基础的初始化接口
    public Callback baseInitAgent;

    public StateHandler baseRewardVideoAgent;

    public TaskHandler baseBannerAgent;

    public ItemHandler baseIntersitialAgent;

    public SyncHandler baseMsgAgent;

    public ActionHandler baseSplashAgent;

    //日志标签
    public String TAG = getLogTag();

    //延迟加载的时间(秒)
    private int delayLoadAdTime = 0;


    /**
     * Runs once while the base part of the object is built, to fill TAG, so an override sees the
     * subclass's own fields still at their default values.
     */
    public String getLogTag() {
        return BaseAdProvider.class.getSimpleName();
    }


    /**
     * Value is in seconds and is read by loadAD, which clears it back to 0 after it has held back
     * one load.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }



    abstract public String getName();

    /**
     * Aborts a pending ad: the source name picks a handler, and that handler's abort gets the
     * request's payload rather than the request itself. A null handler ends the call with no
     * report, while an unknown name goes to reportError with an empty first argument.
     */
    public void clearTimeOutAd(final AdInfo request) {
        DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 44) + request.getSourceName());
        String adSource = request.getSourceName();
        int index;
        // Case labels are hash codes of the compared names, and equals guards against hash
        // collisions, so a name whose hash matches but whose text differs still gets index -1.
        switch (adSource.hashCode()) {
            case -2143881299:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 192)) ? 0 : -1;
                break;
            case -1733298371:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 103)) ? 1 : -1;
                break;
            case -1396342996:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30)) ? 2 : -1;
                break;
            case -985760068:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 254)) ? 3 : -1;
                break;
            case -895866265:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 40)) ? 4 : -1;
                break;
            case 108417:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59)) ? 5 : -1;
                break;
            case 3091780:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 74)) ? 6 : -1;
                break;
            case 3226745:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 73)) ? 7 : -1;
                break;
            case 112202875:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139)) ? 8 : -1;
                break;
            case 115328330:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32)) ? 9 : -1;
                break;
            case 433879839:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 30)) ? 10 : -1;
                break;
            case 797318756:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7)) ? 11 : -1;
                break;
            case 2027751386:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 59)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // The five handler types are all held as StubBase here, so one abort call at the end
        // serves every index.
        StubBase agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                if (agent == null) return;
                break;
            case 2:
                agent = baseBannerAgent;
                if (agent == null) return;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) return;
                break;
            case 4:
                agent = baseSplashAgent;
                if (agent == null) return;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) return;
                break;
            case 9:
                agent = baseMsgAgent;
                if (agent == null) return;
                break;
            default:
                request.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 160));
                return;
        }
        // Reached only when a handler was found and is non-null, since every other path has
        // already returned.
        agent.abort(request.getPayload());
    }

    /**
     * The request is not dispatched until two gates pass: the init handler, if present, must be
     * enabled, and no load delay may be pending. For example, with init disabled and a 5 s delay,
     * the call polls every 2 s until init is enabled, then waits 5 s, then dispatches.
     */
    public void loadAD(AdInfo action) {

        DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 132) + action.getSourceName());


        String adSource = action.getSourceName();
        //如果没有初始化完成，则延时再次进行判断
        if ((baseInitAgent != null && !baseInitAgent.enabled) || 0 != delayLoadAdTime) {

            // The delay branch runs only once init is ready or absent, so while init is pending
            // the stored delay is kept for later.
            DebugLog.logDebugTagged(TAG, action.getDebugInfo() + HexDecryptUtils.decrypt(new byte[]{}, 247) + action.getSourceName());
            if (baseInitAgent != null && !baseInitAgent.enabled) {
                // Polling continues with no limit for as long as enabled stays false on a non-null
                // init handler.
                MainHandler.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        loadAD(action);
                    }
                }, 2000L);

            } else {
                // the delay holds back one load only
                long delayMs = delayLoadAdTime * 1000L;
                // Clearing the delay before posting is what lets the re-entered call dispatch;
                // left set, every rerun would post again and no load would ever happen. A delay of
                // 3 gives 3000 ms and one rerun that then dispatches.
                delayLoadAdTime = 0;
                MainHandler.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        loadAD(action);
                    }
                }, delayMs);

            }
            return;
        }
        dispatchAd(adSource, action);

    }

    /**
     * Maps a source name to a load call on one handler; several indexes share baseMsgAgent but
     * call different methods on it. A null handler skips the call with no error report.
     */
    private void dispatchAd(String adSource, AdInfo action) {
        int index;
        // This table accepts names that closeAD and openAD do not; for instance hash 108417 has a
        // case here but none in closeAD, so such a name loads here yet falls to reportError on
        // close.
        switch (adSource.hashCode()) {
            case -1643404568:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 159)) ? 0 : -1;
                break;
            case -1396342996:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 15)) ? 1 : -1;
                break;
            case -985760068:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 32)) ? 2 : -1;
                break;
            case -895866265:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147)) ? 3 : -1;
                break;
            case 108417:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221)) ? 4 : -1;
                break;
            case 3091780:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192)) ? 5 : -1;
                break;
            case 3226745:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 179)) ? 6 : -1;
                break;
            case 112202875:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 255)) ? 7 : -1;
                break;
            case 115328330:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 16)) ? 8 : -1;
                break;
            case 433879839:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 117)) ? 9 : -1;
                break;
            case 797318756:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 28)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseMsgAgent != null) baseMsgAgent.onSyncStart(action);
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.onPrepare(action);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onCreate(action);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.onStart(action);
                break;
            case 4:
                if (baseMsgAgent != null) baseMsgAgent.onSyncDone(action);
                break;
            case 5:
                if (baseMsgAgent != null) baseMsgAgent.onSyncEnd(action);
                break;
            case 6:
            // Two separate names end in the same onSyncFail call.
            case 10:
                if (baseMsgAgent != null) baseMsgAgent.onSyncFail(action);
                break;
            case 7:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onChange(action);
                break;
            case 8:
                if (baseMsgAgent != null) baseMsgAgent.onSyncCancel(action);
                break;
            case 9:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onUpdate(action);
                break;
            default:
                // Reached for an unknown name or a hash collision whose equals check failed.
                action.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 11));

        }
    }

    /**
     * Default gives no native ad; a subclass that serves native ads overrides this.
     */
    public AdData getNativeAd(AdInfo request) {
        return null;
    }

    public void loadAndShowAD(AdInfo request) {

    }

    /**
     * The lifecycle hooks do nothing here and are left for subclasses to fill.
     */
    public void onResume() {
    }
    public void onPause() {
    }

    public void onDestroy() {
    }
    abstract public void checkAD(AdInfo adRequest);

    /**
     * Default returns false and does nothing else.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Default init does nothing and reports true.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }




    /**
     * 根据广告来源关闭广告提供者的显示
     */
    public void closeAD(AdInfo request) {
        DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 161) + request.getSourceName());
        String adSource = request.getSourceName();
        int index;
        switch (adSource.hashCode()) {
            case -1396342996:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224)) ? 0 : -1;
                break;
            case -985760068:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10)) ? 1 : -1;
                break;
            case -895866265:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 67)) ? 2 : -1;
                break;
            case 112202875:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 168)) ? 3 : -1;
                break;
            case 433879839:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Only five names can be closed; all the names handled by baseMsgAgent in dispatchAd are
        // absent here and reach reportError.
        switch (index) {
            case 0:
                if (baseBannerAgent != null) baseBannerAgent.onFinish(request);
                break;
            case 1:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onRelease(request);
                break;
            case 2:
                // The splash handler is closed with flush(), which takes no request, unlike the
                // other close calls.
                if (baseSplashAgent != null) baseSplashAgent.flush();
                break;
            case 3:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onClose(request);
                break;
            case 4:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onRemove(request);
                break;
            default:
                request.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 156));


        }
    }


    /**
     * 初始化广告来源配置信息
     */
    public void loadAdSource(ParamStore config) {
        // Config is passed on only while init exists and is not yet enabled. The listener given
        // here has no body, so this method learns nothing of the outcome; loadAD's polling of
        // enabled is what notices when init finishes. Calling again before enabled turns true
        // calls onEvent again.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.onEvent(config, new Callback.Listener() {

            });
        }
    }

    /**
     * 根据广告来源显示广告实现
     */
    public void openAD(AdInfo request, ActivityBridge container) {

        DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 111) + request.getSourceName());
        String adSource = request.getSourceName();
        int index;
        switch (adSource.hashCode()) {
            case -1643404568:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 99)) ? 0 : -1;
                break;
            case -1396342996:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 9)) ? 1 : -1;
                break;
            case -985760068:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 115)) ? 2 : -1;
                break;
            case -895866265:
                index = adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220)) ? 3 : -1;
                break;
            case 112202875:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 160)) ? 4 : -1;
                break;
            case 433879839:
                index = adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 232)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // This name counts as recognised, so it skips reportError even though nothing is
            // opened.
            case 0:
                // 该来源无需打开操作
                break;
            case 1:
                // Only the banner and splash handlers receive the container; the others get the
                // request alone.
                if (baseBannerAgent != null) baseBannerAgent.onRun(request, container);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onBind(request);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.onAttach(request, container);
                break;
            case 4:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onOpen(request);
                break;
            case 5:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onSelect(request);
                break;
            default:
                request.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 171));


        }

    }


    /**
     * Passes the four strings unchanged to the splash handler's logEvent.
     */
    public void openSplash(String code, String adPlacementID, String recommendedAdData, String status) {
        if (baseSplashAgent != null) {
            // The splash handler is given the current init handler, which may be null, before
            // logEvent runs, so it sees whatever baseInitAgent holds at this moment.
            baseSplashAgent.callback = this.baseInitAgent;
            baseSplashAgent.logEvent(code, adPlacementID, recommendedAdData, status);
        } else {
            // With no splash handler the call is only logged, and the request is dropped without a
            // report.
            DebugLog.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 174));
        }
    }

}
