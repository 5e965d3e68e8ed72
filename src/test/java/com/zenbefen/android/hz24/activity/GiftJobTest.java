package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.mine.MyGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts in a live: a free one is given, a points one needs the points, a paid one stays unpaid; my gifts list them. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    @Test
    public void giftsAreGivenOrRefusedAndListedInMyGifts() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        LiveHZActivity live = Robolectric.buildActivity(LiveHZActivity.class,
                new Intent().putExtra("liveId", 301L)).setup().get();
        View gift = live.findViewById(R.id.img_gift);
        await("the live gives gifts", () -> gift.getVisibility() == View.VISIBLE);
        gift.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        AppApplication.mUserInfo.setUserid("72"); // a viewer without points
        gift.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rv_data);
        await("the gifts", () -> gifts.getAdapter().getItemCount() == 6
                && LiveScreens.find(dialog.getWindow().getDecorView(), "热气球") != null);

        choose(dialog, "鲜花"); // 10 points
        await("refused", () -> "积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));

        gift.performClick();
        choose(dialog, "爱心"); // free
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        await("my gifts list the given one", () -> shows(mine, "送出爱心") && shows(mine, "冬季文化市集开幕现场"));

        gift.performClick();
        choose(dialog, "飞机"); // paid: Alipay, which the stand-in leaves unpaid
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay != dialog);
        pay.findViewById(R.id.tv_pay_now).performClick();
        await("unpaid", () -> pay.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertTrue(pay.isShowing());
        MyGiftActivity again = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        await("listed", () -> shows(again, "送出爱心"));
        assertFalse("an unpaid gift is not listed", shows(again, "送出飞机"));
    }

    /** Taps the gift's picture in the dialog's grid, then the give button. */
    private static void choose(Dialog dialog, String name) {
        View row = LiveScreens.find(dialog.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.pic_container) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.pic_container).performClick();
        dialog.findViewById(R.id.tv_send).performClick();
    }
}
