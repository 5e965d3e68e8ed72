package com.zenbefen.android.factory.flutter.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies files out of the APK assets into app storage and closes the streams it opens. Files that
 * already exist on disk are never overwritten.
 */
public class FileStorageHelper {
    private static final String SEPARATOR = File.separator;

    /**
     * Copy assets下的资源文件到应用的本地存储文件下
     *
     * @param context     上下文
     * @param assetsPath  assets下的资源文件路径
     * @param storagePath app的本地存储文件路径
     * @return 拷贝结果
     */
    public static boolean copyFilesFromAssets(Context context, String assetsPath, String storagePath) {
        if (TextUtils.isEmpty(storagePath)) {
            return false;
        }
        // Only one trailing separator is removed, so "a/b/" becomes "a/b" and children are joined
        // as "a/b" + "/" + name.
        if (storagePath.endsWith(SEPARATOR)) {
            storagePath = storagePath.substring(0, storagePath.length() - 1);
        }
        // A lone separator is treated like an empty path, so list("") walks the whole assets root.
        if (TextUtils.isEmpty(assetsPath) || assetsPath.equals(File.separator)) {
            assetsPath = "";
        } else if (assetsPath.endsWith(SEPARATOR)) {
            assetsPath = assetsPath.substring(0, assetsPath.length() - 1);
        }
        AssetManager assetManager = context.getAssets();
        String fileNames[];
        InputStream is = null;
        try {
            File mWorkingPath = new File(storagePath);
            if (!mWorkingPath.exists())
                mWorkingPath.mkdirs();
            fileNames = assetManager.list(assetsPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录(递归)
                for (String fileName : fileNames) {
                    String newAssetsPath = "";
                    // At the assets root newAssetsPath stays empty, so the check below falls
                    // through to open(""). Nested folders at the root are not recursed into.
                    if (!TextUtils.isEmpty(assetsPath)) {
                        newAssetsPath = assetsPath + SEPARATOR + fileName;
                    }
                    String[] childFiles = assetManager.list(newAssetsPath);
                    if (!TextUtils.isEmpty(newAssetsPath) && childFiles.length > 0) {//判断是否为文件夹
                        copyFilesFromAssets(context, newAssetsPath, storagePath + SEPARATOR + fileName);
                    } else {
                        is = assetManager.open(newAssetsPath);
                        readInputStream(storagePath + SEPARATOR + fileName, is);
                    }
                }
            } else {//文件
                is = assetManager.open(assetsPath);
                // lastIndexOf keeps the leading separator, so "img/a.png" yields "/a.png" and the
                // path joined below contains a double separator.
                String fileName = assetsPath.contains(SEPARATOR) ? assetsPath.substring(assetsPath.lastIndexOf(SEPARATOR), assetsPath.length()) : assetsPath;
                readInputStream(storagePath + SEPARATOR + fileName, is);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure aborts the whole copy. Files already written stay on disk and the
            // caller only sees false.
            return false;
        } finally {
            closeStream(is);
        }
        return true;
    }

    /**
     * 把inputStream写入本地文件，文件已存在时不写入
     *
     * @param storagePath 要写入的本地文件路径
     * @param inputStream 数据来源
     */
    public static void readInputStream(String storagePath, InputStream inputStream) {
        File file = new File(storagePath);
        FileOutputStream fos = null;
        try {
            if (file.exists()) return;
            LogUtil.d("FlutterUtil>>>>>>>>" + storagePath);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(fos);
        }
    }

    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
