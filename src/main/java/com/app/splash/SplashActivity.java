/*
 * Shows a small non-modal window pinned to the top of the screen, which displays a message passed
 * in the launching Intent and closes on its close button or on a touch outside it. onCreate sets
 * the orientation, the window flags and the window position before calling super.onCreate and
 * inflating the layout. getStatusBarHeight supplies the vertical offset when the orientation is
 * not landscape. After the text is shown, a boolean flag is stored through PrefsUtils.
 */
package com.app.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.app.mig.R;

import app.reflect.DeviceInfo;
import app.assets.loader.PrefsUtils;
import app.util.DebugLog;
import lib.base.core.manager.config.ConfigManager;

public class SplashActivity extends Activity  {
	
	public String message;
	public TextView messageView;

	/**
	 * Looks up a dimension resource by identifier and returns its pixel size. It returns 0 when no
	 * id is found, and a 30 dp fallback converted by DeviceInfo.dpToPx if the lookup throws.
	 */
	public int getStatusBarHeight() {
		int resourceId;
		int statusBarHeight = 0;
		try {
			resourceId = this.getResources().getIdentifier(
					Base64DecryptUtils.decrypt(new byte[]{}, 177),
					HexDecryptUtils.decrypt(new byte[]{}, 125),
					HexDecryptUtils.decrypt(new byte[]{}, 93));
			if (resourceId > 0) {
				statusBarHeight = this.getResources().getDimensionPixelSize(
						resourceId);
				return statusBarHeight;
			} else {
				return statusBarHeight;
			}
		} catch (Exception e) {
			return DeviceInfo.dpToPx(this, 30);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int targetSdkVersion = getApplicationInfo().targetSdkVersion;
		int screenOrientation = ConfigManager.getInstance().getScreenOrientation();
		// On API 26 or 27 with an app targeting 28 or higher, only a warning is logged and the
		// orientation is left unset; every other combination applies the configured orientation.
		if (targetSdkVersion >= 28
				&& Build.VERSION.SDK_INT >= 26
				&& Build.VERSION.SDK_INT < 28) {
			DebugLog.logWarn(Base64DecryptUtils.decrypt(new byte[]{},  129), Base64DecryptUtils.decrypt(new byte[]{},  96));
		} else {
			this.setRequestedOrientation(screenOrientation);
		}
		// Lets touches outside the window's bounds reach the windows behind it instead of being
		// consumed here.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Delivers touches outside the window as ACTION_OUTSIDE (see onTouchEvent)
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		Window window = getWindow();
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.TOP;
		wl.horizontalMargin = 0;
		// Landscape spans the full width at y 0; otherwise a status bar height of, say, 24 px
		// places the window 24 px below the top.
		if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			wl.width = WindowManager.LayoutParams.FILL_PARENT;
			wl.verticalMargin = 0;
			wl.y = 0;
		} else {

			int statusBarHeight = getStatusBarHeight();
			wl.y = statusBarHeight;

		}
		// Attributes are applied before super.onCreate and setContentView, so the layout is
		// inflated into the configured window.
		window.setAttributes(wl);
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);

		findViewById(R.id.close_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		message = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 33));
		messageView = (TextView) findViewById(R.id.message_text);
		
		// Replacing the layout params discards any rules the layout XML set for this view.
		if ( screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) { 
			DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 71));
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			messageView.setGravity(Gravity.LEFT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DeviceInfo.dpToPx(this, 10);
			layoutParams.rightMargin = DeviceInfo.dpToPx(this, 10);
			layoutParams.topMargin = DeviceInfo.dpToPx(this, 2);
			messageView.setLayoutParams(layoutParams);
		}
		messageView.setText(message);
		// Runs on every creation, so the flag is rewritten as true each time.
		PrefsUtils.putBoolean2(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{},  126), true);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the outside touch is consumed and closes the activity; all other events fall
		// through to the default handling.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

}
