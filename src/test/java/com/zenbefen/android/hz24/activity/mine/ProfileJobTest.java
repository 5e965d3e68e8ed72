package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.askSmsCode;
import static com.zenbefen.android.hz24.activity.mine.Steps.click;
import static com.zenbefen.android.hz24.activity.mine.Steps.find;
import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ChangeMobileActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.UpdateActivity;
import com.zenbefen.android.hz24.activity.UserInfoActivity;
import com.zenbefen.android.PictureSelectorGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Job 4: the profile's nick name, mobile and portrait change on the server and show on the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void nickNameMobileAndPortraitChange() throws Exception {
        JsonObject user = record("core/users.json", 3);
        loginAs(user);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(shows(info, user.get("nick_name").getAsString()));

        info.findViewById(R.id.username_layout).performClick();
        UpdateActivity update = next(info, UpdateActivity.class);
        String nick = "小李" + System.nanoTime() % 100000;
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
        assertEquals("手机号码长度错误", ShadowToast.getTextOfLatestToast());
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        mobileEdit.setText(mobile);
        codeEdit.setText(askSmsCode(change, R.id.time_lost_tv, mobile));
        change.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(change::isFinishing));

        String before = AppApplication.mUserInfo.getPortrait();
        PictureSelectorGuard.clear();
        info.findViewById(R.id.user_pic_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        File picture = new File(info.getCacheDir(), "portrait.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setAndroidQToPath(picture.getPath());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertTrue("the uploaded portrait is the user's",
                waitFor(() -> AppApplication.mUserInfo.getPortrait().startsWith("http") && !AppApplication.mUserInfo.getPortrait().equals(before)));

        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        openMineTab(menu);
        assertTrue("the Mine tab shows " + nick, waitFor(() -> shows(menu, nick)));

        String portrait = AppApplication.mUserInfo.getPortrait();
        AppApplication.mUserInfo.delUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_key)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(user.get("password").getAsString());
        login.findViewById(R.id.tv_login_press).performClick();
        assertTrue("the server keeps the new mobile", waitFor(login::isFinishing));
        assertEquals(nick, AppApplication.mUserInfo.getNick_name());
        assertEquals(portrait, AppApplication.mUserInfo.getPortrait());
    }
}
