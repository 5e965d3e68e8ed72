/*
 * Time maps to x along a line: xOf puts currentTime at mid-width at a fixed pixels-per-millisecond
 * scale. onDraw draws the strip, every section and the play line through that mapping, so changing
 * currentTime scrolls them all together. Sections are kept by id in a sparse array. startSeek
 * creates one at currentTime and marks it as being added, scrollAuto stretches its end while that
 * lasts, and calculateRange reports it and clears the mark. Touches move currentTime through
 * scrollAuto and tell the listener.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SimpleEditBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of the video editor: the whole video as a strip that scrolls under a fixed play
 * line in the middle, with the sections (captions, stickers, dubs, pictures in picture) drawn on
 * it as bars. Dragging the strip seeks; a new section grows from the play line while it is being
 * added (startSeek ... calculateRange) and its range is then reported.
 */
public class SectionSeekLayout extends FrameLayout {

    public interface OnSectionSeekListener {
        void onPausePreview();

        void onStartSeek();

        void onSeekTo(long time, boolean isIntercept);

        void onSeekFrontChange(long time);

        void onSeekRearChange(long time);

        void onSeekBodyChange(long time);

        void onRangeChanged(int sectionId, long start, long end);

        void removeSticker(int sectionId);
    }

    /**
     * Both times are in milliseconds on the video's timeline; drawing and range reports use them
     * unchanged.
     */
    private static class Section {
        long start;
        long end;
    }

    /**
     * The tools shown while a section is being added.
     */
    public View mSectionTools;

    private final Paint stripPaint = new Paint();
    private final Paint sectionPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final RectF rect = new RectF();
    private final SparseArray<Section> sections = new SparseArray<>();
    /**
     * Holds one reader per clip, in init's order, including readers whose path failed to open.
     */
    private final List<MediaMetadataRetriever> retrieverList = new ArrayList<>();
    private OnSectionSeekListener listener;
    private long wholeDuration;
    private long currentTime;
    private float pxPerMs;
    private boolean seeking;
    private boolean previewing;
    /**
     * -1 means no section is being added; the checks test for >= 0.
     */
    private int seekingId = -1;
    /**
     * These default to one second each, with no upper limit on length, until setBodyWidth is
     * called.
     */
    private long defaultLength = 1000;
    private long initialLength = 1000;
    private long maxLength = Long.MAX_VALUE;
    private float downX;
    private long downTime;

    public SectionSeekLayout(Context context) {
        this(context, null);
    }

