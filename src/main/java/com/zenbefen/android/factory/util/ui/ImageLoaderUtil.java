/*
 * Loads images with Glide into ImageViews or, as bitmaps, into a listener alone. Nearly every
 * public variant only fills in defaults (the small logo placeholder, no size, no corner radius,
 * animation on) and funnels into the private load. load skips dead screens, turns an empty address
 * into the placeholder plus a failure callback, and builds one set of request options.
 * setImageLoadMap packs the load settings into a string-keyed map that the map-taking loadingImg
 * unpacks, and getImageUrlByWidthHeight reads the address back out to ask for a sized copy.
 * clearImageCache empties Glide's memory cache on the main thread and its disk cache on a pool
 * thread.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loading the modules' images over Glide: into a view (sized, with a placeholder, rounded or
 * not) or into a listener.
 */
public class ImageLoaderUtil {
    /**
     * The default placeholder for the convenience loaders and for a map without an Integer
     * placeholder.
     */
    public static final int loading_50 = R.drawable.default_logo_50;
    public static final int loading_400 = R.drawable.default_logo_loading_400;
    public static final int default_avatar = R.drawable.user_default_icon;

    /** Keys of the map that setImageLoadMap makes. */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String WIDTH_HEIGHT = "width_height";
    /**
     * Always holds the default size, even when WIDTH_HEIGHT holds the caller's own size.
     */
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String IS_CIRCLE = "is_circle";
    public static final String ANIM = "anim";

    /**
     * A null context is never alive, and an Activity must be neither finishing nor destroyed,
     * since Glide refuses a destroyed Activity; any other context counts as alive.
     */
    private static boolean alive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    private static void load(Context context, Object source, ImageView view, int placeholder, int width, int height,
                             int radius, boolean anim, final LoadingImageListener listener) {
        // Rounded corners only, never a circle crop.
        load(context, source, view, placeholder, width, height, radius, false, anim, listener);
    }

