/*
 * Lets an activity get a photo from the camera or from a content picker, optionally pass it
 * through the system crop screen, and hand it to a BitmapListener as a Bitmap or a File.
 * cameraPicker, imagePicker and cropPhoto start activities with request codes 1005, 1006 and 1007.
 * The host activity must forward its onActivityResult here, and that method routes each result
 * either into another cropPhoto call or into performReturn. performReturn converts the result to
 * the type chosen by setReturnType and passes it to returnBitmap or returnFile, which post the
 * listener call onto the UI thread. The imageFile and cropFileName fields carry state from the
 * launching call to the matching result, so the same instance must receive both.
 */
package com.zenbefen.android.hz24.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.GetPathFromUri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.UUID;

public class PhotoPicker implements IPhotoPicker {

    public static final String MIME_TYPE_IMAGE_JPEG = "image/*";
    /**
     * Target of the camera capture and of Bitmaps saved in File return mode. cameraPicker and
     * imagePicker replace it with a fresh random name under Settings.TEMP_PATH each time, so a
     * file passed to the third constructor is used only until one of them runs.
     */
    protected File imageFile = null;
    /**
     * Held softly. returnBitmap and returnFile check get() for null both before posting and again
     * inside the posted task.
     */
    private SoftReference<Activity> activity = null;
    private boolean isCrop = false;
    private BitmapListener mListener = null;
    /**
     * Set by cropPhoto(Uri, ...) and read back when request 1007 returns, so only the output of
     * the latest crop request can be found.
     */
    private String cropFileName;
    private File mAfterCropPicFile = null;
    /**
     * Crop size in dp for camera photos, turned into pixels with DensityUtils.dp2px. Gallery
     * photos always crop at 300 dp by 300 dp regardless of these values.
     */
    private int width = 300;
    private int height = 300;
    private ReturnType mReturnType; // 返回格式

    public PhotoPicker(Activity activity) {
        this.activity = new SoftReference<Activity>(activity);
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        mReturnType = ReturnType.Bitmap;
    }

    public PhotoPicker(Activity activity, int width, int height) {
        this.width = width;
        this.height = height;
        this.activity = new SoftReference<Activity>(activity);
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        mReturnType = ReturnType.Bitmap;
    }

    public PhotoPicker(Activity activity, File tempFile) {
        this.activity = new SoftReference<Activity>(activity);
        this.imageFile = tempFile;
        mReturnType = ReturnType.Bitmap;
    }

    @Override
    public void cameraPicker() {
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageFile != null) {
            // getUriForFile needs this authority to match a FileProvider declared for the app and
            // the file to lie under its configured paths, otherwise it throws
            // IllegalArgumentException. The camera writes the full-size photo to this Uri.
            Uri uriForFile = FileProvider.getUriForFile(activity.get(), "com.zenbefen.android.hz24.provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.get().startActivityForResult(intent, 1005);
    }

    @Override
    public void imagePicker() {
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_TYPE_IMAGE_JPEG);
        // The chosen image comes back as a content Uri in the result intent for request 1006.
        activity.get().startActivityForResult(intent, 1006);
    }

    /*
     * 剪切图片
     */
    public void cropPhoto(String srcpath,int width,int height) {
        // Used for gallery picks, after GetPathFromUri has turned the content Uri into a file
        // path.
        File file = new File(srcpath);
        Uri uri = FileProvider.getUriForFile(activity.get(), "com.zenbefen.android.hz24.provider", file);
        cropPhoto(uri,width,height);
    }
    @Override
    public void cropPhoto(File file,int width,int height) {
        Uri uri = FileProvider.getUriForFile(activity.get(), "com.zenbefen.android.hz24.provider", file);
        cropPhoto(uri,width,height);
    }

