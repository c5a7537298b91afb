package app.sdk.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.invite.InviteApi;
import com.adconfig.AdPositionBridge;
import com.cash.BalanceReporter;
import com.reyun.tracking.utils.az;
import com.settings.SettingsReader;

import ads.base.agent.AdInfo;
import ads.base.agent.HandlerRegistry;
import ads.base.agent.MessageDispatcher;
import app.ads.model.BaseAd;
import app.config.ReportUploader;
import app.core.AppSdkManager;
import app.util.ui.DensityUtils;
import app.config2.PayFacade;
import app.config2.XmlConfigReader;
import app.message.registry.ServiceRegistry;
import app.plugin.api.event.EventListener;
import app.config.xml.SplashConfig;
import app.assets.loader.PrefsUtils;
import app.assets.loader.IpCityLocator;
import app.assets.loader.AssetLoader;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * GameSdkBridge - 游戏SDK核心桥接管理器
 */
public class GameSdkBridge implements LifecycleObserver, TrackingMarker {

    public Context context;
    private HashMap<String, String> mDeeplinkParams;
    public String nodeInfo;
    public String sceneName;
    public boolean keyEnabled = false;
    public boolean isRedPacketModuleExist = false; //是否存在红包模块
    private NoticeConfigListener noticeConfigListener = null;

    private Map<String, Object> natMap = new HashMap<>();

    //获取角色等级
    public void getAccountLevel() {
        ServiceRegistry.locationService.addListener(new EventListener() {
            @Override
            public void onEvent(String accountLevel) {
                EventBus.getDefault().post(new EventArgs(28, accountLevel));
            }
        });
    }

    public String getAdPositionParam(String carrierName, String location) {
        return AdPositionBridge.resolveAdParam(carrierName, location);
    }

    public String getAndroidId() {

      return az.HyjMeF();
    }

    public String getAppKey() {

      return az.PkKnerATqv();
    }

    public String getAppName() {

        return az.oKckiyItHUKzvp();
    }

    public String getAppid() {

        return az.ZbbUiZBsoFL();
    }

    public String getAssetsFileData(String url) {

        return AssetLoader.readFileContent(app.core.AppSdkManager.getInstance().getActivityContext(), url);
    }

