/*
 * Maps string keys to booleans, integer sizes and pixel dimensions, with no state shared between
 * calls and no required call order. Each method switches on key.hashCode(), confirms the match
 * with equals against a string decoded from a byte array and key, and records an index. A second
 * switch then turns that index into the result. The result is the int from
 * ResourceIds.getResIdFourth for a chosen decoded string, the device screen width or height from
 * DeviceInfo, a doubled BitmapUtils.dpToPx value, or a width and height pair clamped and set to a
 * 9:16 ratio. The same hash constants recur across several methods, so keys that hash alike are
 * sorted differently by each method.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.reflect.DeviceInfo;
import app.util2.BitmapUtils;

/**
 * Static helpers only, with no fields, so every method is independent and can be called from any
 * thread without setup.
 */
public class ScreenSizes {

    /**
     * Returns false for an empty or null key and for any of the sixteen matched keys, and true for
     * every other key. The hashCode switch only narrows the candidates; the equals check inside
     * each case keeps a different string with a colliding hash at index -1, which makes it return
     * true.
     */
    public static boolean isNotKnownKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Stays -1 unless both the hash and the equals test match, so -1 means the key is
        // unmatched.
        int index = -1;
        // The hash constants come in two runs of eight consecutive values, from -791633793 to
        // -791633786 and from 1733928081 to 1733928088, and each case maps to its own index from 0
        // to 15.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 65))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // All sixteen indices share one branch, so the method only needs to know whether a match
        // happened, not which one.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Same two-step pattern as isNotKnownKey over five hashes, -336959851 to -336959847: an empty
     * key or a matched key gives false, and any other key gives true.
     */
    public static boolean isExcludedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 4 all return false; only the unmatched value -1 reaches the default and
        // returns true.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Checks a key against six hashes, -158236773 to -158236771 and 543108269 to 543108271, the
     * same constants getMarginSize switches on. An empty key and a matched key both give false;
     * anything else gives true.
     */
    public static boolean isCustomValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return false;
            default:
                return true;
        }
    }

    /**
     * Picks one of several decoded strings and returns the int ResourceIds.getResIdFourth gives
     * for it. Empty or null keys use their own decoded string, separate from the one unmatched
     * keys use.
     */
    public static int getSizeByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 195));
        }
        int index = -1;
        // Indices are not assigned in hash order, so that hashes from the two runs pair up in the
        // second switch. For example -791633789 sets index 1 and 1733928085 sets index 0, and both
        // select the first group. Likewise -791633788 and 1733928086 give 3 and 2, -791633787 and
        // 1733928087 give 5 and 4, and -791633786 and 1733928088 give 7 and 6.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 105))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        String valueSource;
        // Only indices 0 to 7 get a dedicated string, two per group. Indices 8 to 15, set by
        // -791633793 to -791633790 and 1733928081 to 1733928084, fall through to the default
        // together with unmatched keys.
        switch (index) {
            case 0:
            case 1:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 156);
                break;
            case 2:
            case 3:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 9);
                break;
            case 4:
            case 5:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 243);
                break;
            case 6:
            case 7:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 195);
                break;
            default:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 116);
                break;
        }
        // Every path, including the default, ends in a single getResIdFourth call; only the string
        // passed to it changes.
        return ResourceIds.getResIdFourth(valueSource);
    }

    /**
     * Same idea as getSizeByKey over the five hashes that isExcludedKey uses, with its own decoded
     * string for an empty key.
     */
    public static int getLabelSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 61));
        }
        int index = -1;
        // The index assigned does not follow hash order. -336959850 gives 0, -336959849 gives 1,
        // -336959847 gives 2, -336959848 gives 3, and -336959851 gives 4.
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        String valueSource;
        // Index 4 has no case, so a key matching -336959851 gets the same default string as an
        // unmatched key. Indices 1 and 2 share one string, and indices 0 and 3 each have their
        // own.
        switch (index) {
            case 0:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 232);
                break;
            case 1:
            case 2:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 202);
                break;
            case 3:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 228);
                break;
            default:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 75);
                break;
        }
        return ResourceIds.getResIdFourth(valueSource);
    }

    /**
     * Returns the device screen width for keys matching 1733928085 to 1733928088 and the height
     * for everything else. The key must not be null, because hashCode is called without the
     * TextUtils.isEmpty guard the other lookups use, so a null key throws NullPointerException.
     */
    public static int getOppositeScreenSize(Context context, String key) {
        int index = -1;
        // Only eight hashes are checked here, the upper four of each run. Keys from -791633793 to
        // -791633790 or 1733928081 to 1733928084 stay at -1.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 161))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 138))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 4 to 7 have no case of their own, so a match on -791633789 to -791633786 goes to
        // the default and gives the same height as an unmatched key.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getScreenWidth(context);
            default:
                return DeviceInfo.getScreenHeight(context);
        }
    }

    /**
     * Mirror of getOppositeScreenSize over the same eight hashes: keys matching 1733928085 to
     * 1733928088 return the height, and all others return the width. A null key throws here too,
     * because nothing checks it before hashCode.
     */
    public static int getScreenSize(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 136))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 189))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // The branches are swapped relative to getOppositeScreenSize, so for any key the two
        // methods return different dimensions. A portrait screen reporting 1080 by 1920 gives 1920
        // here and 1080 there for index 0.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getScreenHeight(context);
            default:
                return DeviceInfo.getScreenWidth(context);
        }
    }

    /**
     * Returns a pixel size from four dp steps, 10, 60, 177 and 270. It returns 0 for an empty,
     * null or unmatched key, so callers cannot tell these apart from a true zero.
     */
    public static int getScaledDimen(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int index = -1;
        // Here the -791633789 to -791633786 run takes indices 0 to 3 and the 1733928085 to
        // 1733928088 run takes 4 to 7. The smaller dp steps therefore belong to the first run.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 110))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 135))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // The doubling is applied after dpToPx converts the value, so any rounding inside dpToPx
        // happens first. If dpToPx returns 30 for 10 dp, case 0 yields 60.
        switch (index) {
            case 0:
            case 1:
                return BitmapUtils.dpToPx(context, 10) * 2;
            case 2:
            case 3:
                return BitmapUtils.dpToPx(context, 60) * 2;
            case 4:
            case 5:
                return BitmapUtils.dpToPx(context, 177) * 2;
            case 6:
            case 7:
                return BitmapUtils.dpToPx(context, 270) * 2;
            default:
                return 0;
        }
    }

    /**
     * Uses the same key layout as getScaledDimen, but the dp steps run the other way: 295, 190, 60
     * and 12. A key that gets the smallest dimension there gets the largest spacing here. Empty,
     * null and unmatched keys give 0.
     */
    public static int getScaledSpacing(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // Trace for a key matching -791633789: index 0 selects 295 dp, and the result is twice
        // what dpToPx returns for 295.
        switch (index) {
            case 0:
            case 1:
                return BitmapUtils.dpToPx(context, 295) * 2;
            case 2:
            case 3:
                return BitmapUtils.dpToPx(context, 190) * 2;
            case 4:
            case 5:
                return BitmapUtils.dpToPx(context, 60) * 2;
            case 6:
            case 7:
                return BitmapUtils.dpToPx(context, 12) * 2;
            default:
                return 0;
        }
    }

    /**
     * Resolves a decoded string through ResourceIds.getResIdFourth for all sixteen hashes used by
     * isNotKnownKey. Empty or null keys use one string, and unmatched keys use another.
     */
    public static int getFallbackSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 185));
        }
        int index = -1;
        // Indices are shuffled across the two runs. 1733928082 gives 0, -791633793 gives 1 and
        // -791633792 gives 2, and these are the only three with their own string.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 19))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 129))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        String valueSource;
        // Indices 3 to 14 all share one string, so twelve of the keys resolve alike. Index 15, set
        // by 1733928081, has no case and shares the default with unmatched keys.
        switch (index) {
            case 0:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 31);
                break;
            case 1:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 81);
                break;
            case 2:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 108);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                break;
            default:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 220);
                break;
        }
        return ResourceIds.getResIdFourth(valueSource);
    }

    /**
     * Returns a new two-element array holding width then height; the w and h arguments are only
     * starting values. The key must not be null, because hashCode is called directly.
     */
    public static int[] getAspectSize(String key, int w, int h) {
        int index = -1;
        // Only eight hashes are checked. -791633789, -791633788, 1733928085 and 1733928086 give
        // indices 0 to 3 and fix the width. 1733928087 and 1733928088 give 4 and 5 and fix the
        // height. -791633787 and -791633786 give 6 and 7, which no case names, so they take the
        // default like an unmatched key.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 191))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // The other side is derived with a 9:16 ratio after clamping to a minimum
        switch (index) {
            // The width is clamped to at least 650 and the height derived from it. For w = 400, w
            // becomes 650 and h = 650 * 9 / 16 = 5850 / 16 = 365, because integer division drops
            // the .625. The incoming h is ignored.
            case 0:
            case 1:
            case 2:
            case 3:
                if (w < 650) {
                    w = 650;
                }
                h = w * 9 / 16;
                break;
            // The height is the fixed side here, with the same 650 floor. For h = 500, h becomes
            // 650 and w = 365, so the result is narrow and tall rather than wide.
            case 4:
            case 5:
                if (h < 650) {
                    h = 650;
                }
                w = h * 9 / 16;
                break;
            // Unmatched keys and indices 6 and 7 use a 1000 floor on the height. For h = 800 the
            // result is {562, 1000}, since 9000 / 16 = 562.5 truncates. For h = 1920 the result is
            // {1080, 1920}.
            default:
                if (h < 1000) {
                    h = 1000;
                }
                w = h * 9 / 16;
                break;
        }
        return new int[]{w, h};
    }

    /**
     * Only four hashes matter: -791633791, -791633790, 1733928083 and 1733928084. The first two
     * share one decoded string; the last two and any unmatched key share another. Empty or null
     * keys use a third string.
     */
    public static int getBorderSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 245));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 208))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        String valueSource;
        // Indices 2 and 3 are assigned but have no case, so they end on the same default as an
        // unmatched key.
        switch (index) {
            case 0:
            case 1:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 247);
                break;
            default:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 63);
                break;
        }
        return ResourceIds.getResIdFourth(valueSource);
    }

    /**
     * Works over the six hashes of isCustomValue. Indices 0 and 1 (-158236773, -158236772) share
     * one string, index 2 (-158236771) has its own, and indices 3 to 5 (543108269 to 543108271)
     * join unmatched keys on the default. An empty or null key uses a separate string.
     */
    public static int getMarginSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceIds.getResIdFourth(HexDecryptUtils.decrypt(new byte[]{}, 14));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 104))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        String valueSource;
        switch (index) {
            case 0:
            case 1:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                break;
            case 2:
                valueSource = Base64DecryptUtils.decrypt(new byte[]{}, 177);
                break;
            default:
                valueSource = HexDecryptUtils.decrypt(new byte[]{}, 15);
                break;
        }
        // As elsewhere, only the string argument varies, so every branch's result comes from one
        // getResIdFourth lookup.
        return ResourceIds.getResIdFourth(valueSource);
    }

}
