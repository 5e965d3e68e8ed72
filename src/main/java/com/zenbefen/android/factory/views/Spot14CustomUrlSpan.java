/*
 * Clickable text span that hands its URL to Go2Util.goTo on click and draws without an underline.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * A link in a live message that opens inside the app.
 */
public class Spot14CustomUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    public Spot14CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Only the context and the URL are passed; the other three arguments are null.
        Go2Util.goTo(context, null, url, null, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the default link color and underline first; only the underline is then
        // switched off, keeping the color.
        ds.setUnderlineText(false);
    }
}
