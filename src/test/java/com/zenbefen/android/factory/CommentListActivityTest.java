package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A content's comments as a module opens them: the list, a comment written from it, an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void writtenCommentIsListedAndAnEmptyOneIsRefused() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        JsonObject comment = ModuleRun.record("factory1/factory_comments", 0);
        Bundle content = new Bundle(); // as the contribute detail opens its comments
        content.putString("content_id", comment.get("contentID").getAsString());
        content.putString("mod_uniqueid", comment.get("mod_uniqueid").getAsString());
        content.putString("app_uniqueid", comment.get("app_uniqueid").getAsString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goToComment(host, "contribute", false, content);
        Activity list = ModuleRun.next(host);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(list, comment.get("content").getAsString())));

        ModuleRun.click(list.findViewById(R.id.comment_create_layout));
        Activity create = ModuleRun.next(list);
        ModuleRun.click(create.findViewById(R.id.comment_create_send));
        assertEquals(create.getString(R.string.comment_reply_tip), ShadowToast.getTextOfLatestToast());
        String text = "周末去看了，现场秩序很好" + System.nanoTime();
        ((EditText) create.findViewById(R.id.comment_create_edit)).setText(text);
        ModuleRun.click(create.findViewById(R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(create::isFinishing));
        assertTrue("the list shows the new comment", ModuleRun.waitFor(() -> ModuleRun.shows(list, text)));
    }
}
