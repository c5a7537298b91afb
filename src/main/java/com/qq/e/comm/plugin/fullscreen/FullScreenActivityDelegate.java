/*
 * Drives a full-screen ad activity. onBeforeCreate sets up a black, fullscreen, screen-on window.
 * onAfterCreate resolves the ad controller from the intent's objectId, then its data controller
 * and ad data. It builds a black container, listens for ad events and prepares the placeholder,
 * progress tracker and reward game view. The reward is reported at most once, from playback
 * progress, video end or a native renderer. playState links these steps: 0 at start or after a
 * reset, 1 once the reward view is shown, 2 while its game runs, -1 after the game fails to load.
 */
package com.qq.e.comm.plugin.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.click.ClickInfo;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.game.AdTypeChecker;
import com.qq.e.comm.plugin.game.GameCache;
import com.qq.e.comm.plugin.game.GameReporter;
import com.qq.e.comm.plugin.game.tracker.ProgressListener;
import com.qq.e.comm.plugin.game.tracker.ProgressTracker;
import com.qq.e.comm.plugin.game.view.GameView;
import com.qq.e.comm.plugin.game.view.GameViewFactory;
import com.qq.e.comm.plugin.game.view.GameViewListener;
import com.qq.e.comm.plugin.media.video.VideoPlayerView;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.VideoAdData;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.rewardvideo.FullScreenVideoAdTemplateFactory;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;
import com.qq.ads.comm.plugin.util.AdViewUtils;
import com.qq.ads.comm.plugin.util.DeviceUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ResourceUtils;
import com.qq.e.comm.util.GDTLogger;

public abstract class FullScreenActivityDelegate implements ACTD, ProgressListener {

    public static final String TAG = "";

    public Activity activity;
    public FrameLayout container;

    public Renderer renderer;
    public View placeholderView;

    /**
     * Read through the renderer listener's getPlayState and written from lifecycle and view
     * callbacks.
     */
    public volatile int playState;

    public DataController dataController;
    public AdController adController;
    public VideoAdData adData;

    public GameView rewardView;

    public ProgressTracker progressTracker;

    // Reward threshold in seconds; -1 when not configured
    public long maxPlayTime = -1; 

    /**
     * Set only in reportProgress; once true, no further onReward call is made.
     */
    public boolean reported;
    public boolean hasVideoUrl;
    public boolean resumed;

    /**
     * Set once in startNativeRender and never cleared; while it is true, onProgress stops
     * reporting.
     */
    public boolean nativeRendering;
    public boolean configEmpty;
    /**
     * Stays -1 until the video end event sets it to 1, and is passed into RewardInfo.
     */
    public int reportType = -1;

