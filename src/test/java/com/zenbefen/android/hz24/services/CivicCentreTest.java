/*
 * Tests the civic-centre screens: the service-hall categories and their halls, the notice list,
 * the centre's entry buttons, the ordering and paging of the hot-question list, and the home
 * page's civic column. Each test works out its expected text or order from Screens.records or a
 * JSON data file. It then opens an activity with Screens.open, waits for text with waitFor and
 * checks the Intent that a click produces with next. The helpers shown and listed read only
 * ResuestVo rows from a list's adapter, so header and footer rows are ignored. hotListAsks counts
 * logged hot-list requests, which lets the paging test check how many times the first page was
 * fetched.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.tapRow;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.civiccenter.BanLiDetailActivity;
import com.zenbefen.android.hz24.activity.civiccenter.BanLiListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.HotQuesActivity;
import com.zenbefen.android.hz24.activity.civiccenter.NoticeActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;
import com.zenbefen.android.hz24.net.data.RequestResult.ResuestVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/** Jobs: the service halls, the notices, and the civic centre (its screen and the home page's 市民之家) with their entries. */
@RunWith(RobolectricTestRunner.class)
public class CivicCentreTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void hallsOfAKindAreListedWithTheirRemark() throws Exception {
        // The expected hall is the first hall record whose category id equals the first category's
        // id. JsonElement.equals compares values, so equal numbers or strings match.
        JsonObject kind = Screens.records("civic_hall_categories").get(0).getAsJsonObject();
        String hall = null;
        for (JsonElement e : Screens.records("civic_halls")) {
            if (hall == null && e.getAsJsonObject().get("t_affairs_office_category_id").equals(kind.get("t_affairs_office_category_id"))) {
                hall = e.getAsJsonObject().get("service_name").getAsString();
            }
        }
        BanLiListActivity kinds = open(new Intent(RuntimeEnvironment.getApplication(), BanLiListActivity.class));
        assertTrue(waitFor(kinds, kind.get("t_affairs_office_category_name").getAsString()));
        ListView list = ((PullToRefreshListView) kinds.findViewById(R.id.mouth_list_view)).getRefreshableView();
        // getView with a null convertView builds a new row, and clicking it relies on the row's
        // own click handler rather than the list's item-click listener.
        list.getAdapter().getView(1, null, list).performClick(); // the first kind, under the pull header
        BanLiDetailActivity halls = open(next(kinds));
        assertTrue(waitFor(halls, hall));
        // The remark must be both visible and found as text inside the title bar.
        assertTrue("its remark can be read", halls.findViewById(R.id.titlebar).isShown()
                && Screens.shows(halls.findViewById(R.id.titlebar), halls.getString(R.string.services_remark)));
    }

    @Test
    public void noticeOpensItsPage() throws Exception {
        JsonObject newest = null;
        for (JsonElement e : Screens.records("civic_notices")) {
            JsonObject n = e.getAsJsonObject();
            // Times are compared as strings, which matches time order only when all records share
            // one zero-padded format. The strict > keeps the earlier record when two times are
            // equal.
            if (newest == null || n.get("publish_time").getAsString().compareTo(newest.get("publish_time").getAsString()) > 0) {
                newest = n;
            }
        }
        NoticeActivity notices = open(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
        assertTrue(waitFor(notices, newest.get("title").getAsString()));
        // Row 0 is tapped, so the list must put the newest notice first for the URL check below to
        // hold.
        tapRow(notices, notices.findViewById(R.id.notice_list), 0);
        Intent page = next(notices);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels in the extra named vedio_url_myhelp, spelled exactly as the screen
        // reads it.
        assertEquals(newest.get("content_url").getAsString(), page.getStringExtra("vedio_url_myhelp"));
    }

    @Test
    public void civicCentreEntriesOpenTheirScreens() throws Exception {
        // A user id is set on the static user info before the screen is created.
        AppApplication.mUserInfo.setUserid("1");
        CivicCenterActivity centre = open(new Intent(RuntimeEnvironment.getApplication(), CivicCenterActivity.class));
        // entries and screens are parallel arrays of six entries each; index i pairs a button with
        // the activity it must open, and two buttons both lead to ServiceDisActivity.
        int[] entries = {R.id.notice_tv, R.id.my_appointment, R.id.civic_center_list, R.id.banli_tv, R.id.hot_request, R.id.my_service};
        Class<?>[] screens = {NoticeActivity.class, ServiceDisActivity.class, ServiceDisActivity.class, BanLiListActivity.class,
                HotQuesActivity.class, MyServicesListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each click is read back with next before the following click, so an entry that opens
            // nothing fails its own index.
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(centre).getComponent().getClassName());
        }
    }

    @Test
    public void hotQuestionsSwitchToTheNewestAndBack() throws Exception {
        // The hottest order sorts by useful_count, highest first. The newest order sorts by
        // publish_time, latest first, through its natural ordering.
        Comparator<ResuestVo> hottest = Comparator.comparingInt(ResuestVo::getUseful_count).reversed();
        Comparator<ResuestVo> newest = Comparator.comparing(ResuestVo::getPublish_time).reversed();
        HotQuesActivity hot = open(new Intent(RuntimeEnvironment.getApplication(), HotQuesActivity.class));
        ListView list = ((PullToRefreshListView) hot.findViewById(R.id.request_list)).getRefreshableView();
        View window = hot.getWindow().getDecorView();
        // listed checks only that the top row is a first element under the order; it does not
        // check that the whole list is sorted.
        assertTrue("opens on 最热", listed(list, hottest));
        Finger.tap(window, () -> hot.findViewById(R.id.rb_latest));
        assertTrue("最新", listed(list, newest));
        Finger.tap(window, () -> hot.findViewById(R.id.rb_hot));
        assertTrue("最热 again", listed(list, hottest));
    }

    @Test
    public void hotQuestionsListTheirFirstPageOnceAndAPullUpBringsTheNext() throws Exception {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement e : Screens.records("help_feedbacks")) {
            questions.add(e.getAsJsonObject());
        }
        // List.sort is stable, so questions with equal useful_count keep their record order; the
        // expected first page depends on this when counts tie.
        questions.sort(Comparator.comparingInt((JsonObject q) -> q.get("useful_count").getAsInt()).reversed());
        List<Long> hottest = new ArrayList<>();
        for (JsonObject q : questions) {
            hottest.add(q.get("id").getAsLong());
        }
        // The count is taken before the screen opens, because the request log keeps growing across
        // tests.
        long asked = hotListAsks();
        HotQuesActivity hot = open(new Intent(RuntimeEnvironment.getApplication(), HotQuesActivity.class));
        PullToRefreshListView pull = hot.findViewById(R.id.request_list);
        ListView list = pull.getRefreshableView();
        // The loop waits at most 100 idle steps for ten question rows, then moves on even if fewer
        // have arrived.
        for (int i = 0; i < 100 && shown(list).size() < 10; i++) {
            idle(1);
        }
        idle(20); // time for a second load of the first page to come
        // asked + 1 means exactly one hot-list request. A second load of page one would make it
        // asked + 2 and fail here.
        assertEquals("the first page asked once", asked + 1, hotListAsks());
        // Ten ids in this exact order also rule out a first page that holds a question twice.
        assertEquals("the first page, each once", hottest.subList(0, 10), shown(list));

        View window = hot.getWindow().getDecorView();
        // The loop stops as soon as every expected id is shown, or after 20 rounds. It drags only
        // when no refresh is running, so a pull is never started on top of a load that is still in
        // progress.
        for (int i = 0; i < 20 && !shown(list).containsAll(hottest); i++) {
            if (!pull.isRefreshing()) {
                Finger.drag(window, 180, 500, -300); // up to the list's end, then a pull up
            }
            idle(5);
        }
        List<Long> both = shown(list); // page 2 (with any question asked in an earlier test) after the first
        assertEquals(hottest.subList(0, 10), both.subList(0, 10));
        // Extra ids are allowed, but comparing the set size with the list size rejects any id that
        // appears twice.
        assertTrue("page 2: " + both, both.containsAll(hottest) && new HashSet<>(both).size() == both.size());
    }

    /** How many times the stand-in was asked for the hot list (its log, target/stand-in/requests.log). */
    private static long hotListAsks() {
        // The spaces on both sides stop a longer request name that contains this one from being
        // counted.
        return StandInCalls.count(" HOTFEEDBACKLIST ");
    }

    /** The ids of the questions the list shows, in its order. */
    private static List<Long> shown(ListView list) {
        List<Long> ids = new ArrayList<>();
        // Checking for a null adapter in the loop condition gives an empty list before the adapter
        // is set. The instanceof test drops header and footer rows.
        for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
            if (list.getAdapter().getItem(row) instanceof ResuestVo) {
                ids.add(((ResuestVo) list.getAdapter().getItem(row)).getId());
            }
        }
        return ids;
    }

    /** Waits up to 10 s until the list's first question is the first of those it shows in that order. */
    private static boolean listed(ListView list, Comparator<ResuestVo> order) throws InterruptedException {
        // The check is retried up to 100 times with idle(1) between tries, so the list can fill in
        // between.
        for (int i = 0; i < 100; i++) {
            List<ResuestVo> shown = new ArrayList<>();
            for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                if (list.getAdapter().getItem(row) instanceof ResuestVo) {
                    shown.add((ResuestVo) list.getAdapter().getItem(row));
                }
            }
            // More than two questions are required, so a nearly empty list cannot pass by chance.
            // Collections.min returns the first minimal element, so with a tie at the top, row 0
            // itself is returned and the identity check still passes.
            if (shown.size() > 2 && shown.get(0) == Collections.min(shown, order)) {
                return true;
            }
            idle(1);
        }
        return false;
    }

    @Test
    public void homePageCivicColumnShowsTheNotices() throws Exception {
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class));
        // idle(20) gives the home page time to load its columns before the column name is looked
        // for.
        idle(20);
        // The file is decoded as UTF-8 so that Chinese column names compare correctly.
        JsonArray columns = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/launcher/home_columns.json")), "UTF-8")).getAsJsonArray();
        String name = null;
        for (JsonElement e : columns) {
            // The loop does not break, so if several columns have type 5 the last one's name is
            // used. If none does, name stays null.
            if (e.getAsJsonObject().get("type").getAsInt() == 5) {
                name = e.getAsJsonObject().get("name").getAsString();
            }
        }
        assertTrue(waitFor(menu, name));
        Screens.tapText(menu, name);
        idle(20);
        // The first notice record is expected, not the newest, because only its presence in the
        // column is checked.
        String title = Screens.records("civic_notices").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue("the column lists the notices", waitFor(menu, title));
        View more = menu.findViewById(R.id.look_more);
        more.performClick();
        assertEquals(NoticeActivity.class.getName(), next(menu).getComponent().getClassName());
    }
}
