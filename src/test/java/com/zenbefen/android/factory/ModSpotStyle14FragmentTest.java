/*
 * Tests the spot module as opened at "spot". It covers the live report list, and a notice screen
 * with one ViewPager tab per date whose reminders need a login and must persist. It also checks
 * that the upload service stops when restarted without an intent, and covers a spot's live room
 * with its threads, subscription and chat. The page, shows and find helpers search the notice
 * screen's pager and view tree, so waitFor can poll until a tab's fragment view exists and holds a
 * text.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.util.Spot14AuthorityUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The spot (现场) module from its router link: the live reports and the notices; a spot's live room. */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle14FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * One method carries both annotations, so the token is reset before and after each test and no
     * login carries from one test to the next.
     */
    @Before
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * The live reports and the notice line; the notice line opens the notices, one tab per date, each listing only its
     * date's notices; a notice's 提醒我 (after the login that it asks) is kept: the notices opened again show 已提醒.
     */
    @Test
    public void reportsAndNotices() throws Exception {
        Activity spot = ModuleRun.open("spot", null);
        // Records 0, 3 and 4 give three dates: record 0 is expected on neither notice tab checked,
        // record 3 only on tab 0, and record 4 only on tab 1.
        String first = ModuleRun.record("factory2live/spot_list", 0).get("title").getAsString();
        String soon = ModuleRun.record("factory2live/spot_list", 3).get("title").getAsString(); // tomorrow
        String later = ModuleRun.record("factory2live/spot_list", 4).get("title").getAsString(); // the day after
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(spot, first) && ModuleRun.shows(spot, soon)));
        assertTrue(ModuleRun.shows(spot, later));

        ModuleRun.click(spot.findViewById(R.id.spot11_header_notice_view)); // the notice line: the spot's notices
        Activity notices = ModuleRun.next(spot);
        assertTrue(ModuleRun.waitFor(() -> shows(notices, 0, soon) && shows(notices, 1, later)));
        assertFalse(shows(notices, 0, later) || shows(notices, 0, first) || shows(notices, 1, soon));
        MagicIndicator tabs = find(notices.getWindow().getDecorView(), MagicIndicator.class);
        // Clicks the second title in the navigator's title container; the pager's current item
        // must follow it to 1.
        ModuleRun.click(((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(1));
        assertEquals(1, find(notices.getWindow().getDecorView(), ViewPager.class).getCurrentItem());

        String remind = notices.getString(R.string.spot14_notice_remind_action0);
        String reminded = notices.getString(R.string.spot14_notice_remind_action1);
        ModuleRun.click(ModuleRun.find(page(notices, 0), remind)); // logged out: the login first
        assertTrue(ModuleRun.logInAt(ModuleRun.next(notices), ModuleRun.record("factory2live/users", 0)));
        // After the login the same button is clicked again, and only this second click is expected
        // to switch the label to the reminded text.
        ModuleRun.click(ModuleRun.find(page(notices, 0), remind));
        assertTrue(ModuleRun.waitFor(() -> shows(notices, 0, reminded)));

        // A fresh notice screen is opened from the spot screen, so the reminded label can only
        // come from a reminder kept outside the first screen.
        ModuleRun.click(spot.findViewById(R.id.spot11_header_notice_view));
        Activity again = ModuleRun.next(spot);
        assertTrue("the reminder is kept", ModuleRun.waitFor(() -> shows(again, 0, soon) && shows(again, 0, reminded)));
    }

    /** The upload service started again by the system without its intent (its process killed mid-upload) stops itself. */
    @Test
    public void anUploadRestartedWithoutItsIntentStopsItself() {
        SpotUploadService upload = Robolectric.buildService(SpotUploadService.class).create().get();
        // Passes a null intent with start id 2, as the system does when it restarts a sticky
        // service.
        upload.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(upload).isStoppedBySelf());
    }

    /** The page of the notice screen's tab (its fragment's view; null until it is made). */
    private static View page(Activity notices, int tab) {
        ViewPager pager = find(notices.getWindow().getDecorView(), ViewPager.class);
        // Yields null when no pager is found, its adapter is not set, or it has too few pages; for
        // example, tab 1 with a count of 1 gives null. Otherwise the adapter is cast to
        // FragmentPagerAdapter and the item's view is returned.
        return pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() <= tab ? null
                : ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * True only if the tab's page exists and holds a view showing the text; a page not yet made
     * gives false, so waitFor keeps polling.
     */
    private static boolean shows(Activity notices, int tab, String text) {
        ModuleRun.shows(notices, ""); // laid out
        View page = page(notices, tab);
        return page != null && ModuleRun.find(page, text) != null;
    }

    /**
     * Depth-first, pre-order search that returns the root itself if it matches, otherwise the
     * first match among the children in order, and null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A spot's detail from its row: the live room's threads and its chat; after the login (asked by its write
     * button) a reporter's thread is posted and listed, its site subscribed, and a comment written from the chat (an
     * empty one refused) shows in the chat.
     */
    @Test
    public void liveRoomThreadSubscribeAndComment() throws Exception {
        Activity spot = ModuleRun.open("spot", null);
        String title = ModuleRun.record("factory2live/spot_list", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(spot, title)));
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(spot.getWindow().getDecorView(), title)));
        Activity detail = ModuleRun.next(spot);
        String thread = ModuleRun.record("factory2live/spot_threads", 0).get("content").getAsString();
        String chat = ModuleRun.record("factory2live/spot_comments", 0).get("content").getAsString();
        assertTrue("the live room: its threads and chat", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)
                && ModuleRun.shows(detail, thread) && ModuleRun.shows(detail, chat)));

        assertTrue("back, expand, the tab action, the live order, 写评论 and like show their pictures", ModuleRun.waitFor(() ->
                ModuleRun.toldApart(detail.findViewById(R.id.spot_back_icon), detail.findViewById(R.id.spot_detail_expand_iv),
                detail.findViewById(R.id.spot_detail_tab_action), detail.findViewById(R.id.spot_detail_live_order_sign),
                detail.findViewById(R.id.spot_detail_comment_action), detail.findViewById(R.id.spot_detail_zan_action_layout))));
        ModuleRun.tap(detail, detail.getString(R.string.spot14_guide_sort)); // the first open's guide, read and closed
        View write = detail.findViewById(R.id.spot_detail_comment_action);
        Thread.sleep(600);
        ModuleRun.tap(detail, () -> write); // logged out: the login first
        // The login uses users record 4, unlike the notice test's record 0, because canReport must
        // become true for the thread to be posted.
        assertTrue(ModuleRun.logInAt(ModuleRun.next(detail), ModuleRun.record("factory2live/users", 4)));
        assertTrue("a reporter may post", ModuleRun.waitFor(Spot14AuthorityUtil::canReport));
        ModuleRun.click(write);
        Activity report = ModuleRun.next(detail);
        // The nanoTime suffix makes the text unique, so the later shows check cannot match a
        // thread from an earlier run.
        String text = "零点倒计时开始了" + System.nanoTime();
        ((EditText) report.findViewById(R.id.report_edit_content_et)).setText(text);
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(report.getWindow().getDecorView(), "完成")));
        // The report screen only starts SpotUploadService, and Robolectric records the intent
        // without running the service. The test takes that intent and drives the service itself
        // with start id 1.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SpotUploadService.class, upload).create().startCommand(0, 1);
        assertTrue(ModuleRun.waitFor(report::isFinishing));
        assertTrue("the live list shows the thread", ModuleRun.waitFor(() -> ModuleRun.shows(detail, text)));

        TextView subscribe = detail.findViewById(R.id.spot_detail_subscription_action0);
        ModuleRun.click(subscribe);
        // The subscribe button's text must switch to the subscribe_action1 string.
        assertTrue(ModuleRun.waitFor(() -> detail.getString(R.string.spot14_subscribe_action1).contentEquals(subscribe.getText())));

        // After switching to the live_tab_data1 tab, the same write button leads to the chat's
        // comments instead of the report screen.
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(detail.getWindow().getDecorView(), detail.getString(R.string.spot14_live_tab_data1))));
        Thread.sleep(600);
        ModuleRun.tap(detail, () -> write); // 写评论: the chat's comments
        Activity comments = ModuleRun.next(detail);
        ModuleRun.click(comments.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_layout));
        Activity create = ModuleRun.next(comments);
        // Sending with an empty edit box is refused with the comment_reply_tip toast, and the
        // create screen stays open for the real comment.
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertEquals(create.getString(com.zenbefen.android.factory.compbase.R.string.comment_reply_tip), ShadowToast.getTextOfLatestToast());
        String comment = "跨年快乐，现场好热闹" + System.nanoTime();
        ((EditText) create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(comment);
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertTrue("the chat shows the comment", ModuleRun.waitFor(() -> ModuleRun.shows(detail, comment)));
    }
}
