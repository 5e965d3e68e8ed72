/*
 * Robolectric tests that open the live module through ModuleRun and drive it as a user would. The
 * first test installs an edited configuration so the tab request fails, then checks that the tabs
 * come from a DBListBean record cached under that request's address. The second walks through the
 * channels, their programmes, the chat room, a praise and a sent message. The `live` field holds
 * the screen each test opens and `packagedConfig` holds the configuration it replaced, so signOut
 * can close the one and restore the other after every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Live (直播) from its router link: the channels and the programmes of the first, the chat room, praise, a message. */
@RunWith(RobolectricTestRunner.class)
public class ModLiveStyle10FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Kept in a field rather than a local so signOut can close it even when an assertion fails
     * partway through a test.
     */
    private Activity live;
    /**
     * Set to what ModuleRun.useConfig hands back when a test swaps the configuration; it stays
     * null in tests that keep the packaged one, and then nothing is restored.
     */
    private String packagedConfig;

    @After
    public void signOut() {
        // Each test starts logged out; the chat test relies on this to get the login prompt before
        // its message is sent.
        Variable.SETTING_USER_TOKEN = "";
        ModuleRun.close(live); // else its chat, left open, sends the pictures that later tests pick
        if (packagedConfig != null) { // the packaged configuration again
            ModuleRun.useConfigIn(packagedConfig);
        }
    }

    /** Live's tabs asked of the server (isRequestColumnName): a failed ask shows the tabs that the last answer gave. */
    @Test
    public void aFailedTabRequestShowsTheTabsKeptFromTheLastAnswer() throws Exception {
        // the tabs' address is one the stand-in does not answer (404)
        JsonObject config = JsonParser.parseString(ConfigureUtils.readConfig()).getAsJsonObject();
        // The attrs switch turns on asking the server for the tab names, and the api entry points
        // that request at an address the server does not answer.
        JsonObject module = config.getAsJsonObject("module").getAsJsonObject("live");
        module.getAsJsonObject("attrs").addProperty("isRequestColumnName", "1");
        module.getAsJsonObject("api").addProperty("channel_kantv_node_new", "https://module-api.example/live/channel_kantv_node_new");
        packagedConfig = ModuleRun.useConfig(config); // as a downloaded configuration is read
        // The cache key is looked up through ConfigureUtils from the configuration just installed,
        // not written out, so the record is stored under the address as that configuration
        // resolves it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("live").get("api")), "channel_kantv_node_new");
        // Two tabs are stored as DBListBean rows; with the request failing, these rows are the
        // only place the names 今日节目 and 现场互动 can come from.
        Util.save(Util.getFinalDb(), DBListBean.class, "[{\"id\":\"1\",\"name\":\"今日节目\",\"type\":\"program\"},"
                + "{\"id\":\"2\",\"name\":\"现场互动\",\"type\":\"chat\"}]", url); // kept from the last answer
        live = ModuleRun.open("live", null);
        // The check is passed to waitFor as a lambda so it is evaluated again after the screen has
        // loaded, not only once.
        assertTrue("the kept tabs", ModuleRun.waitFor(() -> ModuleRun.shows(live, "今日节目") && ModuleRun.shows(live, "现场互动")));
    }

    @Test
    public void channelsProgrammesAndTheChatRoom() throws Exception {
        live = ModuleRun.open("live", null);
        String first = ModuleRun.record("factory2live/live_channels", 0).get("name").getAsString();
        String programme = ModuleRun.record("factory2live/live_programs", 3).get("theme").getAsString(); // the first channel's next, today
        String other = ModuleRun.record("factory2live/live_channels", 1).get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, programme) && ModuleRun.shows(live, other)));
        assertTrue(ModuleRun.shows(live, first));
        // The channel's label is found by its text and its parent is clicked, so the click lands
        // on the channel's row.
        ModuleRun.click((View) ModuleRun.find(live.getWindow().getDecorView(), other).getParent());
        // Record 31 is a programme of the second channel, so it can only show once the switch has
        // taken effect.
        String itsProgramme = ModuleRun.record("factory2live/live_programs", 31).get("theme").getAsString();
        assertTrue("the other channel's programmes", ModuleRun.waitFor(() -> ModuleRun.shows(live, itsProgramme)));

        // 聊天室 means chat room; the tab is found by its label.
        ModuleRun.click(ModuleRun.find(live.getWindow().getDecorView(), "聊天室"));
        JsonObject message = ModuleRun.record("factory2live/live_messages", 2); // the other channel's room
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(live, message.get("message").getAsString())));
        assertTrue("voice, emoji and more show their pictures", ModuleRun.toldApart(live.findViewById(R.id.reply_audio),
                live.findViewById(R.id.reply_emoji), live.findViewById(R.id.show_btn)));
        // The expected count is worked out before the click, as the shown count plus one: "7"
        // becomes "8". A count that is not a number throws NumberFormatException here.
        String praised = String.valueOf(Integer.parseInt(ModuleRun.praises(live, message.get("message").getAsString())) + 1);
        ModuleRun.click(ModuleRun.chatRow(live, message.get("message").getAsString()).findViewById(R.id.item_left_zan_icon));
        assertEquals(praised, ModuleRun.praises(live, message.get("message").getAsString()));

        EditText input = live.findViewById(R.id.input);
        // The nanoTime suffix makes the text unique, so the later check cannot match a message
        // left by an earlier run.
        String words = "这期节目拍到我家楼下了" + System.nanoTime();
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND); // logged out: the login screen first, then the message goes
        // 请先登录 means "please log in first".
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // logInAt fills the login screen that opened on top of live with user record 1, after
        // which the pending message is sent (toast 发送成功, "sent").
        assertTrue(ModuleRun.logInAt(ModuleRun.next(live), ModuleRun.record("factory2live/users", 1)));
        assertTrue(ModuleRun.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the room lists the message", ModuleRun.waitFor(() -> ModuleRun.shows(live, words)));
        assertEquals("the room, as the server keeps it, counts the praise", praised, ModuleRun.praises(live, message.get("message").getAsString()));
        // Text of a single space counts as empty: the toast 请输入内容 ("please enter content") shows
        // and nothing is sent.
        input.setText(" ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
