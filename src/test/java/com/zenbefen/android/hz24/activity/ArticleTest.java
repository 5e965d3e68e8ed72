/*
 * Drives the article detail screen under Robolectric and checks what the links in its web view
 * start. The test opens an article, reads the HTML given to the web view through loaded, then
 * feeds link URLs to the page's WebViewClient through link. Each Intent that waitStarted returns
 * is checked against the records in news/articles.json. The static helpers open, page, loaded and
 * article are package-visible, and BannerLinkTest reuses open. page must run after the activity is
 * set up, because it lays out the comment list to reach the header view holder.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.home.PlayVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** Reading an article: its page, its pictures, its video and its related news. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * JUnit makes a new instance of this rule for each test and applies it around that test
     * method.
     */
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void theArticleShowsItsPicturesVideoAndRelatedNews() throws Exception {
        // mUserInfo is a static on AppApplication, so it is shared by every test in the process.
        // Each test sets the user id it needs before its screen opens.
        AppApplication.mUserInfo.setUserid("");
        JsonObject record = article("101");
        // open puts the activity class on the intent and runs setup, so the screen is resumed and
        // visible before page reads its list.
        InformationDetailActivity detail = open(InformationDetailActivity.class, new Intent().putExtra("EXTRA_COMMENT_ID", "101"));
        WebView page = page(detail);
        // The brief has to be in the HTML data passed to loadDataWithBaseURL. A loaded URL would
        // not satisfy loaded.
        assertTrue(loaded(page).contains(record.get("brief").getAsString()));

        // a picture of the page: the article's pictures, opened at the one tapped
        link(page, "showimage:1");
        // Reads the Intent the link started. Each link call here is followed by exactly one read,
        // so the Intents are taken in order.
        Intent pictures = waitStarted();
        assertEquals(ScanImagesActivity.class.getName(), pictures.getComponent().getClassName());
        List<String> urls = new ArrayList<>();
        // The expected list is built from img_list in the record's order, so the extra must match
        // both the URLs and their order.
        record.getAsJsonArray("img_list").forEach(e -> urls.add(e.getAsString()));
        assertEquals(urls, pictures.getStringArrayListExtra("picArray"));
        // showimage:1 names the picture at index 1, which the viewer counts from 1. With three
        // pictures it must show 2/3.
        waitFor(open(ScanImagesActivity.class, pictures), "2/" + urls.size());

        // its video: the player starts on the video's address
        link(page, "showvideo:http://static.example/video/news-101.mp4");
        Intent video = waitStarted();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        PlayVideoActivity player = open(PlayVideoActivity.class, video);
        // The shadow records the path and state the player gave its VideoView, since no media
        // actually plays under Robolectric.
        ShadowVideoView shadow = shadowOf((android.widget.VideoView) player.findViewById(R.id.live_view));
        assertEquals("http://static.example/video/news-101.mp4", shadow.getVideoPath());
        // The Wi-Fi prompt is tapped only when without_wifi is visible. In both cases the video is
        // then expected to be in the START state.
        if (player.findViewById(R.id.without_wifi).getVisibility() == View.VISIBLE) {
            tap(waitFor(player, "继续播放")); // not on Wi-Fi, the player asks first
        }
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Reuses the live player checks from LiveScreens on this player and on its live_view.
        LiveScreens.keepsAPauseMadeWhileBuffering(player);
        LiveScreens.reloadsAFailingStreamOnce(player.findViewById(R.id.live_view));

        // a related news: that article
        String related = record.get("relative_news").getAsString().split(",")[1];
        link(page, "relativenews:1");
        Intent next = waitStarted();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(related, next.getStringExtra("EXTRA_COMMENT_ID"));
        // Opens the started Intent as a new detail screen, whose page must carry the related
        // article's title.
        assertTrue(loaded(page(open(InformationDetailActivity.class, next))).contains(article(related).get("title").getAsString()));

        // a photo article (a WeChat account's): its own page
        JsonObject wx = records("news/wx_news.json").get(0).getAsJsonObject();
        // With flag set to true, the id is a wx_id from news/wx_news.json, and the page must show
        // that record's news_title.
        InformationDetailActivity photo = open(InformationDetailActivity.class,
                new Intent().putExtra("flag", true).putExtra("EXTRA_COMMENT_ID", wx.get("wx_id").getAsString()));
        assertTrue(loaded(page(photo)).contains(wx.get("news_title").getAsString()));
    }

    /** The page that the web view was given, waiting for it up to 10 s. */
    static String loaded(WebView page) throws InterruptedException {
        // Polls up to 100 times, idling one step each time, until the shadow has seen a
        // loadDataWithBaseURL call. If none ever comes, reading .data on the null result ends the
        // test with a NullPointerException.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            idle(1);
        }
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Scans news/articles.json in file order and returns the first record whose news_id string
     * matches. An unknown id fails the test with an AssertionError that names it.
     */
    static JsonObject article(String id) throws Exception {
        for (JsonElement e : records("news/articles.json")) {
            if (e.getAsJsonObject().get("news_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no article " + id);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component already on the intent, so an Intent taken from
        // waitStarted can be reopened here. setup runs create, start, resume and visible.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The article's page: the web view at the head of the comment list. */
    static WebView page(InformationDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        // The list is measured and laid out at a fixed 1080 by 1920 so that it binds its first
        // view holder. Without this, findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the header row, whose container frame holds the web view as its first
        // child.
        FrameLayout container = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container);
        return (WebView) container.getChildAt(0);
    }

    /** A tap on a link of the page, as the web view hands it to the page's client. */
    static void link(WebView page, String url) {
        // Calls the client directly instead of loading the URL, so the app's own handling of the
        // scheme runs and starts the next screen. Unlike opens in BannerLinkTest, the boolean
        // result is not checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }
}
