/*
 * Declares accessors that hand out the child views of a template ad layout, from the root group
 * and ad container to the close, skip countdown, volume, progress, video, text, icon, mark, app
 * info, score and five-elements views, so binding code can fill and wire them without knowing the
 * layout. Implementers also report an icon corner radius and accept a requested screen
 * orientation.
 */
package app.ad.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.view.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * Template广告View.
 */
public interface TemplateAdViews {

    ViewGroup get();

    ImageView getCloseBtnView();

    EventRecordRelativeLayout getAdContainer();

    TextView getDspView();

    FrameLayout getImageVideoContainer();

    /**
     * Icons come as a ViewFlipper, so several icon children can be cycled in one slot.
     */
    ViewFlipper getAppIconView();

    TextView getSummaryView();

    TextView getDownloadView();

    TextView getBrandView();

    ImageView getImageView();

    TemplateVideoView getVideoView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getVolumeBtnView();

    MimoTemplateMarkView getMarkView();

    ProgressBar getVideoProgressView();

    ViewGroup getBottomContentView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateScoreView getScoreView();

    ImageView getVideoBackgroundView();

    int getAppIconRoundingRadius();

    void setScreenOrientation(int requestedOrientation);
}
