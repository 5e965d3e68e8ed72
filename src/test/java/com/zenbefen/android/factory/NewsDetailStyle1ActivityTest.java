/*
 * Opens the news article screen through its module link, using ModuleRun to start screens, wait in
 * real time and read what shows. The tests check the title, the text and its height, and that the
 * failure page asks again when tapped. They also cover a comment sent from the bar, and pictures
 * that replace their marks and open in the viewer through the page's script interface. A proxy
 * view drives the presenter helper without a screen. The login token and PageScripts.loaded are
 * static, so one is cleared after every test and the other before the test that reads it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.factory.images.ImageUrlsPreviewActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.presenter.NewsDetailPresenterHelper;
import com.zenbefen.android.factory.views.INewsDetailView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.security.EncodeUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The factory article (新闻) from its module link: its title and text with room; its pictures in place of their marks, each shown once saved, and a tapped one opened large; a comment written from its bar; an unknown id gets the failure page, and a tap on it asks again; a vote or video mark without its data leaves the text in place. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle1ActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        // logIn leaves the token set (logInAt waits until it is not empty); without clearing it, a
        // later test would start already logged in.
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void theArticleShowsItsTitleAndTextAndAnUnknownOneTheFailurePage() throws Exception {
        JsonObject record = ModuleRun.record("factory2/news_articles", 0);
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(article, record.get("title").getAsString())));
        WebView page = article.findViewById(R.id.webView);
        // The record's content must be part of the last HTML given to the page; the screen wraps
        // it in more markup.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(record.get("content").getAsString()));
        View window = article.getWindow().getDecorView(); // laid out on the screen: the page gets the room between its bars
        DisplayMetrics screen = article.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        // On a screen 1920 pixels high, for example, the page needs more than 960.
        assertTrue("the article's room", page.getMeasuredHeight() > screen.heightPixels / 2); // the stand-in WebView is not placed, only measured

        // No article has id 0, so the detail request fails and the screen shows its failure text.
        Activity unknown = ModuleRun.open("module://news/NewsDetailStyle1?id=0", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(unknown, "加载失败，点击重试")));
        // Counted before the tap, so the wait below needs a new detail request and is not
        // satisfied by the first one.
        int asked = detailCalls();
        // find returns the text view, and clickable climbs to the nearest parent with a click
        // listener; click waits 600 ms before clicking.
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(unknown.getWindow().getDecorView(), "加载失败，点击重试")));
        assertTrue(ModuleRun.waitFor(() -> detailCalls() > asked)); // a tap on the failure page asks again
    }

    @Test
    public void aCommentWrittenFromTheBarIsListed() throws Exception {
        // Commenting needs a member: logIn is true only once the login screen is finishing with a
        // token kept.
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject record = ModuleRun.record("factory2/news_articles", 0);
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(article, record.get("title").getAsString())));
        // Six tenths means 600 ms of real time, with the main looper's clock moved on by as much.
        ModuleRun.idle(6); // a finger's pause: the app takes no click within 500 ms of the last (the login's)
        ModuleRun.tap(article, () -> article.findViewById(R.id.comment_create_layout)); // 写评论...
        Activity create = ModuleRun.next(article);
        // The nanosecond suffix makes the text unique, so the list check cannot match a comment
        // left by an earlier run.
        String text = "赏花的人真多，早点去" + System.nanoTime();
        ((EditText) create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(text);
        ModuleRun.idle(6);
        ModuleRun.tap(create, () -> create.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        // The comment screen finishes by itself only after the send has been answered, so this
        // waits for the round trip.
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        ModuleRun.idle(6);
        ModuleRun.tap(article, () -> article.findViewById(R.id.comment_list_layout)); // the article's comments
        Activity list = ModuleRun.next(article);
        assertTrue("the comments list it", ModuleRun.waitFor(() -> ModuleRun.shows(list, text)));
        ModuleRun.close(list);
        ModuleRun.close(article);
    }

    @Test
    @Config(shadows = PageScripts.class)
    public void theArticlesPicturesShowInPlaceOfTheirMarksOnceSaved() throws Exception {
        // The list is static and outlives each test, so without this a script from an earlier run
        // could satisfy the waits below.
        PageScripts.loaded.clear();
        Activity article = openArticleWithPictures();
        WebView page = article.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page).getLastLoadDataWithBaseURL();
        assertFalse("no mark is left", shown.data.contains("m2o_mark"));
        assertTrue("the page shows the asset placeholders", shown.baseUrl.startsWith("file:///android_asset/"));
        // The picture addresses come from the onclick handlers in page order; the chosen article
        // has two.
        List<String> pictures = pictures(shown.data);
        assertEquals(2, pictures.size());
        // Robolectric's WebView loads nothing by itself, so the client's callback is called by
        // hand; the pictures' scripts come after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shown.baseUrl); // the page has loaded
        for (String picture : pictures) { // each saved picture is put in place of its placeholder (the element of its id)
            // A placeholder's element id is the MD5 of its picture address, and the saved file's
            // name ends with that same id.
            String id = EncodeUtils.md5(picture);
            assertTrue(picture, ModuleRun.waitFor(() -> PageScripts.loaded.stream().anyMatch(script -> {
                // Group 1 is the file path set as the element's src. The test requires that this
                // file exists with bytes in it, not just that the script names it.
                Matcher file = Pattern.compile("getElementById\\('" + id + "'\\).*setAttribute\\(\"src\",'file://([^']*)'").matcher(script);
                return file.find() && file.group(1).endsWith(id) && new java.io.File(file.group(1)).length() > 0;
            })));
        }
        ModuleRun.close(article);
    }

    @Test
    public void aTapOnTheSecondPictureOpensItInThePictureViewer() throws Exception {
        Activity article = openArticleWithPictures();
        WebView page = article.findViewById(R.id.webView);
        Matcher onclick = Pattern.compile("onclick=\"window\\.news\\.openImageUrl\\('([^']*)',(\\d+)\\)").matcher(
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The second find moves to the second picture, so both groups below hold that picture's
        // address and index.
        assertTrue(onclick.find() && onclick.find()); // the second picture's call on the page's news interface
        Object news = shadowOf(page).getJavascriptInterface("news");
        // The method is looked up on the object's own class. Only methods annotated with
        // JavascriptInterface are reachable from a page's script, so the annotation is checked
        // too.
        Method openImageUrl = news.getClass().getMethod("openImageUrl", String.class, int.class);
        assertTrue(openImageUrl.isAnnotationPresent(JavascriptInterface.class));
        openImageUrl.invoke(news, onclick.group(1), Integer.parseInt(onclick.group(2)));
        Activity viewer = ModuleRun.next(article);
        assertTrue(viewer instanceof ImageUrlsPreviewActivity);
        // The viewer's content holds its pager as the first child; the pager's current item is the
        // index that was passed in.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(onclick.group(1), ImageUrlsPreviewActivity.PREVIEW_DATA[pager.getCurrentItem()]);
        assertEquals(1, pager.getCurrentItem());
        ModuleRun.close(viewer);
        ModuleRun.close(article);
    }

    @Test
    public void aVoteOrVideoMarkWithoutItsDataLeavesTheArticleTextInPlace() throws Exception {
        NewsDetailBean bean = new NewsDetailBean();
        // The vote mark has no data at all, and the video's material gives an aspect made of
        // words, not numbers.
        bean.setContent("<p>Body text</p><div m2o_mark=\"vote_7\" style=\"display:none\"></div>"
                + "<div m2o_mark=\"livmedia_3\" style=\"display:none\"></div>");
        bean.setContent_material_list("{\"livmedia_3\":{\"video_url\":\"http://static.example/v.mp4\",\"aspect\":\"wide:tall\"}}");
        // With room for one page, poll returns the first page handed to loadWebData.
        BlockingQueue<String> loaded = new ArrayBlockingQueue<>(1);
        // Every call on the proxy view returns null. Only loadWebData is kept, and its first
        // argument is the finished HTML.
        new NewsDetailPresenterHelper((INewsDetailView) Proxy.newProxyInstance(INewsDetailView.class.getClassLoader(),
                new Class<?>[]{INewsDetailView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadWebData")) {
                        loaded.add((String) args[0]);
                    }
                    return null;
                })).handlerHtmlThread(bean, true);
        // Waits at most 10 s for the page. If none came, page is null and the next line fails the
        // test with an exception.
        String page = loaded.poll(10, TimeUnit.SECONDS);
        assertTrue(page, page.contains("Body text"));
    }

    /** Opens the stand-in's article with pictures and waits until its page has been rewritten (its marks replaced). */
    private static Activity openArticleWithPictures() throws Exception {
        JsonObject record = null;
        for (com.google.gson.JsonElement each : ModuleRun.records("factory2/news_articles")) {
            // The loop keeps overwriting, so the last record with a material field is used; with
            // none, record stays null and the next line throws.
            if (each.getAsJsonObject().has("material")) {
                record = each.getAsJsonObject();
            }
        }
        Activity article = ModuleRun.open("module://news/NewsDetailStyle1?id=" + record.get("id").getAsString(), null);
        WebView page = article.findViewById(R.id.webView);
        // The page is loaded twice: first with the marks, then rewritten. Waiting for "medias-img"
        // skips the first load.
        assertTrue(ModuleRun.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("medias-img")));
        return article;
    }

    /** The pictures of the page, in its order: the address each picture's onclick opens. */
    private static List<String> pictures(String html) {
        List<String> pictures = new ArrayList<>();
        // Only the address up to its closing quote is taken; the index after the comma is left
        // out.
        Matcher onclick = Pattern.compile("window\\.news\\.openImageUrl\\('([^']*)',").matcher(html);
        while (onclick.find()) {
            pictures.add(onclick.group(1));
        }
        return pictures;
    }

    /** Robolectric's WebView, keeping every script the page was given (Robolectric keeps the last only). */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * A copy-on-write list lets the test thread stream over it while loadUrl adds to it.
         */
        static final List<String> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Kept before the call on super, so Robolectric's own record of the last address stays
            // as it was.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /** The article detail calls in the stand-in's log so far. */
    private static int detailCalls() {
        // The space after the path keeps other paths that begin the same way from being counted.
        return (int) StandInCalls.count("/news/detail_url ");
    }
}
