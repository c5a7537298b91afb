package com.osnpkj;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.base.agent.AdInfo;
import ads.base.core.agent.HandlerRegistry;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The ad positions: answers the settings of the ad fetched for a position name (the name the game uses).
 */
public class qmixey {

    // HandlerRegistry.requestAd takes an answer only when it holds this field
    private static final String ANSWER_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 171);

    /**
     * The settings (JSON) of the ad fetched under that name, or "" when there is none. Flag 0 asks for one that can
     * still be shown (neither failed nor closed), 1 for any. A vertical alignment other than 0 is the position the ad
     * is laid out at (HandlerRegistry.applyAdLayout); no setting of the record holds the size or the show type.
     */
    public static String getAdSettings(String name, int width, int height, int verticalAlign, int type, int flag) {
        for (AdInfo info : HandlerRegistry.getInstance3().adItems.values()) {
            int state = info.getState();
            if (info.getAdName().equals(name)
                    && (flag != 0 || (state != AdInfo.STATE_FAILED && state != AdInfo.STATE_DONE))) {
                HashMap<String, String> settings = new HashMap<String, String>(info.getParams());
                if (verticalAlign != 0) {
                    settings.put(AdInfo.KEY_POSITION, String.valueOf(verticalAlign));
                }
                settings.put(ANSWER_KEY, String.valueOf(info.getId()));
                return new JSONObject(settings).toString();
            }
        }
        return "";
    }
}
