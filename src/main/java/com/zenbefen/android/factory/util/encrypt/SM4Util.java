/*
 * Encrypts text with SM4 in CBC mode with PKCS7 padding through Bouncy Castle and returns the
 * ciphertext as unwrapped Base64.
 */
package com.zenbefen.android.factory.util.encrypt;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.StandardCharsets;

/**
 * SM4 (CBC, PKCS7 padding) of the login fields, as Base64 text.
 */
public class SM4Util {

    /**
     * The Base64 of the encrypted text with the 16-byte key and iv; null when it can't be
     * encrypted.
     */
    public static String encryptData_CBC(String plainText, String secretKey, String iv) {
        // Any null argument gives null before a cipher is built.
        if (plainText == null || secretKey == null || iv == null) {
            return null;
        }
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            // Key and iv are the UTF-8 bytes of the strings; when either isn't 16 bytes the init
            // throws and the method returns null.
            cipher.init(true, new ParametersWithIV(
                    new KeyParameter(secretKey.getBytes(StandardCharsets.UTF_8)),
                    iv.getBytes(StandardCharsets.UTF_8)));
            byte[] input = plainText.getBytes(StandardCharsets.UTF_8);
            // getOutputSize leaves room for the padding, which PKCS7 always adds: 20 input bytes
            // become 32, and 16 become 32 too.
            byte[] out = new byte[cipher.getOutputSize(input.length)];
            int len = cipher.processBytes(input, 0, input.length, out, 0);
            len += cipher.doFinal(out, len);
            // Only the len bytes actually written are encoded.
            return Base64.encodeToString(out, 0, len, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
