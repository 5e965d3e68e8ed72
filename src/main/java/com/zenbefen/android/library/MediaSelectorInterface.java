package com.zenbefen.android.library;

import android.content.Context;
import android.view.View;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.List;

/**
 * Picking pictures, videos and audio, taking photos, and previewing what was picked.
 */
public interface MediaSelectorInterface {
    void showPickerDialogStyle1();

    void showPickerDialogStyle1(String title);

    void showPickerDialogStyle1(String title, boolean isGIFPickUsable);

    void showPickerDialogStyle2();

    void showPickerDialogStyle2(String title);

    void showPickerDialogStyle2(String title, boolean isGIFPickUsable);

    void showPickDialogCustomView(View view, int pickId, int cameraId, int cancelId, int dialogWidth, int gravity,
                                  int animId, boolean isGIFPickUsable);

    void showPriview(List<MediaEntity> entities);

    void showPriview(int startIndex, List<MediaEntity> entities);

    void pickOnePhtot();

    void pickOnePhoto(boolean onlySelect);

    void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos);

    void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos, boolean onlyGif);

    void pickOneVideo();

    void pickMultipleVideo(int maxPickNumber, List<MediaEntity> lastSelectedVideos);

    void pickOneAudio();

    void pickMultipleAudio(int maxPickNumber, List<MediaEntity> lastSelectedAudios);

    /**
     * The old way of taking a photo; takePhotoWithSyetemCamera replaced it.
     */
    @Deprecated
    void takePhoto();

    void takePhotoWithSyetemCamera(Context context);

    void takePhotoWithSyetemCamera(Context context, CameraPermissionCallback callback);
}
