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

import java.nio.file.Files;
import java.nio.file.Paths;

/** The factory article (新闻) from its module link: its title and text; an unknown id gets the failure page, and a tap on it asks again. */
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
        int asked = detailCalls();
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(unknown.getWindow().getDecorView(), "加载失败，点击重试")));
        assertTrue(ModuleRun.waitFor(() -> detailCalls() > asked)); // a tap on the failure page asks again
    }

    /** The article detail calls in the stand-in's log so far. */
    private static int detailCalls() {
        try {
            return (int) Files.readAllLines(Paths.get(System.getProperty("standin.log"))).stream()
                    .filter(line -> line.contains("/news/detail_url ")).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
