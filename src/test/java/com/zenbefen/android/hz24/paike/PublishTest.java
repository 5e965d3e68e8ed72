/*
 * Drives the 拍客 publish flow under Robolectric, starting each test from a signed-in user on the
 * tab. The publish screen does not upload by itself. It only starts PaikePublishService, so
 * runStartedService takes that start request off the activity's shadow and runs the service by
 * hand. The tests then poll the has-paike preference until it is empty and refresh the tab's list
 * to find the post. The unfinished-post case works without the screen: it seeds the same two
 * preferences the screen writes and answers the offer dialog on the main screen. Each test ends by
 * clearing process-wide state, including the service's static field.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.paikeTab;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKePublishActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.HomePaikeAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.livefloat.PaikePublishService;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.PictureSelectorGuard;
import com.zenbefen.android.UserAllows;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A post written on the publish screen is handed to the upload service, reaches the stand-in and is listed; an
 * empty one gets the server's message; an unfinished one is offered again at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Runs before each test, so every test here starts with overlay drawing permitted.
     */
    @Before
    public void overlayAllowed() {
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the progress window
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void endProcess() {
        PaikeSteps.endProcess();
        // The field is static, so without this reset a value set during one test would still be
        // there in the next one run in the same JVM.
        PaikePublishService.service = null;
    }

    /** The service that the screen started, run as Android runs a started service. */
    private static void runStartedService(Activity from) {
        // Robolectric records a started service without running it, and this takes the oldest such
        // request. A null means the screen never asked for the upload.
        Intent intent = shadowOf(from).getNextStartedService();
        assertNotNull("the upload service was started", intent);
        assertEquals(PaikePublishService.class.getName(), intent.getComponent().getClassName());
        // create() followed by startCommand(flags 0, startId 1) runs the lifecycle Android would
        // run for startService, and it passes the screen's own intent.
        Robolectric.buildService(PaikePublishService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Triggers the pull-to-refresh in code and returns the adapter at once. The reload finishes
     * later, so callers poll the adapter with waitFor instead of reading it right away.
     */
    private static HomePaikeAdapter refreshedList(MenuActivityNew menu) {
        ((SmartRefreshLayout) menu.findViewById(R.id.smart)).autoRefresh();
        return (HomePaikeAdapter) ((RecyclerView) menu.findViewById(R.id.rv_data)).getAdapter();
    }

    @Test
    public void aPostWithWordsAndAPictureReachesTheStandInAndIsListed() throws Exception {
        signIn();
        MenuActivityNew menu = paikeTab();
        menu.findViewById(R.id.submit_o).performClick();
        PaiKePublishActivity writing = PaikeSteps.show(PaiKePublishActivity.class, started(menu, PaiKePublishActivity.class));
        // The static ACTIVITY field must be this very instance while the screen is open. After
        // publishing it must be null.
        assertTrue(PaiKePublishActivity.ACTIVITY == writing);
        // The nanoTime suffix makes the text unique per run. Finding it at the top of the list
        // then proves this post arrived, not one left from an earlier run.
        String words = "拱宸桥下的夜航船 " + System.nanoTime();
        ((EditText) writing.findViewById(R.id.et_content)).setText(words);

        // a picture from the album
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureSelectorGuard.clear();
        writing.findViewById(R.id.rl_photo).performClick();
        // The photo button opens a chooser dialog, and its album entry launches the picker for a
        // result.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_album).performClick();
        // The picker is never run. Its request intent is kept so the result below is delivered
        // against the same request.
        Intent picker = shadowOf(writing).getNextStartedActivityForResult().intent;
        // A real 40x30 PNG is written so the upload has actual image bytes, and the width and
        // height set on the media match the bitmap.
        File photo = File.createTempFile("boat", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        media.setMimeType("image/png");
        media.setWidth(40);
        media.setHeight(30);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Delivers the picker's answer as a parcelable list under the extra_result_media key.
        shadowOf(writing).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        // One picked photo must give exactly one item in the photo grid before publishing.
        assertEquals(1, ((RecyclerView) writing.findViewById(R.id.rv_photo)).getAdapter().getItemCount());

        // Publishing must close the screen, clear ACTIVITY and set the has-paike flag to "1". The
        // flag stays set while the upload runs, which is what the third test relies on.
        writing.findViewById(R.id.tv_right_text).performClick();
        assertTrue(writing.isFinishing());
        assertNull(PaiKePublishActivity.ACTIVITY);
        assertEquals("1", SharePreferenceUtil.getHasPaike(writing));
        runStartedService(writing);
        // The flag going back to empty is the only sign the test has that the service finished.
        assertTrue("the upload ends", waitFor(() -> SharePreferenceUtil.getHasPaike(writing).isEmpty()));

        HomePaikeAdapter list = refreshedList(menu);
        // Polls because the refresh completes later. Item 0 must be this post, so the newest post
        // is expected first.
        assertTrue("the post is listed first", waitFor(() -> list.getData().size() > 0 && words.equals(list.getItem(0).getDescription())));
        BlogBean post = list.getItem(0);
        // The author is the signed-in account's name, and the single file kept its .png extension
        // through the upload.
        assertEquals("随手拍的阿梅", post.getUsername());
        assertEquals(1, post.getFileList().size());
        assertTrue(post.getFileList().get(0).getFileUrl().endsWith(".png"));
    }

    @Test
    public void anEmptyPostGetsTheServersMessage() throws Exception {
        signIn();
        MenuActivityNew menu = paikeTab();
        menu.findViewById(R.id.submit_o).performClick();
        PaiKePublishActivity writing = PaikeSteps.show(PaiKePublishActivity.class, started(menu, PaiKePublishActivity.class));
        // Publishing with no text and no photo still closes the screen and starts the service, so
        // the refusal comes from the upload, not from the screen.
        writing.findViewById(R.id.tv_right_text).performClick();
        runStartedService(writing);
        // The toast only appears after the service's request returns, hence the polling.
        assertTrue(waitFor(() -> "请输入拍客内容".equals(ShadowToast.getTextOfLatestToast())));
        // The flag is left empty even though nothing was posted, so no unfinished post would be
        // offered at the next start.
        assertEquals("", SharePreferenceUtil.getHasPaike(writing));
    }

    @Test
    public void anUnfinishedPostIsOfferedAgainAtTheNextStart() throws Exception {
        signIn();
        String words = "上次没发完的拍客 " + System.nanoTime();
        // what the publish screen saved before the app was closed mid-upload
        SharePreferenceUtil.setPaikeContent(RuntimeEnvironment.getApplication(), words);
        SharePreferenceUtil.setHasPaike(RuntimeEnvironment.getApplication(), "1");
        MenuActivityNew menu = paikeTab();
        // A one-element array lets the lambda record the dialog it finds, since a lambda cannot
        // assign a local variable.
        Dialog[] offer = new Dialog[1];
        assertTrue("the offer to go on", waitFor(() -> {
            // Scans every dialog shown so far and keeps one that is still showing with the offer's
            // text. Other dialogs lack content_tv or carry other text.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(R.id.content_tv);
                if (d.isShowing() && content != null && "存在未完成的拍客内容，是否继续上传？".equals(content.getText().toString())) {
                    offer[0] = d;
                }
            }
            return offer[0] != null;
        }));
        // Agreeing starts the upload from the main screen itself, so the started service is taken
        // from menu.
        offer[0].findViewById(R.id.warn_agree_tv).performClick();
        runStartedService(menu);
        assertTrue(waitFor(() -> SharePreferenceUtil.getHasPaike(menu).isEmpty()));
        HomePaikeAdapter list = refreshedList(menu);
        assertTrue(waitFor(() -> list.getData().size() > 0 && words.equals(list.getItem(0).getDescription())));
    }
}
