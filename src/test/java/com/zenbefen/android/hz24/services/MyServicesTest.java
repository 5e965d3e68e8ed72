/*
 * Checks the my-services screens for user 1, opened from the service tab. In the first test, a
 * waiting appointment is found in the list, opened, sent to the scanner and then cancelled twice,
 * and the second cancel is refused. In the second test, a collected item leads to its offices and
 * to booking at one of them. Expected values come from the Screens.records fixtures, and each next
 * screen is opened from the intent the previous one started, through
 * Screens.open(Screens.next(...)). askTab runs before each test and fixes the camera permission,
 * the user and the start screen.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.tapRow;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.OrderServiceActivity;
import com.zenbefen.android.hz24.activity.civiccenter.OrderServicesSecondActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.adapter.home.ServiceListAdapter;
import com.zenbefen.android.Finger;
import com.zenbefen.android.UserAllows;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: my services, its appointments (opened, scanned for a number, cancelled) and its collected items (their offices). */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * The main screen opened on the service tab before each test.
     */
    private MenuActivityNew menu;

    @Before
    public void askTab() throws Exception {
        UserAllows.permissions(Manifest.permission.CAMERA);
        // User 1 owns the appointments the first test looks for.
        AppApplication.mUserInfo.setUserid("1");
        // The module extra opens the main screen on the service tab directly.
        menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class).putExtra("module", R.id.module_service));
        idle(20);
    }

    @Test
    public void appointmentIsOpenedAndCancelled() throws Exception {
        JsonObject waiting = null;
        // Keeps the last of user 1's appointments with state 0, the waiting case that can still be
        // cancelled.
        for (JsonElement e : Screens.records("civic_appointments")) {
            JsonObject a = e.getAsJsonObject();
            if ("1".equals(a.get("userId").getAsString()) && a.get("state").getAsInt() == 0) {
                waiting = a;
            }
        }
        menu.findViewById(R.id.my_service).performClick();
        MyServicesListActivity mine = open(next(menu));
        // Waiting until the appointment's time shows in services_list makes sure the adapter holds
        // its data before it is searched.
        assertTrue(waitFor(mine, R.id.services_list, waiting.get("time").getAsString()));
        RecyclerView list = mine.findViewById(R.id.services_list);
        ServiceListAdapter adapter = (ServiceListAdapter) list.getAdapter();
        int row = 0;
        // Walks the adapter data to the row with the appointment's id; if the id is missing, get
        // runs past the end and throws.
        while (adapter.getData().get(row).getId() != waiting.get("id").getAsLong()) {
            row++;
        }
        // The row is tapped by its position, so two rows with the same time do not matter.
        tapRow(mine, list, row);
        ServiceDetailActivity detail = open(next(mine));
        assertTrue(waitFor(detail, waiting.get("itemName").getAsString()));

        detail.findViewById(R.id.states_bg_layout).performClick(); // its time has come: scan the hall's code
        // Only the started intent is checked; the scanner itself is not opened.
        assertEquals(CaptureActivity.class.getName(), next(detail).getComponent().getClassName());

        detail.findViewById(R.id.cancelOrder).performClick();
        // The cancel prompt is the latest dialog, and the same dialog object is kept for the
        // second click.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_tv).performClick();
        // idle(20) gives the cancel request time to be answered before its toast is read.
        idle(20);
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.confirm_tv).performClick(); // once more: it is no longer waiting
        idle(20);
        // trim drops any whitespace around the toast text, which must otherwise match exactly.
        assertEquals("该预约已处理，请刷新后查看", ShadowToast.getTextOfLatestToast().trim());

        // A fresh list screen loads the appointments again, so the cancelled state shows.
        MyServicesListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class));
        assertTrue(waitFor(again, R.id.services_list, "已取消"));
    }

    @Test
    public void collectedItemShowsItsOffices() throws Exception {
        // The first collection is used, with the first office whose affair_names JSON text
        // contains its name; the place == null test keeps that first match.
        JsonObject collected = Screens.records("civic_collections").get(0).getAsJsonObject();
        JsonObject place = null;
        for (JsonElement e : Screens.records("civic_offices")) {
            if (place == null && e.getAsJsonObject().getAsJsonArray("affair_names").toString().contains(collected.get("name").getAsString())) {
                place = e.getAsJsonObject();
            }
        }
        String office = place.get("name").getAsString();
        MyServicesListActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class));
        mine.findViewById(R.id.center_tv).performClick();
        assertTrue(waitFor(mine, R.id.my_collections_list, collected.get("name").getAsString()));
        ListView list = mine.findViewById(R.id.my_collections_list);
        // getView builds a row for position 0 to pass to performItemClick with id 0, so the first
        // row must be the collected item.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        OrderServiceActivity offices = open(next(mine));
        assertTrue("the offices where it is done", waitFor(offices, R.id.services_place_list, office));

        ListView places = offices.findViewById(R.id.services_place_list); // booked at the office: its row is tapped
        // Finger.tap gets the window's decor view and the office's name view, looked up from the
        // list at the time of the tap.
        Finger.tap(offices.getWindow().getDecorView(), () -> row(places, office));
        Intent book = next(offices);
        assertEquals(OrderServicesSecondActivity.class.getName(), book.getComponent().getClassName());
        // getIntExtra falls back to 0 when officeId is missing.
        assertEquals(place.get("id").getAsInt(), book.getIntExtra("officeId", 0));
        assertEquals(collected.get("name").getAsString(), book.getStringExtra("affairsName"));
    }

    /** The office's name in its row of the list. */
    private static View row(ListView list, String office) {
        // Only rows the list has laid out are searched, so the office must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.office_name_tv);
            if (name != null && office.equals(name.getText().toString())) {
                return name;
            }
        }
        throw new AssertionError("no row shows " + office);
    }
}
