package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.Finger;
import com.zenbefen.android.PhoneAlbum;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** 爆料 as the router opens it: the columns and all contributions, a like, a detail, one sent with a picture picked in the app's album and listed as mine, one reported. */
@RunWith(RobolectricTestRunner.class)
public class ModContributeStyle15FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private String packagedConfig;

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Bimp.drr.clear();
        if (packagedConfig != null) { // the packaged configuration again
            ModuleRun.useConfigIn(packagedConfig);
        }
    }

    /** A member's 爆料 page, opened again on another member (a new intent while it is shown), lists that member's. */
    @Test
    public void aMembersPageOpenedOnAnotherListsTheOthers() throws Throwable {
        Variable.SETTING_USER_ID = ""; // a visitor
        String link = Go2Util.join("contribute", "ModContributeStyle15Mine", null);
        Activity page = ModuleRun.open(link, member("2"));
        String his = ModuleRun.record("factory1/contributions", 0).get("title").getAsString();
        String hers = ModuleRun.record("factory1/contributions", 1).get("title").getAsString(); // member 1's
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(page, his)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(host, link, "", "", member("1"));
        Intent again = shadowOf(host).getNextStartedActivity();
        CallsAnswered.settle("the first member's page");
        ModuleRun.controller(page).newIntent(again);
        assertTrue("the other member's", ModuleRun.waitFor(() -> ModuleRun.shows(page, hers) && !ModuleRun.shows(page, his)));
    }

    /** A member's 爆料 page left before its list is answered, and the phone offline when the call fails: its toast, no crash. */
    @Test
    public void aMembersPageLeftBeforeItsListFailsOfflineToastsIt() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            // the list's address is a server that takes the call and drops it when told
            JsonObject config = com.google.gson.JsonParser.parseString(ConfigureUtils.readConfig()).getAsJsonObject();
            config.getAsJsonObject("module").getAsJsonObject("contribute").getAsJsonObject("api").addProperty(
                    "contribute_show_self", "http://127.0.0.1:" + server.getLocalPort() + "/contribute/contribute_show_self");
            packagedConfig = ModuleRun.useConfig(config); // as a downloaded configuration is read
            Variable.SETTING_USER_ID = ""; // a visitor
            Activity page = ModuleRun.open(Go2Util.join("contribute", "ModContributeStyle15Mine", null), member("2"));
            server.setSoTimeout(15_000);
            try (java.net.Socket call = server.accept()) {
                ModuleRun.close(page); // left while its list is out
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(null);
            } // the call is dropped
            server.close();
            String offline = page.getString(R.string.error_connection);
            assertTrue(ModuleRun.waitFor(() -> ShadowToast.getLatestToast() != null && offline.contentEquals(
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText())));
        }
    }

    private static Bundle member(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("member_id", id);
        return bundle;
    }

    /** A picture picked in the 爆料 form is taken off it by a touch on its tile's delete, at the picture's corner. */
    @Test
    public void aPickedPictureIsRemovedByItsTilesDelete() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Activity home = ModuleRun.open("contribute", null);
        String title = ModuleRun.record("factory1/contributions", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, title)));
        ModuleRun.click(home.findViewById(R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        pickFromAlbum(edit);
        GridView form = edit.findViewById(R.id.no_scroll_gridview);
        ModuleRun.idle(6);
        ModuleRun.tap(edit, () -> form.getChildAt(0).findViewById(R.id.contribute_pic_del));
        assertTrue("removed", ModuleRun.waitFor(() -> Bimp.drr.isEmpty() && ModuleRun.shows(edit, "") && form.getChildCount() == 0));
        ModuleRun.close(edit); // the album's picked pictures go to it no more
    }

    @Test
    public void likesOneAndSendsOneWithAPictureThatIsListedAsMine() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject first = ModuleRun.record("factory1/contributions", 0);
        Activity home = ModuleRun.open("contribute", null);
        assertTrue("all contributions", ModuleRun.waitFor(() -> ModuleRun.shows(home, first.get("title").getAsString())));
        assertTrue("the columns", ModuleRun.shows(home, ModuleRun.record("factory1/contribute_columns", 1).get("name").getAsString()));

        View row = (View) ModuleRun.find(home.getWindow().getDecorView(), first.get("title").getAsString()).getParent();
        int before = Integer.parseInt(((TextView) row.findViewById(R.id.contribute_all_praise_num)).getText().toString());
        ModuleRun.click(row.findViewById(R.id.contribute_praise_layout));
        String title = first.get("title").getAsString();
        assertTrue("liked once", ModuleRun.waitFor(() -> ModuleRun.shows(home, title) && ((TextView) ((View) ModuleRun.find(home.getWindow()
                .getDecorView(), title).getParent()).findViewById(R.id.contribute_all_praise_num)).getText().toString().equals(String.valueOf(before + 1))));

        ModuleRun.tap(home, title);
        Activity detail = ModuleRun.next(home);
        assertTrue("the detail", ModuleRun.waitFor(() -> ModuleRun.shows(detail, first.get("addr").getAsString())));
        String own = ModuleRun.record("factory1/factory_comments", 0).get("content").getAsString();
        assertTrue("its comments", ModuleRun.waitFor(() -> ModuleRun.shows(detail, own)));
        assertFalse("not another's", ModuleRun.shows(detail, ModuleRun.record("factory1/factory_comments", 2).get("content").getAsString()));

        ModuleRun.click(home.findViewById(R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        assertTrue("its column", ModuleRun.waitFor(() -> !((TextView) edit.findViewById(R.id.contribute_send_title)).getText().toString().isEmpty()));
        String text = "文一路公交站的候车亭顶棚破了，下雨天没法躲雨" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.contribute_edit_content)).setText(text);
        pickFromAlbum(edit);
        send(edit, "1380000");
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.input_right_mobile))); // the login's late points toast may come after it
        send(edit, "13800000001");
        assertTrue("sent", ModuleRun.waitFor(edit::isFinishing));

        ModuleRun.click(home.findViewById(R.id.contribute_bottom_right));
        assertTrue("listed as mine", ModuleRun.waitFor(() -> ModuleRun.shows(home, text)));
        View mine = (View) ModuleRun.find(home.getWindow().getDecorView(), text).getParent();
        assertEquals("with its picture", View.VISIBLE, mine.findViewById(R.id.contribute_picture_layout).getVisibility());
    }

    /** Sent by a visitor (no points for it, so no points' text), the 爆料 closes as a member's does: not left to be sent again. */
    @Test
    public void oneSentWithoutLoggingInClosesTheEditor() throws Exception {
        Activity home = ModuleRun.open("contribute", null);
        assertTrue(ModuleRun.waitFor(() -> home.findViewById(R.id.contribute_send_img) != null));
        // the app takes no click within 500 ms of the last (a static, on Robolectric's clock, which starts again with
        // each test while the static keeps an earlier test's time): cleared, as a phone's clock would leave it
        java.lang.reflect.Field last = com.zenbefen.android.factory.listeners.OnClickEffectiveListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        ModuleRun.tap(home, () -> home.findViewById(R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        assertTrue("its column", ModuleRun.waitFor(() -> !((TextView) edit.findViewById(R.id.contribute_send_title)).getText().toString().isEmpty()));
        ((EditText) edit.findViewById(R.id.contribute_edit_content)).setText("小区门口的路灯坏了三天了" + System.nanoTime());
        ModuleRun.tap(edit, "发布");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog(); // the mobile the editor asks for
        firstEditText(ask.getWindow().getDecorView()).setText("13800000001");
        com.zenbefen.android.Finger.tap(ask.getWindow().getDecorView(), () -> ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("sent and closed", ModuleRun.waitFor(edit::isFinishing));
    }

    /** 爆料's column: a tap on the form's title opens the columns under it, and the one picked becomes the form's. */
    @Test
    public void aColumnIsPickedUnderTheFormsTitle() throws Exception {
        Activity home = ModuleRun.open("contribute", null);
        assertTrue(ModuleRun.waitFor(() -> home.findViewById(R.id.contribute_send_img) != null));
        ModuleRun.idle(6);
        ModuleRun.tap(home, () -> home.findViewById(R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        TextView title = edit.findViewById(R.id.contribute_send_title);
        assertTrue("its column", ModuleRun.waitFor(() -> !title.getText().toString().isEmpty()));
        ModuleRun.idle(6);
        ModuleRun.tap(edit, () -> edit.findViewById(R.id.contribute_send_title_layout));
        PopupWindow columns = ReflectionHelpers.getField(edit, "moreOperatePop");
        View shown = columns.getContentView().getRootView();
        RecyclerView grid = shown.findViewById(R.id.choose_plate_grid);
        assertTrue("the columns under the title", columns.isShowing()
                && ModuleRun.waitFor(() -> shown.getHeight() > 0 && grid.getChildCount() > 1));
        String other = ((TextView) grid.getChildAt(1).findViewById(R.id.contribute_edit_pop_item_name)).getText().toString();
        ModuleRun.idle(6);
        Finger.tap(shown, () -> grid.getChildAt(1));
        ModuleRun.idle(3);
        assertEquals("the column picked", other, title.getText().toString());
        ModuleRun.close(edit);
    }

    @Test
    public void theLocationNoticeShowsItsPageAndAgreedAsksForTheLocation() throws Exception {
        Activity home = ModuleRun.open("contribute", null);
        assertTrue(ModuleRun.waitFor(() -> home.findViewById(R.id.contribute_send_img) != null));
        ModuleRun.tap(home, () -> home.findViewById(R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        androidx.appcompat.app.AlertDialog notice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.isShowing() && shown.findViewById(androidx.appcompat.R.id.custom) != null).findFirst().get();
        String page = com.zenbefen.android.factory.util.ConfigureUtils.getMultiValue(
                com.zenbefen.android.factory.util.ConfigureUtils.config_map, "api/globalprivacy/location", "") + "/privacy.html";
        View shown = ((android.view.ViewGroup) notice.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertTrue("a page, not its address as text", shown instanceof android.webkit.WebView);
        assertEquals(page, shadowOf((android.webkit.WebView) shown).getLastLoadedUrl());
        try (java.io.InputStream served = new java.net.URL(page).openStream()) {
            assertTrue("the stand-in's page", new String(served.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                    .contains(ModuleRun.record("factory1/agreements", 2).get("title").getAsString()));
        }
        com.zenbefen.android.Finger.tap(notice.getWindow().getDecorView(), () -> notice.getButton(DialogInterface.BUTTON_POSITIVE));
        ModuleRun.idle(1);
        assertTrue("the location ask", Arrays.asList(shadowOf(edit).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // the app's one SharedPreferenceService outlives this test's application: the notice agreed here is forgotten,
        // as on a phone where the app is new (else the next 爆料 editor asks for the location as it opens)
        com.zenbefen.android.util.SharedPreferenceService.getInstance(edit).remove("permission_privacy_location");
    }

    @Test
    public void reportsOneWithAReasonChosen() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        String title = ModuleRun.record("factory1/contributions", 0).get("title").getAsString();
        Activity home = ModuleRun.open("contribute", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, title)));
        ModuleRun.click((View) ModuleRun.find(home.getWindow().getDecorView(), title).getParent());
        Activity detail = ModuleRun.next(home);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)));

        ModuleRun.click(reportIcon(detail.getWindow().getDecorView()));
        Activity report = ModuleRun.next(detail);
        String reason = ModuleRun.record("factory1/contribute_report_reasons", 1).get("reason").getAsString();
        assertTrue("the reasons", ModuleRun.waitFor(() -> ModuleRun.shows(report, reason)));
        View submit = report.findViewById(com.zenbefen.android.factory.modcontributebase.R.id.submmit);
        long kept = reports();
        ModuleRun.click(submit);
        assertTrue(ShadowToast.showedToast(report.getString(R.string.contribute_report_type)));
        ModuleRun.click(ModuleRun.find(report.getWindow().getDecorView(), reason));
        ((EditText) report.findViewById(com.zenbefen.android.factory.modcontributebase.R.id.reason)).setText("照片是去年的");
        ModuleRun.click(submit);
        assertTrue("sent", ModuleRun.waitFor(report::isFinishing));
        assertTrue(ShadowToast.showedToast(report.getString(R.string.contribute_report_success)));
        assertEquals("kept once", kept + 1, reports());
    }

    @Test
    public void homeIsLeftAsABackLeavesIt() throws Exception {
        Activity home = ModuleRun.open("contribute", null);
        String column = ModuleRun.record("factory1/contribute_columns", 1).get("name").getAsString();
        assertTrue("the columns", ModuleRun.waitFor(() -> ModuleRun.shows(home, column)));
        ModuleRun.close(home); // paused, stopped, destroyed: nothing thrown
    }

    /**
     * Picks a picture of the phone's through the app's album, at the phone's size: the picture control, 从相册选择,
     * the album's bucket, the picture's mark, done; the form shows it once it is back in front. The picture is saved
     * as an app saves one on Android 10 and later, into the media store (Robolectric's FakeMediaProvider), in Pictures.
     */
    private static void pickFromAlbum(Activity edit) throws Exception {
        PhoneAlbum.savePicture(edit);
        UserAllows.permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ModuleRun.click(edit.findViewById(R.id.contribute_edit_camera_img));
        ListView ways = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof AlertDialog && shown.isShowing())
                .map(shown -> ((AlertDialog) shown).getListView()).filter(list -> list != null).findFirst().get();
        int album = Arrays.asList(edit.getResources().getStringArray(R.array.select_img_item)).indexOf("从相册选择");
        ways.performItemClick(null, album, album);
        Activity buckets = ModuleRun.next(edit);
        assertTrue("the phone's album", ModuleRun.waitFor(() -> ModuleRun.shows(buckets, "Pictures(1)")));
        ModuleRun.tap(buckets, () -> ModuleRun.find(buckets.getWindow().getDecorView(), "Pictures(1)"));
        assertTrue("the bucket opens", ModuleRun.waitFor(() -> shadowOf(buckets).peekNextStartedActivity() != null));
        Activity grid = ModuleRun.next(buckets);
        ModuleRun.tap(grid, () -> grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.isselected));
        ModuleRun.tap(grid, () -> grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.completeTV));
        assertTrue("picked", ModuleRun.waitFor(() -> grid.isFinishing() && buckets.isFinishing()));
        ModuleRun.back(edit);
        GridView form = edit.findViewById(R.id.no_scroll_gridview);
        assertTrue("in the form", ModuleRun.waitFor(() -> ModuleRun.shows(edit, "") && form.getChildCount() == 1
                && ((ImageView) form.getChildAt(0).findViewById(R.id.contribute_edit_pic)).getDrawable() != null));
    }

    /** The reports that the stand-in kept so far (its log). */
    private static long reports() {
        return StandInCalls.count("/contribute/report_create -> 200 factory1:create");
    }

    /** The detail bar's first shown picture menu: 举报 (added before share). */
    private static View reportIcon(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ImageView && view.getParent().getParent() instanceof HogeActionBar) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = reportIcon(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps 发布 and answers the mobile the editor asks for. */
    private static void send(Activity edit, String mobile) throws Exception {
        ModuleRun.shows(edit, "");
        ModuleRun.click((View) ModuleRun.find(edit.getWindow().getDecorView(), "发布"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(ask.getWindow().getDecorView()).setText(mobile);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ModuleRun.idle(1); // the dialog hands its button's click on through the main looper
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
