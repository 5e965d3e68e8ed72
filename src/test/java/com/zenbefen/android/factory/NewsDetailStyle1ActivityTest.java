package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The factory article (新闻) from its module link: its title and text; an unknown id gets the failure page. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle1ActivityTest {

    @Test
    public void theArticleShowsItsTitleAndTextAndAnUnknownOneTheFailurePage() throws Exception {
        JsonObject record = ModuleRun.record("factory2/news_articles", 0);
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(article, record.get("title").getAsString())));
        WebView page = article.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(record.get("content").getAsString()));

        Activity unknown = ModuleRun.open("module://news/NewsDetailStyle1?id=0", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(unknown, "加载失败，点击重试")));
    }
}
