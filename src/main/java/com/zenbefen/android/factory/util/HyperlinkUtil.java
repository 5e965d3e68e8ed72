/*
 * Turns an HTML string into styled text whose links open through Go2Util.goToWeb and are drawn in
 * a caller-given color without an underline. getClickableHtml parses the HTML, then hands each
 * URLSpan to setLinkClickable. setLinkClickable swaps that span for a ClickableSpan on the same
 * range with the same flags. A single shared instance keeps the Context from the first getInstance
 * call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * 使超链接中的链接可点击，可设置超链接颜色
 */
public class HyperlinkUtil {
    private volatile static HyperlinkUtil mInstance;
    private Context mContext;

    private HyperlinkUtil(Context context) {
        mContext = context;
    }

    /**
     * Uses double-checked locking on the volatile field, so a Context passed on any later call is
     * ignored.
     */
    public static HyperlinkUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HyperlinkUtil.class) {
                if (mInstance == null)
                    mInstance = new HyperlinkUtil(context);
            }
        }
        return mInstance;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,final URLSpan urlSpan,final String color){
        // Start, end and flags are read before the span is removed, because a removed span reports
        // -1 for its start and end.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The original URLSpan is taken off the text, so only the new span sits on the range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Go2Util.goToWeb(mContext,"",url,null);

            }
            public void updateDrawState(TextPaint ds) {// 重写此方法可以修改显示效果
                // The color must be a string that Color.parseColor accepts, such as "#FF0000"; any
                // other value throws when the text is drawn.
                ds.setColor(Color.parseColor(color));//设置文字颜色
                ds.setUnderlineText(false);// 去掉下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    public CharSequence getClickableHtml(String html, String color) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span, color);
        }
        return clickableHtmlBuilder;
    }
}
