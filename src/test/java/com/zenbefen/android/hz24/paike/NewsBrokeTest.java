/*
 * Drives the broke-news form from a web page. A WebViewFragment hosted in a plain FragmentActivity
 * has its WebViewClient given a custom-scheme URL, which must start NewsBrokeActivity. The form is
 * first sent without a title and must stay open with a toast. Then storage permissions are
 * granted, a picture is picked through the album dialog and a picker result, and a unique title is
 * typed. The second send must finish the screen, show the success toast and leave the upload's
 * line in the log file named by the standin.log property.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.baoliao.NewsBrokeActivity;
import com.zenbefen.android.hz24.activity.fragment.home.WebViewFragment;
import com.zenbefen.android.PictureSelectorGuard;
import com.zenbefen.android.UserAllows;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** A web page's 爆料 link opens broke news; its words and picture go up as one form, a missing title is refused. */
@RunWith(RobolectricTestRunner.class)
public class NewsBrokeTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        PaikeSteps.endProcess();
    }

    @Test
    public void aWebPagesLinkOpensBrokeNewsWhichSendsItsWordsAndPicture() throws Exception {
        signIn();
        // a home column's web page (HomeFragment hosts WebViewFragment with the page's url)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment page = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://www.cityportal.example/baoliao/index.html");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = host.findViewById(R.id.my_webview);
        // Calling shouldOverrideUrlLoading directly plays the page's link tap; the client must
        // recognise this scheme and start the form.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ahzbaoliaodetail://detail");
        NewsBrokeActivity broke = PaikeSteps.show(NewsBrokeActivity.class, started(host, NewsBrokeActivity.class));

        ((EditText) broke.findViewById(R.id.et_content)).setText("西湖大道路口的信号灯坏了");
        broke.findViewById(R.id.tv_right_text).performClick();
        // Only the content is filled in, so the send must be refused with a toast and the activity
        // must not finish.
        assertTrue(waitFor(() -> "请输入爆料标题".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(broke.isFinishing());

        // The storage permissions are granted before the photo tap, so that the album choice can
        // start the picker.
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureSelectorGuard.clear();
        broke.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        IntentForResult picker = shadowOf(broke).getNextStartedActivityForResult();
        assertEquals("the album opens", 188, picker.requestCode);
        // A temporary file holding only the PNG signature bytes is the picked picture; the result
        // intent carries it under extra_result_media, in the form the screen reads the picker's
        // answer.
        File photo = File.createTempFile("signal", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(broke).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));

        // nanoTime makes each run's title unique, so this submission can be told apart from
        // earlier ones.
        String title = "信号灯故障 " + System.nanoTime();
        ((EditText) broke.findViewById(R.id.et_title)).setText(title);
        broke.findViewById(R.id.tv_right_text).performClick();
        assertTrue(waitFor(broke::isFinishing));
        assertEquals("爆料成功，感谢您的参与", ShadowToast.getTextOfLatestToast());
        // The whole log file is read; it must contain the upload's POST with a 200 answer that
        // created the post.
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))), StandardCharsets.UTF_8);
        assertTrue(log.contains("POST http://upload.example/ihangzhou/news BAOLIAO -> 200 paike:create"));
    }
}
