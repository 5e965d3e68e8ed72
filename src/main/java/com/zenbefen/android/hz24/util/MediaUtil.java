package com.zenbefen.android.hz24.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenbefen.android.hz24.AppApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FileProvider->xml 字义生成的状态
 * 高版本读取文件需要转化成file类型的
 */
public class MediaUtil {
    public final static int REQUEST_CODE_CAMERA = 0;//拍照的启动标记
    public final static int REQUEST_CODE_GALLERY = 1;//相册的启动标记
    public static final int REQUEST_CODE_CAMERA_AUDIO = 2;
    public static final int REQUEST_CODE_GALLERY_AUDIO = 3;

    /**
     * Shared by all the create methods and read by getTokenPhotoPath; it stays null until one of
     * them succeeds.
     */
    private static String mPath;//图片的路径;

    // 自动存储标志
    private static final String IMG_FOLDER = "/Zaiuk/";
    private static final String FILE_FILTER = "com.zenbefen.android.hz24.provider";

    // 启动相机
    public static final Uri openCamera(Activity act, int requestCode) {
        // Null is returned when no camera app resolves the intent; the caller keeps the returned
        // Uri to find the photo afterwards.
        Uri stampUri = null;// 拍照生成的Uri
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checking resolveActivity first avoids ActivityNotFoundException on devices without a
        // camera app.
        if (cameraIntent.resolveActivity(act.getPackageManager()) != null) {
            // getImageUri may return null (no emulated storage or temp-file failure); the camera
            // is then started with a null EXTRA_OUTPUT.
            stampUri = getImageUri(act);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, stampUri); // 将拍取的照片保存到指定URI
            act.startActivityForResult(cameraIntent, requestCode);
        } else {
            Toast.makeText(act, "相机启动失败", Toast.LENGTH_SHORT).show();
        }
        return stampUri;
    }

    // 开启相册
    public static void openGallery(Activity act, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * @param uri  The Uri to query. 要检索的资源
     */
    public static final String getImagePath(Uri uri){
        // API 19 is KitKat, the first level with DocumentsContract URIs.
        return Build.VERSION.SDK_INT>=19?getImagePathOnKitKat(uri): getImagePathBeforeKitKat(uri);
    }

    /**
     * @description 创建指定目录文件
     * @param path
     * @param filename
     * @return uri->file
     */
    public static final File createNewFileWithReplace(String path, String filename){
        File file  = new File(path, filename);
        try{
            // An IOException is only logged; the File object is returned either way, so callers
            // cannot tell whether creation succeeded.
            file.createNewFile();
        }catch (IOException io){
            io.printStackTrace();
            Log.e("createFile", io.toString());
        }
        return file;
    }

    /**
     * @description 创建指定目录文件
     * @param path
     * @param filename
     * @return uri->file
     */
    public static final File createNewFile(String path, String filename){
        File file  = new File(path, filename);
        try{
            if(!file.exists())  file.createNewFile();
        }catch (IOException io){
            io.printStackTrace();
            Log.e("createFile", io.toString());
        }
        return file;
    }

    /**
     *
     * 7.0以上处理
     */
    public static Uri getUri(File file) {
        Uri uri;
        // Above API 25 the URI comes from getUri(Context, File) through FileProvider under
        // FILE_FILTER. From API 25 down to 24 FileProvider is used, and below 24 a plain
        // file URI.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.N_MR1) {
            uri = getUri(AppApplication.myAppLication, file);
        } else if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M) {
            Log.i("MediaUtils", "getUri:  getUriFromFile " + file.getPath());
            try {
                 uri = FileProvider.getUriForFile(AppApplication.myAppLication, FILE_FILTER, file);
            }catch (
                    Exception e
            )
            {
                e.printStackTrace();
                // getUriForFile throws when the file lies outside the provider's configured paths;
                // the fallback is the bare absolute path parsed as a Uri, with no scheme.
                uri = Uri.parse(file.getAbsolutePath());
            }
            Log.i("MediaUtils", "getUri: " + uri.toString());
        }else {
            Log.i("MediaUtils", "getUri:  uri fromFile");
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     *
     * @param context 高版本需要使用context 进行处理
     * @return 通过createTempFile 创建临时文件
     */
    public static Uri getImageUri(Context context) {
        // 存储位置
        if (Environment.isExternalStorageEmulated()) {
            // createNewPath uses mkdir, which creates only the last directory level.
            File storeDir = createNewPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ IMG_FOLDER);
            if (!storeDir.exists())  storeDir.mkdir();
            Log.w("getImageUri", storeDir.getAbsolutePath());
            // The yyyyMMddHHmmss stamp is only a prefix; createTempFile adds random digits before
            // ".jpg", so two calls in the same second still get distinct files.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            File img = null;
            try {
                img = File.createTempFile(timeStamp, ".jpg", storeDir);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure mPath keeps its previous value.
                return null;
            }
            mPath = img.getAbsolutePath();
            return getUri(context, img);
        } else
            Log.e("None SD-Card", "Current Device has not SD Card or Other External Storage Devices Emulated");
        return null;
    }

    public static Uri getInternalImageUri(Context context){
        // The app cache directory needs no external-storage check, so this variant never returns
        // null for missing storage.
        File storeDir = createNewPath(context.getCacheDir().getAbsolutePath()+ IMG_FOLDER);
        if (!storeDir.exists())  storeDir.mkdir();
        Log.w("getImageUri", storeDir.getAbsolutePath());
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File img = null;
        try {
            img = File.createTempFile(timeStamp, ".jpg", storeDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mPath = img.getAbsolutePath();
        return getUri(context, img);
    }

    /**
     * @param context 高版本需要使用context 进行处理
     * @return 通过createTempFile 创建指定名称临时文件
     */
    public static Uri getImageUri(Context context, String filename) {
        // 存储位置
        if (Environment.isExternalStorageEmulated()) {
            File storeDir = createNewPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ IMG_FOLDER);
            if (!storeDir.exists()) {
                storeDir.mkdir();
            }
            Log.w("getImageUri", storeDir.getAbsolutePath());
            File img = null;
            try {
                // createTempFile needs a prefix of at least three characters or it throws
                // IllegalArgumentException; the final name is filename plus random digits, not
                // filename itself.
                img = File.createTempFile(filename, ".jpg", storeDir);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            mPath = img.getAbsolutePath();
            return getUri(context, img);
        } else
            Log.e("None SD-Card", "Current Device has not SD Card or Other External Storage Devices Emulated");
        return null;
    }

    /**
     * Unlike the other cache variant, this one uses the exact filename in the cache root, without
     * the Zaiuk subfolder, and an existing file is reused as it is.
     */
    public static Uri getInternalImageUri(String filename){
        Log.i("CacheDir", AppApplication.myAppLication.getCacheDir().getPath());
        File storeDir = new File(AppApplication.myAppLication.getCacheDir().getPath());
        if(!storeDir.exists())  storeDir.mkdir();
        File img = new File(storeDir,filename);
        try {
            img.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        mPath = img.getAbsolutePath();
        // Goes through the public getUri(File), so its API 25 FileProvider branch applies.
        return getUri(img);
    }

    public static String getTokenPhotoPath(){
        // Returns the path of the most recently created image file, or null if none has been
        // created.
        return mPath;
    }

    /**
     * 获取文件大小，单位MB。
     * @param imguri
     * @return
     */
    public static int getImgByteSize(Uri imguri) {

        String imgPath = getImagePath(imguri);
        if (imgPath == null) return 0;
        File file = new File(imgPath);
        // Integer truncation gives whole megabytes, e.g. 1.5 MB returns 1 and anything under 1 MB
        // returns 0; a missing file has length 0.
        return (int) (file.length() / Math.pow(1024, 2));
    }

    // 生成临时文件的Uri
    private static Uri getUri(Context context, File file) {
        Uri uri;
        // M is API 23, so FileProvider is used from API 24 onward.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M) {
            Log.i("MediaUtils", "getUri:  getUriFromFile");
            // FILE_FILTER 必须与AndroidManifest.xml文件中provider标签中authorities属性的值相同
            try {
                uri = FileProvider.getUriForFile(AppApplication.myAppLication, FILE_FILTER, file);
            }catch (
                    Exception e
            )
            {
                e.printStackTrace();
                uri = Uri.parse(file.getAbsolutePath());
            }
            Log.i("MediaUtils", "getUri: " + uri.toString());
        }else {
            Log.i("MediaUtils", "getUri:  uri fromFile");
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    // 创建文件夹
    private static File createNewPath(String filePath) {
        File pathFile = new File(filePath);

        // If the parent directory is missing, mkdir fails silently and the later createTempFile
        // throws, which makes the caller return null.
        if (!pathFile.exists()) pathFile.mkdir();

        return pathFile;
    }


    @TargetApi(19)
    private static String getImagePathOnKitKat(Uri uri) {
        String imagePath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(AppApplication.myAppLication, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form "type:number", e.g. "image:42", and the part
                // after the colon is the MediaStore _ID.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // A "raw:" document id carries the file path directly after its four-character
                    // prefix.
                    imagePath = docId.substring(4);
                } else {
                    try {
                        // A non-numeric id makes Long.valueOf throw NumberFormatException, which
                        // is caught, so the path stays null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId)
                        );
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    private static String getImagePathBeforeKitKat(Uri uri) {
        return getImagePath(uri, null);
    }

    private static String getImagePath(Uri uri, String selection) {
        Log.w("getImagePathUri", uri.toString());
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = AppApplication.myAppLication.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    // A missing DATA column gives index -1, and getString then throws, which is
                    // caught below.
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }catch (Exception e){
                e.printStackTrace();
                // On a failed column read, no path is returned.
                path = null;
            }finally {
                cursor.close();
            }
        }
        Log.i("getImagePathUri", "path: " + path);
        return path;
    }

    // 将图片写入媒体库
    public static void refreshMediaData(Uri path) throws Exception{
        ContentValues content = new ContentValues();
        // Inserts a MediaStore row that points at the URI's path component; any failure propagates
        // to the caller through the throws clause.
        content.put(MediaStore.Images.ImageColumns.DATA, path.getPath());
        content.put(MediaStore.Images.ImageColumns.DESCRIPTION, "save image ---");
        content.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        AppApplication.myAppLication.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
    }

    public static void refreshMediaData(Activity ctx){
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request targets the whole Pictures/Zaiuk folder, not a single file; the Context
        // overload below does the same.
        scanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ IMG_FOLDER)));
        ctx.sendBroadcast(scanIntent);
    }

    public static void refreshMediaData(Context ctx){
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ IMG_FOLDER)));
        ctx.sendBroadcast(scanIntent);
    }

}