    public boolean getAuditSwitch() {
         final String switchKey = Base64DecryptUtils.decrypt(new byte[]{},6);
         final String VALUE = SettingsReader.readSetting(switchKey);
         if(!TextUtils.isEmpty(VALUE))
         {
             return VALUE.equals(HexDecryptUtils.decrypt(new byte[]{},240));
         }
        return false;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public String getAutoSceneName() {
        return sceneName;
    }

    public int getBannerHeight(String carrierName) {
        int height = 0;
        String adId = AdPositionBridge.resolveAdId(carrierName,0,0,0,0,0);
        if (adId == null || adId.length() <= 0) {

            adId = AdPositionBridge.resolveAdId(carrierName,0,0,0,0,1);
        }

        if (adId != null && adId.length() > 0) {
            AdInfo adInfo = HandlerRegistry.getInstance().getAdById(adId);
            if (adInfo != null) {
                switch (adInfo.getSizeType()) {
                    case 1:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 80.0F);
                        break;
                    case 2:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 100.0F);
                        break;
                    case 3:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 120.0F);
                        break;
                    case 4:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 150.0F);
                        break;
                    default:
                        height = DensityUtils.dipToPx(app.core.AppSdkManager.getInstance().getActivityContext(), 50.0F);
                }
            }
        }

        return height;
    }

    public void getBlackConfig(String packageName){
        AppSdkManager.getInstance().loadBlackConfig(packageName);
    }

    public String getBuyChannel() {

        return az.frzYLeUgvyh();
    }

    public String getBuyUserId() {

        return az.NvvTPR();
    }

    public void getCashConfig(){
        BalanceReporter.loadCashConfig();
    }

    public String getChannel() {

        final String CHANNEL = az.hMulmYsNsDDfZExHSBy();
        return CHANNEL.contains(HexDecryptUtils.decrypt(new byte[]{},208)) ? Base64DecryptUtils.decrypt(new byte[]{},160) : CHANNEL;
    }

    public int getChargeStatus() {

        return az.fLMUXgiYTCYSsIbJ();
    }

    public void  getChatList(){
        if (isRedPacketModuleExist){
            ServiceRegistry.hbGroupManager.loadChatList();
        }
    }

    public String getCity() {
        return IpCityLocator.getInstance().getCity();
    }

    public String getConfigValue(final String configKey) {

        return AppSdkManager.getInstance().readConfigValue(configKey);
    }

    public String getConfigVigameValue(String key) {
        return SplashConfig.getInstance().getExtra(key);
    }

    public boolean getConsumeOrderSwitch(){
        final String switchKey = HexDecryptUtils.decrypt(new byte[]{},113);
        final String compareValue = Base64DecryptUtils.decrypt(new byte[]{},40);
        return !SplashConfig.getInstance().getExtra(switchKey).equals(compareValue);
    }

    public int getCurBatteryLev() {
        return az.iQZABo();
    }

    public String getCustomSwitch(String key) {
        return SettingsReader.readSetting(key);
    }

    public HashMap<String, String> getDeeplinkParams() {
        return mDeeplinkParams;
    }

    public String getDefaultFeeInfo() {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeInfoModel != null) {

            return feeInfoModel.getRawXml();
        } else {

            return "";
        }
    }

    public String getDefaultFeeItem(int TradeId) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getDefaultFeeInfo();
        if (feeInfoModel != null) {
            final XmlConfigReader.Entry entry = feeInfoModel.findEntry(TradeId);
            if (entry != null) {

                return entry.describe();
            } else {

                return "";
            }
        } else {

            return "";
        }
    }

    public int getDefaultPayType() {

       return PayFacade.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String configPlan) {

         app.config.ReportUploader.upload(configPlan);
    }

    public String getDnid() {
        return az.dvXinSDrsWhpdpfiKxE();
    }

    public long getElapsedRealtime() {
        return az.HSOxiL();
    }

    public String getFeeInfoByType(int type) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getFeeInfo(type);
        if (feeInfoModel != null) {
            return feeInfoModel.getRawXml();
        } else {
            return "";
        }
    }

    public String getFeeItemByTypeAndId(int type, int tradeId) {
        final XmlConfigReader feeInfoModel = PayFacade.getInstance().getFeeInfo(type);
        if (feeInfoModel != null) {
                final XmlConfigReader.Entry entry = feeInfoModel.findEntry(tradeId);
            if (entry != null) {
                return entry.describe();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public void  getGameNoticeConfig() {
        AppSdkManager.getInstance().loadGameNotice();
    }

    public void   getHbGroupMsg(int chatId, String msgTime){
        if (isRedPacketModuleExist){
            ServiceRegistry.hbGroupManager.fetchGroupMsg(chatId, msgTime);
        }
    }

    public int getHideAdFlag()
    {
        final String prefsName = Base64DecryptUtils.decrypt(new byte[]{},71);
        final String prefsKey = HexDecryptUtils.decrypt(new byte[]{},175);
        return PrefsUtils.getInt(prefsName, prefsKey, 0);
    }

    public String getImei() {
        return az.XPgsQhMLnjj();
    }

    public String getImsi() {
        return az.ARypXu();
    }

    public void getIntegralData() {
        if(ServiceRegistry.dataService != null)
            ServiceRegistry.dataService.onPause();
    }

    public void getInviteDevoteList(int pageNo, int pageSize) {
        InviteApi.fetchInviteDevoteList(pageNo, pageSize);
    }

    public void getInviteDrawList(int pageNo, int pageSize) {
        InviteApi.fetchInviteDrawList(pageNo, pageSize);
    }

    public void getInviteInfo() {
        InviteApi.fetchInviteInfo();
    }

    public String getIp() {
        return IpCityLocator.getInstance().getIp();
    }

    public int getIsHarmonyOs() {

        return az.qnTkiy();
    }

    public boolean getKeyEnable() {

        return keyEnabled;
    }

    public String getLaunchOption() {
        if(mDeeplinkParams == null)
        {
            return "";
        }
        return new JSONObject(mDeeplinkParams).toString();
    }

    public void getLoginNoticeConfig(NoticeConfigListener noticeConfigListener) {
        this.noticeConfigListener = noticeConfigListener;
        AppSdkManager.getInstance().loadLoginNotice();
    }

    public void getLostOrderData() {
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.onFinish();
    }

    public void getLostOrderDataV3() {
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onFinish();
    }

    public String getLsn() {

        return az.GFfjRby();
    }

    public void getMailConfig(String mailKey){AppSdkManager.getInstance().loadMailConfig(mailKey);}

    public int getMarketType() {

        return PayFacade.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return az.yvNjgRYVYEMyiLZfYyvl();
    }

    public String getNativeData(String carrierName) {
        final Map<String, Object> params = new HashMap<>();
        final BaseAd ad = MessageDispatcher.instance().createHandler(carrierName);
        if(ad != null){
            final AdInfo adInfo = ad.getController();
            params.put(Base64DecryptUtils.decrypt(new byte[]{},34), adInfo.getAdLink());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},18), ad.getAdId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{},100), ad.getAdTitle());
            params.put(HexDecryptUtils.decrypt(new byte[]{},140), ad.getAdDesc());

            final JSONObject paramsObj = new JSONObject(params);

            natMap.put(carrierName, ad);
            return paramsObj.toString();
        }

        return "";
    }

    public int getNetState() {

        return az.MNnvjypRpcRpKHO();
    }

    public void getNodeInfo() {

        final EventArgs args = new EventArgs(18);
        EventBus.getDefault().post(args);
    }

    public String getOaid() {
        return az.Sccphj();
    }

    public String getOpenGLVersion(){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{},197));
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // 获取OpenGL ES的版本号
        return configurationInfo.getGlEsVersion();
    }

    public void  getOrderData(String price){
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.setTag(price);
    }
    public void  getOrderDataV3(String price){
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onMessage(price);
    }

    public String getPkgName() {
        return az.YWnONmH();
    }

    public String getPrjid() {
        return az.TXMdUURYRX();
    }

    public void getProdouctData() {
        if(ServiceRegistry.eventService != null)
            ServiceRegistry.eventService.onPause();
    }

    public void getProdouctDataV3() {
        if(ServiceRegistry.fileService != null)
            ServiceRegistry.fileService.onPause();
    }

    public int getQuestionResState() {
        int status = 3;
        if(ServiceRegistry.alarmService != null)
            status = ServiceRegistry.alarmService.getStatus();
        return status;
    }

    public void getQuestionWinConfig(){
        if(ServiceRegistry.alarmService != null)
            ServiceRegistry.alarmService.onResume();
    }

    public String getRedPacketSwitch(){
        final String switchKey = Base64DecryptUtils.decrypt(new byte[]{},240);
        return SettingsReader.readSetting(switchKey);

    }
    public void getReportUserData(){
        AppSdkManager.getInstance().reportUserData();
    }

    public void getSceneName() {

        final EventArgs args = new EventArgs(9);
        EventBus.getDefault().post(args);
  }

    public interface NoticeConfigListener {
        void onSuccess(boolean isForce, String jsonResponse);

        void onFailure(boolean isForce, String jsonResponse);
    }

}
