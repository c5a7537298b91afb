/*
 * Shows a queue of notice dialogs described by a JSON string, one at a time, largest numeric id
 * first. parseItems fills the items map and a descending id array, and only on its first call.
 * showNotice then takes the top id and finds the item whose width equals it. It applies the item's
 * level rule, backed by preference counters, and either shows the dialog after a delay or calls
 * itself again for the next id. The dialog's button either exits the app or calls showNotice
 * again, so the queue drains one notice per call.
 */
package app.notice.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.assets.loader.PrefsUtils;
import app.assets.loader.MainHandler;
import app.assets.loader.DebugLog;
import app.assets.loader.ThreadUtils;
import app.core.AppSdkManager;
import app.config.xml.SplashConfig;
import app.message.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupManager {
    public static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 127);
    /**
     * Lazily created by getInstance with no locking; all queue state below lives on this single
     * object.
     */
    public static PopupManager instance;
    /**
     * Parsed notice items keyed by a string field of each JSON entry; showNotice removes shown or
     * skipped ones under the item's name, and hasItems reports false once it is empty.
     */
    public HashMap<String, ResourceConfig> items = new HashMap<>();
    /**
     * Set after the first parseItems call whether or not parsing succeeded, so later calls with a
     * different string never reparse.
     */
    public boolean parsed;
    public Dialog dialog;
    public TextView messageView;
    public TextView titleView;
    public Button confirmButton;
    public ResourceConfig currentItem;
    /**
     * First holds ids in JSON order; showNotice later replaces it with a working copy of sortedIds
     * minus the consumed head.
     */
    public List<Integer> idList = new ArrayList<>();
    public Object[] pendingIds;
    /**
     * Ids sorted largest first; index 0 is the next notice showNotice tries, and an empty array
     * ends the chain.
     */
    public Integer[] sortedIds;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Returns true only when src is non-empty, parses as a JSON object, its text contains a marker
     * string, and items still holds at least one entry; a parse failure is logged and yields
     * false.
     */
    public boolean hasItems(String src) {

        boolean flag = false;

        if (!TextUtils.isEmpty(src)) {
            try {
                JSONObject object = new JSONObject(src);
                if (object.toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    flag = !items.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 139));
        }
        return flag;
    }

    /**
     * Reads the notice array from a nested object of the JSON and converts each entry into a
     * ResourceConfig. Numeric fields pass through Integer.parseInt on their string form, with a
     * default value supplied when a key is absent.
     */
    public final void parseItems(String src) {

        if (!parsed) {
            if (!TextUtils.isEmpty(src)) {
                try {
                    JSONObject root = new JSONObject(src);
                    if (root.toString().contains(Base64DecryptUtils.decrypt(new byte[]{109, 80, 101, 81, 43, 90, 102, 90, 116, 115, 75, 114, 121, 75, 48, 61, 10}, 244))) {
                        JSONArray updateNoticeConfig = root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 91)).
                                optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 89));

                        DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 139) + updateNoticeConfig.length());

                        for (int i = 0; i < updateNoticeConfig.length(); i++) {
                            ResourceConfig item = new ResourceConfig();
                            JSONObject jsonObject = updateNoticeConfig.optJSONObject(i);
                            item.setName(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 86)));
                            item.setTitle(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 91), ""));
                            item.setToken(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 206)));
                            item.setWidth(Integer.parseInt(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 59))));
                            int nType = Integer.parseInt(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 96)));
                            item.setLevel(nType);

                            //只有 nType==1003 时才生效的逻辑
                            if (nType == 1003) {
                                item.setCode(Integer.parseInt(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 254))));
                            }
                            item.setHeight(Integer.parseInt(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 191))));

                            // A later entry with the same key replaces an earlier one in the map,
                            // while its id is still added to idList, so ids can outnumber items.
                            items.put(jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 62)), item);

                            //用于排序的id
                            idList.add(Integer.parseInt(jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 71))));
                        }

                        pendingIds = idList.toArray();
                        // Copied into a separate array so the sort below leaves pendingIds in
                        // parse order.
                        sortedIds = toIntegerArray(pendingIds);

                        DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 151) + pendingIds.length + HexDecryptUtils.decrypt(new byte[]{}, 23) + sortedIds.length);
                        //仅对上面的id进行排序
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            parsed = true;
        }
    }

    /**
     * Advances the queue by one step. When a level rule says the current item must not show now,
     * it recurses to try the next id. Recursion stops when sortedIds is empty or hasItems turns
     * false.
     */
    public void showNotice(String src) {

        // Dismisses any dialog still on screen before another item is picked, so at most one of
        // this manager's dialogs is visible.
        if (dialog != null) {
            dialog.dismiss();
        }
        parseItems(src);
        if (hasItems(src)) {
            if (sortedIds.length > 0) {

                // 转换为ArrayList以便操作
                idList = new ArrayList<>(Arrays.asList(sortedIds));

                //取出第一个
                currentItem = null;
                // Matches the head id against each item's width; if several items share that
                // width, the last one in map iteration order wins.
                for (Map.Entry<String, ResourceConfig> pair : items.entrySet()) {

                    if (pair.getValue().getWidth() == idList.get(0)) {
                        currentItem = pair.getValue();
                    }
                }

                DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 171) + idList);
                // The head id is consumed even when no item matched it, so an unmatched id is
                // skipped instead of blocking the queue.
                idList.remove(0);
                if (currentItem != null) items.remove(currentItem.getName());
                sortedIds = toIntegerArray(idList.toArray());
                DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 66) + sortedIds);

                if (currentItem != null) {

                    DebugLog.logDebugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + currentItem.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 221) + currentItem.getLevel());


                    // currentItem is a field read when the runnable runs, not captured by value.
                    // If another showNotice call happens first, the rule and dialog use the newer
                    // item.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (currentItem.getLevel()) {
                                case 1001:
                                    //一次性
                                    boolean bOnce = PrefsUtils.getBoolean(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 53) + currentItem.getName(), false);
                                    if (!bOnce) {

                                        PrefsUtils.putBoolean2(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 178) + currentItem.getName(), true);
                                        // The flag is written before the one-second delay, so the
                                        // item counts as shown even if showDialog then finds no
                                        // usable activity.
                                        MainHandler.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, src);
                                            }
                                        }, 1000L);
                                    } else {
                                        showNotice(src);
                                    }
                                    break;
                                case 1002://毎天一次
                                    int nowDay = PrefsUtils.getInt(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 242) + currentItem.getName(), -1);
                                    // Day of year runs from 1 to 366; the item shows when no day
                                    // was stored (-1) or the stored day differs from today.
                                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (nowDay != -1 && nowDay == today) {
                                        showNotice(src);
                                    } else {
                                        PrefsUtils.putInt2(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 65) + currentItem.getName(), today);
                                        DebugLog.logDebugTagged(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 113) + PrefsUtils.getInt(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 93), 0));
                                        MainHandler.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, src);
                                            }
                                        }, 1000L);
                                    }
                                    break;
                                case 1003://n次
                                    int nNowTimes = PrefsUtils.getInt(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 149) + currentItem.getName(), 0);
                                    // Level 1003 shows the item while the stored count is below
                                    // code. With code 3, counts 0, 1 and 2 each show it and store
                                    // 1, 2 and 3; at 3 it is skipped.
                                    if (nNowTimes < currentItem.getCode()) {

                                        PrefsUtils.putInt2(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 212) + currentItem.getName(), ++nNowTimes);
                                        DebugLog.logDebugTagged(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 200) + PrefsUtils.getInt(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 246) + currentItem.getName(), 0));
                                        MainHandler.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, src);
                                            }
                                        }, 1000L);
                                    } else {
                                        showNotice(src);
                                    }
                                    break;
                                // Any other level neither shows a dialog nor recurses, so the
                                // queue stops here until showNotice is called again.
                                default:
                                    //无次数
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Casts each element to Integer and throws ClassCastException on anything else; the arrays
     * passed in come from idList, which only holds parsed ints.
     */
    public Integer[] toIntegerArray(Object[] objectArray) {
        Integer[] integers = new Integer[objectArray.length];
        for (int i = 0; i < objectArray.length; i++) {
            integers[i] = (Integer) objectArray[i]; // 强制转换
        }
        return integers;
    }

    public void showDialog(ResourceConfig resource, String src) {

        Activity activity = AppSdkManager.getInstance().getCurrentActivity();

        // isDestroyed exists from API 17, hence the version check. If there is no current activity
        // or it is finishing or destroyed, nothing is shown, reported or recorded.
        if (activity != null && android.os.Build.VERSION.SDK_INT >= 17 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            HashMap<String, String> txtPaints = new HashMap<>();
            txtPaints.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), resource.getName());
            txtPaints.put(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 69));
            // The event is reported before the dialog is built, so it records an attempt to show
            // this item by name.
            reportEvent(activity, txtPaints);


            SplashConfig.getInstance().hideSystemUi(activity);
            // Not cancelable by back press or outside touch; the button is the only way out.
            dialog = new Dialog(activity, R.style.rwo);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout linearLayout = null;
            // Page index 0 selects one layout and anything else selects another; both must contain
            // the message, title and button ids and an ll_container LinearLayout.
            if (SplashConfig.getInstance().getPageIndex() == 0) {
                linearLayout = (RelativeLayout) (activity.getLayoutInflater().inflate(R.layout.wcn, null));
            } else {
                linearLayout = (RelativeLayout) (activity.getLayoutInflater().inflate(R.layout.ihc, null));
            }

            messageView = linearLayout.findViewById(R.id.me1);
            titleView = linearLayout.findViewById(R.id.z56);
            confirmButton = linearLayout.findViewById(R.id.a9t);

            // The message view shows the item's title and the title view shows its token, both as
            // set in parseItems.
            messageView.setText(resource.getTitle());
            titleView.setText(resource.getToken());
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Height picks the button role: 1 means a label and action that exit the app, 2 means
            // moving to the next notice. Any other value keeps the layout's label, and clicking
            // only cancels the dialog.
            if (resource.getHeight() == 1) {
                confirmButton.setText(R.string.a_8);
            } else if (resource.getHeight() == 2) {
                confirmButton.setText(R.string.b1f);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resource.getHeight() == 1) {
                        exitApp(PopupManager.this);
                    } else if (resource.getHeight() == 2) {
                        // showNotice dismisses this dialog itself before picking the next item,
                        // then the cancel below runs. Cancel reads the dialog field, which may by
                        // then point at a newer dialog only if one was shown synchronously; here
                        // showing is always delayed.
                        showNotice(src);
                    }
                    getDialog(PopupManager.this).cancel();
                }
            });

            // -1 is MATCH_PARENT for both dimensions, so the root fills the dialog window; the
            // container is then centered and wraps its content height.
            dialog.setContentView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout ll_container = (LinearLayout) linearLayout.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_container.setLayoutParams(layoutParams);
            dialog.show();
        }
    }

    /**
     * Ends the app in three steps: it removes every task of this app on API 21 and above, finishes
     * the current activity if still running, and then terminates the process with System.exit(0).
     */
    public final void finishAndExit() {
        Activity currentActivity = AppSdkManager.getInstance().getCurrentActivity();
        ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask task : appTasks) {
                    DebugLog.logDebugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 227) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
        System.exit(0);

    }

    /**
     * Sends the map as a named event through the registered cache service; when none is registered
     * the event is dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> txtPaints) {
        if (ServiceRegistry.cacheService != null) {
            ServiceRegistry.cacheService.reportMap(context, HexDecryptUtils.decrypt(new byte[]{}, 128), txtPaints);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors used by the anonymous listener to reach instance state through an explicit
     * PopupManager reference.
     */
    public static Dialog getDialog(PopupManager pshc) {
        return pshc.dialog;
    }

    public static void exitApp(PopupManager pshc) {
        pshc.finishAndExit();
    }

    public static ResourceConfig getCurrentItem(PopupManager pshc) {
        return pshc.currentItem;
    }
}
