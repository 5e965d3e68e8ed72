/*
 * Gives a folder for photos and builds the system camera intent that writes a photo into it.
 * getPicSavePath picks and creates the folder, and getCaptureIntent points the camera at a file in
 * such a folder.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Taking a photo with the system camera into the app's picture folder.
 */
public class ImageCaptureUtil {

    public static String getPicSavePath(Context context) {
        // The external pictures folder can be null when external storage is not available, so a
        // subfolder of the internal files folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The camera intent that saves the photo as the file in the folder.
     */
    public static Intent getCaptureIntent(Context context, String dir, String fileName) {
        File file = new File(dir, fileName);
        Uri uri;
        try {
            // The content uri comes from the app's file provider, whose authority is the package
            // name plus ".fileprovider"; if that throws, for example for a path outside the
            // provider's roots, a plain file uri is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
