package com.zenbefen.android;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The phone's album: a picture saved into the media store (Robolectric's FakeMediaProvider), in Pictures. */
public final class PhoneAlbum {
    private PhoneAlbum() {
    }

    /**
     * Saves a 320x240 JPEG as an app saves one on Android 10 and later: its row, then the picture written at the
     * store's path (Robolectric's close of the store's file descriptor needs java.io opened), then the size, type and
     * bucket that the phone's media scanner records (some pickers list only such pictures). Returns its row.
     */
    public static Uri savePicture(Context context) throws Exception {
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".jpg");
        shot.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri picture = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        File file;
        try (Cursor row = context.getContentResolver().query(picture, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            file = new File(row.getString(0));
        }
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Images.Media.SIZE, file.length());
        scanned.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        scanned.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        scanned.put(MediaStore.Images.Media.WIDTH, 320);
        scanned.put(MediaStore.Images.Media.HEIGHT, 240);
        context.getContentResolver().update(picture, scanned, null, null);
        return picture;
    }
}
