/*
 * Declares a photo picker that starts gallery or camera selection and receives results through a
 * forwarded onActivityResult. It can also crop a file to a given size. BitmapListener has one
 * callback for a Bitmap and one for a File, and the ReturnType passed to setReturnType names the
 * two choices.
 */
package com.zenbefen.android.hz24.view;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

public interface IPhotoPicker {

    interface BitmapListener {
        void getBitmap(Bitmap bitmap);

        void getFile(File file);
    }

    public enum ReturnType {
        Bitmap,
        File
    }

    void imagePicker();

    void cameraPicker();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void cropPhoto(File file, int height, int width);

    void setOnBitmapListener(BitmapListener imageListener);

    void setReturnType(ReturnType type);
}
