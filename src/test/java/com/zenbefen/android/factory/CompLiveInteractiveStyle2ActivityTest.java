package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle2ChatFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 互动直播 (xxlive) from its router link: the channel's programmes, notice and chat room, a message (login first), praise. */
@RunWith(RobolectricTestRunner.class)
public class CompLiveInteractiveStyle2ActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private Activity live, again;
    private final int[] screen = {Variable.WIDTH, Variable.HEIGHT, Variable.BARHEIGHT};
    private final float density = Variable.DESITY;

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.WIDTH = screen[0];
        Variable.HEIGHT = screen[1];
        Variable.BARHEIGHT = screen[2];
        Variable.DESITY = density;
        ModuleRun.close(again); // else their chats, left open, send the pictures that later tests pick
        ModuleRun.close(live);
    }

    @Test
    public void programmeNoticeChatPostAndPraise() throws Exception {
        Bundle extras = channel(firstChannelId());
        live = ModuleRun.open("xxlive", extras);
        String programme = ModuleRun.record("factory2xxlive/live_programs", 1).get("theme").getAsString();
        assertTrue("the channel's programmes", ModuleRun.waitFor(() -> ModuleRun.shows(live, programme)));

        tab(live, "公告");
        String notice = ModuleRun.record("factory2xxlive/xxlive_notices", 0).get("about").getAsString();
        assertTrue("the channel's notice", ModuleRun.waitFor(() -> showsPage(live.getWindow().getDecorView(), notice)));

        tab(live, "聊天室");
        JsonObject message = ModuleRun.record("factory2xxlive/live_messages", 1);
        String text = message.get("message").getAsString();
        assertTrue("the chat room", ModuleRun.waitFor(() -> ModuleRun.shows(live, text)));
        assertTrue("voice, emoji and more show their pictures", ModuleRun.toldApart(live.findViewById(R.id.reply_audio),
                live.findViewById(R.id.reply_emoji), live.findViewById(R.id.show_btn)));

        EditText input = live.findViewById(R.id.input);
        String words = "路灯已经修好了" + System.nanoTime();
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND); // logged out: the login screen first, then the message goes
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ModuleRun.logInAt(ModuleRun.next(live), ModuleRun.record("factory2xxlive/users", 0)));
        assertTrue(ModuleRun.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the room lists the message", ModuleRun.waitFor(() -> ModuleRun.shows(live, words)));
        input.setText(" ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        String praised = String.valueOf(message.get("praise_num").getAsInt() + 1);
        ModuleRun.click(ModuleRun.chatRow(live, text).findViewById(R.id.item_left_zan_icon));
        assertEquals(praised, ModuleRun.praises(live, text));
        ModuleRun.idle(5);

        again = ModuleRun.open("xxlive", extras); // the room as the server keeps it: praised once, by this member
        tab(again, "聊天室");
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(again, text)));
        assertEquals(praised, ModuleRun.praises(again, text));
        ModuleRun.click(ModuleRun.chatRow(again, text).findViewById(R.id.item_left_zan_icon));
        assertEquals("已赞", ((TextView) ModuleRun.chatRow(again, text).findViewById(R.id.item_left_zan_tip)).getText().toString());
        assertEquals(praised, ModuleRun.praises(again, text));
    }

    @Test
    public void theChatKeepsUpdatingAfterTheScreenWasAway() throws Exception {
        Bundle extras = channel(firstChannelId());
        String text = ModuleRun.record("factory2xxlive/live_messages", 1).get("message").getAsString();
        live = ModuleRun.open("xxlive", extras);
        tab(live, "聊天室");
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, text)));
        again = ModuleRun.open("xxlive", extras); // another member's phone in the same room
        tab(again, "聊天室");
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(again, text)));
        // the room polls every 10 s (60 s once the host's page is made: a static): 2 s here, as the wait is short
        java.lang.reflect.Field every = ComLiveInteractiveStyle2ChatFragment.class.getDeclaredField("REFRESH_TIME");
        every.setAccessible(true);
        every.setInt(null, 2000);

        EditText input = live.findViewById(R.id.input);
        String mine = "今晚的节目很精彩" + System.nanoTime();
        input.setText(mine);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(ModuleRun.logInAt(ModuleRun.next(live), ModuleRun.record("factory2xxlive/users", 0)));
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, mine)));
        ModuleRun.controller(live).pause(); // the user looks at another app while a poll comes back
        ModuleRun.idle(40);
        ModuleRun.controller(live).resume();

        EditText theirs = again.findViewById(R.id.input);
        String words = "晚上散步的人多了" + System.nanoTime();
        theirs.setText(words);
        theirs.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(again, words)));
        assertTrue("the room goes on showing new messages", ModuleRun.waitFor(() -> ModuleRun.shows(live, words)));
    }

    @Test
    public void fullScreenTurnsToLandscapeWithThePlayerFillingIt() throws Exception {
        Bundle extras = channel(firstChannelId());
        // the player sizes itself from the factory's screen values, which the app's start (LoadingActivity) takes from
        // the screen: run alone, the test kept the factory's default (720 px wide, on this 360 px screen), the tap on
        // the player brought no controls, and the tap on the full-screen control missed it
        ScreenUtil.initScreenProperties(Robolectric.buildActivity(Activity.class).setup().get());
        live = ModuleRun.open("xxlive", extras);
        String programme = ModuleRun.record("factory2xxlive/live_programs", 1).get("theme").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, programme)));
        ModuleRun.idle(20); // a user looks first: the player has started (its mobile-data tip, its loading)
        if (live.findViewById(R.id.tip_layout).isShown()) { // on mobile data the player asks once in a while
            ModuleRun.tap(live, () -> live.findViewById(R.id.video_resume_play)); // 继续播放
            ModuleRun.idle(20); // the player starts again (its loading hides the controls): let it, as a user would
        }
        if (!live.findViewById(R.id.bottom_bar).isShown()) {
            ModuleRun.tap(live, () -> ((ViewGroup) live.findViewById(R.id.live_video_detail_video_layout)).getChildAt(0)); // the controls
        }
        // the player takes no click within 500 ms of the last (a static, on Robolectric's clock, which starts again
        // with each test while the static keeps an earlier test's time): cleared, as a phone's clock would leave it
        java.lang.reflect.Field last = OnClickEffectiveListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        ModuleRun.tap(live, () -> live.findViewById(R.id.full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns as asked
        ModuleRun.controller(live).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        DisplayMetrics screen = live.getResources().getDisplayMetrics();
        View window = live.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        View player = ((ViewGroup) live.findViewById(R.id.live_video_detail_video_layout)).getChildAt(0);
        assertEquals("the player fills the screen", screen.widthPixels + "x" + screen.heightPixels,
                player.getWidth() + "x" + player.getHeight());
        assertEquals("the pages hide", View.GONE, live.findViewById(R.id.pager_layout).getVisibility());
        RuntimeEnvironment.setQualifiers("+port"); // and back (the player's statics with it)
        ModuleRun.controller(live).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals("the pages again", View.VISIBLE, live.findViewById(R.id.pager_layout).getVisibility());
    }

    @Test
    public void theScreenComesBackWhenAndroidRecreatesIt() throws Exception {
        Bundle extras = channel(firstChannelId());
        live = ModuleRun.open("xxlive", extras);
        String programme = ModuleRun.record("factory2xxlive/live_programs", 1).get("theme").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, programme)));
        ModuleRun.controller(live).recreate(); // e.g. the user turned on the dark theme while on the screen
        Activity recreated = ModuleRun.controller(live).get();
        assertTrue("the channel's programmes again", ModuleRun.waitFor(() -> ModuleRun.shows(recreated, programme)));
    }

    /** A link to a channel the server no longer lists (taken down): its empty answer leaves the screen up, no crash. */
    @Test
    public void aChannelNoLongerListedLeavesTheScreenUp() throws Exception {
        Bundle extras = channel("1" + firstChannelId());
        long asked = channelAnswers();
        live = ModuleRun.open("xxlive", extras);
        assertTrue("the stand-in answered", ModuleRun.waitFor(() -> channelAnswers() > asked));
        ModuleRun.idle(5); // its answer reaches the screen
        assertFalse(live.isFinishing());
    }

    /** The channel answers that the stand-in gave so far (its log). */
    private static long channelAnswers() {
        return StandInCalls.count("/xxlive/channel_detail -> 200");
    }

    /** The router's extras for the channel of the id (its links always name the channel). */
    private static Bundle channel(String id) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        return extras;
    }

    /** The id of the stand-in's first channel. */
    private static String firstChannelId() throws Exception {
        return ModuleRun.record("factory2xxlive/xxlive_channels", 0).get("id").getAsString();
    }

    /** Clicks the tab button that shows the title, once the room's answer has brought the tabs. */
    private static void tab(Activity live, String title) throws InterruptedException {
        assertTrue("the tab " + title, ModuleRun.waitFor(() -> ModuleRun.find(live.getWindow().getDecorView(), title) != null));
        ModuleRun.click((View) ModuleRun.find(live.getWindow().getDecorView(), title).getParent());
    }

    private static boolean showsPage(View view, String html) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            return html.equals(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPage(((ViewGroup) view).getChildAt(i), html)) {
                    return true;
                }
            }
        }
        return false;
    }
}
