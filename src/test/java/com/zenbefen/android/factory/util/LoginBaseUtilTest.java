/*
 * Checks that checkPswSecurity rates a new password and writes the rating to both the given
 * progress bar and the label, overwriting the previous call's values.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginBaseUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void newPasswordShowsItsStrength() {
        Application app = RuntimeEnvironment.getApplication();
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        TextView level = new TextView(app);

        // Digits only give the lowest rating, 30 on the bar.
        LoginBaseUtil.checkPswSecurity(app, "123456", bar, level);
        assertEquals("弱", level.getText().toString());
        assertEquals(30, bar.getProgress());

        // Letters and digits give the middle rating, 60.
        LoginBaseUtil.checkPswSecurity(app, "abc123", bar, level);
        assertEquals("中", level.getText().toString());
        assertEquals(60, bar.getProgress());

        // Letters, digits and a symbol give the top rating, 90, even though this password has only
        // four characters, so here the mix of character kinds decides the rating and not the
        // length.
        LoginBaseUtil.checkPswSecurity(app, "ab1!", bar, level);
        assertEquals("强", level.getText().toString());
        assertEquals(90, bar.getProgress());
    }
}
