/*
 * Checks the main screen's district page against the JSON records. The first test fixes a location
 * in 西湖区 and moves the pager to the type-8 column. It then checks the district's news, the list
 * behind its 资讯 icon, the account behind its 公众号 icon, and a switch to 上城区, verifying the intent
 * of each started screen. The second test checks that a main screen destroyed before any fix makes
 * no district-column request once the next screen gets its fix. The third test makes the shared
 * HTTP client throw during one pull-up, then checks that the next pull-up still loads the rest of
 * the account's articles.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.started;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.activity.home.RongzjActivity;
import com.zenbefen.android.hz24.activity.rong.ChooseAreaActivity;
import com.zenbefen.android.Finger;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.hz24.util.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/** 融之家: the located district's news, its news list and WeChat account, and choosing another district. */
@RunWith(RobolectricTestRunner.class)
public class RongHomeTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Clears static state that would otherwise carry over to the next test: the static main-screen
     * reference and the test location handed to the location client.
     */
    @After
    public void reset() {
        MenuActivityNew.mMenuActivity = null;
        LocationClient.setLocationForTest(null);
    }

    @Test
    public void theLocatedDistrictsNewsAndAnotherChosenDistrict() throws Exception {
        UserAllows.permissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        fix.setDistrict("西湖区");
        // The fix is handed over before the main screen is built, so its district page can use it.
        LocationClient.setLocationForTest(fix);
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        waitFor(menu, "融之家");
        ViewPager pager = menu.findViewById(R.id.viewpager);
        List<JsonObject> columns = new ArrayList<>();
        for (JsonElement e : records("launcher/home_columns.json")) {
            int type = e.getAsJsonObject().get("type").getAsInt();
            // Columns of types 2, 6, 7 and 11 are dropped. The remaining columns, sorted by order,
            // are taken as the pager's pages, so a column's index is its page index.
            if (type != 2 && type != 6 && type != 7 && type != 11) {
                columns.add(e.getAsJsonObject());
            }
        }
        columns.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        for (int i = 0; i < columns.size(); i++) {
            // This selects the page of the type-8 column. If several columns had type 8, the last
            // one found would be selected.
            if (columns.get(i).get("type").getAsInt() == 8) {
                pager.setCurrentItem(i);
            }
        }

        // the district whose name the located one holds: its news, an article opening
        JsonObject district = district("西湖区");
        // district matches the column whose name the located name contains. news keeps that
        // column's type-1 records in file order, and the first of them is tapped.
        List<JsonObject> news = news(district);
        tap(waitFor(menu, news.get(0).get("title").getAsString()));
        Intent article = waitStarted();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        // In these records the news id sits inside a nested news object, while the title is read
        // at the top level.
        assertEquals(news.get(0).getAsJsonObject("news").get("news_id").getAsString(), article.getStringExtra("EXTRA_COMMENT_ID"));

        // its 资讯 icon: the district's article list
        tap(waitFor(menu, "资讯"));
        Intent newsList = waitStarted();
        assertEquals(RongzjActivity.class.getName(), newsList.getComponent().getClassName());
        // Robolectric does not run the screens an app starts, so the list screen is built from the
        // recorded intent here.
        RongzjActivity rongzj = Robolectric.buildActivity(RongzjActivity.class, newsList).setup().get();
        for (JsonElement e : records("news/articles.json")) {
            JsonObject a = e.getAsJsonObject();
            // Articles without rzj_column_id belong to no district and are skipped.
            if (a.has("rzj_column_id") && a.get("rzj_column_id").getAsInt() == district.get("id").getAsInt()) {
                waitFor(rongzj, a.get("title").getAsString());
            }
        }
        ListView rows = rongzj.findViewById(R.id.information_list); // its last row: the page is pulled up to it, and tapped
        // The last item is read from the adapter before any scrolling, because its news id is what
        // the tap must send.
        NewsData last = (NewsData) rows.getAdapter().getItem(rows.getCount() - 1);
        View window = rongzj.getWindow().getDecorView();
        View lastRow = rows.getChildAt(rows.getChildCount() - 1);
        // Drags at most five times, 300 px upward from y=500 each time, idling after each drag
        // until the row's full height is on screen.
        for (int i = 0; i < 5 && !wholeOnScreen(window, lastRow); i++) {
            Finger.drag(window, 180, 500, -300);
            idle(2);
        }
        assertTrue("the last row shows", wholeOnScreen(window, lastRow));
        // Drains intents started earlier, so the waitStarted below returns the one started by this
        // tap.
        while (started() != null) {
            // what was started before
        }
        Finger.tap(window, () -> lastRow);
        // Both sides go through String.valueOf, so the ids compare as text whatever type the extra
        // was stored as.
        assertEquals(String.valueOf(last.getNews_id()), String.valueOf(waitStarted().getExtras().get("EXTRA_COMMENT_ID")));

        // its 公众号 icon: the account's articles, each opening as a WeChat article
        tap(waitFor(menu, "公众号"));
        Intent account = waitStarted();
        assertEquals(WeChatExclusiveActivity.class.getName(), account.getComponent().getClassName());
        WeChatExclusiveActivity wechat = Robolectric.buildActivity(WeChatExclusiveActivity.class, account).setup().get();
        JsonObject wx = null;
        for (JsonElement e : records("news/wx_news.json")) {
            // A record belongs to the account when its typeName equals the intent's content extra.
            // wx ends up as the last such record, and that record is tapped. If none match, wx
            // stays null and the tap below throws.
            if (e.getAsJsonObject().get("typeName").getAsString().equals(account.getStringExtra("content"))) {
                wx = e.getAsJsonObject();
                waitFor(wechat, wx.get("news_title").getAsString());
            }
        }
        tap(waitFor(wechat, wx.get("news_title").getAsString()));
        Intent wxArticle = waitStarted();
        // Unlike the district articles above, this start must carry flag set to true along with
        // the record's wx_id.
        assertTrue(wxArticle.getBooleanExtra("flag", false));
        assertEquals(wx.get("wx_id").getAsString(), wxArticle.getStringExtra("EXTRA_COMMENT_ID"));

        // choosing another district shows that district's news
        tap(menu.findViewById(R.id.tv_change_location));
        Intent choose = waitStarted();
        assertEquals(ChooseAreaActivity.class.getName(), choose.getComponent().getClassName());
        ChooseAreaActivity area = Robolectric.buildActivity(ChooseAreaActivity.class, choose).setup().get();
        JsonObject other = district("上城区");
        tap(waitFor(area, other.get("name").getAsString()));
        // Choosing a district finishes the chooser. Because the chooser was built separately, its
        // result code and intent are handed to the main screen by hand.
        assertTrue(area.isFinishing());
        shadowOf(menu).receiveResult(choose, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        // After the result, every type-1 record of the chosen district must show on the main
        // screen.
        for (JsonObject info : news(other)) {
            waitFor(menu, info.get("title").getAsString());
        }
    }

    @Test
    public void aMainScreenLeftBeforeAFixTakesNoneOfTheNextOne() throws Throwable {
        UserAllows.permissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MenuActivityNew> left = Robolectric.buildActivity(MenuActivityNew.class).setup();
        waitFor(left.get(), "融之家"); // its district page is locating, with no fix yet
        CallsAnswered.settle("the main screen before it is left"); // its other pages have their answers
        left.pause().stop().destroy();
        // Counted after the first screen is destroyed, so any district-column request made from
        // here on raises the count.
        long asked = StandInCalls.count("rzj/columns");
        BDLocation fix = new BDLocation();
        fix.setDistrict("西湖区");
        // The fix exists only once the first screen is gone, and so reaches the new screen and
        // anything the destroyed one left waiting.
        LocationClient.setLocationForTest(fix);
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        waitFor(menu, news(district("西湖区")).get(0).get("title").getAsString());
        // Exactly one more request is allowed, the new screen's. A count of asked + 2 would mean
        // the destroyed screen also acted on the fix.
        assertEquals("the district columns asked for by the shown page alone", asked + 1, StandInCalls.count("rzj/columns"));
    }

    /** A 公众号's next page that failed to load (the phone offline) is asked for again by the next pull-up. */
    @Test
    public void aWeChatPageThatFailedToLoadIsAskedForAgain() throws Exception {
        int all = 0;
        for (JsonElement e : records("news/wx_news.json")) {
            // Counts the account's records across all pages; the conditional adds 1 for each
            // record that matches.
            all += e.getAsJsonObject().get("typeName").getAsString().equals("拱墅发布") ? 1 : 0;
        }
        WeChatExclusiveActivity wechat = Robolectric.buildActivity(WeChatExclusiveActivity.class,
                new Intent().putExtra("content", "拱墅发布")).setup().get();
        // The adapter is read by its field name through reflection, so renaming that field breaks
        // this test.
        RecyclerView.Adapter<?> rows = ReflectionHelpers.getField(wechat, "adapter");
        for (int i = 0; i < 100 && rows.getItemCount() == 0; i++) {
            idle(1);
        }
        int first = rows.getItemCount(); // its first page
        // The client is a static field. It is replaced by a copy whose interceptor throws
        // IOException on every call, and the finally block restores it even if pullUp fails, so
        // later requests go online again.
        OkHttpClient online = ReflectionHelpers.getStaticField(CommonUtils.class, "sClient");
        ReflectionHelpers.setStaticField(CommonUtils.class, "sClient", online.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            pullUp(wechat);
        } finally {
            ReflectionHelpers.setStaticField(CommonUtils.class, "sClient", online);
        }
        assertEquals("nothing more while offline", first, rows.getItemCount());
        pullUp(wechat);
        // One more pull-up must bring the count to every record of the account, so the records
        // must fit in the first page plus one more.
        assertEquals("the next page, once online", all, rows.getItemCount());
    }

    /** Pulls the list up past its end until it loads more, and waits until that has ended (up to 10 s). */
    private static void pullUp(WeChatExclusiveActivity wechat) throws InterruptedException {
        // The layout is read by field name through reflection. Loading is checked right after each
        // drag and before idling, because idling may let a short load finish unseen.
        SmartRefreshLayout layout = ReflectionHelpers.getField(wechat, "refreshLayout");
        View window = wechat.getWindow().getDecorView();
        boolean loading = false;
        for (int i = 0; i < 10 && !loading; i++) {
            Finger.drag(window, 180, 500, -400);
            loading = layout.isLoading();
            idle(1);
        }
        assertTrue("it loads more", loading);
        // After loading starts, waits at most 100 idle rounds for it to end.
        for (int i = 0; i < 100 && layout.isLoading(); i++) {
            idle(1);
        }
    }

    /** Whether the row shows whole in the window laid out at the screen's size. */
    private static boolean wholeOnScreen(View window, View row) {
        // The window is measured and laid out at the display's size before each check, so the
        // visible rect reflects the latest scroll.
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Rect seen = new Rect();
        // The row counts as whole only when its visible rect is as tall as the row. A row cut off
        // by the bottom edge has a shorter rect.
        return row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight();
    }

    /**
     * Returns the first column whose name is contained in the located name, so a column named 西湖
     * would also match 西湖区. Throws an AssertionError when no column matches.
     */
    private static JsonObject district(String located) throws Exception {
        for (JsonElement e : records("news/rzj_columns.json")) {
            if (located.contains(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no district column for " + located);
    }

    /**
     * Keeps the district's type-1 records in file order, which is the order the tests use when
     * they pick the first title.
     */
    private static List<JsonObject> news(JsonObject district) throws Exception {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : records("news/rzj_informations.json")) {
            JsonObject info = e.getAsJsonObject();
            if (info.get("column_id").getAsInt() == district.get("id").getAsInt() && info.get("type").getAsInt() == 1) {
                news.add(info);
            }
        }
        return news;
    }
}
