// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One picker request; start() hands it to the system picker, camera or viewer. */
public class PhoenixOption {
    public static final int THEME_DEFAULT = 0xFF333333;

    /** start() types as the callers pass them. */
    private static final int TYPE_PICK = 1;
    private static final int TYPE_TAKE_PICTURE = 2;
    private static final int TYPE_PREVIEW = 3;

    private int theme = THEME_DEFAULT;
    private int fileType = MimeType.ofImage();
    private int maxPickNumber = 1;
    private int spanCount = 4;
    private boolean enablePreview;
    private boolean enableCamera;
    private boolean enableCompress;
    private boolean enableClickSound;
    private long videoFilterTime;
    private final List<MediaEntity> pickedMediaList = new ArrayList<>();

    public PhoenixOption theme(int theme) {
        this.theme = theme;
        return this;
    }

    public PhoenixOption fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public PhoenixOption maxPickNumber(int maxPickNumber) {
        this.maxPickNumber = maxPickNumber;
        return this;
    }

    public PhoenixOption spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public PhoenixOption enablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
        return this;
    }

    public PhoenixOption enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public PhoenixOption enableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return this;
    }

    public PhoenixOption enableClickSound(boolean enableClickSound) {
        this.enableClickSound = enableClickSound;
        return this;
    }

    public PhoenixOption pickedMediaList(List<MediaEntity> list) {
        pickedMediaList.clear();
        if (list != null) {
            pickedMediaList.addAll(list);
        }
        return this;
    }

    public PhoenixOption videoFilterTime(int seconds) {
        this.videoFilterTime = seconds;
        return this;
    }

    /** With no system app to take the request (or a file the viewer may not see), nothing opens. */
    public void start(Activity activity, int type, int requestCode) {
        Intent intent = buildIntent(activity, type);
        if (intent == null) {
            return;
        }
        try {
            if (type == TYPE_PREVIEW) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException | FileUriExposedException ignored) {
        }
    }

    public void start(Fragment fragment, int type, int requestCode) {
        Intent intent = buildIntent(fragment.requireContext(), type);
        if (intent == null) {
            return;
        }
        try {
            if (type == TYPE_PREVIEW) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException | FileUriExposedException ignored) {
        }
    }

    /**
     * The theme, spanCount, the enable flags and videoFilterTime are held but never reach the
     * intent, so they change nothing the system app shows, unlike Phoenix, whose own picker
     * screens apply them.
     */
    private Intent buildIntent(Context context, int type) {
        Phoenix.getInstance().attach(context);
        if (type == TYPE_TAKE_PICTURE) {
            return new Intent(fileType == MimeType.ofVideo()
                    ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        }
        if (type == TYPE_PREVIEW) {
            int index = Phoenix.getInstance().getPreviewStartIndex();
            if (index < 0 || index >= pickedMediaList.size()) {
                return null;
            }
            MediaEntity entity = pickedMediaList.get(index);
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(Uri.fromFile(new File(entity.getFinalPath())), MimeTypeHolder.of(entity));
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return view;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(MimeTypeHolder.pattern(fileType));
        // The system picker only learns whether more than one item may be chosen and does not stop
        // at maxPickNumber, unlike Phoenix, which limits the selection to that number.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPickNumber > 1);
        return pick;
    }

    private static final class MimeTypeHolder {
        static String pattern(int fileType) {
            if (fileType == MimeType.ofVideo()) {
                return "video/*";
            }
            if (fileType == MimeType.ofAudio()) {
                return "audio/*";
            }
            return "image/*";
        }

        static String of(MediaEntity entity) {
            return pattern(entity.getFileType());
        }
    }
}
