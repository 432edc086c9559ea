/*
 * Encrypts and decrypts short strings with a key kept in the Android keystore under one fixed
 * alias, and passes ciphertext around as Base64 text. encrypt and decrypt each fetch or create the
 * key through generateKeyIfNeeded and get a fresh Cipher from generateCipher. Both choose AES/CBC
 * with PKCS7 padding on API 23 and later, and RSA with PKCS1 padding below that. encrypt stores
 * the cipher's IV in default shared preferences under a key built from the type argument, and
 * decrypt reads it back. A value must therefore be decrypted with the same type, and before that
 * type is encrypted again. Empty input and caught failures both yield an empty string.
 */
package com.tallaza.rennes1univtools.utils;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import kotlin.text.Charsets;

public class SecurityUtils {

    /**
     * Created lazily by getInstance. The context of the first caller is the one kept.
     */
    public static SecurityUtils sInstance;
    public Context mContext;


    public SecurityUtils(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Singleton design pattern
     */
    public static synchronized SecurityUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SecurityUtils(context);
        }

        return sInstance;
    }

    /**
     * Null or empty input returns an empty string at once. Only the four listed exceptions are
     * caught; others, such as an IllegalArgumentException from Base64.decode on malformed text,
     * reach the caller.
     */
    public String decrypt(String type, String encryptedBase64) {
        if (encryptedBase64 != null && encryptedBase64.length() != 0) {
            byte[] decryption;
            String iv;
            try {
                decryption = Base64.decode(encryptedBase64, Base64.NO_WRAP);
                // The IV lives under "PREF_IV_KEY_BASE" + type. For example, type "X" reads
                // PREF_IV_KEY_BASEX, the same key encrypt wrote for "X".
                iv = PreferenceManager.getDefaultSharedPreferences(mContext).getString("PREF_IV_KEY_BASE" + type, "");
                byte[] ivDecoded = Base64.decode(iv, Base64.NO_WRAP);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivDecoded);

                SecretKey key = generateKeyIfNeeded();
                Cipher cipher = generateCipher();

                // Decryption needs the exact IV from the matching encrypt call, together with the
                // same keystore key.
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

                byte[] outputBytes = cipher.doFinal(decryption);

                // The output bytes are decoded as UTF-8, mirroring how encrypt turned the clear
                // text into bytes.
                return new String(outputBytes, Charsets.UTF_8);

            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Null or empty input returns an empty string without touching the keystore or preferences.
     */
    public String encrypt(String type, String clearText) {
        if (clearText != null && clearText.length() != 0) {
            try {
                SecretKey key = generateKeyIfNeeded();
                Cipher cipher = generateCipher();

                // No IV is passed, so the cipher generates a fresh one. getIV reads it back for
                // storage, which is why the preference write must follow init.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                //maybe find a better way ?
                PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                        .putString("PREF_IV_KEY_BASE" + type, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                        .apply();

                byte[] encrypted = cipher.doFinal(clearText.getBytes(Charsets.UTF_8));

                // NO_WRAP keeps the Base64 text on one line and matches the flag decrypt uses to
                // decode it.
                return new String(Base64.encode(encrypted, Base64.NO_WRAP), Charsets.UTF_8);
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns null if the platform lacks the transformation. The transformation must match the key
     * type generateKeyIfNeeded creates for the same SDK level.
     */
    public final Cipher generateCipher() {
        Cipher c = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            } else {
                c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Loads the keystore with no input stream and reuses the entry under name if one exists, so
     * every call returns the same key. Otherwise it generates a key inside that keystore under
     * name. Below API 23, blockMode, paddingMode and keySize are ignored; a 4096-bit RSA key with
     * exponent F4 (65537) is requested instead. Any listed exception yields null.
     */
    public final SecretKey generateKey(String name,
                                       String keystoreType,
                                       String algorithm,
                                       String blockMode,
                                       String paddingMode,
                                       int keySize) {
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreType);
            keyStore.load(null);
            // An existing alias wins, so changing the parameters later does not alter a key that
            // was already created.
            if (keyStore.containsAlias(name)) {
                KeyStore.SecretKeyEntry entry = null;
                entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(name, null);
                return entry.getSecretKey();
            }
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm, keystoreType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator.init(new KeyGenParameterSpec.Builder(name, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(blockMode)
                        .setKeySize(keySize)
                        .setEncryptionPaddings(paddingMode)
                        .build());
            } else {
                keyGenerator.init(new RSAKeyGenParameterSpec(4096, RSAKeyGenParameterSpec.F4));
            }
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both branches use the same alias, so every encrypt and decrypt call shares one key.
     */
    public final SecretKey generateKeyIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return generateKey("com.tallaza.rennes1univtools", "AndroidKeyStore", KeyProperties.KEY_ALGORITHM_AES, KeyProperties.BLOCK_MODE_CBC, KeyProperties.ENCRYPTION_PADDING_PKCS7, 256);
        } else {
            return generateKey("com.tallaza.rennes1univtools", "AndroidKeyStore", KeyProperties.KEY_ALGORITHM_RSA, KeyProperties.BLOCK_MODE_ECB, KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1, 4096);
        }
    }
}
