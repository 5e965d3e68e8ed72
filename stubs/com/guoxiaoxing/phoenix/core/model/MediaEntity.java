// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.core.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaEntity {
    private final int fileType;
    private final String finalPath;

    public MediaEntity(int fileType, String finalPath) {
        this.fileType = fileType;
        this.finalPath = finalPath;
    }

    /** 1 image, 2 video, 3 audio (see MimeType). */
    public int getFileType() {
        return fileType;
    }

    public String getFinalPath() {
        return finalPath;
    }

    /** A picked item: a file uri keeps its path; a content uri gives its media path, or else a copy in the cache. */
    public static MediaEntity fromUri(Context context, Uri uri) {
        String mime = context.getContentResolver().getType(uri);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        int type = MimeType.fromMime(mime);
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new MediaEntity(type, uri.getPath());
        }
        String path = null;
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                path = c.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri, mime);
        }
        return path == null ? null : new MediaEntity(type, path);
    }

    /** A camera thumbnail: saved as a JPEG in the cache. */
    public static MediaEntity fromBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "phoenix_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return null;
        }
        return new MediaEntity(MimeType.ofImage(), file.getAbsolutePath());
    }

    private static String copyToCache(Context context, Uri uri, String mime) {
        String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File file = new File(context.getCacheDir(),
                "phoenix_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
