package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The short videos (shortvideo) as the router opens them: the list, a video's page and its like, publishing a video. */
@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle12FragmentTest {

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
    }

    @Test
    public void listDetailLikeAndPublishAVideo() throws Exception {
        JsonArray videos = ModuleRun.records("factory2/shortvideo_videos");
        String title = videos.get(videos.size() - 1).getAsJsonObject().get("title").getAsString(); // the newest
        Activity list = ModuleRun.open("shortvideo", null);
        assertTrue("the list", ModuleRun.waitFor(() -> ModuleRun.shows(list, title)));
        JsonObject user = ModuleRun.record("core/users", 1);
        assertTrue(ModuleRun.logIn(user));

        ModuleRun.click((View) ModuleRun.find(list.getWindow().getDecorView(), title).getParent());
        Activity detail = ModuleRun.next(list);
        assertTrue("the video's page", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)));
        View page = (View) ModuleRun.find(detail.getWindow().getDecorView(), title).getParent();
        while (page.findViewById(R.id.video_like_btn) == null) {
            page = (View) page.getParent();
        }
        TextView praises = page.findViewById(R.id.video_praise_num);
        int before = Integer.parseInt(praises.getText().toString());
        ModuleRun.click(page.findViewById(R.id.video_like_btn));
        assertTrue("liked", ModuleRun.waitFor(() -> String.valueOf(before + 1).equals(praises.getText().toString())));

        File video = File.createTempFile("shortvideo", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideo12Go2Util.goToEdit(host, "shortvideo", null, video.getPath()); // as the camera hands its video on
        Activity edit = ModuleRun.next(host);
        ModuleRun.idle(10);
        View release = ModuleRun.find(edit.getWindow().getDecorView(), edit.getString(R.string.short_video_release));
        ModuleRun.click(release);
        assertEquals(edit.getString(R.string.short_video_content_null), ShadowToast.getTextOfLatestToast());
        String mine = "保俶塔的晚霞" + System.nanoTime() % 1000;
        ((EditText) edit.findViewById(R.id.short_video_content_et)).setText(mine);
        ModuleRun.click(release);
        assertTrue("published", ModuleRun.waitFor(edit::isFinishing));

        ShortVideo12Go2Util.goToMyVideo(host, "shortvideo");
        Activity myVideos = ModuleRun.next(host);
        assertTrue("among my videos", ModuleRun.waitFor(() -> ModuleRun.shows(myVideos, mine)));
        Activity again = ModuleRun.open("shortvideo", null);
        assertTrue("and in the list", ModuleRun.waitFor(() -> ModuleRun.shows(again, mine)));
    }
}
