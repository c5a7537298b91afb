/*
 * Base model for a loaded ad that holds its text, images, view, tags and callbacks, plus an AdInfo
 * controller that reports display events. Both layout methods first hand the layout to a
 * registered callback. Then, when the controller exists and its mode is not -1, they report one of
 * two events chosen by isCompact and mark the ad shown. release stops and destroys the controller,
 * recycles the cover image and drops its references.
 */
package app.ads.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.base.agent.AdInfo;
import app.assets.loader.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BaseAd {
    public String adName;
    public GroupCallback groupCallback;
    public RenderCallback renderCallback;
    public String adTitle;
    public String adDesc;
    public String adId;
    public String adLink;
    public Object payload;
    public String adType;
    public Bitmap bitmap;
    /**
     * The list starts empty; release clears it and sets it to null, so getTags returns null after
     * release.
     */
    public List<String> tags = new ArrayList<String>();
    public AdSource source;
    public AdMarker adData;
    public AdInfo controller;
    public VideoAdListener videoListener;
    public View adView;
    public Bitmap coverImage;


    public BaseAd() {
    }

    /**
     * The context parameter is not kept; only the controller is stored.
     */
    public BaseAd(Context context, AdInfo controller) {
        this.controller = controller;
    }

    public String getAdName() {
        return this.adName;
    }

    public List<String> getTags() {
        return this.tags;
    }

    /**
     * The cast means that passing any LayoutParams type other than FrameLayout.LayoutParams throws
     * a ClassCastException.
     */
    public void applyLayout(ViewGroup group, List<View> list, ViewGroup.LayoutParams params) {
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
        performLayout(group, list, frameParams);
    }

    public void setAdData(AdMarker adData) {
        this.adData = adData;
    }

    public void performLayout(ViewGroup adContainer, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // The callback runs before the event is reported, so it lays out the views before the ad
        // is marked shown.
        if (groupCallback != null) {
            groupCallback.onGroupLayout(adContainer, list, layoutParams);
        }

        // A null controller or a mode of -1 skips both the event report and markShown. Otherwise
        // isCompact picks which of the two event pairs is sent.
        if (controller != null && controller.getAdMode() != -1) {
            if (controller.isCompact()){
                controller.reportEvent(HexDecryptUtils.decrypt(new byte[]{},56), Base64DecryptUtils.decrypt(new byte[]{},54));
            }else {
                controller.reportEvent(Base64DecryptUtils.decrypt(new byte[]{},50), Base64DecryptUtils.decrypt(new byte[]{},134));
            }
            controller.markShown();
        }
    }

    public void release() {
        if (this.controller != null) {
            // The controller is stopped first and destroyed only near the end, after the other
            // references have been cleared.
            this.controller.stop();
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{},53), HexDecryptUtils.decrypt(new byte[]{},121));
        // The isRecycled check keeps an already recycled cover image from being recycled a second
        // time.
        if (coverImage != null && !coverImage.isRecycled()) {
            coverImage.recycle();
        }

        this.coverImage = null;
        // The bitmap reference is dropped but not recycled, unlike coverImage.
        this.bitmap = null;
        if (this.payload != null) {
            this.payload = null;
        }

        if (this.tags != null) {
            this.tags.clear();
            this.tags = null;
        }

        if (this.source != null) {
            this.source = null;
        }

        if (this.groupCallback != null) {
            this.groupCallback = null;
        }

        if (this.adData != null) {
            this.adData = null;
        }

        if (this.videoListener != null) {
            this.videoListener = null;
        }

        if (controller != null) {
            controller.destroy();
        }

        if (adView != null){
            adView = null;
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public String getAdDesc() {
        return this.adDesc;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getAdType() {
        return this.adType;
    }

    public AdInfo getController() {
        return this.controller;
    }

    /**
     * Follows the same flow as performLayout, but calls renderCallback with an AdContainer instead
     * of groupCallback with a ViewGroup. The two callbacks are set separately, so each layout
     * method only reaches its own callback.
     */
    public void performContainerLayout(AdContainer adContainer, List<View> list, FrameLayout.LayoutParams layoutParams) {
        if (renderCallback != null) {
            renderCallback.onLayout(adContainer, list, layoutParams);
        }

        if (controller != null && controller.getAdMode() != -1) {
            if (controller.isCompact()){
                controller.reportEvent(Base64DecryptUtils.decrypt(new byte[]{},143), Base64DecryptUtils.decrypt(new byte[]{},235));
            }else {
                controller.reportEvent(Base64DecryptUtils.decrypt(new byte[]{},60), HexDecryptUtils.decrypt(new byte[]{},215));
            }
            controller.markShown();
        }
    }

    public void setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    public View getAdView() {
        return this.adView;
    }

    public String getAdLink() {
        return this.adLink;
    }

    public Bitmap getCoverImage() {
        return this.coverImage;
    }

    public interface AdMarker {
    }

    public interface AdSource {
    }

    public interface GroupCallback {
        void onGroupLayout(ViewGroup adContainer, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Receives the AdContainer, the views and the frame layout params passed to
     * performContainerLayout.
     */
    public interface RenderCallback {
        void onLayout(AdContainer container, List<View> list, FrameLayout.LayoutParams frameLayout);
    }

    public interface VideoAdListener {
        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdError(int errorCode, String errorMsg);

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoLoad();
    }
}
