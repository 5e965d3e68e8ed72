/*
 * Drives a civic-centre appointment from start to finish under Robolectric. It takes the first
 * unit and that unit's first item from the seeded records, opens the unit list, and taps through
 * to the order screen. Each refusal is checked before the booking goes through. The time comes
 * from a chooser screen, and its result is handed back by hand with receiveResult. A phone other
 * than the user's own brings up the picture-code dialog and then an SMS code. Finally the booked
 * item must show on the detail screen, and its time must show in my services.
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

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ChooseTimeActivity;
import com.zenbefen.android.hz24.activity.civiccenter.OrderServicesSecondActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDisActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job: book an appointment at the civic centre (unit, item, time, SMS code) and find it in my services. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void appointmentBookedWithAnSmsCodeIsListedInMyServices() throws Exception {
        // The signed-in user is set on the shared static user info before any screen opens. Its
        // mobile differs from the booking phone used later.
        AppApplication.mUserInfo.setUserid("1");
        AppApplication.mUserInfo.setMobile("13800000001");
        JsonObject unit = Screens.records("civic_units").get(0).getAsJsonObject();
        // Of the items with this unit's id, item keeps the first, because the null guard stops
        // later matches from replacing it. If no item matches, item stays null and the first
        // item.get below throws.
        JsonObject item = null;
        for (JsonElement e : Screens.records("civic_items")) {
            if (item == null && e.getAsJsonObject().get("unit_id").getAsInt() == unit.get("id").getAsInt()) {
                item = e.getAsJsonObject();
            }
        }
        ServiceDisActivity units = open(new Intent(RuntimeEnvironment.getApplication(), ServiceDisActivity.class)
                .putExtra("goToOrder", true).putExtra("fromHome", true));
        assertTrue(waitFor(units, unit.get("name").getAsString()));
        RecyclerView unitList = units.findViewById(R.id.rv);
        // The first unit's name is clicked, and idle(2) lets the screen settle before the
        // RecyclerView nested inside that same row is read.
        unitList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_tv).performClick(); // open the unit
        idle(2);
        tapRow(units, unitList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv), 0);
        OrderServicesSecondActivity order = open(next(units));

        // Confirming before a time is chosen must be refused with the toast that asks for a time.
        order.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.order_time_tv).performClick();
        Intent choose = next(order);
        ChooseTimeActivity times = open(choose);
        // free is a row number counted only over this item's slots, not an index into all records.
        // For example, with slots for items A, B, A where the second A has state 0, the target row
        // for A is 1.
        int free = -1;
        String time = null;
        int row = 0;
        for (JsonElement e : Screens.records("civic_time_slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (slot.get("item_id").getAsString().equals(item.get("id").getAsString())) {
                // The first slot with state 0 is taken, and its time text is what the chooser and
                // later my services must show. If none has state 0, time stays null.
                if (free < 0 && slot.get("state").getAsInt() == 0) {
                    free = row;
                    time = slot.get("time").getAsString();
                }
                row++;
            }
        }
        assertTrue(waitFor(times, time));
        tapRow(times, times.findViewById(R.id.chose_time_listview), free);
        // The chooser's result code and intent are delivered to the order screen under the intent
        // that launched it.
        shadowOf(order).receiveResult(choose, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());

        // The prefix 139 plus the first 8 digits of nanoTime gives an 11-digit phone that changes
        // from run to run.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8); // another phone: it needs an SMS code
        ((EditText) order.findViewById(R.id.order_phone_edit)).setText(phone);
        order.findViewById(R.id.get_code_tv).performClick();
        Dialog picture = ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.et)).setText((String) ReflectionHelpers.getField(order, "vCode")); // read off the picture
        picture.findViewById(R.id.warn_agree_tv).performClick();
        idle(20);
        assertEquals("已成功发送验证码至您的手机", ShadowToast.getTextOfLatestToast());
        EditText code = order.findViewById(R.id.code_edit);
        // The x prefix makes the code surely wrong, so the wrong-code toast must appear before the
        // real code is tried.
        code.setText("x" + Screens.smsCode(phone));
        order.findViewById(R.id.confirm_tv).performClick();
        idle(20);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(Screens.smsCode(phone));
        order.findViewById(R.id.confirm_tv).performClick();
        // next(order) yields the intent the confirm started, which must target the service detail
        // screen.
        Intent booked = next(order);
        assertEquals(ServiceDetailActivity.class.getName(), booked.getComponent().getClassName());
        ServiceDetailActivity detail = open(booked);
        assertTrue(waitFor(detail, item.get("name").getAsString()));

        MyServicesListActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class));
        // Passing the list id limits the text search to the services list.
        assertTrue("the booking is listed", waitFor(mine, R.id.services_list, time));
    }
}
