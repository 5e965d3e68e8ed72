// Stand-in for the Phoenix media picker (com.guoxiaoxing.phoenix, not served by the registry). It hands
// the work to the platform: picking opens the system content picker, taking a picture opens the
// system camera, preview opens the system viewer; Phoenix.result turns what comes back into
// MediaEntity items with a local file path.
package com.guoxiaoxing.phoenix.picker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class Phoenix {
    private static final Phoenix INSTANCE = new Phoenix();

    private ImageLoader imageLoader;
    private PhoenixUIOption uiOption;
    private int previewStartIndex;
    private Context appContext;

    public static Phoenix getInstance() {
        return INSTANCE;
    }

    public static Phoenix config() {
        return INSTANCE;
    }

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    public Phoenix imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Phoenix setUIOption(PhoenixUIOption option) {
        this.uiOption = option;
        return this;
    }

    public Phoenix setPreviewStartIndex(int index) {
        this.previewStartIndex = index;
        return this;
    }

    public int getPreviewStartIndex() {
        return previewStartIndex;
    }

    /** Keeps the application context so result() can read what the system picker returns. */
    public void attach(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The items a picker or camera result carries: every returned uri, or the camera's thumbnail. */
    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> list = new ArrayList<>();
        Context context = INSTANCE.appContext;
        if (data == null || context == null) {
            return list;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(list, context, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            add(list, context, data.getData());
        } else {
            Bundle extras = data.getExtras();
            Object thumb = extras == null ? null : extras.get("data");
            if (thumb instanceof Bitmap) {
                MediaEntity entity = MediaEntity.fromBitmap(context, (Bitmap) thumb);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    private static void add(List<MediaEntity> list, Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        MediaEntity entity = MediaEntity.fromUri(context, uri);
        if (entity != null) {
            list.add(entity);
        }
    }
}
