/*
 * Hashes a file's bytes with MD5, reading 8 KB at a time, and gives the digest as hex text.
 */
package com.zenbefen.android.factory.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files.
 */
public class MD5 {

    /**
     * The lower-case hex MD5 of the file, or "" when it cannot be read.
     */
    public static String getFileMD5(File file) {
        // A null, missing or directory path gives "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 0xff makes the byte unsigned, so -1 prints as "ff", and %02x pads each byte
                // to two digits, so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
