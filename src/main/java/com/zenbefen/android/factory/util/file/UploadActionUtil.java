/*
 * Builds the pick-or-capture menus for images, video and audio, and turns each menu choice into an
 * Intent with a request code. The class does not start these activities itself: it hands them to
 * an OnUploadActionListener, and the caller launches them. When the activity finishes, the caller
 * passes the result to onUploadResult. That method resolves the returned data to a file path plus
 * a thumbnail and reports both through an OnSaveResultListener. The capture path stored by
 * onTakePhotoAction, and the shared cursor, bitmap and path fields, are kept on the instance, so
 * the result must be handled by the same instance that launched the request. The two static
 * helpers need no instance: one resolves a picked video path, and the other packs a file as Base64
 * JSON.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.VideoPickData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Instance state (maxSize, imgPath, bitmap, filepath, cursor) carries over from one call to the
 * next, so reuse an instance only for one picker flow at a time.
 */
public final class UploadActionUtil {

    /**
     * Sent to the image selection screen as camera_image_max_num; onUploadImage overwrites it, so
     * every later gallery launch on this instance uses the new limit.
     */
    private int maxSize = 9;
    /**
     * Forwarded as the "isHighDefinition" bundle extra whenever the in-app image selection screen
     * is opened.
     */
    private boolean isHighDefinition = false;

    /**
     * Keeps the defaults: up to 9 images and isHighDefinition false.
     */
    public UploadActionUtil(Context context) {
        this.mContext = context;
    }

    public UploadActionUtil(Context context, int maxsize) {
        this.mContext = context;
        this.maxSize = maxsize;
    }

    public UploadActionUtil(Context context, int maxsize, boolean isHighDefinition) {
        this.mContext = context;
        this.maxSize = maxsize;
        this.isHighDefinition = isHighDefinition;
    }



    /**
     * The menu title comes from mContext, but the item labels come from the context argument. Item
     * 0 needs camera permission before capturing, and item 1 needs storage permission before
     * picking. The denied callbacks are empty, so a refusal simply closes the flow with no
     * message.
     */
    public void showImageActionMenu(Context context, final OnUploadActionListener listener,
                                    final boolean isProtogenesis) {
        MMAlert.showAlert(context, mContext.getString(R.string.choose_picture),
                context.getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // The numeric codes 0 and 7 are only passed through to the
                                // activity's permission request. If mContext is not a
                                // BaseFragmentActivity, the empty denied branch runs and nothing
                                // happens.
                                requestPermission(0, PermissionUtil.getCameraPermission(),
                                        new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                onTakePhotoAction(listener);
                                            }

                                            @Override
                                            public void permissionsDenied() {
                                            }
                                        });
                                break;
                            case 1:
                                requestPermission(7, PermissionUtil.getStoragePermission(),
                                        new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                onChosePictureAction(listener, isProtogenesis);
                                            }

