/*
 * Follows one topic from the 拍客 tab through its post list and detail page to the publish screen.
 * At each step it checks that the topic carried along is the first record of topics.json. The
 * detail page reaches the publish screen in two ways: its join button, and a custom-scheme link
 * that its WebViewClient intercepts. Both must leave the topic shown as #name# on that screen. The
 * test ends by clearing the user and checking that the same join button now leads to the login
 * screen.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.paikeTab;
import static com.zenbefen.android.hz24.paike.PaikeSteps.records;
import static com.zenbefen.android.hz24.paike.PaikeSteps.shows;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKePublishActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.TopicPaiKeActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.activity.paike.bean.TopicBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab's topic → its posts → its page, where a signed-in user joins it and goes on to write in it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Runs after each test to clear process-wide state through PaikeSteps.
     */
    @After
    public void endProcess() {
        PaikeSteps.endProcess();
    }

    @Test
    public void aTopicListsItsPostsAndJoiningItOpensThePublishScreenOnIt() throws Exception {
        signIn();
        // The expected topic is read from the data file rather than written as fixed strings, so
        // the assertions follow the data.
        JsonObject topic = records("topics.json").get(0).getAsJsonObject();
        String name = topic.get("name").getAsString();
        MenuActivityNew menu = paikeTab();
        // The tab's topic header fills in later. Waiting for the first topic's name makes sure the
        // image clicked next opens that topic.
        assertTrue(waitFor(() -> name.equals(((TextView) menu.findViewById(R.id.title)).getText().toString())));
        menu.findViewById(R.id.image).performClick();
        Intent opened = started(menu, TopicPaiKeActivity.class);
        TopicPaiKeActivity posts = PaikeSteps.show(TopicPaiKeActivity.class, opened);
        RecyclerView list = posts.findViewById(R.id.rv_data);
        HomePaikeAdapter adapter = (HomePaikeAdapter) list.getAdapter();
        // At least three posts, each tagged #name#, show that the list holds only this topic's
        // posts.
        assertTrue(waitFor(() -> adapter.getData().size() >= 3));
        for (BlogBean post : adapter.getData()) {
            assertEquals("#" + name + "#", post.getTopicName());
        }
        // The header must show the topic's description. Clicking the same layout then opens the
        // detail page.
        assertTrue(shows(posts.findViewById(R.id.layout), topic.get("description").getAsString()));

        posts.findViewById(R.id.layout).performClick();
        TopicDetailActivity page = PaikeSteps.show(TopicDetailActivity.class, started(posts, TopicDetailActivity.class));
        assertEquals(name, ((TextView) page.findViewById(R.id.topic)).getText().toString());
        // Only the shape 已有<digits>人参与 is checked, because the count comes from the server and is
        // not pinned.
        assertTrue(((TextView) page.findViewById(R.id.tv_join_num)).getText().toString().matches("已有\\d+人参与"));

        page.findViewById(R.id.tv_join).performClick();
        Intent publish = started(page, PaiKePublishActivity.class);
        // The topic travels as a parcelable under the topic extra, and its id must equal the
        // record's id.
        TopicBean chosen = publish.getParcelableExtra("topic");
        assertEquals(topic.get("id").getAsLong(), chosen.getId());
        PaiKePublishActivity writing = PaikeSteps.show(PaiKePublishActivity.class, publish);
        assertEquals("#" + name + "#", ((TextView) writing.findViewById(R.id.tv_topic)).getText().toString());

        // the topic page's own 爆料 link names the topic by its id, with the publish screen's title and hint
        WebView web = page.findViewById(R.id.webview);
        // Calls the page's WebViewClient directly, as a link tap in the page would. The URL
        // carries title, placeholder and topic id as query parameters.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ahzbaoliaodetail://publish?title=晒晒" + name + "&placeholder=说说你的" + name + "&topic=" + topic.get("id").getAsString());
        PaiKePublishActivity linked = PaikeSteps.show(PaiKePublishActivity.class, started(page, PaiKePublishActivity.class));
        assertEquals("晒晒" + name, ((TextView) linked.findViewById(R.id.tv_center_text)).getText().toString());
        assertEquals("说说你的" + name, ((TextView) linked.findViewById(R.id.et_content)).getHint().toString());
        // Title and hint are asserted at once, but the topic has only its id in the link, so its
        // #name# display is polled for.
        assertTrue(waitFor(() -> ("#" + name + "#").equals(((TextView) linked.findViewById(R.id.tv_topic)).getText().toString())));

        // Clears the stored user info so the second tap on join runs signed out. It must then
        // start LoginActivity instead of the publish screen.
        AppApplication.mUserInfo.delUserInfo();
        page.findViewById(R.id.tv_join).performClick();
        started(page, LoginActivity.class);
    }
}