    @SuppressWarnings("unused")
    public FullScreenActivityDelegate(final Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unused")
    public void onBeforeCreate(Bundle savedInstanceState) {

        // Android requires window features to be requested before content is set, so this runs
        // before create rather than after.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // setStatusBarColor exists only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }

        Window window = activity.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onProgress(VideoPlayerView.State state, long allDuration, long currentPosition) {
        if (state == VideoPlayerView.State.PLAY) {
            // maxPlayTime is in seconds and position in milliseconds. A threshold of 15 fires at
            // 15000 ms or later. The check is skipped when no threshold is configured or the
            // native renderer reports instead.
            if (!nativeRendering && maxPlayTime >= 0 && currentPosition >= maxPlayTime * 1000) {
                reportProgress(currentPosition);

                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("unused")
    public void onAfterCreate(final Bundle savedInstanceState) {
        configEmpty = "".equals(AppContextHolder.getInstance().getSettings().getMode());

        // Calls the subclass hook at start. Each failed lookup below calls it with 122034 and a
        // distinct second argument, 1, 2 or 3, after the activity has already been told to finish.
        onVideoSizeChanged(1220033, 0);
        // A missing objectId extra resolves with 0.
        adController = AdControllerFactory.get(activity.getIntent().getIntExtra("objectId", 0));

        // A true result means the object was null and the activity is closing, so setup stops
        // here.
        if (checkNotNullOrFinish(adController, "")) {
            onVideoSizeChanged(122034, 1);

            return;
        }
        dataController = adController.getDataController();
        if (checkNotNullOrFinish(dataController, "mDataController")) {
            onVideoSizeChanged(122034, 2);

            return;
        }

        adData = dataController.getAdData();
        if (checkNotNullOrFinish(adData, "")) {
            onVideoSizeChanged(122034, 3);

            return;
        }
        hasVideoUrl = !TextUtils.isEmpty(adData.getVideoUrl());

        AdViewUtils.applyConfig(activity, AdViewUtils.createConfig(adData));

        container = new FrameLayout(activity);

        container.setBackgroundColor(Color.BLACK);
        activity.setContentView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        adController.setContainer(container);

        adController.setListener(new ADListener() {
            @Override
            public void onADEvent(ADEvent event) {
                // Handled before the switch so the reward is reported before case 206 updates the
                // reward view.
                if (event.getType() == 206) {
                    onVideoPlayEnd();
                }
                switch (event.getType()) {
                    case 106:
                        // Boolean.TRUE.equals maps a missing parameter to false, which shows the
                        // reward view instead of closing.
                        onCloseRequested(Boolean.TRUE.equals(event.getParam(Boolean.class)));
                        break;

                    case 206:
                    case 207:
                    case 1006:
                        ClickInfo card = event.getParam(ClickInfo.class);
                        // A null ClickInfo gives false, so the reward view is shown without
                        // starting its game.
                        updateRewardView(card != null && card.showGame);
                        break;

                    case 110:
                        Integer reason = event.getParam(Integer.class);
                        // A missing reason is reported as 0 before switching to native rendering.
                        ReportSender.reportRenderFail(ReportParams.from(adData), reason != null ? reason : 0);
                        onRenderFailed();
                        break;

                    case 109:
                        prepareContent();
                        break;

                    default:
                        break;
                }
            }
        });
        // Must run before initRewardDialog, which hands the game view to the progress tracker only
        // if prepareContent has already created it.
        prepareContent();

        initRewardDialog();

        // Covers a render failure that happened before this listener was attached.
        if (adController.isRenderFailed()) {
            onRenderFailed();
        }
        // startNativeRender is guarded by nativeRendering, so a render failure and a low-end
        // device together start the renderer only once.
        startNativeRenderIfLowDevice();
    }

    /**
     * Returns true, after logging and closing the activity, when target is null.
     */
    private boolean checkNotNullOrFinish(Object target, String message) {
        if (target == null) {
            GDTLogger.e(message + "");

            closeActivity();

            return true;
        }

        return false;
    }

    public abstract void onVideoSizeChanged(int id, int size);

    private void onCloseRequested(boolean showEndCard) {
        if (showEndCard) {
            closeActivity();
        } else {
            toggleRewardView(false);
        }
    }

    private void onVideoPlayEnd() {
        reportType = 1; 

        // reportType is set before this check so any later report carries 1. A negative
        // maxPlayTime means there is no reward threshold, so nothing is reported.
        if (reported || maxPlayTime < 0) {

            return;
        }
        // Falls back to the full ad length in milliseconds, for example 30 s gives 30000. This is
        // replaced by the player's current position when a player exists.
        long realPlayTime = adData.getDurationInSeconds() * 1000L;
        VideoPlayerView player = dataController.getVideoController().getVideoView();
        if (player != null) {
            realPlayTime = player.getCurrentPosition();
        }

        reportProgress(realPlayTime);
    }

    /**
     * Only the first call reaches onReward. reported is set even when adController is null, so
     * later calls are ignored as well. The threshold is passed in milliseconds, for example 15
     * becomes 15000.
     */
    private void reportProgress(long realPlayTime) {
        if (reported) {

            return;
        }
        if (adController != null) {
            adController.onReward(dataController.getAdData(), new RewardInfo(realPlayTime, maxPlayTime * 1000, getRewardType(), -1, reportType));
        }

        reported = true;
    }

    public abstract int getRewardType();

    private void startNativeRender() {

        // Runs only once and only when the ad has a video URL.
        if (hasVideoUrl && !nativeRendering) {
            nativeRendering = true;

            // The data controller's cover view and video view are released before the renderer is
            // created and its view is added to the container.
            ResourceUtils.release(dataController.getVideoController().getCoverController().getView());
            
            ResourceUtils.release(dataController.getVideoController().getVideoView());

            renderer = createRenderer();
            renderer.setListener(new Renderer.Listener() {
                @Override
                public void onShowRewardView(boolean show) {
                    toggleRewardView(show);
                }

                @Override
                public void onAdEvent(ADEvent adEvent) {
                    adController.dispatchEvent(adEvent);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onRewardReached() {
                    // Uses the same fallback as onVideoPlayEnd: the full duration, unless the
                    // renderer's player has a position.
                    long currentPosition = adData.getDurationInSeconds() * 1000L;

                    if (renderer.getPlayer() != null && renderer.getPlayer().getVideoView() != null) {
                        currentPosition = renderer.getPlayer().getVideoView().getCurrentPosition();
                    }

                    reportProgress(currentPosition);
                }

                @Override
                public void onClose() {
                    closeActivity();
                }

                @Override
                public int getPlayState() {
                    return playState;
                }

                @Override
                public boolean isResumed() {
                    return resumed;
                }

                @Override
                public void onVideoComplete() {
                    toggleRewardView(false);
                    // toggleRewardView(false) nulls renderer only when rewardView exists, so this
                    // check covers the case where it does not.
                    if (renderer != null) {
                        ResourceUtils.release(renderer.getView());
                    }
                    // Dispatches a new event of type 206, the type the ad listener treats as video
                    // end.
                    adController.dispatchEvent(new ADEvent(206));
                }

                @Override
                public void onClick(String msg) {
                    // A native click is passed to the data controller and then reported to the ad
                    // controller.
                    dataController.onNativeClick(msg);
                    adController.notifyClicked();
                }
            });
            View renderView = renderer.getView();
            container.addView(renderView);
        }
    }

    public abstract Renderer createRenderer();

    public void startNativeRenderIfLowDevice() {
        if (DeviceUtils.isLowEndDevice()) {
            Logger.debug(TAG, "low device, native render");
            startNativeRender();
        }
    }

    public void onRenderFailed() {
        Logger.debug(TAG, "render fail, native render");
        startNativeRender();
    }

    @Override
    @SuppressWarnings("unused")
    public void onBackPressed() {
        // Only acts when AdTypeChecker allows back. In state 1 it closes, in state 2 it returns to
        // state 0, and otherwise the data controller handles it.
        if (AdTypeChecker.isBackEnabled(adData)) {
            if (playState == 1) {
                closeActivity();
            } else if (playState == 2) {
                resetPlayer();
            } else {
                dataController.onBackPressed();
            }
        }
    }

    public void closeActivity() {
        // onClose runs before finishing. The isFinishing check stops a second finish() when this
        // is reached more than once.
        if (adController != null) {
            adController.onClose();
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void updateRewardView(boolean showEndCard) {
        toggleRewardView(showEndCard);
    }

    public void toggleRewardView(boolean show) {
        // Does nothing until initRewardDialog has created the view.
        if (rewardView == null) return;

        if (show) {
            // After a game load error, playState stays -1 and the game is not started; only a log
            // line is written.
            if (playState != -1) { 
                playState = 2;

                rewardView.startGame();
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }

                GameReporter.report(adData, 1);
            } else {
                Logger.debug("FullScreenActivityDelegate", "show DemoGame but load error.");
            }
        } else {
            // Drops the placeholder and the renderer, then shows the reward view; playState 1
            // makes back press and prepareContent treat playback as over.
            playState = 1;
            ResourceUtils.release(placeholderView);
            if (renderer != null) {
                ResourceUtils.release(renderer.getView());
                renderer = null;
            }
            rewardView.show();
        }
    }

    private void resetPlayer() {
        // Returns to state 0: hides the reward view, makes the placeholder visible again and
        // rewinds the renderer.
        playState = 0;
        if (rewardView != null) {
            rewardView.hide();
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        if (renderer != null) {
            renderer.reset();
        }
    }

    public void prepareContent() {
        // States 1 and 2 mean the reward view or game is already up, so late 109 events do not
        // rebuild anything; states 0 and -1 pass.
        if (playState > 0) {

            return;
        }
        placeholderView = dataController.getPlaceholderView();
        if (placeholderView != null) {
            ResourceUtils.release(placeholderView);
            container.addView(placeholderView);
        }
        // The tracker is created once and reused; later calls only refresh its video view.
        if (progressTracker == null) {
            progressTracker = new ProgressTracker();
            progressTracker.setListener(this);
        }

        if (dataController.getVideoController() != null) {
            progressTracker.setVideoView(dataController.getVideoController().getVideoView());
        }
        AdData adData = dataController.getAdData();

        // Without a reward config, maxPlayTime keeps its previous value, -1 at first, which
        // disables progress-based reporting.
        if (adData != null && !TextUtils.isEmpty(adData.getRewardConfig())) {
            maxPlayTime = getVideoDuration(adData);
        }
    }

    public abstract long getVideoDuration(AdData adData);

    public void initRewardDialog() {
        // The view is created hidden and attached to the container.
        rewardView = GameViewFactory.create(activity, adData, "Reward", FullScreenVideoAdTemplateFactory.create(adData, adData.getTemplateType()));
        rewardView.setListener(new GameViewListener() {
            @Override
            public void onCloseClick() {

                // Closing during a game (state 2) goes back to the reset state; in any other state
                // the activity closes.
                if (playState == 2) {
                    resetPlayer();
                } else {
                    closeActivity();
                }
            }

            @Override
            public void onClick(ClickInfo ad, boolean clickable) {
                dataController.onGameClick(ad, clickable, container);
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onStarted() {

                // Stops progress tracking once the view starts, unless a game is running.
                if (progressTracker != null && playState != 2) {
                    progressTracker.stop();
                }
            }

            @Override
            public void onLoadError() {
                // Marks the load failure so a later toggleRewardView(true) will not start the
                // game.
                playState = -1;
            }
        });
        rewardView.hide();
        rewardView.attachTo(container);
        if (progressTracker != null) {
            progressTracker.setGameView(rewardView);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onResume() {
        // Read by the renderer through its listener's isResumed.
        resumed = true;

        if (renderer != null) {
            renderer.resume();
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    @SuppressWarnings("unused")
    public void onDestroy() {
        // Each step is null-checked because onAfterCreate can stop early and leave fields unset.
        if (dataController != null) {
            dataController.destroy();
        }
        if (rewardView != null) {
            rewardView.onDestroy();
        }
        if (progressTracker != null) {
            progressTracker.stop();
        }
        if (adController != null) {
            // Clearing the listener keeps later ad events from reaching this delegate.
            adController.setListener(null);
        }
        if (renderer != null) {
            renderer.destroy();
        }
        ResourceUtils.release(placeholderView);
        if (adData != null) {
            // Drops the cache entry for this ad id.
            GameCache.getInstance().remove(adData.getAdId());
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onPause() {
        // Cleared so the renderer's isResumed reports false while paused.
        resumed = false;

        if (renderer != null) {
            renderer.pause();
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onStop() {

    }
}