    private static void load(Context context, Object source, ImageView view, int placeholder, int width, int height,
                             int radius, boolean circle, boolean anim, final LoadingImageListener listener) {
        // With no view or a dead screen nothing happens, and the listener is not told.
        if (view == null || !alive(context)) {
            return;
        }
        // An empty address never reaches Glide: the placeholder, if any, is set directly and the
        // listener hears a failure.
        if (source instanceof String && TextUtils.isEmpty((String) source)) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            // The same drawable shows while loading and after an error; placeholder 0 means
            // neither.
            options = options.placeholder(placeholder).error(placeholder);
        }
        // The size is forced only when both sides are positive; otherwise Glide sizes to the view
        // or, for the listener target, loads the original size.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // circle wins over radius; with a radius, the image is center-cropped first so the rounded
        // corners fill the whole image.
        if (circle) {
            options = options.circleCrop();
        } else if (radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        // With anim false, dontAnimate keeps Glide from decoding animated images, so a GIF shows
        // as one still frame.
        if (!anim) {
            options = options.dontAnimate();
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(source).apply(options);
        // Without a listener, Glide binds the request to the view itself.
        if (listener == null) {
            builder.into(view);
            return;
        }
        final ImageView target = view;
        // With a listener, the target sets the drawable on the view and then reports it, so the
        // listener always sees the image already shown.
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                target.setImageDrawable(resource);
                listener.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide passes the error drawable (here the placeholder) when one was set; with
                // none, the view keeps what it had.
                if (errorDrawable != null) {
                    target.setImageDrawable(errorDrawable);
                }
                listener.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadingImg(Context context, String url, ImageView view) {
        load(context, url, view, loading_50, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        load(context, url, view, loading_50, width, height, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, File file, ImageView view, int placeholder) {
        load(context, file, view, placeholder, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, int resId, ImageView view, int placeholder) {
        load(context, resId, view, placeholder, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height) {
        load(context, url, view, placeholder, width, height, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder,
                                  LoadingImageListener listener) {
        load(context, url, view, placeholder, 0, 0, 0, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height,
                                  LoadingImageListener listener) {
        load(context, url, view, placeholder, width, height, 0, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView view, LoadingImageListener listener,
                                  int width, int height) {
        // Uses the default small logo as the placeholder.
        load(context, url, view, loading_50, width, height, 0, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder,
                                  LoadingImageListener listener, int width, int height) {
        load(context, url, view, placeholder, width, height, 0, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder,
                                  LoadingImageListener listener, boolean anim, int width, int height) {
        // anim false keeps animated images still.
        load(context, url, view, placeholder, width, height, 0, anim, listener);
    }

    /**
     * Loads round (isCircle) or not, animated or not, at the given size, telling the listener.
     */
    public static void loadingImg(Context context, String url, ImageView view, int placeholder,
                                  LoadingImageListener listener, boolean isCircle, boolean anim, int width, int height) {
        // Corner radius 0, so only isCircle shapes the image.
        load(context, url, view, placeholder, width, height, 0, isCircle, anim, listener);
    }

    /**
     * Loads the image as a Bitmap for the listener alone.
     */
    public static void loadingImg(Context context, String url, final LoadingImageListener listener) {
        // A dead screen or an empty address goes straight to onLoadFailed, with no request made.
        if (!alive(context) || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // No view is involved, and with no override the Bitmap comes at the image's original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Loads as the map of setImageLoadMap says.
     */
    public static void loadingImg(Context context, ImageView view, Map params, LoadingImageListener listener) {
        // Animation is allowed unless the map says otherwise.
        loadingImg(context, view, params, true, listener);
    }

    public static void loadingImg(Context context, ImageView view, Map params, boolean anim,
                                  LoadingImageListener listener) {
        // A null map returns without telling the listener, unlike a missing address, which reaches
        // load and fails there.
        if (params == null) {
            return;
        }
        Object url = params.get(IMAGE_URL);
        Object holder = params.get(PLEASE_HOLDER);
        // Anything but an Integer, including a missing key, falls back to loading_50.
        int placeholder = holder instanceof Integer ? (Integer) holder : loading_50;
        int[] size = size(params.get(WIDTH_HEIGHT));
        Object a = params.get(ANIM);
        // Animated only when both the argument and the map allow it: a missing or non-Boolean ANIM
        // counts as allowed, and only Boolean false stops it.
        boolean animate = anim && !(a instanceof Boolean && !((Boolean) a));
        // Only Boolean true turns the circle crop on; a missing key or the string "true" does not.
        boolean circle = Boolean.TRUE.equals(params.get(IS_CIRCLE));
        // A missing address becomes "", so load shows the placeholder and reports a failure.
        load(context, url == null ? "" : String.valueOf(url), view, placeholder, size[0], size[1], 0, circle, animate,
                listener);
    }

    /**
     * Reads "width,height" as setImageLoadMap writes it: "300,200" gives {300, 200} and "300.7,
     * 200" gives {300, 200} after trimming and truncating, while "300" or "a,200" give {0, 0},
     * which load treats as no size.
     */
    private static int[] size(Object wh) {
        int[] r = {0, 0};
        if (wh == null) {
            return r;
        }
        String[] p = String.valueOf(wh).split(",");
        if (p.length == 2) {
            try {
                r[0] = (int) Float.parseFloat(p[0].trim());
                r[1] = (int) Float.parseFloat(p[1].trim());
            } catch (NumberFormatException e) {
                // One bad side resets both, so a half-parsed size is never used.
                r[0] = 0;
                r[1] = 0;
            }
        }
        return r;
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int width, int height) {
        // Animated images stay still.
        load(context, url, view, loading_50, width, height, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder, 0, 0, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder,
                                             int width, int height) {
        load(context, url, view, placeholder, width, height, 0, false, null);
    }

    /**
     * Loads with rounded corners of the given radius.
     */
    public static void loadingCircleImage(Context context, String url, ImageView view, int width, int height,
                                          int radius, int placeholder) {
        // radius becomes rounded corners after a center crop; the true here is the anim flag, so
        // animated images still play.
        load(context, url, view, placeholder, width, height, radius, true, null);
    }

    /**
     * Plays an animated (APNG) resource in the view.
     */
    public static void loadingApngImage(Context context, ImageView view, int resId) {
        // No placeholder and animation on, so an animated resource plays.
        load(context, resId, view, 0, 0, 0, 0, true, null);
    }

    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, int defaultWidth,
                                                          int defaultHeight, int width, int height) {
        // Not round, and animated.
        return setImageLoadMap(url, placeholder, false, true, defaultWidth, defaultHeight, width, height);
    }

    /**
     * The map for loadingImg: address, placeholder, whether round, whether animated, the size
     * to show (width, height when positive, else the default one).
     */
    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, boolean isCircle, boolean anim,
                                                          int defaultWidth, int defaultHeight, int width, int height) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(IMAGE_URL, url);
        map.put(PLEASE_HOLDER, placeholder);
        map.put(IS_CIRCLE, isCircle);
        map.put(ANIM, anim);
        // The caller's size is used only when both sides are positive; for example, width 300 and
        // height 0 with defaults 100 and 80 store "100,80".
        boolean own = width > 0 && height > 0;
        map.put(WIDTH_HEIGHT, (own ? width : defaultWidth) + "," + (own ? height : defaultHeight));
        map.put(ORIGINAL_WIDTH_HEIGHT, defaultWidth + "," + defaultHeight);
        return map;
    }

    /**
     * The image address of the map asking the image server for the given size.
     */
    public static String getImageUrlByWidthHeight(HashMap params, int width, int height) {
        Object url = params == null ? null : params.get(IMAGE_URL);
        String u = url == null ? "" : String.valueOf(url);
        // An empty address or a non-positive side returns the address unchanged.
        if (TextUtils.isEmpty(u) || width <= 0 || height <= 0) {
            return u;
        }
        // The size is added as a query, with "?" for an address without one and "&" to join an
        // existing query; for example, width 300 and height 200 end the address with w/300/h/200.
        return u + (u.contains("?") ? "&" : "?") + "imageView2/1/w/" + width + "/h/" + height;
    }

    public static void clearImageCache(final Context context) {
        // the cache task calls this off the main thread, where Glide refuses clearMemory
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
        // Glide's disk-cache clearing must run off the main thread, so it goes to a pool thread
        // while the memory clear waits on the main looper; the two run in no fixed order.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });
    }
}
