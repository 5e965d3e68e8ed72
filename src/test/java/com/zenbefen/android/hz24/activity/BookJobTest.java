/*
 * Walks the booking of upcoming lives through the notice list, a live's booking page and the
 * my-lives list. It switches AppApplication.mUserInfo between an empty user id and 73 to check
 * that booking asks for a login first. Titles and the intro come from LiveJobTest.live records
 * 311, 312 and 314, and the LiveScreens helpers await, shows, tap and next check shown text and
 * read the next started screen. The order of steps matters: the booking of 311 precedes reopening
 * its page, and both bookings precede building MyLiveActivity, which must list both and leave out
 * 312.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.LiveNoticeActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.mine.MyLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking upcoming lives: the notice list, a live's booking page and its chat, and my bookings. */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void upcomingLivesAreBookedAndListedAsMine() throws Exception {
        // Three lives are used: two get booked, and 312 never is, so it must stay out of my
        // bookings.
        String video = LiveJobTest.live(311).get("title").getAsString();
        String picText = LiveJobTest.live(314).get("title").getAsString();
        String other = LiveJobTest.live(312).get("title").getAsString();
        String intro = LiveJobTest.live(311).get("intro").getAsString();

        AppApplication.mUserInfo.setUserid("");
        LiveNoticeActivity notices = Robolectric.buildActivity(LiveNoticeActivity.class).setup().get();
        await("the upcoming lives", () -> shows(notices, video) && shows(notices, picText) && shows(notices, other));
        // With an empty user id, the list's book button opens the login instead of booking.
        bookButton(notices, picText).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

        // From here on a user id is set, so bookings go through.
        AppApplication.mUserInfo.setUserid("73");
        tap(notices, video);
        LiveBookActivity book = next(notices, LiveBookActivity.class);
        View bookButton = book.findViewById(R.id.book_btn);
        // Waits for both the intro and a visible book button, so the click is not made on a page
        // that is still loading.
        await("the live's page", () -> shows(book, intro)
                && bookButton.getVisibility() == View.VISIBLE);
        bookButton.performClick();
        // A booking counts as done only when the toast reads 预约成功 and the button has gone GONE.
        await("booked", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()) && bookButton.getVisibility() == View.GONE);
        // A second screen built from the same Intent must also hide the button, so the booked
        // state is not checked only from the first screen's fields.
        LiveBookActivity again = Robolectric.buildActivity(LiveBookActivity.class, book.getIntent()).setup().get();
        await("the booking is kept", () -> shows(again, intro));
        await("no second booking", () -> again.findViewById(R.id.book_btn).getVisibility() == View.GONE);

        // the booking page's chat
        View window = book.getWindow().getDecorView();
        // Finds the chat box by its hint text from resources, and the next line requires it to be
        // found.
        View chatBox = LiveScreens.find(window, book.getString(R.string.live_chat_hint));
        assertNotNull("the chat box shows its word", chatBox);
        Finger.tap(window, () -> chatBox);
        MainLooper.idleFor(100);
        // The tap opens a comment dialog, which is taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting before any text is entered must be refused with the 请输入评论内容 toast.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique to this run, so shows cannot match an earlier comment.
        String text = "提前占个座，期待导览" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(text);
        dialog.findViewById(R.id.submit_btn).performClick();
        await("the chat text is listed", () -> shows(book, text));
        Finger.tap(window, () -> book.findViewById(R.id.title_back));
        MainLooper.idleFor(100);
        assertTrue("back closes the booking page", book.isFinishing());

        // the picture-text one is booked from the list
        TextView button = bookButton(notices, picText);
        // The await looks the button up again on each check instead of reusing button, so a row
        // rebuilt after the click is still read.
        button.performClick();
        await("booked in the list", () -> "已预约".contentEquals(bookButton(notices, picText).getText()));

        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        await("my bookings", () -> shows(mine, video) && shows(mine, picText));
        assertFalse(shows(mine, other));
    }

    /** The 预约 button of the row that shows the title. */
    private static TextView bookButton(LiveNoticeActivity notices, String title) {
        // Starts at the view showing the title and climbs its parents until one contains a yuyue
        // view, which is that row's button.
        View row = LiveScreens.find(notices.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.yuyue) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.yuyue);
    }
}
