/*
 * Contract through which callers reach the parts of a page-style template layout: background
 * image, info container, score, icon flipper, text labels, close button, mark, list and pager
 * indicator. Implementations also take a screen orientation and report the corner radius used for
 * the app icon.
 */
package app.reward.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface PageTemplateViews {
    void setScreenOrientation(int orientation);

    ImageView getVideoBackgroundView();

    ViewGroup getContentInfoView();

    MimoTemplateScoreView getScoreView();

    /**
     * A ViewFlipper, so the icon slot can hold several child views.
     */
    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getBrandView();

    TextView getDspView();

    TextView getSummaryView();

    TextView getDownloadView();

    ImageView getCloseBtnView();

    EventRecordRelativeLayout getAdContainer();

    MimoTemplateMarkView getMarkView();

    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();
}
