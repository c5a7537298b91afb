/*
 * Drives the countdown text and mute toggle shown over a TemplateVideoView. initViews must run
 * first: it inflates the control layout once, finds the countdown and mute views, and registers
 * this object as the player's listener. After that, the player pushes progress and mute changes
 * through the listener callbacks, and mute-button clicks flip the player's mute state.
 */
package app.ad.video.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.template.view.TemplateVideoView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceIds;
import app.util.ViewUtils;

/**
 * 广告控制类视图，包含视频的进度、剩余、是否跳过广告、静音控制
 */
public class VideoAdControlView implements View.OnClickListener, TemplateVideoView.VideoAdListener {
    public View rootView;
    public ImageView muteButton;
    public TextView countdownView;
    public Context context;
    public TemplateVideoView player;
    /**
     * Last reported playback position and length, in milliseconds, as the countdown divides by
     * 1000.
     */
    public long duration, position;
    public boolean autoStart;

    public VideoAdControlView(Context context, TemplateVideoView player) {
        this.context = context;
        this.player = player;
    }

    public void initViews(ViewGroup parent) {
        // The guard makes repeat calls do nothing, so views are inflated and listeners set only
        // once.
        if (rootView == null) {
            rootView =
                ViewUtils.inflateViewIntoGroup(context, ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{}, 53)), parent);
            countdownView =
                (TextView)ViewUtils.findViewWithClickArea(rootView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 60)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton =
                (ImageView)ViewUtils.findViewInView(rootView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 175)));
            muteButton.setOnClickListener(this);

            player.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click whose id matches the looked-up mute id toggles, inverting the player's
        // current isMuted flag.
        if (v.getId() == ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
            setMuted(!player.isMuted);
        }
    }

    @Override
    public void hideMuteButton() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownView != null) {
            countdownView.setOnClickListener(listener);
        }
    }

    /**
     * Needs initViews first, as muteButton is used without a null check; selected means sound on.
     */
    public void setMuted(boolean mute) {
        player.setMute(mute);
        muteButton.setSelected(!mute);
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onVideoStart() {
        // Cleared on start and set on end, so isCountdownFinished reports a finished run until
        // playback restarts.
        autoStart = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        autoStart = true;
    }

    @Override
    public void onAdPause() {
    }

    @Override
    public void onProgressChanged(int progress, int duration) {
        this.position = progress;
        this.duration = duration;
        // Remaining seconds round to nearest: duration 15000, progress 3400 gives 11600 ms, 11.6,
        // shown as 12; past the end, max clamps it to 0.
        String s = Math.round((double) Math.round(Math.max(duration - progress, 0) / 1000.0)) + Base64DecryptUtils.decrypt(new byte[]{}, 179);

        if (isSkipAvailable()) {
            s += Base64DecryptUtils.decrypt(new byte[]{}, 189);
        }
        countdownView.setText(s);
    }

    public boolean isSkipAvailable() {
        if (player == null) {
            return false;
        }
        BaseAdInfo adInfo = player.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // The ad info decides from the stored position and duration; without a player or ad info,
        // skipping is never offered.
        return adInfo.isShowSkipButton(position,
                                       duration,
                                       30L,
                                       30L,
                                       false);
    }

    public boolean isCountdownFinished() {
        // Position 30000 ms counts as finished whatever the duration.
        return autoStart || position >= 30000L;
    }

    @Override
    public void onAdEnd() {
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // This also calls player.setMute back with the same value.
        setMuted(mute);
    }
}
