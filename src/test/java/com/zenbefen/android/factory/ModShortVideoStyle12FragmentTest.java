package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The short videos (shortvideo) as the router opens them: the list, a video's page and its like, publishing a video from the camera screen. */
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

        ModuleRun.click(page.findViewById(R.id.video_release_layout)); // publish: the camera, no device here
        Activity camera = ModuleRun.next(detail);
        ModuleRun.click(camera.findViewById(R.id.short_video12_camera_record));
        assertEquals(camera.getString(R.string.spot_no_camera), ShadowToast.getTextOfLatestToast());
        ModuleRun.click(camera.findViewById(R.id.short_video12_camera_album)); // a video from the phone
        File video = File.createTempFile("shortvideo", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        Activity edit = ModuleRun.next(camera);
        ModuleRun.idle(10);
        View release = ModuleRun.find(edit.getWindow().getDecorView(), edit.getString(R.string.short_video_release));
        ModuleRun.click(release);
        assertEquals(edit.getString(R.string.short_video_content_null), ShadowToast.getTextOfLatestToast());
        String mine = "保俶塔的晚霞" + System.nanoTime() % 1000;
        ((EditText) edit.findViewById(R.id.short_video_content_et)).setText(mine);
        ModuleRun.click(release);
        assertTrue("published", ModuleRun.waitFor(() -> edit.isFinishing() && camera.isFinishing()));

        ShortVideo12Go2Util.goToMyVideo(detail, "shortvideo");
        Activity myVideos = ModuleRun.next(detail);
        assertTrue("among my videos", ModuleRun.waitFor(() -> ModuleRun.shows(myVideos, mine)));
        Activity again = ModuleRun.open("shortvideo", null);
        assertTrue("and in the list", ModuleRun.waitFor(() -> ModuleRun.shows(again, mine)));
    }
}
