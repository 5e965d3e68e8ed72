package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;

import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The factory article (新闻) from its module link: its title and text with room; a comment written from its bar; an unknown id gets the failure page, and a tap on it asks again. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle1ActivityTest {

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void theArticleShowsItsTitleAndTextAndAnUnknownOneTheFailurePage() throws Exception {
        JsonObject record = ModuleRun.record("factory2/news_articles", 0);
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(article, record.get("title").getAsString())));
        WebView page = article.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(record.get("content").getAsString()));
        View window = article.getWindow().getDecorView(); // laid out on the screen: the page gets the room between its bars
        DisplayMetrics screen = article.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        assertTrue("the article's room", page.getMeasuredHeight() > screen.heightPixels / 2); // the stand-in WebView is not placed, only measured

        Activity unknown = ModuleRun.open("module://news/NewsDetailStyle1?id=0", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(unknown, "加载失败，点击重试")));
        int asked = detailCalls();
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(unknown.getWindow().getDecorView(), "加载失败，点击重试")));
        assertTrue(ModuleRun.waitFor(() -> detailCalls() > asked)); // a tap on the failure page asks again
    }

    @Test
    public void aCommentWrittenFromTheBarIsListed() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject record = ModuleRun.record("factory2/news_articles", 0);
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(article, record.get("title").getAsString())));
        ModuleRun.idle(6); // a finger's pause: the app takes no click within 500 ms of the last (the login's)
        ModuleRun.tap(article, () -> article.findViewById(R.id.comment_create_layout)); // 写评论...
        Activity create = ModuleRun.next(article);
        String text = "赏花的人真多，早点去" + System.nanoTime();
        ((EditText) create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(text);
        ModuleRun.idle(6);
        ModuleRun.tap(create, () -> create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        ModuleRun.idle(6);
        ModuleRun.tap(article, () -> article.findViewById(R.id.comment_list_layout)); // the article's comments
        Activity list = ModuleRun.next(article);
        assertTrue("the comments list it", ModuleRun.waitFor(() -> ModuleRun.shows(list, text)));
        ModuleRun.close(list);
        ModuleRun.close(article);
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
