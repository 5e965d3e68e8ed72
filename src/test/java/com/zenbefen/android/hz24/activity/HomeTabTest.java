/*
 * Builds MenuActivityNew and checks the home ViewPager against JSON records read through
 * NewsScreens.records. The first test derives the expected tabs from launcher/home_columns.json.
 * It then visits chosen pages by column type with page(), taps one item on each, and checks the
 * started intent with assertOpens. The second test writes a cached column list into shared
 * preferences and calls the private opsNoData by reflection on the home fragment. It then checks
 * that tapping the second tab lands on page 1 with a HomeSocietyFragment.
 * MenuActivityNew.mMenuActivity is static, so it is reset after each test.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.HomeCustomActivity;
import com.zenbefen.android.hz24.activity.fragment.home.HomeFragment;
import com.zenbefen.android.hz24.activity.fragment.home.HomeSocietyFragment;
import com.zenbefen.android.hz24.activity.fragment.home.InformationDetailFragment;
import com.zenbefen.android.hz24.activity.home.ActivityActivity;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The home tab: the server's columns as pages, each page's records, and each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * JUnit applies this rule around each test method of the class.
     */
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void menuGone() {
        MenuActivityNew.mMenuActivity = null; // the launcher opens the menu only when none is kept
    }

    @Test
    public void columnsArePagesWhoseItemsOpenTheirScreens() throws Exception {
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        List<JsonObject> columns = new ArrayList<>();
        for (JsonElement e : records("launcher/home_columns.json")) {
            int type = e.getAsJsonObject().get("type").getAsInt();
            // Columns of types 2, 6, 7 and 11 are left out of the expectation, so only the
            // remaining types must show up as tabs.
            if (type != 2 && type != 6 && type != 7 && type != 11) {
                columns.add(e.getAsJsonObject());
            }
        }
        // The sort matters because page() uses a column's index in this list as its pager
        // position. The list must therefore follow the pager's order, which is ascending order
        // value; for example, orders 3, 1, 2 become 1, 2, 3.
        columns.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        for (JsonObject column : columns) {
            waitFor(menu, column.get("name").getAsString());
        }
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // Every name being found and the counts being equal together mean one page for each kept
        // column and no extra pages.
        assertEquals(columns.size(), pager.getAdapter().getCount());

        // 精选: a head item opens its article, the activities' "more" their list
        JsonObject head = records("launcher/home_sections.json").get(0).getAsJsonObject()
                .getAsJsonArray("toplist").get(0).getAsJsonObject();
        // The head item is the first toplist entry of the first section; its content field holds
        // the article id the intent must carry.
        tap(waitFor(menu, head.get("title").getAsString()));
        assertOpens(InformationDetailActivity.class, "EXTRA_COMMENT_ID", head.get("content").getAsString());
        tap(NewsScreens.near(waitFor(menu, "热门活动"), R.id.more_head));
        assertEquals(ActivityActivity.class.getName(), waitStarted().getComponent().getClassName());

        // 精选: a 城市视频 cell opens its video, whose page shows it and its comments
        JsonObject cell = records("launcher/home_sections.json").get(2).getAsJsonObject()
                .getAsJsonArray("tidevideolist").get(0).getAsJsonObject();
        tap(waitFor(menu, cell.get("title").getAsString()));
        // The video screen is built from the intent that the tap produced, so it gets exactly
        // those extras.
        VidioActivity video = Robolectric.buildActivity(VidioActivity.class,
                assertOpens(VidioActivity.class, "EXTRA_COMMENT_ID", cell.get("id").getAsString())).setup().get();
        waitFor(video, cell.get("title").getAsString());
        // Every comment whose relativeid equals the video's id must appear on its page; comments
        // for other ids are not checked.
        for (JsonElement e : records("comments/comments.json")) {
            if (e.getAsJsonObject().get("relativeid").getAsString().equals(cell.get("id").getAsString())) {
                waitFor(video, e.getAsJsonObject().get("content").getAsString());
            }
        }

        // 专题: the newest subject opens the subject's screen
        page(pager, columns, 9);
        JsonObject subject = newest(records("news/news_subjects.json"));
        tap(waitFor(menu, subject.get("title").getAsString()));
        assertOpens(NewsSubjectActivity.class, "SUBJECT_NEWS_ID", subject.get("id").getAsString());

        // 精品栏目: a column opens its own list, which shows that column's items
        page(pager, columns, 10);
        JsonObject fine = records("news/fine_columns.json").get(0).getAsJsonObject();
        tap(waitFor(menu, fine.get("column_name").getAsString()));
        Intent custom = waitStarted();
        assertEquals(HomeCustomActivity.class.getName(), custom.getComponent().getClassName());
        HomeCustomActivity list = Robolectric.buildActivity(HomeCustomActivity.class, custom).setup().get();
        for (JsonElement e : records("news/column_items.json")) {
            if (e.getAsJsonObject().get("column_id").getAsString().equals(fine.get("id").getAsString())) {
                waitFor(list, e.getAsJsonObject().get("title").getAsString());
            }
        }

        // 教育 (a custom column): an article row opens the article, a link row the web page
        page(pager, columns, 12);
        // The column id comes from the current pager position, which depends on the columns list
        // following the pager's order.
        String columnId = columns.get(pager.getCurrentItem()).get("id").getAsString();
        for (JsonElement e : records("news/column_items.json")) {
            JsonObject item = e.getAsJsonObject();
            // Only rows with news_type 5 are tapped. Each must open BannerWebView with a url that
            // begins with the row's content, so extra text may follow it.
            if (item.get("column_id").getAsString().equals(columnId) && item.get("news_type").getAsInt() == 5) {
                tap(waitFor(menu, item.get("title").getAsString()));
                Intent web = waitStarted();
                assertEquals(BannerWebView.class.getName(), web.getComponent().getClassName());
                assertTrue(web.getStringExtra("url").startsWith(item.get("content").getAsString()));
            }
        }

        // 社会: a news row opens its article
        page(pager, columns, 13);
        JsonObject society = records("news/society_news.json").get(0).getAsJsonObject();
        tap(waitFor(menu, society.get("title").getAsString()));
        assertOpens(InformationDetailActivity.class, "EXTRA_COMMENT_ID", society.get("content").getAsString());

        // the embedded detail column (美食) is the article page itself: the article has the room the bars leave, 写评论 asks for a login
        page(pager, columns, 14);
        BaseFragment food = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The page at the current position must be the embedded article fragment, not a list.
        assertTrue(food instanceof InformationDetailFragment);
        WebView article = food.getView().findViewById(R.id.news_detail_view);
        ViewGroup holder = (ViewGroup) article.getParent();
        int at = holder.indexOfChild(article);
        View room = new View(menu); // a plain view in the article's place (this Robolectric's WebView measures 0x0 in any room)
        holder.removeViewAt(at);
        holder.addView(room, at, article.getLayoutParams());
        View window = menu.getWindow().getDecorView();
        // The whole window is measured at exactly 360x640 and laid out, so the views get real
        // sizes. The room must then be taller than half the fragment; for example, a 560-tall
        // fragment needs more than 280.
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 360, 640);
        assertTrue("the article's room", room.getHeight() > food.getView().getHeight() / 2);
        // The WebView goes back at the same index with the room's params, so the link and comment
        // checks below run on the real article view.
        holder.removeViewAt(at);
        holder.addView(article, at, room.getLayoutParams());
        // its related news link opens that article
        String related = ArticleTest.article(columns.get(pager.getCurrentItem()).getAsJsonObject("newsInfo").get("content")
                .getAsString()).get("relative_news").getAsString().split(",")[1];
        ArticleTest.loaded(article);
        ArticleTest.link(article, "relativenews:1");
        assertOpens(InformationDetailActivity.class, "EXTRA_COMMENT_ID", related);
        // The comment button is tapped through the window while the user id left by earlier tests
        // is expected to give a login screen.
        Finger.tap(window, () -> food.getView().findViewById(R.id.tv_add_comment));
        NewsScreens.idle(1);
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void aColumnWithoutItsNewsLeavesTheNextTabsOnTheirOwnPages() throws Exception {
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        waitFor(menu, "精选");
        // the kept columns, as the home reads them when its column call fails: a detail column whose news is missing comes first
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit().putString("PREFS_KEY_HOME_COLUMN",
                "[{\"id\":150,\"name\":\"待上线\",\"type\":14},{\"id\":6,\"name\":\"邻里社会\",\"type\":13},"
                        + "{\"id\":4,\"name\":\"直播间\",\"type\":3}]").commit();
        // commit writes synchronously, so the preferences hold the list before opsNoData is
        // reached. setAccessible is needed because the method is private.
        Method kept = HomeFragment.class.getDeclaredMethod("opsNoData");
        kept.setAccessible(true);
        kept.invoke(menu.mDynamicFragment);
        View tab = waitFor(menu, "邻里社会");
        Finger.tap(menu.getWindow().getDecorView(), () -> tab);
        NewsScreens.idle(5);
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // The tapped tab is second in the cached list. The pager must sit at index 1, and that
        // index must hold the society fragment, even though the first column's news is missing.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof HomeSocietyFragment);
    }

    /**
     * Jumps to the first column whose type matches and lets the page load for five idle rounds.
     * When no column has that type, an AssertionError names the missing type.
     */
    private static void page(ViewPager pager, List<JsonObject> columns, int type) throws InterruptedException {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).get("type").getAsInt() == type) {
                pager.setCurrentItem(i, false); // the page in view, as a swipe leaves it (this Robolectric draws no smooth scroll's steps)
                NewsScreens.idle(5);
                return;
            }
        }
        throw new AssertionError("no column of type " + type);
    }

    /**
     * Keeps the record with the largest sorttime. Ties keep the earlier record because the
     * comparison is strict, and an empty input returns null.
     */
    private static JsonObject newest(Iterable<JsonElement> records) {
        JsonObject newest = null;
        for (JsonElement e : records) {
            if (newest == null || e.getAsJsonObject().get("sorttime").getAsLong() > newest.get("sorttime").getAsLong()) {
                newest = e.getAsJsonObject();
            }
        }
        return newest;
    }

    /**
     * Waits for the next started intent, checks its target class and one string extra, and returns
     * the intent so a caller can build that screen from it.
     */
    private static Intent assertOpens(Class<?> screen, String extra, String value) throws InterruptedException {
        Intent next = waitStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
        return next;
    }
}
