/*
 * Robolectric tests for the community module, opened as "socialcommunity". The first test checks
 * the home page and paging through onLoadMore. It praises, comments and joins a group, then sees
 * the changes after a refresh, and sends a new post from the create screen. The second adds an
 * album picture through the form's tile by touch and checks through StandInCalls counts that
 * /update_post was called. The third praises a card on the 发现 ("discover") screen. The helpers
 * find a post's row by scrolling the home list, read the counts that a row shows, and lay out a
 * dialog's window so its texts can be found. signOut clears the token after each test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.PhoneAlbum;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The community (社区) from its router link: home sections and posts, more posts, praise, comment, join, a new post. */
@RunWith(RobolectricTestRunner.class)
public class ModSocialCommunityStyle1FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void homeShowsTheRecordsAndTheUsersActionsReachTheServer() throws Exception {
        Activity home = ModuleRun.open("socialcommunity", null);
        // The module's fragment is the activity's first fragment; it is cast so onLoadMore can be
        // called directly in place of scrolling or pulling the list.
        ModSocialCommunityStyle1Fragment fragment = (ModSocialCommunityStyle1Fragment)
                ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0);
        SmartRecyclerViewLayout list = home.findViewById(R.id.social_community_home_smart_recyclerview);
        JsonObject top = ModuleRun.record("factory2live/social_posts", 0);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, top.get("content_text").getAsString())));
        assertTrue(ModuleRun.shows(home, ModuleRun.record("factory2live/social_groups", 0).get("title").getAsString()));

        // false appends the next page; the calls with true below reload the home from the start.
        fragment.onLoadMore(list, false); // scrolled to the end: the posts after the home's ten
        JsonObject older = ModuleRun.record("factory2live/social_posts", 2);
        assertTrue(ModuleRun.waitFor(() -> scrolledShows(home, list, older.get("content_text").getAsString())));

        String text = top.get("content_text").getAsString();
        // Logged out, a praise only shows the login hint toast.
        ModuleRun.click(row(home, list, text).findViewById(R.id.social_forum_praise_layout)); // logged out
        assertEquals(home.getString(R.string.social_community_login_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(ModuleRun.logIn(ModuleRun.record("factory2live/users", 0)));

        // row is looked up again for each read because scrolling can bind a row's views to another
        // post; count gives 0 where the number is hidden.
        int praises = count(row(home, list, text), R.id.social_forum_praise_count);
        int comments = count(row(home, list, text), R.id.social_forum_commend_count);
        ModuleRun.click(row(home, list, text).findViewById(R.id.social_forum_praise_layout));
        ModuleRun.click(row(home, list, text).findViewById(R.id.social_forum_commend_layout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View post = popup.getContentView().findViewById(R.id.social_community_commend_post);
        // An empty comment only shows the content hint toast; the text is filled in before the
        // second click sends it.
        ModuleRun.click(post);
        assertEquals(home.getString(R.string.social_community_content_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.forum_input_commend_edittext)).setText("同去同去，周六见");
        ModuleRun.click(post);
        ModuleRun.click(row(home, list, older.get("content_text").getAsString()).findViewById(R.id.social_forum_group_layout)); // join the group of a post that "more" loaded
        ModuleRun.idle(20);
        fragment.onLoadMore(list, true); // pulled down: the home again, as the server keeps it
        // After the reload, both praise and comment counts must show exactly one more than before.
        assertTrue(ModuleRun.waitFor(() -> count(row(home, list, text), R.id.social_forum_praise_count) == praises + 1
                && count(row(home, list, text), R.id.social_forum_commend_count) == comments + 1));
        // Position 2 of the home list is where the groups row sits.
        list.getRecyclerView().scrollToPosition(2); // the groups: that post's group is joined
        assertTrue(ModuleRun.shows(home, older.get("forum_title").getAsString()));
        View groups = home.findViewById(R.id.social_fans_group_recyclerview);
        // The parent of the group's title is that group's row, which holds the joined button.
        View joined = (View) ModuleRun.find(groups, older.get("forum_title").getAsString()).getParent();
        assertEquals(View.VISIBLE, joined.findViewById(R.id.social_fans_group_joined_btn).getVisibility());

        ModuleRun.click(home.findViewById(R.id.hot_activity_add_btn));
        Activity create = ModuleRun.next(home);
        // With no group chosen, submit only shows the select-group hint.
        ModuleRun.click(create.findViewById(R.id.forum_submit_btn));
        assertEquals(create.getString(R.string.social_community_select_group_hint), ShadowToast.getTextOfLatestToast());
        String groupName = ModuleRun.record("factory2live/social_groups", 1).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(create, create.getString(R.string.social_community_select_group))));
        Dialog dialog = null;
        // At most 50 attempts: click, take the latest dialog, and stop once its laid-out window
        // shows groupName.
        for (int i = 0; i < 50 && (dialog == null || laidOut(dialog.getWindow().getDecorView(), groupName) == null); i++) {
            ModuleRun.click(create.findViewById(R.id.forum_select_group_layout)); // a tap before the groups came does nothing
            dialog = ShadowDialog.getLatestDialog();
        }
        TextView choice = ModuleRun.find(dialog.getWindow().getDecorView(), groupName);
        // The choice's parent row takes the click, and its name then shows on the form.
        ModuleRun.click((View) choice.getParent());
        assertTrue(ModuleRun.shows(create, groupName));
        String words = "新开的面馆，片儿川很地道" + System.nanoTime();
        ((EditText) create.findViewById(R.id.forum_input_hint_edittext)).setText(words);
        ModuleRun.click(create.findViewById(R.id.forum_submit_btn));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertEquals(create.getString(R.string.social_community_post_success), ShadowToast.getTextOfLatestToast());
        // A reload lists the new post, which scrolledShows then looks for row by row.
        fragment.onLoadMore(list, true);
        assertTrue("the new post is listed", ModuleRun.waitFor(() -> scrolledShows(home, list, words)));
    }

    /**
     * A post sent with a picture added through its add tile (forum_photo_layout) by touch: 图片, 从相册选择, the
     * phone's album (a picture saved in Pictures), its mark and done; the form shows the picture's tile, and the post
     * is sent with it.
     */
    @Test
    public void aPostIsSentWithAPictureAddedThroughItsTile() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("factory2live/users", 0)));
        Activity home = ModuleRun.open("socialcommunity", null);
        String group = ModuleRun.record("factory2live/social_groups", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, group)));
        ModuleRun.click(home.findViewById(R.id.hot_activity_add_btn));
        Activity create = ModuleRun.next(home);
        PhoneAlbum.savePicture(create);
        // Camera and storage permissions are granted before the tile is tapped, so the picture
        // flow is not stopped by a permission request.
        UserAllows.permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ModuleRun.idle(6);
        ModuleRun.tap(create, () -> create.findViewById(R.id.forum_photo_layout));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("图片 or 视频", menu.isShowing());
        ModuleRun.idle(6);
        com.zenbefen.android.Finger.tap(menu.getContentView().getRootView(), () -> menu.getContentView().findViewById(R.id.tv_menuOne)); // 图片
        ModuleRun.idle(1);
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The position of 从相册选择 ("choose from album") is read from the resources' array, so the
        // click follows that array's order.
        int album = Arrays.asList(create.getResources().getStringArray(R.array.select_img_item)).indexOf("从相册选择");
        ways.performItemClick(null, album, album);
        Activity buckets = ModuleRun.next(create);
        assertTrue("the phone's album", ModuleRun.waitFor(() -> ModuleRun.shows(buckets, "Pictures(1)")));
        ModuleRun.tap(buckets, () -> ModuleRun.find(buckets.getWindow().getDecorView(), "Pictures(1)"));
        // The grid screen is started only after the bucket is tapped and loaded, so the test waits
        // for it before taking it.
        assertTrue(ModuleRun.waitFor(() -> shadowOf(buckets).peekNextStartedActivity() != null));
        Activity grid = ModuleRun.next(buckets);
        // The picker screens' ids come from compwidget's R, since their layouts belong to that
        // module.
        ModuleRun.tap(grid, () -> grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.isselected));
        ModuleRun.tap(grid, () -> grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.completeTV));
        assertTrue("picked", ModuleRun.waitFor(() -> grid.isFinishing() && buckets.isFinishing()));
        ModuleRun.back(create);
        SmartRecyclerViewLayout tiles = create.findViewById(R.id.social_forum_upload_recyclerview);
        // The upload list shows exactly one tile: the picked picture.
        assertTrue("its tile", ModuleRun.waitFor(() -> ModuleRun.shows(create, "") && tiles.getVisibility() == View.VISIBLE
                && tiles.getRecyclerView().getChildCount() == 1));

        String groupName = ModuleRun.record("factory2live/social_groups", 1).get("title").getAsString();
        Dialog dialog = null;
        for (int i = 0; i < 50 && (dialog == null || laidOut(dialog.getWindow().getDecorView(), groupName) == null); i++) {
            ModuleRun.click(create.findViewById(R.id.forum_select_group_layout));
            dialog = ShadowDialog.getLatestDialog();
        }
        ModuleRun.click((View) ModuleRun.find(dialog.getWindow().getDecorView(), groupName).getParent());
        ((EditText) create.findViewById(R.id.forum_input_hint_edittext)).setText("宝石山的日出" + System.nanoTime());
        // The count is taken before submit; a larger count after it shows this submit made at
        // least one /update_post call.
        long updates = StandInCalls.count("/update_post ");
        ModuleRun.click(create.findViewById(R.id.forum_submit_btn));
        assertTrue("sent", ModuleRun.waitFor(create::isFinishing));
        assertTrue("with its picture", StandInCalls.count("/update_post ") > updates);
        // Bimp.drr is reached through the class, so its entries outlive the test; it is cleared so
        // later tests start without the picked picture.
        Bimp.drr.clear();
    }

    /** A card of 发现 is praised by a touch on its 点赞: the praise reaches the server and the button turns praised; its back closes it. */
    @Test
    public void aFoundCardIsPraisedByTouch() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("factory2live/users", 2))); // a member whose praises no other test makes
        Activity home = ModuleRun.open("socialcommunity", null);
        String group = ModuleRun.record("factory2live/social_groups", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, group)));
        ModuleRun.click(home.findViewById(R.id.find_img));
        Activity found = ModuleRun.next(home);
        assertTrue("the cards", ModuleRun.waitFor(() -> ModuleRun.shows(found, group)));
        View card = ModuleRun.find(found.getWindow().getDecorView(), group);
        // The search climbs from the group's text until a view holds the praise button, so the
        // button belongs to this card.
        while (card.findViewById(R.id.social_found_praise_btn) == null) {
            card = (View) card.getParent();
        }
        View praise = card.findViewById(R.id.social_found_praise_btn);
        // The background is compared by reference: a different Drawable object after the tap shows
        // the button changed its look.
        android.graphics.drawable.Drawable before = praise.getBackground();
        // The calls are counted before the tap, so the praise call that the tap sends can be told
        // apart from earlier ones.
        long sent = StandInCalls.count("/socialcommunity/praise ");
        ModuleRun.idle(6);
        ModuleRun.tap(found, () -> praise);
        assertTrue("praised", ModuleRun.waitFor(() -> praise.getBackground() != before && sent < StandInCalls.count("/socialcommunity/praise ")));
        ModuleRun.idle(6);
        ModuleRun.tap(found, () -> found.findViewById(R.id.found_back_btn));
        assertTrue("back", found.isFinishing());
        ModuleRun.close(found);
    }


    /** Whether the home shows the text once its list is scrolled to the row that holds it (or the end). */
    private static boolean scrolledShows(Activity home, SmartRecyclerViewLayout list, String text) {
        // Each position is scrolled to in turn from 0, so the rows that the list recycles get
        // bound one by one; false after the last item means the text never showed.
        for (int i = 0; i < list.getRecyclerView().getAdapter().getItemCount(); i++) {
            list.getRecyclerView().scrollToPosition(i);
            if (ModuleRun.shows(home, text)) {
                return true;
            }
        }
        return false;
    }

    /** The visible text view of a window's views that shows the text, once they are laid out on a phone's screen. */
    private static TextView laidOut(View root, String text) {
        // A fixed 1080×1920 size is used, not the device's metrics; measuring and laying out gives
        // the dialog's views sizes, so find can see them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ModuleRun.find(root, text);
    }

    /** The post's row in the home list. */
    private static View row(Activity home, SmartRecyclerViewLayout list, String text) {
        assertTrue(scrolledShows(home, list, text));
        View view = ModuleRun.find(home.getWindow().getDecorView(), text);
        // The search climbs from the text to the view that holds the praise layout: the post's
        // whole row.
        while (view.findViewById(R.id.social_forum_praise_layout) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int count(View row, int id) {
        TextView count = row.findViewById(id);
        // A hidden count reads as 0, so a post with no praises or comments yet compares as 0; a
        // shown count that is not a number throws.
        return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
    }
}
