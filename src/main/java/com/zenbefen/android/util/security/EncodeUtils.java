/*
 * Produces an MD5 hex digest and URL-encoded text, both from UTF-8. Null input gives "", and an
 * unavailable algorithm or charset falls back instead of throwing.
 */
package com.zenbefen.android.util.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and URL encoding.
 */
public class EncodeUtils {

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff makes a negative byte unsigned before formatting, so -1
                // becomes 255 and is written "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // This is form encoding: a space becomes "+", and "a&b" becomes "a%26b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
