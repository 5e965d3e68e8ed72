/*
 * Keeps a list of comments, each stamped with a start time on the video clock, and draws the ones
 * alive at the current position. While running, the clock reads basePosition plus the time elapsed
 * since baseClock. pause freezes it, and seekto restarts it from a new position. Each onDraw drops
 * expired comments, skips hidden or not-yet-due ones, places the rest by type and row, and
 * requests another frame while the clock runs. The list is guarded by its own lock, so adding and
 * drawing never touch it at the same time.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bullet comments over a video: a transparent view on which comments scroll from right to left
 * (type 1) or stay for a few seconds at the top (type 5) or bottom (type 4). Its clock runs while
 * started and not paused; seekto moves it to the video's position.
 */
public class DanmakuUtil {

    public static final int TYPE_SCROLL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    /**
     * A scrolling comment lives 8 s, which is also how long it takes to cross the view; a fixed
     * comment stays 4 s.
     */
    private static final long SCROLL_DURATION = 8000;
    private static final long FIX_DURATION = 4000;

    private static class Item {
        String text;
        int type;
        int padding;
        boolean border;
        long time;
        float textSize;
        int color;
        /**
         * Row index from 0 to 5, counted separately for each type.
         */
        int line;
        /**
         * Width in pixels of the text plus the padding on both sides, measured once when the
         * comment is added.
         */
        float width;
    }

    private final Context context;
    private final DanmakuView view;
    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxVisible = 40;
    private float alpha = 1f;
    /**
     * Indexed by type. onDraw reads any type of 8 or more from slot 0, which is never set, so such
     * comments are never hidden.
     */
    private final boolean[] hiddenTypes = new boolean[8];
    private boolean started;
    /**
     * Starts paused, so the clock stays at 0 until start is called.
     */
    private boolean paused = true;
    private boolean shown = true;
    /**
     * Video position in ms at the moment baseClock was taken.
     */
    private long basePosition;
    private long baseClock;

    public DanmakuUtil(Context context) {
        this.context = context;
        this.view = new DanmakuView(context);
    }

    /**
     * showPosition: the one type to hide (0 for none); maxNum: most comments on screen at once.
     */
    public void init(int showPosition, int maxNum) {
        hideDanmaPositon(showPosition);
        setMaxVisiableInScreen(maxNum);
    }

    public View getDanmakuView() {
        return view;
    }

    public void addDanmaku(String text, int type, int padding, boolean border, boolean isLive, long time,
                           float textSize, int color) {
        // A null text is dropped; an empty text is still added.
        if (text == null) {
            return;
        }
        Item item = new Item();
        item.text = text;
        item.type = type;
        item.padding = padding;
        item.border = border;
        item.time = time;
        // Converts sp to pixels; for example, 16 sp at a scaled density of 2 is 32 px.
        item.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
        item.color = color;
        // The shared paint is set here only for measuring; onDraw sets the size again for each
        // comment.
        paint.setTextSize(item.textSize);
        item.width = paint.measureText(text) + padding * 2;
        synchronized (items) {
            // Counting and adding under one lock keeps two adds from getting the same count. For
            // example, with 7 type-1 comments held, the new one goes on row 7 % 6 = 1. Expired
            // comments still count until onDraw removes them.
            item.line = nextLine(type);
            items.add(item);
        }
        view.postInvalidateOnAnimation();
    }

    private int nextLine(int type) {
        int count = 0;
        for (Item i : items) {
            if (i.type == type) {
                count++;
            }
        }
        return count % 6;
    }

    /**
     * Hides (or shows again, with 0) the comments of one type.
     */
    public void hideDanmaPositon(int type) {
        // Every type is shown first, so at most one type is hidden at a time.
        for (int i = 0; i < hiddenTypes.length; i++) {
            hiddenTypes[i] = false;
        }
        // A value of 0, a negative value, or 8 and above hides nothing.
        if (type > 0 && type < hiddenTypes.length) {
            hiddenTypes[type] = true;
        }
        view.invalidate();
    }

    public void setMaxVisiableInScreen(int max) {
        // The value is not checked; 0 or less means no comment is drawn.
        this.maxVisible = max;
    }

    public void setDanmaAlpha(float alpha) {
        // Clamped to the range 0 to 1; for example, 1.5 becomes 1.
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        view.invalidate();
    }

