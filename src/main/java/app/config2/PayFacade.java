/*
 * Turns the game's many orderPay forms into one PayParams order, fills a missing name and price
 * from the fee config for the order's type or else from the default one, gives it an id if it has
 * none, records its fields, and hands it to a pay channel on the UI thread. An order with no fee
 * entry and no price, or with no usable channel, is reported at once through PayService with a
 * negative result code. PayService calls keepUnshippedOrder for each paid order, which stores it
 * in preferences under one key. That store is then listed, checked, restored and finally emptied
 * by consumeOrderLocked. Fee configs load lazily and are cached, and context() needs
 * AppSdkManager.init to have run.
 */
package app.config2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.channel.base.PayError;
import com.jh.zmcpd.mig.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.assets.loader.DebugLog;
import app.assets.loader.MainHandler;
import app.assets.loader.PrefsUtils;
import app.assets.loader.ThreadUtils;
import app.core.AppSdkManager;
import app.util.ThreadPools;

/**
 * The game's pay entry: takes an order, prices it from the fee config, sends it to a pay channel,
 * and keeps paid orders as unshipped until the game consumes them.
 */
public class PayFacade {
    private static final String LOG_TAG = "PayFacade";
    /**
     * The PrefsUtils key of the nested map order id to order fields. Each change reads the whole
     * map, edits it and writes it all back under this key.
     */
    private static final String UNSHIPPED_ORDERS_KEY = "unshipped_orders";
    private static final String FEE_FILE = "fee.xml";
    /**
     * getFeeInfo builds a per-type file name from this prefix and the suffix below, so type 3
     * reads "fee_3.xml".
     */
    private static final String FEE_FILE_PREFIX = "fee_";
    private static final String FEE_FILE_SUFFIX = ".xml";
    private static final String KEY_MARKET_TYPE = "market_type";
    private static final String KEY_MORE_GAME_URL = "more_game_url";
    /**
     * openMarket appends a package name to this prefix to form the market URI.
     */
    private static final String MARKET_URL = "market://details?id=";

    public interface UnshippedCallback {
        void onResult(int code, String orders);
    }

    /**
     * Created on first getInstance and kept for the process's life.
     */
    private static PayFacade instance;

    /**
     * Fee configs by type. Once a type is put it is never reloaded, so each per-type file is read
     * at most once by this instance.
     */
    private final HashMap<Integer, XmlConfigReader> feeInfos = new HashMap<Integer, XmlConfigReader>();
    private XmlConfigReader defaultFeeInfo;
    /**
     * Replaced with a new map by each order() call rather than edited in place, so it holds the
     * fields of the most recent order.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<String, String>();
    /**
     * Order id to a copy of that order's fields. An entry stays until getPayGiftParam is called
     * with remove set, and every access holds the instance lock.
     */
    private final HashMap<String, HashMap<String, String>> payMap = new HashMap<String, HashMap<String, String>>();
    private Runnable gameExitCallback;
    private UnshippedCallback unshippedCallback;
    /**
     * The last id handed out by newOrderId, kept so that ids only go up.
     */
    private long lastOrderTime;

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized PayFacade getInstance() {
        if (instance == null) {
            instance = new PayFacade();
        }
        return instance;
    }

    /**
     * The application context that AppSdkManager.init stores. It is null before init, and
     * loadFeeInfo and openUrl both use it.
     */
    private Context context() {
        return AppSdkManager.getInstance().getContext();
    }

    // ---- callbacks ----

    public void setGameExitCallback(Runnable callback) {
        this.gameExitCallback = callback;
    }

    public void setPayResultCallback(PayService.PayCallback callback) {
        PayService.getInstance().setPayCallback(callback);
    }

    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    // ---- fee info ----

    /** A fee config read from the app's files or assets; empty when neither has it. */
    private XmlConfigReader loadFeeInfo(String name) {
        XmlConfigReader reader = new XmlConfigReader();
        reader.load(context(), name);
        return reader;
    }

    /** The fee config: pay id, type, name and price of each product. */
    public synchronized XmlConfigReader getDefaultFeeInfo() {
        if (defaultFeeInfo == null) {
            defaultFeeInfo = loadFeeInfo(FEE_FILE);
        }
        return defaultFeeInfo;
    }

    /** The fee config kept for one type. */
    public synchronized XmlConfigReader getFeeInfo(int type) {
        // containsKey is checked instead of a null result, so a cached reader for a type is reused
        // and never loaded a second time.
        if (!feeInfos.containsKey(type)) {
            feeInfos.put(type, loadFeeInfo(FEE_FILE_PREFIX + type + FEE_FILE_SUFFIX));
        }
        return feeInfos.get(type);
    }

    /** The first available pay channel, -1 when there is none. */
    public int getDefaultPayType() {
        // The -1 is not checked here. It is passed to order() as the channel id.
        PayError channel = GameSdk.getSharedInstance().getDefaultChannel();
        return channel == null ? -1 : channel.getChannelId();
    }

