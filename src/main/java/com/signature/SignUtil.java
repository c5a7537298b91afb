/*
 * Reads the app's own package info, hashes its first signing certificate with MD5 and returns the
 * digest as lowercase hex.
 */
package com.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import app.core.AppSdkManager;

/**
 * The app's signing certificate as an MD5 hex digest.
 */
public class SignUtil {

    @SuppressWarnings("deprecation")
    public static String getSign() throws Exception {
        Context context = AppSdkManager.getInstance().getContext();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // Only the first signature is hashed. The 16-byte digest becomes 32 hex characters.
        byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff gives a value from 0 to 255, so a byte of -1 prints as ff.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