    public long getCurrentPosition() {
        // While the clock is stopped or paused, it stays at basePosition.
        if (!started || paused) {
            return basePosition;
        }
        // For example, basePosition 10000, baseClock 500 and uptime 2500 give 12000 ms.
        return basePosition + SystemClock.uptimeMillis() - baseClock;
    }

    public void start() {
        // Without started, resume alone would not run the clock or keep redrawing.
        started = true;
        resume();
    }

    public void pause() {
        // Reads the position before setting paused; in the other order, the time elapsed since
        // resume would be lost.
        basePosition = getCurrentPosition();
        paused = true;
    }

    public void resume() {
        // Runs only when paused; otherwise a second resume would reset baseClock and lose the time
        // already elapsed.
        if (paused) {
            baseClock = SystemClock.uptimeMillis();
            paused = false;
            view.postInvalidateOnAnimation();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void seekto(long position) {
        // baseClock is also reset, so a running clock counts on from the new position. Comments
        // whose time is ahead of the position wait, and those past their life are removed at the
        // next draw.
        basePosition = position;
        baseClock = SystemClock.uptimeMillis();
        view.invalidate();
    }

    public void show() {
        shown = true;
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        shown = false;
        view.setVisibility(View.GONE);
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
        view.invalidate();
    }

    public void destroy() {
        // Leaves the clock stopped at basePosition; start can run it again.
        clear();
        started = false;
        paused = true;
    }

    private class DanmakuView extends View {

        DanmakuView(Context context) {
            super(context);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Returns before the redraw request at the end, so the frame loop stops while the view
            // is hidden.
            if (!shown) {
                return;
            }
            long now = getCurrentPosition();
            int visible = 0;
            synchronized (items) {
                Iterator<Item> it = items.iterator();
                while (it.hasNext()) {
                    Item item = it.next();
                    // How far the clock has run past the comment's time; for example, time 5000 at
                    // position 9000 gives 4000.
                    long age = now - item.time;
                    long life = item.type == TYPE_SCROLL ? SCROLL_DURATION : FIX_DURATION;
                    if (age > life) {
                        // Removes through the iterator, because removing from the list during the
                        // loop would throw ConcurrentModificationException.
                        it.remove();
                        continue;
                    }
                    // Comments that are not yet due, hidden, or over the limit are skipped but
                    // kept. Earlier entries in the list take the visible slots first.
                    if (age < 0 || hiddenTypes[item.type < hiddenTypes.length ? item.type : 0]
                            || visible >= maxVisible) {
                        continue;
                    }
                    visible++;
                    paint.setTextSize(item.textSize);
                    paint.setColor(item.color);
                    // The global alpha replaces the alpha in the comment's color.
                    paint.setAlpha((int) (255 * alpha));
                    float lineHeight = item.textSize * 1.4f;
                    float x;
                    float y;
                    if (item.type == TYPE_SCROLL) {
                        // Moves from x = view width at age 0 to x = -item.width at the end of its
                        // life. For example, with width 1000, item width 200 and age 4000 of 8000,
                        // x = 1000 - 1200 * 0.5 = 400.
                        x = getWidth() - (getWidth() + item.width) * age / (float) life;
                        // y is the text baseline, so row 0 sits one row height below the top.
                        y = lineHeight * (item.line + 1);
                    } else if (item.type == TYPE_FIX_BOTTOM) {
                        x = (getWidth() - item.width) / 2;
                        // Bottom rows stack upward from the bottom edge, with row 0 lowest, raised
                        // by the padding.
                        y = getHeight() - lineHeight * item.line - item.padding;
                    } else {
                        // Every type other than 1 and 4, including 5, is centered and placed from
                        // the top.
                        x = (getWidth() - item.width) / 2;
                        y = lineHeight * (item.line + 1);
                    }
                    canvas.drawText(item.text, x + item.padding, y, paint);
                    if (item.border) {
                        Paint.Style style = paint.getStyle();
                        paint.setStyle(Paint.Style.STROKE);
                        // The box runs from one text size above the baseline to 0.3 of it below.
                        // The style is restored afterwards because the paint is shared.
                        canvas.drawRect(x, y - item.textSize, x + item.width, y + item.textSize * 0.3f, paint);
                        paint.setStyle(style);
                    }
                }
            }
            // Keeps requesting frames only while the clock runs.
            if (!paused && started) {
                postInvalidateOnAnimation();
            }
        }
    }
}
