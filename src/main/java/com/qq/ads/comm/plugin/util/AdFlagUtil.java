/*
 * Builds integer bit masks that describe what an ad item or placement supports. computeFlags
 * starts from computePosFlags for the item's placement. It then ORs in bits from settings
 * switches, the device OS, the item's enhanced state, its product type via isAllowedType, and
 * splash eligibility together with isNormalMode. computeExtendedFlags builds a similar mask from a
 * placement id alone. Bits are only ever set and never cleared, so the order of the steps does not
 * change the result.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.ad.AdProductType;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.env.EnvironmentChecker;
import com.qq.e.comm.plugin.intersitial2.InterstitialHelper;
import com.qq.e.comm.plugin.splash.SplashHelper;
import com.qq.e.comm.plugin.support.FeatureSupport;

import java.util.HashSet;

public class AdFlagUtil {




    /**
     * Filled by the first isAllowedType call and reused after that. It stays non-null even when
     * parsing fails, so the setting is read only once.
     */
    public static HashSet<Integer> enabledIds;

    /**
     * 计算广告的标志位
     */
    public static int computeFlags(AdInfo adItem) {
        int flags;
        flags = computePosFlags(adItem.getPosId());

        // True only when this setting is exactly 1; the default of 0 leaves it off.
        boolean forceFlag = 1 ==
                AppContextHolder.getInstance().getSettings().getInt(
                        Base64DecryptUtils.decrypt(
                                new byte[0],
                                225),
                        0);
        // Outer switch with default 1. Inside it, forceFlag sets bit 0x1 whatever the OS;
        // otherwise the device OS must equal a fixed string.
        if (1 ==
                AppContextHolder.getInstance().getSettings().getInt(
                        Base64DecryptUtils.decrypt(
                                new byte[0],
                                178),
                        1)) {
            if (!forceFlag) {
                String deviceOs =
                        AppContextHolder.getInstance().getDeviceInfo().getOs();
                if (Base64DecryptUtils.decrypt(
                        new byte[0],
                        218).equals(deviceOs))
                {
                    flags |= 0x1;
                }
            } else {
                flags |= 0x1;
            }
        }
        if (adItem.isEnhanced()) {
            flags |= 0x2;
        }
        if (isAllowedType(adItem.getAdProductType())) {
            flags |= 0x40;
        }

        // Bit 0x800 needs both splash eligibility and isNormalMode; computeExtendedFlags checks
        // only the latter.
        if (SplashHelper.isEligible(adItem) && isNormalMode()) {
            flags |= 0x800;
        }
        return flags;
    }

    /**
     * 计算广告位相关的标志位
     */
    public static int computePosFlags(String posId) {
        // 188 (0xBC) and 60 (0x3C) differ only in bit 0x80, so that bit alone reflects
        // isPosEnabled. With no optional features, an enabled placement gives
        // 188|0x200|0x400|0x2000|0x4000 = 26300 and a disabled one gives 26172.
        int flags = isPosEnabled(posId) ? 188 : 60;
        flags |= 0x200;
        flags |= 0x400;

        if (InterstitialHelper.isSupported(posId)) {
            flags |= 0x1000;
        }
        flags |= 0x2000;

        flags |= 0x4000;
        if (FeatureSupport.isSupported(true)) {
            flags |= 0x8000;
        }
        if (EnvironmentChecker.isSupported(AppContextHolder.getInstance().getContext())) {
            flags |= 0x10000;
        }
        return flags;
    }

    /**
     * 额外用户数据中的对应值不等于指定值时返回true
     */
    public static boolean isNormalMode() {
        String channel =
                GlobalSetting.getExtraUserData().get(
                        HexDecryptUtils.decrypt(
                                new byte[0],
                                124));
        // True whenever the stored value differs from the fixed string, including when it is null,
        // since equals(null) is false.
        boolean isTestBuild =
                !HexDecryptUtils.decrypt(
                        new byte[0],
                        11).equals(channel);
        return isTestBuild;
    }

    /**
     * 判断广告产品类型是否在配置的列表中或属于固定支持的类型
     */
    public static boolean isAllowedType(int adProductType) {
        // One-time parse of a delimiter-separated id list from settings, with a fixed default when
        // the setting is absent.
        if (null == enabledIds) {
            enabledIds = new HashSet<Integer>();
            try {
                String ids =
                        AppContextHolder.getInstance().getSettings().getString(
                                HexDecryptUtils.decrypt(
                                        new byte[0],
                                        231),
                                HexDecryptUtils.decrypt(
                                        new byte[0],
                                        13));
                String[] splitIds =
                        ids.split(Base64DecryptUtils.decrypt(
                                new byte[0],
                                191));
                for (String id : splitIds) {
                    int i = Integer.parseInt(id);
                    enabledIds.add(i);
                }
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            }
        }
        // An empty set contributes nothing. The six product types below are accepted whatever the
        // setting holds.
        boolean adIds =
                !enabledIds.isEmpty() && enabledIds
                        .contains(adProductType);
        boolean custom =
                adProductType ==
                        AdProductType.EXPRESS2.getValue();
        boolean unfaied =
                adProductType ==
                        AdProductType.NATIVEUNIFIEDAD.getValue();
        boolean bqt =
                adProductType ==
                        AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue();
        boolean inter3full =
                adProductType ==
                        AdProductType.INTERSTITIAL3_FULL.getValue();
        boolean reward1 =
                adProductType ==
                        AdProductType.REWARDVIDEOAD.getValue();
        boolean reward2 =
                adProductType ==
                        AdProductType.REWARDVIDEOAD2.getValue();
        return adIds || custom || unfaied || bqt || inter3full ||
                reward1  || reward2;
    }

    /**
     * 设置标志位
     */
    public static int computeExtendedFlags(String posId) {
        int flags = computePosFlags(posId);
        String deviceOs =
                AppContextHolder.getInstance().getDeviceInfo().getOs();
        // Unlike computeFlags, bit 0x1 here depends only on the device OS with no settings switch,
        // and 0x40 is set without any product-type check.
        if (HexDecryptUtils.decrypt(new byte[0],
                120).equals(deviceOs))
        {
            flags |= 0x1;
        }
        flags |= 0x40;
        if (isNormalMode()) {
            flags |= 0x800;
        }
        return flags;
    }

    /**
     * 读取广告位的配置项，默认值为1，值为1时返回true
     */
    public static boolean isPosEnabled(String posId) {
        String spPosId =
                Base64DecryptUtils.decrypt(
                        new byte[0],
                        73);
        // Reads an int for posId under a fixed first argument with default 1, so a placement
        // counts as enabled unless it is set to another value.
        int adsShowFlag =
                AppContextHolder.getInstance().getSettings().getInt(
                        spPosId,
                        posId,
                        1);
        return adsShowFlag == 1;
    }
}
