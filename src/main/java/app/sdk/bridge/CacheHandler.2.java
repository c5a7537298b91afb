package app.sdk.bridge;

import android.content.Context;
import androidx.lifecycle.LifecycleObserver;

import app.assets.loader.DebugLog;
import app.assets.loader.PrefsUtils;
import app.config2.PayFacade;
import app.config2.UploadManager;
import app.core.AppContext;
import app.device.config.AppConfig;
import app.device.config.RawConfig;
import app.config.callback.ChargeCallback;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.reyun.tracking.utils.az;
import java.util.HashMap;

/*
 * Charge-result, custom event, event value and payment reporting entry points,
 * which forward data to the analytics hub.
 */
public class CacheHandler implements LifecycleObserver, TrackingBridge {
    public Context context;

    public void TJChargeResult(String order) {
        if (UploadManager.getInstance().isLimitReached()) {
            UploadManager.getInstance().queryWithRetry(order,
                    new ChargeCallback() {
                @Override
                public void onResult(
                        AppConfig tjConfig, RawConfig tjRawConfig) {
                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{}, 130),
                            HexDecryptUtils.decrypt(new byte[]{}, 204)
                                    + tjConfig.toString());
                    DebugLog.logDebug(
                            HexDecryptUtils.decrypt(new byte[]{}, 99),
                            Base64DecryptUtils.decrypt(new byte[]{}, 216)
                                    + tjRawConfig.toString());
                }
            });
        }
        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 225),
                HexDecryptUtils.decrypt(new byte[]{}, 178)
                        + order);
        String errorOrder = PrefsUtils.getString(
                HexDecryptUtils.decrypt(new byte[]{}, 140),
                Base64DecryptUtils.decrypt(new byte[]{}, 220),
                "");
        // Skip orders that were already recorded
        if (errorOrder.contains(order)) {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    Base64DecryptUtils.decrypt(new byte[]{}, 198)
                            + order);
            return;
        }
        String errorOrderNew = errorOrder
                + order;
        PrefsUtils.putString2(
                HexDecryptUtils.decrypt(new byte[]{}, 106),
                HexDecryptUtils.decrypt(new byte[]{}, 72),
                errorOrderNew);
        DebugLog.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 47),
                Base64DecryptUtils.decrypt(new byte[]{}, 226)
                        + errorOrderNew);
        HashMap payGiftMap;
        payGiftMap = PayFacade.getInstance()
                .getPayGiftParam(order, true);
        if (payGiftMap != null && !payGiftMap.isEmpty()) {
            HashMap mapValue;
            mapValue = new HashMap<>();
            mapValue.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 156),
                    az.ZbbUiZBsoFL());
            mapValue.put(
                    Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    az.TXMdUURYRX());
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 88),
                    payGiftMap.get(HexDecryptUtils
                            .decrypt(new byte[]{}, 254)));
            mapValue.put(Base64DecryptUtils
                    .decrypt(new byte[]{}, 198),
                    payGiftMap.get(HexDecryptUtils
                            .decrypt(new byte[]{}, 229)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 33),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 96)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 112),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 54)));
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 85), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 54)));
            mapValue.put(Base64DecryptUtils
                    .decrypt(new byte[]{}, 118), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 211)));
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 16), payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 93)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 50),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 201)));
            mapValue.put(Base64DecryptUtils
                            .decrypt(new byte[]{}, 15),
                    "" + (String) payGiftMap
                            .get(HexDecryptUtils.decrypt(
                                    new byte[]{}, 40)));
            String productIdJsonStr;
            productIdJsonStr = (String) payGiftMap
                    .get(Base64DecryptUtils.decrypt(
                            new byte[]{}, 135));
            if (productIdJsonStr != null
                    && productIdJsonStr.length() > 0) {
                try {
                    HashMap productIdMap;
                    productIdMap = PrefsUtils
                            .parseJsonMap(productIdJsonStr);
                    mapValue.putAll(productIdMap);
                } catch (Exception e) {
                    DebugLog.logDebug(
                            Base64DecryptUtils.decrypt(
                                    new byte[]{}, 105),
                            Base64DecryptUtils.decrypt(
                                    new byte[]{}, 198)
                                    + e.toString());
                }
            }
            AnalyticsHub.getInstance().event(
                    AppContext.getCurrent().getAppId(),
                    Base64DecryptUtils.decrypt(
                            new byte[]{}, 96),
                    mapValue);
        } else {
            DebugLog.logDebug(
                    Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72)
                            + order);
            HashMap<String, String> mapValue;
            mapValue = new HashMap<>();
            mapValue.put(HexDecryptUtils
                    .decrypt(new byte[]{}, 92), order);
            AnalyticsHub.getInstance().event(
                    AppContext.getCurrent().getAppId(),
                    HexDecryptUtils.decrypt(new byte[]{}, 8),
                    mapValue);
        }
    }

    public void TJCustomEvent(String eventName) {
        AnalyticsHub.getInstance().event(context, eventName);
    }

    public void TJEventValue(String eventName,
            HashMap<String, String> extraData, int eventValue) {
        AnalyticsHub.getInstance().eventValue(context, eventName, extraData,
                eventValue);
    }

    public void TJPay(double amount, double rate, int type) {
        AnalyticsHub.getInstance().pay(amount, rate, type);
    }

    public void TJPayAndBuy(double amount, String currencyName,
            int currencyAmount, double rate, int type) {
        AnalyticsHub.getInstance().pay(amount, currencyName, currencyAmount,
                rate, type);
    }

    public void TJPayResult(String out_etrade_no, int etrade_type,
            String etrade_content, int currencyAmount, String currencyName,
            int etrade_price, String rate, String extra, int result,
            String type, String eventName, int reason) {
        HashMap mapValue;
        mapValue = new HashMap<>();
        mapValue.put(Base64DecryptUtils
                .decrypt(new byte[]{}, 241),
                az.ZbbUiZBsoFL());
        mapValue.put(Base64DecryptUtils
                .decrypt(new byte[]{}, 251),
                az.TXMdUURYRX());
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 36), out_etrade_no);
        mapValue.put(HexDecryptUtils.decrypt(
                        new byte[]{}, 83),
                "" + etrade_type);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 179), etrade_content);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 121), currencyName);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 38),
                "" + currencyAmount);
        mapValue.put(HexDecryptUtils
                .decrypt(new byte[]{}, 38),
                "" + etrade_price);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 226),
                "" + rate);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 158),
                "" + extra);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 141),
                "" + result);
        mapValue.put(HexDecryptUtils.decrypt(
                new byte[]{}, 4), type);
        mapValue.put(HexDecryptUtils
                .decrypt(new byte[]{}, 112), eventName);
        mapValue.put(Base64DecryptUtils.decrypt(
                        new byte[]{}, 187),
                "" + reason);
        mapValue.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 175),
                "" + out_etrade_no);
        AnalyticsHub.getInstance()
                .event(AppContext.getCurrent().getAppId(),
                        HexDecryptUtils.decrypt(new byte[]{},
                                62), mapValue);
    }

}
