package app.nativead.impl;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * Wrapper class for the native ad data.
 * This class implements the NativeAdData interface and provides access to the ad data.
 */
public class NativeAdWrapper implements NativeAdData {

    // BaseAdInfo object that holds the ad data.
    public BaseAdInfo adInfo;

    /**
     * Returns the ad mark of the native ad.
     *
     * @return The ad mark of the native ad.
     */
    @Override
    public String getAdMark() {
        return adInfo != null ? adInfo.getAdMark() : null;
    }

    /**
     * Returns the style of the native ad.
     *
     * @return The style of the native ad.
     */
    @Override
    public int getAdStyle() {
        return adInfo != null ? adInfo.getAdStyle() : 0;
    }

    /**
     * Returns the type of the native ad.
     *
     * @return The type of the native ad.
     */
    @Override
    public int getAdType() {
        return adInfo != null ? adInfo.getTargetType() : 0;
    }

    /**
     * Returns the developer of the app associated with the native ad.
     *
     * @return The developer of the app associated with the native ad.
     */
    @Override
    public String getAppDeveloper() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        return adInfo != null ? adInfo.getAppDeveloper() : null;
    }

    /**
     * Returns the name of the app associated with the native ad.
     *
     * @return The name of the app associated with the native ad.
     */
    @Override
    public String getAppName() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        return adInfo != null ? adInfo.getAppName() : null;
    }

    /**
     * Returns the permission required by the app associated with the native ad.
     *
     * @return The permission required by the app associated with the native ad.
     */
    @Override
    public String getAppPermission() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        return adInfo != null ? adInfo.getAppPermission() : null;
    }

    /**
     * Returns the privacy policy of the app associated with the native ad.
     *
     * @return The privacy policy of the app associated with the native ad.
     */
    @Override
    public String getAppPrivacy() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        return adInfo != null ? adInfo.getAppPrivacy() : null;
    }

    /**
     * Returns the version of the app associated with the native ad.
     *
     * @return The version of the app associated with the native ad.
     */
    @Override
    public String getAppVersion() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }
        return adInfo != null ? adInfo.getAppVersion() : null;
    }

    /**
     * Returns the text of the button associated with the native ad.
     *
     * @return The text of the button associated with the native ad.
     */
    @Override
    public String getButtonText() {
        return adInfo != null ? adInfo.getButtonName() : null;
    }

    /**
     * Returns the description of the native ad.
     *
     * @return The description of the native ad.
     */
    @Override
    public String getDesc() {
        return adInfo != null ? adInfo.getSummary() : null;
    }

    /**
     * Returns the URL of the icon image associated with the native ad.
     *
     * @return The URL of the icon image associated with the native ad.
     */
    @Override
    public String getIconUrl() {
        return adInfo != null ? adInfo.getIconUrl() : null;
    }

    /**
     * Returns the list of image URLs associated with the native ad.
     *
     * @return The list of image URLs associated with the native ad.
     */
    @Override
    public List<String> getImageList() {
        return adInfo != null ? adInfo.getImageList() : null;
    }

    /**
     * Returns the title of the native ad.
     *
     * @return The title of the native ad.
     */
    @Override
    public String getTitle() {
        return adInfo != null ? adInfo.getTitle() : null;
    }

    /**
     * Returns the URL of the video associated with the native ad.
     *
     * @return The URL of the video associated with the native ad.
     */
    @Override
    public String getVideoUrl() {
        return adInfo != null ? adInfo.getVideoUrl() : null;
    }

    /**
     * Sets the BaseAdInfo object for the native ad.
     *
     * @param baseAdInfo The BaseAdInfo object for the native ad.
     */
    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
    }
}
