/*
 * Streams an HTTP GET reply to disk through one OkHttp client shared by all instances. execute
 * creates the parent folders of both files and copies the body into the temporary file in 8 KB
 * chunks. It then deletes any old save file and renames the temporary file onto it, and the
 * rename's result is the answer. A non-2xx reply or a missing body gives false before anything is
 * written.
 */
package com.cyterel.lib.communication.http;

import android.content.Context;

import com.cyterel.lib.communication.data.DownloadParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a file, blocking (callers run it off the main thread): the bytes go to the
 * temporary path, which is renamed to the save path when complete.
 */
public class DownloadAccessor {

    private static OkHttpClient sClient;

    private final Context mContext;

    public DownloadAccessor(Context context) {
        mContext = context;
    }

    /**
     * Built lazily on first use; synchronized so two threads starting downloads at once still
     * share one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /** True when the file was saved, false when the download failed. */
    public Boolean execute(String url, DownloadParameter parameter) {
        File saveFile = new File(parameter.getSaveFilePath());
        // With no temporary path, the save path plus ".tmp" is used, e.g. /x/a.zip downloads into
        // /x/a.zip.tmp.
        File tempFile = new File(parameter.getTempFilePath() != null
                ? parameter.getTempFilePath() : parameter.getSaveFilePath() + ".tmp");
        Response response = null;
        try {
            response = client().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return Boolean.FALSE;
            }
            if (tempFile.getParentFile() != null) {
                tempFile.getParentFile().mkdirs();
            }
            if (saveFile.getParentFile() != null) {
                saveFile.getParentFile().mkdirs();
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The old file is removed first because File.renameTo can fail when the target already
            // exists.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            return Boolean.valueOf(tempFile.renameTo(saveFile));
        } catch (IOException | IllegalArgumentException e) {
            tempFile.delete();
            return Boolean.FALSE;
        } finally {
            // Closed on every path, including the early false return, so the connection is given
            // back.
            if (response != null) {
                response.close();
            }
        }
    }
}
