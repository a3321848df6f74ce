package com.alvirel.common;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of cached and stored strings. The cipher key is derived from the given key by
 * SHA-256, so a key of any length works.
 */
public class EncryptionUtils {
    private static EncryptionUtils instance;

    public static synchronized EncryptionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptionUtils();
        }
        return instance;
    }

    private Cipher getCipher(int mode, String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
        return cipher;
    }

    public String encrypt(String key, String plain) {
        try {
            byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when cipher is not something encrypt gave with this key.
     */
    public String decrypt(String key, String cipher) {
        try {
            byte[] data = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipher, Base64.NO_WRAP));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
