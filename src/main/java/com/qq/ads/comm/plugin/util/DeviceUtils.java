/*
 * Static helpers that read device state for the rest of the plugin: storage, battery, screen size
 * and power, memory, carrier, local IP, keyguard, and whether the app is in the foreground. Most
 * methods take a Context or fall back on AppContextHolder, swallow or log failures, and return a
 * neutral default (0, false, null or an empty string) instead. isAppInForeground chains several
 * checks: it asks ActivityManager first, then reads a per-process file through readFileContent and
 * one of two parsers, and finally falls back on isSupported. isLowEndDevice stores its answer in
 * the shared lowEndCache field.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.io.CharsetConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceUtils {

	// Cached result of isLowEndDevice()
	public static Boolean lowEndCache = null;

	/**
	 * Both StatFs values are widened to long before multiplying, so 4096-byte blocks times
	 * 1,000,000 free blocks gives 4,096,000,000 rather than an int overflow. Any Throwable, a
	 * state other than the expected one, or a missing directory yields 0.
	 */
	public static long getExternalStorageAvailableBytes() {
		long result = 0;
		try {
			String state = Environment.getExternalStorageState();
			if (com.android.lib.string.decrypt.HexDecryptUtils
					.decrypt(new byte[] {}, 139).equals(state)) {
				File dir = Environment.getExternalStorageDirectory();
				if (dir != null && dir.exists()) {
					StatFs statFs = new StatFs(dir.getPath());
					result = (long) statFs.getBlockSize()
							* (long) statFs.getAvailableBlocks();
				}
			}
		} catch (Throwable e) {
		}
		return result;
	}

	/**
	 * Lines are joined with a decrypted separator placed only between lines, never before the
	 * first or after the last; an empty file returns "". The reader is closed in finally, and
	 * stays null if opening the file throws.
	 */
	public static String readFileContent(String path) throws IOException {
		String result = null;
		BufferedReader reader = null;
		try {
			StringBuilder contentBuilder = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), CharsetConstants.CHARSET));
			String line = reader.readLine();
			String prefix = "";
			while (line != null) {
				contentBuilder.append(prefix).append(line);
				prefix = com.android.lib.string.decrypt.HexDecryptUtils
						.decrypt(new byte[] {}, 156);
				line = reader.readLine();
			}
			result = contentBuilder.toString();
			return result;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * The path is a decrypted format string filled with the given process id. A missing file
	 * surfaces as an IOException from readFileContent, as does empty content. The result is true
	 * unless the content contains either of two decrypted substrings.
	 */
	public static boolean isServerFlagEnabled(int p) throws IOException {
		String content = readFileContent(String.format(
				com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 234), p));
		Logger.debugWithTag(
				com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
						new byte[] {}, 105),
				com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 29), new Object[] { content });
		if (TextUtils.isEmpty(content)) {
			throw new IOException(
					com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
							new byte[] {}, 41));
		}
		return !(content.contains(com.android.lib.string.decrypt.HexDecryptUtils
				.decrypt(new byte[] {}, 196)) || content
				.contains(com.android.lib.string.decrypt.HexDecryptUtils
						.decrypt(new byte[] {}, 83)));
	}

	/**
	 * Last fallback of isAppInForeground; it returns false for every context.
	 */
	public static boolean isSupported(Context context) {
		return false;
	}

	/**
	 * A missing extra reads as -1, so an absent intent or extra gives false; only the values 2 and
	 * 5 give true.
	 */
	public static boolean isCharging(Intent batteryStatus) {
		boolean isCharging = false;
		if (batteryStatus != null) {
			int batteryStatusIntExtra = batteryStatus
					.getIntExtra(
							com.android.lib.string.decrypt.HexDecryptUtils
									.decrypt(new byte[] {}, 139), -1);
			isCharging = batteryStatusIntExtra == 2
					|| batteryStatusIntExtra == 5;
		}
		return isCharging;
	}

	/**
	 * The Pair puts height first and width second. On API 17 and up getRealMetrics reports the
	 * full display size; older versions use getMetrics.
	 */
	public static Pair<Integer, Integer> getScreenSize() {
		WindowManager wm = (WindowManager) AppContextHolder
				.getInstance()
				.getContext()
				.getSystemService(
						com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 155));
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		int sdkInt = android.os.Build.VERSION.SDK_INT;
		if (sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(displayMetrics);
		} else {
			display.getMetrics(displayMetrics);
		}
		return new Pair<Integer, Integer>(displayMetrics.heightPixels,
				displayMetrics.widthPixels);
	}

	/**
	 * The content is split by a decrypted separator, and the 41st field (index 40) decides the
	 * result: true when it parses to 0. Fewer than 41 fields throws IOException, while a
	 * non-numeric field throws NumberFormatException, which is not an IOException.
	 */
	public static boolean isServerSwitchOff(int p) throws IOException {
		String content = readFileContent(String
				.format(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
						new byte[] {}, 161), p));
		Logger.debugWithTag(
				com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 200),
				com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
						new byte[] {}, 217), new Object[] { content });
		if (TextUtils.isEmpty(content)) {
			throw new IOException(
					com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
							new byte[] {}, 111));
		}
		String[] states = content
				.split(com.android.lib.string.decrypt.Base64DecryptUtils
						.decrypt(new byte[] {}, 161));
		if (states != null && states.length > 40) {
			int i = Integer.parseInt(states[40]);
			return i == 0;
		} else {
			throw new IOException(
					com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
							new byte[] {}, 67));
		}
	}

	/**
	 * Only the single most recent task is requested, and its top activity's package is compared
	 * with this context's package. A null context or an empty task list throws
	 * IllegalStateException; a null top activity gives false.
	 */
	public static boolean isTopActivityOfApp(Context context)
			throws IllegalStateException {
		if (context == null) {
			throw new IllegalStateException(
					com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
							new byte[] {}, 162));
		}
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(com.android.lib.string.decrypt.Base64DecryptUtils
						.decrypt(new byte[] {}, 224));
		String packageName = context.getPackageName();
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
			throw new IllegalStateException(
					com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
							new byte[] {}, 237));
		}
		ComponentName topActivity = (runningTaskInfos.get(0)).topActivity;
		if (topActivity == null) {
			return false;
		} else {
			return packageName.equals(topActivity.getPackageName());
		}
	}

	/**
	 * As in isCharging, a missing extra reads as -1 and yields false; only the values 2 and 1 give
	 * true.
	 */
	public static boolean isPluggedIn(Intent batteryStatus) {
		boolean isPluggedIn = false;
		if (batteryStatus != null) {
			int batteryStatusIntExtra = batteryStatus
					.getIntExtra(
							com.android.lib.string.decrypt.HexDecryptUtils
									.decrypt(new byte[] {}, 230), -1);
			isPluggedIn = batteryStatusIntExtra == 2
					|| batteryStatusIntExtra == 1;

		}
		return isPluggedIn;
	}

	/**
	 * Registering with a null receiver returns the current sticky intent without keeping a
	 * registration. Any exception, or a null context, returns null.
	 */
	public static Intent getBatteryIntent(Context context) {
		Intent batteryIntent = null;
		if (context != null) {
			try {
				batteryIntent = context
						.registerReceiver(
								null,
								new IntentFilter(
										com.android.lib.string.decrypt.Base64DecryptUtils
												.decrypt(new byte[] {},
														11)));
			} catch (Exception e) {

			}
		}
		return batteryIntent;
	}

	@SuppressLint("MissingPermission")
	public static String getDeviceId() {
		// Delegates entirely to gdtadv.getobjresult; a non-String result would throw
		// ClassCastException here.
		return (String) gdtadv.getobjresult(265, 1);
	}

	/**
	 * Bytes are taken from the low end first, so 0x0100A8C0 yields 192, 168, 0 and 1 in that
	 * order, joined by three decrypted separators.
	 */
	public static String intToIpAddress(int ip) {
		return (ip & 0xff)
				+ com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
						new byte[] {}, 204) + ((ip >> 8) & 0xff)
				+ com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 60) + ((ip >> 16) & 0xff)
				+ com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 56) + ((ip >> 24) & 0xff);
	}

	/**
	 * Returns 0 for an empty or unrecognised operator code, otherwise 1, 2 or 3 depending on which
	 * group of decrypted codes it equals exactly.
	 */
	public static int getCarrierType(Context context) {
		String networkOperator = getNetworkOperator(context);
		int carrierType = 0;
		if (TextUtils.isEmpty(networkOperator)) {
			carrierType = 0;
		} else if (networkOperator
				.equals(com.android.lib.string.decrypt.Base64DecryptUtils
						.decrypt(new byte[] {}, 152))
				|| networkOperator
						.equals(com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 15))
				|| networkOperator
						.equals(com.android.lib.string.decrypt.HexDecryptUtils
								.decrypt(new byte[] {}, 37))
				|| networkOperator
						.equals(com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 157))) {
			carrierType = 1;
		} else if (networkOperator
				.equals(com.android.lib.string.decrypt.HexDecryptUtils
						.decrypt(new byte[] {}, 19))
				|| networkOperator
						.equals(com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 51))) {
			carrierType = 2;
		} else if (networkOperator
				.equals(com.android.lib.string.decrypt.HexDecryptUtils
						.decrypt(new byte[] {}, 59))
				|| networkOperator
						.equals(com.android.lib.string.decrypt.HexDecryptUtils
								.decrypt(new byte[] {}, 243))) {
			carrierType = 3;
		}
		return carrierType;
	}

	/**
	 * Returns the first address, in interface enumeration order, that is neither loopback nor
	 * IPv6. When none is found or a SocketException occurs, a decrypted fallback string is
	 * returned.
	 */
	@SuppressWarnings("rawtypes")
	public static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !(inetAddress instanceof Inet6Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Logger.d(
					com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
							new byte[] {}, 150) + e.toString(), new Object[0]);
		}
		return com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
				new byte[] {}, 235);
	}

	public static int getMemorySizeMb(Context context) {
		int ramMb = 0;
		ActivityManager am = (ActivityManager) context
				.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils
						.decrypt(new byte[] {}, 88));
		if (am != null) {
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memInfo);
			// On API 16 and up the total RAM is used; older versions only expose available memory.
			// Dividing by 1024 twice converts bytes to MB, so 3,221,225,472 bytes becomes 3072.
			long memSize = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ? memInfo.totalMem
					: memInfo.availMem;
			memSize /= 1024L;
			memSize /= 1024L;
			ramMb = (int) (memSize);
		}
		return ramMb;
	}

	/**
	 * The answer is computed once and cached in lowEndCache for the life of the process, so later
	 * settings changes are not seen.
	 */
	public static boolean isLowEndDevice() {
		if (lowEndCache == null) {
			// The cache is set to false before parsing, so malformed settings JSON leaves the
			// device classed as not low-end.
			lowEndCache = false;
			String json = AppContextHolder
					.getInstance()
					.getSettings()
					.getString(com.android.lib.string.decrypt.Base64DecryptUtils
							.decrypt(new byte[] {}, 175),
							com.android.lib.string.decrypt.HexDecryptUtils
									.decrypt(new byte[] {}, 25));
			try {
				JSONObject json1 = new JSONObject(json);
				// optInt returns 0 for a missing key, so an absent threshold never marks the
				// device low-end; the SDK check runs before the memory check.
				int sdkLevel = json1
						.optInt(com.android.lib.string.decrypt.HexDecryptUtils
								.decrypt(new byte[] { -106, -26, -113, -39,
										-68, -50, -67, -44, -69, -43 }, 247));
				if (android.os.Build.VERSION.SDK_INT <= sdkLevel) {
					lowEndCache = true;
				} else {
					int memSizeMb = getMemorySizeMb(AppContextHolder
							.getInstance().getContext());
					if (memSizeMb < json1
							.optInt(com.android.lib.string.decrypt.HexDecryptUtils
									.decrypt(new byte[] {}, 107))) {
						lowEndCache = true;
					}
				}
			} catch (JSONException ignore) {

			}
		}
		return lowEndCache;
	}

	/**
	 * Starts from "" so a missing TelephonyManager or an exception yields an empty code, which
	 * getCarrierType maps to 0.
	 */
	public static String getNetworkOperator(Context context) {
		String networkOperator = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils
							.decrypt(new byte[] {}, 135));
			if (telephonyManager != null) {
				networkOperator = telephonyManager.getNetworkOperator();
			}
		} catch (Exception e) {
			Logger.error(
					com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
							new byte[] {}, 182), e);
		}
		return networkOperator;
	}

	/**
	 * Inspects the main thread's stack, whichever thread calls this, and compares the class name
	 * of its bottom-most frame with a decrypted name.
	 */
	public static boolean isCalledFromMainLooper() {
		Thread mainLooperThread = Looper.getMainLooper().getThread();
		StackTraceElement lastCaller = null;
		StackTraceElement[] stack = mainLooperThread.getStackTrace();
		if (stack != null && stack.length > 0) {
			lastCaller = stack[stack.length - 1];
		}

		return lastCaller != null
				&& com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
						new byte[] {}, 9).equals(lastCaller.getClassName());
	}

	/**
	 * IllegalStateException from isTopActivityOfApp is caught by the generic handler, so every
	 * failure falls through to the file-based checks.
	 */
	public static boolean isAppInForeground(Context ctx) {
		try {
			return isTopActivityOfApp(ctx);
		} catch (SecurityException e) {
			Logger.d(
					com.android.lib.string.decrypt.HexDecryptUtils.decrypt(
							new byte[] {}, 166), new Object[0]);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		boolean runningAppProcessInfoBoolean = false;
		int myPid = android.os.Process.myPid();
		File markerFile = new File(
				com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(
						new byte[] {}, 80));
		// The existence of a decrypted marker path decides which parser reads this process's file;
		// an IOException from either falls through to isSupported.
		if (markerFile.exists()) {
			try {
				runningAppProcessInfoBoolean = isServerFlagEnabled(myPid);
				return runningAppProcessInfoBoolean;
			} catch (IOException e) {
				Logger.d(
						com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 242), new Object[0]);
			}
		} else {
			try {
				runningAppProcessInfoBoolean = isServerSwitchOff(myPid);
				return runningAppProcessInfoBoolean;
			} catch (IOException e) {
				Logger.d(
						com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 122), new Object[0]);
			}
		}
		runningAppProcessInfoBoolean = isSupported(ctx);
		return runningAppProcessInfoBoolean;
	}

	public static boolean isKeyguardLocked(Context context) {
		boolean isLocked = false;
		if (context != null) {
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils
							.decrypt(new byte[] {}, 120));
			if (km != null) {
				isLocked = km.inKeyguardRestrictedInputMode();
			}
		}
		return isLocked;
	}

	/**
	 * The screen is treated as on by default, so a null context, a missing service or a failed
	 * display query all return false.
	 */
	public static boolean isScreenOff(Context context) {
		boolean isScreenOn = true;
		if (context != null) {
			// API 20 and up uses per-display state; earlier versions rely on
			// PowerManager.isScreenOn.
			if (Build.VERSION.SDK_INT >= 20) {
				DisplayManager dm = (DisplayManager) context
						.getSystemService(com.android.lib.string.decrypt.Base64DecryptUtils
								.decrypt(new byte[] {}, 188));
				if (dm != null) {
					Display[] displays = null;
					try {
						displays = dm.getDisplays();
					} catch (Exception e) {

					}
					if (displays != null && displays.length > 0) {
						// The screen counts as off only when every display is off
						int screenOffCount = 0;
						for (Display display : displays) {
							if (display != null
									&& display.getState() == Display.STATE_OFF) {
								screenOffCount++;
							}
						}
						// With two displays of which one is off, the count is 1, not 2, so the
						// screen is still on; null entries never count as off.
						isScreenOn = screenOffCount != displays.length;
					}
				}
			} else {
				PowerManager pm = (PowerManager) context
						.getSystemService(com.android.lib.string.decrypt.HexDecryptUtils
								.decrypt(new byte[] {}, 19));
				if (pm != null) {
					isScreenOn = pm.isScreenOn();
				}
			}
		}
		return !isScreenOn;
	}
}
