/*
 * Drives a picture-text live's detail screen and its picture browser under Robolectric, with the
 * network answered on real threads. The first test follows one fixed order. A guest's comment tap
 * must lead to login. The host (user 71) then likes a post, comments, publishes a generated PNG
 * through the picture selector's result, and reopens the detail to open the new post's picture.
 * The second test primes ShadowMediaMetadataRetriever with one failure and one frame before the
 * browser opens. post and cover look views up in the live hierarchy again on each poll, because
 * rows and pages appear only after answers arrive.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.LivePicTextActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.activity.live.PictureBrowserActivity;
import com.zenbefen.android.hz24.activity.live.VideoPlayFragment;
import com.zenbefen.android.PictureSelectorGuard;
import com.zenbefen.android.UserAllows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** A picture-text live: its posts with their likes and comments (login), and its host publishing a post with a picture. */
@RunWith(RobolectricTestRunner.class)
public class LivePicTextJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void postsAreLikedCommentedAndPublished() throws Exception {
        // An empty user id makes this first screen a guest's, which is why the comment tap below
        // must start LoginActivity instead of opening a dialog.
        AppApplication.mUserInfo.setUserid("");
        // The same intent opens all three detail screens, so each one loads the posts of live 303.
        Intent open = new Intent().putExtra("liveId", 303L);
        LivePicTextDetailActivity guest = Robolectric.buildActivity(LivePicTextDetailActivity.class, open).setup().get();
        // shows matches any TextView whose text contains the string, so both posts must be bound
        // before a row can be found.
        await("the posts", () -> shows(guest, "补给站的志愿者为跑者递上热姜茶") && shows(guest, "领跑的那位速度好快"));
        // post climbs from the text to the first ancestor holding tv_comment_num, so this click
        // reaches the row's own comment control.
        post(guest, "补给站的志愿者为跑者递上热姜茶").findViewById(R.id.tv_comment_num).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // the live's host (user 71): a post liked once, a comment (an empty one refused) listed under the post
        AppApplication.mUserInfo.setUserid("71");
        // A second screen is built after the id changes; it shows tv_publish once loaded, which
        // the wait checks together with the post.
        LivePicTextDetailActivity host = Robolectric.buildActivity(LivePicTextDetailActivity.class, open).setup().get();
        await("the host may publish", () -> host.findViewById(R.id.tv_publish).getVisibility() == View.VISIBLE
                && shows(host, "补给站的志愿者为跑者递上热姜茶"));
        TextView likes = post(host, "补给站的志愿者为跑者递上热姜茶").findViewById(R.id.tv_zan_num);
        // The count is read first so the check does not depend on the records' starting value: if
        // they hold 12, the wait expects the text "13".
        long before = Long.parseLong(likes.getText().toString());
        post(host, "补给站的志愿者为跑者递上热姜茶").findViewById(R.id.ll_zan).performClick();
        // The row is found again inside the condition, so a row rebound after the like answer is
        // still the one read.
        await("liked", () -> String.valueOf(before + 1).equals(
                ((TextView) post(host, "补给站的志愿者为跑者递上热姜茶").findViewById(R.id.tv_zan_num)).getText().toString()));
        post(host, "补给站的志愿者为跑者递上热姜茶").findViewById(R.id.tv_comment_num).performClick();
        // The latest dialog is the comment box that the tap on tv_comment_num just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        MainLooper.idleFor(200); // the dialog readies its field 100 ms after it opens
        // Submitting the empty field must be refused with a toast, and the dialog stays usable for
        // the real comment.
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique, so a comment left by an earlier run in the same records
        // cannot satisfy the wait.
        String comment = "给志愿者点赞" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.comment_info)).setText(comment);
        dialog.findViewById(R.id.submit_btn).performClick();
        await("the comment is listed", () -> shows(host, comment));

        // publishing: a picture picked, uploaded to the stand-in, and the post listed with it
        host.findViewById(R.id.tv_publish).performClick();
        // next drains started intents until one names LivePicTextActivity, then builds and sets up
        // that screen from it.
        LivePicTextActivity publish = next(host, LivePicTextActivity.class);
        // Storage is granted first, so the album choice below starts the picker and not a
        // permission request.
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureSelectorGuard.clear();
        publish.findViewById(R.id.rl_photo).performClick();
        // The intent of the picker started for a result is kept, because receiveResult must be
        // given it to route the answer back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // A real 80×60 PNG is written to the cache directory so the upload has a readable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "finish-line.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both paths name the same file, so either path the publish screen reads leads to it.
        media.setAndroidQToPath(photo.getPath());
        media.setMimeType("image/png");
        // putIntentResult builds the result data in PictureSelector's own format, as though the
        // picker had returned this one photo.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        String text = "冲线时刻，冠军诞生" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        publish.findViewById(R.id.tv_right_text).performClick();
        // The dialog is read again on every poll, because the one holding tv_continue appears only
        // after the publish answer.
        await("published", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null
                && ShadowDialog.getLatestDialog().isShowing());
        // tv_back leaves the publish screen, which the assertion checks through isFinishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        assertEquals(true, publish.isFinishing());

        // A fresh detail screen loads the posts again, now including the published one.
        LivePicTextDetailActivity after = Robolectric.buildActivity(LivePicTextDetailActivity.class, open).setup().get();
        // rv_photo is checked for VISIBLE so the post is known to carry its picture, not only its
        // text.
        await("the post is listed with its picture", () -> shows(after, text)
                && post(after, text).findViewById(R.id.rv_photo).getVisibility() == View.VISIBLE);
        ((androidx.recyclerview.widget.RecyclerView) post(after, text).findViewById(R.id.rv_photo)).getChildAt(0)
                .findViewById(R.id.layout).performClick();
        // The indicator "1/1" shows the first of exactly one picture.
        PictureBrowserActivity browser = next(after, PictureBrowserActivity.class);
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.indicator)).getText().toString());
    }

    /**
     * Videos without a cover in the browser: the first frame, read off the main thread, becomes the cover; a video
     * whose file can't be read (Robolectric reads none, so its reader is told to refuse it, as Android's does) gets
     * no cover and the browser stays open.
     */
    @Test
    public void videosWithoutCoverShowTheirFirstFrame() throws Exception {
        // The first URL is made unreadable and the second gets a frame at time 1. Both entries
        // below carry no cover, so the browser must make each cover itself.
        String unreadable = "http://static.example/video/unreadable.mp4";
        String video = "http://static.example/video/finish-line.mp4";
        // Entries are keyed by DataSource, so any setDataSource with this URL throws the given
        // exception.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable),
                new IllegalArgumentException("setDataSource failed: status = 0x80000000"));
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Intent open = new Intent().putExtra(PictureBrowserActivity.EXTRA_IMAGE_URLS, "[{\"type\":1,\"fileUrl\":\""
                + unreadable + "\",\"width\":640,\"height\":360},{\"type\":1,\"fileUrl\":\"" + video
                + "\",\"width\":640,\"height\":360}]");
        PictureBrowserActivity browser = Robolectric.buildActivity(PictureBrowserActivity.class, open).setup().get();
        // The second cover arrives off the main thread, hence the wait; the indicator stays at the
        // first of two pages, "1/2".
        await("the second video's cover", () -> cover(browser, video) != null && cover(browser, video).getDrawable() != null);
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.indicator)).getText().toString());
        // The unreadable video's page exists but has no drawable, and the failure must not close
        // the browser.
        assertNull(cover(browser, unreadable).getDrawable());
        assertEquals(false, browser.isFinishing());
    }

    /** The cover of the browser's video page that plays the URL. */
    private static ImageView cover(PictureBrowserActivity browser, String videoUrl) {
        // Pages not yet created are missing from the fragment list, so null means not there yet,
        // which the await above tolerates.
        for (androidx.fragment.app.Fragment f : browser.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPlayFragment && videoUrl.equals(f.getArguments().getString("videoUrl"))) {
                return ((VideoPlayFragment) f).mController.getImage();
            }
        }
        return null;
    }

    /** The row of the post that shows the text. */
    private static View post(Activity activity, String text) {
        View row = LiveScreens.find(activity.getWindow().getDecorView(), text);
        // Callers wait with shows first: find gives null when no view shows the text.
        while (row.findViewById(R.id.tv_comment_num) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
