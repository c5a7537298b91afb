/*
 * Collects device identifiers and hardware facts: IMEIs and MEIDs, SIM subscriber ids, the serial
 * number, an id read through the content resolver, the advertising id, the OAID, screen size,
 * storage size and several system properties. A static initializer resolves reflective handles
 * once: a property getter, a service instance with list and index getters, and a per-slot IMEI
 * getter. The public getters read through these handles and fall back to platform calls when a
 * handle is missing or fails. Most getters memoize into static fields on their first non-empty
 * result and return an empty string otherwise, so a failed lookup is retried on the next call. The
 * nested GAIDClient binds to an advertising service and talks to it with raw Parcels, blocking the
 * caller while it waits.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    /**
     * Holds only the two special device-type results from getDeviceType; the default type is
     * computed again on every call.
     */
    private static String deviceTypeCache;
    /**
     * Written both by getSerialNumber and directly by getDeviceSerial whenever a usable serial is
     * found.
     */
    private static String serialNumber;
    /**
     * Memoized id from getMediaDrmId; stays null until one of its two sources yields a non-empty
     * string.
     */
    private static String mediaDrmId;
    /**
     * Memoized advertising id; clearGaidCache sets it back to null so the next getGaid binds to
     * the service again.
     */
    private static String gaidCache;
    /**
     * Cache for getPrimaryImeiHashB, which holds the digestStringHex form of the primary IMEI.
     */
    private static String primaryImeiHashB;

    /**
     * Digest caches for the second IMEI and for the primary one. Field names and getters do not
     * line up one to one: primaryImeiRaw holds a digest, primaryImeiHashC backs
     * getPrimaryImeiHashC2, and primaryImeiHashC2 backs getPrimaryImeiHashC.
     */
    private static String secondaryImeiHashB;
    private static String primaryImeiRaw;
    private static String secondaryImeiHashD;
    private static String primaryImeiHashC;
    private static String systemSerialProp;
    private static String primaryImeiHashC2;

    /**
     * Boxed so that null means the signature has not been checked yet; after the first call it
     * holds the answer for the rest of the process.
     */
    private static Boolean signatureValidCache;
    private static String primaryImeiHashA;
    private static String secondaryImeiHashC;
    private static String serialHashB;
    private static String serialHashE;
    private static String reservedId;

    private static final String placeholderD = null;
    private static final String placeholderE = null;

    /**
     * Upper bound, inclusive, for the subscriber-id length in isValidSubscriberId; it has the same
     * value as IMEI_LENGTH.
     */
    public static final int MAX_IMEI_LENGTH = 15;
    /**
     * Lower bound, inclusive, for the subscriber-id length in isValidSubscriberId.
     */
    public static final int MIN_SUBSCRIBER_ID_LENGTH = 6;
    private static final String serviceAction;
    /**
     * Exact lengths required by isValidImei (15) and isValidMeid (14).
     */
    private static final int IMEI_LENGTH = 15;
    private static final int MEID_LENGTH = 14;

    /**
     * First entry of the sorted fallback list, or the single MEID, written by getImeiListFallback
     * and read by getPrimaryImei.
     */
    private static String primaryImeiCache;
    /**
     * Written by getImeiList from index 0 and index 1 of its sorted list. They are volatile so
     * callers on other threads see the values once they are written.
     */
    private static volatile String secondaryImei;
    private static volatile String primaryImei;
    /**
     * Set after the first load attempt made with permission, even when nothing was found. Later
     * calls then rebuild the list from primaryImei and secondaryImei and do not query the handles
     * again.
     */
    private static volatile boolean imeiListLoaded;

    /**
     * Static method taking one String key. It stays null when the lookup fails, and
     * getSystemProperty then returns null for every key.
     */
    private static Method systemPropertyMethod;
    /**
     * Handles into the reflected service class and the telephony class; any of them may be null.
     * Every caller checks the handle it needs before invoking it.
     */
    private static Method imeiByIndexMethod;
    private static Method imeiListMethod;
    private static Method deviceIdListMethod;
    private static Method imeiBySlotMethod;

    /**
     * Receiver for imeiListMethod, deviceIdListMethod and imeiByIndexMethod, produced by a
     * no-argument static getter on the same class.
     */
    private static Object oaidServiceInstance;

    static {
        // Each group of lookups has its own try, so a failure in one group leaves the other
        // handles intact. Failures are only logged and leave the fields null.
        try {
            systemPropertyMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 56)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 84), String.class);
        } catch (Throwable e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 94) + e.getMessage());
        }

        try {
            // The four lookups run in order. If one throws, the handles after it stay null, while
            // those resolved before it remain set.
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 98));
            // A null receiver is passed because the getter is static.
            oaidServiceInstance = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 42)).invoke((Object) null);
            imeiListMethod = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 63));
            deviceIdListMethod = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            imeiByIndexMethod = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 180), Integer.TYPE);
        } catch (Throwable e2) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 58) + e2.getMessage());
        }

        try {
            // The per-slot getter is looked up only on API 21 and above; below that
            // imeiBySlotMethod stays null.
            if (Build.VERSION.SDK_INT >= 21) {
                imeiBySlotMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 43)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 15), Integer.TYPE);
            }
        } catch (Throwable th3) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 96) + th3.getMessage());
        }

        // Assigned last so the static final field gets its value even when every lookup above
        // failed.
        serviceAction = Base64DecryptUtils.decrypt(new byte[]{}, 168);
    }

    /**
     * Groups the certificate comparison used for device typing with the vendor-id lookup and its
     * file, property and reflection helpers. The class cannot be instantiated.
     */
    public static class SignatureChecker {
        private static final String propKeyA = Base64DecryptUtils.decrypt(new byte[]{}, 76);
        private static final String propKeyB = Base64DecryptUtils.decrypt(new byte[]{}, 102);
        private static final String propKeyC = Base64DecryptUtils.decrypt(new byte[]{}, 169);
        private static final String propKeyD = Base64DecryptUtils.decrypt(new byte[]{}, 225);
        private static final String propKeyE = HexDecryptUtils.decrypt(new byte[]{}, 114);
        /**
         * Reference certificate built from an encoded string; isSignatureMatching compares against
         * it with Signature.equals.
         */
        private static final Signature expectedSignature = new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        /**
         * One-element cache filled on the first isSignatureMatching call. It is kept even when the
         * element is null, so the package lookup runs only once per process.
         */
        private static Signature[] cachedSignatures;

        private SignatureChecker() {
        }

        /**
         * Checks whether the signing certificate of a fixed package equals the expected one.
         */
        public static boolean isSignatureMatching(Context context) {
            // The array, not its element, is the cache key; a failed lookup stores {null} and is
            // never retried.
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getPackageSignature(context)};
            }

            Signature[] sigs = cachedSignatures;
            // A null signature, meaning the package is missing or unreadable, gives false rather
            // than an exception.
            return (sigs[0] != null) && sigs[0].equals(expectedSignature);
        }

        /**
         * Reads the identifier from global settings, falling back to system properties and files.
         */
        public static String getSystemVendorId(Context context) {
            // Settings.Global exists from API 17, so older devices go straight to the legacy
            // sources.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    String primaryId = Settings.Global.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                    if (!TextUtils.isEmpty(primaryId)) {
                        return primaryId;
                    }
                } catch (Exception ignored) {
                    // Fall through to legacy detection
                }
            }
            // The legacy path picks one source by product name, a system property and the
            // build-type tag, then reads a property or the first line of a file.
            try {
                String product = Build.PRODUCT;
                String propertyValue = readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                String typeTag = getBuildTypeIdentifier();

                // Since && binds tighter than ||, this reads as: the tag matches and the product
                // is neither of two names, or the product equals one of two other names.
                boolean matchesBuildType = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 184), typeTag) && !HexDecryptUtils.decrypt(new byte[]{}, 242).equals(product) &&
                        !Base64DecryptUtils.decrypt(new byte[]{}, 210).equals(product) || Base64DecryptUtils.decrypt(new byte[]{}, 81).equals(product) || Base64DecryptUtils.decrypt(new byte[]{}, 182).equals(product);
                String result;

                // The branches are tested in order and the first match wins; the last else reads a
                // default file when no rule applies.
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 132), product)) {
                    result = readSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109), product) && TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 181), propertyValue) || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 184), product)) {
                    result = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                } else if (matchesBuildType) {
                    result = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                } else {
                    result = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 188));
                }
                // A null or empty source gives "", and the caller treats that as "not found" and
                // does not cache it.
                return !TextUtils.isEmpty(result) ? result.trim() : "";
            } catch (Exception e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 119), e);
            }
            return "";
        }

        /**
         * Gets the first signature of a fixed package.
         */
        private static Signature getPackageSignature(Context context) {
            // Any failure, including a missing package, becomes null, which isSignatureMatching
            // turns into false.
            try {
                PackageInfo pkg = context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 147), PackageManager.GET_SIGNATURES);
                return getFirstSignature(pkg);
            } catch (Exception ignored) {
                return null;
            }
        }

        /**
         * Extracts the first signature from PackageInfo.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            Signature[] signatures;
            // Covers a null PackageInfo, a null array and an empty array; the assignment inside
            // the condition runs only after packageInfo is known to be non-null.
            if (packageInfo == null || (signatures = packageInfo.signatures) == null || signatures.length <= 0) {
                return null;
            } else {
                return signatures[0];
            }
        }

        /**
         * Reads the first line of a text file.
         */
        private static String readFirstLine(String filePath) {
            // Starts as "" so a missing file, a read error or an empty file all return "" and not
            // null. Only the first line is read.
            String result = "";
            BufferedReader reader = null;
            String line;
            try {
                try {
                    // 512 is the reader's buffer size in characters; the stream uses the platform
                    // default charset.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 512);
                    line = reader.readLine();
                    if (line != null) {
                        result = "" + line;
                    }
                } catch (Exception e) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 255), e);
                }
                return result;
            } finally {
                // Runs on every path, including the failure path where the reader may still be
                // null because opening the file failed.
                IoUtils.closeQuietly(reader);
            }
        }

        /**
         * Maps a reflected version number to a type tag.
         */
        private static String getBuildTypeIdentifier() {
            // Gets an instance through a static getter, reads an int version from it, and compares
            // it with four static constants of a second class. The first equal constant picks the
            // tag; no match or any reflection failure leaves "".
            int versionNum;
            String result;

            result = "";
            try {
                Class<?> sourceClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 222));
                // invoke ignores the receiver for a static method, so passing the Class object
                // here behaves like passing null.
                Object instance = sourceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 216)).invoke(sourceClass);
                versionNum = Integer.parseInt(String.valueOf(sourceClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 81)).invoke(instance)));

                Class<?> constantsClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 155));
                // If readStaticField fails it returns null, String.valueOf gives "null", and
                // parseInt throws NumberFormatException. The outer catch then leaves the result as
                // "".
                if (versionNum == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 174))))) {
                    result = HexDecryptUtils.decrypt(new byte[]{}, 129);
                } else if (versionNum == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 227))))) {
                    result = HexDecryptUtils.decrypt(new byte[]{}, 25);
                } else if (versionNum == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, Base64DecryptUtils.decrypt(new byte[]{}, 81))))) {
                    result = Base64DecryptUtils.decrypt(new byte[]{}, 32);
                } else if (versionNum == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, HexDecryptUtils.decrypt(new byte[]{}, 64))))) {
                    result = HexDecryptUtils.decrypt(new byte[]{}, 88);
                }
            } catch (Throwable e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 65) + e.getMessage());
            }

            return result;
        }

        /**
         * Reads a declared field, private ones included, through setAccessible. The cast to T is
         * unchecked, so a wrong type would surface only where the value is used; here callers pass
         * it straight to String.valueOf.
         */
        private static <T> T readStaticField(Class<?> ownerClass, String fieldName) {
            try {
                Field field = ownerClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 37), e);
                return null;
            }
        }
    }

    /**
     * Retrieves a system property value via reflection.
     */
    public static String readSystemProperty(String key) {
        // Public entry to getSystemProperty. It returns null when the property handle was never
        // resolved or the call throws, and "null" when the reflected call itself returns null.
        return getSystemProperty(key);
    }

    /**
     * Returns a cached digest of the primary IMEI.
     */
    public static String getPrimaryImeiHashB(Context context) {
        // Every digest getter follows the same pattern: return the cached non-empty value,
        // otherwise derive it from the source id, cache it and return it. An empty source returns
        // "" and caches nothing.
        if (!TextUtils.isEmpty(primaryImeiHashB)) return primaryImeiHashB;
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            primaryImeiHashB = DigestUtils.digestStringHex(imei);
            return primaryImeiHashB;
        }
        return "";
    }

    /**
     * Returns a cached digest of the primary IMEI.
     */
    public static String getPrimaryImeiHashC(Context context) {
        // Backed by the primaryImeiHashC2 field; the getter named getPrimaryImeiHashC2 uses
        // primaryImeiHashC instead.
        if (!TextUtils.isEmpty(primaryImeiHashC2)) {
            return primaryImeiHashC2;
        }
        String primaryImei = getImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            primaryImeiHashC2 = DigestUtils.digestStringAltHex(primaryImei);
            return primaryImeiHashC2;
        }
        return "";
    }

    /**
     * Returns a cached digest of the primary IMEI.
     */
    public static String getPrimaryImeiHashD(Context context) {
        // The field primaryImeiRaw holds the digestStringAltBytesHex result, not the IMEI itself.
        if (!TextUtils.isEmpty(primaryImeiRaw)) {
            return primaryImeiRaw;
        }
        String primaryImei = getImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            primaryImeiRaw = DigestUtils.digestStringAltBytesHex(primaryImei);
            return primaryImeiRaw;
        }
        return "";
    }

    /**
     * Returns the second IMEI in the sorted IMEI list.
     */
    public static String getSecondaryImei(Context context) {
        // secondaryImei is filled only by getImeiList, and only when the loaded list has at least
        // two entries.
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        // Ensure IMEI list is loaded
        getImeiList(context);

        // After the load, a device that reported a single IMEI still lands here and gets "".
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        return "";
    }

    /**
     * Returns a cached digest of the second IMEI.
     */
    public static String getSecondaryImeiHashB(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashB)) {
            return secondaryImeiHashB;
        }

        // This local hides the static field of the same name; the static field is not touched
        // here.
        String secondaryImei = getSecondaryImei(context);
        if (!TextUtils.isEmpty(secondaryImei)) {
            secondaryImeiHashB = DigestUtils.digestStringHex(secondaryImei);
            return secondaryImeiHashB;
        }
        return "";
    }

    /**
     * Returns a cached digest of the second IMEI.
     */
    public static String getSecondaryImeiHashC(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashC)) {
            return secondaryImeiHashC;
        }

        // Same source as getSecondaryImeiHashB; only the digest function and the cache field
        // differ.
        String secondaryImei = getSecondaryImei(context);
        if (!TextUtils.isEmpty(secondaryImei)) {
            secondaryImeiHashC = DigestUtils.digestStringAltHex(secondaryImei);
            return secondaryImeiHashC;
        }
        return "";
    }

    /**
     * Returns a cached digest of the second IMEI.
     */
    public static String getSecondaryImeiHashD(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashD)) {
            return secondaryImeiHashD;
        }

        // Same source again, digested with digestStringAltBytesHex.
        String secondaryImei = getSecondaryImei(context);
        if (!TextUtils.isEmpty(secondaryImei)) {
            secondaryImeiHashD = DigestUtils.digestStringAltBytesHex(secondaryImei);
            return secondaryImeiHashD;
        }
        return "";
    }

    /**
     * Returns a cached digest of the id from the fallback device id list.
     */
    public static String getPrimaryImeiHashA(Context context) {
        // The source is getPrimaryImei, meaning the fallback list or MEID path, not getImei, so
        // this can differ from getPrimaryImeiHashB on the same device.
        if (!TextUtils.isEmpty(primaryImeiHashA)) {
            return primaryImeiHashA;
        }
        String imei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imei)) {
            primaryImeiHashA = DigestUtils.digestStringHex(imei);
            return primaryImeiHashA;
        }
        return "";
    }

    /**
     * Returns a cached digest of the id from the fallback device id list.
     */
    public static String getPrimaryImeiHashC2(Context context) {
        // Backed by the primaryImeiHashC field.
        if (!TextUtils.isEmpty(primaryImeiHashC)) {
            return primaryImeiHashC;
        }

        String imei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imei)) {
            primaryImeiHashC = DigestUtils.digestStringAltHex(imei);
            return primaryImeiHashC;
        }
        return "";
    }

    /**
     * Returns the cached identifier read by {@link SignatureChecker#getSystemVendorId(Context)}.
     */
    public static String getSystemSerialProp(Context context) {
        // Only a non-empty result is cached; since getSystemVendorId returns "" on failure, the
        // next call tries again.
        if (!TextUtils.isEmpty(systemSerialProp)) {
            return systemSerialProp;
        }

        String result = SignatureChecker.getSystemVendorId(context);
        if (!TextUtils.isEmpty(result)) {
            systemSerialProp = result;
            return systemSerialProp;
        }
        return "";
    }

    /**
     * Returns the device serial number.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        // getDeviceSerial also stores a usable value in serialNumber itself, so the assignment
        // below repeats that write.
        String deviceSerial = getDeviceSerial(context);
        if (!TextUtils.isEmpty(deviceSerial)) {
            serialNumber = deviceSerial;
            return serialNumber;
        }
        return "";
    }

    /**
     * Returns a cached digest of the device serial number.
     */
    public static String getSerialNumberHashB(Context context) {
        if (!TextUtils.isEmpty(serialHashB)) {
            return serialHashB;
        }

        // Reuses getSerialNumber, so an empty or rejected serial gives "" and leaves serialHashB
        // unset.
        String sn = getSerialNumber(context);
        if (!TextUtils.isEmpty(sn)) {
            serialHashB = DigestUtils.digestStringHex(sn);
            return serialHashB;
        }
        return "";
    }

    /**
     * Returns a cached digest of the device serial number.
     */
    public static String getSerialNumberHashE(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }

        // Same source as getSerialNumberHashB, digested with digestStringAltHex.
        String sn = getSerialNumber(context);
        if (!TextUtils.isEmpty(sn)) {
            serialHashE = DigestUtils.digestStringAltHex(sn);
            return serialHashE;
        }
        return "";
    }

    /**
     * Reads an id from a content provider type, falling back to a reflected static method.
     */
    public static String getMediaDrmId(Context context) {
        // Two sources are tried in order: the MIME type the content resolver reports for a fixed
        // URI, then a reflected static method that takes a ContentResolver. A result is cached
        // only when it is a non-empty String.
        if (!TextUtils.isEmpty(mediaDrmId)) {
            return mediaDrmId;
        }
        try {
            // getType returns the provider's reply as a plain string, which is used here as the
            // id.
            String fromContentProvider = context.getContentResolver().getType(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 244)));
            if (!TextUtils.isEmpty(fromContentProvider)) {
                mediaDrmId = fromContentProvider;
                return mediaDrmId;
            }

            // getDeclaredMethod finds the method even if it is not public, but invoke below still
            // needs it to be reachable; any failure is logged at debug level and gives "".
            Method getDrmId = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 72)).getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 202), ContentResolver.class);
            Object drmId = getDrmId.invoke(null, context.getContentResolver());

            // instanceof also rejects null, so a missing result falls through to "".
            if (drmId instanceof String && !TextUtils.isEmpty((String) drmId)) {
                mediaDrmId = (String) drmId;
                return mediaDrmId;
            }
        } catch (Throwable e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage());
        }
        return "";
    }

    /**
     * Retrieves the advertising id unless ad tracking is limited.
     */
    public static String getGaid(Context context) {
        // Once an id is cached it is returned without checking the ad-tracking limit again.
        if (!TextUtils.isEmpty(gaidCache)) {
            return gaidCache;
        }
        // Each uncached call binds to the service twice, once for this check and once for the id,
        // and each bind can block the caller for up to 30 seconds.
        if (GAIDClient.isLimitAdTracking(context)) {
            return "";
        }
        String gaid = GAIDClient.getGaid(context);
        if (!TextUtils.isEmpty(gaid)) {
            gaidCache = gaid;
            return gaidCache;
        }
        return "";
    }

    /**
     * Returns digests of all IMEI values.
     */
    public static List<String> getHashedImeiList(Context context) {
        // getImeiList returns null without permission, and the empty result list below covers that
        // case too.
        List<String> imeiList = getImeiList(context);
        List<String> hashedList = new ArrayList<>();
        if (imeiList == null || imeiList.isEmpty()) {
            return hashedList;
        }

        // Entries come in the sorted order set by getImeiList; empty entries are skipped rather
        // than digested.
        for (int i = 0; i < imeiList.size(); i++) {
            if (!TextUtils.isEmpty(imeiList.get(i))) {
                hashedList.add(i, DigestUtils.digestStringHex(imeiList.get(i)));
            }
        }
        return hashedList;
    }

    public static String getBrandProp() {
        // Returns null when the property handle is missing; otherwise whatever the reflected
        // getter returns, converted to a string.
        return getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 175));
    }

    /**
     * Retrieves the IMEI list once and caches the first and second values.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getImeiList(Context context) {
        List<String> imeiList = null;

        // Without permission the method returns null, leaves the caches untouched and keeps
        // imeiListLoaded false, so a later call after the permission is granted still loads.
        if (PermissionChecker.canReadDeviceIds(context)) {
            // The cached path builds a fresh list from the two fields, which are already in sorted
            // order, so the sort below is skipped.
            if (imeiListLoaded) {
                imeiList = new ArrayList<>();
                if (!TextUtils.isEmpty(primaryImei)) {
                    imeiList.add(primaryImei);
                }
                if (!TextUtils.isEmpty(secondaryImei)) {
                    imeiList.add(secondaryImei);
                }
                return imeiList;
            }
            // Sources in order: the service list, then the per-slot getter on API 21 and above, or
            // the legacy telephony path below it.
            imeiList = getImeiListFromService();
            if (imeiList == null || imeiList.isEmpty()) {
                imeiList = (Build.VERSION.SDK_INT >= 21) ? getImeiListReflect(context) : getImeiListLegacy(context);
            }
            // Marked even when every source returned null or an empty list, so a device with no
            // IMEI is not queried again in this process.
            imeiListLoaded = true;
        }

        if (imeiList != null && !imeiList.isEmpty()) {
            // Sorts lexically in place. For example ["222222222222222", "111111111111111"] becomes
            // primary "111…" and secondary "222…", so the slot order is not kept.
            Collections.sort(imeiList);

            primaryImei = imeiList.get(0);
            // A single entry sets primaryImei only; secondaryImei keeps whatever value it had
            // before.
            if (imeiList.size() < 2) {
                return imeiList;
            }
            secondaryImei = imeiList.get(1);
        }
        return imeiList;
    }

    /**
     * Returns the digested fallback device id list as a string.
     */
    public static String getImeiListJson(Context context) {
        try {
            // Uses the MEID and fallback path, not getImeiList; null means no permission or no
            // usable id.
            List<String> imeiList = getImeiListFallback(context);
            if (imeiList == null) {
                return "";
            }
            // Sorts with ImeiComparator, not natural order, and then replaces each entry in place
            // with its hashStringHex digest. The list returned by getImeiListFallback is mutated.
            Collections.sort(imeiList, new ImeiComparator());
            for (int i = 0; i < imeiList.size(); i++) {
                imeiList.set(i, DigestUtils.hashStringHex(imeiList.get(i)));
            }
            // The result is the list's toString form, a bracketed, comma-separated list of
            // digests.
            return imeiList.toString();
        } catch (Throwable e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 30), e);
        }
        return "";
    }

    /**
     * Returns the subscriber ids for all SIM slots.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIdList(Context context) {
        // Returns null for a missing permission or a failure, and a possibly empty list when the
        // lookup ran but found no valid id.
        if (!PermissionChecker.canReadPhoneState(context)) {
            return null;
        }
        List<String> subscriberList = new ArrayList<>();
        try {
            // On devices matched by isSpecialDevice the list always has exactly two entries, with
            // "" for an invalid slot, so index 0 and index 1 keep their slot meaning; other
            // devices give zero or one entry.
            if (isSpecialDevice()) {
                String sub0;
                String sub1;
                Class<?> telephonyManagerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 59));
                if (Build.VERSION.SDK_INT >= 22) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 204));
                    SubscriptionManager subManager = (SubscriptionManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 28));
                    Class<?> subscriptionInfoClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 181));

                    if (Build.VERSION.SDK_INT < 29) {
                        // The per-slot helper is called once per slot, and each call repeats the
                        // whole reflective lookup; API 29 is the boundary between the two helpers.
                        sub0 = getDualSimImeisLegacy(telephonyManagerClass, subscriptionInfoClass, tm, subManager)[0];
                        sub1 = getDualSimImeisLegacy(telephonyManagerClass, subscriptionInfoClass, tm, subManager)[1];
                    } else {
                        sub0 = getDualSimImeis(telephonyManagerClass, subscriptionInfoClass, tm, subManager)[0];
                        sub1 = getDualSimImeis(telephonyManagerClass, subscriptionInfoClass, tm, subManager)[1];
                    }
                } else {
                    // Below API 22 a static per-slot factory on the telephony class returns a
                    // TelephonyManager for slot 0 or slot 1.
                    Method m = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 95), Integer.TYPE);
                    sub0 = ((TelephonyManager) m.invoke((Object) null, 0)).getSubscriberId();
                    sub1 = ((TelephonyManager) telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 86), Integer.TYPE).invoke((Object) null, 1)).getSubscriberId();
                }
                // Invalid ids are replaced by "" rather than dropped, to keep two positions.
                subscriberList.add(isValidSubscriberId(sub0) ? sub0 : "");
                subscriberList.add(isValidSubscriberId(sub1) ? sub1 : "");
                return subscriberList;
            }
            // Non-special devices use the default TelephonyManager and add its id only when it is
            // valid.
            String defaultSub = ((TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 157))).getSubscriberId();
            if (isValidSubscriberId(defaultSub)) {
                subscriberList.add(defaultSub);
            }
            return subscriberList;
        } catch (SecurityException e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 6));
            return null;
        } catch (Throwable e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the serial through a reflected static getter on API 26 and above, only with
     * phone-state permission, and from Build.SERIAL below that. An empty result or one equal to a
     * fixed sentinel string gives "".
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceSerial(Context context) {
        String result = null;
        if (Build.VERSION.SDK_INT >= 26) {
            if (PermissionChecker.canReadPhoneState(context)) {
                try {
                    Method getSerial = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 19)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 128));
                    if (getSerial != null) {
                        result = (String) getSerial.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 182) + e.getMessage());
                }
            }
        } else {
            result = Build.SERIAL;
        }

        // The sentinel check runs on both paths, so a placeholder value from either source is
        // rejected and not cached.
        if (TextUtils.isEmpty(result) || Base64DecryptUtils.decrypt(new byte[]{}, 39).equals(result)) {
            return "";
        }
        // Stores into the same cache that getSerialNumber reads, so later getSerialNumber calls
        // skip this method.
        serialNumber = result;
        return result;
    }

    /**
     * Null from getSubscriberIdList gives ""; otherwise each entry, including "" placeholders for
     * invalid slots, is replaced by its hashStringHex digest.
     */
    public static String getSubscriberIdJson(Context context) {
        try {
            List<String> subscriberIdList = getSubscriberIdList(context);
            if (subscriberIdList == null) {
                return "";
            }
            for (int i = 0; i < subscriberIdList.size(); i++) {
                subscriberIdList.set(i, DigestUtils.hashStringHex(subscriberIdList.get(i)));
            }
            // Same toString format as getImeiListJson.
            return subscriberIdList.toString();
        } catch (Throwable e) {
            Logger.error(Logger.tag(HexDecryptUtils.decrypt(new byte[]{}, 64)), HexDecryptUtils.decrypt(new byte[]{}, 181), e);
        }
        return "";
    }

    /**
     * Determines the device type category.
     */
    public static String getDeviceType(Context context) {
        // Checks run in order: a feature flag, then the television check, then a default type;
        // only the first two results are cached.
        if (!TextUtils.isEmpty(deviceTypeCache)) {
            return deviceTypeCache;
        }

        if (isSpecialFeatureEnabled()) {
            deviceTypeCache = HexDecryptUtils.decrypt(new byte[]{}, 66);
            return deviceTypeCache;
        }
        if (isTelevision(context)) {
            deviceTypeCache = Base64DecryptUtils.decrypt(new byte[]{}, 216);
            return deviceTypeCache;
        }
        // The default type is not cached
        return Base64DecryptUtils.decrypt(new byte[]{}, 64);
    }

    public static boolean isSignatureValid(Context context) {
        if (signatureValidCache == null) {
            // Computed once per process. SignatureChecker also caches the underlying signature, so
            // a repeat lookup would return the same value anyway.
            signatureValidCache = DeviceUtil.SignatureChecker.isSignatureMatching(context);
        }
        return signatureValidCache;
    }

    /**
     * Returns the OAID from the OAID provider.
     */
    public static String getOaid(Context context) {
        // Delegates to the OAID provider singleton; nothing is cached in this class.
        return OaidProvider.getInstance().getOaid(context);
    }

    /**
     * Returns the screen size as a formatted string, height first.
     */
    public static String getScreenResolution(Context context) {
        // getRealSize, available from API 17, reports the full display size including system
        // decoration areas; getSize below it reports the usable area.
        Display display = ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 224))).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        // The height is passed first, so a portrait 1080 x 2400 screen is formatted with 2400
        // first, then 1080.
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 67), size.y, size.x);
    }

    /**
     * Returns the primary IMEI value.
     */
    public static String getImei(Context context) {
        // Lazily triggers getImeiList, which also fills secondaryImei as a side effect.
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        // The list itself is ignored; only the primaryImei field it writes is used.
        getImeiList(context);
        if (!TextUtils.isEmpty(primaryImei)) return primaryImei;
        return "";
    }

    /**
     * Returns the model name.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Resets the advertising id cache so the next getGaid() call fetches it again.
     */
    public static void clearGaidCache() {
        // Clears only the advertising-id cache; every other cached identifier stays.
        gaidCache = null;
    }

    /**
     * Reads a boolean flag by reflection from a static field, falling back to a reflected getter.
     */
    private static boolean isSpecialFeatureEnabled() {
        // Two sources in order: a static boolean field on one class, then a static getter taking a
        // String key and a boolean default on another, called with default false. Unboxing a null
        // result throws and is caught, so both failing gives false.
        try {
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 49));
            if (cls != null) {
                return (Boolean) cls.getField(Base64DecryptUtils.decrypt(new byte[]{}, 23)).get(null);
            }
        } catch (Throwable th) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 27) + th.getMessage());
        }

        try {
            Class<?> cls2 = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 219));
            if (cls2 != null) {
                return (Boolean) cls2.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 132), String.class, Boolean.TYPE).invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 6), false);
            }
        } catch (Throwable th2) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 193) + th2.getMessage());
        }

        return false;
    }

    /**
     * Checks if any IMEI in the list fails validation.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        // Returns true on the first invalid entry. An empty list gives false, which is why callers
        // also check size() > 0.
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any MEID value in the list fails validation.
     */
    private static boolean hasInvalidMeid(List<String> meidList) {
        // Same shape as hasInvalidImei, but with the 14-character MEID check.
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the ids of both SIM slots through reflection (API 22-28).
     */
    private static String[] getDualSimImeisLegacy(Class<?> telephonyManagerClass, Class<?> subscriptionInfoClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        // Results start as null. An exception aborts the remaining steps, so result[0] can be set
        // while result[1] stays null, and callers then see an invalid id.
        String[] result = new String[2];
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == 21) {
                Method getInfo0 = subscriptionInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 83), Integer.TYPE);
                // The subscription lookup returns an array of ids for the slot, and only its first
                // element is used; an empty array throws and is caught below.
                long[] ids0 = (long[]) getInfo0.invoke(subscriptionManager, 0);
                Method getImei0 = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 196), Long.TYPE);
                result[0] = (String) getImei0.invoke(telephonyManager, ids0[0]);
            } else {
                Method getInfo0 = subscriptionInfoClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 38), Integer.TYPE);
                int[] ids0 = (int[]) getInfo0.invoke(subscriptionManager, 0);
                Method getImei0 = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 83), Integer.TYPE);
                result[0] = (String) getImei0.invoke(telephonyManager, ids0[0]);
            }

            // Use the service lookup when the first slot gave no valid id
            if (!isValidSubscriberId(result[0]) && imeiByIndexMethod != null && oaidServiceInstance != null) {
                result[0] = (String) imeiByIndexMethod.invoke(oaidServiceInstance, 0);
                result[1] = (String) imeiByIndexMethod.invoke(oaidServiceInstance, 1);
                return result;
            }

            if (sdkInt == 21) {
                Method getInfo1 = subscriptionInfoClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 39), Integer.TYPE);
                long[] ids1 = (long[]) getInfo1.invoke(subscriptionManager, 1);
                Method getImei1 = telephonyManagerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 72), Long.TYPE);
                result[1] = (String) getImei1.invoke(telephonyManager, ids1[0]);
            } else {
                // Slot 1 mirrors the slot 0 lookup with index 1.
                Method getInfo1 = subscriptionInfoClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 12), Integer.TYPE);
                int[] ids1 = (int[]) getInfo1.invoke(subscriptionManager, 1);
                Method getImei1 = telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 150), Integer.TYPE);
                result[1] = (String) getImei1.invoke(telephonyManager, ids1[0]);
            }
        } catch (Exception e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 170) + e);
        }
        return result;
    }

    /**
     * Reads the ids of both SIM slots through reflection (API 29 and above).
     */
    private static String[] getDualSimImeis(Class<?> telephonyManagerClass, Class<?> subscriptionInfoClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        // Each slot has its own try, so a failure in slot 0 still lets slot 1 be read. A null id
        // array leaves the entry null, and an empty array throws and is logged.
        String[] result = new String[2];
        try {
            Method getIds0 = subscriptionInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 19), Integer.TYPE);
            int[] ids0 = (int[]) getIds0.invoke(subscriptionManager, 0);
            if (ids0 != null) {
                result[0] = (String) telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 233), Integer.TYPE).invoke(telephonyManager, ids0[0]);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 77) + e);
        }
        try {
            Method getIds1 = subscriptionInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 115), Integer.TYPE);
            int[] ids1 = (int[]) getIds1.invoke(subscriptionManager, 1);
            if (ids1 != null) {
                result[1] = (String) telephonyManagerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 69), Integer.TYPE).invoke(telephonyManager, ids1[0]);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 140) + e);
        }
        return result;
    }

    /**
     * Checks for devices on which the service IMEI list is not used (below API 21 only).
     */
    private static boolean isSpecialDevice2() {
        // From API 21 this always returns false, so getImeiListFromService is gated only by
        // imeiListMethod there.
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }

        String deviceName = Build.DEVICE;
        String displayName = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 202));
        // Only the third clause combines two tests, device name and a property, with &&; every
        // other clause matches on its own.
        return HexDecryptUtils.decrypt(new byte[]{}, 221).equals(deviceName) ||
               HexDecryptUtils.decrypt(new byte[]{}, 55).equals(deviceName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 25).equals(deviceName) && HexDecryptUtils.decrypt(new byte[]{}, 170).equals(getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 97))) ||
               HexDecryptUtils.decrypt(new byte[]{}, 22).equals(displayName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 252).equals(displayName) ||
               HexDecryptUtils.decrypt(new byte[]{}, 222).equals(displayName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 49).equals(displayName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 1).equals(Build.MODEL);
    }

    public static String getDeviceSystemId() {
        return getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 226));
    }

    /**
     * Reads a system property by key name.
     */
    private static String getSystemProperty(String key) {
        try {
            if (systemPropertyMethod != null) {
                // String.valueOf turns a null return into the text "null", so callers can get
                // "null" instead of null.
                return String.valueOf(systemPropertyMethod.invoke(null, key));
            }
        } catch (Exception e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 53) + e.getMessage());
        }
        return null;
    }

    /**
     * Rounds a storage size up to the next standard capacity tier.
     */
    private static long roundUpToGb(long bytes) {
        // Worked values: 64,000,000,000 bytes is at least 8e9, 64 has log2 of 6, giving 2^6 = 64.
        // 5,500,000,000 bytes uses the linear branch: 1 + 5 = 6, and 6e9 is at least 5.5e9, giving
        // 6. Below 1e9 the result is 1.
        long gbInBytes = 1L;
        if (bytes >= 8000000000L) {
            // The integer division truncates first, so 64.5e9 bytes becomes 64, rounds to 64e9,
            // and then takes the fallback below because 64e9 is less than 64.5e9.
            gbInBytes = (long) Math.pow(2.0d, Math.ceil(Math.log(bytes / 1000000000) / Math.log(2.0d)));
        } else {
            gbInBytes += bytes / 1000000000;
        }
        gbInBytes *= 1000000000;
        // Fall back to the next capacity step when the rounded value is still too small
        return (gbInBytes < bytes ? nextPowerOfTwo(bytes) : gbInBytes) / 1000000000;
    }

    /**
     * Returns the smallest value of the form 2^k * 1000^n (k up to 9) that is not below the given size.
     */
    private static long nextPowerOfTwo(long bytes) {
        // The candidates run 1, 2, …, 512, then 1000 up to 512000, then 1e6 upward and so on. For
        // example 600 gives 1000, because the factor resets after 512 and 1024 is never tried.
        long factor = 1L;
        long unit = 1L;
        while (true) {
            long candidate = factor * unit;
            if (candidate >= bytes) {
                return candidate;
            }
            factor <<= 1;
            // After 512 the factor returns to 1 and the unit grows a thousandfold, which sets the
            // tier boundaries.
            if (factor > 512L) {
                unit *= 1000L;
                factor = 1L;
            }
        }
    }

    /**
     * Checks that an IMEI has 15 characters and does not match the rejected pattern.
     */
    private static boolean isValidImei(String imei) {
        // The length must be exactly 15; the regex then rejects certain 15-character values, and a
        // null IMEI is rejected first.
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 242));
    }

    /**
     * Returns the product name property, or the model when it is empty.
     */
    public static String getProductName() {
        try {
            // A null or empty property falls back to Build.MODEL.
            String product = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 110));
            return TextUtils.isEmpty(product) ? getModel() : product;
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 252), e);
            return "";
        }
    }

    /**
     * Checks that a MEID has 14 characters and does not match the rejected pattern.
     */
    private static boolean isValidMeid(String meid) {
        // The length must be exactly 14, with the MEID pattern applied as a rejection filter.
        return meid != null && meid.length() == MEID_LENGTH && !meid.matches(HexDecryptUtils.decrypt(new byte[]{}, 237));
    }

    /**
     * Checks that a subscriber id has 6 to 15 characters and does not match the rejected pattern.
     */
    private static boolean isValidSubscriberId(String id) {
        // Accepts lengths 6 to 15 inclusive, so a 16-character value or a 5-character value is
        // rejected before the regex runs.
        return id != null && id.length() >= MIN_SUBSCRIBER_ID_LENGTH && id.length() <= MAX_IMEI_LENGTH && !id.matches(Base64DecryptUtils.decrypt(new byte[]{}, 48));
    }

    public static String getDeviceName() {
        try {
            // SystemPropertyReader returns the given default "" when the key is unset, and the
            // code then falls back to Build.DEVICE.
            String device = SystemPropertyReader.get(Base64DecryptUtils.decrypt(new byte[]{}, 16), "");
            return TextUtils.isEmpty(device) ? Build.DEVICE : device;
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 86), e);
            return "";
        }
    }

    public static String getOsVersionProp() {
        return SystemPropertyReader.get(Base64DecryptUtils.decrypt(new byte[]{}, 249), "");
    }

    public static String getSystemPropertyOrEmpty() {
        try {
            return SystemPropertyReader.get(Base64DecryptUtils.decrypt(new byte[]{}, 3), "");
        } catch (Exception e) {
            Logger.error(Logger.tag(HexDecryptUtils.decrypt(new byte[]{}, 245)), Base64DecryptUtils.decrypt(new byte[]{}, 36), e);
            return "";
        }
    }

    public static long getTotalStorageGb() {
        // Measures the filesystem that holds the external storage directory.
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalSize;
        if (Build.VERSION.SDK_INT >= 18) {
            // The long variants exist from API 18; below that the int values are widened before
            // they are multiplied.
            totalSize = statfs.getBlockSizeLong() * statfs.getBlockCountLong();
        } else {
            totalSize = (long) statfs.getBlockSize() * statfs.getBlockCount();
        }
        // Divides by 2^30, while the other storage helpers use 10^9. For example 64,000,000,000
        // bytes gives 59 here.
        return totalSize / 1073741824L;
    }

    public static String getTotalStorageText() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalSize;
        if (Build.VERSION.SDK_INT >= 18) {
            totalSize = statfs.getBlockSizeLong() * statfs.getBlockCountLong();
        } else {
            totalSize = (long) statfs.getBlockSize() * statfs.getBlockCount();
        }
        // Uses the rounded tier from roundUpToGb, so 64,000,000,000 bytes gives 64 here, against
        // 59 from getTotalStorageGb.
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 14), Long.valueOf(roundUpToGb(totalSize)));
    }

    public static long getAvailableStorageGb() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableSize;
        if (Build.VERSION.SDK_INT >= 18) {
            availableSize = statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
        } else {
            availableSize = (long) statfs.getBlockSize() * statfs.getAvailableBlocks();
        }
        // Counts only blocks available to the app and converts them with decimal units.
        return formatStorageSize(availableSize);
    }

    /**
     * Decimal gigabytes, truncated toward zero. The float keeps about seven significant digits, so
     * 12,345,678,901 bytes becomes 12.345679 and then 12.
     */
    public static long formatStorageSize(long bytes) {
        // bytes to KB, MB and then GB, whatever the size
        float gb = bytes / 1000.0f / 1000.0f / 1000.0f;
        return (long) gb;
    }

    /**
     * Attempts to obtain the IMEI list through the reflected service instance.
     */
    private static List<String> getImeiListFromService() {
        // Returns null when the handle is missing or on the devices matched by isSpecialDevice2;
        // getImeiList then tries the other sources.
        if (imeiListMethod == null || isSpecialDevice2()) {
            return null;
        }
        try {
            List<String> imeiList = (List<String>) imeiListMethod.invoke(oaidServiceInstance);
            // The whole list is rejected if any single entry fails isValidImei; entries are never
            // filtered one by one.
            if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                return imeiList;
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 67) + e.getMessage());
        }
        return null;
    }

    /**
     * Checks if the device is a known dual-slot device that needs per-slot lookups.
     */
    private static boolean isSpecialDevice() {
        // A matching property short-circuits the device-name list.
        if (HexDecryptUtils.decrypt(new byte[]{}, 218).equals(getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 96)))) {
            return true;
        }

        String deviceName = Build.DEVICE;
        return HexDecryptUtils.decrypt(new byte[]{}, 53).equals(deviceName) || Base64DecryptUtils.decrypt(new byte[]{}, 130).equals(deviceName) || Base64DecryptUtils.decrypt(new byte[]{}, 26).equals(deviceName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 98).equals(deviceName) || HexDecryptUtils.decrypt(new byte[]{}, 34).equals(deviceName) || HexDecryptUtils.decrypt(new byte[]{}, 125).equals(deviceName) ||
               Base64DecryptUtils.decrypt(new byte[]{}, 155).equals(deviceName);
    }

    /**
     * Retrieves the IMEI list through a reflected per-slot getter (API 21 and above).
     */
    private static List<String> getImeiListReflect(Context context) {
        // Slot 1 is read only on devices matched by isSpecialDevice. Invalid ids are dropped, so
        // the result can be an empty non-null list, which getImeiList still records as loaded.
        if (imeiBySlotMethod != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 160));
                String firstImei = (String) imeiBySlotMethod.invoke(tm, 0);
                if (isValidImei(firstImei)) {
                    imeiList.add(firstImei);
                }
                if (isSpecialDevice()) {
                    String secondImei = (String) imeiBySlotMethod.invoke(tm, 1);
                    if (isValidImei(secondImei)) {
                        imeiList.add(secondImei);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 196) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Retrieves the IMEI list via the pre-API 21 interface.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListLegacy(Context context) {
        List<String> imeiList = new ArrayList<>();
        String mainImei, slot2Imei;
        try {
            // Special devices use a static per-slot factory for two slots; other devices use a
            // static default getter and return after a single id.
            Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            if (isSpecialDevice()) {
                Method getByIndex = telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 165), Integer.TYPE);
                mainImei = ((TelephonyManager) getByIndex.invoke(null, 0)).getDeviceId();
                Method getByIndex1 = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 21), Integer.TYPE);
                slot2Imei = ((TelephonyManager) getByIndex1.invoke(null, 1)).getDeviceId();
            } else {
                TelephonyManager tm = (TelephonyManager) telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 114)).invoke(null);
                mainImei = tm.getDeviceId();
                if (isValidImei(mainImei)) {
                    imeiList.add(mainImei);
                }
                return imeiList;
            }
            if (isValidImei(mainImei)) {
                imeiList.add(mainImei);
            }
            if (isValidImei(slot2Imei)) {
                imeiList.add(slot2Imei);
            }
        } catch (Throwable e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 117) + e.getMessage());
            // Returns null on any failure, while an empty list means the calls worked but no id
            // passed isValidImei.
            return null;
        }
        return imeiList;
    }

    /**
     * Returns the cached id from the fallback device id list.
     */
    private static String getPrimaryImei(Context context) {
        // Filled as a side effect of getImeiListFallback; the list it returns is not used here.
        if (!TextUtils.isEmpty(primaryImeiCache)) {
            return primaryImeiCache;
        }
        getImeiListFallback(context);
        if (!TextUtils.isEmpty(primaryImeiCache)) {
            return primaryImeiCache;
        }
        return "";
    }

    private static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // 0x0F masks the screen-size bits, and values of 3 or more are large or extra-large
        // layouts.
        return (config.screenLayout & 0x0F) >= 3; // SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Fallback device id list from the reflected service instance or a reflected telephony getter.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListFallback(Context context) {
        List<String> fallbackList;
        String meid = null;
        // Without permission this returns null before touching either source, and primaryImeiCache
        // stays unset.
        if (!PermissionChecker.canReadDeviceIds(context)) {
            return null;
        }
        if (deviceIdListMethod != null) {
            try {
                fallbackList = (List<String>) deviceIdListMethod.invoke(oaidServiceInstance);

                // The service list is accepted only if it is non-empty and every entry passes
                // isValidMeid. It is then sorted lexically in place, and its first entry becomes
                // primaryImeiCache.
                if (fallbackList != null && fallbackList.size() > 0 && !hasInvalidMeid(fallbackList)) {
                    Collections.sort(fallbackList);
                    primaryImeiCache = fallbackList.get(0);
                    return fallbackList;
                }
            } catch (Exception e) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 163) + e.getMessage());
            }
        }
        try {
            Class<?> telephonyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 106));

            if (telephonyClass != null) {
                // The reflected getter name depends on the API level, with 26 as the boundary;
                // both getters are invoked on the default TelephonyManager.
                if (Build.VERSION.SDK_INT >= 26) {
                    Method getMeid = telephonyClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 41));
                    if (getMeid != null) {
                        meid = (String) getMeid.invoke(tm);
                    }
                } else {
                    Method getMeid = telephonyClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                    if (getMeid != null) {
                        meid = (String) getMeid.invoke(tm);
                    }
                }
            }

            // A valid MEID is returned as a one-element list and cached as the primary id;
            // anything else ends in null.
            if (isValidMeid(meid)) {
                fallbackList = new ArrayList<>();
                fallbackList.add(meid);
                primaryImeiCache = meid;
                return fallbackList;
            }
        } catch (Throwable e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 7) + e.getMessage());
        }
        return null;
    }

    /**
     * Checks the package signature, then whether the UI mode is television.
     */
    private static boolean isTelevision(Context context) {
        // A matching package signature alone counts as television. Otherwise 15 masks the UI-mode
        // type bits, and value 4 is the television type.
        if (DeviceUtil.SignatureChecker.isSignatureMatching(context)) {
            return true;
        }
        int modeMask = context.getResources().getConfiguration().uiMode & 15;
        return (modeMask == 4); // UI_MODE_TYPE_TELEVISION
    }

    /**
     * Reads the advertising id from the advertising service.
     */
    public static class GAIDClient {

        private static final String gaidAction = null;

        private GAIDClient() {
        }

        /**
         * Binds to the advertising service and reads the advertising id; blocks while waiting.
         */
        public static String getGaid(Context ctx) {
            // The package lookup runs first, so devices without the service skip binding and get
            // "".
            if (!isServiceAvailable(ctx)) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 127));
                return "";
            }
            AdvertisingConnection conn = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 210));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 9));
                // Binding is asynchronous: the binder arrives later through onServiceConnected,
                // and waitForBinder waits for it.
                boolean bound = ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    return "";
                }
                // Blocks up to 30 seconds. A timeout shows up as InterruptedException and is
                // caught below, returning "".
                IBinder binder = conn.waitForBinder();
                AdvertisingIdBinder idBinder = new AdvertisingIdBinder(binder);
                return idBinder.getAdvertisingId();
            } catch (Exception e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 60), e);
                return "";
            } finally {
                // Runs on every exit, including the early return when bindService reported false.
                ctx.unbindService(conn);
            }
        }

        /**
         * Checks if the user has limited ad tracking.
         */
        public static boolean isLimitAdTracking(Context ctx) {
            if (!isServiceAvailable(ctx)) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 189));
                return false;
            }
            AdvertisingConnection conn = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 52));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 23));
                boolean bound = ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    return false;
                }
                IBinder binder = conn.waitForBinder();
                AdvertisingIdBinder idBinder = new AdvertisingIdBinder(binder);
                // Sends true as the transaction argument and returns whether the service replied
                // with a non-zero int.
                return idBinder.setLimitAdTracking(true);
            } catch (Exception e) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 199), e);
                return false;
            } finally {
                // The connection is released on every path, so each call makes a fresh bind.
                ctx.unbindService(conn);
            }
        }

        private static boolean isServiceAvailable(Context ctx) {
            try {
                // Reaching the next line means the lookup did not throw NameNotFoundException.
                ctx.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 96), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                return false;
            }
        }

        /**
         * Proxy for the advertising id binder interface.
         */
        public static final class AdvertisingIdBinder implements IInterface {
            /**
             * May be null when the connection failed; both transactions then return a neutral
             * value without calling out.
             */
            private IBinder binder;

            public AdvertisingIdBinder(IBinder binder) {
                this.binder = binder;
            }

            /**
             * Transaction code 1 sends only the interface token. readException rethrows an
             * exception the service wrote, and the id string follows in the reply.
             */
            public String getAdvertisingId() throws RemoteException {
                if (binder == null) {
                    return "";
                }
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 81));
                    binder.transact(1, request, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both Parcels are recycled in finally, including when transact or
                    // readException throws.
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            /**
             * Transaction code 2 writes the flag as 1 or 0 after the token and reads an int reply,
             * where non-zero means true.
             */
            public boolean setLimitAdTracking(boolean limit) throws RemoteException {
                if (binder == null) {
                    return false;
                }
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 43));
                    request.writeInt(limit ? 1 : 0);
                    binder.transact(2, request, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        /**
         * ServiceConnection that blocks until the service binder is available.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            /**
             * The maximum time waitForBinder waits on the monitor, in milliseconds.
             */
            private static final int CONNECT_TIMEOUT_MS = 30000;
            private IBinder serviceBinder;
            /**
             * Set by onServiceDisconnected. Once it is true, waitForBinder returns the current
             * binder, possibly null, without waiting.
             */
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            /**
             * Blocks the calling thread until the service binder becomes available,
             * or 30 seconds elapse.
             */
            public IBinder waitForBinder() throws InterruptedException {
                // Fast path when the connection was already made before the caller started
                // waiting.
                IBinder binder = serviceBinder;
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !disconnected) {
                    synchronized (this) {
                        // Releases the monitor while waiting; onServiceConnected takes the same
                        // monitor, sets the binder and calls notifyAll to wake this thread.
                        wait(CONNECT_TIMEOUT_MS);
                        // Still null after the wait ends, whether by timeout or by wake-up, so the
                        // method throws rather than return null.
                        if (serviceBinder == null) {
                            throw new InterruptedException(HexDecryptUtils.decrypt(new byte[]{}, 18));
                        }
                    }
                }
                return serviceBinder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    // Written under the lock so the waiting thread sees the binder when it wakes.
                    serviceBinder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Runs without the lock and without notifyAll. It only clears the binder and marks
                // the connection as gone for later waitForBinder calls.
                disconnected = true;
                serviceBinder = null;
            }
        }
    }
}
