/*
 * One long Robolectric test follows a viewer through live 301, with expected texts taken from the
 * lives records via live(). It selects the 直播 page by scanning the pager adapter for
 * Home3_LiveFragment, then checks the live list and the live screen's detail, chat, shop, votes
 * and like count. With an empty user id, chatting and voting must lead to LoginActivity. As user
 * 71 the test tries an empty and a real chat text, a vote, and a picture post. The picture post
 * hands a generated PNG back as the picker's result, and StandInCalls counts are compared before
 * and after the send.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.records;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.InformationsListItem.MyFragmentPagerAdapter;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.Home3_LiveFragment;
import com.zenbefen.android.hz24.adapter.live.LiveVoteAdapter;
import com.zenbefen.android.hz24.photopick.activity.GalleryActivity;
import com.zenbefen.android.hz24.photopick.activity.PicTextEditActivity;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.PictureSelectorGuard;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.UserAllows;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Watching a live: the 直播 page and the live list, a live's page with its chat, pictures, like, votes and shop. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {
    /**
     * JUnit applies this rule around each test method of the class.
     */
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void menuGone() {
        // mMenuActivity is static, so without this reset it would carry this test's menu into the
        // next test.
        MenuActivityNew.mMenuActivity = null;
    }

    @Test
    public void livePageOpensALiveWithChatPicturesLikeVotesAndShop() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        JsonObject live = live(301);
        JsonObject upcoming = live(311);
        String title = live.get("title").getAsString();

        // the 直播 page of the home tab lists the lives and the upcoming ones; a live opens its screen
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // More than three pages is taken as the sign that the home columns have loaded.
        await("the home columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 3);
        // The loop does not stop at a match, so if several pages held a Home3_LiveFragment the
        // last one would be selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i) instanceof Home3_LiveFragment) {
                pager.setCurrentItem(i);
            }
        }
        String upcomingTitle = upcoming.get("title").getAsString();
        await("the 直播 page shows the lives and the upcoming ones", () -> shows(menu, title) && shows(menu, upcomingTitle));
        tap(menu, title);
        LiveHZActivity screen = next(menu, LiveHZActivity.class);
        assertEquals(301L, screen.getIntent().getLongExtra("liveId", 0));

        // the live list shows the same lives
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        await("the live list", () -> shows(list, title));
        tap(list, title);
        assertEquals(301L, next(list, LiveHZActivity.class).getIntent().getLongExtra("liveId", 0));

        // the live: its detail, chat, shop and votes
        await("the detail", () -> shows(screen, live.get("intro").getAsString()));

        LiveScreens.keepsAPauseMadeWhileBuffering(screen);
        LiveScreens.reloadsAFailingStreamOnce(screen.findViewById(R.id.live_view));
        await("the chat", () -> shows(screen, "市集的灯笼好漂亮"));
        await("the shop", () -> ((TextView) screen.findViewById(R.id.shop_tv)).getText().toString().equals("运河手作香包"));
        RecyclerView votes = screen.findViewById(R.id.rv_vote);
        await("the votes", () -> votes.getAdapter().getItemCount() == 2 && shows(screen, "市集上你最想体验哪项非遗手作？"));

        // like: the count goes up by one
        TextView likes = screen.findViewById(R.id.dian_zan_number);
        // The count is parsed from the current text, so the like below must raise it by exactly
        // one.
        long before = Long.parseLong(likes.getText().toString());
        likes.performClick();
        await("liked", () -> String.valueOf(before + 1).equals(likes.getText().toString()));

        // logged out, chatting and voting ask for the login
        openChat(screen);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // findViewHolderForAdapterPosition returns only a holder that is laid out, so this relies
        // on the vote list having been laid out after the votes await.
        votes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vs1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the host (user 71) chats: an empty text is refused, a text is listed
        AppApplication.mUserInfo.setUserid("71");
        openChat(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A submit before any text is typed must be refused with a toast.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        String text = "舞龙队过来了，现场好热闹" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(text);
        dialog.findViewById(R.id.submit_btn).performClick();
        await("the chat text is listed", () -> shows(screen, text));

        // the vote: the user's answer is marked
        votes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vs1).performClick();
        LiveVoteAdapter voteAdapter = (LiveVoteAdapter) votes.getAdapter();
        // The question's isVote flag and its first answer's flag must both read 1.
        await("voted", () -> voteAdapter.getData().get(1).getIsVote() == 1
                && voteAdapter.getData().get(1).getAnswers().get(0).getIsVote() == 1);

        // a picture: the picture chat's editor, the picked picture previewed and sent
        PictureSelectorGuard.clear();
        screen.findViewById(R.id.img_chat_pic).performClick();
        PicTextEditActivity edit = next(screen, PicTextEditActivity.class);
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = edit.findViewById(R.id.noScrollgridview);
        // The first grid cell is tapped before any picture exists; the dialog it shows offers the
        // album button.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The picker activity never runs; its queued intent is taken only so the result can be
        // delivered against it.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A blank 64x48 PNG is written to the cache dir, so the path handed back points at a real
        // file that can be decoded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lantern.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path and the Android Q path both name the same file, so either one that the editor
        // reads resolves.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        media.setAndroidQToPath(photo.getPath());
        // RESULT_OK arrives with the media list packed by PictureSelector.putIntentResult, in the
        // shape a picker result takes.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // After the pick, cell 0 holds the picture, so tapping it now must open GalleryActivity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        next(edit, GalleryActivity.class);
        String caption = "灯笼长廊" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_content)).setText(caption);
        // The count is taken before the send, so the check after it demands an increase of exactly
        // one such POST with status 200.
        long posts = StandInCalls.count("POST https://news-api.example/app/news PUSHLIVE -> 200");
        ((CommonTitlebar) edit.findViewById(R.id.titlebar)).getRightTextView().performClick();
        // The editor finishing is the sign that the send completed.
        await("sent", edit::isFinishing);
        assertEquals("the text and picture go over https", posts + 1, StandInCalls.count("POST https://news-api.example/app/news PUSHLIVE -> 200"));
        // Switching to the picture chat tab and calling getComment reloads that list, so the new
        // caption can appear.
        screen.findViewById(R.id.rb_pic_text_chat).performClick();
        screen.getComment();
        await("the picture chat lists it", () -> shows(screen, caption));
    }

    /** A finger's tap on the chat box opener, found by its word. */
    private static void openChat(LiveHZActivity screen) {
        View window = screen.getWindow().getDecorView();
        // The opener is found by the live_chat_hint string, so the lookup depends on that text
        // being shown.
        View chatBox = LiveScreens.find(window, screen.getString(R.string.live_chat_hint));
        assertNotNull("the chat box shows its word", chatBox);
        Finger.tap(window, () -> chatBox);
        // One 100 ms looper advance lets the tap's posted work run before the caller checks.
        MainLooper.idleFor(100);
    }

    /**
     * Searches the lives records for a numeric id and returns the matching object; an absent id
     * fails with an AssertionError naming it. It is package-private so GoLiveJobTest can read
     * titles too.
     */
    static JsonObject live(int id) throws Exception {
        for (JsonElement e : records("lives")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no live " + id);
    }
}
