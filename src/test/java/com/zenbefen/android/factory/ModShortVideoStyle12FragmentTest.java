/*
 * Robolectric tests for the short-video module, run with the module's calls answered by the
 * CallsAnswered rule. The first test goes from the list to a video's page, likes it, then opens
 * the camera and picks a file from the album. On the edit screen it runs opensTheEditor to drive
 * the editor, then publishes and finds the post in "my videos" and in the list. The second test
 * does the same kind of walk by touch: like, unlike, double-tap like, the comments sheet and the
 * camera. The third opens the editor straight away and drags the trim handle with raw motion
 * events. Robolectric starts no other app, so each picker's result is handed back with
 * shadowOf(...).receiveResult. seen and rows read the laid-out screen for the assertions.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ExportRatioDialog;
import com.zenbefen.android.factory.view.shortvideo.ShortVideoLikeButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The short videos (shortvideo) as the router opens them: the list, a video's page and its like, publishing a video from the camera screen, after a look at its editor. */
@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle12FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        // Both the token and the name are cleared, so the login from one test does not carry into
        // the next.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
    }

    @Test
    public void listDetailLikeAndPublishAVideo() throws Exception {
        JsonArray videos = ModuleRun.records("factory2/shortvideo_videos");
        // The last record in shortvideo_videos is the one taken to head the list.
        String title = videos.get(videos.size() - 1).getAsJsonObject().get("title").getAsString(); // the newest
        Activity list = ModuleRun.open("shortvideo", null);
        assertTrue("the list", ModuleRun.waitFor(() -> ModuleRun.shows(list, title)));
        JsonObject user = ModuleRun.record("core/users", 1);
        assertTrue(ModuleRun.logIn(user));

        // The title's parent takes the click that opens the video's page.
        ModuleRun.click((View) ModuleRun.find(list.getWindow().getDecorView(), title).getParent());
        Activity detail = ModuleRun.next(list);
        assertTrue("the video's page", ModuleRun.waitFor(() -> ModuleRun.shows(detail, title)));
        View page = (View) ModuleRun.find(detail.getWindow().getDecorView(), title).getParent();
        // The search climbs from the title until a view holds the like button, so the like button
        // and the count are read from the page of this video and not from a neighbouring one.
        while (page.findViewById(R.id.video_like_btn) == null) {
            page = (View) page.getParent();
        }
        TextView praises = page.findViewById(R.id.video_praise_num);
        // The count is read before the like; the check below expects exactly one more, as text: 12
        // becomes "13".
        int before = Integer.parseInt(praises.getText().toString());
        ModuleRun.click(page.findViewById(R.id.video_like_btn));
        assertTrue("liked", ModuleRun.waitFor(() -> String.valueOf(before + 1).equals(praises.getText().toString())));

        ModuleRun.click(page.findViewById(R.id.video_release_layout)); // publish: the camera, no device here
        Activity camera = ModuleRun.next(detail);
        // With no camera device, recording shows the spot_no_camera toast instead of filming.
        ModuleRun.click(camera.findViewById(R.id.short_video12_camera_record));
        assertEquals(camera.getString(R.string.spot_no_camera), ShadowToast.getTextOfLatestToast());
        // The album click starts a screen for a result, which is answered by hand below with a Uri
        // to the temporary file, as if that video had been chosen.
        ModuleRun.click(camera.findViewById(R.id.short_video12_camera_album)); // a video from the phone
        File video = File.createTempFile("shortvideo", ".mp4");
        // A few bytes are written so the file is not empty.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        Activity edit = ModuleRun.next(camera);
        ModuleRun.idle(10);
        opensTheEditor(edit, video);
        View release = ModuleRun.find(edit.getWindow().getDecorView(), edit.getString(R.string.short_video_release));
        ModuleRun.click(release);
        // With no text, release only shows short_video_content_null and publishes nothing.
        assertEquals(edit.getString(R.string.short_video_content_null), ShadowToast.getTextOfLatestToast());
        // nanoTime % 1000 gives a short suffix, so the title differs from run to run.
        String mine = "保俶塔的晚霞" + System.nanoTime() % 1000;
        ((EditText) edit.findViewById(R.id.short_video_content_et)).setText(mine);
        ModuleRun.click(release);
        // A successful release finishes both the edit screen and the camera screen beneath it.
        assertTrue("published", ModuleRun.waitFor(() -> edit.isFinishing() && camera.isFinishing()));

        // "My videos" is opened from the video's page, which is still open beneath the finished
        // screens.
        ShortVideo12Go2Util.goToMyVideo(detail, "shortvideo");
        Activity myVideos = ModuleRun.next(detail);
        assertTrue("among my videos", ModuleRun.waitFor(() -> ModuleRun.shows(myVideos, mine)));
        Activity again = ModuleRun.open("shortvideo", null);
        assertTrue("and in the list", ModuleRun.waitFor(() -> ModuleRun.shows(again, mine)));
    }

    /**
     * A video's page by touch: its like control likes the video and takes the like back, a double tap on the video
     * sends its like as the like control does (the heart then takes it back), 评论 opens its comments, where a comment
     * is written and then listed, and 拍摄 opens the camera.
     */
    @Test
    public void aVideoIsLikedCommentedAndFilmedByTouch() throws Exception {
        JsonArray videos = ModuleRun.records("factory2/shortvideo_videos");
        // The second-newest video is used, not the newest one that listDetailLikeAndPublishAVideo
        // likes, so the two tests do not change each other's counts.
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
        // An unchanging copy of page, so the lambdas below can capture it; page itself is
        // reassigned in the loop and so cannot be used in them.
        View shown = page;
        ShortVideoLikeButton like = page.findViewById(R.id.video_like_btn);
        TextView praises = page.findViewById(R.id.video_praise_num);
        // The like, the unlike and both double-tap checks below compare against this same count,
        // either before or before + 1.
        int before = Integer.parseInt(praises.getText().toString());
        ModuleRun.tap(detail, () -> like);
        assertTrue("liked", ModuleRun.waitFor(() -> like.isLiked() && String.valueOf(before + 1).equals(praises.getText().toString())));
        // The idle calls between taps keep each tap separate from the one before; only the two
        // taps on the video below come back to back.
        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> like);
        assertTrue("the like taken back", ModuleRun.waitFor(() -> !like.isLiked() && String.valueOf(before).equals(praises.getText().toString())));
        View video = page.findViewById(R.id.video_container_layout);
        // Two taps on the video container with no idle between them make the double tap.
        ModuleRun.tap(detail, () -> video);
        ModuleRun.tap(detail, () -> video); // the second touch of a double tap
        assertTrue("a double tap sends its like", ModuleRun.waitFor(() -> like.isLiked() && String.valueOf(before + 1).equals(praises.getText().toString())));
        ModuleRun.idle(6);
        // After a double-tap like, a tap on the heart takes the like back, and the count returns
        // to its value before.
        ModuleRun.tap(detail, () -> like); // the stand-in counted it: the heart takes it back
        assertTrue("the double tap's like taken back", ModuleRun.waitFor(() -> !like.isLiked() && String.valueOf(before).equals(praises.getText().toString())));

        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> shown.findViewById(R.id.video_comment_layout)); // 评论
        // The comments sheet is a PopupWindow and lives outside the activity's window, so it is
        // taken from the application's shadow as the latest popup shown.
        PopupWindow comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = comments.getContentView().getRootView();
        TextView count = comments.getContentView().findViewById(R.id.short_video_comment_count_tv);
        // The count label ends in 条评论 ("comments") once the comments have loaded.
        assertTrue("its comments", ModuleRun.waitFor(() -> comments.isShowing() && count.getText().toString().endsWith("条评论")));
        // Finger.tap works on the popup's own root view, since ModuleRun.tap works on an activity.
        com.zenbefen.android.Finger.tap(sheet, () -> comments.getContentView().findViewById(R.id.short_video_create_comment_layout));
        ModuleRun.idle(1);
        Activity write = ModuleRun.next(detail);
        String text = "秋天的九溪真好看" + System.nanoTime();
        ((EditText) write.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_edit)).setText(text);
        ModuleRun.idle(6);
        ModuleRun.tap(write, () -> write.findViewById(com.zenbefen.android.factory.compbase.R.id.comment_create_send));
        assertTrue(ModuleRun.waitFor(write::isFinishing));
        // The sheet is measured and laid out at the popup's size on every poll, so rows added
        // after the send get views before find looks for the new text.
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
        // Screens are closed from the top down: camera, then the video's page, then the list.
        ModuleRun.close(camera);
        ModuleRun.close(detail);
        ModuleRun.close(list);
    }

    /**
     * The edit screen's 编辑视频 opens the video editor with the video, driven by a finger's taps: a second clip added on
     * its 剪辑 tab (as the app's video selector answers) and turned with 旋转 → 左转 → 完成; on its 水印 tab the tile that
     * picks a logo, whose picture (as the picker answers) then shows over the preview; on its 转场 tab the tile between
     * the two clips opens the transitions, one is picked and 完成 keeps it; 下一步 opens the choice of the export's size.
     */
    private static void opensTheEditor(Activity edit, File video) throws Exception {
        ModuleRun.tap(edit, edit.getString(R.string.word_edit_video)); // shown where the module's attrs/openEditVideo is 1
        // The cast gives access to the editor's videos list and its clip methods, which the checks
        // below read.
        SimpleEditActivity editor = (SimpleEditActivity) ModuleRun.next(edit);
        // Two rows in cut_recycler means the one clip has loaded; "水印" (watermark) shows once the
        // tabs are built.
        assertTrue("the editor", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "水印") && rows(editor, R.id.cut_recycler) == 2));
        ModuleRun.previewComesUp(editor);
        RecyclerView clips = editor.findViewById(R.id.cut_recycler); // the clip, then the tile that adds one
        // Child 1 is the add tile; its result is answered below.
        ModuleRun.tap(editor, () -> clips.getChildAt(1).findViewById(R.id.cut_adapter_add));
        ShadowActivity.IntentForResult selector = shadowOf(editor).getNextStartedActivityForResult();
        ArrayList<MediaTransmitBean> picked = new ArrayList<>();
        picked.add(new MediaTransmitBean(video.getPath(), "", false, 0, 0, 0));
        Bundle extra = new Bundle();
        extra.putParcelableArrayList("MEDIA_LIST", picked);
        // The result must carry the list under "MEDIA_LIST" inside a Bundle stored as "extra",
        // holding one MediaTransmitBean for the same file.
        shadowOf(editor).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("extra", extra));
        // After the add, videos holds two clips and the list three rows: two clips and the add
        // tile.
        assertTrue("two clips", ModuleRun.waitFor(() -> editor.videos.size() == 2 && rows(editor, R.id.cut_recycler) == 3));

        // The second clip is found by adapter position and not by child index.
        ModuleRun.tap(editor, () -> clips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cut_adapter_content));
        ModuleRun.tap(editor, editor.getString(R.string.word_cut_rotate));
        ModuleRun.tap(editor, editor.getString(R.string.word_rotate_left));
        ModuleRun.tap(editor, () -> editor.findViewById(R.id.cut_rotate_confirm));
        // One left turn gives 90 on the selected second clip, while the first stays at 0, so the
        // turn applies to the selected clip only.
        assertEquals("the second clip turned", 90, editor.videos.get(1).getRotateAngle());
        assertEquals(0, editor.videos.get(0).getRotateAngle());

        ModuleRun.tap(editor, "水印");
        // The 水印 tab's list has one row, the tile that picks a logo.
        assertTrue("the 水印 tab", ModuleRun.waitFor(() -> rows(editor, R.id.water_recycler) == 1));
        ModuleRun.tap(editor, () -> editor.findViewById(R.id.water_iv));
        File logo = File.createTempFile("logo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(logo)) {
            // A 60×30 PNG becomes the logo; the check below expects it drawn larger than that and
            // inside the preview.
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(logo)));
        ModuleRun.idle(1);
        ViewGroup marks = editor.findViewById(R.id.image_layout_water);
        assertEquals("a 水印 picked", 1, marks.getChildCount());
        Rect preview = seen(editor, editor.findViewById(R.id.surfaceview));
        Rect mark = seen(editor, marks.getChildAt(0));
        // seen returns an empty Rect for a view that does not show, so a hidden mark fails here on
        // its width of 0.
        assertTrue("the 水印 " + mark + " shows over the preview " + preview, mark.width() > 60 && mark.height() > 30 && preview.contains(mark));

        ModuleRun.tap(editor, "转场");
        // 转场 (transition) lists two rows; child 1 is the tile between the two clips.
        assertTrue("the 转场 tab", ModuleRun.waitFor(() -> rows(editor, R.id.transfer_recycler) == 2));
        RecyclerView between = editor.findViewById(R.id.transfer_recycler);
        ModuleRun.tap(editor, () -> between.getChildAt(1).findViewById(R.id.cut_adapter_add));
        // Opening the transitions hides the between list (GONE) and shows the names in
        // DataFactory.IMG_TRANSFER_NAME.
        assertTrue("the 转场 list", ModuleRun.waitFor(() -> between.getVisibility() == View.GONE
                && ModuleRun.shows(editor, DataFactory.IMG_TRANSFER_NAME[1])));
        ModuleRun.tap(editor, DataFactory.IMG_TRANSFER_NAME[1]);
        ModuleRun.tap(editor, () -> editor.findViewById(R.id.transfer_confirm));
        // Picking the name at index 1 stores index 1 on the first clip, the clip the transition
        // follows.
        assertEquals("a 转场 between the clips", 1, editor.videos.get(0).getTransferIndex());

        ModuleRun.tap(editor, () -> editor.findViewById(R.id.top_right_next));
        // 下一步 ("next") shows the ExportRatioDialog; it is dismissed so it does not stay open after
        // the test.
        Dialog ratio = ShadowDialog.getLatestDialog();
        assertTrue("下一步 opens the export's size", ratio instanceof ExportRatioDialog && ratio.isShowing());
        ratio.dismiss();
    }

    /** 剪辑's 裁剪 on a clip of 8 s: a finger drags the range's start along its bar, and 完成 gives the editor the shorter clip. */
    @Test
    public void trimsAClipInTheEditor() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The shadow reports a duration of "8000" ms for this path, so the editor treats the short
        // file as an 8 s clip.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // A plain Activity is enough to start the editor from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", video.getPath());
        Go2Util.startDetailActivity(host, "SimpleEdit", "SimpleEdit", null, bundle); // as the edit screen's 编辑视频 does
        SimpleEditActivity editor = (SimpleEditActivity) ModuleRun.next(host);
        assertTrue("the editor", ModuleRun.waitFor(() -> rows(editor, R.id.cut_recycler) == 2));
        ModuleRun.previewComesUp(editor);
        assertTrue("the clip loaded", ModuleRun.waitFor(() -> editor.getCurVideoDuration() == 8000));
        // getNextStartedActivityForResult removes each intent it returns, so the empty loop drains
        // the queue; the next call then returns the trim screen's intent and not the editor's own.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // the screens started before (the editor itself)
        }

        ModuleRun.tap(editor, editor.getString(R.string.word_cut_trim));
        // Kept so the trim screen's result can be handed back to the editor below.
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        Activity cut = ModuleRun.next(editor);
        ModuleRun.idle(1);
        Rect bar = seen(cut, cut.findViewById(R.id.seekbar));
        View window = cut.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis(); // the finger on the range's start handle, 90 px to the right
        // Down at bar.left + 9, then ten moves of 9 px at 10 ms steps (i = 1 gives left + 18, i =
        // 10 gives left + 99), then up at left + 99 at t + 120: a 90 px drag of the start handle.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.left + 9, bar.centerY(), 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, bar.left + 9 + i * 9, bar.centerY(), 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, bar.left + 99, bar.centerY(), 0));
        ModuleRun.tap(cut, () -> cut.findViewById(R.id.bottom_cut_confirm));
        assertTrue("完成 closes 裁剪", cut.isFinishing());
        // The finished trim screen's result code and intent are passed to the editor by hand,
        // since Robolectric does not deliver them itself.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        ModuleRun.idle(1);
        int start = editor.videos.get(0).getStartTick();
        // Only the start moves: it must fall strictly between 500 and 6000 ms, while the end stays
        // at 8000.
        assertTrue("the clip starts later: " + start, start > 500 && start < 6000 && editor.videos.get(0).getEndTick() == 8000);
        ModuleRun.close(cut);
        ModuleRun.close(editor);
    }

    /** Where the view shows in the activity's window, laid out at the screen's size (empty when it does not show). */
    static Rect seen(Activity screen, View view) {
        View window = screen.getWindow().getDecorView();
        DisplayMetrics size = screen.getResources().getDisplayMetrics();
        // The whole decor view is measured and laid out at the display's size, so
        // getGlobalVisibleRect works from real positions.
        window.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, size.widthPixels, size.heightPixels);
        Rect rect = new Rect();
        // A view that does not show gives a new, empty Rect, whose width and height are 0.
        return view.getGlobalVisibleRect(rect) ? rect : new Rect();
    }

    /** The rows that the screen's list shows (0 while its tab's page is not made yet). */
    private static int rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        // getChildCount counts the rows laid out on screen, not the adapter's items.
        return rows == null ? 0 : rows.getChildCount();
    }
}
