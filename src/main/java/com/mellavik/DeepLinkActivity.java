/*
 * Acts as an entry activity that turns its starting intent into launch parameters and then hands
 * control to the launch flow. onCreate builds a string map from the intent's extras and, for a
 * matching scheme and host prefix, from its URI query parameters, and passes a non-empty map to
 * GameSdkBridge. If the activity was brought to the front from an existing task, it forwards the
 * intent to SdkBootstrap and finishes. Otherwise it records the start time, reports level 2, keeps
 * copies of the extras and data, and calls LaunchManager.onSplashCreate with them. A permission
 * result for request code 1 leads on to LaunchManager.launchNextActivity.
 */
package com.mellavik;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.bridge.GameSdkBridge;
import app.sdk.bridge.LaunchManager;
import app.assets.loader.MmkvStore;
import app.assets.loader.DebugLog;
import app.core.SdkBootstrap;
import app.core.AnalyticsUtil;
import app.config.tracking.AppInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeepLinkActivity extends Activity
{
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{},154);
    private final String TASK_DATA = Base64DecryptUtils.decrypt(new byte[]{},234);
    private Bundle intentBundle;
    private Uri intentData;
    /**
     * Returns null only for a null intent, otherwise a map that may be empty. Extras are read
     * first and URI query parameters after them, so a query parameter with the same name as an
     * extra overwrites that extra's value. Extras whose value is null are skipped.
     */
    private HashMap<String, String> parserIntentForScheme(Intent intent)
    {
        if (intent == null)
            return null;
        HashMap<String, String> resultMap = new HashMap<>();
        Bundle extras;
        String action = intent.getAction();
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},86), HexDecryptUtils.decrypt(new byte[]{},90) + intent);

        extras = intent.getExtras();
        if (extras != null)  {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},94), HexDecryptUtils.decrypt(new byte[]{},238) + key + Base64DecryptUtils.decrypt(new byte[]{},38) + extras.get(key));
                Object curValue = extras.get(key);
                if (curValue != null) {
                    // Each value becomes a string through its typed getter. For example, a Long 42
                    // becomes "42" and a Boolean true becomes "true". Any other type falls back to
                    // String.valueOf.
                    if (curValue instanceof String) {
                        resultMap.put(key, extras.getString(key));
                    } else if (curValue instanceof Long) {
                        resultMap.put(key, String.valueOf(extras.getLong(key)));
                    } else if (curValue instanceof Integer) {
                        resultMap.put(key, String.valueOf(extras.getInt(key)));
                    } else if (curValue instanceof Boolean) {
                        resultMap.put(key, String.valueOf(extras.getBoolean(key)));
                    } else {
                        resultMap.put(key, String.valueOf(extras.get(key)));
                    }
                }
            }
        } else {
            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},90), HexDecryptUtils.decrypt(new byte[]{},170));
        }
        Uri uri;
        uri = intent.getData();
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},227), HexDecryptUtils.decrypt(new byte[]{},41) + uri);
        // Query parameters are read only when the intent has both a non-empty action and a data
        // URI, so a data-only intent contributes extras alone.
        if (!TextUtils.isEmpty(action) && uri != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{},10), HexDecryptUtils.decrypt(new byte[]{},36) + host + HexDecryptUtils.decrypt(new byte[]{},75) + scheme);
            if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{},94), scheme)) {
                // The null check comes first because getHost returns null for URIs without an
                // authority, and startsWith would throw on it.
                if (host != null && host.startsWith(Base64DecryptUtils.decrypt(new byte[]{},2))) {
                    Set<String> params = uri.getQueryParameterNames();
                    for (String key : params) {
                        // For a key that repeats in the query, getQueryParameter returns the first
                        // value, so only that value reaches the map.
                        String keyValue = uri.getQueryParameter(key);
                        resultMap.put(key, keyValue);
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},136), Base64DecryptUtils.decrypt(new byte[]{},183) + key + HexDecryptUtils.decrypt(new byte[]{},183) + keyValue);
                    }
                }
            }
        }
        return resultMap;
    }
    /**
     * Joins the short names of the base activities of up to 10 running tasks with a separator and
     * stores the result in MmkvStore, but only when at least one name was added.
     */
    public void getActivityList() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Base64DecryptUtils.decrypt(new byte[]{},87));
        List<ActivityManager.RunningTaskInfo> mRunningTaskList = mActivityManager.getRunningTasks(10);
        if (mRunningTaskList != null) {
            StringBuffer activityListBuffer = new StringBuffer();
            for (int i = 0; i < mRunningTaskList.size(); i++) {
                Log.d(Base64DecryptUtils.decrypt(new byte[]{},148), Base64DecryptUtils.decrypt(new byte[]{},236) + mRunningTaskList.get(i).baseActivity.toShortString()
                        + HexDecryptUtils.decrypt(new byte[]{},2) + mRunningTaskList.get(i).id);
                String activitName = mRunningTaskList.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(activitName)) {
                    // No separator is added after the entry at the final index.
                    if (i == mRunningTaskList.size()-1) {
                        activityListBuffer.append(activitName);
                    } else {
                        activityListBuffer.append(activitName + HexDecryptUtils.decrypt(new byte[]{},160));
                    }
                }
            }
            if (activityListBuffer.length() > 0) {
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},249),
                        activityListBuffer.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{},90), HexDecryptUtils.decrypt(new byte[]{},241));
        AppInitializer.getInstance();
        final Intent intent = getIntent();
        final HashMap<String, String> params = parserIntentForScheme(intent);
        // Only a non-empty map is handed to the bridge, so an intent with no usable extras or
        // parameters leaves the bridge's deep link parameters as they were.
        if (null != params && params.size() > 0)
        {
            GameSdkBridge.getInstance().setDeeplinkParams(params);
        }

        // Activity brought to front from an existing task: hand the intent over and close
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            SdkBootstrap.dispatchNewIntent(null, intent);
            // Finishing and returning here skips the start-time recording and the splash setup
            // below.
            finish();
            return;
        }

        LaunchManager.getInstance().recordStartTime(this);

        AnalyticsUtil.reportLevel(2);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // new Bundle copies the mappings into a separate Bundle, so the stored extras do
                // not follow later changes to the intent's own Bundle.
                intentBundle = new Bundle(bundle);
            }
            // intentData is set only when a data string exists, so either field can still be null
            // when passed to onSplashCreate.
            if (getIntent().getDataString() != null) {
                intentData = getIntent().getData();
            }
        }

        LaunchManager.getInstance().onSplashCreate(this, intentData, intentBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key codes, so back does not reach the default handling
        // that would finish the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        String TAG2 = Base64DecryptUtils.decrypt(new byte[]{},213);
        DebugLog.logDebugMessage(TAG2, HexDecryptUtils.decrypt(new byte[]{},73)+requestCode);
        // Only request code 1 is handled. Any other code does nothing beyond the super call.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    // The timestamp is written once per denied permission, so the stored value
                    // ends up as the time of the last denial in this result. Nothing is written
                    // when every permission is granted. The loop indexes grantResults by the index
                    // of permissions.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{},202), System.currentTimeMillis());
                    }
                    String TAG = Base64DecryptUtils.decrypt(new byte[]{},72);
                    DebugLog.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{},45) + permissions[i] + Base64DecryptUtils.decrypt(new byte[]{},218) + grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{},14));
                }
                // The launch continues whether the permissions were granted or denied.
                LaunchManager.getInstance().launchNextActivity(this);
                break;
        }
    }
}
