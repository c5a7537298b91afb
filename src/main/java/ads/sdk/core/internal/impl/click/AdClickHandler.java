/*
 * Routes an ad click to an app launch, a download, a float-card link or a landing page, and
 * reports each step to the event tracker. onAdClick works out the click event type for the clicked
 * area and stores it on the ad. postClick then debounces the click and runs handleClick on a
 * cached thread pool. handleClick saves the ad in the shared adInfo field, where InstallReceiver
 * and DownloadCallback later read it. Events therefore always refer to the ad handled last. The
 * receivers that handleClick registers stay on the application context until an install is seen or
 * unregisterReceivers is called.
 */
package ads.sdk.core.internal.impl.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.sdk.core.internal.impl.cache.AdInfoStore;
import app.download2.ControllerManager;
import app.download2.DownloadListener2;
import ads.sdk.core.internal.impl.download.DownloadStatusReceiver;
import app.download2.DownloadTask;
import ads.sdk.core.internal.impl.launcher.UrlLauncher;
import app.ad.info.PopupManager;
import ad.report.monitor.AdContainer;
import app.util.AppContext;
import app.util.DebugLog;
import app.reflect.DeviceInfo;
import app.util.io.FileChecker;
import app.assets.loader.HashUtils;
import app.util.StoragePaths;
import app.util.ThreadPools;

/**
 * 广告点击处理类，负责处理广告点击后的跳转逻辑，例如 Deeplink 跳转、打开落地页、下载应用等。
 *
 * @param <T> 广告信息类型，必须继承自 BaseAdInfo
 */
public class AdClickHandler<T extends BaseAdInfo> {
    // 上次点击时间缓存（用于防抖）
    public long lastClickTime;

    // Android 上下文
    public Context context;

    // 监控跟踪器
    public AdContainer<T> eventTracker;

    // 当前广告信息
    public T adInfo;

    // 安装广播接收器
    public InstallReceiver installReceiver;

    // 当前下载任务
    public DownloadTask downloadTask;

    // 下载监听器（包装）
    public DownloadListener2 downloadListener = new DownloadCallback(null);

    // 下载状态广播接收器
    public DownloadStatusReceiver statusReceiver;

    // Deeplink 处理辅助类（校验器）
    public ReceiptHandler launchChecker;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param tracker 广告事件监控器
     */
    public AdClickHandler(Context context, AdContainer<T> tracker) {
        // The application context is kept so that receivers and activity launches outlive the
        // caller's Activity. Registration and unregistration must use this same context.
        this.context = context.getApplicationContext();
        this.eventTracker = tracker;
        // Built from AppContext.getAppContext(), not from the context passed in.
        launchChecker = new ReceiptHandler(AppContext.getAppContext());
    }

    /**
     * 目标应用版本是否满足要求
     * @param context 上下文
     * @return 版本是否满足要求
     */
    public boolean isHostVersionSupported(Context context){
        // Reads the installed version code of the package named by the decrypted string and
        // requires at least 1914670. openDeeplink refuses to launch when this check fails.
        return DeviceInfo.getVersionCodeOf(context, Base64DecryptUtils.decrypt(new byte[]{},254)) >= 1914670;
    }