                                            @Override
                                            public void permissionsDenied() {
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });



    }

    /**
     * The file name follows the yyyyMMdd_HHmmss pattern plus ".jpg", which has one-second
     * resolution. Two captures in the same second therefore get the same name in the same folder.
     */
    public void onTakePhotoAction(OnUploadActionListener listener) {
        String path = ImageCaptureUtil.getPicSavePath(mContext);
        String filename_new = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA).format(
                new Date()) + ".jpg";
        // The camera result carries no path, so the full target path is kept in imgPath. The
        // IMAGE_CAPTURE_CODE branch of getUploadResult later reads it from the same instance.
        imgPath = path + filename_new;
        Intent intent = ImageCaptureUtil.getCaptureIntent(mContext, path, filename_new);
        // The flag false marks a camera capture; the caller starts the intent with
        // IMAGE_CAPTURE_CODE.
        listener.onUploadAction(imgPath, intent, IMAGE_CAPTURE_CODE, false);
    }



    /**
     * Passes a null sign, so the selection bundle never gets a "sign" key through this entry
     * point.
     */
    public void onChosePictureAction(
            OnUploadActionListener listener, boolean isProtogenesis) {
        onChosePictureAction(null, listener, isProtogenesis);
    }

    private void onChosePictureAction(String sign, OnUploadActionListener listener, boolean isProtogenesis) {
        if (isProtogenesis) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            listener.onUploadAction(imgPath, intent, IMAGE_CODE, true);
        } else {
            Bundle bundle = new Bundle();
            // The sign is added only when it is non-empty, so both null and "" leave the key out.
            if (!TextUtils.isEmpty(sign)) {
                bundle.putString("sign", sign);
            }
            bundle.putInt(CameraConfig.camera_image_max_num, maxSize);
            bundle.putBoolean("isHighDefinition", isHighDefinition);
            Go2Util.go2ImagesSelection(mContext, bundle);
        }
    }




    /**
     * Reuses the image menu's item array for its labels. Item 0 needs camera and audio permission,
     * and item 1 needs storage permission.
     */
    public void showVideoActionMenu(Context context, final OnUploadActionListener listener) {
        MMAlert.showAlert(context, mContext.getString(R.string.choose_video),
                context.getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                requestPermission(18, PermissionUtil.getCameraAudioPermission(),
                                        new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                onTakeVideoAction(listener);
                                            }

                                            @Override
                                            public void permissionsDenied() {

                                            }
                                        });
                                break;
                            case 1:
                                requestPermission(7, PermissionUtil.getStoragePermission(),
                                        new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                onChoseVideoAction(listener);
                                            }

                                            @Override
                                            public void permissionsDenied() {

                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Building the intent itself does not throw, so the try really guards the listener call. Any
     * exception the caller throws while handling the intent ends in the "no support" toast.
     */
    public void onTakeVideoAction(OnUploadActionListener listener) {
        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            listener.onUploadAction(null, intent, VIDEO_CAPTURE_CODE, false);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Picking a video is delegated to Go2Util, with the listener passed along.
     */
    public void onChoseVideoAction(OnUploadActionListener listener) {
        Go2Util.go2VideoPick(listener);
    }


    /**
     * 图片 视频 语音 上传，以下方法不申请运行时权限
     */
    //上传图片
    public void onUploadImageAction(final OnUploadActionListener listener,
                                    final boolean isProtogenesis) {
        // Offers the same two choices as showImageActionMenu but acts on them at once; the caller
        // must already hold camera and storage permission.
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture),
                mContext.getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 拍照
                                onTakePhotoAction(listener);
                                break;
                            case 1:
                                onChosePictureAction(listener, isProtogenesis);
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    //上传图片上传
    public void onUploadImageAction(final OnUploadActionListener listener,
                                    final ImageUploadListener imageUploadListener, final boolean isProtogenesis, String sign, int maxSize) {
        // This overload takes an explicit max size, which onUploadImage then stores in the field.
        onUploadImage(listener, imageUploadListener, isProtogenesis, sign, maxSize );
    }

    //上传图片上传
    public void onUploadImageAction(final OnUploadActionListener listener,
                                    final ImageUploadListener imageUploadListener, final boolean isProtogenesis, String sign) {
        // This overload reuses the current maxSize field, so it keeps any limit set by an earlier
        // call.
        onUploadImage(listener, imageUploadListener, isProtogenesis, sign, maxSize );
    }

    private void onUploadImage(final OnUploadActionListener listener,
                               final ImageUploadListener imageUploadListener, final boolean isProtogenesis, String sign,
                               int maxSize) {
        // Both public overloads come through here, so the limit they pass stays in effect for
        // later selections on this instance.
        this.maxSize = maxSize;
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_picture),
                mContext.getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 拍照
                                // The camera choice is handed wholly to the caller's
                                // ImageUploadListener. imgPath is not set on this path, so an
                                // IMAGE_CAPTURE_CODE result would read whatever imgPath already
                                // holds.
                                imageUploadListener.imageUpload();
                                break;
                            case 1:
                                // The sign is forwarded so the in-app selection screen receives it
                                // in its bundle.
                                onChosePictureAction(sign, listener, isProtogenesis);
                                break;

                            default:
                                break;
                        }
                    }
                });
    }


    //上传语音
    public void onUploadRecordAction(final OnUploadActionListener listener) {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_audio),
                mContext.getResources().getStringArray(R.array.select_micor_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 录音
                                // Per the listener contract, request code -1 with a null intent
                                // tells the caller to record audio itself; no activity result
                                // comes back here.
                                listener.onUploadAction(null, null, -1, true);
                                break;
                            case 1:
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.setType("audio/*");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    listener.onUploadAction(null, intent, RECORD_CODE,
                                            false);
                                } catch (Exception e) {
                                    // Exceptions from the caller while it handles the picker
                                    // intent are printed and swallowed, so the menu just closes.
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    //上传视频
    public void onUploadVideoAction(final OnUploadActionListener listener, final VideoUploadListener videoUploadListener) {
        // Same as the other video menu, except that recording is delegated to the caller's
        // VideoUploadListener instead of onTakeVideoAction.
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video),
                mContext.getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 录视频
                                videoUploadListener.videoUpload();
                                break;
                            case 1:
                                onChoseVideoAction(listener);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Both choices are handled here: system video capture or the video pick flow. No permission is
     * requested first.
     */
    public void onUploadVideoAction(final OnUploadActionListener listener) {
        MMAlert.showAlert(mContext, mContext.getString(R.string.choose_video),
                mContext.getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 录视频
                                onTakeVideoAction(listener);
                                break;
                            case 1:
                                onChoseVideoAction(listener);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 图片 视频 语音 上传结果回调，成功返回 录像 录音 图片路径
     */

    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // Call this from the activity's result callback with the same request code that was used
        // to start the intent.
        getUploadResult(requestCode, resultCode, data, listener);
    }

    /**
     * Nothing happens unless resultCode is RESULT_OK, and request codes not listed in the switch
     * are ignored. Each branch checks the listener for null before reporting.
     */
    private void getUploadResult(int requestCode,
                                 int resultCode, Intent data, final OnSaveResultListener listener) throws OutOfMemoryError {
        ContentResolver contentResolver = mContext.getContentResolver();
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 拍照后的图片的处理
                case IMAGE_CAPTURE_CODE:
                    // 对拍照的图片进行压缩
                    filepath = imgPath;//imgPath 存着拍照的路径
                    // Decodes a reduced-size bitmap from the file the camera wrote at imgPath.
                    bitmap = BitmapCompressUtil.getSmallBitmap(filepath);
                    if (null != bitmap) {
                        // The rotation degree read from the file is applied before saving, so the
                        // saved image is upright.
                        bitmap = BitmapCompressUtil.rotateBitmap(bitmap, BitmapCompressUtil.readPictureDegree(filepath));
                        // The bitmap is written back to the same path. The listener hears only on
                        // success; on failure nothing is reported.
                        BitmapCompressUtil.saveBitmapToSD(filepath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                            @Override
                            public void success(String savePath) {
                                if (listener != null) {
                                    // Passes the bitmap field as it stands when success runs, with
                                    // false meaning a camera capture.
                                    listener.onSaveImageResult(savePath, bitmap, false);
                                }
                            }

                            @Override
                            public void failed() {
                            }
                        });
                    } else {
                        if (listener != null) {
                            // If decoding gave no bitmap, the caller still gets the original
                            // capture path, with a null bitmap.
                            listener.onSaveImageResult(imgPath, null, false);
                        }
                    }
                    break;
                // _ID and DATA from MediaStore.Images.Media are the generic "_id" and "_data"
                // columns, which the video Uri also exposes.
                case VIDEO_CAPTURE_CODE:
                    if (null != data) {
                        if (data.getData() != null) {// 拍摄视频
                            String[] proj = {MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA};
                            Cursor cursor = contentResolver.query(data.getData(), proj, null, null, null);
                            // A missing or empty cursor is closed, a toast is shown, and the
                            // branch ends without calling the listener.
                            if (cursor == null || !cursor.moveToFirst()) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), Toast.LENGTH_SHORT);
                                break;
                            }
                            String videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                            String videoPath = cursor.getString(cursor.getColumnIndex(proj[1]));
                            cursor.close();
                            // The resolved path is also kept in the videoUrl field.
                            videoUrl = videoPath;

                            // The id must be numeric, or parseLong throws NumberFormatException
                            // out of this method. The MINI_KIND thumbnail is taken from the media
                            // store by that id.
                            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            if (listener != null) {
                                // The flag is true for recorded video; picked video under
                                // VIDEO_CODE reports false.
                                listener.onSaveVideoResult(videoPath, bitmap, true);
                            }
                        } else {
                            CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                // Resolves the returned audio Uri to its DATA column through the shared cursor
                // field. The listener gets that path together with a fixed drawable, since audio
                // has no frame to use as a thumbnail.
                case RECORD_CAPTURE_CODE:
                    if (null != data) {
                        Uri recordUri = data.getData();
                        String[] proj_record = {MediaStore.Audio.Media.DATA};
                        cursor = contentResolver.query(recordUri, proj_record, null,
                                null, null);
                        if (null != cursor) {
                            cursor.moveToFirst();
                            int column_proj_record = cursor.getColumnIndex(proj_record[0]);

                            recordUrl = cursor.getString(column_proj_record);
                            Bitmap bitmap = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                            if (listener != null) {
                                listener.onSaveRecordResult(recordUrl, bitmap);
                            }
                        }

                    }
                    break;
                case IMAGE_CODE:// 选择图片的处理
                    if (null != data) {
                        if (data.getData() != null) {
                            try {
                                Uri uri = data.getData();
                                String[] proj = {MediaStore.Images.Media.DATA};
                                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                    String path = data.getData().toString();
                                    filepath = path.split("///")[1];
                                } else if (mIsKitKat) {
                                    // On KitKat and later the Uri may be a document Uri, so
                                    // ImagePathUtil resolves it instead of a direct DATA query.
                                    filepath = ImagePathUtil.getPath(mContext, uri);
                                } else {
                                    cursor = contentResolver.query(uri, proj, null, null, null);
                                    cursor.moveToFirst();
                                    int column_index = cursor.getColumnIndex(proj[0]);
                                    filepath = cursor.getString(column_index);
                                }
                                // The image is decoded at reduced size from the resolved path
                                // before it is saved again.
                                bitmap = BitmapCompressUtil.getSmallBitmap(filepath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while resolving or decoding ends the branch, so no
                                // save happens and the listener is not called.
                                break;
                            } finally {
                                // Closes whatever the cursor field holds, which may be left from
                                // an earlier result if no query ran in this call.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // A result with no Uri may carry a small bitmap under the "data"
                            // extra; in that case filepath keeps its previous value.
                            Bundle extras = data.getExtras();
                            bitmap = (Bitmap) extras.get("data"); // 获取 intent 中返回的图片
                        }

                    }
                    // This save sits outside the null check on data. A null data intent therefore
                    // saves whatever filepath and bitmap already held.
                    BitmapCompressUtil.saveBitmapToSD(filepath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                        @Override
                        public void success(String savePath) {
                            if (listener != null) {
                                // Reports filepath rather than savePath, with true meaning a
                                // gallery pick.
                                listener.onSaveImageResult(filepath, bitmap, true);
                            }
                        }

                        @Override
                        public void failed() {
                        }
                    });
                    break;
                case VIDEO_CODE:// 选择视频的处理
                    if (null != data) {
                        try {
                            String[] proj = {MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA};
                            Bitmap bitmap = null;
                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                String path = data.getData().toString();
                                videoUrl = path.split("///")[1];
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                Cursor cursor = contentResolver.query(data.getData(), proj, null, null, null);
                                // An empty id skips the id-based thumbnail lookup further down.
                                String videoId = "";
                                try {
                                    if (mIsKitKat) {
                                        videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                        // The id is read right after getPath; if it is empty, it
                                        // is taken from the query cursor instead.
                                        videoId = ImagePathUtil.getSelectionId();
                                        if (TextUtils.isEmpty(videoId)) {
                                            if (cursor != null) {
                                                cursor.moveToFirst();
                                                videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                                                cursor.close();
                                            } else {
                                                // A null cursor here shows a toast and returns from
                                                // the whole method, so the listener is never told.
                                                CustomToast.showToast(mContext, "\u89c6\u9891\u9009\u62e9\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT);
                                                return;
                                            }
                                        }
                                    } else {
                                        if (cursor != null) {
                                            cursor.moveToFirst();
                                            videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                                            videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                                            cursor.close();
                                        } else {
                                            // Before KitKat both the id and the path come from the
                                            // cursor; without one, a toast is shown and the
                                            // listener is not called.
                                            CustomToast.showToast(mContext, mContext.getString(R.string.video_file_does_not_exist), Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    // 查询失败时仍按已有路径生成缩略图
                                }

                                // Only a non-empty id is parsed; a non-numeric id throws and is
                                // caught by the outer catch, which skips the listener.
                                if (!TextUtils.isEmpty(videoId)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(videoId),
                                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                                if (bitmap == null) {
                                    // If the media store has no thumbnail, one is built from the
                                    // resolved path.
                                    bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                                }
                            }
                            if (listener != null) {
                                // The flag false marks a picked video, as opposed to a recorded
                                // one.
                                listener.onSaveVideoResult(videoUrl, bitmap, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // If the Uri cannot be resolved (a null cursor before KitKat), recordUrl keeps its
                // earlier value and is still reported.
                case RECORD_CODE:// 选择录音的处理
                    if (null != data) {
                        Uri recordUri = data.getData();

                        String[] proj_record = {MediaStore.Audio.Media.DATA};
                        if (mIsKitKat) {
                            recordUrl = ImagePathUtil.getPath(mContext, recordUri);
                        } else {
                            cursor = contentResolver.query(recordUri, proj_record, null,
                                    null, null);
                            if (null != cursor) {
                                cursor.moveToFirst();
                                int column_proj_record = cursor.getColumnIndex(proj_record[0]);
                                recordUrl = cursor.getString(column_proj_record);
                            }
                        }

                        // Audio has no frame thumbnail, so a fixed drawable is returned with the
                        // path.
                        Bitmap bitmap = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                        if (listener != null) {
                            listener.onSaveRecordResult(recordUrl, bitmap);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * The boolean flag is false for a camera photo, true for a gallery image, true for recorded
     * video and false for picked video.
     */
    public interface OnSaveResultListener {
        /**
         * 保存图片
         */
        public void onSaveImageResult(String path, Bitmap bitmap, Boolean isProtogenesis);

        /**
         * 保存视频
         */
        public void onSaveVideoResult(String path, Bitmap bitmap, Boolean isProtogenesis);

        /**
         * 保存录音
         */
        public void onSaveRecordResult(String path, Bitmap bitmap);
    }

    /**
     * Handles only VIDEO_CODE. It returns the path, or null when the result is not OK, the code
     * differs or resolution fails. It returns "" when the pre-19 query gives no cursor. The
     * listener always gets a null thumbnail.
     */
    public static String getVideoPickResult(Context context, int requestCode,
                                            int resultCode, Intent data, final OnSaveResultListener listener)
            throws OutOfMemoryError {
        ContentResolver contentResolver = context.getContentResolver();
        String videoUrl = null;
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case VIDEO_CODE:// 选择视频的处理
                    if (null != data) {
                        try {
                            String[] proj = {MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA};

                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                String path = data.getData().toString();
                                // The same "///" split as the image branch applies, so the leading
                                // slash of the path is dropped.
                                videoUrl = path.split("///")[1];
                            } else {
                                Cursor cursor = contentResolver.query(data.getData(), proj, null, null, null);
                                // The cursor is queried first. On SDK 19 and above the path comes
                                // from ImagePathUtil instead, and the cursor is not read.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    videoUrl = ImagePathUtil.getPath(context, data.getData());
                                } else {
                                    if (cursor != null) {
                                        cursor.moveToFirst();
                                        videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                                        cursor.close();
                                    } else {
                                        CustomToast.showToast(context, context.getString(R.string.video_file_does_not_exist), Toast.LENGTH_SHORT);
                                        // The empty string sets this failure apart from the null
                                        // returned when nothing was handled; the listener is not
                                        // called.
                                        return "";
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onSaveVideoResult(videoUrl, null, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }

        return videoUrl;
    }

    /**
     * Reads the whole file into memory, Base64-encodes it, and wraps the text with the byte count
     * in VideoPickData as Gson JSON. An empty path or a missing file gives "".
     */
    public static String getVideoJsonForJs(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            String videoString = "";
            String fileLength = "";
            int length;
            try {
                fileLength = String.valueOf(file.length());
                // The int cast truncates sizes above Integer.MAX_VALUE, and the buffer holds the
                // entire file at once.
                length = (int) file.length();
                byte[] temp = new byte[length];
                inputStream = new FileInputStream(file);
                inputStream.read(temp);
                // Base64.DEFAULT adds line breaks, so a 3-byte file becomes 4 characters plus a
                // trailing newline, with size "3".
                videoString = Base64.encodeToString(temp, Base64.DEFAULT);
            } catch (IOException e) {
                // After an I/O error, JSON is still returned with whatever had been set; if the
                // length read failed first, both fields are "".
                e.printStackTrace();
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Gson gson = new Gson();
            VideoPickData data = new VideoPickData();
            data.setVideoData(videoString);
            data.setSize(fileLength);
            return gson.toJson(data);
        }
        return "";
    }

    /**
     * A single cursor field is shared by several result branches; only the IMAGE_CODE branch
     * closes it in a finally block.
     */
    private Cursor cursor;
    private Context mContext;
    /**
     * Computed once per instance, and used to choose ImagePathUtil over direct media-store
     * queries.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Equals the default maxSize of 9.
     */
    public static final int MAX_SIZE = 9;

    /**
     * Written by onTakePhotoAction and read when IMAGE_CAPTURE_CODE comes back; it is also passed
     * along with the content-picker intent.
     */
    private String imgPath;
    private String videoUrl;
    private String recordUrl;
    /**
     * filepath and bitmap are written by one result branch and read by its save callback, so they
     * hold the last image handled.
     */
    private String filepath;
    private Bitmap bitmap = null;

    /**
     * Capture codes are in the 1x range and pick codes in the 2x range. The caller must start each
     * intent with the code it was given, since getUploadResult switches on that code.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int RECORD_CAPTURE_CODE = 13;
    private static final int IMAGE_CODE = 21;
    /**
     * Public so that callers and the static getVideoPickResult can use the video pick code.
     */
    public static final int VIDEO_CODE = 22;
    private static final int RECORD_CODE = 23;

    /**
     * The last argument is true for the image content picker and for in-app recording, and false
     * for camera capture and the audio picker.
     */
    public interface OnUploadActionListener {
        /**
         * requestCode 为 -1 时只用于录音（intent 为 null），其他情况由调用者用 intent 启动 Activity
         */
        public void onUploadAction(String path, Intent intent, int requestCode, Boolean type);
    }

    /**
     * Called when the camera item of onUploadImage is chosen, so the caller handles photo capture
     * itself.
     */
    public interface ImageUploadListener {
        public void imageUpload();
    }

    /**
     * Called when the record item of the listener-based onUploadVideoAction is chosen.
     */
    public interface VideoUploadListener {
        public void videoUpload();
    }

    /**
     * 申请运行时权限
     */
    private void requestPermission(int requestCode, String[] permissions,
                                   PermissionUtil.IPermissionCallBack permissionCallBack) {
        // Only a BaseFragmentActivity can request permissions here. Any other context gets
        // permissionsDenied at once, which every caller in this class ignores.
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).requestPermission(requestCode, permissions, permissionCallBack);
        } else {
            permissionCallBack.permissionsDenied();
        }
    }
}
