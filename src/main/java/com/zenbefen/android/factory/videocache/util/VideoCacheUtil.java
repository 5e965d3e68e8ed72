package com.zenbefen.android.factory.videocache.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class VideoCacheUtil {


    /**
     * 根据Context和class类获取服务是否在运行
     *
     * @param context
     * @param className class类的name
     * @return true在运行，false不在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false at once; otherwise the scan stops at the first service whose
        // component class name equals className exactly.
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String md5(String string) {
        // Null or empty input returns null, so callers must check the result before using it as a
        // key.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Each digest byte becomes two lowercase hex digits. Masking with 0xFF turns a negative
        // byte such as -1 into 255, and a zero is prefixed below 0x10, so 0x0A prints as 0a. The
        // 16-byte digest always yields 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(java.lang.Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    String typeName = info[i].getTypeName();
                    // Only a network whose type name is exactly WIFI and that is connected counts;
                    // a null array or no match falls through to false.
                    if (typeName.equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static String getString(Context mContext, int id) {
        // A null context yields an empty string instead of throwing.
        return mContext == null ? "" : mContext.getString(id);
    }

    public static String getPath(final Context mContext, String packagename) {
        String path = "";

        // With external storage mounted, the path ends in /video/ with a trailing slash. Otherwise
        // it is the internal cache directory with no trailing slash, so callers appending names
        // must allow for both forms.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/" + packagename + "/video/";

        } else {
            path += mContext.getCacheDir();
        }
        return path;
    }

    public static void modifyM3u8File(String filePath, String reB, String reA) {
        // M3U8文件路径
        File file = null;
        InputStream is = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        boolean isFind = false;
        try {
            file = new File(filePath);
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String name = file.getName();
            // 缓存文件 和原文件在同一级目录下
            File tempFile = new File(file.getParentFile().getAbsolutePath() + File.separator + name + ".tmp");
            writer = new BufferedWriter(new FileWriter(tempFile));
            String line = null;

            while ((line = reader.readLine()) != null) {
                // Only lines exactly equal to reB are replaced, never substrings. Every line is
                // rewritten with a newline, so a file with no final newline gains one when a match
                // occurs.
                if (TextUtils.equals(reB, line)) {
                    // 写入替换文字
                    line = reA + "\n";
                    writer.write(line);
                    isFind = true;
                } else {
                    line = line + "\n";
                    writer.write(line);
                }
            }
            is.close();
            writer.flush();
            writer.close();
            // The original is replaced only when at least one line matched; otherwise the copy is
            // deleted and the original is left unchanged.
            if (isFind) {
                // 删除原文件
                file.delete();

                // 重命名缓存文件为原文件名
                tempFile.renameTo(new File(file.getAbsolutePath()));
            } else { // 未替换内容，删除副本
                tempFile.delete();
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller gets no sign that the rewrite
            // failed.
            e.printStackTrace();
        }

    }

    public static List<String> parseStringFromFile(File varFile) {
        List<String> result = null;
        BufferedReader br = null;
        try {

            String temp;
            result = new ArrayList<String>();
            FileInputStream fileReader = new FileInputStream(varFile);
            br = new BufferedReader(new InputStreamReader(fileReader));
            while ((temp = br.readLine()) != null) {
                if (!temp.startsWith("#") && temp.length() > 0) {
                    if (temp.startsWith("http://")) {
                        result.add(temp);
                    }
                }
            }
        } catch (Exception e) {
            // If opening or reading fails, the error is printed and the lines gathered so far are
            // returned, possibly none.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
