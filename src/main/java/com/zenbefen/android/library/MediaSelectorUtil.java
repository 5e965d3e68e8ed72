/*
 * Wraps the Phoenix media picker, the system camera and uCrop behind one object created from an
 * Activity or a Fragment plus a set of colours. The dialog, pick and preview methods copy those
 * colours into a PhoenixUIOption and launch a screen with fixed request codes: 75 for preview, 76
 * for camera, and 77, 78 and 79 for image, video and audio. Results come back to the caller's
 * onActivityResult. The caller passes the Intent to handlePickResult, or calls handleTakeResult
 * after a camera capture. The camera path depends on takePhotoTmpFileName, which is set when the
 * capture intent is sent, so the same instance must handle the camera result.
 */
package com.zenbefen.android.library;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.guoxiaoxing.phoenix.picker.PhoenixUIOption;
import com.guoxiaoxing.phoenix.picker.util.LogUtil;
import com.zenbefen.android.library.mediaselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于集成图片选择
 *
 */

public class MediaSelectorUtil implements MediaSelectorInterface {

    /**
     * Used for dialogs, permissions, preview and crop even when a Fragment is set; the Fragment
     * constructors fill it from fragment.getActivity().
     */
    private Activity mActivity;
    /**
     * When non-null, picker and camera launches go through it, so their results arrive in the
     * fragment's onActivityResult rather than the activity's.
     */
    private Fragment mFragment;
    private int spanCount = 3;        //gridView 一行显示个数
    /**
     * Passed to the Phoenix theme and, when cropping, used as uCrop's toolbar and status bar
     * colour.
     */
    private int appThemeColor = PhoenixOption.THEME_DEFAULT;
    /**
     * getUiOption hands -1 to PhoenixUIOption unchanged, as it does for the other -1 defaults
     * below.
     */
    private int appTitleColor = -1;                      //应用标题色
    private int leftBackColor = -1;                      //应用左上角返回按钮颜色
    private int rightMenuColor = -1;                     //应用右上角菜单按钮颜色
    private int previewBtnTextColor = Color.parseColor("#4CAF50");                   //预览按钮选中之后的弹框文字颜色
    private int pickerCommitBtnBgColor = Color.parseColor("#4CAF50");                //图片选择界面确定按钮的背景颜色
    private int pickerCommitBtnTextColor = -1;              //图片选择界面确定按钮的文字颜色
    private boolean debugMode = false;             //是否开启日志打印

    /**
     * Request code for the combined storage and camera runtime request; handlePermissionResult
     * ignores results carrying any other code.
     */
    private final static int PERMISSION_FOR_CAMERA_STORAGE = 113;

    /**
     * Stays empty until takePhotoWithSyetemCamera launches the camera; while it is empty the
     * take-result handlers return null and cleanTakePhotoTmpFile does nothing. Each launch
     * overwrites it, so only the latest photo can be read or deleted.
     */
    private String takePhotoTmpFileName = "";                   //拍照时临时生成的图片文件路径信息

    /**
     * 构造方法
     *
     * @param activity
     */
    public MediaSelectorUtil(Activity activity) {
        mActivity = activity;
        appThemeColor = PhoenixOption.THEME_DEFAULT;
    }

    /**
     * 构造方法
     *
     * @param activity       调用者
     * @param appThemeColor  应用主题样式色
     *                       <br/><b>注:传0时使用默认主题色</b>
     */
    public MediaSelectorUtil(Activity activity, int appThemeColor) {
        mActivity = activity;
        // 0 is read as "no colour given"; any other value, including a negative ARGB colour, is
        // used as is.
        if (appThemeColor == 0) {
            this.appThemeColor = PhoenixOption.THEME_DEFAULT;
        } else {
            this.appThemeColor = appThemeColor;
        }
    }

    /**
     * 构造方法
     *
     * @param fragment 调用者
     */
    public MediaSelectorUtil(Fragment fragment) {
        mFragment = fragment;
        // mActivity is always null in a fresh object, so the activity is always copied here; for a
        // detached fragment getActivity() is null, which leaves the dialog, preview and permission
        // methods with no activity.
        if (mActivity == null) {
            mActivity = fragment.getActivity();
        }
        appThemeColor = PhoenixOption.THEME_DEFAULT;
    }

