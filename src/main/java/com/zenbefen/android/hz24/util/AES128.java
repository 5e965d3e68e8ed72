/*
 * Turns text into Base64 ciphertext and back with one shared static key. Encrypt goes from UTF-8
 * bytes through the cipher to single-line Base64, and decrypt reverses each step, so only text
 * made by encrypt with the same key round-trips. Both return null for null input or any failure.
 */
package com.zenbefen.android.hz24.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) of texts sent to the server, as Base64. The key is the
 * deployment's own and is set here in its place.
 */
public class AES128 {

    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are used directly as the AES key, so their byte count
            // decides whether init succeeds; a wrong length throws, and the method answers null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // DEFAULT decoding also accepts wrapped text. Malformed Base64 throws
            // IllegalArgumentException, and a wrong key or damaged text fails in doFinal; both are
            // caught below.
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
