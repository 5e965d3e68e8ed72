/*
 * Turns a picked media uri into a file path on the device according to the uri's kind. File uris
 * give their path directly; document uris from external storage, downloads or the media provider
 * are resolved by their document id; other content uris are queried for their _data column.
 * getPath also records the media id of a media-provider document in a static field read by
 * getSelectionId, so that id belongs to the latest getPath call from any thread.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked media uri, and the media id found with it.
 */
public class ImagePathUtil {
    /**
     * Reset by each getPath call; only the media-document branch sets it.
     */
    private static String selectionId = "";

    /**
     * The media id of the last uri that getPath read ("" when it had none).
     */
    public static String getSelectionId() {
        return selectionId;
    }

    public static String getPath(Context context, Uri uri) {
        selectionId = "";
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // For example, document id "primary:DCIM/a.jpg" gives the external storage
                // directory plus "/DCIM/a.jpg"; any other volume name maps to a folder of that
                // name under /storage.
                String root = "primary".equalsIgnoreCase(split[0])
                        ? android.os.Environment.getExternalStorageDirectory().toString() : "/storage/" + split[0];
                return root + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already carries the path after its four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return column(context, content, null, null);
                } catch (NumberFormatException e) {
                    // A download id that is not a number yields no path.
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri content;
                if ("image".equals(split[0])) {
                    content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than image or video is looked up as audio.
                    content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selectionId = split.length > 1 ? split[1] : "";
                // The id after the colon selects the row; for example, "image:42" looks up image
                // 42.
                return column(context, content, "_id=?", new String[]{selectionId});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return column(context, uri, null, null);
        }
        return null;
    }

    private static String column(Context context, Uri uri, String selection, String[] args) {
        // The cursor is closed by try-with-resources; a query error, a missing _data column or no
        // rows all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
