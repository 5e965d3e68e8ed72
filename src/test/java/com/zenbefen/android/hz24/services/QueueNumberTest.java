/*
 * Checks taking a queue number and scanning a hall's line code under Robolectric, where the
 * scanner cannot run. The tests either hand the main screen a scan result with receiveResult, or
 * use scan to make CaptureActivity produce one from a given code and pass its result back. The
 * number tests start from the service tab's getnum_tv and read the toast. The home-scan tests go
 * through the notice dialog first. The last test logs in through LoginActivity and follows one
 * order from the affairs list through the detail screen, my services and a second scan of the same
 * code.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.CaptureActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.adapter.home.ServiceListAdapter;
import com.zenbefen.android.hz24.data.ServicesVo;
import com.zenbefen.android.UserAllows;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: take the queue number of an appointment by scanning the hall's code (the camera is absent: the scan is handed back). */
@RunWith(RobolectricTestRunner.class)
public class QueueNumberTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Before
    public void camera() {
        // Every test here starts the scanner, so the camera permission is set before each one.
        UserAllows.permissions(Manifest.permission.CAMERA);
    }

    @Test
    public void numberOfTheWaitingAppointmentIsTakenFromTheAskTab() throws Exception {
        AppApplication.mUserInfo.setUserid("2"); // the stand-in's user 2 has one appointment waiting for its number
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class)
                .putExtra("module", R.id.module_service));
        // idle(20) lets the tab load before getnum_tv is tapped.
        idle(20);
        menu.findViewById(R.id.getnum_tv).performClick();
        // The tap only starts the scanner; the intent is kept so a result can be returned for it.
        Intent scan = next(menu);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = open(scan);
        idle(2);
        // With no camera, the capture screen shows its camera error in the tip.
        assertEquals(capture.getString(R.string.services_capture_camera_error),
                ((TextView) capture.findViewById(R.id.capture_tip_tv)).getText().toString());
        // the camera is absent here: what the scanner would hand back is handed to the tab
        shadowOf(menu).receiveResult(scan, 1997, new Intent().putExtra("capture_result", "{\"hallId\":\"HZ01\"}"));
        // The JSON with only hallId is refused; the next scan adds machineId.
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.getnum_tv).performClick();
        // A second tap gives a new intent, so this result answers the second scan.
        scan = next(menu);
        shadowOf(menu).receiveResult(scan, 1997, new Intent().putExtra("capture_result", "{\"hallId\":\"HZ01\",\"machineId\":\"Q03\"}"));
        // idle(30) leaves room for the number request, longer than the 20 used for loading.
        idle(30);
        assertEquals("取号成功", ShadowToast.getTextOfLatestToast());

        // Finds user 2's waiting appointment so that its time can be looked for in the list next
        // to 已取号.
        JsonObject waiting = null;
        for (JsonElement e : Screens.records("civic_appointments")) {
            JsonObject a = e.getAsJsonObject();
            if ("2".equals(a.get("userId").getAsString()) && a.get("state").getAsInt() == 0) {
                waiting = a;
            }
        }
        MyServicesListActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class));
        // Both the state text and the appointment's time must show in services_list.
        assertTrue("the appointment now has its number", waitFor(mine, R.id.services_list, "已取号")
                && Screens.shows(mine.findViewById(R.id.services_list), waiting.get("time").getAsString()));
    }

    @Test
    public void aWebAddressScannedForTheNumberIsNoHallCode() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class)
                .putExtra("module", R.id.module_service));
        idle(20);
        // Finger.tap is given the window's decor view and getnum_tv, instead of a performClick on
        // the button.
        Finger.tap(menu.getWindow().getDecorView(), () -> menu.findViewById(R.id.getnum_tv));
        Intent scan = next(menu);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A web address comes back as the scan; it is not hall JSON, and gets the same refusal
        // toast.
        shadowOf(menu).receiveResult(scan, 1997, new Intent().putExtra("capture_result", "http://www.cityportal.example/"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeScanShowsTheNoticeThenTheScanner() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class));
        idle(20);
        menu.findViewById(R.id.scan).performClick();
        // The scan button first shows a notice dialog, and idle(20) lets its content load.
        idle(20);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice text must equal the content of the first civic_scan_notice record.
        String content = Screens.records("civic_scan_notice").get(0).getAsJsonObject().get("content").getAsString();
        assertEquals(content, ((TextView) notice.findViewById(R.id.box)).getText().toString());
        notice.findViewById(R.id.yes).performClick();
        // Only after yes is the scanner started.
        assertEquals(CaptureActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    /** A hall's line code scanned from the home tab: an affair picked there is booked; scanned again, that order opens. */
    @Test
    public void lineCodeScannedAtTheHallBooksThePickedAffair() throws Exception {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // the stand-in's user 18, whose password and mobile no other test changes (the factory's tests change user 3's)
        ((EditText) login.findViewById(R.id.et_key)).setText("13800000018");
        ((EditText) login.findViewById(R.id.et_password)).setText("paike18");
        // Logging in through the screen sets the user the way the app does, checked by the user id
        // that follows.
        login.findViewById(R.id.tv_login_press).performClick();
        idle(20);
        assertEquals("18", AppApplication.mUserInfo.getUserid());
        JsonObject hall = Screens.records("civic_offices").get(0).getAsJsonObject();
        // The first office's second affair name, index 1, is the one picked.
        String affair = hall.getAsJsonArray("affair_names").get(1).getAsString();
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class));
        idle(20);

        scan(menu, "NO-SUCH-CODE");
        idle(20);
        // An unknown code gets 无效的排队码.
        assertEquals("无效的排队码", ShadowToast.getTextOfLatestToast());

        scan(menu, hall.get("line_code").getAsString());
        // The first office's line_code opens the hall's affairs list.
        AffairsListActivity affairs = open(next(menu));
        assertTrue("the hall's affairs", waitFor(affairs, affair));
        Screens.tapText(affairs, affair);
        Intent toOrder = next(affairs);
        // The order id created by the tap, or 0 if the extra is missing, is kept to match the list
        // rows and the second scan.
        long order = toOrder.getLongExtra("orderId", 0);
        ServiceDetailActivity detail = open(toOrder);
        assertTrue("the new order is shown", waitFor(detail, R.id.item_tv, affair));

        MyServicesListActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyServicesListActivity.class));
        assertTrue(waitFor(mine, R.id.services_list, affair));
        boolean listed = false;
        for (ServicesVo each : ((ServiceListAdapter) ((RecyclerView) mine.findViewById(R.id.services_list)).getAdapter()).getData()) {
            // listed is OR-ed over every row, so one row with that id, the affair name and state 0
            // is enough.
            listed |= each.getId() == order && affair.equals(each.getItemName()) && each.getState() == 0;
        }
        assertTrue("my services lists the order, waiting for its number", listed);

        scan(menu, hall.get("line_code").getAsString()); // the same code again: the order made from it opens
        Intent again = next(menu);
        assertEquals(ServiceDetailActivity.class.getName(), again.getComponent().getClassName());
        // The reopened detail must carry the same orderId as the order made from the first scan.
        assertEquals(order, again.getLongExtra("orderId", 0));
    }

    /** Taps 首页's 扫一扫, confirms its notice, and hands the scanner's code back as the scanner does. */
    private static void scan(MenuActivityNew menu, String code) throws Exception {
        // Each call taps scan, waits and confirms the notice, so the notice must show every time.
        menu.findViewById(R.id.scan).performClick();
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent scan = next(menu);
        CaptureActivity capture = open(scan);
        // onScanQRCodeSuccess makes the capture screen set its result from code, as a real scan
        // would.
        capture.onScanQRCodeSuccess(code);
        // Robolectric does not carry a finished activity's result back, so the capture screen's
        // result code and intent are handed to the main screen for the scan intent.
        shadowOf(menu).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
