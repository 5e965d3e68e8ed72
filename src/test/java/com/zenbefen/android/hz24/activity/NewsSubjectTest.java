/*
 * Opens the subject screen for the first record of news_subjects.json and walks it as a user
 * would. It waits for the subject's title, then, for each column of that subject, taps the column
 * open, taps each of the column's items, checks the screen that item starts, and taps the column
 * closed. Items of type 0 must start the article detail screen with their news id; any other type
 * must start the web view with a url that begins with the item's content. Last, the share icon
 * must start the share screen with the subject's share title and share url.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A special subject: its title and columns, each column's news opening their screens, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsSubjectTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void theSubjectsColumnsHoldItsNews() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        // Only the first subject record is exercised. Its id goes into the SUBJECT_NEWS_ID extra
        // and is used again below to pick out that subject's columns.
        JsonObject subject = records("news/news_subjects.json").get(0).getAsJsonObject();
        NewsSubjectActivity screen = open(NewsSubjectActivity.class,
                new Intent().putExtra("SUBJECT_NEWS_ID", subject.get("id").getAsString()));
        waitFor(screen, subject.get("title").getAsString());
        for (JsonElement c : records("news/subject_columns.json")) {
            JsonObject column = c.getAsJsonObject();
            // Ids are compared with getAsInt, so a record holding "3" and another holding 3 still
            // match. Columns of other subjects are skipped.
            if (column.get("subject_id").getAsInt() != subject.get("id").getAsInt()) {
                continue;
            }
            // waitFor returns the view that shows the column name, and that view is what gets
            // tapped.
            tap(waitFor(screen, column.get("name").getAsString())); // opens the column
            for (JsonElement i : records("news/subject_items.json")) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("column_id").getAsInt() != column.get("id").getAsInt()) {
                    continue;
                }
                tap(waitFor(screen, item.get("title").getAsString()));
                // Each item's checks read the intent started by that item's own tap, because the
                // wait follows each tap.
                Intent next = waitStarted();
                if (item.get("type").getAsInt() == 0) {
                    assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
                    assertEquals(item.get("news_id").getAsString(), next.getStringExtra("EXTRA_COMMENT_ID"));
                } else {
                    assertEquals(BannerWebView.class.getName(), next.getComponent().getClassName());
                    // Only the start of the url is compared, so anything appended after the item's
                    // content still passes.
                    assertTrue(next.getStringExtra("url").startsWith(item.get("content").getAsString()));
                }
            }
            tap(waitFor(screen, column.get("name").getAsString())); // closes it again
        }

        // The share check runs only after every column has been opened and closed again.
        tap(screen.findViewById(R.id.share_icon));
        Intent share = waitStarted();
        assertEquals(Share1Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(subject.get("share_title").getAsString(), share.getStringExtra("sharetitle"));
        assertEquals(subject.get("share_url").getAsString(), share.getStringExtra("shareinfo"));
    }
}