    /**
     * 构造方法
     *
     * @param fragment       调用者
     * @param appThemeColor 应用主题样式色
     *                      <br/><b>注:传0时使用默认主题色</b>
     */
    public MediaSelectorUtil(Fragment fragment, int appThemeColor) {
        mFragment = fragment;
        if (mActivity == null) {
            mActivity = fragment.getActivity();
        }
        if (appThemeColor == 0) {
            this.appThemeColor = PhoenixOption.THEME_DEFAULT;
        } else {
            this.appThemeColor = appThemeColor;
        }
    }

    /**
     * 构造方法
     *
     * @param builder builder构造器
     */
    MediaSelectorUtil(Builder builder) {
        this.mActivity = builder.mActivity;
        this.mFragment = builder.fragment;
        this.spanCount = builder.spanCount;
        // Unlike the two-argument constructors, a 0 from the builder is kept and not replaced by
        // the default theme.
        this.appThemeColor = builder.appThemeColor;
        this.appTitleColor = builder.appTitleColor;
        this.leftBackColor = builder.leftBackColor;
        this.rightMenuColor = builder.rightMenuColor;
        this.previewBtnTextColor = builder.previewBtnTextColor;
        this.pickerCommitBtnBgColor = builder.pickerCommitBtnBgColor;
        this.pickerCommitBtnTextColor = builder.pickerCommitBtnTextColor;
        // Goes through the setter so the builder's flag also switches LogUtil logging, not only
        // this field.
        setDebugMode(builder.debugMode);
    }

    /**
     * 开启或关闭日志
     *
     * @param debugMode
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        // LogUtil is called statically, so this switch is not limited to this instance.
        LogUtil.setDebug(debugMode);
    }

    /**
     * 根据自定义ImageLoader初始化
     *
     * @param imageLoader
     */
    public static void initWithImageLoader(ImageLoader imageLoader) {
        // Sets the loader on Phoenix.config(), which is reached statically and is not tied to any
        // MediaSelectorUtil instance.
        Phoenix.config().imageLoader(imageLoader);
    }

    /**
     * 图片选取结果列表
     *
     * @param data 选取图片页面返回的伴随返回码，即onActivityResult方法的第三个参数
     * @return 返回结果列表
     */
    public static List<MediaEntity> getResult(Intent data) {
        // Pass the Intent from onActivityResult for request codes 77 to 79; handlePickResult reads
        // only the first entry of this list.
        return Phoenix.result(data);
    }

    ////////////////////////////////////////////
    ////    库中动作弹框选择界面
    ////////////////////////////////////////////

    /**
     * 图片选择对话框样式1
     * <br/><b>无标题</b>
     */
    @Override
    public void showPickerDialogStyle1() {
        // An empty title makes the three-argument form skip setTitle and keep the view's own
        // heading.
        showPickerDialogStyle1("");
    }

    /**
     * 图片选择对话框样式1
     * <br/><b>有标题</b>
     *
     * @param title
     */
    @Override
    public void showPickerDialogStyle1(String title) {
        // false turns off the camera cell in the picker grid opened from this dialog.
        showPickerDialogStyle1(title, false);
    }

