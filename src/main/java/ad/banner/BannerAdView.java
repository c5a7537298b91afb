/*
 * Shows one banner ad inside this FrameLayout and reports what happens to a BannerListener.
 * setAdInfo stores the ad, turns its template type into a layout value with
 * ScreenSizes.getLabelSize, inflates that layout into this view and looks up its child views in
 * initViews. If the ad has a local image path, setImage decodes it off the main thread and binds
 * it on the UI thread; if not, the failure callback fires. Clicks on the bound views pass the
 * touch data recorded by onInterceptTouchEvent to the listener. Call setViewListener before
 * setAdInfo, because the failure callback can fire during setAdInfo and a null listener is
 * skipped.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.AppContext;
import app.util.ViewUtils;
import app.util.ResourceIds;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;
import app.util.DebugLog;
import app.util.ScreenSizes;
import app.reflect.DeviceInfo;
import app.util2.BitmapUtils;
import ad.report.monitor.AdTrackingParams;

public final class BannerAdView extends FrameLayout {
    public Context context;
    /**
     * Root of the inflated template; every child lookup searches inside it, so it must be set
     * before initViews or bindButtonText run.
     */
    public ViewGroup templateView;
    public ViewGroup bannerRoot;

    /**
     * May be null; every callback checks it first.
     */
    public BannerListener viewListener;

    // touch tracking params
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * Replaced on each ACTION_DOWN; the initial instance means a click before any recorded touch
     * still passes a non-null object.
     */
    public AdTrackingParams touchInfo = new AdTrackingParams();

    /**
     * Needed by setImage, bindButtonText and isNativeTemplate, so it must be set before they run.
     */
    public BaseAdInfo adInfo;

    public TextView summaryView;
    public ViewFlipper imageFlipper;
    public TextView buttonView;
    public ImageView iconView;
    public ImageView closeView;
    public ImageView forwardView;
    public TextView adMarkView;
    public ImageView pictureView;

    /**
     * Stays 0 until setAdInfo. It is passed to inflateViewIntoGroup as the layout to inflate and
     * compared against resource values in the is...Template checks.
     */
    public int templateType = 0;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Builds a new listener on each call. It reads touchInfo when the click happens, so it sends
     * the data from the most recent touch, which ACTION_UP has already filled in.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * File decoding runs on the shared executor to keep disk I/O off the main thread. All view
     * changes are posted back to the UI thread, and showAd runs after either branch.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getDecodeOptions());

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureTemplate()) {
                            DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 167));
                            // Clears earlier children so that calling setImage again does not add
                            // more copies.
                            imageFlipper.removeAllViews();
                            // Adds two image views holding the same bitmap, so flipping every 3000
                            // ms swaps between two identical frames.
                            for (int i = 0; i < 2; ++i) {
                                ImageView imageView = (ImageView) ViewUtils.inflateViewWithClickArea(context, ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{}, 24)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(imageView);
                            }
                            imageFlipper.setFlipInterval(3000);
                            imageFlipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary colour resource is picked by night mode.
                            summaryView.setTextColor(getResources().getColor(ResourceIds.getResIdEighth(
                                    DeviceInfo.isNightMode(getContext()) ? HexDecryptUtils.decrypt(new byte[]{}, 74) : Base64DecryptUtils.decrypt(new byte[]{}, 35))));
                            summaryView.setText(adInfo.getSummary());

                            // showTextButton and showHighlightedButton each check a different
                            // templateType value, so at most one of them acts. animateButtonIn
                            // checks the ad's template string on its own.
                            showTextButton();

                            showHighlightedButton();

                            animateButtonIn();

                        } else {
                            // Picture templates have only a picture view and an ad mark to fill.
                            DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 129));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        showAd();
                    }
                });
            }
        });
    }

    public final void showTextButton() {
        if (isTextTemplate()) {
            bindButtonText();
        }
    }

    /**
     * Skips null views, so a template layout without one of the views does not throw.
     */
    public final void bindClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * The text is set at once, then after 1000 ms on the main handler the buttonView field turns
     * white and gets a new background.
     */
    public final void showHighlightedButton() {
        if (isHighlightTemplate()) {
            bindButtonText();
            AppContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceIds.getResIdFifth(Base64DecryptUtils.decrypt(new byte[]{}, 113)));
                }
            }, 1000);
        }
    }

    /**
     * Applies only when the ad's template string matches. It hides the icon and plays a loaded
     * animation on the button.
     */
    public final void animateButtonIn() {
        if (isNativeTemplate()) {
            iconView.setVisibility(GONE);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.getResIdThird(Base64DecryptUtils.decrypt(new byte[]{}, 115))));
        }
    }

    /**
     * Both checks are needed because picture templates never assign imageFlipper or buttonView.
     */
    public void stopAnimations() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 182));

        if (imageFlipper != null) {
            imageFlipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * Picture templates look up only the picture view. Other templates look up the summary,
     * flipper, button and icon. All templates then look up the root, ad mark, close and forward
     * views. Each of these except close reports a click through onAdClick; close reports onClose.
     */
    public final void initViews() {

        View bindClickView;
        if (isPictureTemplate()) {
            pictureView = (ImageView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 0)), ClickAreaType.TYPE_PICTURE);
            bindClickView = pictureView;
        } else {
            summaryView = (TextView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 15)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = (ViewFlipper) ViewUtils.findViewInView(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 179)));
            buttonView = (TextView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 74)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findViewInView(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 112)));

            // Glide loads a drawable resource into the icon, not a remote image.
            Glide.with(context).load(
                    ResourceIds.getResIdFifth(HexDecryptUtils.decrypt(new byte[]{}, 81)))
                    .into(iconView);
            bindClickView = buttonView;
            bindClickListener(summaryView, getBannerViewClickListener());
        }
        // bindClickView is the picture view or the button, depending on the branch above.
        bindClickListener(bindClickView, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 177)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 121)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findViewInView(templateView, ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 199)));
        forwardView = (ImageView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 150)), ClickAreaType.TYPE_FORWARD);
        bindClickListener(bannerRoot, getBannerViewClickListener());
        bindClickListener(adMarkView, getBannerViewClickListener());
        bindClickListener(forwardView, getBannerViewClickListener());
        bindClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
    }

    /**
     * The next three checks compare the layout value from setAdInfo with fixed resource values, so
     * they all return false until setAdInfo has run.
     */
    public final boolean isPictureTemplate() {
        return this.templateType == ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{}, 17));
    }

    public final boolean isTextTemplate() {
        return this.templateType == ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{}, 139));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isHighlightTemplate() {
        return templateType == ResourceIds.getResIdFourth(Base64DecryptUtils.decrypt(new byte[]{}, 11));
    }

    /**
     * Reads adInfo directly, so it needs setAdInfo to have run first.
     */
    public final boolean isNativeTemplate() {
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 227));
    }

    public void notifyAdFailed() {
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 175));
        if (viewListener != null) {
            viewListener.onAdFailed();
        }
    }

    /**
     * Runs on the UI thread from setImage. The view becomes visible before the listener hears
     * about it.
     */
    public void showAd() {
        DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    /**
     * Looks up the button text view afresh inside templateView rather than using buttonView. The
     * ellipsizing is applied once the view has been laid out.
     */
    public final void bindButtonText() {
        TextView view = (TextView) ViewUtils.findViewWithClickArea(templateView, ResourceIds.getResIdFirst(Base64DecryptUtils.decrypt(new byte[]{}, 220)), ClickAreaType.TYPE_BUTTON);
        if (view != null) {
            view.setText(adInfo.getBannerText());
            view.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(view);
        }
    }

    /**
     * Only records touch data and returns the superclass result, so child views still get their
     * events and clicks. MOVE and CANCEL events change nothing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates come from getX and getY, so they are relative to this view, not to the
            // screen.
            touchDownTime = System.currentTimeMillis();

            touchInfo = new AdTrackingParams();
            touchInfo.height = (int) ev.getX();
            touchInfo.videoLength = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The up position, the view's width and height are stored. The deltas below are
            // measured against the down position saved above.
            touchInfo.duration = (int) ev.getX();
            touchInfo.interaction = (int) ev.getY();
            touchInfo.adPosition = getWidth();
            touchInfo.progress = getHeight();

            float xDelta = Math.abs(touchInfo.duration - touchInfo.height);
            float yDelta = Math.abs(touchInfo.interaction - touchInfo.videoLength);
            float timeDelta = Math.abs(System.currentTimeMillis() - touchDownTime);

            // Counts as a tap only if both deltas and the elapsed time are under the system
            // limits. Example with a slop of 24: down at (100,50) and a quick up at (110,55) give
            // deltas of 10 and 5, so the screen location is recorded. A 30 px drag skips it and
            // leaves playTime and width as set by the new instance.
            if (xDelta < touchSlop && yDelta < touchSlop && timeDelta < ViewConfiguration.getTapTimeout()) {
                int position[] = new int[2];
                getLocationOnScreen(position);

                touchInfo.playTime = position[0];
                touchInfo.width = position[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * onAdFailed can fire on the thread that called setAdInfo, while onAdShown fires on the UI
     * thread.
     */
    public interface BannerListener {
        void onAdFailed();

        void onClose();

        void onAdClick(View view, AdTrackingParams adTrackingParams);

        void onAdShown(BannerAdView bannerAdView);
    }

    /**
     * Order matters: the layout value must exist before inflating, the views must be found before
     * the image is bound, and an empty or null path leads to failure without any decoding.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        this.templateType = ScreenSizes.getLabelSize(adInfo.getTemplateType());

        this.templateView = (ViewGroup) (ViewUtils.inflateViewIntoGroup(this.context, this.templateType, this));
        initViews();

        String imagePath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imagePath)) {
            notifyAdFailed();
        } else {
            setImage(imagePath);
        }
    }

    public void setViewListener(BannerListener bannerListener) {
        this.viewListener = bannerListener;
    }
}