    public void cropPhoto(Uri uri,int width,int height) {
        // A new output name is made on each call, and the 1007 result rebuilds the file from this
        // field.
        cropFileName=UUID.randomUUID() + ".jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_TYPE_IMAGE_JPEG);
        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        // Aspect equals output size, so for example 600 by 400 gives a 3:2 crop frame and a
        // 600x400 px output.
        intent.putExtra("aspectX", width); // 放大缩小比例的X
        intent.putExtra("aspectY", height);// 放大缩小比例的Y
        intent.putExtra("scale", true);//黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // The cropped image is written to the EXTRA_OUTPUT file rather than returned in the result
        // intent, which is why the 1007 branch reads it from disk.
        intent.putExtra("return-data", false);
        Uri output = FileProvider.getUriForFile(activity.get(), "com.zenbefen.android.hz24.provider", new File(Settings.TEMP_PATH, cropFileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The crop screen reads the photo and writes the output through the grants on these Uris.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.get().startActivityForResult(intent, 1007);
    }



    /**
     * Read by the worker threads in onActivityResult, so it applies to results that arrive after
     * this call.
     */
    public void enableCrop(boolean isCrop) {
        this.isCrop = isCrop;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) { // 拍照
            new Thread() {

                public void run() {
                    super.run();
                    // An existing file means the camera wrote to EXTRA_OUTPUT; otherwise the only
                    // image is the Bitmap in the "data" extra.
                    if (imageFile.exists()) {
                        if (isCrop) {
                            cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), width), DensityUtils.dp2px(activity.get(), height));
                        } else {
                            performReturn(imageFile);
                        }
                    } else if (intent != null && intent.hasExtra("data")) {
                        Bitmap bitmap = intent.getParcelableExtra("data");
                        if (isCrop) {
                            // The crop screen needs a Uri, so the Bitmap is written to imageFile
                            // first and cropped from there.
                            saveBitmapToFile(bitmap, imageFile);
                            cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), width), DensityUtils.dp2px(activity.get(), height));
                        } else {
                            performReturn(bitmap);
                        }
                    }
                }

            }.start();
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) { // 本地选择图片
            new Thread() {
                public void run() {
                    super.run();
                    // The crop path needs a file path for FileProvider. The no-crop path resolves
                    // one through getRealPathFromURI and does nothing when that returns null.
                    Uri uri = intent.getData();
                    if (isCrop) {
                        cropPhoto(GetPathFromUri.getPath(activity.get(), uri), DensityUtils.dp2px(activity.get(), 300), DensityUtils.dp2px(activity.get(), 300));
                    } else {
                        String path = getRealPathFromURI(activity.get(), uri);
                        if (path != null) {
                            performReturn(new File(path));
                        }
                    }
                }

            }.start();
        } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) { // 图片裁剪的返回
            // run() is called directly here rather than start(), so this body executes on the
            // thread that delivered the result.
            new Thread() {
                public void run() {
                    super.run();
                    mAfterCropPicFile = new File(Settings.TEMP_PATH, cropFileName);
                    performReturn(mAfterCropPicFile);
                }
            }.run();
        }
    }

    /**
     * activity.get() is checked twice because the activity may be collected between posting and
     * running on the UI thread.
     */
    private void returnBitmap(final Bitmap bitmap) {
        if (mListener != null && activity.get() != null) {
            activity.get().runOnUiThread(new Runnable() {
                public void run() {
                    if (activity.get() != null) {
                        mListener.getBitmap(bitmap);
                    }
                }
            });

        }
    }

    private void returnFile(final File file) {
        if (mListener != null && activity.get() != null) {
            activity.get().runOnUiThread(new Runnable() {
                public void run() {
                    if (activity.get() != null) {
                        mListener.getFile(file);
                    }
                }
            });

        }
    }

    /**
     * File with Bitmap type is decoded with BitmapUtil.getBitmapFromFile(file, 0, 0); File with
     * File type is passed through; Bitmap with Bitmap type is passed through; Bitmap with File
     * type is saved into imageFile and that file is returned. A null listener, any other result
     * type or a null return type delivers nothing.
     */
    private void performReturn(Object result) {
        if (activity != null && mListener != null) {
            if (result instanceof File) {
                if (mReturnType == ReturnType.Bitmap) {
                    returnBitmap(BitmapUtil.getBitmapFromFile((File) result, 0, 0));
                } else if (mReturnType == ReturnType.File) {
                    returnFile((File) result);
                }
            } else if (result instanceof Bitmap) {
                if (mReturnType == ReturnType.Bitmap) {
                    returnBitmap((Bitmap) result);
                } else if (mReturnType == ReturnType.File) {
                    BitmapUtil.saveBitmapToFile((Bitmap) result, imageFile);
                    returnFile(imageFile);
                }
            }
        }
    }

    @Override
    public void setOnBitmapListener(BitmapListener listener) {
        this.mListener = listener;
    }

    public File getmAfterCropPicFile() {
        return mAfterCropPicFile;
    }


    /**
     * Writes to a fresh temp file and then renames it onto f, deleting f beforehand so the rename
     * has no existing target. Returns the rename result, or false if creating or writing the temp
     * file throws IOException. The JPEG is compressed at quality 100.
     */
    public boolean saveBitmapToFile(Bitmap bm, File f) {
        BufferedOutputStream fos = null;
        try {
            File tempFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
            tempFile.delete();
            f.delete();
            File tmpFilePath = tempFile.getParentFile();
            tmpFilePath.mkdirs();
            tempFile.createNewFile();
            fos = new BufferedOutputStream(new FileOutputStream(tempFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return tempFile.renameTo(f);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void setReturnType(ReturnType returnType) {
        this.mReturnType = returnType;
    }

    /**
     * 获取图片真实路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Stays null when the document branch finds no matching MediaStore row.
        String string = null;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Document URIs on API 19 and above use the document id, which has the form "type:id"; the
        // part after the colon is the MediaStore row id.
        if (currentapiVersion >= 19 && DocumentsContract.isDocumentUri(context, contentUri)
                && DocumentsContract.getDocumentId(contentUri).contains(":")) {
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            // For example "image:42" yields the id "42", which is then looked up in the external
            // images table.
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                string = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Other Uris are queried directly for their DATA column, and the first row is read.
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            string = path;
        }
        return string;
    }


}
