/*
 * Declares what a media selector offers: picker dialogs in two styles, each optionally with a
 * title and a GIF flag, plus a variant built from a caller's own view; previews of a media list
 * from an optional start index; single and multiple pickers for photos, videos and audios, where
 * the multiple ones take a maximum and the earlier selection; and photo capture with the system
 * camera.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.view.View;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.List;

/**
 * What the media selector offers: its picker dialogs, the pickers of photos, videos and audios,
 * the preview, and the system camera.
 */
public interface MediaSelectorInterface {
    void showPickerDialogStyle1();

    void showPickerDialogStyle1(String title);

    void showPickerDialogStyle1(String title, boolean isGIFPickUsable);

    void showPickerDialogStyle2();

    void showPickerDialogStyle2(String title);

    void showPickerDialogStyle2(String title, boolean isGIFPickUsable);

    void showPickDialogCustomView(View mView, int pickId, int cameraId, int cancelId, int dialogWidth, int gravity, int animId, boolean isGIFPickUsable);

    void showPriview(List<MediaEntity> mEntities);

    void showPriview(int startIndex, List<MediaEntity> mEntities);

    void pickOnePhtot();

    void pickOnePhoto(boolean onlySelect);

    void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos);

    void pickMultiplePhoto(int maxPickNumber, List<MediaEntity> lastSelectedPhotos, boolean onlyGif);

    void pickOneVideo();

    void pickMultipleVideo(int maxPickNumber, List<MediaEntity> lastSelectedPhotos);

    void pickOneAudio();

    void pickMultipleAudio(int maxPickNumber, List<MediaEntity> lastSelectedAudios);

    void takePhotoWithSyetemCamera(Context context);

    void takePhotoWithSyetemCamera(Context context, CameraPermissionCallback callback);

    /**
     * Deprecated; the takePhotoWithSyetemCamera methods take a Context instead.
     */
    @Deprecated
    void takePhoto();
}
