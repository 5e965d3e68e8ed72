/*
 * Drives the home screen's search under Robolectric: search is opened from the main menu, a word
 * is submitted, its hits are checked in the 全部 and 专题 tabs, and each kind of hit is followed to
 * the screen it starts. The history is then checked on a fresh search screen. Expected hits are
 * not written into the test; they are filtered from records("news/search_hits.json") by whether
 * the title contains the word, and split by type, so editing that file changes what the test waits
 * for. The second test checks that after the history is cleared and another word is searched,
 * SharePreferenceUtil's saved history holds only the new word.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.NewsScreens.find;
import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.records;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.home.HomeSearchActivity;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.FlowGroupView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Search: the hits of the typed word in each tab, each opening its screen, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule(order = 1) // inside the main screen's rule: the answers come while the screen is up, before it is stopped
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Rule
    public final NewsScreens.MainScreen main = new NewsScreens.MainScreen();

    @Test
    public void hitsOfTheWordOpenTheirScreensAndTheWordIsRemembered() throws Exception {
        // Waiting for the "精选" text makes sure the home columns are on screen before the search
        // button is tapped.
        MenuActivityNew menu = main.open();
        waitFor(menu, "精选");
        tap(menu.findViewById(R.id.search));
        // Under Robolectric a started activity is only recorded, so the test takes the intent from
        // waitStarted and opens HomeSearchActivity itself with it.
        Intent searchIntent = waitStarted();
        assertEquals(HomeSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        HomeSearchActivity search = open(HomeSearchActivity.class, searchIntent);
        // The first hot-search name showing means the screen has loaded before anything is typed.
        waitFor(search, records("news/hot_search.json").get(0).getAsJsonObject().get("name").getAsString());

        String word = "地铁";
        EditText box = search.findViewById(R.id.et_content);
        box.setText(word);
        // Calling onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key would
        // do, without a keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<JsonObject> articles = new ArrayList<>();
        List<JsonObject> subjects = new ArrayList<>();
        // A hit of type 1 counts as an article and any other type as a subject, while hits whose
        // title lacks the word are dropped; if either list ends up empty, the get(0) calls below
        // throw.
        for (JsonElement e : records("news/search_hits.json")) {
            JsonObject hit = e.getAsJsonObject();
            if (hit.get("title").getAsString().contains(word)) {
                (hit.get("type").getAsInt() == 1 ? articles : subjects).add(hit);
            }
        }
        // 全部: every hit of the word, and none without it
        for (JsonObject hit : articles) {
            waitFor(search, hit.get("title").getAsString());
        }
        for (JsonObject hit : subjects) {
            waitFor(search, hit.get("title").getAsString());
        }
        // find returns null when no view under the window shows this title, which the 全部 tab must
        // leave out.
        assertNull(find(search.getWindow().getDecorView(), "人才公寓第二批房源开始申请"));
        tap(waitFor(search, articles.get(0).get("title").getAsString()));
        Intent article = waitStarted();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the hit's news_id as the string extra EXTRA_COMMENT_ID.
        assertEquals(articles.get(0).get("news_id").getAsString(), article.getStringExtra("EXTRA_COMMENT_ID"));

        // 专题: only the subjects, a subject opening its screen
        NewsTabTest.tapTab(search.findViewById(R.id.tab_layout), "专题");
        // Looking only inside the current page's view, not the whole window, keeps copies of the
        // titles on the 全部 page from satisfying the checks.
        ViewPager pager = search.findViewById(R.id.search_viewpager);
        TextView shown = waitFor(search, subjects.get(0).get("title").getAsString());
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertEquals("专题", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertNotNull(find(page, subjects.get(0).get("title").getAsString()));
        assertNull(find(page, articles.get(0).get("title").getAsString()));
        tap(shown);
        Intent subject = waitStarted();
        assertEquals(NewsSubjectActivity.class.getName(), subject.getComponent().getClassName());
        // A subject hit passes its subject_id as SUBJECT_NEWS_ID.
        assertEquals(subjects.get(0).get("subject_id").getAsString(), subject.getStringExtra("SUBJECT_NEWS_ID"));

        // the word is in the history of the next search, which searches it again; clearing empties it
        HomeSearchActivity next = open(HomeSearchActivity.class, new Intent());
        FlowGroupView history = next.findViewById(R.id.flow_view_group);
        // Tapping the remembered word searches it again, shown by the first article hit coming
        // back.
        tap(find(history, word));
        waitFor(next, articles.get(0).get("title").getAsString());
        // search_tv leads from the results back to the history, where iv_clear_history is; after
        // clearing, the group must have no children.
        tap(next.findViewById(R.id.search_tv));
        tap(next.findViewById(R.id.iv_clear_history));
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void aClearedWordStaysClearedAfterTheNextSearch() throws Exception {
        // The main screen is started first, then the search screen is opened directly with an
        // empty intent.
        main.open();
        HomeSearchActivity search = open(HomeSearchActivity.class, new Intent());
        View window = search.getWindow().getDecorView();
        EditText box = search.findViewById(R.id.et_content);
        box.setText("地铁");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Fixed idle steps are used instead of waits, since nothing on screen is asserted before
        // the end.
        idle(5);
        Finger.tap(window, () -> search.findViewById(R.id.search_tv)); // back to the history
        idle(1);
        Finger.tap(window, () -> search.findViewById(R.id.iv_clear_history));
        idle(1);
        box.setText("公园");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(5);
        // The saved history must be exactly "公园": if "地铁" survived the clear and were written back
        // with the new word, the string would hold both.
        assertEquals("公园", SharePreferenceUtil.getSearchHistory(search)); // the cleared word is not written back
    }
}
