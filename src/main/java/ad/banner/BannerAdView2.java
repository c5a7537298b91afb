/*
 * Builds a banner ad view from a BaseAdInfo and reports its lifecycle to a BannerAdListener. bind
 * must come first: it picks a template, inflates its layout into this view and looks up the child
 * views. It then either reports failure when there is no local image path, or schedules image
 * loading. Image loading hops to the UI thread, then fills either a two-page flipper or a single
 * image, and shows the view. Touch points captured in onInterceptTouchEvent go into touchRecord,
 * which is handed to the listener on each content click.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.animation.effect.BounceAnimator;
import ad.report.monitor.AdTrackingParams;
import ads.sdk.core.internal.impl.cache.AdInfoStore;
import app.util.ActivityUtils;
import app.util.DebugLog;
import app.reflect.DeviceInfo;
import app.util.ResourceIds;
import app.util.RoundedOutlineProvider;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.util.ViewUtils;

public final  class BannerAdView2 extends FrameLayout {
    /**
     * Set per ad in bind. It selects the layout resource, whether setImage uses the flipper or the
     * single image, and the five-elements text color and shadow.
     */
    public BannerAdTemplateType templateType;

    /**
     * Every lookup in bindViews searches this inflated template, so bindViews only works after
     * bind has assigned it.
     */
    public ViewGroup rootView;

    /**
     * A given template's layout may lack some of these views, which is why bindViews and release
     * null-check them before use.
     */
    public ViewFlipper flipper;
    public ImageView imageView;
    public TextView adMarkView;
    public TextView summaryView;
    public TextView downloadButton;

    public ImageView closeView;
    public ImageView forwardView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ViewGroup bannerRoot;

    /**
     * Used as the launch context in openUrl. When ActivityUtils reports it dead, openUrl starts
     * nothing.
     */
    public Activity activity;
    public BaseAdInfo adInfo;
    /**
     * May be null, and every callback site checks it. It should be set before bind, because bind
     * calls notifyFailed synchronously when the image path is empty, and a listener set later
     * would miss onFailed.
     */
    public BannerAdListener viewListener;

    public Context context;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. The context kept here is the one bind inflates with.
     */
    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bind(final Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        // getLayoutId receives isUseAppElements, so one template type can map to two different
        // layouts.
        templateType = BannerAdTemplateType.typeOf(adInfo);
        rootView = (ViewGroup) ViewUtils.inflateViewIntoGroup(context,
                templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();

        // A null or empty path ends binding with notifyFailed, and no image load or show follows.
        // Otherwise show happens later, asynchronously, from setImage.
        String imgLocalPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public final void bindViews() {
        // Each lookup resolves a resource id and passes a ClickAreaType. flipper and imageView
        // both use TYPE_PICTURE.
        summaryView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 58)), ClickAreaType.TYPE_SUMMARY
        );
        flipper = (ViewFlipper) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 0)), ClickAreaType.TYPE_PICTURE
        );
        downloadButton = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 3)), ClickAreaType.TYPE_BUTTON
        );
        imageView = (ImageView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 155)), ClickAreaType.TYPE_PICTURE
        );
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 198)), ClickAreaType.TYPE_OTHER
        );

        adMarkView = (TextView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 62)), ClickAreaType.TYPE_ADMARK
        );

        // The close view is the only lookup made without a ClickAreaType.
        closeView = (ImageView) ViewUtils.findViewInView(rootView,
                ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 117))
        );
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 181)), ClickAreaType.TYPE_FORWARD
        );

        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClickArea(rootView,
                ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 121)), ClickAreaType.TYPE_OTHER
        );

        // The five content views all get listeners that forward to onClick2 with the current
        // touchRecord.
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadButton, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // Close taps go to onClose instead of onClick2, so they carry no touch record.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != viewListener) {
                    viewListener.onClose();
                }
            }
        });

        // Texts are filled only for the views the chosen layout actually contains.
        if (null != downloadButton) {
            downloadButton.setText(adInfo.getBannerText());
        }

        if (null != adMarkView) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (null != summaryView) {
            summaryView.setText(adInfo.getSummary());
        }

        if (null != fiveElementsView) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            // Passes the app name, developer, version, privacy and permission values from adInfo,
            // plus the template's shadow flag.
            fiveElementsView.a(adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(),
                    true,
                    templateType.isFiveElementsHasShadowLayer());

            // Both callbacks treat the string they receive as a URL and open it through openUrl.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String s) {
                    openUrlOf(BannerAdView2.this, s);
                }

                @Override
                public void b(View v, String url) {
                    openUrlOf(BannerAdView2.this, url);
                }
            });
        }
    }

    /**
     * Null-safe, so optional views missing from a layout are skipped silently.
     */
    public final void bindClick(View view, OnClickListener clickListener) {
        if (null != view) {
            view.setOnClickListener(clickListener);
        }
    }

    private OnClickListener getBannerViewClickListener() {
        // touchRecord is read when the click fires, not when the listener is made. Each
        // ACTION_DOWN replaces that object, so the listener always gets the latest gesture's
        // record.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != viewListener) {
                    viewListener.onClick2(v, touchRecord);
                }
            }
        };
    }

    /**
     * Created lazily by startExposureTracking and dropped in release, so a call after release
     * builds a fresh one.
     */
    public BounceAnimator visibilityTracker;

    private void setImage(final String filePath) {
        // The task only posts back to the UI thread, so all view work below happens on the UI
        // thread.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same file is loaded into both pages, so the flipper alternates
                        // between two copies of one image.
                        int childCount = 2;
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getClickListener(BannerAdView2.this));
                            // Clearing the flipper first keeps repeated calls from piling up extra
                            // pages.
                            flipper.removeAllViews();

                            for (int i = 0; i < childCount; ++i) {
                                ImageView image = new ImageView(getContext());
                                Glide.with(getContext())
                                        .load(filePath).centerCrop()
                                        .error(ResourceIds.getResIdFifth(Base64DecryptUtils.decrypt(new byte[]{}, 116)))
                                        .placeholder(ResourceIds.getResIdFifth(HexDecryptUtils.decrypt(new byte[]{}, 193)))
                                        .into(image);
                                flipper.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }

                            // Rounded clipping needs API 21 or higher. On older versions the
                            // flipper keeps square corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // 3 * 1000 gives a 3000 ms page interval.
                            flipper.setFlipInterval(3 * 1000);
                            flipper.startFlipping();
                            // Only the flipper template starts the download-button animation.
                            startExposureTracking();
                        } else {
                            Glide.with(getContext())
                                    .load(filePath)
                                    .into(imageView);
                            imageView.setOnClickListener(getClickListener(BannerAdView2.this));
                        }

                        // Glide loads asynchronously, so onShown can fire before the image has
                        // actually appeared.
                        show();
                    }
                });
            }
        });
    }

    // Restarts the animation on the download button, if present.
    public final void startExposureTracking() {
        // Does nothing without a download button. A running animator is cancelled and then reused
        // rather than replaced.
        if (null != downloadButton) {
            if (null != visibilityTracker && visibilityTracker.isRunning()) {
                visibilityTracker.cancel();
            }
            if (null == visibilityTracker) {
                visibilityTracker = new BounceAnimator(false);
            }
            visibilityTracker.playOn(downloadButton);
            visibilityTracker.start();
        }
    }


    public final void openUrl(String url) {
        try {
            // An empty URL or a dead activity returns quietly, without logging.
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityDead(activity)) {
                return;
            }

            // adInfo is stored under its id, the same id that goes into the intent extras below.
            AdInfoStore.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK is set on the launch intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 157), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 39), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 176));
            activity.startActivity(intent);
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 2), e);
        }
    }

    /**
     * Stops flipping, clears the button animation and cancels and drops the animator. It does not
     * touch the listener or clear the bound ad.
     */
    public void release() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 163));
        if (null != flipper) {
            flipper.stopFlipping();
        }

        if (null != downloadButton) {
            downloadButton.clearAnimation();
        }

        if (null != visibilityTracker) {
            visibilityTracker.cancel();
            visibilityTracker = null;
        }
    }

    /**
     * Logs the failure and notifies the listener, if one is set.
     */
    public void notifyFailed() {
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 107));
        if (null != viewListener) {
            viewListener.onFailed();
        }
    }

    public void show() {
        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 70));
        // The view is made visible before onShown, so the listener sees it in its shown state.
        setVisibility(VISIBLE);
        if (null != viewListener) {
            viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadButton;
    }

    public void setViewListener(BannerAdListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * -1 means not read yet. The scaled slop is fetched from ViewConfiguration once, on the first
     * intercepted event.
     */
    public int touchSlop = -1;
    public long clickTime;
    /**
     * Starts non-null, so a click delivered before any ACTION_DOWN still passes a record.
     */
    public AdTrackingParams touchRecord = new AdTrackingParams();

    // Records the touch down/up points; for a tap, also records the view's screen position.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        // ACTION_DOWN starts a fresh record. It stores the down x in height and the down y in
        // videoLength, and timestamps the press in clickTime.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickTime = System.currentTimeMillis();
            touchRecord = new AdTrackingParams();
            touchRecord.height = (int) ev.getX();
            touchRecord.videoLength = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP stores the up x in duration and the up y in interaction, plus this view's
            // width and height in adPosition and progress.
            touchRecord.duration = (int) ev.getX();
            touchRecord.interaction = (int) ev.getY();
            touchRecord.adPosition = getWidth();
            touchRecord.progress = getHeight();
            float dx = Math.abs(touchRecord.duration - touchRecord.height);
            float dy = Math.abs(touchRecord.interaction - touchRecord.videoLength);
            float time = Math.abs(System.currentTimeMillis() - clickTime);

            // Example: slop 8, down at (100,40), up at (104,43). Then dx = 4 and dy = 3, both
            // under 8. If the press also lasted less than the tap timeout, the view's screen x and
            // y are saved in playTime and width. Otherwise those two fields stay at their
            // defaults.
            if (dx < touchSlop && dy < touchSlop && time < ViewConfiguration.getTapTimeout()) {
                int[] onScreenXY = new int[2];
                getLocationOnScreen(onScreenXY);
                touchRecord.playTime = onScreenXY[0];
                touchRecord.width = onScreenXY[1];
            }
        }
        // Delegates to the superclass after recording, so this override only records the touch and
        // leaves dispatch to the children unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Callbacks arrive on the thread that triggers them: onShown from the UI thread in setImage,
     * onFailed from bind's caller, onClose and onClick2 from click handling.
     */
    public interface BannerAdListener {

        void onShown(BannerAdView2 adView);

        void onFailed();

        void onClose();

        void onClick2(View view, AdTrackingParams touchRecord);
    }


    /**
     * Static pass-throughs that read or invoke the given view's members. Each one reads a field or
     * calls a method on the passed view, without null checks.
     */
    public static OnClickListener getClickListener(BannerAdView2 view) {
        return view.getBannerViewClickListener();
    }

    public static void openUrlOf(BannerAdView2 view, String url) {
        view.openUrl(url);
    }

    public static BannerAdListener getViewListener(BannerAdView2 view) {
        return view.viewListener;
    }

    public static BannerAdTemplateType getTemplateType(BannerAdView2 view) {
        return view.templateType;
    }

    public static ViewFlipper getFlipper(BannerAdView2 view) {
        return view.flipper;
    }

    public static void startFlipping2(BannerAdView2 view) {
        view.startExposureTracking();
    }

    public static ImageView getImageView(BannerAdView2 view) { return view.imageView; }

    public static AdTrackingParams getTouchRecord(BannerAdView2 view) { return view.touchRecord; }
}
