/*
 * A singleton that holds launch state between the launcher screen and the game screen.
 * onSplashCreate stores the incoming intent's data and extras. It then either opens the game
 * screen at once or asks for the dangerous permissions the app still lacks. launchNextActivity
 * reuses the stored data and extras, so onSplashCreate must run first, or the game opens without
 * them. requestConfig sets the flag that showSplashOverlay checks and loads the splash config.
 * launch opens another app, trying its deeplink first and then its launcher.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalranex.UnityGameActivity;

import app.config.xml.SplashConfig;
import app.core.AppSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch: the launcher asks for the permissions it lacks, then opens the game screen with the intent's
 * data and extras; the splash shows over the game once the config is in.
 */
public class LaunchManager {
    private static LaunchManager instance;

    /**
     * Stays false until requestConfig(true) is called; while it is false, showSplashOverlay does
     * nothing.
     */
    private boolean enabled;
    /**
     * Taken from elapsedRealtime, which keeps counting even when the wall clock is changed.
     */
    private long startTime;
    private Uri intentData;
    private Bundle intentExtras;

    public static synchronized LaunchManager getInstance() {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    public void requestConfig(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            SplashConfig.getInstance().loadConfig(AppSdkManager.getInstance().getContext());
        }
    }

    public void recordStartTime(Activity activity) {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onSplashCreate(Activity activity, Uri data, Bundle extras) {
        intentData = data;
        intentExtras = extras;
        List<String> missing = new ArrayList<>();
        // Runtime permissions exist only from API 23; below that, missing stays empty and the game
        // screen opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = activity.getPackageManager();
            try {
                String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                // requestedPermissions is null when the manifest requests no permissions, and the
                // loop condition covers that case.
                for (int i = 0; requested != null && i < requested.length; i++) {
                    try {
                        // A permission name the system does not know throws NameNotFoundException
                        // and is skipped.
                        PermissionInfo info = pm.getPermissionInfo(requested[i], 0);
                        // Masking with PROTECTION_MASK_BASE strips the extra flag bits, so a
                        // dangerous permission that also carries flags still matches. Only
                        // dangerous permissions need a runtime grant.
                        if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                                && activity.checkSelfPermission(requested[i]) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(requested[i]);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (missing.isEmpty()) {
            launchNextActivity(activity);
        } else {
            // the answer comes back to the launcher's onRequestPermissionsResult (request code 1)
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    public void launchNextActivity(Activity activity) {
        // The stored data and extras are copied only when they are present.
        Intent intent = new Intent(activity, UnityGameActivity.class);
        if (intentData != null) {
            intent.setData(intentData);
        }
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        activity.startActivity(intent);
        // Finishing the launcher means pressing back from the game does not return to it.
        activity.finish();
    }

    public void showSplashOverlay(final Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        final View splash = SplashConfig.getInstance().createSplashViewSimple(activity, false);
        if (splash == null) {
            return;
        }
        // Added on top of the game's existing content at full size, so it covers the whole screen.
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view removes itself from its parent after the configured duration.
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        }, SplashConfig.getInstance().getDurationMs());
    }

    public void showCenteredDialog() {
        final Activity activity = AppSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The dialog has to be built on the UI thread, whichever thread calls this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashConfig config = SplashConfig.getInstance();
                String text = config.resolveLinkText(activity, config.getSkipTimeout());
                // An empty link text means no dialog is shown.
                if (!TextUtils.isEmpty(text)) {
                    config.showDetailDialog(activity, text);
                }
            }
        });
    }

    /** Opens a popup ad's target: its deeplink when an app answers it, else the package's launcher. */
    public void launch(Context context, String deeplink, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        // The deeplink is tried first. setPackage limits it to the named app, and if no activity
        // resolves it, the code falls back to that package's launcher.
        if (!TextUtils.isEmpty(deeplink)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            if (intent.resolveActivity(pm) == null) {
                intent = null;
            }
        }
        if (intent == null && !TextUtils.isEmpty(packageName)) {
            // Returns null when the package is not installed or has no launcher, and then nothing
            // is started.
            intent = pm.getLaunchIntentForPackage(packageName);
        }
        if (intent != null) {
            // NEW_TASK is needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
