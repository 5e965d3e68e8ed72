/*
 * Sorts a file path by its extension into image, contents, video, audio or other, and works out
 * how many chunks of a given size a file splits into for upload. isMedia builds on the path sort,
 * while the chunk count stands on its own.
 */
package com.zenbefen.android.factory.util.file;

import android.text.TextUtils;

import java.io.File;

public class SingleFileUploadUtil {

    //获取文件类型
    public static String getFile_type(String path) {
        if (TextUtils.isEmpty(path) || !path.contains(".")) {
            return "other";
        }
        // Takes the text after the last dot and matches it case-insensitively. For example,
        // "dir/Photo.JPG" gives "JPG", which counts as image. A dot that appears only in a folder
        // name, as in "dir.v2/file", gives "v2/file", which falls to other.
        String prefix = path.split("\\.")[path.split("\\.").length - 1];
        if (prefix.equalsIgnoreCase("png") || prefix.equalsIgnoreCase("gif") || prefix.equalsIgnoreCase("jpg")
                || prefix.equalsIgnoreCase("bmp") || prefix.equalsIgnoreCase("jpeg")) {
            return "image";
        } else if (prefix.equalsIgnoreCase("doc") || prefix.equalsIgnoreCase("docx")
                || prefix.equalsIgnoreCase("txt") || prefix.equalsIgnoreCase("pdf")
                || prefix.equalsIgnoreCase("ppt") || prefix.equalsIgnoreCase("pptx")) {
            return "contents";
        } else if (prefix.equalsIgnoreCase("m3u8") || prefix.equalsIgnoreCase("rmvb")
                || prefix.equalsIgnoreCase("avi") || prefix.equalsIgnoreCase("3gp")
                || prefix.equalsIgnoreCase("mp4") || prefix.equalsIgnoreCase("wmv")) {
            return "video";
        } else if (prefix.equalsIgnoreCase("mp3") || prefix.equalsIgnoreCase("wav")
                || prefix.equalsIgnoreCase("m4a") || prefix.equalsIgnoreCase("ape")
                || prefix.equalsIgnoreCase("ogg") || prefix.equalsIgnoreCase("midi")) {
            return "audio";
        } else {
            return "other";
        }
    }

    public static boolean isMedia(String path) {
        return TextUtils.equals(getFile_type(path), "video") || TextUtils.equals(getFile_type(path), "audio");
    }

    /**
     * 文件切片数量
     */
    public static int getFileChunks(File file, long newFileSize) {
        int size = 0;
        try {
            if (file.isDirectory()) {

            } else {
                // A file shorter than one chunk counts as one chunk, and so does a missing file,
                // since File.length returns 0 for it. A directory keeps 0, as does any caught
                // exception.
                if (file.length() < newFileSize) {
                    size = 1;
                } else {
                    long fileSize = file.length();
                    double fileSizeDouble = (double) fileSize;
                    double newFileSizeDouble = (double) newFileSize;
                    // Rounds up so the last partial chunk counts. For example, 10,000,000 bytes
                    // with 4,000,000-byte chunks gives ceil(2.5) = 3, while an exact multiple adds
                    // no extra chunk.
                    size = (int) Math.ceil(fileSizeDouble * 1.0 / newFileSizeDouble);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


}
