/*
 * Checks the three ways ResultCodeHandle routes a server answer. handle() parses the JSON into a
 * BaseResult with Gson (a null string stays null), builds the handler with a listener that stores
 * what it receives in ok[0], and drains the main looper. The answers are fed in order, and each
 * toast check reads only the latest toast.
 */
package com.zenbefen.android.hz24.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultCodeHandleTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private final BaseResult[] ok = new BaseResult[1];

    private void handle(String json) {
        Context context = RuntimeEnvironment.getApplication();
        BaseResult base = json == null ? null : new Gson().fromJson(json, BaseResult.class);
        new ResultCodeHandle(context, base, result -> ok[0] = result);
        // Without draining, a toast the handler posts to the main looper would not yet be visible
        // to ShadowToast when the asserts run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void codeOneReachesListenerOthersShowMessageOrNetError() {
        handle("{\"code\":1,\"message\":\"fine\"}");
        assertNotNull(ok[0]);
        assertNull(ShadowToast.getLatestToast());

        // Cleared so that the result kept from the code 1 answer cannot pass the null check made
        // after the code 0 answer.
        ok[0] = null;
        handle("{\"code\":0,\"message\":\"no such user\"}");
        assertNull(ok[0]);
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());

        handle(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error),
                ShadowToast.getTextOfLatestToast());
    }
}
