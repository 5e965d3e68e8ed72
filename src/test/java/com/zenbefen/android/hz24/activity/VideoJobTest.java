/*
 * Tests the video list and a video's page: the list shows 10 rows newest first, a pull-up at the
 * end adds the rest, and the newest video's page shows its brief, takes a comment and counts a
 * like. The expected order comes from records("videos") sorted by publish_time_format, newest
 * first. The like is confirmed by building a second VidioActivity from the same intent and reading
 * its count, so the increase must come back when the page loads, not only show on the tapped view.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.records;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Videos: the paged list, a video's page, its comments and its like, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void listPagesOpensVideoCommentsAndLikes() throws Exception {
        AppApplication.mUserInfo.setUserid("1"); // the stand-in's user 1, as after a login
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : records("videos")) {
            videos.add(e.getAsJsonObject());
        }
        // publish_time_format is compared as a plain string in descending order, so videos.get(0)
        // is the row expected at the top.
        videos.sort((a, b) -> b.get("publish_time_format").getAsString().compareTo(a.get("publish_time_format").getAsString()));
        JsonObject first = videos.get(0);

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        await("the newest video is listed", () -> shows(list, first.get("title").getAsString()));
        PullToRefreshListView pull = list.findViewById(R.id.video_list);
        ListView rows = pull.getRefreshableView();
        // Subtracting the header and footer rows from the adapter count leaves the data rows,
        // which must be exactly 10 on the first load.
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        await("scrolled to the end", () -> { // the user scrolls to the end (again, if a picture that came moved the rows) and pulls up
            // The list is moved to its last row each round, and the wait ends only once that row's
            // bottom fits inside the list's padding.
            rows.setSelection(rows.getAdapter().getCount() - 1);
            View last = rows.getChildAt(rows.getChildCount() - 1);
            return rows.getLastVisiblePosition() == rows.getAdapter().getCount() - 1
                    && last.getBottom() <= rows.getHeight() - rows.getPaddingBottom();
        });
        // All four events share one down time and event time, t.
        long t = SystemClock.uptimeMillis();
        // The y values are 1600ths of the list's height: on a list 1600 pixels high, the finger
        // goes down at y 1500, moves to 1400 and then 500, and lifts at 500, a 1000-pixel drag
        // upward.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1400}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, step[1] * pull.getHeight() / 1600f, 0));
        }
        // The second page counts as added once the data rows equal all the records, so this
        // assumes the records fit in two loads.
        await("the second page is added", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount()
                - rows.getFooterViewsCount() == videos.size());

        // The list returns to the top so the newest video's title is on screen to tap.
        rows.setSelection(0);
        await("back at the top", () -> shows(list, first.get("title").getAsString()));
        tap(list, first.get("title").getAsString());
        VidioActivity video = LiveScreens.next(list, VidioActivity.class);
        await("the video's brief is shown", () -> shows(video, first.get("brief").getAsString()));

        // The shared LiveScreens checks for a pause made while buffering and for reloading a
        // failing stream run on this video.
        LiveScreens.keepsAPauseMadeWhileBuffering(video);
        LiveScreens.reloadsAFailingStreamOnce(video.findViewById(R.id.live_view));

        View window = video.getWindow().getDecorView();
        // A tap on the comment field opens a dialog; idleFor(0) runs the posted work so
        // getLatestDialog returns it.
        Finger.tap(window, () -> video.findViewById(R.id.et_add_comment));
        MainLooper.idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no text must be refused with the toast.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the comment unique on every run, so an older comment cannot
        // pass the check.
        String text = "大桥的夜景太美了，周末带孩子去看看" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(text);
        dialog.findViewById(R.id.submit_btn).performClick();
        await("the posted comment is listed", () -> shows(video, text));

        TextView likes = video.findViewById(R.id.dian_zan_number);
        await("the like count is shown", () -> likes.getText().toString().matches("\\d+"));
        // The count is parsed only after the wait has shown it to be all digits.
        long before = Long.parseLong(likes.getText().toString());
        Finger.tap(window, () -> likes);
        MainLooper.idleFor(0);
        await("the like is counted", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second activity, built from the first one's intent, reloads the count, which must be
        // the old count plus 1.
        VidioActivity again = Robolectric.buildActivity(VidioActivity.class, video.getIntent()).setup().get();
        TextView count = again.findViewById(R.id.dian_zan_number);
        await("the stand-in keeps the like", () -> String.valueOf(before + 1).equals(count.getText().toString()));
    }
}