    public SectionSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call the strip and the bars are
        // never drawn.
        setWillNotDraw(false);
        // The scale is 60 dp per second. At density 3 that is 0.18 px per ms, so one second of
        // video spans 180 px.
        pxPerMs = 60 * getResources().getDisplayMetrics().density / 1000f;
        stripPaint.setColor(0xff333333);
        sectionPaint.setColor(0x99ffb400);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mSectionTools = new LinearLayout(context);
        mSectionTools.setVisibility(GONE);
        // mSectionTools starts hidden; startSeek shows it and calculateRange hides it.
        addView(mSectionTools, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSectionSeekListener(OnSectionSeekListener listener) {
        this.listener = listener;
    }

    /**
     * The video's length (milliseconds) and its clips; a frame reader is opened for each clip.
     */
    public void init(long wholeDuration, List<SimpleEditBean> videos) {
        this.wholeDuration = wholeDuration;
        // New readers are appended to retrieverList, so a second init keeps the earlier readers as
        // well.
        if (videos != null) {
            for (SimpleEditBean video : videos) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(video.getVideoPath());
                } catch (RuntimeException e) {
                    // a clip that can't be read gives no frames
                }
                retrieverList.add(retriever);
            }
        }
        invalidate();
    }

    public List<MediaMetadataRetriever> getRetrieverList() {
        return retrieverList;
    }

    /**
     * Lengths of a section being added: its least, its first and its greatest length.
     */
    public void setBodyWidth(long defaultLength, long initialLength, long maxLength) {
        this.defaultLength = defaultLength;
        this.initialLength = initialLength;
        this.maxLength = maxLength;
    }

    /**
     * Moves the strip so that time is at the play line.
     */
    public void scrollAuto(long time) {
        // The time is clamped to the video: -500 becomes 0, and any time past the end becomes
        // wholeDuration.
        currentTime = Math.max(0, Math.min(wholeDuration, time));
        if (seeking && seekingId >= 0) {
            Section section = sections.get(seekingId);
            if (section != null) {
                // While a section is being added, its end follows the play line. The end stays at
                // least defaultLength past start, and at most maxLength past start or the video's
                // end, whichever comes first. Example: start 2000, defaultLength 1000, maxLength
                // 5000, duration 10000. A play line at 2500 gives end 3000; at 9000 it gives 7000.
                // When the bounds conflict the outer min wins, so near the video's end a section
                // can be shorter than defaultLength.
                section.end = Math.min(Math.max(currentTime, section.start + defaultLength),
                        Math.min(section.start + maxLength, wholeDuration));
            }
        }
        invalidate();
    }

    /**
     * Starts adding section sectionId at the play line.
     */
    public void startSeek(int sectionId) {
        Section section = new Section();
        section.start = currentTime;
        // The section starts initialLength long, cut off at the video's end: start 2000 with
        // initialLength 3000 gives end 5000. The next scrollAuto recomputes the end by the rule
        // above.
        section.end = Math.min(currentTime + initialLength, wholeDuration);
        // A section already stored under this id is replaced.
        sections.put(sectionId, section);
        // Only one section is added at a time. A second startSeek takes over seekingId, and the
        // earlier section keeps its last end without being reported.
        seekingId = sectionId;
        seeking = true;
        mSectionTools.setVisibility(VISIBLE);
        invalidate();
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * Ends adding the current section and reports its range.
     */
    public void calculateRange() {
        // With no section being added, the call only resets the state and hides the tools.
        if (seekingId >= 0) {
            Section section = sections.get(seekingId);
            if (section != null && listener != null) {
                listener.onRangeChanged(seekingId, section.start, section.end);
            }
        }
        seeking = false;
        seekingId = -1;
        mSectionTools.setVisibility(GONE);
        invalidate();
    }

    /**
     * Reports the range of a section again.
     */
    public void updateRange(int sectionId) {
        Section section = sections.get(sectionId);
        if (section != null && listener != null) {
            listener.onRangeChanged(sectionId, section.start, section.end);
        }
    }

    /**
     * An unknown id creates the section, so sections can also be added without startSeek. The
     * times are not clamped here.
     */
    public void setCaptionTime(int sectionId, long start, long end) {
        Section section = sections.get(sectionId);
        if (section == null) {
            section = new Section();
            sections.put(sectionId, section);
        }
        section.start = start;
        section.end = end;
        invalidate();
    }

    /**
     * Unknown ids are ignored.
     */
    public void setCaptionEndTime(int sectionId, long end) {
        Section section = sections.get(sectionId);
        if (section != null) {
            section.end = end;
            invalidate();
        }
    }

    /**
     * Puts back a saved section; its place on the strip follows from its times.
     */
    public void restoreInfo(int sectionId, int startX, int width, long start, long end) {
        setCaptionTime(sectionId, start, end);
    }

    public void delete(int sectionId) {
        sections.remove(sectionId);
        // Deleting the section that is being added ends the adding without a range report.
        if (seekingId == sectionId) {
            seeking = false;
            seekingId = -1;
        }
        invalidate();
    }

    public void startPreview() {
        // previewing only decides whether a touch-down first asks the listener to pause the
        // preview.
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    private float xOf(long time) {
        // Example: width 1080, currentTime 4000 and pxPerMs 0.18 put time 5000 at 540 + 180 = 720.
        return getWidth() / 2f + (time - currentTime) * pxPerMs;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Drags are measured from the touch-down position and time, not step by step, so
                // rounding doesn't build up over many moves.
                downTime = currentTime;
                if (listener != null) {
                    if (previewing) {
                        listener.onPausePreview();
                    }
                    listener.onStartSeek();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right goes back in time. At 0.18 px per ms, a 90 px drag to the right
                // from 4000 ms gives 3500 ms.
                long time = downTime - (long) ((event.getX() - downX) / pxPerMs);
                // The drag goes through scrollAuto, so the clamp and the growing section apply to
                // drags too.
                scrollAuto(time);
                if (listener != null) {
                    // false marks a seek in the middle of a drag; the release below sends the
                    // final time with true.
                    listener.onSeekTo(currentTime, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSeekTo(currentTime, true);
                }
                return true;
            default:
                // Any other action falls back to FrameLayout's default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip and the bars fill the middle 60% of the height; the play line runs the full
        // height.
        float top = getHeight() * 0.2f;
        float bottom = getHeight() * 0.8f;
        rect.set(xOf(0), top, xOf(wholeDuration), bottom);
        canvas.drawRect(rect, stripPaint);
        // SparseArray returns values in ascending key order, so higher ids are painted over lower
        // ones where they overlap.
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.valueAt(i);
            rect.set(xOf(section.start), top, xOf(section.end), bottom);
            canvas.drawRect(rect, sectionPaint);
        }
        // The play line is drawn last so it stays on top of the strip and the bars.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), linePaint);
    }
}