    public int getMarketType() {
        // Any config value that is not a decimal integer makes parseInt throw, and the method then
        // gives 0.
        try {
            return Integer.parseInt(AppSdkManager.getInstance().readConfigValue(KEY_MARKET_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isMoreGame() {
        return configUrl(KEY_MORE_GAME_URL).length() > 0;
    }

    public boolean isExitGame() {
        // openExitGame checks the same callback, so this tells the game whether the exit dialog
        // can appear at all.
        return gameExitCallback != null;
    }

    private String configUrl(String key) {
        return AppSdkManager.getInstance().readConfigValue(key);
    }

    // ---- orders ----

    /** Recharge of a given amount (in fen). */
    public void orderPay(int amount) {
        PayParams order = new PayParams();
        order.setDepth(amount);
        order(order, getDefaultPayType());
    }

    /** An order given as the game's fields; type picks the fee config type of the order. */
    public void orderPay(int type, HashMap<String, String> info) {
        PayParams order = new PayParams(info);
        // order() uses this as the fee config type when it calls getFeeInfo(order.getColumns()).
        order.setColumns(type);
        order(order, getDefaultPayType());
    }

    public void orderPay(Map<String, Object> params) {
        HashMap<String, String> info = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Entries with null values are dropped, and every other value becomes its
            // String.valueOf text.
            if (entry.getValue() != null) {
                info.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        PayParams order = new PayParams(info);
        // Unlike the other overloads, the channel comes from the map's own fields through getRows,
        // not from getDefaultPayType.
        order(order, order.getRows());
    }

    public void orderPay(int productId, int type) {
        orderPay(productId, type, getDefaultPayType(), "");
    }

    public void orderPay(int productId, String extras) {
        PayParams order = new PayParams();
        order.setEndIndex(productId);
        order.setHint(extras);
        order(order, getDefaultPayType());
    }

    public void orderPay(int productId, int type, String extras) {
        orderPay(productId, type, getDefaultPayType(), extras);
    }

    /**
     * The shorter product-id overloads that take a type all end up here. Extras travel in the hint
     * field.
     */
    public void orderPay(int productId, int type, int payType, String extras) {
        PayParams order = new PayParams();
        order.setEndIndex(productId);
        order.setColumns(type);
        order.setHint(extras);
        order(order, payType);
    }

    /**
     * Values given here come first: order() fills the name only when the footer is empty, the
     * price only when the depth is 0 or less, and the id only when the caption is empty.
     */
    public void orderPay(int productId, int type, int payType, String goodNo, String goodName, int moneyTotal,
                         String ccyCode, String notifyUrl, String orderNo, String extras) {
        PayParams order = new PayParams();
        order.setEndIndex(productId);
        order.setColumns(type);
        order.setTitleText(goodNo);
        order.setFooterText(goodName);
        order.setDepth(moneyTotal);
        order.setPrefix(ccyCode);
        order.setSubtitle(notifyUrl);
        order.setCaption(orderNo);
        order.setHint(extras);
        order(order, payType);
    }

    /**
     * A millisecond timestamp that always goes up. If two calls land in the same millisecond 1000,
     * they get "1000" and "1001". Synchronized so that concurrent orders never share an id.
     */
    private synchronized String newOrderId() {
        long now = Math.max(System.currentTimeMillis(), lastOrderTime + 1);
        lastOrderTime = now;
        return String.valueOf(now);
    }

    /**
     * Prices the order from the fee config and sends it to the channel.
     * An unknown product (no fee entry and no price) fails with -1, a missing channel with -2.
     */
    private void order(final PayParams order, int channelId) {
        // The order's type config is searched first, and the default fee.xml config is searched
        // only when it has no entry for the pay id.
        XmlConfigReader.Entry entry = getFeeInfo(order.getColumns()).findEntry(order.getPayId());
        if (entry == null) {
            entry = getDefaultFeeInfo().findEntry(order.getPayId());
        }
        if (entry != null) {
            if (order.getFooterText().length() == 0) {
                order.setFooterText(entry.getName());
            }
            if (order.getDepth() <= 0) {
                // The config price times 100, rounded. A scale of 1.5 gives a depth of 150.
                order.setDepth(Math.round(entry.scale * 100));
            }
        }
        if (order.getCaption().length() == 0) {
            order.setCaption(newOrderId());
        }
        // Recording the channel on the order lets the Map overload of orderPay read it back with
        // getRows.
        order.setRows(channelId);
        // Taken after the id and price are filled so both maps carry them. payMap gets a separate
        // copy, so edits through getOrderTempInfo's live map do not reach it.
        orderTempInfo = DisplaySettings.toMap(order);
        putPayMap(order.getOrderId(), new HashMap<String, String>(orderTempInfo));
        DebugLog.logDebug(LOG_TAG, order.getOrderId());
        // This runs after the fields are recorded, so even a rejected order leaves an entry in
        // payMap. PayService turns the -1 into result code 1 before the callback sees it.
        if (entry == null && order.getDepth() <= 0) {
            order.setGravity(-1);
            PayService.getInstance().onPayResult(null, order);
            return;
        }
        final PayError channel = GameSdk.getSharedInstance().findChannel(channelId);
        // For a channel that exists but is unavailable, the pay error callback fires first. Both a
        // missing and an unavailable channel then end with result -2, which PayService reports as
        // failed.
        if (channel == null || !channel.isAvailable()) {
            if (channel != null) {
                PayService.getInstance().onPayError(channel);
            }
            order.setGravity(-2);
            PayService.getInstance().onPayResult(channel, order);
            return;
        }
        // The channel's pay call is always posted to the UI thread. The activity passed is
        // whatever AppSdkManager tracks as on top at that moment, and can be null.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppSdkManager.getInstance().getCurrentActivity();
                channel.pay(activity, order);
            }
        });
    }

    /** The fields of the order being paid, as the fee-config keys name them. */
    public HashMap<String, String> getOrderTempInfo() {
        // The live map is returned, not a copy.
        return orderTempInfo;
    }

    public void clearOrderTempInfo() {
        orderTempInfo = new HashMap<String, String>();
    }

    /** The fields kept for an order; remove drops them once the order is over. */
    public synchronized HashMap<String, String> getPayGiftParam(String orderId, boolean remove) {
        // With remove set the entry is dropped, so a second call for the same id returns null.
        return remove ? payMap.remove(orderId) : payMap.get(orderId);
    }

    public synchronized void putPayMap(String orderId, HashMap<String, String> param) {
        payMap.put(orderId, param);
    }

    // ---- unshipped orders: paid, not yet consumed by the game ----

    private HashMap<String, HashMap<String, String>> readUnshipped() {
        // A null from preferences becomes an empty map, so callers can edit the result and write
        // it back.
        HashMap<String, HashMap<String, String>> orders = PrefsUtils.getNestedMap(UNSHIPPED_ORDERS_KEY);
        return orders == null ? new HashMap<String, HashMap<String, String>>() : orders;
    }

    /**
     * Called by PayService for result code 0. A second paid result with the same order id replaces
     * the stored fields.
     */
    synchronized void keepUnshippedOrder(PayParams order) {
        HashMap<String, HashMap<String, String>> orders = readUnshipped();
        orders.put(order.getOrderId(), DisplaySettings.toMap(order));
        PrefsUtils.putMap(UNSHIPPED_ORDERS_KEY, orders);
    }

    /** Marks the order delivered; answers the consumed order's fields as JSON, "" when it was not unshipped. */
    public synchronized String consumeOrderLocked(String orderId) {
        HashMap<String, HashMap<String, String>> orders = readUnshipped();
        HashMap<String, String> order = orders.remove(orderId);
        if (order == null) {
            return "";
        }
        // The map is written back only when an order was actually removed.
        PrefsUtils.putMap(UNSHIPPED_ORDERS_KEY, orders);
        return new JSONObject(order).toString();
    }

    /** The unshipped orders as JSON: order id to the order's fields. */
    public synchronized String getUnshippedOrderList() {
        return new JSONObject(readUnshipped()).toString();
    }

    public void getUnshippedOrderListInThread() {
        // Preferences are read on the work executor. The count and the JSON are then posted to the
        // main thread, and nothing is delivered if no callback is set when that post runs.
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = readUnshipped().size();
                final String orders = getUnshippedOrderList();
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (unshippedCallback != null) {
                            unshippedCallback.onResult(count, orders);
                        }
                    }
                });
            }
        });
    }

    /** An order the game asks about: when it is paid and unshipped, it is handed back through the restore callback. */
    public void checkOrderId(String orderId) {
        HashMap<String, String> fields;
        // Only the read holds the lock. restore and the game's restore callback run outside it.
        synchronized (this) {
            fields = readUnshipped().get(orderId);
        }
        if (fields == null) {
            return;
        }
        PayParams order = new PayParams(fields);
        // The id is set again from the argument and the result code forced to 0 (paid) before the
        // order goes to the restore callback.
        order.setCaption(orderId);
        order.setGravity(0);
        PayService.getInstance().restore(order);
    }

    // ---- screens ----

    public void showPayFailDialog(Context context, PayParams params) {
        // The dialog body is the order's name, its footer text.
        new AlertDialog.Builder(context)
                .setTitle(R.string.pay_fail_title)
                .setMessage(params.getPayName())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void openExitGame() {
        Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        // Without an activity to host it, or without an exit callback, no dialog is shown.
        if (activity == null || gameExitCallback == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pay_exit_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gameExitCallback.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // context() is the application context, which is not an activity, so the intent needs
            // NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure such as no app handling the URI only goes to the debug log.
            context().startActivity(intent);
        } catch (Exception e) {
            DebugLog.logDebug(LOG_TAG, e.toString());
        }
    }

    /** The market page of a package. */
    public void openMarket(String productId) {
        openUrl(MARKET_URL + productId);
    }

    public void openMoreGame() {
        openUrl(configUrl(KEY_MORE_GAME_URL));
    }

    /** The market page of this app, where players rate it. */
    public void openAppraise() {
        // Opens the market page for this app's own package.
        openMarket(context().getPackageName());
    }
}
