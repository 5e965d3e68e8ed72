/*
 * Logs in as record 3 of core/users.json and checks the invitation screens reached from
 * UserInfoActivity. The share screen must show the user's invitationcode and the points of
 * point_rules record 10 followed by "积分". On the inviter screen an unknown code is refused with a
 * toast, and the code of users record 0 closes the screen. After the info screen is paused and
 * resumed, it must show "我的邀请人" with that user's nick_name.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.GetInviterActivity;
import com.zenbefen.android.hz24.activity.ShareToInviteActivity;
import com.zenbefen.android.hz24.activity.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user's invitation code and points; entering an inviter's code makes that user the inviter. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void invitationCodeAndInviter() throws Exception {
        JsonObject user = record("core/users.json", 3);
        JsonObject inviter = record("core/users.json", 0);
        loginAs(user);
        // The controller is kept so the info screen can be paused and resumed at the end.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        // Waiting for "输入邀请码" means the info screen has loaded and shows no inviter yet.
        assertTrue(waitFor(() -> shows(info, "输入邀请码")));

        info.findViewById(R.id.invitation_layout).performClick();
        ShareToInviteActivity share = next(info, ShareToInviteActivity.class);
        assertTrue(shows(share, user.get("invitationcode").getAsString()));
        // The points come from point_rules.json record 10, shown with the "积分" suffix.
        assertTrue(shows(share, record("mine/point_rules.json", 10).get("point").getAsString() + "积分"));

        info.findViewById(R.id.my_inviter_layout).performClick();
        GetInviterActivity enter = next(info, GetInviterActivity.class);
        EditText code = enter.findViewById(R.id.edit);
        // "HZ0000" is a code the test expects no user to have.
        code.setText("HZ0000");
        enter.findViewById(R.id.comfirm).performClick();
        assertTrue("an unknown code is refused", waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        code.setText(inviter.get("invitationcode").getAsString());
        enter.findViewById(R.id.comfirm).performClick();
        assertTrue(waitFor(enter::isFinishing));

        // Pausing and resuming the info screen, as when the user comes back to it, must bring in
        // the new inviter.
        controller.pause().resume();
        assertTrue("the inviter is shown", waitFor(() -> shows(info, "我的邀请人") && shows(info, inviter.get("nick_name").getAsString())));
    }
}
