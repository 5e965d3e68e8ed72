/*
 * Exercises the assist module as the router opens it, with the token and the static picture list
 * cleared after each test. The first test logs in and checks the home's sections against the first
 * records. It then passes the agreement dialog, submits a request with a picture added to
 * Bimp.drr, finds that request in the member's own list and detail, and finally rates a finished
 * request, reopening its detail to see the rating. The other tests follow the rank screen through
 * its two tabs, and check the newest-finished and hotline lists row by row against every matching
 * record.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 帮办 as the router opens it: the home's sections, a request asked with a picture and listed as mine, a finished one rated. */
@RunWith(RobolectricTestRunner.class)
public class ModAssistStyle1FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        // Bimp.drr is static, so a picture left in it would be attached to forms in later tests.
        Bimp.drr.clear();
    }

    @Test
    public void asksWithAPictureListsItAsMineAndRatesAFinishedOne() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject finished = ModuleRun.record("factory1/assist_requests", 0);
        Activity home = ModuleRun.open("assist", null);
        // The first request record is expected among the newest finished ones on the home.
        assertTrue("the newest finished request", ModuleRun.waitFor(() -> ModuleRun.shows(home, finished.get("content_text").getAsString())));
        assertTrue(ModuleRun.shows(home, ModuleRun.record("factory1/assist_units", 0).get("name").getAsString()));
        assertTrue(ModuleRun.shows(home, ModuleRun.record("factory1/assist_menus", 0).get("title").getAsString()));

        ModuleRun.click(home.findViewById(R.id.assist_ask_layout)); // the agreement, then the form
        // The latest dialog after the tap is the agreement, which must be accepted before the form
        // opens.
        Dialog policy = ShadowDialog.getLatestDialog();
        ModuleRun.click(policy.findViewById(R.id.assist_agree));
        Activity form = ModuleRun.next(home);
        ModuleRun.click(form.findViewById(R.id.assist_submit_button));
        // Submitting an empty form only toasts the warn hint.
        assertEquals(form.getString(R.string.assist_submit_warn_hint), ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique, so the member's list can only match this
        // request.
        String text = "小区东门外的人行道被共享单车占满，老人推车过不去，希望尽快清理" + System.nanoTime();
        ((EditText) form.findViewById(R.id.assist_question_des_edittext)).setText(text);
        ((EditText) form.findViewById(R.id.assist_your_name_edittext)).setText("王先生");
        ((EditText) form.findViewById(R.id.assist_your_phone_edittext)).setText("13800000001");
        // The spinners are filled later, so the type spinner's adapter is awaited before any
        // selection is made.
        assertTrue("the types", ModuleRun.waitFor(() -> ((Spinner) form.findViewById(R.id.assist_spinner_type)).getAdapter() != null));
        for (int spinner : new int[] {R.id.assist_spinner_type, R.id.assist_spinner_area, R.id.assist_spinner_education, R.id.assist_spinner_age}) {
            ((Spinner) form.findViewById(spinner)).setSelection(1);
            ModuleRun.shows(form, "");
        }
        File picture = File.createTempFile("assist", ".png");
        // The file holds four bytes, the start of the PNG signature, not a full image.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Bimp.drr.add(picture.getPath()); // as the album's pick adds it
        ModuleRun.click(form.findViewById(R.id.assist_submit_button));
        // Success is seen as a newer dialog than the agreement that carries the ok button.
        assertTrue("submitted", ModuleRun.waitFor(() -> ShadowDialog.getLatestDialog() != policy
                && ShadowDialog.getLatestDialog().findViewById(R.id.assist_ok_button) != null));

        ModuleRun.click(home.findViewById(R.id.assist_my_layout));
        Activity mine = ModuleRun.next(home);
        assertTrue("listed as mine", ModuleRun.waitFor(() -> ModuleRun.shows(mine, text)));
        // The text view's parent is taken as the row to click.
        ModuleRun.click((View) ModuleRun.find(mine.getWindow().getDecorView(), text).getParent());
        Activity asked = ModuleRun.next(mine);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(asked, text)));
        // The detail's image area must be visible, which shows that the picture went with the
        // request.
        assertEquals("with its picture", View.VISIBLE, asked.findViewById(R.id.assist_detail_images_layout).getVisibility());

        Bundle id = new Bundle();
        id.putString("id", finished.get("id").getAsString());
        // The detail is opened directly through the router with the finished record's id in the
        // bundle.
        Activity detail = ModuleRun.open("assist/ModAssistStyle1Detail", id);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(detail, finished.get("title").getAsString())));
        ModuleRun.click(detail.findViewById(R.id.assist_detail_comment_button));
        Dialog rate = ShadowDialog.getLatestDialog();
        // The opinion is made unique so that its appearance after reopening can only come from
        // this rating.
        String opinion = "处理很快，夜里安静了" + System.nanoTime();
        ((EditText) rate.findViewById(R.id.assist_comment_edittext)).setText(opinion);
        ModuleRun.click(rate.findViewById(R.id.assist_comment_ok));
        assertTrue("closed once the rating is answered", ModuleRun.waitFor(detail::isFinishing));
        ModuleRun.idle(10); // the rating reaches the stand-in
        // Reopening loads the detail again, so the opinion shows only if the rating was stored.
        Activity rated = ModuleRun.open("assist/ModAssistStyle1Detail", id);
        assertTrue("the rating shows", ModuleRun.waitFor(() -> ModuleRun.shows(rated, opinion)));
    }

    /**
     * 排行 opens the units' rank by score, each unit's row with its name and its stars; its tabs, tapped, switch it to the
     * rank by replies, each row with the unit's name and its received and resolved counts, and back.
     */
    @Test
    public void theRankSwitchedByItsTabs() throws Exception {
        // No member is logged in for the rank and list tests.
        Activity home = ModuleRun.open("assist", null);
        String unit = ModuleRun.record("factory1/assist_units", 0).get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, unit)));
        ModuleRun.click(home.findViewById(R.id.assist_rank_layout));
        Activity rank = ModuleRun.next(home);
        View byScore = rank.findViewById(R.id.assist_rank_tab_unit_sign);
        View byReplies = rank.findViewById(R.id.assist_rank_tab_reply_sign);
        // The score tab's sign is visible by default once the rank has loaded.
        assertTrue("the rank by score", ModuleRun.waitFor(() -> byScore.getVisibility() == View.VISIBLE));
        assertTrue("back shows its word", ModuleRun.shows(rank, rank.getString(R.string.scan_back)));
        JsonArray units = ModuleRun.records("factory1/assist_units");
        for (JsonElement ranked : units) {
            ViewGroup stars = row(rank, ranked).findViewById(R.id.assist_rank_score_layout);
            // Every unit's row must show a laid-out star layout with exactly five children.
            assertTrue("its stars", stars.isShown() && stars.getWidth() > 0 && stars.getChildCount() == 5);
        }
        // The tab is tapped by its label text, not by id.
        ModuleRun.tap(rank, rank.getString(R.string.assist_rank_tab_reply));
        assertEquals(View.VISIBLE, byReplies.getVisibility());
        assertEquals(View.GONE, byScore.getVisibility());
        for (JsonElement ranked : units) {
            View row = row(rank, ranked);
            TextView received = row.findViewById(R.id.assist_rank_received_count);
            TextView resolved = row.findViewById(R.id.assist_rank_resolved_count);
            assertTrue("its counts", received.isShown() && resolved.isShown());
            // The counts are compared as text with each record's create_count and finish_count.
            assertEquals(ranked.getAsJsonObject().get("create_count").getAsString(), received.getText().toString());
            assertEquals(ranked.getAsJsonObject().get("finish_count").getAsString(), resolved.getText().toString());
        }
        // Tapping the score tab must reverse both visibilities.
        ModuleRun.tap(rank, rank.getString(R.string.assist_rank_tab_unit));
        assertEquals(View.VISIBLE, byScore.getVisibility());
        assertEquals(View.GONE, byReplies.getVisibility());
    }

    /**
     * 最新办结 lists the finished requests, each row with its words and its day, a tap opening its detail; the hotline
     * banner opens 热线, each row with the line's name and its time of day, a tap opening its page.
     */
    @Test
    public void theNewestFinishedAndTheHotLinesListed() throws Exception {
        Activity home = ModuleRun.open("assist", null);
        String unit = ModuleRun.record("factory1/assist_units", 0).get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(home, unit)));
        Thread.sleep(600);
        ModuleRun.tap(home, () -> home.findViewById(R.id.assist_finish_layout));
        Activity finished = ModuleRun.next(home);
        JsonObject first = null;
        for (JsonElement request : ModuleRun.records("factory1/assist_requests")) {
            JsonObject record = request.getAsJsonObject();
            // Only records with status "4" are listed here, and the first such record is kept for
            // the tap below.
            if ("4".equals(record.get("status").getAsString())) {
                first = first == null ? record : first;
                // create_time is in seconds, so it is multiplied by 1000 before being formatted as
                // yyyy-MM-dd in the default time zone.
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(record.get("create_time").getAsLong() * 1000));
                assertTrue("its words", ModuleRun.waitFor(() -> ModuleRun.shows(finished, record.get("content_text").getAsString())));
                // The row's time field must show that formatted day exactly.
                assertEquals(day, ((TextView) ModuleRun.clickable(ModuleRun.find(finished.getWindow().getDecorView(),
                        record.get("content_text").getAsString())).findViewById(R.id.assist_finish_time)).getText().toString());
            }
        }
        // The first finished record's detail must show its title.
        ModuleRun.tap(finished, first.get("content_text").getAsString());
        Activity detail = ModuleRun.next(finished);
        String title = first.get("title").getAsString();
        assertTrue("its detail", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)));

        Thread.sleep(600);
        ModuleRun.tap(home, () -> home.findViewById(R.id.assist_info_banner));
        Activity lines = ModuleRun.next(home);
        JsonArray hotlines = ModuleRun.records("factory1/assist_hotlines");
        for (JsonElement line : hotlines) {
            String name = line.getAsJsonObject().get("title").getAsString();
            String time = line.getAsJsonObject().get("publish_time").getAsString();
            assertTrue("its name", ModuleRun.waitFor(() -> ModuleRun.shows(lines, name)));
            // A row shows only the last eight characters of publish_time; for example, a value
            // ending in 09:30:00 shows 09:30:00.
            assertEquals(time.substring(time.length() - 8), ((TextView) ModuleRun.clickable(ModuleRun.find(lines.getWindow().getDecorView(),
                    name)).findViewById(R.id.assist_hot_line_time)).getText().toString());
        }
        JsonObject line = hotlines.get(0).getAsJsonObject();
        ModuleRun.tap(lines, line.get("title").getAsString());
        Activity page = ModuleRun.next(lines);
        // The line's page receives the record's outlink as its url extra.
        assertEquals("its page", line.get("outlink").getAsString(), page.getIntent().getStringExtra("url"));
    }

    /** The rank's row that shows the unit's name. */
    private static View row(Activity rank, JsonElement unit) throws InterruptedException {
        String name = unit.getAsJsonObject().get("name").getAsString();
        // The name is polled for first, because rows may arrive after the screen opens.
        assertTrue(name, ModuleRun.waitFor(() -> ModuleRun.shows(rank, name)));
        // The clickable ancestor of the name's view is returned as the row, so the row's other
        // fields are found from it.
        return ModuleRun.clickable(ModuleRun.find(rank.getWindow().getDecorView(), name));
    }
}
