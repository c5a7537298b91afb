/*
 * Static helpers for ad data with no shared state. resolveColor picks an ad's color from a JSON
 * array of style-to-color objects read from the app config. parseAdInfo builds an AdInfo from
 * JSON, or returns null when its name or id is empty. hasValidInfo applies that same name-and-id
 * rule to an AdData that already exists.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdUtils  {

    /**
     * Starts from a default parsed color. That default is returned unchanged when adData is null,
     * when the config text is not a JSON array, or when no entry holds the style key. A color
     * string that cannot be parsed throws inside the try, which ends the loop and keeps the last
     * color already found.
     */
    public static int resolveColor(AdData adData) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 70);
        int color = Color.parseColor(message);
        String source;
        String style;
        if(adData!=null){
            source=AppContextHolder.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 246));
            message=Base64DecryptUtils.decrypt(new byte[]{}, 185)+source;
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 99), message);
            // An empty config value is replaced by a fixed fallback string before it is parsed.
            if(TextUtils.isEmpty(source)){
                source=HexDecryptUtils.decrypt(new byte[]{}, 6);
            }
            // Ads of type 25 always use one fixed style key instead of their own style.
            if(adData.getType()!=25){
                style=adData.getStyle();
            }else{
                style=Base64DecryptUtils.decrypt(new byte[]{}, 111);
            }
            // Later entries of the configured list override earlier ones
            try {
                JSONArray jsonObject = new JSONArray(source);
                int jsonArrayLength = jsonObject.length();
                for (int i = 0; i < jsonArrayLength; i++) {
                    // Example: with entries [{"s":"#FF0000"},{"s":"#00FF00"}] and style s, the
                    // first entry sets red and the second replaces it with green, so green is
                    // returned. An entry without the key gives an empty string and is skipped.
                    String colorValue  = jsonObject.getJSONObject(i).optString(style);
                    if(!TextUtils.isEmpty(colorValue)){
                        color=Color.parseColor(colorValue);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Returns null, not an empty AdInfo, when name or id is empty. The values array is only
     * assigned when the JSON array exists and has at least one element.
     */
    public static AdInfo parseAdInfo(JSONObject jsonObject) {
        AdInfo info = new AdInfo();

        info.name = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 207));
        info.id = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 46));
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.id)) {
            info = null;
        } else {
            JSONArray optJSONArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            if(optJSONArray!=null&&optJSONArray.length()>0){
                info.values = new String[optJSONArray.length()];
                for (int i = 0, size = optJSONArray.length(); i < size; i++) {
                    info.values[i] = optJSONArray.optString(i);
                }
            }
            info.title = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 241));
            info.description = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 243));
            info.style = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            // A missing style falls back to one of two fixed styles, chosen by
            // AdDataParser.isNewStyle on the same JSON object.
            if (TextUtils.isEmpty(info.style)) {
                info.style = AdDataParser.isNewStyle(jsonObject) ? Base64DecryptUtils.decrypt(new byte[]{}, 248) : Base64DecryptUtils.decrypt(new byte[]{}, 23);
            }
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 139) + info.toString());
        }
        return info;
    }

    /**
     * Null-checked at each step, so a null adData or a null AdInfo yields false instead of
     * throwing.
     */
    public static boolean hasValidInfo(AdData adData) {
        return adData != null && adData.getAdInfo() != null && !TextUtils.isEmpty(adData.getAdInfo().name) && !TextUtils.isEmpty(adData.getAdInfo().id);
    }
}
