/*
 * Captures and restores a screen's full-screen state as a bit mask covering the ActionBar, the
 * plugin controller's bar and the window's FLAG_FULLSCREEN. getFullScreenFlags snapshots the
 * state, enterFullScreen hides everything, and applyFullScreenFlags puts a saved mask back. The
 * Activity is found by unwrapping ContextWrapper chains, and the plugin bar through
 * ContextPlugin.from; a missing component is skipped rather than failing. Two checks report
 * whether a named class is loadable on API 14 or later.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.host.ContextPlugin;
import com.qq.e.comm.plugin.host.PluginController;

public class FullScreenUtil {
	/*
	 * 标志位: 1/2 ActionBar显示/隐藏, 4/8 插件栏显示/隐藏,
	 * 0x10/0x20 窗口非全屏/全屏
	 */
	public static @TargetApi(11)
	int getFullScreenFlags(Context context) {
		ContextPlugin ctxPlugin = ContextPlugin.from(context);
		int ret = 0;
		if (ctxPlugin != null) {
			// Each pair of bits is set only when its component exists; an absent component leaves
			// both bits clear, so applyFullScreenFlags leaves it alone. E.g. plugin bar hidden,
			// ActionBar shown, window not full screen gives 8|1|0x10 = 0x19.
			ret |= isBarShown(ctxPlugin) ? 4 : 8;
		}
		// 处理Activity中原有的屏幕设置
		Activity activity = getActivity(context);
		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				ret |= actionBar.isShowing() ? 1 : 2;
			}
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			if (attrs != null) {
				if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
					ret |= 0x20;
				} else {
					ret |= 0x10;
				}
			}
		}
		return ret;
	}

	public static @TargetApi(11)
	void applyFullScreenFlags(Context context, int fullScreenFlags) {
		ContextPlugin ctxPlugin = ContextPlugin.from(context);
		if (ctxPlugin != null) {
			// If both bits of a pair are set, the first test wins: show for the plugin bar, hide
			// for the ActionBar, and non-full-screen for the window.
			if ((fullScreenFlags & 4) > 0) {
				setBarVisible(ctxPlugin, true);
			} else if ((fullScreenFlags & 8) > 0) {
				setBarVisible(ctxPlugin, false);
			}
		}

		Activity activity = getActivity(context);
		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				if ((fullScreenFlags & 2) > 0) {
					actionBar.hide();
				} else if ((fullScreenFlags & 1) > 0) {
					actionBar.show();
				}
			}
			if ((fullScreenFlags & 0x10) > 0) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else if ((fullScreenFlags & 0x20) > 0) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	public static void setBarVisible(ContextPlugin ctxPlugin, boolean visible) {
		PluginController controller = ctxPlugin.getController();
		if (controller != null) {
			// Animation is turned off before the toggle and is not re-enabled here.
			controller.setAnimated(false);
			if (visible) {
				controller.show();
			} else {
				controller.hide();
			}
		}

	}

	public static boolean isActionBarSupported() {
		// for api 14 above
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isBarShown(ContextPlugin context) {
		PluginController controller = context.getController();
		// A missing controller counts as hidden.
		return controller == null ? false : controller.isShowing();
	}

	public static @TargetApi(11)
	void enterFullScreen(Context context) {
		ContextPlugin ctxPlugin = ContextPlugin.from(context);
		if (ctxPlugin != null) {
			setBarVisible(ctxPlugin, false);
		}

		Activity activity = getActivity(context);
		if (activity != null) {
			ActionBar actionBar = activity.getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
			// Value and mask are both FLAG_FULLSCREEN, so only that flag changes and the other
			// window flags are kept.
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static boolean isNativeFeatureAvailable() {
		try {
			// True only when the class loads and the API level is at least 14; a missing class
			// gives false.
			Class.forName(HexDecryptUtils.decrypt(new byte[]{},10));
			if (Build.VERSION.SDK_INT >= 14) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			// do nothing;
		}
		return false;
	}

	/**
	 * Follows getBaseContext until it reaches an Activity or a non-wrapper, so a theme wrapper
	 * around an Activity resolves to it and an Application context gives null.
	 */
	public static Activity getActivity(Context context) {
		if (context != null) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			if (context instanceof ContextWrapper) {
				return getActivity(((ContextWrapper) context).getBaseContext());
			}
		}
		return null;
	}

	public static boolean isExtendedFeatureAvailable() {
		try {
			Class.forName(Base64DecryptUtils.decrypt(new byte[]{},62));
			if (Build.VERSION.SDK_INT >= 14) {
				return true;
			}
		} catch (ClassNotFoundException e) {
			// do nothing;
		}
		return false;
	}

}
