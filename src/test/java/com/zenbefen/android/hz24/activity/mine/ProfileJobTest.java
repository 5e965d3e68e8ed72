/*
 * Walks one user through changing the nick name, the mobile and the portrait from the profile
 * screen. Each change is then proved on the Mine tab and, after local user info is cleared,
 * through a fresh login with the new mobile. Each change opens its own screen from
 * UserInfoActivity, and the test waits for that screen to finish before starting the next one. The
 * portrait goes through the real picker and crop screens, and their results are handed back by
 * hand. New values are built from System.nanoTime so that they vary between runs.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.askSmsCode;
import static com.zenbefen.android.hz24.activity.mine.Steps.click;
import static com.zenbefen.android.hz24.activity.mine.Steps.find;
import static com.zenbefen.android.hz24.activity.mine.Steps.idle;
import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ChangeMobileActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.UpdateActivity;
import com.zenbefen.android.hz24.activity.UserInfoActivity;
import com.zenbefen.android.PhoneAlbum;
import com.zenbefen.android.PictureSelectorGuard;
import com.zenbefen.android.UserAllows;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The profile's nick name, mobile and portrait change on the server and show on the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void nickNameMobileAndPortraitChange() throws Exception {
        // User record 3 is used here; its password later logs in together with the new mobile.
        JsonObject user = record("core/users.json", 3);
        loginAs(user);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile screen shows the current nick name before any change is made.
        assertTrue(shows(info, user.get("nick_name").getAsString()));

        info.findViewById(R.id.username_layout).performClick();
        UpdateActivity update = next(info, UpdateActivity.class);
        // The nick name is 小李 followed by nanoTime modulo 100000, which is at most five digits,
        // for example 小李4821.
        String nick = "小李" + System.nanoTime() % 100000;
        // The first EditText on the update screen takes the new nick name, and the 保存 button saves
        // it.
        find(update.getWindow().getDecorView(), EditText.class, null).setText(nick);
        click(update, "保存");
        assertTrue(waitFor(update::isFinishing));

        info.findViewById(R.id.phone_layout).performClick();
        ChangeMobileActivity change = next(info, ChangeMobileActivity.class);
        EditText mobileEdit = change.findViewById(R.id.et_mobile);
        EditText codeEdit = change.findViewById(R.id.et_vcode);
        codeEdit.setText("1234");
        mobileEdit.setText("1370000");
        change.findViewById(R.id.tv_confirm).performClick();
        // A seven-digit number such as 1370000 is refused with a length toast.
        assertEquals("手机号码长度错误", ShadowToast.getTextOfLatestToast());
        // This builds an 11-digit mobile: 137 plus nanoTime modulo 10^8, padded to eight digits. A
        // remainder of 4821, for example, gives 13700004821.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        mobileEdit.setText(mobile);
        // The code for the new mobile is fetched through the screen's countdown view and typed
        // into the code field.
        codeEdit.setText(askSmsCode(change, R.id.time_lost_tv, mobile));
        change.findViewById(R.id.tv_confirm).performClick();
        // The change screen finishing means the new mobile was accepted.
        assertTrue(waitFor(change::isFinishing));

        // The old portrait is kept so the test can prove that the upload replaced it.
        String before = AppApplication.mUserInfo.getPortrait();
        pickFromAlbum(info);
        // This passes only when the stored portrait is an http address and differs from the one
        // before.
        assertTrue("the uploaded portrait is the user's",
                waitFor(() -> AppApplication.mUserInfo.getPortrait().startsWith("http") && !AppApplication.mUserInfo.getPortrait().equals(before)));

        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);
        assertTrue("the Mine tab shows " + nick, waitFor(() -> shows(menu, nick)));

        // The portrait is kept and local user info is deleted, so the login that follows must
        // bring every value back from the server.
        String portrait = AppApplication.mUserInfo.getPortrait();
        AppApplication.mUserInfo.delUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_key)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(user.get("password").getAsString());
        login.findViewById(R.id.tv_login_press).performClick();
        // Logging in with the new mobile and the old password proves that the server holds the
        // changed mobile.
        assertTrue("the server keeps the new mobile", waitFor(login::isFinishing));
        assertEquals(nick, AppApplication.mUserInfo.getNick_name());
        // The nick name and portrait that come back must equal the values set earlier.
        assertEquals(portrait, AppApplication.mUserInfo.getPortrait());
    }

    /**
     * Picks a picture of the phone's for the portrait as a user does: 头像, then the menu's 相册, the picture's mark in
     * the picker, 完成, and the crop's done. The picture is saved as an app saves one on Android 10 and later, into the
     * media store (Robolectric's FakeMediaProvider), in Pictures, with the size, type and bucket that the phone's media
     * scanner records (the picker lists only such pictures). The crop reads the picture's pixels: NATIVE graphics.
     */
    private static void pickFromAlbum(UserInfoActivity info) throws Exception {
        // The picture is saved and the storage permissions are granted before the tap, so the
        // picker has one picture to list.
        PhoneAlbum.savePicture(info);
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PictureSelectorGuard.clear();
        Finger.tap(info.getWindow().getDecorView(), () -> info.findViewById(R.id.user_pic_layout));
        // The tap on the portrait row opens a choice dialog. One idle lets it show before it is
        // looked up as the latest dialog.
        idle(1);
        Dialog menu = ShadowDialog.getLatestDialog();
        Finger.tap(menu.getWindow().getDecorView(), () -> menu.findViewById(R.id.album));
        PictureSelectorActivity picker = next(info, PictureSelectorActivity.class);
        ViewGroup grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        // The grid must hold exactly one cell: the single picture saved above.
        assertTrue("the phone's picture", waitFor(() -> grid.getChildCount() == 1));
        View window = picker.getWindow().getDecorView();
        Finger.tap(window, () -> grid.getChildAt(0).findViewById(com.luck.picture.lib.R.id.btnCheck));
        TextView count = picker.findViewById(com.luck.picture.lib.R.id.tv_media_num);
        // The counter reads 1 once the picture is marked.
        assertTrue("marked", waitFor(() -> "1".contentEquals(count.getText())));
        idle(10); // the picker takes no second tap within 800 ms of the last (DoubleUtils), a user's next tap comes later
        Finger.tap(window, () -> picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok));
        PictureMultiCuttingActivity cut = next(picker, PictureMultiCuttingActivity.class);
        // The crop is ready only when its image view holds a drawable, which needs the picture's
        // decoded pixels.
        assertTrue("the picture to crop", waitFor(() ->
                ((ImageView) cut.findViewById(com.luck.picture.lib.R.id.image_view_crop)).getDrawable() != null));
        Finger.tap(cut.getWindow().getDecorView(), () -> cut.findViewById(com.luck.picture.lib.R.id.menu_crop));
        assertTrue("cropped", waitFor(cut::isFinishing));
        // The crop's result is handed to the picker by hand, and this must come first; the picker
        // then finishes with a result of its own.
        shadowOf(picker).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        assertTrue("picked", waitFor(picker::isFinishing));
        // Last, the picker's result is handed to the profile screen, and the caller then waits
        // there for the uploaded portrait.
        shadowOf(info).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
