/*
 * Base layout for template ad screens. Subclasses find their child views and return them through
 * the abstract getters. This class supplies the container itself, a video view built on first use,
 * a stored orientation value and rounding for the app icon. onFinishInflate runs initLayout before
 * applyIconRounding, so the subclass has resolved its views before getAppIconView is asked for the
 * icon.
 */
package app.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.reward.template.PageTemplateViews;
import app.reward.template.VideoTemplateViews;
import app.util.RoundedOutlineProvider;
import app.reflect.DeviceInfo;

public abstract class AbstractTemplateView extends EventRecordRelativeLayout implements VideoTemplateViews {
    /**
     * Holds the last value passed to setScreenOrientation and stays 0 until that is called;
     * nothing in this class reads it except getOrientation.
     */
    public int orientation;
    /**
     * Stays null until the first getVideoView call, then holds that same instance for every later
     * call.
     */
    public TemplateVideoView videoView;

    public AbstractTemplateView(Context context) {
        super(context);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The layout itself is the ad container, so events recorded on it cover the whole
        // template.
        return this;
    }

    /**
     * onFinishInflate calls this before icon rounding, so implementations must resolve their child
     * views here for the getters to return them afterwards.
     */
    public abstract void initLayout();

    @Override
    public abstract PageTemplateViews getEndPageView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    /**
     * Lazily creates the video view and places it, centered and filling, in the image/video container.
     */
    @Override
    public TemplateVideoView getVideoView() {
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            // If there is no container, the video view is still created and cached but never
            // attached to the layout.
            if (imageVideoContainer != null) {
                // Any children already in the container are cleared so the video is its only
                // child.
                imageVideoContainer.removeAllViews();
                // -1 is MATCH_PARENT, so the video fills the container in both directions.
                imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
        // Outline clipping is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyIconRounding();
        }
    }

    /**
     * Clips the app icon view to a rounded outline.
     */
    public void applyIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // The radius comes from getAppIconRoundingRadius, so a subclass changes the corners by
            // overriding that method.
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is converted to pixels for this context's screen density, for example about 26
        // px at a density of 2.0.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }
}
