package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.zenbefen.android.factory.util.Spot14AuthorityUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The spot (现场) module from its router link: the live reports and the notices; a spot's live room. */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle14FragmentTest {

    @Before
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void reportsAndNotices() throws Exception {
        Activity spot = ModuleRun.open("spot", null);
        String first = ModuleRun.record("factory2live/spot_list", 0).get("title").getAsString();
        String notice = ModuleRun.record("factory2live/spot_notices", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(spot, first) && ModuleRun.shows(spot, notice)));
        assertTrue(ModuleRun.shows(spot, ModuleRun.record("factory2live/spot_list", 1).get("title").getAsString()));

        ModuleRun.click(spot.findViewById(R.id.spot11_header_notice_view)); // the notice line: the spot's notices
        Activity notices = ModuleRun.next(spot);
        String upcoming = ModuleRun.record("factory2live/spot_list", 3).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(notices, upcoming)
                && ModuleRun.shows(notices, notices.getString(R.string.spot14_notice_remind_action0))));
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

        View write = detail.findViewById(R.id.spot_detail_comment_action);
        ModuleRun.click(write); // logged out: the login first
        assertTrue(ModuleRun.logInAt(ModuleRun.next(detail), ModuleRun.record("factory2live/users", 4)));
        assertTrue("a reporter may post", ModuleRun.waitFor(Spot14AuthorityUtil::canReport));
        ModuleRun.click(write);
        Activity report = ModuleRun.next(detail);
        String text = "零点倒计时开始了" + System.nanoTime();
        ((EditText) report.findViewById(R.id.report_edit_content_et)).setText(text);
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(report.getWindow().getDecorView(), "完成")));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SpotUploadService.class, upload).create().startCommand(0, 1);
        assertTrue(ModuleRun.waitFor(report::isFinishing));
        assertTrue("the live list shows the thread", ModuleRun.waitFor(() -> ModuleRun.shows(detail, text)));

        TextView subscribe = detail.findViewById(R.id.spot_detail_subscription_action0);
        ModuleRun.click(subscribe);
        assertTrue(ModuleRun.waitFor(() -> detail.getString(R.string.spot14_subscribe_action1).contentEquals(subscribe.getText())));

        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(detail.getWindow().getDecorView(), detail.getString(R.string.spot14_live_tab_data1))));
        ModuleRun.click(write);
        Activity comments = ModuleRun.next(detail);
        ModuleRun.click(comments.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_layout));
        Activity create = ModuleRun.next(comments);
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertEquals(create.getString(com.zenbefen.android.factory.compbase.R.string.comment_reply_tip), ShadowToast.getTextOfLatestToast());
        String comment = "跨年快乐，现场好热闹" + System.nanoTime();
        ((EditText) create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(comment);
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertTrue("the chat shows the comment", ModuleRun.waitFor(() -> ModuleRun.shows(detail, comment)));
    }
}
