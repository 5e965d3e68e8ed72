package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.shortvideo.ShortVideoLikeButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The short videos (shortvideo) as the router opens them: the list, a video's page and its like, publishing a video from the camera screen, after a look at its editor. */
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
        opensTheEditor(edit, video);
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

    /**
     * A video's page by touch: its like control likes the video and takes the like back, a double tap on the video
     * likes it, 评论 opens its comments, where a comment is written and then listed, and 拍摄 opens the camera.
     */
    @Test
    public void aVideoIsLikedCommentedAndFilmedByTouch() throws Exception {
        JsonArray videos = ModuleRun.records("factory2/shortvideo_videos");
        String title = videos.get(videos.size() - 2).getAsJsonObject().get("title").getAsString();
        Activity list = ModuleRun.open("shortvideo", null);
        assertTrue("the list", ModuleRun.waitFor(() -> ModuleRun.shows(list, title)));
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 3))); // a member whose likes no other test toggles
        ModuleRun.tap(list, title);
        Activity detail = ModuleRun.next(list);
        assertTrue("the video's page", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)));
        View page = (View) ModuleRun.find(detail.getWindow().getDecorView(), title).getParent();
        while (page.findViewById(R.id.video_like_btn) == null) {
            page = (View) page.getParent();
        }
        View shown = page;
        ShortVideoLikeButton like = page.findViewById(R.id.video_like_btn);
        TextView praises = page.findViewById(R.id.video_praise_num);
        int before = Integer.parseInt(praises.getText().toString());
        ModuleRun.tap(detail, () -> like);
        assertTrue("liked", ModuleRun.waitFor(() -> like.isLiked() && String.valueOf(before + 1).equals(praises.getText().toString())));
        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> like);
        assertTrue("the like taken back", ModuleRun.waitFor(() -> !like.isLiked() && String.valueOf(before).equals(praises.getText().toString())));
        View video = page.findViewById(R.id.video_container_layout);
        ModuleRun.tap(detail, () -> video);
        ModuleRun.tap(detail, () -> video); // the second touch of a double tap
        assertTrue("a double tap likes", like.isLiked());

        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> shown.findViewById(R.id.video_comment_layout)); // 评论
        PopupWindow comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = comments.getContentView().getRootView();
        TextView count = comments.getContentView().findViewById(R.id.short_video_comment_count_tv);
        assertTrue("its comments", ModuleRun.waitFor(() -> comments.isShowing() && count.getText().toString().endsWith("条评论")));
        com.zenbefen.android.Finger.tap(sheet, () -> comments.getContentView().findViewById(R.id.short_video_create_comment_layout));
        ModuleRun.idle(1);
        Activity write = ModuleRun.next(detail);
        String text = "秋天的九溪真好看" + System.nanoTime();
        ((EditText) write.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(text);
        ModuleRun.idle(6);
        ModuleRun.tap(write, () -> write.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(write::isFinishing));
        assertTrue("the comments list it", ModuleRun.waitFor(() -> {
            sheet.measure(View.MeasureSpec.makeMeasureSpec(comments.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(comments.getHeight(), View.MeasureSpec.EXACTLY));
            sheet.layout(0, 0, comments.getWidth(), comments.getHeight());
            return ModuleRun.find(sheet, text) != null;
        }));
        com.zenbefen.android.Finger.tap(sheet, () -> comments.getContentView().findViewById(R.id.short_video_comment_close_iv));
        ModuleRun.idle(1);
        assertFalse("closed", comments.isShowing());

        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> shown.findViewById(R.id.video_release_layout)); // 拍摄
        Activity camera = ModuleRun.next(detail);
        assertTrue("the camera", camera instanceof ModShortVideoStyle12CameraActivity);
        ModuleRun.close(camera);
        ModuleRun.close(detail);
        ModuleRun.close(list);
    }

    /**
     * The edit screen's 编辑视频 opens the video editor with the video: a second clip added on its 剪辑 tab (as the
     * app's video selector answers), its 水印 tab lists the tile that picks a logo, and a tap between the two clips on
     * its 转场 tab opens the list of transitions. The tabs take a click: the editor's frame (simple_edit) still lays its
     * tab bar out below the screen.
     */
    private static void opensTheEditor(Activity edit, File video) throws Exception {
        ModuleRun.tap(edit, edit.getString(R.string.word_edit_video)); // shown where the module's attrs/openEditVideo is 1
        Activity editor = ModuleRun.next(edit);
        View screen = editor.getWindow().getDecorView();
        assertTrue("the editor", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "水印") && rows(editor, R.id.cut_recycler) == 2));
        RecyclerView clips = editor.findViewById(R.id.cut_recycler); // the clip, then the tile that adds one
        ModuleRun.click(clips.getChildAt(1).findViewById(R.id.cut_adapter_add));
        ShadowActivity.IntentForResult selector = shadowOf(editor).getNextStartedActivityForResult();
        ArrayList<MediaTransmitBean> picked = new ArrayList<>();
        picked.add(new MediaTransmitBean(video.getPath(), "", false, 0, 0, 0));
        Bundle extra = new Bundle();
        extra.putParcelableArrayList("MEDIA_LIST", picked);
        shadowOf(editor).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("extra", extra));

        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(screen, "水印")));
        assertTrue("the 水印 tab", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "") && rows(editor, R.id.water_recycler) == 1
                && editor.findViewById(R.id.water_iv).getVisibility() == View.VISIBLE));
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(screen, "转场")));
        assertTrue("two clips", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "") && rows(editor, R.id.transfer_recycler) == 2));
        RecyclerView between = editor.findViewById(R.id.transfer_recycler);
        ModuleRun.click(between.getChildAt(1).findViewById(R.id.cut_adapter_add));
        assertTrue("the 转场 list", ModuleRun.waitFor(() -> between.getVisibility() == View.GONE
                && ModuleRun.shows(editor, DataFactory.IMG_TRANSFER_NAME[DataFactory.IMG_TRANSFER_NAME.length - 1])));
    }

    /** The rows that the screen's list shows (0 while its tab's page is not made yet). */
    private static int rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        return rows == null ? 0 : rows.getChildCount();
    }
}
