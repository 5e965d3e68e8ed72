/*
 * Two Robolectric tests of the gift sheet in LiveHZActivity for live 301, each waiting on
 * conditions through LiveScreens.await. The first test moves from an empty user id, where the gift
 * button starts LoginActivity, to user 72. As user 72, a points gift brings a 积分不足 toast, a free
 * gift shows up in a fresh MyGiftActivity, and a paid gift opens a second dialog whose pay tap
 * leaves its error view visible. The second test pauses the choreographer and renders natively. It
 * samples the centre pixel of a view to tell that an animation is really drawing red, first in the
 * picked grid cell and then over the live, before the success dialog.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.mine.MyGiftActivity;
import com.zenbefen.android.hz24.view.GiftSendSuccessDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gifts in a live: a free one is given, a points one needs the points, a paid one stays unpaid; my gifts list them.
 * A picked gift plays its own animation, and a sent one plays over the live before 送礼成功 shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void giftsAreGivenOrRefusedAndListedInMyGifts() throws Exception {
        // With an empty user id, the first gift tap is expected to start LoginActivity instead of
        // showing the sheet.
        AppApplication.mUserInfo.setUserid("");
        LiveHZActivity live = Robolectric.buildActivity(LiveHZActivity.class,
                new Intent().putExtra("liveId", 301L)).setup().get();
        View gift = live.findViewById(R.id.img_gift);
        await("the live gives gifts", () -> gift.getVisibility() == View.VISIBLE);
        gift.performClick();
        // getNextStartedActivity takes the queued intent, so a later check sees only intents
        // started after this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        AppApplication.mUserInfo.setUserid("72"); // a viewer without points
        gift.performClick();
        // This reference is kept and passed to choose after each later gift tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rv_data);
        // The sheet must hold six gifts, and 热气球 must be findable as text, before any pick,
        // because picture looks gifts up by their shown name.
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
        // This is an identity check: the paid gift must have brought up a different dialog than
        // the gift sheet.
        assertTrue(pay != dialog);
        pay.findViewById(R.id.tv_pay_now).performClick();
        // The pay dialog must still be showing after its error appears, so an unpaid order leaves
        // it open.
        await("unpaid", () -> pay.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertTrue(pay.isShowing());
        // A fresh MyGiftActivity reloads the list. The free gift is awaited first, so the negative
        // check below runs against a loaded list and not an empty one.
        MyGiftActivity again = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        await("listed", () -> shows(again, "送出爱心"));
        assertFalse("an unpaid gift is not listed", shows(again, "送出飞机"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftPlaysWhenPickedAndWhenSentThenSaysSent() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves on, so each wait sees the animation at a step
        AppApplication.mUserInfo.setUserid("72");
        LiveHZActivity live = Robolectric.buildActivity(LiveHZActivity.class,
                new Intent().putExtra("liveId", 301L)).setup().get();
        View window = live.getWindow().getDecorView();
        await("the live gives gifts", () -> live.findViewById(R.id.img_gift).getVisibility() == View.VISIBLE);
        Finger.tap(window, () -> live.findViewById(R.id.img_gift));
        await("the gifts", () -> ShadowDialog.getLatestDialog() != null
                && LiveScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "爱心") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();

        Finger.tap(sheet, () -> picture(sheet, "爱心"));
        // The picture is looked up again on each poll, so a rebound grid row is still found.
        await("the picked 爱心 plays its red heart, in sight", () -> {
            View picked = picture(sheet, "爱心");
            return ((SVGAImageView) picked.findViewById(R.id.svg_gift)).isAnimating() && red(picked);
        });

        Finger.tap(sheet, () -> dialog.findViewById(R.id.tv_send));
        SVGAImageView played = live.findViewById(R.id.svg_gift);
        // isShown also requires every ancestor to be visible, so the view must really be on screen
        // over the live.
        await("the sent 爱心 plays over the live", () -> played.isShown() && played.isAnimating() && red(played));
        // Order is checked: by the time the latest dialog is a showing GiftSendSuccessDialog with
        // 送礼成功, the live's animation view must already be GONE.
        await("then it says 送礼成功", () -> played.getVisibility() == View.GONE
                && ShadowDialog.getLatestDialog() instanceof GiftSendSuccessDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && LiveScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送礼成功") != null);
    }

    /** The gift's picture (pic_container) in the dialog's grid. */
    private static View picture(View sheet, String name) {
        // Climbs from the view holding the name through its parents until one contains
        // pic_container, then returns that descendant from the row.
        View row = LiveScreens.find(sheet, name);
        while (row.findViewById(R.id.pic_container) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.pic_container);
    }

    /** Whether the view's middle shows red (爱心's colour) as it is drawn now. */
    private static boolean red(View view) {
        // A view not laid out yet has no pixels to sample, so it counts as not red.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // The view is drawn into a full-size ARGB bitmap in its current state, so the pixel
        // reflects whatever animation frame is current.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int c = shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // For example, a colour of (224, 48, 64) passes, while white (255, 255, 255) fails on
        // green and blue.
        return Color.red(c) > 180 && Color.green(c) < 100 && Color.blue(c) < 100;
    }

    /** Taps the gift's picture in the dialog's grid, then the give button. */
    private static void choose(Dialog dialog, String name) {
        // The pick is a plain performClick on the picture, followed by the send button of the same
        // dialog.
        picture(dialog.getWindow().getDecorView(), name).performClick();
        dialog.findViewById(R.id.tv_send).performClick();
    }
}
