/*
 * Decorates TextView text with spans: clickable web links that open through Go2Util, foreground
 * and background colors over a character range, and inline icons. Icons are placed by inserting a
 * "." placeholder into the text and covering it with a baseline-aligned ImageSpan, so the result
 * is one character longer per icon. Most drawables are scaled through setBounds, which ImageSpan
 * uses to size the image.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class SpannableStringUtil {

    /**
     * Lets the TextView's auto-link find web URLs, then swaps each http/https link for a
     * ClickableSpan that routes through Go2Util.goTo instead of the default link handling.
     */
    public static void setHtmlSpanText(final Context mContext, TextView view, final String str) {
        view.setAutoLinkMask(Linkify.WEB_URLS);
        view.setText(str);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // getText is read after setText so the URLSpans added by the auto-link mask can be
        // collected; with no links found the linkified text is left as set.
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) view.getText();
            final URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0) {
                return;
            }

            // Built from the raw str, so the link offsets read from sp still line up with the same
            // characters, while the auto-link URLSpans are not carried over.
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);

            for (URLSpan span : urls) {
                final String url = span.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    ClickableSpan cp = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Clears the tap highlight so the link region does not flash when
                            // clicked.
                            if (widget instanceof TextView) {
                                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                            }
                            Go2Util.goTo(mContext, "", url, "", null);
                        }
                    };
                    ssb.setSpan(cp, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            view.setLinkTextColor(Variable.MAIN_COLOR);
            view.setText(ssb);
        }
    }

    public static SpannableString addColor(Context mContext, String text, int start, int end, int color) {
        SpannableString spanText = new SpannableString(text);
        return addColor(mContext, spanText, start, end, color);
    }

    /**
     * Changes the passed SpannableString in place and returns the same object; EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge from taking the color, and start and end must lie within
     * the text.
     */
    public static SpannableString addColor(Context mContext, SpannableString spanText, int start, int end, int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spanText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static SpannableString showNoTheme(Context mContext) {
        String text = "";
        // The leading "." is index 0 and is covered by the icon below, so only the icon and the
        // label show.
        SpannableString noTheme = new SpannableString(text + "." + "无主题");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.common_post_no_theme);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        noTheme.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return noTheme;
    }

    public static SpannableString addDrawable(Context mContext, String text, int index, int drawable, int narrow) {
        // narrow divides the icon size and is clamped to at least 1, so it never divides by zero
        // or enlarges; e.g. narrow 2 draws at half the intrinsic width and height.
        if (narrow < 1) {
            narrow = 1;
        }
        String head = text.substring(0, index);
        String tail = text.substring(index, text.length());
        // A "." is inserted at index as the placeholder the image covers; e.g. text "abc" with
        // index 1 gives "a.bc" with the icon on [1, 2). index must lie in 0..text.length() or
        // substring throws.
        SpannableString span = new SpannableString(head + "." + tail);
        Drawable mDrableKnow = mContext.getResources().getDrawable(drawable);
        mDrableKnow.setBounds(0, 0, mDrableKnow.getIntrinsicWidth() / narrow, mDrableKnow.getIntrinsicHeight() / narrow);
        span.setSpan(new ImageSpan(mDrableKnow, ImageSpan.ALIGN_BASELINE), head.length(), head.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Same placement as the overload above, but the drawable's existing bounds are used as given,
     * so the caller sets them before calling.
     */
    public static SpannableString addDrawable(Context mContext, String text, int index, Drawable drawable) {
        String head = text.substring(0, index);
        String tail = text.substring(index, text.length());
        SpannableString span = new SpannableString(head + "." + tail);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), head.length(), head.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }


    public static SpannableString addBackgrounkColor(Context mContext, String text, int start, int end, int txColor, int bgColor) {
        SpannableString spanText = new SpannableString(text);
        return addBackgrounkColor(mContext, spanText, start, end, txColor, bgColor);
    }

    /**
     * Sets a text color and a background color over the same range, both exclusive at the edges;
     * the passed string is modified in place.
     */
    public static SpannableString addBackgrounkColor(Context mContext, SpannableString spanText, int start, int end, int txColor, int bgColor) {
        ForegroundColorSpan span_tx = new ForegroundColorSpan(txColor);
        spanText.setSpan(span_tx, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan span_bg = new BackgroundColorSpan(bgColor);
        spanText.setSpan(span_bg, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 获取图片ImageSpan
     */
    public static ImageSpan getImageSpan(Context mContext, int iconId) {
        Drawable drawable = mContext.getResources().getDrawable(iconId);
        // Scales to half the intrinsic size; every post-marker icon in setIdentification is built
        // here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * Description:帖子内容标记
     */
    public static void setIdentification(Context mContext, TextView textview, String content,
                                         boolean isPicture, boolean isVideo,
                                         boolean isJing, boolean isRe, boolean isDing) {
        // Each enabled flag appends ". " and one icon in fixed order (picture, video, jing, re,
        // ding), so icon i covers the dot at index 2i and the space separates icons. E.g.
        // isPicture and isRe give ". . " + content, picture on [0,1), re on [2,3), content from
        // index 4.
        String prefix = "";
        ArrayList<ImageSpan> spanList = new ArrayList<>();
        if (isPicture) {
            prefix = prefix + ". ";
            ImageSpan picture = getImageSpan(mContext, R.drawable.common_icon_picture);
            spanList.add(picture);
        }
        if (isVideo) {
            prefix = prefix + ". ";
            ImageSpan video = getImageSpan(mContext, R.drawable.common_icon_video);
            spanList.add(video);
        }

        if (isJing) {
            prefix = prefix + ". ";
            ImageSpan jing = getImageSpan(mContext, R.drawable.common_icon_jing);
            spanList.add(jing);
        }

        if (isRe) {
            prefix = prefix + ". ";
            ImageSpan re = getImageSpan(mContext, R.drawable.common_icon_re);
            spanList.add(re);
        }

        if (isDing) {
            prefix = prefix + ". ";
            ImageSpan ding = getImageSpan(mContext, R.drawable.common_icon_ding);
            spanList.add(ding);
        }
        SpannableString ss = new SpannableString(prefix + content);
        for (int i = 0; i < spanList.size(); i++) {
            ss.setSpan(spanList.get(i), i * 2, 2 * i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textview.setText(ss);
    }


    /**
     * Description:帖子内容标记
     */
    public static void setIdentification(Context mContext, TextView textview, String content,
                                         boolean isPicture, boolean isVideo, boolean isAudio, boolean isJing, boolean isRe, boolean isDing) {
        // Same layout as the overload above, with an audio icon slotted between video and jing, so
        // enabling audio shifts every later icon two characters right.
        String prefix = "";
        ArrayList<ImageSpan> spanList = new ArrayList<>();
        if (isPicture) {
            prefix = prefix + ". ";
            ImageSpan picture = getImageSpan(mContext, R.drawable.common_icon_picture);
            spanList.add(picture);
        }
        if (isVideo) {
            prefix = prefix + ". ";
            ImageSpan video = getImageSpan(mContext, R.drawable.common_icon_video);
            spanList.add(video);
        }

        if (isAudio) {
            prefix = prefix + ". ";
            ImageSpan audio = getImageSpan(mContext, R.drawable.common_icon_audio);
            spanList.add(audio);
        }
        if (isJing) {
            prefix = prefix + ". ";
            ImageSpan jing = getImageSpan(mContext, R.drawable.common_icon_jing);
            spanList.add(jing);
        }

        if (isRe) {
            prefix = prefix + ". ";
            ImageSpan re = getImageSpan(mContext, R.drawable.common_icon_re);
            spanList.add(re);
        }

        if (isDing) {
            prefix = prefix + ". ";
            ImageSpan ding = getImageSpan(mContext, R.drawable.common_icon_ding);
            spanList.add(ding);
        }
        SpannableString ss = new SpannableString(prefix + content);
        for (int i = 0; i < spanList.size(); i++) {
            ss.setSpan(spanList.get(i), i * 2, 2 * i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textview.setText(ss);
    }


}
