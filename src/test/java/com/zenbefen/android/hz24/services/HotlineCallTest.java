/*
 * Drives the main screen under Robolectric from its service tab to the taxi hotline tile and
 * checks the dialling flow twice. The first try must only request CALL_PHONE and start no call.
 * The second try comes after UserAllows.permissions for CALL_PHONE and must start an ACTION_CALL
 * for tel:96345. The helpers until, tapTile and call poll in Screens.idle(1) steps, which their
 * Javadocs count as tenths of a second, so 100 steps make 10 s. The controller field carries the
 * activity from the test to leave, which winds it down.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.data.AdvertisementVo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Job: call a hotline from the 问政 tab's city services (交通信息 → 出租车热线); the phone permission is asked for first. */
@RunWith(RobolectricTestRunner.class)
public class HotlineCallTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Set once the screen is built and read by leave; it stays null if the test fails before that,
     * which leave checks.
     */
    private ActivityController<MenuActivityNew> controller;

    @Test
    public void taxiHotlineAsksForThePhonePermissionThenCalls() throws Exception {
        // The tile is matched by name in the service_tiles records and the loop keeps the last
        // match; with no such record taxi stays null and the test fails at the first tap.
        JsonObject taxi = null;
        for (JsonElement e : Screens.records("service_tiles")) {
            if ("出租车热线".equals(e.getAsJsonObject().get("name").getAsString())) {
                taxi = e.getAsJsonObject();
            }
        }
        // setup() takes the activity through create, start and resume, the state leave later
        // pauses and stops.
        controller = Robolectric.buildActivity(MenuActivityNew.class).setup();
        MenuActivityNew menu = controller.get();
        // A tap before the tab has a listener would do nothing, so the test waits for one first.
        until("the main screen's tabs take a tap", () -> menu.findViewById(R.id.module_service).hasOnClickListeners());
        menu.findViewById(R.id.module_service).performClick();
        until("the 问政 tab shows its city services", () -> menu.findViewById(R.id.cityservice_tab) != null);
        Screens.tapText(menu, "交通信息");

        // The tile is found by the record's pic_url, the field the grid's items are compared on.
        tapTile(menu, taxi.get("pic_url").getAsString());
        confirm("您将拨打号码：96345");
        // The request must hold exactly one permission, CALL_PHONE.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        // Five tenths of a second with no ACTION_CALL among the started activities shows that the
        // unanswered request started no call.
        assertNull("no call before the permission is given", call(menu, 5));

        UserAllows.permissions(Manifest.permission.CALL_PHONE);
        tapTile(menu, taxi.get("pic_url").getAsString());
        confirm("您将拨打号码：96345");
        // Up to 50 tenths, so 5 s, for the call to start this time.
        Intent call = call(menu, 50);
        assertNotNull("the call is started", call);
        assertEquals("tel:96345", call.getDataString());
    }

    @After
    public void leave() {
        // Clears the static field on the activity class so the next test does not find this test's
        // value there.
        MenuActivityNew.mMenuActivity = null;
        if (controller != null) {
            // Pause then stop keeps the lifecycle order from the resumed state that setup left.
            controller.pause().stop();
        }
    }

    /** Waits up to 10 s until the condition holds. */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Each miss costs one idle(1); the check for i == 100 comes after 100 idles, so the wait
        // fails after 10 s and names what was awaited.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("not so after 10 s: " + what);
            }
            idle(1);
        }
    }

    /** Taps the tile that shows the picture where it is on the screen (the city services' shown page), waiting up to 10 s. */
    private static void tapTile(MenuActivityNew menu, String picture) throws InterruptedException {
        View pages = menu.findViewById(R.id.cityservice_vp);
        // Each of up to 100 rounds lets the app run a tenth of a second before looking, so a tile
        // on a page that is still sliding in is found once it reaches the screen.
        for (int i = 0; i < 100; i++) {
            idle(1);
            pages.computeScroll(); // what each frame's draw does: the pages' smooth scroll moves on (no frame is drawn here)
            View tile = tile(pages, picture);
            if (tile != null) {
                // The click goes to the tile's picture view, service_item_iv, and idle(2) lets the
                // resulting dialog appear before confirm looks for it.
                tile.findViewById(R.id.service_item_iv).performClick();
                idle(2);
                return;
            }
        }
        throw new AssertionError("no tile shows " + picture);
    }

    /**
     * Depth-first search for a visible grid row whose item's pic_url equals picture; it returns
     * the first one found, or null.
     */
    private static View tile(View view, String picture) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Child i of a GridView shows adapter position firstVisible + i, so with first
                // visible position 4, child 0 holds item 4.
                Object item = grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
                // getGlobalVisibleRect is false for a row that is off screen, such as one on a
                // neighbouring page of the pager, so only the shown page's tile matches.
                if (item instanceof AdvertisementVo && picture.equals(((AdvertisementVo) item).getPic_url())
                        && grid.getChildAt(i).getGlobalVisibleRect(new Rect())) {
                    return grid.getChildAt(i);
                }
            }
        }
        // Any ViewGroup, including a grid with no match, is searched child by child.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), picture);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps 确定 on the shown dialog with the message (found among the shown dialogs: a late answer may show others). */
    private static void confirm(String message) throws InterruptedException {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(android.R.id.message);
            // isShowing skips dialogs that were shown and have since closed; the message must
            // match exactly.
            if (d.isShowing() && d instanceof AlertDialog && text != null && message.equals(text.getText().toString())) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // idle(2) lets the click's work run before the caller checks for a permission
                // request or a call.
                idle(2);
                return;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    /** The ACTION_CALL that the screen started, waiting up to n tenths of a second, or null. */
    private static Intent call(MenuActivityNew menu, int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            // Drains the started-activity queue each round; intents other than ACTION_CALL are
            // taken off and dropped.
            for (Intent started = shadowOf(menu).getNextStartedActivity(); started != null;
                    started = shadowOf(menu).getNextStartedActivity()) {
                if (Intent.ACTION_CALL.equals(started.getAction())) {
                    return started;
                }
            }
            idle(1);
        }
        // Reached only when every tenth passed without a call.
        return null;
    }
}
