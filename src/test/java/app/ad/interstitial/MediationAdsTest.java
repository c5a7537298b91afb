package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalranex.UnityGameActivity;
import com.mellavik.DeepLinkActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.PlaceholderAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.base.agent.ActivityBridge;
import ads.base.agent.AdInfo;
import ads.base.agent.AdManager2;
import ads.base.agent.AdRequestInfo;
import ads.base.agent.AdType;
import ads.base.agent.BaseAdProvider;
import ads.base.core.agent.HandlerRegistry;
import app.ads.model.AdContainer;
import app.ads.model.BaseAd;
import app.sdk.bridge.GameSdkBridge;
import app.sdk.bridge.TrackingEvent;

/**
 * Each ad type: the app makes its record from an ad config and hands it to the mediation provider that HandlerRegistry
 * loads; the manager of its type shows its placeholder in the activity, closes it, and reports to the game
 * (AdManager2). The test supplies the config and the provider (hidden names keep them out) and, where BaseAdProvider
 * routes on its hidden source names, runs the agent of that type.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {
    private Activity activity;
    private BaseAdProvider provider;
    private ActivityController<UnityGameActivity> gameScreen;
    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final List<AdInfo> details = new ArrayList<>();
    private final List<String> splashCalls = new ArrayList<>();

    private final ActivityBridge bridge = new ActivityBridge() {
        @Override
        public void showView(View view, String type) {
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = MediationAds.provider();
        AdManager2.getInstance().setAdListener(new AdManager2.AdListener() {
            @Override
            public void onAdEvent(AdInfo adInfo) {
            }

            @Override
            public void onAdDetail(AdInfo adInfo, AdType adType, AdRequestInfo adRequestInfo) {
                details.add(adInfo);
            }

            @Override
            public void onAdTrack(AdInfo adInfo) {
            }

            @Override
            public void onAdStatus(AdInfo adInfo, int eventType) {
                events.add(eventType);
                if (eventType == AdInfo.EVENT_ERROR) {
                    errors.add(adInfo.getErrorCode());
                }
            }
        });
        AdManager2.getInstance().setCallback(new AdManager2.AdCallback() {
            @Override
            public void onAdPreload() {
            }

            @Override
            public void onAdPreloadFailed() {
            }

            @Override
            public void onAdError(int errorCode) {
                splashCalls.add("error");
            }

            @Override
            public void onAdShow() {
                splashCalls.add("show");
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The record the app makes from the config of an ad with that name and slot
    private static AdInfo ad(int id, String name, String slot) throws Exception {
        return MediationAds.fetch(MediationAds.config(id, name, slot));
    }

    // The placeholder ads now shown in the activity
    private List<View> shownAds() {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        if (view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == PlaceholderAd.AD_COLOR) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    // Taps the close box of the one placeholder shown
    private void closeShownAd() {
        List<View> ads = shownAds();
        assertEquals(1, ads.size());
        ((ViewGroup) ads.get(0)).getChildAt(0).performClick();
        idle();
    }

    // What a house ad view does with a loaded native ad: puts its view in the activity and lays it out
    private void layOutNativeAd(AdInfo info) {
        BaseAd data = (BaseAd) info.ad;
        assertNotNull(data);
        FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(-1, -1));
        HandlerRegistry.getInstance3().configureView(data.getAdView(), "native", host);
        data.performContainerLayout(new AdContainer(new AdContainer.Builder(host)),
                Collections.<View>emptyList(), new FrameLayout.LayoutParams(-1, -1));
        idle();
    }

    @Test
    public void registryLoadsTheMediationProviderAndSplashShowsAndCloses() throws Exception {
        assertNotNull(provider);
        AdInfo info = ad(1, "splash", "splash-slot");
        provider.baseSplashAgent.onAttach(info, bridge);
        assertEquals(1, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_SHOW));
        assertEquals(Collections.singletonList("show"), splashCalls);
        closeShownAd();
        assertEquals(0, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_CLOSE));
    }

    @Test
    public void bannerShowsAndTheGamesCloseRemovesIt() throws Exception {
        AdInfo info = ad(2, "banner", "banner-slot");
        provider.baseBannerAgent.onRun(info, bridge);
        idle();
        assertEquals(1, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_SHOW));
        // only a splash answers the game's splash callback
        assertTrue(splashCalls.isEmpty());
        provider.baseBannerAgent.onFinish(info);
        assertEquals(0, shownAds().size());
        // the banner area is hidden and shown again on a screen that holds no banner container
        HandlerRegistry.getInstance3().hideAds();
        HandlerRegistry.getInstance3().showAds();
        idle();
        assertEquals(1, HandlerRegistry.getInstance3().getVisibilityState());
    }

    @Test
    public void interstitialLoadsThenShowsAndCloses() throws Exception {
        AdInfo info = ad(3, "interstitial", "interstitial-slot");
        provider.baseIntersitialAgent.onCreate(info);
        idle();
        assertEquals(AdInfo.LOADED, info.getState());
        assertTrue(events.contains(AdInfo.EVENT_READY));
        provider.baseIntersitialAgent.onBind(info);
        idle();
        assertEquals(1, shownAds().size());
        closeShownAd();
        assertEquals(0, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_CLOSE));
    }

    @Test
    public void rewardVideoReportsTheRewardWhenClosed() throws Exception {
        AdInfo info = ad(4, "reward", "reward-slot");
        provider.baseRewardVideoAgent.onChange(info);
        idle();
        provider.baseRewardVideoAgent.onOpen(info);
        idle();
        assertEquals(1, shownAds().size());
        assertFalse(events.contains(AdInfo.EVENT_REWARD));
        closeShownAd();
        assertEquals(0, shownAds().size());
        int reward = events.indexOf(AdInfo.EVENT_REWARD);
        assertTrue(reward >= 0);
        assertTrue(events.lastIndexOf(AdInfo.EVENT_CLOSE) > reward);
        // the reward is the ad's result the game hears
        assertEquals(Collections.singletonList(info), details);
    }

    @Test
    public void templateAdLoadsIntoItsLayoutAndShowsWhenLaidOut() throws Exception {
        // no name: the template's container is the one named by a hidden name (making a container of another name
        // stops at the hidden window service name)
        JSONObject template = MediationAds.config(5, "template", "template-slot");
        template.remove(AdInfo.KEY_NAME);
        AdInfo info = MediationAds.fetch(template);
        // SyncManager routes on hidden action names too: the template manager is asked directly
        MediationAdProvider.sync().cacheHandler.scheduleLoad(info);
        idle();
        assertEquals(AdInfo.LOADED, info.getState());
        layOutNativeAd(info);
        assertEquals(1, shownAds().size());
        closeShownAd();
        assertEquals(0, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_CLOSE));
    }

    @Test
    public void feedAdFromTheMsgAgentShowsAndIsReleased() throws Exception {
        AdInfo info = ad(6, "feed", "feed-slot");
        provider.baseMsgAgent.onSyncStart(info);
        idle();
        assertEquals(AdInfo.LOADED, info.getState());
        layOutNativeAd(info);
        assertEquals(1, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_SHOW));
        MediationAdProvider.sync().processEvent(info);
        assertEquals(0, shownAds().size());
    }

    @Test
    public void noSlotNoActivityAndNoAppIdFailThroughTheErrorCallback() throws Exception {
        // the fetch of an ad whose provider the registry does not know fails, naming the provider
        JSONObject unknown = MediationAds.config(10, "other", "slot").put(AdInfo.KEY_PROVIDER, "other");
        assertTrue(MediationAds.fetch(unknown).errorMessage.endsWith("other"));
        AdInfo splash = ad(11, "splash", null);
        AdInfo banner = ad(12, "banner", "banner-slot");
        errors.clear();
        // no slot id: the SDK's load error, which the splash also tells the splash callback
        provider.baseSplashAgent.onAttach(splash, bridge);
        assertEquals(1, errors.size());
        assertEquals(Collections.singletonList("error"), splashCalls);
        // no activity to put the banner in
        provider.baseBannerAgent.onRun(banner, new ActivityBridge() {
            @Override
            public void showView(View view, String type) {
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        });
        idle();
        assertEquals(2, errors.size());
        assertEquals(0, shownAds().size());
        // a name no ad was fetched under opens nothing
        assertFalse(AdManager2.getInstance().openAd("no-such-ad", 0, 0, 0));
        // a load before the mediation SDK started, for an ad whose config gives no app id to start it with
        JSONObject noAppId = MediationAds.config(13, "reward", "reward-slot");
        noAppId.remove(AdInfo.KEY_APP_ID);
        AdInfo info = MediationAds.fetch(noAppId);
        errors.clear();
        SdkInitializer started = SdkInitializer.instance;
        SdkInitializer.instance = new SdkInitializer();
        provider.baseRewardVideoAgent.onChange(info);
        idle();
        SdkInitializer.instance = started;
        assertEquals(1, errors.size());
        assertEquals(AdInfo.STATE_FAILED, info.getState());
    }

    // From the launcher to the game screen, whose bridge hands the ads' reports to the game
    private UnityGameActivity openGame() {
        GameSdkBridge.gameManager = null;
        Activity launcher = Robolectric.buildActivity(DeepLinkActivity.class).setup().get();
        gameScreen = Robolectric.buildActivity(UnityGameActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup();
        idle();
        UnityPlayer.messages.clear();
        activity = gameScreen.get();
        return gameScreen.get();
    }

    // The record of the ad that the game's updateADCfg fetches from a supplied config, once its load ended
    private static AdInfo gameAd(UnityGameActivity game, JSONObject config) throws Exception {
        MediationAds.supply(config);
        game.updateADCfg();
        return MediationAds.record(config.getInt(AdInfo.KEY_ID));
    }

    @After
    public void closeGame() {
        if (gameScreen != null) {
            gameScreen.pause().stop().destroy();
        }
    }

    private static List<String> replies() {
        List<String> payloads = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            payloads.add(message[2]);
        }
        return payloads;
    }

    @Test
    public void gameOpensTheRewardVideoOfItsAdConfigAndItsRewardReachesTheGamesListener() throws Exception {
        UnityGameActivity game = openGame();
        AdInfo info = gameAd(game,
                MediationAds.config(7, "reward_video", "reward-slot").put(AdInfo.KEY_TYPE, "reward"));
        provider.baseRewardVideoAgent.onChange(info);
        idle();
        UnityPlayer.messages.clear();
        game.openAd("reward_video");
        idle();
        assertTrue(replies().contains("truereward_video"));
        // the provider's open stops at the hidden source names: the reward agent shows it, and the game gets no
        // splash reply (made of hidden strings, it would be empty)
        provider.baseRewardVideoAgent.onOpen(info);
        idle();
        assertEquals(1, shownAds().size());
        assertFalse(replies().contains(""));
        // the reward reaches the game's onAdDetail, whose event reads its fields under hidden names: they fall on
        // one key, and the session id left there is cast to the event's code
        View close = ((ViewGroup) shownAds().get(0)).getChildAt(0);
        ClassCastException stop = assertThrows(ClassCastException.class, close::performClick);
        assertEquals(TrackingEvent.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void aBannerTheGameOpensAtAPositionTakesThatPositionAndKeepsItsChannel() throws Exception {
        UnityGameActivity game = openGame();
        // no type: the banner type is a hidden name, which arrives empty
        AdInfo info = gameAd(game,
                MediationAds.config(8, "banner_top", "banner-slot").put(AdInfo.KEY_CHANNEL, "mediation"));
        provider.baseBannerAgent.onPrepare(info);
        idle();
        // the game gives the position as w; from 100 up the banner is laid out at the top, the rest being its margin;
        // the layout then stops at its container's hidden name, which gets a container only in an IInApp activity
        game.openYsAd("banner_top", 0, 0, 130, 0);
        idle();
        assertEquals(130, info.getPosition());
        provider.baseBannerAgent.onRun(info, bridge);
        idle();
        // a banner has no native data to reuse: the six-argument open goes by the record's channel, which is none
        // of the (hidden) channels opened again, so it leaves the banner as it is and answers nothing
        UnityPlayer.messages.clear();
        game.openYsAd("banner_top", 0, 0, 0, 0, 0);
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
    }

    @Test
    public void theSixArgumentOpenClosesTheFeedAdShowingUnderThatNameFirst() throws Exception {
        UnityGameActivity game = openGame();
        // no type: the native type is a hidden name, so the fetch keeps the ad's data for reuse
        AdInfo info = gameAd(game, MediationAds.config(14, "feed", "feed-slot"));
        provider.baseMsgAgent.onSyncStart(info);
        idle();
        layOutNativeAd(info);
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
        // it is closed; emptying its named container then stops at the hidden window service name
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> game.openYsAd("feed", 0, 0, 0, 0, 0));
        assertEquals("getOrCreateContainer", stop.getStackTrace()[0].getMethodName());
        assertEquals(AdInfo.STATE_DONE, info.getState());
    }

    @Test
    public void theGamesFiveArgumentOpenHandsTheLoadedAdOnToBeShown() throws Exception {
        UnityGameActivity game = openGame();
        AdInfo info = gameAd(game, MediationAds.config(15, "inter", "inter-slot").put(AdInfo.KEY_TYPE, "interstitial"));
        provider.baseIntersitialAgent.onCreate(info);
        idle();
        assertTrue(AdManager2.getInstance().readyAds.contains(info));
        game.openAd("inter", 0, 0, 0, 0);
        idle();
        assertTrue(replies().contains("trueinter"));
        // handed to its provider, it no longer waits to be shown
        assertFalse(AdManager2.getInstance().readyAds.contains(info));
    }

    @Test
    public void anAdTheGameClosedOpensAgainOnceTheRefreshFetchedIt() throws Exception {
        UnityGameActivity game = openGame();
        // the provider's load and open stop at the hidden source names: the interstitial agent loads and shows it
        AdInfo info = gameAd(game, MediationAds.config(9, "inter", "inter-slot").put(AdInfo.KEY_TYPE, "interstitial"));
        provider.baseIntersitialAgent.onCreate(info);
        idle();
        game.openAd("inter");
        idle();
        assertTrue(replies().contains("trueinter"));
        provider.baseIntersitialAgent.onBind(info);
        idle();
        closeShownAd();
        // the bridge's refresh every 30 s fetches the config of the closed ad again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AdInfo again = MediationAds.record(9);
        assertNotSame(info, again);
        provider.baseIntersitialAgent.onCreate(again);
        idle();
        UnityPlayer.messages.clear();
        // the bridge ignores an open of the same ad within a second
        Thread.sleep(1100);
        game.openAd("inter");
        idle();
        assertTrue(replies().contains("trueinter"));
        provider.baseIntersitialAgent.onBind(again);
        idle();
        assertEquals(1, shownAds().size());
    }
}
