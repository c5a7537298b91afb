/*
 * Robolectric tests of the full-screen ad activity. Each test builds a reward-video ad, registers
 * it, and opens ADActivity with the ad's objectId. It then advances the main looper's fake clock
 * so the video plays. The tests check when the reward arrives, when the end card appears, and that
 * back only closes the ad once the video has ended. One test covers the path where the template's
 * render fails and the native renderer takes over.
 */
package com.qq.e.comm.plugin.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.VideoAdData;
import com.qq.e.comm.plugin.media.video.VideoPlayerView;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityDelegateTest {

    /**
     * Set again before each test by setUp, so every ad and intent uses the current Robolectric
     * application.
     */
    private Application app;

    /** The ad object's side: records rewards and the close. */
    static class RecordingAd extends AdController {
        /**
         * Each onReward call is appended here, so the list size counts rewards given. The tests
         * expect exactly one reward even as playback continues past the threshold and the end.
         */
        final List<RewardInfo> rewards = new ArrayList<>();
        boolean closed;

        RecordingAd(DataController dataController) {
            super(dataController);
        }

        @Override
        public void notifyClicked() {
        }

        @Override
        public void onReward(AdData adData, RewardInfo rewardInfo) {
            rewards.add(rewardInfo);
        }

        @Override
        public void onClosed() {
            closed = true;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any test builds a DataController, so the holder already has this test's
        // application.
        AppContextHolder.getInstance().init(app);
    }

    /**
     * The video is always 5 seconds long; rewardConfig is the reward threshold in seconds. For
     * example, "2" gives requiredMillis 2000, "30" goes past the video and is held to 5000, and
     * null gives no reward at all.
     */
    private RecordingAd newAd(String rewardConfig) {
        VideoAdData data = new VideoAdData();
        data.adId = "ad1";
        data.videoUrl = "file:///video.mp4";
        data.durationInSeconds = 5;
        data.rewardConfig = rewardConfig;
        return new RecordingAd(new DataController(app, data));
    }

    private ActivityController<ADActivity> open(int objectId) {
        // The objectId extra is the only link from the activity to the ad. open(9999), for which
        // no ad is registered, finishes the activity at once.
        Intent intent = new Intent(app, ADActivity.class).putExtra("objectId", objectId);
        return Robolectric.buildActivity(ADActivity.class, intent).setup();
    }

    private static void play(long millis) {
        // Playback advances only by this simulated time: the main looper runs every task that
        // falls due within the given span, not wall-clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The end card (the reward view) is shown and is the one view left on the ad's screen
    private static boolean endCardShown(ADActivity activity) {
        // The first child of the content view is the ad's container. The end card counts as shown
        // when it is that container's single, visible child.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return container.getChildCount() == 1 && container.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rewardVideoShowsRewardsAtThresholdAndClosesOnBackAfterTheEnd() {
        RecordingAd ad = newAd("2");
        ActivityController<ADActivity> controller = open(ad.getObjectId());
        ADActivity activity = controller.get();

        VideoPlayerView video = ad.getDataController().getVideoController().getVideoView();
        ViewGroup placeholder = (ViewGroup) ad.getDataController().getPlaceholderView();
        // The video sits inside the ad's placeholder, and the placeholder is attached to the
        // activity's window.
        assertSame(placeholder, video.getParent());
        assertTrue(placeholder.isAttachedToWindow());

        // 1500 ms is below the 2000 ms threshold, so no reward yet. By 2300 ms one reward has
        // come. Its playedMillis may exceed 2000, because the tick that crossed the threshold can
        // land after it.
        play(1500);
        assertTrue(ad.rewards.isEmpty());
        play(800);
        assertEquals(1, ad.rewards.size());
        assertTrue(ad.rewards.get(0).playedMillis >= 2000);
        assertEquals(2000, ad.rewards.get(0).requiredMillis);

        // Back before the video has ended neither finishes the activity nor shows the end card.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(endCardShown(activity));

        // the video's end shows the end card; back then closes the ad
        play(3000);
        assertTrue(endCardShown(activity));
        // After 5300 ms in all the 5-second video has ended, and no second reward was given.
        assertEquals(1, ad.rewards.size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ad.closed);
        // Closing removes the ad from the factory's registry, so its objectId no longer resolves.
        assertNull(AdControllerFactory.get(ad.getObjectId()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aThresholdPastTheVideoRewardsAtItsEndNoneWithoutConfigAndNoAdFinishes() {
        RecordingAd longer = newAd("30");
        ADActivity activity = open(longer.getObjectId()).get();
        // At 4900 ms a 30-second threshold is still unmet. At 5200 ms the video's end gives the
        // reward, with both playedMillis and requiredMillis held to the 5000 ms video.
        play(4900);
        assertTrue(longer.rewards.isEmpty());
        play(300);
        assertEquals(1, longer.rewards.size());
        assertEquals(5000, longer.rewards.get(0).playedMillis);
        assertEquals(5000, longer.rewards.get(0).requiredMillis);
        assertTrue(endCardShown(activity));
        activity.onBackPressed();
        assertTrue(longer.closed);

        RecordingAd ad = newAd(null);
        activity = open(ad.getObjectId()).get();
        // Without a reward config, playing past the end still shows the end card but gives no
        // reward.
        play(6000);
        assertTrue(endCardShown(activity));
        assertTrue(ad.rewards.isEmpty());

        assertTrue(open(9999).get().isFinishing());
    }

    @Test
    public void afterARenderFailureTheNativeRendererPlaysWithTheActivityRewardsAndCloses() {
        RecordingAd ad = newAd("2");
        ActivityController<ADActivity> controller = open(ad.getObjectId());
        ADActivity activity = controller.get();
        play(1000);
        // the template fails to render: its video leaves the screen and the native renderer plays the ad
        ad.dispatchEvent(new ADEvent(110));
        // The template's video view is detached from its parent.
        assertNull(ad.getDataController().getVideoController().getVideoView().getParent());

        // the renderer's player stands while the activity is paused
        controller.pause();
        // The 3000 ms spent paused do not count as playback. The reward after resuming still
        // reports exactly 2000 ms played against 2000 required.
        play(3000);
        assertTrue(ad.rewards.isEmpty());
        controller.resume();
        play(2100);
        assertEquals(1, ad.rewards.size());
        assertEquals(2000, ad.rewards.get(0).playedMillis);
        assertEquals(2000, ad.rewards.get(0).requiredMillis);

        // Playing another 3000 ms reaches the end card without giving a second reward.
        play(3000);
        assertTrue(endCardShown(activity));
        assertEquals(1, ad.rewards.size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ad.closed);
        controller.stop().destroy();
    }
}