    /**
     * 取消广播接收器注册
     */
    public void unregisterReceivers() {
        // Unregistration failures, such as a receiver that is no longer registered, are caught and
        // only logged, so this is safe to call during teardown.
        try {
            if (statusReceiver != null) {
                // The receiver stops listening before it is unregistered, and the field is cleared
                // afterwards so a second call does nothing.
                statusReceiver.stopListening();
                context.unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{},90), Base64DecryptUtils.decrypt(new byte[]{},148));
        }
    }

    /**
     * 是否允许响应当前点击事件
     *
     * @param adInfo 广告信息
     * @param type   点击区域类型
     * @return true 表示接收点击，false 表示不接收
     */
    public boolean isClickAllowed(T adInfo, ClickAreaType type) {
        // A null ad always rejects the click.
        if (adInfo == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{},77), Base64DecryptUtils.decrypt(new byte[]{},203));
            return false;
        }
        // A null area type means no area restriction applies, so the click is accepted without
        // consulting ClickEventType.
        if (type == null) {
            return true;
        }
        // The event type depends on both the clicked area and the ad. Only CLICK_DISABLE rejects;
        // download ads and other ads differ only in the debug text logged.
        ClickEventType status = ClickEventType.typeOf(type, adInfo);
        if (status == ClickEventType.CLICK_DISABLE) {
            String des;
            if (adInfo.isAppDownloadAd()) {
                des = Base64DecryptUtils.decrypt(new byte[]{},215) + type.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{},14);
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},129), des);

            } else {
                des = HexDecryptUtils.decrypt(new byte[]{},204) + type.getDescribe() + HexDecryptUtils.decrypt(new byte[]{},232);
                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},142), des);
            }
            return false;
        }
        return true;
    }

    /**
     * 处理广告点击事件（自动判断类型）
     *
     * @param adInfo 广告信息
     * @param type   点击类型
     */
    public void onAdClick(T adInfo, ClickAreaType type) {
        // Mirrors isClickAllowed but acts on the result instead of returning it.
        if (adInfo == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{},93), HexDecryptUtils.decrypt(new byte[]{},45));
            return;
        }
        String des;
        if (type == null) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},73), HexDecryptUtils.decrypt(new byte[]{},3));
            // With no area type the ad's stored click event type is left unchanged and the click
            // goes straight to postClick.
            postClick(adInfo);//未识别到type时
            return;
        } else {
            ClickEventType status = ClickEventType.typeOf(type, adInfo);
            if (status == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    des = Base64DecryptUtils.decrypt(new byte[]{},38) + type.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{},223);
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},16), des);

                } else {
                    des = Base64DecryptUtils.decrypt(new byte[]{},87) + type.getDescribe() + HexDecryptUtils.decrypt(new byte[]{},136);
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},231), des);
                }
                return;
            }
            // Every branch of this switch only logs. All statuses other than CLICK_DISABLE
            // continue the same way below.
            switch (status) {
                case DEFAULT:
                    if (adInfo.isAppDownloadAd()) {
                        des = Base64DecryptUtils.decrypt(new byte[]{},42) + type.getDescribe() + HexDecryptUtils.decrypt(new byte[]{},36);
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},152), des);

                    } else {
                        des = HexDecryptUtils.decrypt(new byte[]{},165) + type.getDescribe() + HexDecryptUtils.decrypt(new byte[]{},149);
                        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},138), des);
                    }
                    break;
                case CLICK_NO_AUTO_DOWNLOAD:
                    des = Base64DecryptUtils.decrypt(new byte[]{},34) + type.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{},249);
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},210), des);
                    break;
                case CLICK_AUTO_DOWNLOAD:
                    des = HexDecryptUtils.decrypt(new byte[]{},150) + type.getDescribe() + HexDecryptUtils.decrypt(new byte[]{},93);
                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},34), des);
                    break;
                default:
                    break;
            }
            // The resolved type is written onto the ad object itself before posting, so it travels
            // with the ad into handleClick and later steps.
            adInfo.setClickEventType(status);
            postClick(adInfo);
        }
    }

    /**
     * 投递点击事件到线程池执行
     *
     * @param adInfo 广告信息
     */
    public void postClick(final T adInfo) {
        // Debouncing happens here, before any thread is used. A rejected click is dropped without
        // a log entry.
        if (!isClickIntervalElapsed()) {
            return;
        }
        ThreadPools.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adInfo);
            }
        });
    }

    /**
     * 判断是否过了防抖时间间隔（默认 1 秒）
     *
     * @return true 表示允许响应，false 表示太快了
     */
    public final boolean isClickIntervalElapsed() {
        // The comparison is strict and lastClickTime starts at 0, so the first click passes. With
        // clicks at 5000 and 5800 ms, the second is rejected (800 ≤ 1000) and lastClickTime stays
        // 5000, so a click at 6001 passes. A click exactly 1000 ms later is rejected.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 1000L) {
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * 检查并尝试 Deeplink 跳转
     *
     * @param adInfo 广告信息
     * @return true 表示跳转成功，false 表示失败
     */
    public final boolean launchDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            // Returns true only when the launch checker verifies the ad's validation info, package
            // and deeplink together. Otherwise the deeplink is handed to the external opener with
            // the package name, and that opener's result is returned.
            boolean isVerified = launchChecker.verify(
                    adInfo.getValidationInfo(),
                    adInfo.getPackageName(),
                    deeplink);
            if (!isVerified) {
                return openInBrowser(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},131), HexDecryptUtils.decrypt(new byte[]{},182), e);
            return false;
        }
    }


    /**
     * 克隆广告信息
     *
     * @param adInfo 原始广告信息
     * @return 克隆后的广告信息
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        // A null ad stays null; otherwise the copy comes from a JSON round trip of the ad.
        return adInfo == null ? null : adInfo.cloneByJson();
    }

    /**
     * 执行实际的点击跳转逻辑（在子线程中执行）
     *
     * @param adInfo 广告信息
     */
    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{},171), Base64DecryptUtils.decrypt(new byte[]{},31));
            return;
        }
        String floatCardUrl;
        // Shared state: the receivers and download callbacks report against this ad, even for
        // events that belong to an earlier click.
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // When the jump target type equals the decrypted constant, the landing page is forced to
        // open externally rather than in the in-app WebView.
        boolean isLandingPageType = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{},49), jumpTargetType);

        if (adInfo.isAppDownloadAd()) {
            // Installed download ads never reach the landing page; every outcome here ends at the
            // return below.
            if (DeviceInfo.isPackageInstalled(context, adInfo.getPackageName())) { //手机内已安装
                if (launchDeeplink(adInfo)) { //尝试跳转到Deeplink
                    // A successful launch is reported as a package-name launch when the ad has no
                    // deeplink, and as a deeplink launch otherwise.
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                } else {
                    launchApp(adInfo);
                }
                return; // 已安装时跳转流程到此结束
            }
            // 手机内未安装
            floatCardUrl = ((!TextUtils.isEmpty(adInfo.getFloatCardData())) ? adInfo.getFloatCardData() : adInfo.getLandingPageUrl());
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},115), HexDecryptUtils.decrypt(new byte[]{},7) + floatCardUrl + HexDecryptUtils.decrypt(new byte[]{},229));
            // Registered before either branch, so an install that follows a download or a
            // float-card link is still caught.
            registerInstallReceiver(); //注册安装广播
            // With neither float-card data nor a landing page URL, the download starts directly
            // and no page is opened.
            if (TextUtils.isEmpty(floatCardUrl)) { // 无浮窗链接
                // 开始下载任务
                startDownload(adInfo);
                return;
            } else { //如果有浮窗链接
                // The download status receiver is only registered on the float-card path and is
                // bound to this ad's package name.
                registerStatusReceiver(adInfo.getPackageName()); //注册下载状态监听器
                // If openDeeplink returns false, control falls through to handleLandingPage with
                // the same URL source.
                if (openDeeplink(floatCardUrl)) { //尝试通过浮窗链接跳转
                    return;
                }
            }
        } else { // 非下载类广告
            // A non-download ad with an empty deeplink, or whose deeplink launch fails, ends up on
            // the landing page.
            if (!TextUtils.isEmpty(adInfo.getDeeplink())){ //deeplink非空
                if (launchDeeplink(adInfo)) //deeplink跳转成功
                {
                    eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    return;
                }
            }
        }
        // 其余情况打开落地页
        handleLandingPage(adInfo, isLandingPageType);
    }

    /**
     * 根据落地页 URL 是否合法，判断是使用内置 WebView 还是外部方式打开
     *
     * @param adInfo                 广告信息
     * @param isLandingPageTypeNeeded 是否需要强制使用外部方式打开（网络URL时）
     */
    public final void handleLandingPage(T adInfo, boolean isLandingPageTypeNeeded) {
        // An empty landing page URL ends handling silently, with no monitor event.
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }

        // The H5 start event is sent before the opening method is chosen, whether or not the open
        // later succeeds.
        eventTracker.sendMonitor(AdEvent.APP_H5_LAUNCH_START, adInfo);
        // Only network URLs (http or https) can use the WebView, and only when the ad's jump
        // target type does not force an external open.
        if (!URLUtil.isNetworkUrl(landingPageUrl) || isLandingPageTypeNeeded) {
            //用外部方式打开链接
            openInBrowser(adInfo.getLandingPageUrl(), null);
        } else {
            openWebView(context, adInfo);
        }
    }

    /**
     * 以 actionUrl 的 MD5 为名创建文件
     */
    public final void reportActionUrl() {
        // Runs on the work executor and reads the adInfo field when it runs, not when it is
        // posted. The file name is the external directory plus a prefix, the hex digest of the
        // action URL and a suffix.
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileChecker.createFile(StoragePaths.getExternalDir(context)
                        + Base64DecryptUtils.decrypt(new byte[]{},232)
                        + HashUtils.digestToHex(adInfo.getActionUrl())
                        + HexDecryptUtils.decrypt(new byte[]{},225));
            }
        });
    }

    /**
     * 注册安装完成广播接收器
     */
    public final void registerInstallReceiver() {
        // Guarded by null so that repeated clicks register a single receiver. The filter has two
        // actions and one data scheme at priority 1000.
        if (installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{},41));
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{},124));
            intentFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{},44));
            installReceiver = new InstallReceiver();
            context.registerReceiver(installReceiver, intentFilter);
        }
    }

    /**
     * 注册下载状态广播接收器
     *
     * @param pkg 包名
     */
    public final void registerStatusReceiver(String pkg) {
        // downloadListener is assigned when the object is built, so the outer check only fails if
        // that field is cleared later. Only the first package name passed is bound, because an
        // existing receiver is reused.
        if (downloadListener != null) {
            if (statusReceiver == null) {
                IntentFilter f = new IntentFilter();
                f.addAction(HexDecryptUtils.decrypt(new byte[]{},181));
                statusReceiver = new DownloadStatusReceiver(pkg);
                statusReceiver.setDownloadListener(downloadListener);
                context.registerReceiver(statusReceiver, f);
            }
        }
    }

    /**
     * 取消注册下载状态广播接收器
     */
    public void unregisterStatusReceiver() {
        // Unlike unregisterReceivers, this leaves the install receiver registered and logs the
        // exception with its stack trace.
        try {
            if (statusReceiver != null) {
                statusReceiver.stopListening();
                context.unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},150), HexDecryptUtils.decrypt(new byte[]{},141), e);
        }
    }

    /**
     * 安装广播接收器，用于监听安装完成
     */
    public class InstallReceiver extends BroadcastReceiver {
        /**
         * Matches the package in the broadcast's data URI against the current ad. A match reports
         * the install, removes both receivers, relaunches the app for isAA ads, and records the
         * action URL.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{},105))
                    || action.equals(Base64DecryptUtils.decrypt(new byte[]{},2))) {
                if (intent.getData() == null) {
                    return;
                }
                // The scheme-specific part of the data URI is compared as the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                    DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},114), HexDecryptUtils.decrypt(new byte[]{},156));
                    eventTracker.sendMonitor(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    unregisterStatusReceiver();
                    try {
                        // The outer context is named explicitly because the onReceive parameter
                        // shadows it. Unregistering must use the context the receiver was
                        // registered on.
                        AdClickHandler.this.context.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    } catch (IllegalArgumentException ex) {
                        DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},114), Base64DecryptUtils.decrypt(new byte[]{},183), ex);
                    }
                    if (adInfo.isAA()) {
                        // The launch runs off the main thread, because launchDeeplink may start
                        // activities and call the launch checker.
                        ThreadPools.cachedExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the click path, a failed launch here is reported as a
                                // deeplink failure and no launch by package name is tried.
                                if (eventTracker != null && adInfo != null) { //上报包名/Deeplink跳转结果
                                    if (launchDeeplink(adInfo)) {
                                        if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                            eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                                        } else {
                                            eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                        }
                                    } else { //上报跳转失败
                                        eventTracker.sendMonitor(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                    }
                                }
                            }
                        });
                    }
                    reportActionUrl();
                }
            }
        }
    }


    /**
     * 通过外部方式打开指定 URL
     *
     * @param url         原始URL
     * @param packageName 目标应用包名，可为空
     * @return 是否成功
     */
    public final boolean openInBrowser(String url, String packageName) {
        // Returns whatever UrlLauncher reports; packageName may be null, as it is for landing
        // pages.
        DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{},98), new Object[]{});
        return UrlLauncher.getInstance().openUrl(context, url, packageName);
    }

    /**
     * 启动内置 WebView Activity 显示落地页
     *
     * @param context 应用上下文
     * @param adInfo  广告信息
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            // The ad is stored under its id so that WebViewActivity can find it from the id extra
            // put on the intent.
            AdInfoStore.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the context used here is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},209), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},141),Base64DecryptUtils.decrypt(new byte[]{},205));
            context.startActivity(intent);
            DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{},220), HexDecryptUtils.decrypt(new byte[]{},57));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{},130), HexDecryptUtils.decrypt(new byte[]{},224), e);
        }
    }

    //////////////////// ↓ ↓ ↓ 下载相关逻辑 ↓ ↓ ↓ ////////////////////

    /**
     * 启动或继续下载，已下载完成时直接安装
     *
     * @param adInfo 广告信息
     */
    public final void startDownload(T adInfo) {
        // A task that is already installing ignores further clicks.
        if (downloadTask != null && downloadTask.installing) {
            return;
        }
        //已下载完成
        if (downloadTask != null &&
                downloadTask.status == 8
                && FileChecker.isUsable(downloadTask.filePath)) {
            downloadTask.installApk();
            return;
        }

        // Otherwise the task is replaced by the controller returned for this ad, which is wired to
        // the shared downloadListener.
        downloadTask = ControllerManager.getInstance().getController(context, adInfo, downloadListener);
    }

    /**
     * 尝试从包名启动应用
     *
     * @param adInfo 广告信息
     */
    public final void launchApp(T adInfo) {
        // The start event is always sent. A null package name goes straight to the failure event
        // without any launch attempt.
        eventTracker.sendMonitor(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(context, adInfo.getPackageName())) {
            eventTracker.sendMonitor(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            eventTracker.sendMonitor(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    /**
     * 检查 URL 是否以支持的协议开头
     *
     * @return 是否支持
     */
    public final boolean isSupportedScheme(String scheme) {
        // Matches prefixes of the whole URL string, not a parsed scheme. The caller rules out
        // empty input first.
        return scheme.startsWith(HexDecryptUtils.decrypt(new byte[]{},179)) || scheme.startsWith(Base64DecryptUtils.decrypt(new byte[]{},222));
    }


    /**
     * 以指定应用打开 Deeplink 链接。
     *
     * @param deepLinkUrl Deeplink 链接字符串，须以支持的协议开头。
     * @return 是否跳转成功：true 表示跳转成功；false 表示跳转失败（URL 为空、协议不支持、版本不满足或启动失败）。
     */
    public final boolean openDeeplink(String deepLinkUrl) {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            // 原始 URL 为空时，直接返回 false
            return false;
        }

        // Checks run in order: empty URL, scheme prefix, host version. Any failure returns false,
        // so handleClick opens the landing page.
        if (!isSupportedScheme(deepLinkUrl) || !isHostVersionSupported(context)) {
            return false;
        }

        try {
            Intent intent = new Intent();
                Uri uri = Uri.parse(deepLinkUrl);
                intent.setData(uri);
            // The intent is restricted to the package named by the decrypted string, so no other
            // app can resolve it.
            intent.setPackage(HexDecryptUtils.decrypt(new byte[]{},146));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // Any exception from startActivity, such as no matching activity, is caught and
            // returns false.
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},109), Base64DecryptUtils.decrypt(new byte[]{},136), e);
            return false;
        }
    }

    /**
     * 下载回调监听器，接收下载流程各阶段事件并进行埋点上报
     */
    public class DownloadCallback implements DownloadListener2 {

        // 下载监听器（包装）
        public DownloadListener2 delegate;

        /**
         * The instance held by the handler is built with a null delegate, so it only logs and
         * reports; forwarding happens only when a delegate is supplied.
         */
        public DownloadCallback(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadCancelled() {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},97), Base64DecryptUtils.decrypt(new byte[]{},90));
            eventTracker.sendMonitor(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onStatusChanged(int status) {
            // Any status change is logged as an error and reported as an install failure, whatever
            // the status value is.
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{},159), HexDecryptUtils.decrypt(new byte[]{},29) + status);
            eventTracker.sendMonitor(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onDownloadRunning(DownloadTask task) {
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},14), Base64DecryptUtils.decrypt(new byte[]{},26));
            // A clone stamped with the start time goes to PopupManager, leaving the shared ad
            // untouched. A null ad passes null to addAdInfo.
            BaseAdInfo info = cloneAdInfo(adInfo);
            if (info != null) {
                info.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().addAdInfo(info);
            eventTracker.sendMonitor(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (delegate != null) {
                delegate.onDownloadRunning(task);
            }
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},240), Base64DecryptUtils.decrypt(new byte[]{},134));
            if (delegate != null) {
                delegate.onDownloadPaused(task);
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{},114), new Object[]{});
            if (delegate != null) {
                delegate.onDownloadProgress(task, progress);
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int failReason) {
            DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{},96), new Object[]{});
            // The failure is reported before the delegate is told, and the reason code is passed
            // only to the delegate.
            eventTracker.sendMonitor(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onDownloadFailed(task, failReason);
            }
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {
            DebugLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{},255), new Object[]{});
            eventTracker.sendMonitor(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onDownloadSuccess(task, filePath);
            }
            // The install start event and the file opening both depend on the downloaded file
            // being usable; a success with an unusable file only reports the download.
            if (FileChecker.isUsable(filePath)) {
                eventTracker.sendMonitor(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.openFile(context, filePath);
            }
        }



        @Override
        public void onInstallStart() {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},90), Base64DecryptUtils.decrypt(new byte[]{},18));
            // The same install start event is also sent from onDownloadSuccess, so one install may
            // report it twice.
            eventTracker.sendMonitor(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            // Only logs; install success is reported by InstallReceiver when the package broadcast
            // arrives.
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},27), Base64DecryptUtils.decrypt(new byte[]{},208));
        }
    }
}
