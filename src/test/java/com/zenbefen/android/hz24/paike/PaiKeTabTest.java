/*
 * Opens the main screen on the 拍客 tab as user 18 and checks the list page by page. The first load
 * holds 10 posts and the header shows the first topic from topics.json. A scroll to the end must
 * load a page that holds the oldest post of blogs.json. A like on the first post must update its
 * flag, count, toast and icon. A pull-down refresh must bring new items that keep the like, and
 * after logout a tap on like must start the login screen.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.paikeTab;
import static com.zenbefen.android.hz24.paike.PaikeSteps.records;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 拍客 tab lists the posts page by page, under the topics; a signed-in user likes one (else the login opens). */
@RunWith(RobolectricTestRunner.class)
public class PaiKeTabTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        PaikeSteps.endProcess();
    }

    @Test
    public void theTabListsThePostsByPagesAndASignedInUserLikesOne() throws Exception {
        signIn();
        MenuActivityNew menu = paikeTab();
        RecyclerView list = menu.findViewById(R.id.rv_data);
        HomePaikeAdapter adapter = (HomePaikeAdapter) list.getAdapter();
        // A page is taken to be 10 posts; the count must reach exactly 10 before anything else is
        // read.
        assertTrue("the first page", waitFor(() -> adapter.getData().size() == 10));
        String firstTopic = records("topics.json").get(0).getAsJsonObject().get("name").getAsString();
        assertTrue("the header shows the first topic", waitFor(() -> firstTopic.equals(((TextView) menu.findViewById(R.id.title)).getText().toString())));

        // Scrolling far past the end lets the list ask for the next page, which must contain the
        // description of record 0.
        list.scrollBy(0, 100000); // to the end: the next page comes
        String oldest = records("blogs.json").get(0).getAsJsonObject().get("description").getAsString();
        assertTrue("the next page holds the oldest post", waitFor(() -> adapter.getData().stream().anyMatch(b -> oldest.equals(b.getDescription()))));

        // first is kept so that the later check can tell refreshed data from the old item by
        // reference.
        BlogBean first = adapter.getItem(0);
        int likes = first.getLikeCount();
        View row = PaikeSteps.rowAt(list, adapter.getHeaderLayoutCount());
        row.findViewById(R.id.ll_zan).performClick();
        assertTrue(waitFor(() -> first.getIsLike() == 1));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.tv_zan_num)).getText().toString());
        assertTrue(waitFor(() -> row.findViewById(R.id.iv_zan).isSelected()));

        // pulled down: the stand-in kept the like
        ((SmartRefreshLayout) menu.findViewById(R.id.smart)).autoRefresh();
        // A new object at index 0 proves the list was reloaded; its count and flag then come from
        // the server's answer, so the like was stored and not only shown.
        assertTrue(waitFor(() -> adapter.getData().size() == 10 && adapter.getItem(0) != first));
        assertEquals(likes + 1, adapter.getItem(0).getLikeCount());
        assertEquals(1, adapter.getItem(0).getIsLike());

        // Clearing the stored user logs out, so a tap on like for the second post must start
        // LoginActivity instead of sending a like.
        AppApplication.mUserInfo.delUserInfo();
        PaikeSteps.rowAt(list, adapter.getHeaderLayoutCount() + 1).findViewById(R.id.ll_zan).performClick();
        started(menu, LoginActivity.class);
    }
}
