package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The spot (现场) module from its router link: the live reports and the notices; a spot's live room. */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle14FragmentTest {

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
    }

    /**
     * A spot's detail from its row: the live room's threads and its chat; subscribing its site after the login; a
     * comment written from it (an empty one refused) shows in the chat.
     */
    @Test
    public void liveRoomSubscribeAndComment() throws Exception {
        Activity spot = ModuleRun.open("spot", null);
        String title = ModuleRun.record("factory2live/spot_list", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(spot, title)));
        ModuleRun.click(clickable(ModuleRun.find(spot.getWindow().getDecorView(), title)));
        Activity detail = ModuleRun.next(spot);
        String thread = ModuleRun.record("factory2live/spot_threads", 0).get("content").getAsString();
        String chat = ModuleRun.record("factory2live/spot_comments", 0).get("content").getAsString();
        assertTrue("the live room: its threads and chat", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)
                && ModuleRun.shows(detail, thread) && ModuleRun.shows(detail, chat)));

        TextView subscribe = detail.findViewById(R.id.spot_detail_subscription_action0);
        ModuleRun.click(subscribe); // logged out: the login first
        assertTrue(ModuleRun.logInAt(ModuleRun.next(detail), ModuleRun.record("factory2live/users", 4)));
        ModuleRun.click(subscribe);
        assertTrue(ModuleRun.waitFor(() -> detail.getString(R.string.spot14_subscribe_action1).contentEquals(subscribe.getText())));

        ModuleRun.click(detail.findViewById(R.id.spot_detail_comment_action));
        Activity comments = ModuleRun.next(detail);
        ModuleRun.click(comments.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_layout));
        Activity create = ModuleRun.next(comments);
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertEquals(create.getString(com.zenbefen.android.factory.compbase.R.string.comment_reply_tip), ShadowToast.getTextOfLatestToast());
        String text = "跨年快乐，现场好热闹" + System.nanoTime();
        ((EditText) create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(text);
        ModuleRun.click(create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertTrue("the chat shows the comment", ModuleRun.waitFor(() -> ModuleRun.shows(detail, text)));
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
