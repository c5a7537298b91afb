package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.PlaceholderAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

/**
 * Issue 4: each ad type reaches its mediation manager through the provider that HandlerRegistry loads,
 * shows its placeholder in the activity, closes, and reports to the game (AdManager2).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {
    private Activity activity;
    private BaseAdProvider provider;
    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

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
        HandlerRegistry registry = HandlerRegistry.getInstance3();
        HandlerRegistry.classNames.clear();
        HandlerRegistry.classNames.add(MediationAdProvider.class.getName());
        registry.adProviders.clear();
        registry.loadAllProviders();
        provider = registry.getProviderByName(MediationAdProvider.NAME);
        MediationAdProvider.sync().start("test-app");
        idle();
        AdManager2.getInstance().setAdListener(new AdManager2.AdListener() {
            @Override
            public void onAdEvent(AdInfo adInfo) {
            }

            @Override
            public void onAdDetail(AdInfo adInfo, AdType adType, AdRequestInfo adRequestInfo) {
            }

            @Override
            public void onAdTrack(AdInfo adInfo) {
            }

            @Override
            public void onAdStatus(AdInfo adInfo, int eventType) {
                events.add(eventType);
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
                errors.add(errorCode);
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static AdInfo ad(String slot) {
        AdInfo info = new AdInfo();
        info.setSlotId(slot);
        return info;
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
    public void registryLoadsTheMediationProviderAndSplashShowsAndCloses() {
        assertNotNull(provider);
        AdInfo info = ad("splash-slot");
        provider.baseSplashAgent.onAttach(info, bridge);
        assertEquals(1, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_SHOW));
        closeShownAd();
        assertEquals(0, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_CLOSE));
    }

    @Test
    public void bannerShowsAndTheGamesCloseRemovesIt() {
        AdInfo info = ad("banner-slot");
        provider.baseBannerAgent.onRun(info, bridge);
        idle();
        assertEquals(1, shownAds().size());
        assertTrue(events.contains(AdInfo.EVENT_SHOW));
        provider.baseBannerAgent.onFinish(info);
        assertEquals(0, shownAds().size());
    }

    @Test
    public void interstitialLoadsThenShowsAndCloses() {
        AdInfo info = ad("interstitial-slot");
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
    public void rewardVideoReportsTheRewardWhenClosed() {
        AdInfo info = ad("reward-slot");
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
        assertTrue(errors.isEmpty());
    }

    @Test
    public void templateAdLoadsIntoItsLayoutAndShowsWhenLaidOut() {
        AdInfo info = ad("template-slot");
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
    public void feedAdFromTheMsgAgentShowsAndIsReleased() {
        AdInfo info = ad("feed-slot");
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
    public void unknownSourceNoSlotNoActivityAndUnstartedSdkFailThroughTheErrorCallback() {
        // a source the provider does not know
        provider.openAD(ad("slot"), bridge);
        assertEquals(1, errors.size());
        // no slot id: the SDK's load error
        provider.baseSplashAgent.onAttach(ad(null), bridge);
        assertEquals(2, errors.size());
        // no activity to put the banner in
        provider.baseBannerAgent.onRun(ad("banner-slot"), new ActivityBridge() {
            @Override
            public void showView(View view, String type) {
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        });
        idle();
        assertEquals(3, errors.size());
        assertEquals(0, shownAds().size());
        // settings that name no fetched ad open nothing
        assertFalse(AdManager2.getInstance().openAd("{}", 0, 0, 0));
        // a load before the mediation SDK started: the ad's app id (a hidden setting name) cannot start it
        SdkInitializer started = SdkInitializer.instance;
        SdkInitializer.instance = new SdkInitializer();
        provider.baseRewardVideoAgent.onChange(ad("reward-slot"));
        idle();
        SdkInitializer.instance = started;
        assertEquals(4, errors.size());
    }
}