    /**
     * 图片选择对话框样式1
     * <br/><b>有标题</b>
     *
     * @param title
     * @param isGIFPickUsable 图片选择界面是否显示拍照入口
     */
    @Override
    public void showPickerDialogStyle1(String title, boolean isGIFPickUsable) {
        // Copied into a final local so the anonymous listener below can read it.
        final boolean withCamera = isGIFPickUsable;
        SelectAvatarDialogView diaView = new SelectAvatarDialogView(mActivity, 1);
        // A null title is still passed to setTitle, because "".equals(null) is false.
        if (!"".equals(title)) {
            diaView.setTitle(title);
        }
        // Example: a 1080-pixel-wide screen gives 1080 * 0.9 = 972; the int cast drops the
        // fraction, so 1081 pixels also gives 972.
        int dialogwidth = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
        final Dialog dialog = new Dialog(mActivity, R.style.MediaSelectorDialog_BottomAnim);
        dialog.setCancelable(true);
        dialog.setContentView(diaView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = dialogwidth;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Anchors this variant to the screen bottom, matching the bottom animation style chosen
        // above.
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        diaView.setOnAvatarSelectListener(new SelectAvatarDialogView.OnItemSelectListener() {
            @Override
            public void onAvatarSelect(int index) {
                // Index 0 opens the single-image picker, with a camera cell only when withCamera
                // is true; index 1 starts the system camera; any other index does nothing.
                if (index == 0) {
                    if (withCamera) {
                        pickOnePhoto(true);
                    } else {
                        pickOnePhtot();
                    }
                } else if (index == 1) {
                    takePhotoWithSyetemCamera(mActivity);
                }
            }

            @Override
            public void goFinish() {
                // Dismissal happens only here, when the view reports it is finished, not inside
                // onAvatarSelect.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 图片选择对话框样式2
     * <br/><b>无标题</b>
     */
    @Override
    public void showPickerDialogStyle2() {
        showPickerDialogStyle2("");
    }

    /**
     * 图片选择对话框样式2
     * <br/><b>有标题</b>
     *
     * @param title
     */
    @Override
    public void showPickerDialogStyle2(String title) {
        showPickerDialogStyle2(title, false);
    }

    /**
     * 图片选择对话框样式2
     * <br/><b>有标题</b>
     *
     * @param title
     * @param isGIFPickUsable 图片选择界面是否显示拍照入口
     */
    @Override
    public void showPickerDialogStyle2(String title, boolean isGIFPickUsable) {
        final boolean withCamera = isGIFPickUsable;
        // Layout variant 2 of the same view; this variant uses the plain dialog style and sets no
        // gravity, so placement comes from the style.
        SelectAvatarDialogView diaView = new SelectAvatarDialogView(mActivity, 2);
        if (!"".equals(title)) {
            diaView.setTitle(title);
        }
        final Dialog dialog = new Dialog(mActivity, R.style.MediaSelectorDialog);
        dialog.setContentView(diaView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // 80% of the screen width, e.g. 1080 pixels gives 864.
        int dialogwidth = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = dialogwidth;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        diaView.setOnAvatarSelectListener(new SelectAvatarDialogView.OnItemSelectListener() {
            @Override
            public void onAvatarSelect(int index) {
                // Same index rules as style 1: 0 picks an image, 1 starts the camera.
                if (index == 0) {
                    if (withCamera) {
                        pickOnePhoto(true);
                    } else {
                        pickOnePhtot();
                    }
                } else if (index == 1) {
                    takePhotoWithSyetemCamera(mActivity);
                }
            }

            @Override
            public void goFinish() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 以自定义view弹框
     *
     * @param mView     自定义的View布局
     * @param pickId    弹框中用于点击触发图片选择动作的id，如果此处没有设置，则自定义View中需要在自定义的Dialog生成之后自己配置图片选择时间
     * @param cameraId  弹框中用于点击触发拍照事件的id,如果此处没有设置，则自定义View中需要在自定义的Dialog生成之后自己配置拍照都时间
     * @param cancelId  弹框中用于点击取消弹框显示的id
     * @param dialogWidth 弹框宽度
     * @param gravity  弹框在屏幕中的显示方位
     * @param animId  弹框动画id，传-1时不设置动画
     * @param isGIFPickUsable 图片选择界面是否显示拍照入口
     */
    @Override
    public void showPickDialogCustomView(View mView, int pickId, int cameraId, int cancelId,int dialogWidth, int gravity,int animId,boolean isGIFPickUsable){
        // With no custom view it falls back to the untitled style 1 dialog, so every other
        // argument is ignored.
        if (mView == null) {
            showPickerDialogStyle1();
            return;
        }
        // Only these six exact values are kept. Combined flags are replaced too: Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL is 80 | 1 = 81, which matches none of them and becomes BOTTOM.
        if(gravity!= Gravity.BOTTOM && gravity!=Gravity.CENTER && gravity!=Gravity.TOP && gravity!=Gravity.CENTER_HORIZONTAL && gravity!=Gravity.CENTER_VERTICAL && gravity!=Gravity.NO_GRAVITY){
            gravity = Gravity.BOTTOM;
        }
        final Dialog dialog = new Dialog(mActivity, R.style.MediaSelectorDialog);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // dialogWidth goes straight into the window params, so it is read in pixels; the
        // LayoutParams MATCH_PARENT and WRAP_CONTENT constants are also accepted.
        wl.width = dialogWidth;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = gravity;
        window.setAttributes(wl);
        // With -1 the window keeps whatever animation the dialog style provides.
        if (animId != -1) {
            window.setWindowAnimations(animId);
        }
        final boolean withCamera = isGIFPickUsable;
        // Each id other than -1 must exist inside mView, because findViewById's result is used
        // without a null check. With -1 that click is left for the caller to wire up after the
        // dialog exists.
        if (pickId != -1) {
            mView.findViewById(pickId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the picker starts, so it is gone when the user
                    // returns.
                    dialog.dismiss();
                    if (withCamera) {
                        pickOnePhoto(true);
                    } else {
                        pickOnePhtot();
                    }
                }
            });
        }
        if (cameraId != -1) {
            mView.findViewById(cameraId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    takePhotoWithSyetemCamera(mActivity);
                }
            });
        }
        if (cancelId != -1) {
            mView.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }


    ////////////////////////////////////
    //   图片选择库外调用动作方法
    ////////////////////////////////////

    /**
     * 进入图片预览页面，且预览页面展示的图片从第一张开始
     *
     * @param mEntities 待预览的图片数据列表
     */
    @Override
    public void showPriview(List<MediaEntity> mEntities) {
        // Same as the two-argument form with startIndex 0.
        goToPriview(0, mEntities);
    }

    /**
     * 进入预览页面，且预览页面展示的图片从startIndex所指定的位置开始(0为起始)
     *
     * @param startIndex 开始展示的位置
     * @param mEntities 待预览的图片数据列表
     */
    @Override
    public void showPriview(int startIndex, List<MediaEntity> mEntities) {
        goToPriview(startIndex, mEntities);
    }


    /**
     * 调用选图逻辑（单选择）
     */
    @Override
    public void pickOnePhtot() {
        // One image, no camera cell, nothing preselected.
        pickAll(MimeType.ofImage(), 1, new ArrayList<MediaEntity>(), false);
    }

    /**
     * 调用选图逻辑（单选择）
     *
     * @param onlySelect 图片选择界面是否显示拍照入口
     */
    @Override
    public void pickOnePhoto(boolean onlySelect) {
        // onlySelect goes through as the camera flag: true adds the camera cell to the grid.
        pickAll(MimeType.ofImage(), 1, new ArrayList<MediaEntity>(), onlySelect);
    }

    /**
     * 调用选图逻辑（多图选择）
     *
     * @param maxPickNumber
     */
    @Override
    public void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos) {
        // lastSelectedPhotos may be null; pickAll replaces it with an empty list.
        pickAll(MimeType.ofImage(), maxPickNumber, lastSelectedPhotos, false);
    }

    /**
     * 调用多图选择逻辑
     *
     * @param maxPickNumber
     * @param onlyGif       图片选择界面是否显示拍照入口
     */
    @Override
    public void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos, boolean onlyGif) {
        pickAll(MimeType.ofImage(), maxPickNumber, lastSelectedPhotos, onlyGif);
    }

    /**
     * 调用单视频选择逻辑
     */
    @Override
    public void pickOneVideo() {
        // One video, no camera cell, nothing preselected; the result arrives with request code 78.
        pickAll(MimeType.ofVideo(), 1, new ArrayList<MediaEntity>(), false);
    }

    /**
     * 调用多视频选择逻辑
     *
     * @param maxPickNumber
     */
    @Override
    public void pickMultipleVideo(int maxPickNumber, List<MediaEntity> lastSelectedPhotos) {
        // Same as pickMultiplePhoto but with the video type, so the request code becomes 78.
        pickAll(MimeType.ofVideo(), maxPickNumber, lastSelectedPhotos, false);
    }

    /**
     * 调用单音频选择逻辑
     */
    @Override
    public void pickOneAudio() {
        // One audio file; the result arrives with request code 79.
        pickAll(MimeType.ofAudio(), 1, new ArrayList<MediaEntity>(), false);
    }

    /**
     * 调用多音频选择逻辑
     *
     * @param maxPickNumber
     * @param lastSelectedAudios
     */
    @Override
    public void pickMultipleAudio(int maxPickNumber, List<MediaEntity> lastSelectedAudios) {
        pickAll(MimeType.ofAudio(), maxPickNumber, lastSelectedAudios, false);
    }


    /**
     * 以系统自带相机拍照
     *
     * @param context 调用者
     */
    @Override
    public void takePhotoWithSyetemCamera(Context context) {
        // Both permissions must already be granted. When either is missing, only the permission
        // request is made and the camera is not started, so the caller must call this again once
        // handlePermissionResult reports success.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            //具有写和照相权限
            takePhotoTmpFileName = getPath(context) + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tmpFile = new File(takePhotoTmpFileName);
            if (Build.VERSION.SDK_INT >= 24) {
                // The camera writes to the temporary file itself, through the app's FileProvider.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                // Older versions accept a plain file Uri as the camera's output target.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
            }
            //76 为系统相机拍照的请求码
            if (mFragment != null) {
                // A Fragment launch sends code 76 to the fragment's onActivityResult, where
                // handleTakeResult or handleTakeResultToCrop must be called on this same instance
                // to find the file.
                mFragment.startActivityForResult(intent, 76);
            } else {
                mActivity.startActivityForResult(intent, 76);
            }
        } else {
            //缺少权限,重新申请权限
            requestForPermissions();
        }
    }

    @Override
    public void takePhotoWithSyetemCamera(Context context, CameraPermissionCallback callback) {
        takePhotoWithSyetemCamera(context);
    }


    //////////////////////////////////////
    //////     相关配置方法集合
    //////////////////////////////////////

    /**
     * 获取相关动作跳转需要的UI界面配置
     */
    private PhoenixUIOption getUiOption() {
        // Built fresh on every launch from the six colour fields; spanCount and the theme colour
        // go into the PhoenixOption instead.
        PhoenixUIOption option = new PhoenixUIOption();
        option.setAppTitleColor(appTitleColor);
        option.setAppLeftBackColor(leftBackColor);
        option.setAppRightMenuColor(rightMenuColor);
        option.setAppPreviewBtnTextColor(previewBtnTextColor);
        option.setAppPickerCommitBtnBgColor(pickerCommitBtnBgColor);
        option.setAppPickerCommitBtnTextColor(pickerCommitBtnTextColor);
        return option;
    }


    /////////////////////////////////////////
    ////////   图片选取页面跳转动作
    /////////////////////////////////////////

    /**
     * 调用图片、视频、音频选择逻辑
     *
     * @param pickType       选取类型：图片、视频、音频
     * @param maxPickNumber  最大选择个数
     * @param lastSelectedMedias
     * @param isGIFPickUsable 允许拍照选项
     */
    private void pickAll(int pickType, int maxPickNumber, List<MediaEntity> lastSelectedMedias, boolean isGIFPickUsable) {
        // A null previous selection is treated the same as an empty one.
        if (lastSelectedMedias == null) {
            lastSelectedMedias = new ArrayList<>();
        }
        // 请求码：77 图片，78 视频，79 音频
        int requestType = 77;
        // Any type that is neither video nor audio, including MimeType.ofImage(), keeps 77. For
        // example, pickOneVideo passes ofVideo() and gets 78.
        if (pickType == MimeType.ofVideo()) {
            requestType = 78;
        } else if (pickType == MimeType.ofAudio()) {
            requestType = 79;
        }
        // The colours are pushed to Phoenix.getInstance() right before each launch.
        Phoenix.getInstance().setUIOption(getUiOption());
        PhoenixOption phoenixOption = null;
        // Preview, compression and click sound are off in this overload; the six-argument overload
        // differs only in taking preview and compression from its arguments.
        phoenixOption = Phoenix.with()
                .theme(appThemeColor)
                .fileType(pickType)
                .maxPickNumber(maxPickNumber)
                .spanCount(spanCount)
                .enablePreview(false)
                .enableCamera(isGIFPickUsable)
                .enableCompress(false)
                .enableClickSound(false)
                .pickedMediaList(lastSelectedMedias)
                .videoFilterTime(0);
        //启动图片选择界面
        if (mFragment != null) {
            // Preferring the fragment routes the result to the fragment's onActivityResult under
            // requestType.
            phoenixOption.start(mFragment, 1, requestType);
        } else {
            phoenixOption.start(mActivity, 1, requestType);
        }
    }

    /**
     * 调用图片、视频、音频选择逻辑
     *
     * @param pickType        选取类型：图片、视频、音频
     * @param maxPickNumber   最大选择个数
     * @param lastSelectedMedias 上一次选择结果列表
     * @param isGIFPickUsable 允许拍照选项
     * @param enableCompress  选择后开启压缩
     * @param enablePreview   允许预览选择项
     */
    @SuppressWarnings("all")
    private void pickAll(int pickType, int maxPickNumber, List<MediaEntity> lastSelectedMedias, boolean isGIFPickUsable, boolean enableCompress, boolean enablePreview) {
        if (lastSelectedMedias == null) {
            lastSelectedMedias = new ArrayList<>();
        }
        // 请求码：77 图片，78 视频，79 音频
        int requestType = 77;
        if (pickType == MimeType.ofVideo()) {
            requestType = 78;
        } else if (pickType == MimeType.ofAudio()) {
            requestType = 79;
        }
        Phoenix.getInstance().setUIOption(getUiOption());
        PhoenixOption phoenixOption = null;
        // Same chain as the four-argument form, except that enablePreview and enableCompress come
        // from the arguments.
        phoenixOption = Phoenix.with()
                .theme(appThemeColor)
                .fileType(pickType)
                .maxPickNumber(maxPickNumber)
                .spanCount(spanCount)
                .enablePreview(enablePreview)
                .enableCamera(isGIFPickUsable)
                .enableCompress(enableCompress)
                .enableClickSound(false) //快门声
                .pickedMediaList(lastSelectedMedias)
                .videoFilterTime(0);
        //调用并启动图片选择界面
        if (mFragment != null) {
            phoenixOption.start(mFragment, 1, requestType);
        } else {
            phoenixOption.start(mActivity, 1, requestType);
        }
    }


    /**
     * 拍照调用
     *
     * @param pickType 动作类型
     */
    private void takePicture(int pickType) {
        // Always launched from mActivity with request code 77, so a Fragment caller receives the
        // result in its activity; limited to one item, with compression and preview off.
        Phoenix.getInstance().setUIOption(getUiOption());
        Phoenix.with()
                .theme(appThemeColor)
                .fileType(pickType)
                .maxPickNumber(1)
                .enableCompress(false)
                .enablePreview(false)
                .start(mActivity, 2, 77);
    }

    /**
     * 进入预览页面，且预览页面展示的图片从startIndex所指定的位置开始
     *
     * @param startIndex
     * @param mEntities
     */
    private void goToPriview(int startIndex, List<MediaEntity> mEntities) {
        // The start index is set on Phoenix.getInstance() together with the colours; request code
        // 75 returns to mActivity even when a Fragment was given.
        Phoenix.getInstance().setUIOption(getUiOption()).setPreviewStartIndex(startIndex);
        Phoenix.with()
                .theme(appThemeColor)
                .pickedMediaList(mEntities)
                .start(mActivity, 3, 75);
    }



    ////////////////////////////////////////////
    ////    系统相机拍照时权限申请
    ///////////////////////////////////////////

    /**
     * 申请运行时权限，使用系统相机拍照时应该首先判断在元素权限的基础上是否有运行时权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestForPermissions() {
        // Requested on mActivity, so the outcome arrives in the activity's
        // onRequestPermissionsResult, which must forward it to handlePermissionResult.
        // Activity.requestPermissions exists only from API 23.
        mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_FOR_CAMERA_STORAGE);
    }

    /**
     * 申请运行时权限后处理权限结果的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param listener
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, final OnRequestPermissionListener listener) {
        // The listener is called only when every entry is PERMISSION_GRANTED; a single denial
        // reports nothing. An empty grantResults array, which Android delivers when the request is
        // interrupted, leaves the flag true and still calls the listener.
        if (requestCode == PERMISSION_FOR_CAMERA_STORAGE) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                isAllGranted &= (grant == PackageManager.PERMISSION_GRANTED);
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了, 则通知回调
                if (listener != null) {
                    listener.onAllPermissionFetched();
                }
            }
        }
    }

    ////////////////////////////////////////////
    ////    处理图片选择页面结果
    ///////////////////////////////////////////

    /**
     * 获取图片、视频、音频选择界面中用户选择的结果
     *
     * @param intent
     * @return
     */
    public String handlePickResult(Intent intent) {
        // Returns an empty string, never null, when intent is null or holds no media. Otherwise it
        // returns the final path of the first entry only; for example, three picked images yield
        // the first one's path.
        String path = "";
        if (intent == null) {
            return path;
        }
        List<MediaEntity> mediaList = MediaSelectorUtil.getResult(intent);
        if (mediaList != null && mediaList.size() != 0) {
            if (mediaList.get(0).getFileType() == 1) {  //获取到的是图片
                path = mediaList.get(0).getFinalPath();
            } else {
                path = mediaList.get(0).getFinalPath();
            }

        }
        return path;
    }

    /**
     * 获取图片、视频、音频选择界面中用户选择的结果
     *
     * @param intent
     * @param isCrop         如果选择的是图片则可通过此参数，控制是否要进行剪切
     * @param aspectRatios   将选择的图片进行剪切时所用的裁剪比例参数(isCrop为true时有效)
     * @param showEditorSize 剪切结果图片的最大尺寸(isCrop为true时有效)
     * @return
     */
    private String handlePickResult(Intent intent, boolean isCrop, int[] aspectRatios, int[] showEditorSize) {
        String path = "";
        if (intent == null) {
            return path;
        }
        List<MediaEntity> mediaList = MediaSelectorUtil.getResult(intent);
        if (mediaList != null && mediaList.size() != 0) {
            // Cropping starts only when the first entry's fileType is 1 and isCrop is true; every
            // other case just returns the path.
            if (mediaList.get(0).getFileType() == 1) {  //获取到的是图片
                if (isCrop) {
                    // Missing crop settings default to a 1:1 ratio and a 500 x 500 maximum result
                    // size.
                    if (aspectRatios == null) {
                        aspectRatios = new int[]{1, 1};
                    }
                    if (showEditorSize == null) {
                        showEditorSize = new int[]{500, 500};
                    }
                    Uri uri = Uri.fromFile(new File(mediaList.get(0).getFinalPath()));
                    // The cropped image arrives later in onActivityResult with UCrop.REQUEST_CROP
                    // and is read with UCropUtil.getUCropResult. The path returned now is still
                    // the uncropped pick.
                    UCropUtil.startUCrop(mActivity, appThemeColor, uri, aspectRatios, showEditorSize);
                    path = mediaList.get(0).getFinalPath();
                } else {
                    path = mediaList.get(0).getFinalPath();
                }
            } else {
                path = mediaList.get(0).getFinalPath();
            }

        }
        return path;
    }


    /**
     * 处理系统相机拍摄后的结果
     *
     * @param aspectRatios   将选择的图片进行剪切时所用的裁剪比例参数
     * @param showEditorSize 剪切结果图片的最大尺寸
     */
    public void handleTakeResultToCrop(int[] aspectRatios, int[] showEditorSize) {
        // The Uri is dropped here; the cropped output comes back through onActivityResult with
        // UCrop.REQUEST_CROP.
        handleTakePhotoResult(true, aspectRatios, showEditorSize);
    }

    /**
     * 处理图片选择页面获取的结果
     *
     * @param intent
     * @param aspectRatios   将选择的图片进行剪切时所用的裁剪比例参数
     * @param showEditorSize 剪切结果图片的最大尺寸
     */
    public void handlePickResultToCrop(Intent intent, int[] aspectRatios, int[] showEditorSize) {
        // The returned path is dropped; only the crop launch matters to callers of this method.
        handlePickResult(intent, true, aspectRatios, showEditorSize);
    }

    /**
     * 处理相机或拍照结果
     *
     * @return
     */
    public Uri handleTakeResult() {
        return handleTakePhotoResult();
    }

    /**
     * 处理相机或拍照结果
     *
     * @return
     */
    private Uri handleTakePhotoResult() {
        // Returns null when this instance never launched the camera. Otherwise it returns a file
        // Uri to the temp path, whether or not the camera wrote the file.
        if ("".equals(takePhotoTmpFileName)) {
            return null;
        }
        return Uri.fromFile(new File(takePhotoTmpFileName));
    }

    /**
     * 处理相机或拍照结果
     *
     * @param isCrop         拍照结果是否要进行剪切
     * @param aspectRatios   将选择的图片进行剪切时所用的裁剪比例参数(isCrop为true时有效)
     * @param showEditorSize 剪切结果图片的最大尺寸(isCrop为true时有效)
     * @return
     */
    private Uri handleTakePhotoResult(boolean isCrop, int[] aspectRatios, int[] showEditorSize) {
        if ("".equals(takePhotoTmpFileName)) {
            return null;
        }
        Uri result = Uri.fromFile(new File(takePhotoTmpFileName));
        // Crop defaults match the pick path: a 1:1 ratio and 500 x 500 when null.
        if (isCrop) {
            if (aspectRatios == null) {
                aspectRatios = new int[]{1, 1};
            }
            if (showEditorSize == null) {
                showEditorSize = new int[]{500, 500};
            }
            UCropUtil.startUCrop(mActivity, appThemeColor, result, aspectRatios, showEditorSize);
        }
        return result;
    }

    /**
     * 清楚由拍照功能生成的临时文件
     */
    public void cleanTakePhotoTmpFile() {
        if ("".equals(takePhotoTmpFileName)) {
            return;
        }
        File tmpFile = new File(takePhotoTmpFileName);
        // Only an existing regular file is deleted; the delete result is not checked and the path
        // field keeps its value.
        if (tmpFile.exists() && tmpFile.isFile()) {
            tmpFile.delete();
        }
    }


    @Override
    @Deprecated
    public void takePhoto() {

    }


    public static String getPath(Context context) {
        File file;
        String path;
        // With external storage mounted, the directory is <external
        // root>/Android/data/<package>/cache/Cache/; otherwise it is the internal cache directory.
        // The trailing slash matters because callers append a name directly, as in getPath +
        // <millis> + ".jpg".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/"
                    + context.getPackageName() + "/cache/Cache/";
        } else {
            path = context.getCacheDir() + "/";
        }
        file = new File(path);
        if (!file.exists()) {
            // A mkdirs failure is not reported; the path is returned either way.
            file.mkdirs();
        }
        return path;
    }


    /**
     * 以构造器形式来构造MediaSelectorUtil实例
     */
    public static class Builder {
        /**
         * The defaults mirror the outer class fields, so an unconfigured builder matches the
         * one-argument constructors except for the handling of a 0 theme.
         */
        private Activity mActivity;
        private Fragment fragment;
        private int spanCount = 3;        // 一行显示个数
        private int appThemeColor = PhoenixOption.THEME_DEFAULT;
        private int appTitleColor = -1;                   //应用标题色
        private int leftBackColor = -1;                   //应用左上角返回按钮颜色
        private int rightMenuColor = -1;                   //应用右上角菜单按钮颜色
        private int previewBtnTextColor = Color.parseColor("#4CAF50");                //预览按钮选中之后的弹框文字颜色
        private int pickerCommitBtnBgColor = Color.parseColor("#4CAF50");        //图片选择界面确定按钮的背景颜色
        private int pickerCommitBtnTextColor = -1;      //图片选择界面确定按钮的文字颜色
        private boolean debugMode = false;             //是否开启日志打印

        /**
         * 传入调用者Activity
         *
         * @param activity
         * @return
         */
        public Builder with(Activity activity) {
            // Calling this after with(Fragment) replaces the activity that was taken from the
            // fragment.
            this.mActivity = activity;
            return this;
        }

        /**
         * 传入调用者Fragment
         *
         * @param fragment
         * @return
         */
        public Builder with(Fragment fragment) {
            this.fragment = fragment;
            // An activity set earlier through with(Activity) is kept, so the order of the two with
            // calls decides which activity is used.
            if (mActivity == null) {
                this.mActivity = fragment.getActivity();
            }
            return this;
        }

        /**
         * 设置是否开启日志打印(默认为关闭)
         * <br/><i>注:项目生成最终APP时切记把此处设置为false</i>
         *
         * @param debugMode
         * @return
         */
        public Builder setDebug(boolean debugMode) {
            // Only stored here; the builder constructor applies it through setDebugMode, which
            // also switches LogUtil.
            this.debugMode = debugMode;
            return this;
        }

        /**
         * 设置应用主题样式色
         *
         * @param color
         * @return
         */
        public Builder appThemeColor(int color) {
            // Stored as is; build does not turn 0 into the default theme.
            this.appThemeColor = color;
            return this;
        }

        /**
         * 设置图片选择界面标题栏颜色
         *
         * @param color
         * @return
         */
        public Builder appTitleColor(int color) {
            this.appTitleColor = color;
            return this;
        }

        /**
         * 设置应用界面左上角返回按钮颜色
         *
         * @param color
         * @return
         */
        public Builder leftBackColor(int color) {
            this.leftBackColor = color;
            return this;
        }

        /**
         * 设置应用界面右上角菜单按钮颜色
         *
         * @param color
         * @return
         */
        public Builder rightMenuColor(int color) {
            this.rightMenuColor = color;
            return this;
        }

        /**
         * 设置图片预览页面选中图片之后，屏幕底部弹框文字颜色
         *
         * @param color
         * @return
         */
        public Builder previewBtnTextColor(int color) {
            this.previewBtnTextColor = color;
            return this;
        }

        /**
         * 设置图片选择列表界面中确定按钮的背景颜色
         *
         * @param color
         * @return
         */
        public Builder pickerCommitBtnBgColor(int color) {
            this.pickerCommitBtnBgColor = color;
            return this;
        }

        /**
         * 设置图片选择列表界面中确定按钮上的文字颜色
         *
         * @param color
         * @return
         */
        public Builder pickerCommitBtnTextColor(int color) {
            this.pickerCommitBtnTextColor = color;
            return this;
        }

        /**
         * 图片数量展示列表样式（一行显示个数）
         *
         * @param spanCount
         * @return
         */
        public Builder spanCount(int spanCount) {
            // Sent to Phoenix as the number of grid columns in the picker.
            this.spanCount = spanCount;
            return this;
        }

        public MediaSelectorUtil build() {
            // Copies every builder field into the new instance; later changes to the builder do
            // not reach it.
            return new MediaSelectorUtil(this);
        }
    }

}
