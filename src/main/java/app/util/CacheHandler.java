/*
 * Decides whether an ad's interstitial template is one of the "CD" layouts. The enum-based check
 * and the raw-string check are independent and may disagree: the first goes through
 * InterstitialTemplateType.typeOf, the second reads the ad's template-type string directly.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class CacheHandler {
    /**
     * Null ad info, or a template type that typeOf cannot map, both count as not CD. Otherwise
     * exactly four enum values (portrait and horizontal, default or not) answer true.
     */
    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        if (templateType == null) {
            return false;
        }
        switch (templateType) {
            case TEMPLATE_CD:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Works on the raw template string without building the enum, so a value typeOf does not
     * recognise can still be classified here.
     */
    public static boolean isCdTemplateName(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateTypeValue = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateTypeValue)) {
            return false;
        }
        // 先按hashCode匹配，再比较具体模板名
        switch (templateTypeValue.hashCode()) {
            // A matching hash alone is not enough, because different strings can share a hash
            // code. Each case therefore confirms with a full equals before answering true.
            case -791633789:
                return templateTypeValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6));
            case -791633788:
                return templateTypeValue.equals(HexDecryptUtils.decrypt(new byte[]{}, 229));
            case -791633787:
                return templateTypeValue.equals(HexDecryptUtils.decrypt(new byte[]{}, 108));
            case -791633786:
                return templateTypeValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 157));
            case 1733928085:
                return templateTypeValue.equals(HexDecryptUtils.decrypt(new byte[]{}, 2));
            case 1733928086:
                return templateTypeValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            case 1733928087:
                return templateTypeValue.equals(HexDecryptUtils.decrypt(new byte[]{}, 19));
            case 1733928088:
                return templateTypeValue.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124));
            default:
                return false;
        }
    }
}
