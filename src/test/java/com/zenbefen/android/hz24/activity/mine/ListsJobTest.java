/*
 * Checks the Mine tab's lists after the user acts: a comment posted in CommentListActivity must
 * appear under my comments, collections record 1 in the collection, and history record 2 (a web
 * page) in the history. Tapping each row must start the matching screen with the right extra. The
 * history loads newest first, a page at a time, so the test pulls up until the title shows. The
 * second test counts "look/addHistory" entries in a log file named by a system property, to see
 * the history upload happen once the main screen stops under an article. Both tests start by
 * clearing EventBus's default instance through reflection.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.activity.mine.Steps.tapRow;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.CommentListActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My comments, collection and history list what the user commented, collected and read, each opening it. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void myCommentsCollectionAndHistory() throws Exception {
        // a started app has its own event bus: the main screens of earlier tests, never stopped here,
        // would each send the history of this test's pages again
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Setting EventBus's private static defaultInstance to null makes the next getDefault
        // create a new bus, so subscribers registered by earlier tests' screens go with the old
        // one.
        bus.setAccessible(true);
        bus.set(null, null);
        JsonObject user = record("core/users.json", 0);
        loginAs(user);
        // The article is taken from comments record 0's relativeid and opened as comment type "1".
        String article = record("comments/comments.json", 0).get("relativeid").getAsString();
        String comment = "末班车能再晚一点就好了" + System.nanoTime();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("EXTRA_COMMENT_ID", article).putExtra("EXTRA_COMMENT_TYPE", "1")).setup().get();
        // The comment list is given 10 idle steps to load before the add-comment dialog is opened.
        Steps.idle(10);
        comments.findViewById(R.id.tv_add_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(comment);
        dialog.findViewById(R.id.submit_btn).performClick();
        // The nanoTime suffix makes the comment unique, so only this run's comment can satisfy the
        // wait.
        assertTrue(waitFor(() -> shows(comments, comment)));

        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);
        menu.findViewById(R.id.comment_ll).performClick();
        CommentActivity mine = next(menu, CommentActivity.class);
        assertTrue("my comment is listed", waitFor(() -> shows(mine, comment)));
        // tapRow returns true only when it found and clicked a row showing the text.
        assertTrue(tapRow(((PullToRefreshListView) mine.findViewById(R.id.list_view)).getRefreshableView(), comment));
        // The started intent must carry the commented article's id as EXTRA_COMMENT_ID.
        assertEquals(article, started(mine, InformationDetailActivity.class).getStringExtra("EXTRA_COMMENT_ID"));

        JsonObject collected = record("mine/collections.json", 1);
        menu.findViewById(R.id.collect_ll).performClick();
        CollectActivity collection = next(menu, CollectActivity.class);
        assertTrue(waitFor(() -> shows(collection, collected.get("title").getAsString())));
        assertTrue(tapRow(((PullToRefreshListView) collection.findViewById(R.id.list_view)).getRefreshableView(),
                collected.get("title").getAsString()));
        // A collected row must open InformationDetailActivity with the record's news_id.
        assertEquals(collected.get("news_id").getAsString(), started(menu, InformationDetailActivity.class).getStringExtra("EXTRA_COMMENT_ID"));

        JsonObject read = record("mine/history.json", 2); // a web page
        menu.findViewById(R.id.record_ll).performClick();
        RecordActivity history = next(menu, RecordActivity.class);
        // newest first, 10 a page: what earlier tests read as this user comes before it, so the user pulls up for more
        ListView rows = history.findViewById(R.id.information_list);
        // The history list sits inside a pull-to-refresh scroll view, so new pages are pulled in
        // with a drag on that view.
        PullToRefreshScrollView pages = history.findViewById(R.id.scrollView);
        String title = read.get("title").getAsString();
        // The count is kept in a one-element array so the lambda can read its latest value.
        int[] listed = {0};
        // Page 1 only waits for the first load, and every later page pulls up first. Each page
        // must leave the view not refreshing and add rows beyond the last count, and the loop
        // stops once the title shows or after 50 pages.
        for (int page = 1; page <= 50 && !shows(rows, title); page++) {
            if (page > 1) {
                pullUp(pages);
            }
            assertTrue("page " + page + " came", waitFor(() -> !pages.isRefreshing() && rows.getCount() > listed[0]));
            listed[0] = rows.getCount();
        }
        assertTrue(tapRow(rows, title));
        // The web page is opened with a url that starts with the record's content.
        assertTrue(started(history, BannerWebView.class).getStringExtra("url").startsWith(read.get("content").getAsString()));
    }

    /** A news page opened over the main screen, which stops under it, is listed first in the history. */
    @Test
    public void aNewsPageReadOverTheMainScreenIsInTheHistory() throws Exception {
        // The bus is reset here too, for the same reason as in the first test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        loginAs(record("core/users.json", 0));
        JsonObject article = record("news/articles.json", 4);
        ActivityController<MenuActivityNew> menu = Robolectric.buildActivity(MenuActivityNew.class).setup();
        // Uploads are counted before the main screen pauses, so only uploads made after this point
        // count.
        int sent = uploads();
        // The order pause, start the article, then stop follows how one screen covers another.
        menu.pause();
        Robolectric.buildActivity(InformationDetailActivity.class,
                new Intent().putExtra("EXTRA_COMMENT_ID", article.get("id").getAsString())).setup();
        menu.stop(); // the page covers the main screen
        // The test waits until the log holds more history uploads than before.
        assertTrue("the page read is sent to the history", waitFor(() -> uploads() > sent));
        RecordActivity history = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.information_list);
        assertTrue("the page read is listed", waitFor(() -> shows(rows, article.get("title").getAsString())));
    }

    /** How many history uploads the stand-in has logged. */
    private static int uploads() {
        try {
            String log = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))), StandardCharsets.UTF_8);
            // With limit -1, split keeps trailing empty pieces, so the count is pieces minus one
            // even when the log ends with the marker: a log that ends in the marker and holds it
            // twice splits into 3 pieces, giving 2. An unreadable file becomes an AssertionError.
            return log.split("look/addHistory", -1).length - 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's pull up at the end of the pages, released past the footer: the next page loads. */
    private static void pullUp(PullToRefreshScrollView pages) {
        ScrollView scroll = pages.getRefreshableView();
        // Scrolling to the child's full height puts the view at its bottom, since ScrollView keeps
        // the scroll within range.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // scrolled down to the last row
        // The drag starts mid-width, 10 pixels above the bottom, and moves 600 pixels up.
        Finger.drag(pages, pages.getWidth() / 2f, pages.getHeight() - 10f, -600);
    }
}
