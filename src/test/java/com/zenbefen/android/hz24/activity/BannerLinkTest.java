/*
 * Opens BannerWebView on the content URL of a news_type 5 record from news/column_items.json, then
 * checks what its web view and share button start. The first test feeds the app's custom-scheme
 * links to the page's WebViewClient through opens. opens asserts each link is handled and checks
 * the started Intent's target class and one string extra. The second test goes through the share
 * screen's card choice, then counts the files in the app's external pictures directory before and
 * after the save tap. Both tests rely on the lookup finding a type 5 record.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** A link item's web page, and the app's own links in it opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class BannerLinkTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void theLinksPageAndItsAppLinks() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        JsonObject link = null;
        // The loop has no break, so the last type 5 record in the file is the one used.
        for (JsonElement e : records("news/column_items.json")) {
            if (e.getAsJsonObject().get("news_type").getAsInt() == 5) {
                link = e.getAsJsonObject();
            }
        }
        BannerWebView screen = open(BannerWebView.class, new Intent()
                .putExtra("url", link.get("content").getAsString()).putExtra("title", link.get("title").getAsString()));
        WebView page = screen.findViewById(R.id.my_webview);
        // This screen must load the content value as a URL, whereas the article page gets HTML
        // data.
        assertEquals(link.get("content").getAsString(), shadowOf(page).getLastLoadedUrl());

        // Each call checks one scheme: the id in the query must come back as the named string
        // extra. For example, articleid=104 must arrive as EXTRA_COMMENT_ID "104".
        opens(page, "ahzarticledetail://app/article?articleid=104", InformationDetailActivity.class, "EXTRA_COMMENT_ID", "104");
        Intent wx = opens(page, "ahzwxarticledetail://app/wxArticle?articleid=3", InformationDetailActivity.class, "EXTRA_COMMENT_ID", "3");
        // The wx scheme opens the same detail screen as an article. Only flag set to true tells
        // the two apart, the same extra ArticleTest uses for its photo article.
        assertTrue(wx.getBooleanExtra("flag", false));
        opens(page, "ahzspecialdetail://app/special?specialid=401", NewsSubjectActivity.class, "SUBJECT_NEWS_ID", "401");
        opens(page, "ahznewsvideodetail://app/newsVideo?newsid=201", VidioActivity.class, "EXTRA_COMMENT_ID", "201");
        // The live id arrives as the long extra liveId, not a string. So opens gets no extra to
        // check, and getLongExtra reads the value, giving 0 if it is absent.
        assertEquals(7L, opens(page, "ahzlivedetail://app/live?liveid=7", LiveHZActivity.class, null, null).getLongExtra("liveId", 0));
        opens(page, "ahzlivesdetail://live.news.example/list", LiveListActivity.class, null, null);
        opens(page, "ahzbloghomepage://app", MenuActivityNew.class, "from", "web");
        // The user id is still the empty one set at the start of the test, which is why this link
        // leads to LoginActivity.
        opens(page, "ahzbaoliaodetail://app?title=x", LoginActivity.class, null, null); // posting needs a login
    }

    /** 分享 → 卡片 shows the page's share card over it; its 保存图片, tapped, saves the card's picture. */
    @Test
    public void theShareCardSavesItsPicture() throws Exception {
        JsonObject link = null;
        for (JsonElement e : records("news/column_items.json")) {
            if (e.getAsJsonObject().get("news_type").getAsInt() == 5) {
                link = e.getAsJsonObject();
            }
        }
        // Keeps the ActivityController instead of calling open, so the page can be paused and
        // resumed later on.
        ActivityController<BannerWebView> page = Robolectric.buildActivity(BannerWebView.class, new Intent(
                RuntimeEnvironment.getApplication(), BannerWebView.class).putExtra("url", link.get("content").getAsString())
                .putExtra("title", link.get("title").getAsString())).setup();
        BannerWebView screen = page.get();
        // Finger.tap gets the window's decor view and a lambda that looks up the share button.
        Finger.tap(screen.getWindow().getDecorView(), () -> screen.findViewById(R.id.iv_share));
        // Builds the share screen from the Intent that the share button started.
        Share1Activity share = Robolectric.buildActivity(Share1Activity.class, waitStarted()).setup().get();
        Finger.tap(share.getWindow().getDecorView(), () -> share.findViewById(R.id.card_ll));
        idle(1);
        // Choosing the card must finish the share screen.
        assertTrue(share.isFinishing());
        page.pause().resume(); // the page again, with the card over it
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The count is taken once the card shows, so the assertion below sees only the file the
        // save tap adds.
        int before = pictures.list().length;
        Finger.tap(screen.getWindow().getDecorView(), () -> screen.findViewById(R.id.save_ll));
        idle(1);
        assertEquals("the card saved", before + 1, pictures.list().length);
    }

    /**
     * Asserts the client claims the URL by returning true, then checks that the next started
     * Intent targets screen. The URL is each assertion's message, so a failing scheme names
     * itself. A null extra skips the string check, and the Intent is returned for checks on other
     * extras.
     */
    private static Intent opens(WebView page, String url, Class<?> screen, String extra, String value) throws InterruptedException {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Intent next = waitStarted();
        assertEquals(url, screen.getName(), next.getComponent().getClassName());
        if (extra != null) {
            assertEquals(url, value, next.getStringExtra(extra));
        }
        return next;
    }
}
