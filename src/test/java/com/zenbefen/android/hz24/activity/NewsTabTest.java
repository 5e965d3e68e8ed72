package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The news tab: the server's columns as tabs, each a list of its column's news, paged by pulling. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @Rule(order = 1) // inside the main screen's rule: the answers come while the screen is up, before it is stopped
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Rule
    public final NewsScreens.MainScreen main = new NewsScreens.MainScreen();

    @Test
    public void columnTabsListTheirNewsPageByPage() throws Exception {
        MenuActivityNew menu = main.open();
        tap(menu.findViewById(R.id.module_life));
        List<JsonObject> columns = new ArrayList<>();
        for (JsonElement e : records("news/news_columns.json")) {
            if (!e.getAsJsonObject().get("name").getAsString().equals("时政")) {
                columns.add(e.getAsJsonObject());
                waitFor(menu, e.getAsJsonObject().get("name").getAsString());
            }
        }
        ViewPager pager = menu.findViewById(R.id.inforlist_viewpager);
        assertEquals(columns.size(), pager.getAdapter().getCount());

        // the first column: its newest ten, then pulling up at the end brings the rest, a refresh the first ten again
        List<JsonObject> news = news(columns.get(0));
        waitFor(menu, news.get(0).get("title").getAsString());
        PullToRefreshListView list = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.information_list);
        ListView rows = list.getRefreshableView();
        assertEquals(10, rows.getAdapter().getCount() - 1);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        waitFor(menu, news.get(9).get("title").getAsString());
        pull(list, -600);
        for (int i = 0; i < 100 && rows.getAdapter().getCount() - 1 < news.size(); i++) {
            idle(1);
        }
        assertEquals(news.size(), rows.getAdapter().getCount() - 1);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        waitFor(menu, news.get(news.size() - 1).get("title").getAsString());
        rows.setSelection(0);
        waitFor(menu, news.get(0).get("title").getAsString());
        list.setRefreshing(); // as a pull down at the top
        for (int i = 0; i < 100 && rows.getAdapter().getCount() - 1 != 10; i++) {
            idle(1);
        }
        assertEquals(10, rows.getAdapter().getCount() - 1);

        // a row opens its article
        tap(waitFor(menu, news.get(1).get("title").getAsString()));
        Intent article = waitStarted();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(news.get(1).get("news_id").getAsString(), article.getStringExtra("EXTRA_COMMENT_ID"));

        // another tab lists its own column's news
        tapTab((TabLayout) NewsScreens.near(pager, R.id.tab_layout), columns.get(2).get("name").getAsString());
        for (JsonObject other : news(columns.get(2))) {
            waitFor(menu, other.get("title").getAsString());
        }
    }

    /** A tap on the tab of that title (a tab's view selects it in performClick, with no click listener). */
    static void tapTab(TabLayout tabs, String title) throws InterruptedException {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
                idle(5);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The column's articles, newest first. */
    private static List<JsonObject> news(JsonObject column) throws Exception {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : records("news/articles.json")) {
            if (e.getAsJsonObject().get("column_id").getAsInt() == column.get("id").getAsInt()) {
                news.add(e.getAsJsonObject());
            }
        }
        news.sort((a, b) -> b.get("publish_time_format").getAsString().compareTo(a.get("publish_time_format").getAsString()));
        return news;
    }

    /** A finger's pull up over the list. */
    private static void pull(PullToRefreshListView list, int dy) throws InterruptedException {
        Finger.drag(list, list.getWidth() / 2f, Math.max(700, list.getHeight() - 100), dy);
        idle(2);
    }
}
