/*
 * Walks the video module screen by screen under Robolectric: recording a take, picking two phone
 * videos, dubbing, adding a sticker, a caption and a frame. Because no device exists, helpers
 * stand in for one. They write film files with a few fixed bytes and register their metadata with
 * ShadowMediaMetadataRetriever. They wrap the media store so thumbnail queries get an answer, and
 * they pace the microphone like a real one. The screen values in Variable and the static Bimp.drr
 * list are shared state, so each test's instance snapshots the screen values when it is created
 * and signOut puts them back. The static helpers editor, record, contributeEdit and choose are
 * package-visible and open screens in the order a user would.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.factory.activity.SimpleRecordActivity;
import com.zenbefen.android.factory.activity.VideoDubActivity;
import com.zenbefen.android.factory.activity.VideoSelectorActivity;
import com.zenbefen.android.factory.activity.VideoStickerActivity;
import com.zenbefen.android.factory.bean.DubBean;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.bean.StickerBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.caption.CaptionObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The video module's screens by a finger's touch: the recorder (SimpleRecord) and the 视频 picker as 爆料's edit screen
 * opens them from its video control, and the editor's 字幕, 高级 → 贴纸, 配音 and 边框 with the art that the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditPro1Test {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * JUnit builds a new instance for each test, so this snapshot holds the static values as they
     * were before that test ran. signOut writes them back, undoing whatever the test's screens
     * changed.
     */
    private final int[] screen = {Variable.WIDTH, Variable.HEIGHT, Variable.BARHEIGHT};
    private final float density = Variable.DESITY;

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        // This static list is emptied so that picks made in one test do not reach the next.
        Bimp.drr.clear();
        Variable.WIDTH = screen[0];
        Variable.HEIGHT = screen[1];
        Variable.BARHEIGHT = screen[2];
        Variable.DESITY = density;
    }

    @Test
    public void recordsATakeAndHandsItToTheEditorWithNext() throws Exception {
        Activity recorder = choose(contributeEdit(), 0); // 拍照: the recorder
        assertEquals(SimpleRecordActivity.class, recorder.getClass());
        // The resolution settings open in a PopupWindow that the recorder keeps in its private
        // field mPop. The popup is its own window, so the taps below go to its root view through
        // Finger.tap rather than through the activity.
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_menu)); // the resolution: 540P
        View settings = ((PopupWindow) ReflectionHelpers.getField(recorder, "mPop")).getContentView().getRootView();
        Finger.tap(settings, () -> settings.findViewById(R.id.ratio_rl));
        // Idling after each popup tap lets the posted updates run before the next tap or the
        // visibility checks.
        ModuleRun.idle(1);
        Finger.tap(settings, () -> settings.findViewById(R.id.ratio1_selected_rl));
        ModuleRun.idle(1);
        assertEquals("540P chosen", View.VISIBLE, settings.findViewById(R.id.ratio1_selected).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.ratio2_selected).getVisibility());
        // record returns the path where the take's film was placed. It is compared below with what
        // the editor receives.
        String take = record(recorder);
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_next));
        assertTrue("下一步 closes the recorder", recorder.isFinishing());
        Activity editor = ModuleRun.next(recorder);
        assertEquals(SimpleEditActivity.class, editor.getClass());
        // The recorder hands over its clips in an "extra" bundle under MEDIA_LIST. The first entry
        // must be the take.
        ArrayList<MediaTransmitBean> clips = editor.getIntent().getBundleExtra("extra").getParcelableArrayList("MEDIA_LIST");
        assertEquals(take, clips.get(0).getMediaPath());
        assertTrue("the editor shows its tabs", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "高级")));
        assertTrue("the take is the editor's clip", ModuleRun.waitFor(() -> editor.findViewById(R.id.cut_recycler) != null
                && ((RecyclerView) editor.findViewById(R.id.cut_recycler)).getChildCount() == 2)); // 剪辑: the clip, the add tile
        // This reads the editor's own clip list directly, to confirm that the take is what the
        // editor loaded and not only what it was sent.
        assertEquals(take, ((SimpleEditActivity) editor).videos.get(0).getVideoPath());
        ModuleRun.previewComesUp(editor);
        ModuleRun.close(editor);
    }

    @Test
    public void picksTwoVideosOfThePhoneInTheVideoPickerForTheEditor() throws Exception {
        // The edit screen is opened first so its content resolver can be used to save the films
        // before the picker queries the store.
        Activity edit = contributeEdit();
        ArrayList<String> films = new ArrayList<>();
        films.add(saveVideo(edit));
        films.add(saveVideo(edit));
        Activity picker = choose(edit, 1); // 从相册选择: the picker, its 视频 tab first
        assertEquals(VideoSelectorActivity.class, picker.getClass());
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // A grid of exactly 2 children means the picker listed both saved films and nothing else.
        assertTrue("the phone's videos", ModuleRun.waitFor(() -> ModuleRun.shows(picker, "") && grid.getChildCount() == 2));
        ModuleRun.tap(picker, () -> grid.getChildAt(0));
        View tile = grid.getChildAt(0);
        // Picking a tile shows its selected overlay, numbered by pick order. The 确定 button appears
        // once at least one video is picked.
        assertEquals("picked", View.VISIBLE, tile.findViewById(R.id.iv_selected_rl).getVisibility());
        assertEquals("1", ((TextView) tile.findViewById(R.id.iv_selected_id)).getText().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_ok).getVisibility());
        ModuleRun.tap(picker, () -> grid.getChildAt(1));
        // The second pick is numbered "2", after the first.
        assertEquals("2", ((TextView) grid.getChildAt(1).findViewById(R.id.iv_selected_id)).getText().toString());
        ModuleRun.tap(picker, () -> picker.findViewById(R.id.btn_ok)); // 确定 hands the videos to the editor
        Activity editor = ModuleRun.next(picker);
        assertEquals(SimpleEditActivity.class, editor.getClass());
        assertTrue("the two videos are the editor's clips", ModuleRun.waitFor(() -> editor.findViewById(R.id.cut_recycler) != null
                && ((RecyclerView) editor.findViewById(R.id.cut_recycler)).getChildCount() == 3)); // 剪辑: the clips, the add tile
        // The order of the clips is not asserted. Only the count, 2, and that both saved paths are
        // present are checked.
        ArrayList<String> clips = new ArrayList<>();
        for (com.zenbefen.android.factory.bean.SimpleEditBean clip : ((SimpleEditActivity) editor).videos) {
            clips.add(clip.getVideoPath());
        }
        assertTrue(clips + " of " + films, clips.size() == 2 && clips.containsAll(films));
        ModuleRun.previewComesUp(editor);
        ModuleRun.close(editor);
    }

    /**
     * 高级 → 配音 on a clip of 8 s: the dub control held (its long press, the 2 s countdown, then 2 s of dubbing) keeps
     * a dub of about 2 s from the playhead's start, which ✓ hands back to the editor.
     */
    @Test
    public void holdsTheDubControlAndKeepsADub() throws Exception {
        // The shadow retriever answers from registered metadata keyed by path. "8000" therefore
        // makes this the 8 s clip, whatever the file holds.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // The permission is granted and the microphone is paced before the dub screen opens, so
        // dubbing can start and takes real time.
        UserAllows.permissions(Manifest.permission.RECORD_AUDIO);
        microphone();
        // A bare host activity is set up only to launch the editor through Go2Util with the clip's
        // path under "url".
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenUtil.initScreenProperties(host);
        Bundle bundle = new Bundle();
        bundle.putString("url", video.getPath());
        Go2Util.startDetailActivity(host, "SimpleEdit", "SimpleEdit", null, bundle);
        SimpleEditActivity editor = (SimpleEditActivity) ModuleRun.next(host);
        assertTrue("the editor", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "高级")));
        ModuleRun.previewComesUp(editor);
        ModuleRun.tap(editor, "高级");
        ModuleRun.tap(editor, "配音");
        Activity dub = ModuleRun.next(editor);
        assertEquals(VideoDubActivity.class, dub.getClass());
        ModuleRun.previewComesUp(dub);

        // A hold needs a DOWN and a later UP with a gap between them, which a tap helper does not
        // give. So the events are built by hand here.
        View window = dub.getWindow().getDecorView(); // the finger held on the dub control
        android.graphics.Rect control = new android.graphics.Rect();
        // The decor view is measured and laid out at the display's size. This gives
        // getGlobalVisibleRect real bounds, so the touch lands on the control's centre.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        dub.findViewById(R.id.bottom_center_iv).getGlobalVisibleRect(control);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, control.exactCenterX(), control.exactCenterY(), 0));
        // The idle between DOWN and UP is the hold described in the method's doc comment.
        ModuleRun.idle(45);
        // The UP event reuses t as its down time, so it ends the same gesture that the DOWN began.
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, control.exactCenterX(), control.exactCenterY(), 0));
        // waitFor's result is not asserted here. The next line checks the toast that replaces the
        // start message.
        ModuleRun.waitFor(() -> !"开始录音...".equals(ShadowToast.getTextOfLatestToast())); // the take is written on its own thread
        assertEquals("配音完成", ShadowToast.getTextOfLatestToast());

        ModuleRun.tap(dub, () -> dub.findViewById(R.id.top_right_iv)); // ✓
        assertTrue(dub.isFinishing());
        // The dub screen's result carries its dubs in an "extra" bundle under DUB_LIST.
        ArrayList<DubBean> dubs = shadowOf(dub).getResultIntent().getBundleExtra("extra").getParcelableArrayList("DUB_LIST");
        assertEquals(1, dubs.size());
        long length = dubs.get(0).getEndTime() - dubs.get(0).getStartTime();
        // The band of 1500 to 2500 ms allows for timing drift around the 2 s of dubbing: 2040
        // passes, while 1400 or 2600 fails.
        assertTrue("a dub of " + length + " ms", length > 1500 && length < 2500);
        ModuleRun.close(dub);
        ModuleRun.close(editor);
    }

    /** The editor on a clip of 8 s, opened as 短视频's 编辑视频 opens it, its preview up. */
    static SimpleEditActivity editor() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenUtil.initScreenProperties(host); // the screen's size, as the app's start keeps it (the 高级 grid's cells)
        ModuleRun.idle(2); // the app's start is done (its folders are set 100 ms in), as before a user reaches the editor
        Bundle bundle = new Bundle();
        bundle.putString("url", video.getPath());
        Go2Util.startDetailActivity(host, "SimpleEdit", "SimpleEdit", null, bundle); // as 短视频's 编辑视频 does
        // The cast throws ClassCastException if the route opens anything but SimpleEditActivity.
        SimpleEditActivity editor = (SimpleEditActivity) ModuleRun.next(host);
        assertTrue("the editor", ModuleRun.waitFor(() -> ModuleRun.shows(editor, "高级")));
        ModuleRun.previewComesUp(editor);
        return editor;
    }

    /** The stickers that the app ships: the thumbnails listed, one picked, its 确定, and the editor keeps it. */
    @Test
    public void addsAStickerFromTheEditorsAdvancedTab() throws Exception {
        SimpleEditActivity editor = editor();
        ModuleRun.tap(editor, "高级");
        ModuleRun.tap(editor, "贴纸");
        Activity sticker = ModuleRun.next(editor);
        assertEquals(VideoStickerActivity.class, sticker.getClass());
        ModuleRun.previewComesUp(sticker);
        ModuleRun.tap(sticker, () -> sticker.findViewById(R.id.bottom_center_iv));
        RecyclerView stickers = sticker.findViewById(R.id.sticker_show_rv);
        // Only the asset files whose names end in "s.png" are counted. The adapter must list
        // exactly that many, and more than 1, so that tile 1 exists.
        long shipped = Arrays.stream(editor.getAssets().list("Stickers")).filter(name -> name.endsWith("s.png")).count();
        assertTrue("the stickers", shipped > 1 && ModuleRun.waitFor(() -> ModuleRun.shows(sticker, "选择贴纸")
                && stickers.getAdapter().getItemCount() == shipped && stickers.getChildCount() > 1));
        // The second tile is used. The assertion also needs at least 40 px of it to be seen on
        // screen, not just a bitmap set.
        ImageView tile = stickers.getChildAt(1).findViewById(R.id.sticker_show_iv);
        assertTrue("the tile shows its picture", ModuleRun.waitFor(() -> tile.getDrawable() instanceof BitmapDrawable)
                && ModShortVideoStyle12FragmentTest.seen(sticker, tile).height() >= 40);
        ModuleRun.tap(sticker, () -> stickers.getChildAt(1));
        ModuleRun.tap(sticker, () -> sticker.findViewById(R.id.sticker_confirm_iv));
        // The top-right control finishes the sticker screen with its result.
        ModuleRun.tap(sticker, () -> sticker.findViewById(R.id.top_right_iv));
        assertTrue("done", sticker.isFinishing());
        ShadowActivity screen = shadowOf(sticker);
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        // Robolectric does not pass a finished activity's result back by itself. receiveResult
        // hands the sticker screen's result intent to the editor as a reply to a
        // VideoStickerActivity start.
        shadowOf(editor).receiveResult(new Intent(editor, VideoStickerActivity.class), Activity.RESULT_OK, screen.getResultIntent());
        ModuleRun.close(sticker);

        ModuleRun.tap(editor, "贴纸"); // the editor keeps the sticker: 贴纸 opens with it
        // Opening 贴纸 again starts the sticker screen with the stickers the editor holds. That
        // intent is read here instead of opening the screen.
        ArrayList<StickerBean> kept = shadowOf(editor).getNextStartedActivity().getBundleExtra("extra").getParcelableArrayList("STICKER_LIST");
        assertEquals(1, kept.size());
        // The kept path ends in "s.png", and the name without that "s" must be a file on disk. For
        // example, ".../3s.png" checks ".../3.png". Every occurrence of "s.png" in the path is
        // replaced.
        assertTrue(kept.get(0).getPath().endsWith("s.png") && new File(kept.get(0).getPath().replace("s.png", ".png")).isFile());
        ModuleRun.close(editor);
    }

    /** 字幕: add, the words, 确定: the caption shows over the preview in the first style; 选择样式's second style is put on it. */
    @Test
    public void addsACaptionAndPicksItsStyle() throws Exception {
        SimpleEditActivity editor = editor();
        ModuleRun.tap(editor, "字幕");
        assertTrue("the 字幕 tab", ModuleRun.waitFor(() -> editor.findViewById(R.id.caption_input_iv) != null
                && editor.findViewById(R.id.caption_input_iv).isShown()));
        ModuleRun.tap(editor, () -> editor.findViewById(R.id.caption_input_iv));
        // The words dialog is taken as the latest dialog shown, so no other dialog may open
        // between the tap and this line.
        AlertDialog words = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) words.findViewById(R.id.dialog_content_edit)).setText("你好");
        // The dialog is its own window, so the tap goes to its decor view rather than the
        // editor's.
        Finger.tap(words.getWindow().getDecorView(), () -> words.findViewById(R.id.dialog_confirm));
        ModuleRun.idle(2);
        assertEquals("a caption", 1, editor.captionView.getCaptionObjectList().size());
        CaptionObject caption = editor.captionView.getSelected();
        assertEquals("你好", caption.getTextContent());
        // The image file name carries the style index: "caption_0s.png" for the first style.
        assertTrue(caption.getSrcBm() != null && caption.getImagePath().endsWith("caption_0s.png"));
        View surface = editor.findViewById(R.id.surfaceview); // the preview, and the captions' layer over it
        Rect preview = new Rect(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom());
        // The caption's bounds are rebuilt from its centre point and size. For example, point
        // (360, 200) with size 200x80 gives (260, 160, 460, 240) in the caption view's
        // coordinates.
        Rect shown = new Rect(caption.getPoint().x - caption.getWidth() / 2, caption.getPoint().y - caption.getHeight() / 2,
                caption.getPoint().x + caption.getWidth() / 2, caption.getPoint().y + caption.getHeight() / 2);
        // Shifting by the caption layout's and the caption view's offsets puts the rectangle in
        // the same coordinates as the surface's left/top/right/bottom.
        shown.offset(editor.captionsLayout.getLeft() + editor.captionView.getLeft(), editor.captionsLayout.getTop() + editor.captionView.getTop());
        assertTrue("the caption " + shown + " over the preview " + preview, !shown.isEmpty() && preview.contains(shown));

        ModuleRun.tap(editor, editor.getString(R.string.word_caption_choose_style));
        RecyclerView styles = editor.findViewById(R.id.caption_style_rv);
        // Exactly 6 styles must be listed, and "活力" must be shown before it can be tapped.
        assertTrue("the styles", ModuleRun.waitFor(() -> styles.getAdapter().getItemCount() == 6 && ModuleRun.shows(editor, "活力")));
        ModuleRun.tap(editor, "活力");
        // "活力" is the second style, index 1, so the image file name changes to "caption_1s.png".
        assertEquals("the style put on the caption", 1, caption.getStyleIndex());
        assertTrue(caption.getSrcBm() != null && caption.getImagePath().endsWith("caption_1s.png"));
        ModuleRun.close(editor);
    }

    /** 高级 → 边框: a frame picked shows over the preview; the first tile, no frame, takes it away. */
    @Test
    public void picksAFrameAndTakesItAway() throws Exception {
        SimpleEditActivity editor = editor();
        ModuleRun.tap(editor, "高级");
        ModuleRun.tap(editor, "边框");
        Activity frames = ModuleRun.next(editor);
        ModuleRun.previewComesUp(frames);
        RecyclerView tiles = frames.findViewById(R.id.videoedit_frame_rv);
        // More than one tile is needed, because tile 0 stands for no frame and tile 1 is the frame
        // picked below.
        assertTrue("the frames", ModuleRun.waitFor(() -> tiles.getChildCount() > 1));
        ModuleRun.tap(frames, () -> tiles.getChildAt(1));
        ImageView frame = frames.findViewById(R.id.operate_layout).findViewById(R.id.frame_iv);
        assertTrue("the frame", ModuleRun.waitFor(() -> frame.isShown() && frame.getDrawable() instanceof BitmapDrawable));
        // Both rectangles come from the same seen helper, so they share coordinates for the
        // containment check.
        Rect preview = ModShortVideoStyle12FragmentTest.seen(frames, frames.findViewById(R.id.surfaceview));
        Rect shown = ModShortVideoStyle12FragmentTest.seen(frames, frame);
        assertTrue("the frame " + shown + " over the preview " + preview, !shown.isEmpty() && preview.contains(shown));
        ModuleRun.tap(frames, () -> tiles.getChildAt(0));
        // Picking tile 0 hides the frame view entirely (GONE), not just its picture.
        assertEquals("no frame", View.GONE, frame.getVisibility());
        ModuleRun.close(frames);
        ModuleRun.close(editor);
    }

    /**
     * A film of the phone's, saved as an app saves one on Android 10 and later: into the media store (Robolectric's
     * FakeMediaProvider), in Movies, 720x1280 and 4.5 s long.
     */
    private static String saveVideo(Activity edit) throws Exception {
        // The store is wrapped again on each call. The second call wraps the first wrapper, which
        // still forwards everything except thumbnail queries.
        phoneMediaStore();
        ContentValues film = new ContentValues();
        // nanoTime keeps the names of two saves in one test distinct.
        film.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_" + System.nanoTime() + ".mp4");
        film.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        film.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        film.put(MediaStore.Video.Media.DURATION, 4500);
        film.put(MediaStore.Video.Media.WIDTH, 720);
        film.put(MediaStore.Video.Media.HEIGHT, 1280);
        Uri video = edit.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, film);
        // The store keeps only a row. Its DATA column gives the file path it assigned, and the
        // film is written there so the path names a real file.
        try (Cursor row = edit.getContentResolver().query(video, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File file = new File(row.getString(0));
            // The assertion passes if the folder already exists or is created now.
            assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
            Files.write(file.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            // The 4500 ms registered here matches the DURATION put in the row, so the store and
            // the retriever agree on the length.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4500");
            return file.getPath();
        }
    }

    /**
     * The phone's media store: Robolectric's FakeMediaProvider keeps one table of files, with no thumbnails table, so
     * a query of the thumbnails made so far (the picker asks one a film) throws; a phone's answers it, here with none.
     */
    private static void phoneMediaStore() {
        // This is the provider registered for the media authority before wrapping. The wrapper
        // forwards to it.
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ContentProvider phone = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Any URI with a "thumbnails" path segment gets an empty cursor with the requested
                // columns. Every other query is forwarded.
                return uri.getPathSegments().contains("thumbnails") ? new MatrixCursor(projection)
                        : store.query(uri, projection, selection, args, order);
            }

            @Override
            public String getType(Uri uri) {
                return store.getType(uri);
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return store.insert(uri, values);
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return store.delete(uri, selection, args);
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return store.update(uri, values, selection, args);
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.exported = true;
        // The provider gets its authority, and then replaces the registered one for
        // MediaStore.AUTHORITY, so later resolver calls reach the wrapper.
        phone.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, phone);
    }

    /**
     * Records one take of 4.5 s (past the recorder's least, 4 s) with the record control, a tap to start and one to
     * stop; the take's film is put where the recorder asked the camera to write it (no camera writes here), as a
     * phone's recorder leaves it: 720x1280, 4.5 s. Its path.
     */
    static String record(Activity recorder) throws Exception {
        // The microphone is paced before recording starts, so the take's sound arrives at a
        // phone's rate.
        microphone();
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_record));
        // The idle between the start and stop taps is the length of the take described in the doc
        // comment.
        ModuleRun.idle(45);
        ModuleRun.tap(recorder, () -> recorder.findViewById(R.id.btn_record));
        // The label on the record control counts the takes. "1" means exactly one was kept.
        assertEquals("one take", "1", ((TextView) recorder.findViewById(R.id.btn_record_tv)).getText().toString());
        CountDownLatch stopped = new CountDownLatch(1); // the camera's thread ends the take, then takes its next step
        ((GLSurfaceView) recorder.findViewById(R.id.camera_view)).queueEvent(stopped::countDown);
        assertTrue("the camera goes on after the take", stopped.await(5, TimeUnit.SECONDS));
        // The recorder keeps the output path in its private field mRecordPath, read here by
        // reflection.
        String take = ReflectionHelpers.getField(recorder, "mRecordPath");
        Files.write(Paths.get(take), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_DURATION, "4500");
        return take;
    }

    /** The microphone gives its sound at a phone's pace: 16-bit mono at 44.1 kHz (Robolectric's gives it at once). */
    private static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] sound, int offset, int size, boolean blocking) {
                try {
                    // The sleep is the time the bytes would take at 2 bytes per sample and 44100
                    // samples per second. For example, 4096 bytes give 4096000 / 88200 = 46 ms,
                    // since the integer division drops 0.44.
                    Thread.sleep(size * 1000L / (44100 * 2));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the recording thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // The full size is reported as read, while the buffer is left as the caller passed
                // it.
                return size;
            }
        });
    }

    /** 爆料's edit screen, opened with its 我要爆料 control by a member. */
    static Activity contributeEdit() throws Exception {
        // Only a logged-in member reaches the edit screen, so logIn must succeed first.
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Activity home = ModuleRun.open("contribute", null);
        // The id belongs to the contribute module's own R class, not this module's.
        ModuleRun.click(home.findViewById(com.zenbefen.android.factory.modcontributestyle15.R.id.contribute_send_img));
        Activity edit = ModuleRun.next(home);
        // The idle lets the edit screen finish opening before the caller taps on it.
        ModuleRun.idle(5);
        return edit;
    }

    /** The edit screen's video control, then the row of its choice (0 records, 1 picks from the phone): the screen it opens. */
    static Activity choose(Activity edit, int row) throws Exception {
        // All four permissions are granted before the tap, so neither the recorder nor the picker
        // is held up by a permission prompt.
        UserAllows.permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModuleRun.tap(edit, () -> edit.findViewById(com.zenbefen.android.factory.modcontributestyle15.R.id.contribute_edit_video_img));
        // The choice list is taken as the latest dialog shown. Its row index picks the screen: 0
        // for the recorder, 1 for the picker.
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = ways.getListView();
        Finger.tap(ways.getWindow().getDecorView(), () -> rows.getChildAt(row));
        // The idle lets the chosen row's start run, so next finds the screen it opened.
        ModuleRun.idle(2);
        return ModuleRun.next(edit);
    }
}
