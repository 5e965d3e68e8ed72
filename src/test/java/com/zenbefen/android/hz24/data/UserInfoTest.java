/*
 * Checks that the user fields set through one UserInfo are read back by a fresh UserInfo on the
 * same application, and that delUserInfo clears them both for the current object and for any
 * object made afterwards, leaving the defaults the asserts expect.
 */
package com.zenbefen.android.hz24.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenbefen.android.CallsAnswered;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void loginIsKeptAcrossStartsAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo(app);
        user.setUserid("7");
        user.setAccess_token("tok");
        user.setUsername("amy");

        // A second object built from the same application reads what the setters stored, so the
        // setters must keep the values beyond the object that set them.
        UserInfo reloaded = new UserInfo(app);
        assertEquals("7", reloaded.getUserid());
        assertEquals("tok", reloaded.getAccess_token());
        assertEquals("amy", reloaded.getUsername());

        // After logout the cleared defaults differ by field: an empty id and token, a nick name of
        // "0" and a null point, as the asserts below pin down.
        reloaded.delUserInfo();
        assertEquals("", reloaded.getUserid());
        UserInfo afterLogout = new UserInfo(app);
        assertEquals("", afterLogout.getUserid());
        assertEquals("", afterLogout.getAccess_token());
        assertEquals("0", afterLogout.getNick_name());
        assertNull(afterLogout.getPoint());
    }
}
