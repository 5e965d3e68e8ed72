package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.Finger;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.factory.activity.SimpleRecordActivity;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The video recorder (SimpleRecord) as 爆料's edit screen opens it from its video control, by a finger's touch. */
@RunWith(RobolectricTestRunner.class)
public class SimpleRecordActivityTest {

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Bimp.drr.clear();
    }

    @Test
    public void recordsATakeAndHandsItToTheEditorWithNext() throws Exception {
        Activity recorder = choose(contributeEdit(), 0); // 拍照: the recorder
        assertEquals(SimpleRecordActivity.class, recorder.getClass());
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_menu)); // the resolution: 540P
        View settings = ((PopupWindow) ReflectionHelpers.getField(recorder, "mPop")).getContentView().getRootView();
        Finger.tap(settings, () -> settings.findViewById(R.id.ratio_rl));
        ModuleRun.idle(1);
        Finger.tap(settings, () -> settings.findViewById(R.id.ratio1_selected_rl));
        ModuleRun.idle(1);
        assertEquals("540P chosen", View.VISIBLE, settings.findViewById(R.id.ratio1_selected).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.ratio2_selected).getVisibility());
        String take = record(recorder);
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_next));
        assertTrue("下一步 closes the recorder", recorder.isFinishing());
        Activity editor = ModuleRun.next(recorder);
        assertEquals(SimpleEditActivity.class, editor.getClass());
        ArrayList<MediaTransmitBean> clips = editor.getIntent().getBundleExtra("extra").getParcelableArrayList("MEDIA_LIST");
        assertEquals(take, clips.get(0).getMediaPath());
        assertTrue("the editor shows its tabs", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "高级")));
        ModuleRun.close(editor);
    }

    /**
     * Records one take of 4.5 s (past the recorder's least, 4 s) with the record control, a tap to start and one to
     * stop; the take's film is put where the recorder asked the camera to write it (no camera writes here), as a
     * phone's recorder leaves it: 720x1280, 4.5 s. Its path.
     */
    static String record(Activity recorder) throws Exception {
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_record));
        ModuleRun.idle(45);
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_record));
        assertEquals("one take", "1", ((TextView) recorder.findViewById(R.id.btn_record_tv)).getText().toString());
        String take = ReflectionHelpers.getField(recorder, "mRecordPath");
        Files.write(Paths.get(take), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_DURATION, "4500");
        return take;
    }

    /** 爆料's edit screen, opened with its 我要爆料 control by a member. */
    static Activity contributeEdit() throws Exception {
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Activity home = ModuleRun.open("contribute", null);
        ModuleRun.click(home.findViewById(com.zenbefen.android.factory.modcontributestyle15.R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        ModuleRun.idle(5);
        return edit;
    }

    /** The edit screen's video control, then the row of its choice (0 records, 1 picks from the phone): the screen it opens. */
    static Activity choose(Activity edit, int row) throws Exception {
        UserAllows.permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModuleRun.tap(edit, () -> edit.findViewById(com.zenbefen.android.factory.modcontributestyle15.R.id.contribute_edit_video_img));
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = ways.getListView();
        Finger.tap(ways.getWindow().getDecorView(), () -> rows.getChildAt(row));
        ModuleRun.idle(2);
        return ModuleRun.next(edit);
    }
}
