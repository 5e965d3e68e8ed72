/*
 * Lets the user either record a video with a camera app or pick one from the phone, turns the
 * result into a file path and hands that path to the publish screen under this screen's sign. Both
 * ways end in onActivityResult, and the "editSuccess" event sent under the same sign reaches
 * onEventMainThread and closes this screen.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

/**
 * The short video camera (ShortVideo12Go2Util.goToCamera): a video taken with the device's camera, or picked from
 * the phone, goes on to the publish screen (goToEdit); this screen closes once the video is published.
 */
public class ModShortVideoStyle12CameraActivity extends BaseSimpleActivity {
    /**
     * Request code of the camera-app intent; it differs from VIDEO_PICK_CODE so that
     * onActivityResult can tell the two results apart.
     */
    private static final int VIDEO_CAPTURE_CODE = 2;
    /** The request code of MediaSelectorUtil.pickOneVideo. */
    private static final int VIDEO_PICK_CODE = 78;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_video12_camera_layout);
        actionBar.setTitle(getString(R.string.short_video12_release_word));
        findViewById(R.id.short_video12_camera_record).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // When no installed app can record video, the intent cannot be started, so a toast
                // is shown and nothing opens.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    showToast(ResourceUtils.getString(R.string.spot_no_camera), 100);
                    return;
                }
                startActivityForResult(intent, VIDEO_CAPTURE_CODE);
            }
        });
        findViewById(R.id.short_video12_camera_album).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The picker answers through onActivityResult under VIDEO_PICK_CODE.
                new MediaSelectorUtil.Builder().with(mActivity).build().pickOneVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or an empty result leaves the user here with nothing opened.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }
        String path = null;
        if (requestCode == VIDEO_PICK_CODE) {
            List<MediaEntity> picked = MediaSelectorUtil.getResult(data);
            // Only the first picked entity counts; a null or empty list leaves path null, so
            // nothing opens.
            path = picked == null || picked.isEmpty() ? null : picked.get(0).getFinalPath();
        } else if (requestCode == VIDEO_CAPTURE_CODE && data.getData() != null) {
            // The camera app returns a content URI, so its DATA column is read for the file path;
            // try-with-resources closes the cursor, and a null or empty cursor leaves path null.
            try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA},
                    null, null, null)) {
                path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        // Passing sign lets the publish screen's editSuccess event be matched against this screen
        // in onEventMainThread.
        if (!TextUtils.isEmpty(path)) {
            ShortVideo12Go2Util.goToEdit(mContext, sign, null, path);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only editSuccess for this screen's own sign closes it, so events for other screens are
        // ignored.
        if (EventUtil.isEvent(event, sign, "editSuccess")) {
            finish();
        }
    }
}
