// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary, not served by the registry): a working
// TextView that marks the hashtags, mentions and custom-pattern matches its modes ask for, colours
// them, and hands a tapped one to the AutoLinkOnClickListener.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only hashtags, mentions and a custom pattern are matched in this stub, because AutoLinkMode has
 * only those three modes; the library also finds URLs, phone numbers and email addresses.
 */
public class AutoLinkTextView extends TextView {
    private static final Pattern HASHTAG = Pattern.compile("(?<![\\w#])#[\\p{L}\\p{N}_]+");
    private static final Pattern MENTION = Pattern.compile("(?<![\\w@])@[\\p{L}\\p{N}_.]+");

    private final List<AutoLinkMode> modes = new ArrayList<>();
    private Pattern customPattern;
    private int hashtagModeColor = Color.BLUE;
    private int mentionModeColor = Color.BLUE;
    private int customModeColor = Color.BLUE;
    private AutoLinkOnClickListener autoLinkOnClickListener;
    private LinkSpan pressedSpan;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The pattern MODE_CUSTOM looks for. */
    public void setCustomRegex(String regex) {
        customPattern = regex == null ? null : Pattern.compile(regex);
    }

    public void setHashtagModeColor(int color) {
        hashtagModeColor = color;
    }

    public void setMentionModeColor(int color) {
        mentionModeColor = color;
    }

    public void setCustomModeColor(int color) {
        customModeColor = color;
    }

    /** The kinds of link to look for, earlier ones winning where matches overlap. */
    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        modes.addAll(Arrays.asList(autoLinkModes));
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.autoLinkOnClickListener = listener;
    }

    /** Shows the text with every match of the modes coloured and tappable. */
    public void setAutoLinkText(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        List<int[]> taken = new ArrayList<>();
        for (AutoLinkMode mode : modes) {
            Pattern pattern = patternOf(mode);
            if (pattern == null) {
                continue;
            }
            Matcher m = pattern.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                if (start == end || overlaps(taken, start, end)) {
                    continue;
                }
                taken.add(new int[]{start, end});
                spannable.setSpan(new LinkSpan(mode, m.group(), colorOf(mode)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }

    private Pattern patternOf(AutoLinkMode mode) {
        switch (mode) {
            case MODE_HASHTAG:
                return HASHTAG;
            case MODE_MENTION:
                return MENTION;
            default:
                return customPattern;
        }
    }

    private int colorOf(AutoLinkMode mode) {
        switch (mode) {
            case MODE_HASHTAG:
                return hashtagModeColor;
            case MODE_MENTION:
                return mentionModeColor;
            default:
                return customModeColor;
        }
    }

    private static boolean overlaps(List<int[]> taken, int start, int end) {
        for (int[] r : taken) {
            if (start < r[1] && end > r[0]) {
                return true;
            }
        }
        return false;
    }

    /** A tap on a link goes to the link listener; a tap elsewhere is the view's own click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = spanAt(event);
            if (pressedSpan != null) {
                return true;
            }
        } else if (pressedSpan != null) {
            if (action == MotionEvent.ACTION_UP) {
                LinkSpan span = pressedSpan;
                pressedSpan = null;
                if (span == spanAt(event)) {
                    span.onClick(this);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                pressedSpan = null;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private LinkSpan spanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkSpan[] spans = ((Spanned) text).getSpans(offset, offset, LinkSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matchedText;
        private final int color;

        LinkSpan(AutoLinkMode mode, String matchedText, int color) {
            this.mode = mode;
            this.matchedText = matchedText;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (autoLinkOnClickListener != null) {
                autoLinkOnClickListener.onAutoLinkTextClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
