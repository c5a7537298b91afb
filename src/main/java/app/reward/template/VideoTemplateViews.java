/*
 * Contract giving callers the views of a video template: the ad container, video view and progress
 * bar, info widgets, hand guide, volume button and skip countdown. getEndPageView returns a
 * PageTemplateViews, so one implementation also hands out a nested page layout through that second
 * interface.
 */
package app.reward.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.view.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface VideoTemplateViews {
    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    int getAppIconRoundingRadius();

    ViewGroup getMainPageView();

    /**
     * Returns the app's own TemplateVideoView type rather than a plain framework view.
     */
    TemplateVideoView getVideoView();

    ViewGroup getBottomContentView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    RelativeLayout getAnimView();

    MimoTemplateScoreView getScoreView();

    TextView getBrandView();

    TextView getDspView();

    TextView getSummaryView();

    TextView getDownloadView();

    HandGuideBtn getHandGuideView();

    MimoTemplateMarkView getMarkView();

    FrameLayout getImageVideoContainer();

    ProgressBar getVideoProgressView();

    /**
     * Links the two interfaces: the returned object has its own orientation setter and views,
     * separate from the ones declared here.
     */
    PageTemplateViews getEndPageView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();
}
