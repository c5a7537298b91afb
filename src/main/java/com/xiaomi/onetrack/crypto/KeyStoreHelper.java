/*
 * Encrypts and decrypts strings with a key pair kept in the Android KeyStore, creating the pair on
 * first use. Both public methods are synchronized on the class. Each loads the KeyStore and calls
 * ensureKeyPair, then encrypts with the certificate's public key or decrypts with the private key,
 * using Base64 with DEFAULT flags for the ciphertext. ensureKeyPair picks a creation path by API
 * level: none below JELLY_BEAN_MR2, KeyPairGeneratorSpec below M, and a builder reached by
 * reflection from M on. EMPTY is used by AesCipher.hashSorted.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * KeyStore 帮助类
 */
public class KeyStoreHelper {
    private static final String KEY_ALIAS = Base64DecryptUtils.decrypt(new byte[]{}, 205);
    private static final String TRANSFORMATION = Base64DecryptUtils.decrypt(new byte[]{}, 110);
    private static final String ALGORITHM = Base64DecryptUtils.decrypt(new byte[]{}, 61);
    private static final String PROVIDER = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    /**
     * Set once during class initialization from createEmptyString.
     */
    public static final String EMPTY = createEmptyString();

    /**
     * Encrypt the given plainText with the Keystore implementation using an Android
     * specific Keypair
     *
     * @param context   The current application context.
     * @param plainText A plain text that should be encrypted.
     * @return String Base64-encoded Cypher Text
     * @throws Exception can occur by Keystore or encryption problems
     */
    public static synchronized String encryptWithKeystore(Context context, String plainText) throws Exception {
        Cipher input = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 169));

        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        // The KeyStore must be loaded before containsAlias, getCertificate or getKey; a null
        // parameter loads it without an input stream.
        keyStore.load(null);
        // ensureKeyPair swallows its own failures, so a missing pair shows up here as a null
        // certificate and a null return.
        ensureKeyPair(context, keyStore);

        // Must name the alias the pair was created under in ensureKeyPair, or getCertificate
        // returns null.
        Certificate cert = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        if (null != cert) {
            input.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Only the matching private key in this KeyStore can reverse the output. The
            // ciphertext uses Base64 DEFAULT flags, which wrap long output with line breaks.
            return Base64.encodeToString(input.doFinal(plainText.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 205))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Decrypt the cryptData with Keystore private key
     *
     * @param context   The current application context.
     * @param cryptData A encrypted data that must be Base64-encoded Cypher Text
     * @return String The decrypted plain text
     * @throws Exception can occur by Keystore or encryption problems
     */
    public static synchronized String decryptWithKeystore(Context context, String cryptData) throws Exception {
        Cipher output = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 1));

        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        keyStore.load(null);
        // A pair created here for the first time cannot decrypt data encrypted under an earlier,
        // now-missing pair.
        ensureKeyPair(context, keyStore);

        // If no key exists under this alias, getKey returns null and the cipher steps below fail
        // with an exception that reaches the caller.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 138), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);

        // Expects the DEFAULT-flag Base64 produced by encryptWithKeystore.
        byte[] cipherText = Base64.decode(cryptData, Base64.DEFAULT);
        byte[] secretKeyDecryptedBytes = output.doFinal(cipherText);
        return new String(secretKeyDecryptedBytes, Base64DecryptUtils.decrypt(new byte[]{}, 49));
    }

    /**
     * Creates/generates a private and public KeyPair inside the Android Keystore if no one is created yet.
     *
     * @param context The current application context.
     * @param keyStore Android KeyStore.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // A pair is created only when the alias is absent, so an existing pair is reused on
            // every later call.
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 43))) {
                int apiLevel = Build.VERSION.SDK_INT;

                // Below JELLY_BEAN_MR2 no pair is created, and both public methods then meet the
                // missing-key outcomes described above.
                if (apiLevel < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                } else if (apiLevel < Build.VERSION_CODES.M) {
                    createKeyPairPreM(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable throwable) {
            // Every Throwable from creation, including reflection errors and LinkageError, is
            // logged and swallowed here.
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 15), throwable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairPreM(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Create new key pair valid for one year
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Calendar.add moves the end date one calendar year past the start time.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(Base64DecryptUtils.decrypt(new byte[]{}, 45))
                .setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 71)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        // getInstance throws NoSuchProviderException if the named provider is not installed, and
        // ensureKeyPair catches that.
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 211));
        kpGenerator.initialize(spec);
        // The returned KeyPair is discarded; the public methods read the pair back from the
        // KeyStore by alias.
        kpGenerator.generateKeyPair();
    }

    /**
     * Builds a key generation spec through reflection alone. It finds a builder class with a
     * (String, int) constructor, reads int flags and String constants as static fields of a second
     * class, sets two String[] properties, and calls build. The spec then goes to a
     * KeyPairGenerator obtained and initialized through reflected methods. A missing class, field
     * or method throws one of the declared exceptions, which ensureKeyPair catches.
     */
    private static void createKeyPairReflective() throws
            ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class kpgSpecBuilderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        if (kpgSpecBuilderClass != null) {
            Constructor kpgSpecBuilderConstructor = kpgSpecBuilderClass.getConstructor(String.class, int.class);
            Class<?> kpSpecPropertiesClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 162));
            int primaryFlag = kpSpecPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 9)).getInt(null);
            int secondaryFlag = kpSpecPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 225)).getInt(null);

            // The two flags are combined with bitwise OR, so the builder receives both bits in one
            // int.
            Object kpgSpecBuilder = kpgSpecBuilderConstructor.newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 227), primaryFlag | secondaryFlag);
            Method firstArraySetter = kpgSpecBuilderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 170), String[].class);
            String firstArrayItem = (String) kpSpecPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 121)).get(null);
            String secondArrayItem = (String) kpSpecPropertiesClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 96)).get(null);
            // The cast to Object makes invoke pass the array as the single argument instead of
            // spreading it as varargs.
            firstArraySetter.invoke(kpgSpecBuilder, (Object) new String[]{firstArrayItem, secondArrayItem});

            Method secondArraySetter = kpgSpecBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 113), String[].class);
            String thirdArrayItem = (String) kpSpecPropertiesClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 125)).get(null);
            secondArraySetter.invoke(kpgSpecBuilder, (Object) new String[]{thirdArrayItem});

            Method buildMethod = kpgSpecBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            Object keySpec = buildMethod.invoke(kpgSpecBuilder);

            Class kpgClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            if (kpgClass != null) {
                Method getInstance = kpgClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 90), String.class, String.class);
                KeyPairGenerator kpg = (KeyPairGenerator) getInstance.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 21));

                Method initialize = kpgClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 100), AlgorithmParameterSpec.class);
                initialize.invoke(kpg, keySpec);
                // As on the pre-M path, the pair is read back later from the KeyStore by alias
                // rather than kept here.
                kpg.generateKeyPair();
            }
        }
    }

    /**
     * Builds the string from a zero-length byte array with a named charset; if that throws, the
     * error is logged and the initial "" is returned.
     */
    private static String createEmptyString() {
        String sb = "";
        byte[] data = {};
        try {
            sb = new String(data, Base64DecryptUtils.decrypt(new byte[]{}, 167));
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 26), e.getMessage());
        }
        return sb;
    }

}
