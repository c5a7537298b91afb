/*
 * Concrete ad model that fills the fields inherited from BaseAd through setters, so code that
 * loads an ad can set its title, description, id, link, view, bitmap, payload and callbacks after
 * construction. Its getters read the same inherited fields that BaseAd's getters read. BaseAd's
 * layout and release methods then act on whatever has been set here.
 */
package app.ads.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ads.base.agent.AdInfo;

import java.util.List;

public class AdData extends BaseAd {
    /**
     * The context is passed up, but BaseAd keeps only the controller.
     */
    public AdData(Context context, AdInfo controller) {
        super(context, controller);
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public Object getPayload() {
        return payload;
    }

    public VideoAdListener getVideoListener() {
        return videoListener;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public String getAdTitle() {
        return adTitle;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    @Override
    public String getAdDesc() {
        return adDesc;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public AdInfo getAdController() {
        return controller;
    }

    public void setGroupCallback(GroupCallback groupCallback) {
        this.groupCallback = groupCallback;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    /**
     * Tags are appended to the list held by BaseAd. After release that list is null, so calling
     * this afterwards throws a NullPointerException, as does passing a null list.
     */
    public void addTags(List<String> tags) {
        this.tags.addAll(tags);
    }

    @Override
    public View getAdView() {
        return adView;
    }

}
