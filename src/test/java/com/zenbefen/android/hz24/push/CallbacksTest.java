/*
 * Hands WeChat and DingTalk answers to the app's entry activities the way those apps deliver them,
 * then checks where each answer leads. WeChat answers are built with the SDK's own request and
 * response classes and sent through MMessageActV2. That way WXEntryActivity is created from an
 * intent the SDK itself produced. DingTalk answers are plain intents carrying ddshare_errcode. For
 * the login answer, the test instance briefly subscribes to the app's event bus to capture the
 * EventBean the entry posts.
 */
package com.zenbefen.android.hz24.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.NewsDetailStyle1Activity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.mine.Steps;
import com.zenbefen.android.hz24.ddshare.DDShareActivity;
import com.zenbefen.android.hz24.wxapi.WXEntryActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat's and DingTalk's answers, as their apps hand them to the app's entry activities. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Robolectric's application for the running test. The package name and system services below
     * come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent only while this instance is registered with EventUtil.
     */
    private final List<EventBean> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event);
    }

    /** A WeChat login's code goes on to the login; an app launch with an article link opens it, or the welcome screen. */
    @Test
    public void weChatAnswersReachTheApp() {
        SendAuth.Resp login = new SendAuth.Resp();
        // ERR_OK with a code unique per run, so the event's object can be matched to this login.
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "wx" + System.nanoTime();
        Bundle answer = new Bundle();
        // toBundle writes the response in the SDK's own key layout, so the SDK's handler on the
        // entry side can parse it back.
        login.toBundle(answer);
        // Registered only around creating the entry, so events posted later in the test are not
        // collected.
        EventUtil.getInstance().register(this);
        WXEntryActivity entry = fromWeChat(answer);
        EventUtil.getInstance().unregister(this);
        assertTrue(entry.isFinishing());
        // The code reaches the app as an event whose action is weixin_entry_action and whose
        // object is the code itself.
        assertEquals("weixin_entry_action", events.get(0).action);
        assertEquals(login.code, events.get(0).object);

        ShowMessageFromWX.Req launch = new ShowMessageFromWX.Req();
        launch.message = new WXMediaMessage();
        // messageExt carries the article link as JSON, and the id in the link is what the detail
        // screen must receive.
        launch.message.messageExt = "{\"artLink\":\"module://news/NewsDetailStyle1?id=101\"}";
        Bundle launched = new Bundle();
        launch.toBundle(launched);
        // No app task is registered yet, so the entry treats the app as not running and starts the
        // welcome screen.
        WXEntryActivity notRunning = fromWeChat(launched);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(notRunning).getNextStartedActivity().getComponent().getClassName());

        // A recent task whose base activity is MainTabActivity lets the entry see the main screen
        // as running.
        ActivityManager.RecentTaskInfo main = new ActivityManager.RecentTaskInfo();
        main.baseActivity = new ComponentName(app, MainTabActivity.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance(); // the main screen is running
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(main);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        // Same bundle, now with the task present. The entry opens the article directly, with 101
        // from the link as the id extra.
        WXEntryActivity running = fromWeChat(launched);
        Intent opened = shadowOf(running).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.NewsDetailStyle1Activity", opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
    }

    /** A WeChat article on a cold start: the welcome screen, then the main screen that it starts opens the article. */
    @Test
    public void aColdStartOpensTheWeChatArticleAfterTheWelcome() throws Exception {
        ShowMessageFromWX.Req launch = new ShowMessageFromWX.Req();
        launch.message = new WXMediaMessage();
        launch.message.messageExt = "{\"artLink\":\"module://news/NewsDetailStyle1?id=102\"}";
        Bundle launched = new Bundle();
        launch.toBundle(launched);
        WXEntryActivity entry = fromWeChat(launched); // no task of the app
        // The welcome screen is built from the intent the entry started, so whatever the entry put
        // into it carries on.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, Steps.started(entry, WelcomeActivity.class)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the privacy policy, agreed
        // The main screen is built from the welcome's intent. It is this screen, not the entry,
        // that must open the article with id 102.
        Activity main = Robolectric.buildActivity(MenuActivityNew.class, Steps.started(welcome, MenuActivityNew.class)).setup().get();
        assertEquals("102", Steps.started(main, NewsDetailStyle1Activity.class).getStringExtra("id"));
        MenuActivityNew.mMenuActivity = null; // the process ends with the test
    }

    /** A DingTalk share answer ends the entry with the code's message. */
    @Test
    public void dingTalkShareAnswerEndsWithItsMessage() {
        // The test treats -2 as cancelled and 0 as shared. Each must finish with its own string
        // resource as the latest toast.
        Intent cancelled = new Intent(app, DDShareActivity.class).putExtra("ddshare_errcode", -2);
        DDShareActivity entry = Robolectric.buildActivity(DDShareActivity.class, cancelled).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(app.getString(R.string.share_cancle), ShadowToast.getTextOfLatestToast());
        Intent shared = new Intent(app, DDShareActivity.class).putExtra("ddshare_errcode", 0);
        // A second entry is built for the success code, and only its toast is checked.
        Robolectric.buildActivity(DDShareActivity.class, shared).setup();
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** The entry activity built from the intent that WeChat sends back with the answer (the SDK's own message channel). */
    private WXEntryActivity fromWeChat(Bundle answer) {
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's own package, so the send comes back to it.
        args.targetPkgName = app.getPackageName();
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // MMessageActV2.send answers by starting an activity. Robolectric records that start on
        // the application, and the recorded intent is what builds the entry.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
