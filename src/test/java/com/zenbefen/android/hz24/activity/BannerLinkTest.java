package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A link item's web page, and the app's own links in it opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class BannerLinkTest {

    @Test
    public void theLinksPageAndItsAppLinks() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        JsonObject link = null;
        for (JsonElement e : records("news/column_items.json")) {
            if (e.getAsJsonObject().get("news_type").getAsInt() == 5) {
                link = e.getAsJsonObject();
            }
        }
        BannerWebView screen = open(BannerWebView.class, new Intent()
                .putExtra("url", link.get("content").getAsString()).putExtra("title", link.get("title").getAsString()));
        WebView page = screen.findViewById(R.id.my_webview);
        assertEquals(link.get("content").getAsString(), shadowOf(page).getLastLoadedUrl());

        opens(page, "ahzarticledetail://app/article?articleid=104", InformationDetailActivity.class, "EXTRA_COMMENT_ID", "104");
        Intent wx = opens(page, "ahzwxarticledetail://app/wxArticle?articleid=3", InformationDetailActivity.class, "EXTRA_COMMENT_ID", "3");
        assertTrue(wx.getBooleanExtra("flag", false));
        opens(page, "ahzspecialdetail://app/special?specialid=401", NewsSubjectActivity.class, "SUBJECT_NEWS_ID", "401");
        opens(page, "ahznewsvideodetail://app/newsVideo?newsid=201", VidioActivity.class, "EXTRA_COMMENT_ID", "201");
        assertEquals(7L, opens(page, "ahzlivedetail://app/live?liveid=7", LiveHZActivity.class, null, null).getLongExtra("liveId", 0));
        opens(page, "ahzlivesdetail://live.news.example/list", LiveListActivity.class, null, null);
        opens(page, "ahzbloghomepage://app", MenuActivityNew.class, "from", "web");
        opens(page, "ahzbaoliaodetail://app?title=x", LoginActivity.class, null, null); // posting needs a login
    }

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
