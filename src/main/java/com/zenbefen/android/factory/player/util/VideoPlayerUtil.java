/*
 * Static helpers for a video player screen that either tint or rebuild a SeekBar's layered
 * progress drawable from configured colors, or build rounded and oval backgrounds whose checked
 * state differs from the default state. Other helpers save the current TextureVideoView frame as a
 * PNG and report the result through ICaptureCallBack, or place a sized drawable into text as a
 * centered image span. No fields are kept, so each call depends only on its arguments, the
 * configuration map and resources.
 */
package com.zenbefen.android.factory.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.SeekBar;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.TextureVideoView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.CenterAlignImageSpan;
import com.zenbefen.android.util.ResourceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoPlayerUtil {

    public static void setSeekBarColor(SeekBar mSeekBar, int main_color) {
        // Uses a fixed gray from resources as the background color so callers only pass the accent
        // color.
        setSeekBarColor(mSeekBar, main_color, ResourceUtils.getColor(R.color.color_5f595a));
    }

    public static void setSeekBarColor(SeekBar mSeekBar, int main_color, int back_color) {
        // Assumes the progress drawable is a LayerDrawable with at least three layers, index 0 as
        // background and index 2 as progress; otherwise the cast or lookup throws and the empty
        // catch leaves the bar partly or not tinted. Layer 1 is left as it is.
        try {
            LayerDrawable progDrawable = (LayerDrawable) mSeekBar.getProgressDrawable();
            Drawable maxDrawable = progDrawable.getDrawable(2);
            maxDrawable.setColorFilter(main_color, PorterDuff.Mode.SRC);
            Drawable norDrawable = progDrawable.getDrawable(0);
            norDrawable.setColorFilter(back_color, PorterDuff.Mode.SRC);
            Drawable thumb = mSeekBar.getThumb();
            // SRC paints the filter color in place of the layer's own colors, while SRC_ATOP keeps
            // the thumb's alpha so its outline survives.
            thumb.setColorFilter(main_color, PorterDuff.Mode.SRC_ATOP);
            mSeekBar.invalidate();
        } catch (Exception e) {

        }
    }

    public static void setSeekBarBg(SeekBar seekbar) {

        // Each color comes from the configuration map under its attrs key and falls back to the
        // given hex value when the key is absent.
        int bar_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressBackColor", "#777777");//背景色
        int p_color1 = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressStartColor", "#f1a24d");//渐变色起点色
        int p_color2 = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoProgressEndColor", "#ef4850");//渐变色终点色

        int s_color1 = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoSecondProgressStartColor", "#585757");
        int s_color2 = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/videoSecondProgressEndColor", "#585757");

        // Two equal stops give a flat fill, and the corner radius of 3 is in raw pixels.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{bar_color, bar_color});
        bg.setCornerRadius(3);

        // The 16dp top and bottom insets make the visible track much thinner than the SeekBar's
        // own height.
        InsetDrawable insetbg = new InsetDrawable(bg, 0, Util.dip2px(16), 0, Util.dip2px(16));

        GradientDrawable round = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{p_color1, p_color2});
        round.setShape(GradientDrawable.RECTANGLE);
        round.setCornerRadius(3);
        InsetDrawable insetp;
        // On API 22 and below the progress layer gets the same 16dp inset as the background; on
        // later versions it is drawn with no inset.
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            insetp = new InsetDrawable(round, 0, Util.dip2px(16), 0, Util.dip2px(16));
        } else {
            insetp = new InsetDrawable(round, 0, 0, 0, 0);
        }
        // The clip shows a left-aligned share of the gradient set by its level; SeekBar maps
        // progress to a level out of 10000, so progress 30 of max 100 gives level 3000 and reveals
        // 30% of the width.
        ClipDrawable progress = new ClipDrawable(insetp, Gravity.LEFT, ClipDrawable.HORIZONTAL);


        // The stops are passed end color first, so this gradient runs in the reverse order of the
        // configured start and end colors.
        GradientDrawable round2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{s_color2, s_color1});
        round2.setShape(GradientDrawable.RECTANGLE);
        round2.setCornerRadius(3);

        InsetDrawable insetp2;
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            insetp2 = new InsetDrawable(round2, 0, Util.dip2px(16), 0, Util.dip2px(16));
        } else {
            insetp2 = new InsetDrawable(round2, 0, 0, 0, 0);
        }
        ClipDrawable progress2 = new ClipDrawable(insetp2, Gravity.LEFT, ClipDrawable.HORIZONTAL);


        // Layers draw in array order, so the primary progress at index 2 is painted over the
        // secondary progress at index 1.
        Drawable[] drars = new Drawable[3];
        drars[0] = insetbg;
        drars[1] = progress2;
        drars[2] = progress;

        LayerDrawable bd = new LayerDrawable(drars);
        // SeekBar finds the layers by these ids to set their levels, so without them the two clip
        // layers would not follow progress or secondary progress.
        bd.setId(0, android.R.id.background);
        bd.setId(1, android.R.id.secondaryProgress);
        bd.setId(2, android.R.id.progress);

        seekbar.setProgressDrawable(bd);
        // Starts the new drawable at zero so no stale progress shows until the player sets a
        // value.
        seekbar.setProgress(0);
    }

    public static GradientDrawable getShapeDrawable(int backcolor, int r) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backcolor);
        shape.setCornerRadius(r);
        return shape;
    }

    /**
     * In the checked state a rounded fill with a 1px white stroke is drawn behind the bitmap; in
     * any other state only the bitmap is drawn. The resource is decoded twice, once for each
     * state.
     */
    public static Drawable getDrawable(Context context, int resourceid, int backcolor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] drawables = new Drawable[2];
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backcolor);
        shape.setStroke(1, 0xFFFFFFFF);
        shape.setCornerRadius(Util.toDip(2f));
        drawables[0] = shape;
        Drawable drawable_shape = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
                resourceid));
        drawables[1] = drawable_shape;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // StateListDrawable uses the first entry that matches, so the empty state set must be
        // added last or it would match every state.
        drawable.addState(new int[]{android.R.attr.state_checked}, layerDrawable);
        drawable.addState(new int[]{},
                new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resourceid)));
        return drawable;
    }

    public static GradientDrawable getTipShapeDrawable(int backcolor, int r) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backcolor);
        // The stroke uses the fill color, so the 1dp border blends into the shape and the corner
        // radius r stays in pixels.
        shape.setStroke(Util.toDip(1f), backcolor);
        shape.setCornerRadius(r);
        return shape;
    }

    /**
     * Unchecked draws a translucent black fill, checked draws backcolor; both have a 1dp light
     * gray border and the same corner radius.
     */
    public static Drawable getCornerDrawable(int corner, int backcolor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] drawables = new Drawable[2];
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#99000000"));
        shape.setStroke(Util.dip2px(1f), Color.parseColor("#dddddd"));
        shape.setCornerRadius(corner);
        drawables[0] = shape;
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(backcolor);
        shape2.setStroke(Util.dip2px(1f), Color.parseColor("#dddddd"));
        shape2.setCornerRadius(corner);
        drawables[0] = shape;
        drawables[1] = shape2;
        drawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
        drawable.addState(new int[]{}, drawables[0]);
        return drawable;
    }

    /**
     * Unchecked draws a solid gray fill; checked draws a nearly transparent fill outlined in
     * backcolor.
     */
    public static Drawable getLiveCornerDrawable(int corner, int backcolor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] drawables = new Drawable[2];
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#7a7a7a"));
        shape.setCornerRadius(corner);
        drawables[0] = shape;
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(Color.parseColor("#1A000000"));
        shape2.setStroke(Util.dip2px(1f), backcolor);
        shape2.setCornerRadius(corner);
        drawables[0] = shape;
        drawables[1] = shape2;
        drawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
        drawable.addState(new int[]{}, drawables[0]);
        return drawable;
    }

    /**
     * The parameter order here is color first and then corner, the reverse of the two methods
     * above; checked shows maincolor and unchecked shows gray.
     */
    public static Drawable getVisualCornerDrawable(int maincolor, int corner) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] drawables = new Drawable[2];
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#7a7a7a"));
        shape.setCornerRadius(corner);
        drawables[0] = shape;
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(maincolor);
        shape2.setCornerRadius(corner);
        drawables[0] = shape;
        drawables[1] = shape2;
        drawable.addState(new int[]{android.R.attr.state_checked}, drawables[1]);
        drawable.addState(new int[]{}, drawables[0]);
        return drawable;
    }

    /**
     * The oval has no fixed size and takes the bounds of whatever view it backs.
     */
    public static Drawable getOvalDrawable(int backcolor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backcolor);
        shape.setShape(GradientDrawable.OVAL);
        return shape;
    }

    /**
     * 截图功能
     */
    public static void captureVideo(TextureVideoView mVideoView, ICaptureCallBack mCaptureCallBack) {

        // The 14-digit timestamp names the file, so two captures within the same second write to
        // one path and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        String date = sdf.format(new Date());
        String path = Util.getScreenShotPath() + date + ".png";

        Bitmap bitmap = mVideoView.getBitmap();
        File file = new File(path);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // Success is reported only after the stream is flushed and closed; a failure to open
            // or write the file calls onFaild instead.
            mCaptureCallBack.onSuccess(path);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mCaptureCallBack.onFaild();

        } catch (IOException e) {
            e.printStackTrace();
            mCaptureCallBack.onFaild();

        }
    }


    /**
     * Receives the saved file path on success, or a call with no details when the capture fails.
     */
    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }

    public static SpannableString getImageSpannableString(String str, int width, int height, Drawable drawable, int start, int end) {
        SpannableString ss = new SpannableString(str);
        // ImageSpan sizes itself from the drawable's bounds, so they are set here; this changes
        // the passed drawable for every other place that uses it.
        drawable.setBounds(0, 0, width, height);
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        // Characters start to end-1 are drawn as the image; with INCLUSIVE_EXCLUSIVE, text
        // inserted at start joins the span but text inserted at end does not.
        ss.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
