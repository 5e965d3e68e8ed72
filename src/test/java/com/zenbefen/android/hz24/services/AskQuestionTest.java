/*
 * Asks a question as user 1 from the service module of the menu screen, then follows it into my
 * services. The request screen must first refuse an empty question. The place is chosen on a
 * department screen, and its result is passed back with receiveResult. The expected name is the
 * second entry of the first help_companies record, which matches row 1 of the list. A question
 * made unique with nanoTime is submitted and must appear on the screen the submit opens.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.helpanddo.DepartementChooseActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: ask a question from the 问政 tab; it is listed among the user's own questions. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void questionAskedFromTheAskTabIsListedInMyServices() throws Exception {
        AppApplication.mUserInfo.setUserid("1"); // the stand-in's user 1, as after a login
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class)
                .putExtra("module", R.id.module_service));
        // idle(20) lets the menu finish loading before the ask button is clicked.
        idle(20);
        menu.findViewById(R.id.ask_btn).performClick();
        RequesActivity request = open(next(menu));

        request.findViewById(R.id.comfirm_tv).performClick(); // nothing written yet
        assertEquals("请输入您想反馈的内容", ShadowToast.getTextOfLatestToast());

        request.findViewById(R.id.request_place_et).performClick();
        Intent choose = next(request);
        DepartementChooseActivity departments = open(choose);
        String company = Screens.records("help_companies").get(0).getAsJsonObject()
                .getAsJsonArray("companyList").get(1).getAsString();
        assertTrue(waitFor(departments, company));
        ListView list = departments.findViewById(R.id.chose_time_listview);
        // The adapter builds the row view for position 1, so the item-click listener receives a
        // real row with position and id both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // RESULT_OK is given here directly rather than read from the department screen.
        shadowOf(request).receiveResult(choose, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
        // The place field must show the chosen name, which proves the result was applied.
        assertEquals(company, ((TextView) request.findViewById(R.id.request_place_et)).getText().toString());

        // The nanoTime suffix keeps waitFor from matching a question left by an earlier run.
        String question = "社区养老服务补贴怎么申请？" + System.nanoTime();
        ((EditText) request.findViewById(R.id.request_edit)).setText(question);
        ((EditText) request.findViewById(R.id.phone_number_et)).setText("13800000001");
        idle(10);
        request.findViewById(R.id.comfirm_tv).performClick();
        Intent mine = next(request);
        // Submitting opens my services directly, with no screen in between.
        assertEquals(MyServicesListActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue("the question is listed", waitFor(open(mine), question));
    }
}
