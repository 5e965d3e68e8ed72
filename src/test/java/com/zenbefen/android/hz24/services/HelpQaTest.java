/*
 * Tests the help Q&A screens. These include opening a question from the help list with its reply,
 * commenting on it and reporting it, searching, the hot list, rating an answered question from the
 * user's services list, and keeping the 最新 list after quick tab switches. Expected texts come from
 * the help_feedbacks and help_replies records read through Screens.records. The helpers newest,
 * replyTo, rowOf and firstRow turn those records into texts and adapter positions. Rows are
 * matched by ResuestVo id rather than by index, because the list's adapter also holds rows that
 * are not questions.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.activity.fragment.home.HelpActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoHotQAActivity;
import com.zenbefen.android.hz24.activity.helpanddo.SearchActivity;
import com.zenbefen.android.hz24.activity.paike.ComplainDialog;
import com.zenbefen.android.hz24.net.data.RequestResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: read the help Q&A (list, search, hot list, answer, comments) and rate an answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpQaTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void questionOpensWithItsAnswerAndTakesAComment() throws Exception {
        // A user id is set on the static user info before HelpActivity opens.
        AppApplication.mUserInfo.setUserid("1");
        JsonObject question = newest();
        HelpActivity help = open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("type", 0));
        assertTrue(waitFor(help, question.get("content").getAsString()));
        ListView list = ((PullToRefreshListView) help.findViewById(R.id.request_list)).getRefreshableView();
        // rowOf gives the adapter position, which counts any header rows, so the same position is
        // valid for performItemClick.
        int row = rowOf(list, question.get("id").getAsLong());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        HelpAndDoDetailActivity detail = open(next(help));
        assertTrue("the answer is shown", waitFor(detail, replyTo(question.get("id").getAsLong())));

        EditText comment = detail.findViewById(R.id.et_add_comment);
        // 4 is EditorInfo.IME_ACTION_SEND. With the field empty, the screen must refuse to send
        // and show the toast checked next.
        comment.onEditorAction(4); // send with nothing written
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes each run's comment unique, so waitFor cannot match a comment
        // left by an earlier run.
        String text = "按这个流程办好了，谢谢！" + System.nanoTime();
        comment.setText(text);
        comment.onEditorAction(4);
        // Passing comment_list limits the search to that list, so the text still sitting in the
        // input field does not count.
        assertTrue("the comment is listed under the answer", waitFor(detail, R.id.comment_list, text));

        // 举报: a reason picked, the reporting site opens
        assertTrue("举报 shows its word", waitFor(detail, R.id.report_cl, "举报"));
        Finger.tap(detail.getWindow().getDecorView(), () -> detail.findViewById(R.id.report_cl));
        idle(1);
        // idle(1) lets the dialog appear first, and ShadowDialog.getLatestDialog returns the most
        // recently shown dialog.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue("the reasons are offered", reasons instanceof ComplainDialog && reasons.isShowing());
        Finger.tap(reasons.getWindow().getDecorView(),
                () -> ((RecyclerView) reasons.findViewById(R.id.rv_data)).findViewHolderForAdapterPosition(2).itemView);
        idle(1);
        Intent site = next(detail);
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        // The reporting site's URL is read from the same vedio_url_myhelp extra used for notice
        // pages.
        assertEquals("https://www.12377.cn", site.getStringExtra("vedio_url_myhelp"));
    }

    @Test
    public void searchAndHotListFindQuestions() throws Exception {
        HelpActivity help = open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        help.findViewById(R.id.search_iv).performClick();
        SearchActivity search = open(next(help));
        String word = "公积金";
        JsonObject wanted = null;
        // The loop does not break, so the last record whose content contains the word is expected.
        // If none contains it, wanted stays null and the assertion below throws.
        for (JsonElement e : Screens.records("help_feedbacks")) {
            if (e.getAsJsonObject().get("content").getAsString().contains(word)) {
                wanted = e.getAsJsonObject();
            }
        }
        EditText words = search.findViewById(R.id.et_content);
        words.setText(word);
        // 3 is EditorInfo.IME_ACTION_SEARCH, which starts the search for the text entered.
        words.onEditorAction(3);
        assertTrue("a question with the word is found", waitFor(search, wanted.get("content").getAsString()));

        help.findViewById(R.id.hot_QA).performClick();
        HelpAndDoHotQAActivity hot = open(next(help));
        JsonObject most = null;
        for (JsonElement e : Screens.records("help_feedbacks")) {
            // The strict > keeps the first record when several share the highest useful_count.
            if (most == null || e.getAsJsonObject().get("useful_count").getAsInt() > most.get("useful_count").getAsInt()) {
                most = e.getAsJsonObject();
            }
        }
        assertTrue("the most useful question is listed", waitFor(hot, most.get("content").getAsString()));
    }

    @Test
    public void answeredQuestionIsRatedFromMyServices() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        long id = 0;
        // The last matching record wins. If user 1 has no question with status 2, id stays 0 and
        // replyTo(0) fails with "no reply to 0".
        for (JsonElement e : Screens.records("help_feedbacks")) { // the user's own answered question
            if ("1".equals(e.getAsJsonObject().get("user_id").getAsString()) && e.getAsJsonObject().get("status").getAsInt() == 2) {
                id = e.getAsJsonObject().get("id").getAsLong();
            }
        }
        MyServicesListActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class)
                .putExtra("isMyHelp", true));
        assertTrue(waitFor(mine, replyTo(id)));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.request_list)).getRefreshableView();
        // The rating link is clicked inside a freshly built row view for that question, which
        // relies on the adapter wiring the click in getView.
        list.getAdapter().getView(rowOf(list, id), null, list).findViewById(R.id.evaluate_text).performClick();
        HelpEvaluateActivity rate = open(next(mine));
        // Choosing 不满意 and confirming with no reason must be refused with the toast checked next.
        rate.findViewById(R.id.not_ok_tv).performClick();
        rate.findViewById(R.id.comfirm_tv).performClick();
        assertEquals("请输入不满意的原因", ShadowToast.getTextOfLatestToast());
        String reason = "窗口说要先网上预约" + System.nanoTime();
        ((EditText) rate.findViewById(R.id.not_ok_edit)).setText(reason);
        rate.findViewById(R.id.comfirm_tv).performClick();
        // idle(20) lets the rating request finish before the thank-you toast and the screen
        // closing are checked.
        idle(20);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());

        // A new list screen is opened so the rating is read from a fresh load rather than from the
        // first screen's cached rows.
        MyServicesListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class)
                .putExtra("isMyHelp", true));
        assertTrue("the rating is shown with the question", waitFor(again, "不满意。" + reason));
    }

    @Test
    public void latestTabKeepsItsQuestionsWhenTheHotListComesAfterSwitchingBack() throws Exception {
        HelpActivity help = open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        assertTrue(waitFor(help, newest().get("content").getAsString()));
        ListView list = ((PullToRefreshListView) help.findViewById(R.id.request_list)).getRefreshableView();
        // The id of the first question row is taken after waitFor has seen the newest question, so
        // the list has already loaded.
        long latest = ((RequestResult.ResuestVo) list.getAdapter().getItem(firstRow(list))).getId();
        // 热门 then 最新 again, both before the hot list has come back
        View window = help.getWindow().getDecorView();
        // Both taps happen before any idle, so the hot list's reply arrives only after 最新 is
        // selected again. The assertion then checks that this late reply did not replace the
        // latest rows.
        Finger.tap(window, () -> help.findViewById(R.id.rb_hot));
        Finger.tap(window, () -> help.findViewById(R.id.rb_latest));
        idle(20);
        assertEquals("the newest question still heads the 最新 list", latest, ((RequestResult.ResuestVo) list.getAdapter().getItem(firstRow(list))).getId());
    }

    /**
     * Returns the adapter position of the first question row, skipping header rows, or -1 when no
     * row holds a question.
     */
    private static int firstRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof RequestResult.ResuestVo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the record with the largest publish_time string; the strict > keeps the first record
     * when times are equal.
     */
    private static JsonObject newest() throws Exception {
        JsonObject newest = null;
        for (JsonElement e : Screens.records("help_feedbacks")) {
            JsonObject r = e.getAsJsonObject();
            if (newest == null || r.get("publish_time").getAsString().compareTo(newest.get("publish_time").getAsString()) > 0) {
                newest = r;
            }
        }
        return newest;
    }

    /**
     * Returns the content of the first reply whose help_id matches. If none matches, it throws an
     * AssertionError that names the id.
     */
    private static String replyTo(long id) throws Exception {
        for (JsonElement e : Screens.records("help_replies")) {
            if (e.getAsJsonObject().get("help_id").getAsLong() == id) {
                return e.getAsJsonObject().get("content").getAsString();
            }
        }
        throw new AssertionError("no reply to " + id);
    }

    /**
     * Returns the adapter position, headers included, of the question with the id. If none is
     * found, it throws an AssertionError that names the id.
     */
    private static int rowOf(ListView list, long id) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RequestResult.ResuestVo && ((RequestResult.ResuestVo) adapter.getItem(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }
}
