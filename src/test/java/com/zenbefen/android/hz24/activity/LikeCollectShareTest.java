package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.ArticleTest.open;
import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.mine.CollectActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Liking and collecting an article (after a login), and sharing it to apps that are not installed. */
@RunWith(RobolectricTestRunner.class)
public class LikeCollectShareTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private ActivityController<MenuActivityNew> menuController;

    @After
    public void loggedOut() {
        AppApplication.mUserInfo.setUserid("");
        MenuActivityNew.mMenuActivity = null;
        if (menuController != null) {
            menuController.pause().stop(); // the app in the background: the menu stops taking the app's events
        }
    }

    @Test
    public void likedAndCollectedBySignedInUserAndShared() throws Exception {
        JsonObject record = ArticleTest.article("106");
        AppApplication.mUserInfo.setUserid("");
        menuController = Robolectric.buildActivity(MenuActivityNew.class).setup(); // the main screen under the others, as in use
        InformationDetailActivity detail = open(InformationDetailActivity.class, new Intent().putExtra("EXTRA_COMMENT_ID", "106"));
        TextView likes = detail.findViewById(R.id.zan_number);
        for (int i = 0; i < 100 && likes.getText().length() == 0; i++) {
            idle(1);
        }
        long before = Long.parseLong(likes.getText().toString());
        tap(detail.findViewById(R.id.zan_img));
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        tap(detail.findViewById(R.id.colect_img));
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());

        // signed in: the like counts, a second one is refused; the collected article is in the user's collection
        AppApplication.mUserInfo.setUserid("4"); // the stand-in's user 4, as after a login
        tap(detail.findViewById(R.id.zan_img));
        waitFor(detail, String.valueOf(before + 1));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.zan_img));
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.colect_img));
        for (int i = 0; i < 100 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(1);
        }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        waitFor(open(CollectActivity.class, new Intent()), record.get("title").getAsString());

        // opened again, the article knows both; collecting once more takes it back out of the collection
        InformationDetailActivity again = open(InformationDetailActivity.class, new Intent().putExtra("EXTRA_COMMENT_ID", "106"));
        waitFor(again, String.valueOf(before + 1));
        tap(again.findViewById(R.id.zan_img));
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        tap(again.findViewById(R.id.colect_img));
        idle(20);
        CollectActivity collection = open(CollectActivity.class, new Intent());
        idle(20);
        assertNull(NewsScreens.find(collection.getWindow().getDecorView(), record.get("title").getAsString()));

        // share: the article's title and link go to the share sheet; the apps are not installed here
        tap(again.findViewById(R.id.iv_share));
        Intent sheet = waitStarted();
        assertEquals(Share1Activity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(record.get("title").getAsString(), sheet.getStringExtra("sharetitle"));
        assertEquals(record.get("content_url").getAsString(), sheet.getStringExtra("shareinfo"));
        Share1Activity share = open(Share1Activity.class, sheet);
        tap(share.findViewById(R.id.weixin_friend));
        assertEquals("请先下载微信客户端", ShadowToast.getTextOfLatestToast());
        tap(share.findViewById(R.id.share_sina));
        assertEquals("当前手机未下载微博客户端", ShadowToast.getTextOfLatestToast());
        tap(share.findViewById(R.id.qq_friend));
        idle(2);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
