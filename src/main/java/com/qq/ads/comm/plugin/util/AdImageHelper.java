/*
 * Picks ad image sources from decoded strings and the app config, then hands them to the shared
 * ImageLoader singleton. It also checks whether an ad's position is enabled in the config. Every
 * load method except loadImageByType calls buildAdImageUrl first, so the product type and the
 * isFromGdt flag decide the lookup.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.core.config.ConfigManager;
import com.qq.e.comm.plugin.model.AdData;

public class AdImageHelper {

    /**
     * True only when adData is non-null, has a non-empty ad id, and the config int for its
     * position id equals exactly 1. Any other value, including the 0 passed as the last argument,
     * gives false.
     */
    public static boolean isValidAdInfo(AdData adData){
        boolean isValidData = false;
        if (adData != null && !TextUtils.isEmpty(adData.getAdId())) {
            ConfigManager config = AppContextHolder.getInstance().getConfig();
            int androidBannerImg = config.getInt(HexDecryptUtils.decrypt(new byte[]{}, 52), adData.getPosId(), 0);
            if (androidBannerImg == 1) {
                isValidData = true;
            }
        }
        return isValidData;
    }

    /**
     * Reads the image address for the given ad type from the config, using a built-in value as fallback.
     */
    public static String buildAdImageUrl(AdProductType productType, boolean isFromGdt) {
        String imgKey;

        String imgUrl;
        // The four full-screen and reward types share one base string, and every other type,
        // including NATIVEUNIFIEDAD, takes the default branch. When isFromGdt is true, both
        // branches use the same second argument.
        switch (productType){
            case REWARDVIDEOAD:
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                imgUrl = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                if (!isFromGdt){
                    imgKey = HexDecryptUtils.decrypt(new byte[]{}, 178);
                }else{
                    imgKey = HexDecryptUtils.decrypt(new byte[]{}, 84);
                }
                break;
            default:
                imgUrl = Base64DecryptUtils.decrypt(new byte[]{}, 117);
                if (!isFromGdt){
                    imgKey = Base64DecryptUtils.decrypt(new byte[]{}, 189);
                }else{
                    imgKey = HexDecryptUtils.decrypt(new byte[]{}, 84);
                }
                break;
        }
        // This suffix is always appended, and a further one only when isFromGdt is true. So
        // REWARDVIDEOAD with true gives the base, then the common suffix, then the extra suffix.
        imgUrl += Base64DecryptUtils.decrypt(new byte[]{}, 76);

        if (isFromGdt){
            imgUrl += HexDecryptUtils.decrypt(new byte[]{}, 35);
        }
        // The assembled string is the first argument and imgKey the second, so both flags shape
        // the lookup.
        return AppContextHolder.getInstance().getConfig().getString(imgUrl,imgKey);
    }

    public static  void loadImage(ImageView target) {
        loadNativeUnifiedImage(target,false);
    }

  public static void loadImageByType(ImageView target, int backType, boolean isBanner) {
        if (target!=null) {
            // Type 2 decodes a bitmap and sets it directly, returning before any loader call. Type
            // 1 picks between two strings by isBanner, and any other value uses a third.
            if (2 == backType) {
                target.setImageBitmap(BitmapUtil2.decodeBitmap(HexDecryptUtils.decrypt(new byte[]{}, 254)));
                return;
            }
            String imgKey;
            if (1 == backType) {
                if (isBanner) {
                    imgKey = Base64DecryptUtils.decrypt(new byte[]{}, 130);
                } else {
                    imgKey = HexDecryptUtils.decrypt(new byte[]{}, 20);
                }
            } else  {
                imgKey = HexDecryptUtils.decrypt(new byte[]{}, 127);
            }

            com.qq.e.comm.plugin.imageloader.ImageLoader.getInstance().loadImage(imgKey, target);
        }
    }

    public static void loadAdImage(ImageView target, AdProductType productType) {
        String imgUrl = buildAdImageUrl(productType,false);
        // Nothing is loaded when target is null or the returned string is null or empty.
        if (null != target && !TextUtils.isEmpty(imgUrl)) {
            com.qq.e.comm.plugin.imageloader.ImageLoader.getInstance().loadImage(imgUrl, target);
        }
    }

    public static void loadAdImageWithFlag(ImageView target, AdProductType productType, boolean isFromGdt) {
        String imgUrl = buildAdImageUrl(productType,isFromGdt);
        if (null != target && !TextUtils.isEmpty(imgUrl)) {
            com.qq.e.comm.plugin.imageloader.ImageLoader.getInstance().loadImage(imgUrl, target);
        }
    }

    public static void loadNativeUnifiedImage(ImageView target, boolean isFromGdt) {
        String imgUrl = buildAdImageUrl(AdProductType.NATIVEUNIFIEDAD,isFromGdt);
        com.qq.e.comm.plugin.imageloader.ImageLoader.getInstance().loadImage(imgUrl, target);
    }

    /**
     * Both getters convert a fixed dp value (15 here, 44 below) to pixels, so results depend on
     * screen density.
     */
    public static int getPrimaryConfigInt() {
        return DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(),15);
    }

    public static int getSecondaryConfigInt() {
        return DisplayUtil.dpToPx(AppContextHolder.getInstance().getContext(),44);
    }


}
