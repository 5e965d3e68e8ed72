/*
 * Opens the comment list module the way a content's detail does: Go2Util.goToComment, started from
 * a bare Robolectric host Activity, gets a Bundle of keys read from a factory1/factory_comments
 * record, and ModuleRun.next takes the screen it started. The first test writes a comment on the
 * create screen that the list opens, and has an empty send refused first. The second test deletes
 * one comment and checks that another stays. Screen checks poll through ModuleRun.waitFor, and the
 * login lives in the static Variable.SETTING_USER_TOKEN, so signOut resets it after every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A content's comments as a module opens them: the list, a comment written from it, an empty one refused, one's own deleted. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void writtenCommentIsListedAndAnEmptyOneIsRefused() throws Exception {
        // The assertion stops the test here if record 0 of core/users cannot log in, instead of
        // letting it fail later at the send.
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject comment = ModuleRun.record("factory1/factory_comments", 0);
        Bundle content = new Bundle(); // as the contribute detail opens its comments
        content.putString("content_id", comment.get("contentID").getAsString());
        content.putString("mod_uniqueid", comment.get("mod_uniqueid").getAsString());
        content.putString("app_uniqueid", comment.get("app_uniqueid").getAsString());
        // The host only gives Go2Util a context to start from; ModuleRun.next then returns the
        // comment list that it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goToComment(host, "contribute", false, content);
        Activity list = ModuleRun.next(host);
        // The record's own text must appear, which shows the list was loaded for those keys.
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(list, comment.get("content").getAsString())));

        ModuleRun.click(list.findViewById(R.id.comment_create_layout));
        Activity create = ModuleRun.next(list);
        // Sent with nothing typed: the refusal is read from the latest toast at once, with no
        // wait.
        ModuleRun.click(create.findViewById(R.id.comment_create_send));
        assertEquals(create.getString(R.string.comment_reply_tip), ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique per run, so a comment left by an earlier run
        // cannot pass the final check.
        String text = "周末去看了，现场秩序很好" + System.nanoTime();
        ((EditText) create.findViewById(R.id.comment_create_edit)).setText(text);
        ModuleRun.click(create.findViewById(R.id.comment_create_send));
        // The create screen must finish first; only then is the list searched for the new text.
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertTrue("the list shows the new comment", ModuleRun.waitFor(() -> ModuleRun.shows(list, text)));
    }

    @Test
    public void ownCommentIsDeletedAndAnothersStays() throws Exception {
        // Record 4's comment is the one deleted; record 0's is expected to stay in the same list
        // (checked at the end).
        JsonObject own = ModuleRun.record("factory1/factory_comments", 4); // member 1's, on the first contribution
        String text = own.get("content").getAsString();
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Bundle content = new Bundle();
        // Only content_id and mod_uniqueid are passed here; the first test also passes
        // app_uniqueid.
        content.putString("content_id", own.get("contentID").getAsString());
        content.putString("mod_uniqueid", own.get("mod_uniqueid").getAsString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goToComment(host, "contribute", false, content);
        Activity list = ModuleRun.next(host);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(list, text)));
        ModuleRun.click(delete(list, text));
        assertTrue(ModuleRun.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Its absence is polled as well, since the row goes only once the list reflects the
        // delete.
        assertTrue("it leaves the list", ModuleRun.waitFor(() -> !ModuleRun.shows(list, text)));
        // Checked once, without waiting: by the time the deleted text is gone, the list has been
        // redrawn, so record 0's comment must already be shown.
        assertTrue("another's stays", ModuleRun.shows(list, ModuleRun.record("factory1/factory_comments", 0).get("content").getAsString()));
    }

    /** The 删除 of the comment row that shows the text. */
    private static View delete(Activity list, String text) {
        // The caller has already waited for the text to be shown, so find has a view to return.
        View row = ModuleRun.find(list.getWindow().getDecorView(), text);
        // findViewById searches a view and its descendants, so the climb stops at the nearest
        // ancestor that holds a delete control, which is this text's row. One level higher would
        // reach the list, whose first match could belong to another row.
        while (row.findViewById(R.id.comment_detele) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.comment_detele);
    }
}
