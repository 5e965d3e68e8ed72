/*
 * Checks push handling end to end. Each test hands a message to one of the app's receivers:
 * MyReceiver for broadcasts, PushMessageReceiver for JPush messages and opened notifications, or
 * PushReceiver for Baidu messages. It then takes the intent that the resulting tap or notification
 * would start, builds that screen with Robolectric, and drives it against the stub server.
 * Expected values are read from the server's JSON under stubs/server/data. What the server stored
 * is read back through kept() by reflection, and its request log through log(). Waiting always
 * goes through waitFor. started() finds screens by draining an activity's recorded starts, and
 * textView() finds text, including inside adapter rows.
 */
package com.zenbefen.android.hz24.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.PhoneAlbum;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ActivityDetailActivity;
import com.zenbefen.android.hz24.activity.ActivityJoinActivity;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.HelpActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveTelecastActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MessageDetailLayout;
import com.zenbefen.android.hz24.activity.OtherServicesActivity;
import com.zenbefen.android.hz24.activity.PhotoDetailActivity;
import com.zenbefen.android.hz24.activity.PhotoPlaceActivity;
import com.zenbefen.android.hz24.activity.PostPhotoActivity;
import com.zenbefen.android.hz24.activity.PrizePhotosActivity;
import com.zenbefen.android.hz24.activity.PublishCommentActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.receiver.MyReceiver;
import com.zenbefen.android.hz24.receiver.PushMessageReceiver;
import com.zenbefen.android.hz24.receiver.PushReceiver;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A push opens its screen (as JPush or Baidu push hands it to the app's receivers), and the screen works with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Robolectric's application for the running test. Receivers, notifications and started
     * activities all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An opened notification of a city event: its detail, joining it (a name is needed first), then shown as joined. */
    @Test
    public void eventPushOpensItsDetailAndTheUserJoins() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        JsonObject event = record("city_events", 0);
        // Type 3 must open the event detail. The push id is unique per run.
        Intent started = tapped("3", event.get("id").getAsString(), "p" + System.nanoTime());
        assertEquals(ActivityDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ActivityDetailActivity> controller = Robolectric.buildActivity(ActivityDetailActivity.class, started).setup();
        ActivityDetailActivity detail = controller.get();
        assertTrue("the event is shown", waitFor(() -> shows(detail, event.get("title").getAsString())));
        // log() reads the server's request log, which must show the push reported as read.
        assertTrue("the push is reported read", waitFor(() -> log().contains("readPush")));

        detail.findViewById(R.id.tv_want_join).performClick();
        ActivityJoinActivity join = next(detail, ActivityJoinActivity.class);
        join.findViewById(R.id.tv_commit).performClick();
        // Committing with every field empty must stop at the name check with this toast.
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) join.findViewById(R.id.et_number)).setText("13800001111");
        ((EditText) join.findViewById(R.id.et_age)).setText("30");
        join.findViewById(R.id.tv_commit).performClick();
        // The join screen finishing is taken as the server having accepted the form.
        assertTrue("the join is accepted", waitFor(join::isFinishing));

        // Cycles the detail through pause and resume so it shows the state after the join, not
        // what it loaded at start.
        controller.pause().resume();
        // The record's num plus this user's join, for example num 12 gives 13.
        int joined = event.get("num").getAsInt() + 1;
        assertTrue("the detail shows the user joined", waitFor(() -> shows(detail, "已报名") && shows(detail, String.valueOf(joined))));
    }

    /** A JPush custom message of a photo contest becomes a notification; opened, it lists the contest's photos; a photo is liked and commented. */
    @Test
    public void contestPushListsItsPhotosAndOneIsLikedAndCommented() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        JsonObject photo = record("photo_posts", 0);
        // MyReceiver must turn the broadcast into a notification, and notified() returns the
        // intent behind it. Type 2 carries the contest's lotteryid as id.
        Intent opened = notified(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"title\":\"乐享时刻\",\"description\":\"初雪征集开始了\",\"custom_content\":{\"messagetype\":\"2\",\"id\":\""
                        + photo.get("lotteryid").getAsString() + "\",\"pushid\":\"p" + System.nanoTime() + "\"}}"));
        PrizePhotosActivity contest = Robolectric.buildActivity(PrizePhotosActivity.class, opened).setup().get();
        assertTrue("the contest's photos are listed", waitFor(() -> shows(contest, photo.get("intro").getAsString())));

        ((View) textView(contest.getWindow().getDecorView(), photo.get("intro").getAsString()).getParent()).performClick(); // its row
        Intent toDetail = started(contest, PhotoDetailActivity.class);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, toDetail).setup().get();
        assertTrue("the photo's detail", waitFor(() -> shows(detail, photo.get("location").getAsString())));
        // Read before liking, so the check works whatever count the data starts with.
        int likes = Integer.parseInt(((TextView) detail.findViewById(R.id.like_count)).getText().toString());
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue("the like is counted", waitFor(() -> ((TextView) detail.findViewById(R.id.like_count)).getText().toString().equals(String.valueOf(likes + 1))));
        // A fresh detail from the same intent must load the raised count. That shows the like was
        // stored by the server, not only drawn on screen.
        PhotoDetailActivity again = Robolectric.buildActivity(PhotoDetailActivity.class, toDetail).setup().get();
        assertTrue("the stand-in keeps the like", waitFor(() -> shows(again, String.valueOf(likes + 1))));

        detail.findViewById(R.id.li_add_comment).performClick();
        PublishCommentActivity comment = next(detail, PublishCommentActivity.class);
        comment.findViewById(R.id.submit_btn).performClick();
        // An empty comment is refused with this toast before any text is typed.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        String text = "雪景真美 " + System.nanoTime();
        ((EditText) comment.findViewById(R.id.comment_info)).setText(text);
        comment.findViewById(R.id.submit_btn).performClick();
        assertTrue("the comment is posted", waitFor(comment::isFinishing));
        detail.findViewById(R.id.comment_layout).performClick();
        // The comment list is opened from the detail so the posted text is seen coming back from
        // the server.
        Activity list = next(detail, com.zenbefen.android.hz24.activity.CommentListActivity.class);
        assertTrue("the comment is listed", waitFor(() -> shows(list, text)));
    }

    /** A photo posted to the contest, at the place chosen where the location fix is (PhotoPlaceActivity), is listed; no photo, the code's message. */
    @Test
    public void photoPostedWithTheChosenPlaceIsListed() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        JsonObject contest = record("photo_contests", 0);
        PostPhotoActivity post = Robolectric.buildActivity(PostPhotoActivity.class, new Intent(app, PostPhotoActivity.class)
                .putExtra("type", "1").putExtra("mId", contest.get("id").getAsString())).setup().get();
        // Opened straight on the contest's id. The heading #title shows the contest was looked up.
        assertTrue("the contest is chosen", waitFor(() -> shows(post, "#" + contest.get("title").getAsString())));
        BDLocation fix = new BDLocation();
        // A unique address per run is set as the fix the location client returns. The finally
        // block clears it again even when a step fails.
        fix.setAddrStr("浙江省杭州市西湖区北山街" + System.nanoTime());
        LocationClient.setLocationForTest(fix);
        try {
            post.findViewById(R.id.add_photo_place).performClick();
            Intent asked = started(post, PhotoPlaceActivity.class);
            PhotoPlaceActivity place = Robolectric.buildActivity(PhotoPlaceActivity.class, asked).setup().get();
            assertTrue("the fix's place is listed", waitFor(() -> shows(place, fix.getAddrStr())));
            // The place list is reached by position, as the last child of the root view inside
            // android.R.id.content.
            ViewGroup screen = (ViewGroup) ((ViewGroup) place.findViewById(android.R.id.content)).getChildAt(0);
            ((ListView) screen.getChildAt(screen.getChildCount() - 1)).performItemClick(null, 0, 0); // the place listed first
            // Returns the place screen's result to the poster against the intent it started, as
            // Android does when a result activity ends.
            shadowOf(post).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        } finally {
            LocationClient.setLocationForTest(null);
        }
        assertEquals(fix.getAddrStr(), ((TextView) post.findViewById(R.id.place_tv)).getText().toString());
        post.findViewById(R.id.title_post).performClick();
        // Posting without a picture is refused with this toast, while the chosen place stays.
        assertEquals("这一刻图片未上传", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = started(post, Intent.ACTION_PICK);
        // A drawable from the app's own resources serves as the picked picture. Its path is
        // relative to the working directory the tests run in.
        java.io.File picture = new java.io.File("src/main/res/drawable-xhdpi/default_icon.png").getAbsoluteFile();
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        String words = "断桥边的第一场雪 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.post_photo_info)).append(words);
        post.findViewById(R.id.title_post).performClick();
        assertTrue("the photo is posted", waitFor(post::isFinishing));
        // A new contest list opened by lovingId must show the words, read back from the server.
        PrizePhotosActivity listed = Robolectric.buildActivity(PrizePhotosActivity.class, new Intent(app, PrizePhotosActivity.class)
                .putExtra("lovingId", contest.get("id").getAsString())).setup().get();
        assertTrue("the contest lists the photo", waitFor(() -> shows(listed, words)));
    }

    /** A link push (type 14) is looked up by its link id; its notification opens the link's page. */
    @Test
    public void linkPushOpensTheLinkedPage() throws Exception {
        JsonObject link = record("push_links", 0);
        // Type 14 names a linkId instead of an id, and the notification's intent is checked
        // against that link's record.
        Intent opened = notified(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"title\":\"活动\",\"description\":\"" + link.get("link_title").getAsString() + "\",\"custom_content\":"
                        + "{\"messagetype\":\"14\",\"linkId\":\"" + link.get("id").getAsString() + "\",\"pushid\":\"p1\"}}"));
        assertEquals(BannerWebView.class.getName(), opened.getComponent().getClassName());
        // The page URL is the link's content followed by a userid query parameter. Only that
        // prefix is checked.
        assertTrue(opened.getStringExtra("vedio_url_myhelp").startsWith(link.get("link_content").getAsString() + "?userid="));
        assertEquals(link.get("share_title").getAsString(), opened.getStringExtra("titleString"));
    }

    /** A tapped push of a link (type 14) opens the link's page; one of the Mine tab (type 4), the main screen on that tab. */
    @Test
    public void tappedPushOpensTheScreenOfItsType() throws Exception {
        String url = record("push_links", 0).get("link_content").getAsString();
        // A tapped type 14 push carries the URL itself in the id field.
        Intent link = tapped("14", url, "p1");
        assertEquals(BannerWebView.class.getName(), link.getComponent().getClassName());
        BannerWebView page = Robolectric.buildActivity(BannerWebView.class, link).setup().get();
        // The page must load exactly that URL in its web view.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());

        // Type 4 with id 0 must open the main screen, and pushid p2 must reach its intent.
        Intent mine = tapped("4", "0", "p2");
        assertEquals(MenuActivityNew.class.getName(), mine.getComponent().getClassName());
        assertEquals("p2", mine.getStringExtra("pushid")); // the branch's own intent, not the fallback's
        try {
            MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class, mine).setup().get();
            // The Mine tab counts as shown once its msg_rl view exists.
            assertTrue("the Mine tab is shown", waitFor(() -> menu.findViewById(R.id.msg_rl) != null));
        } finally {
            // mMenuActivity is static, so it is cleared even when the assertion fails, keeping
            // this instance out of later tests.
            MenuActivityNew.mMenuActivity = null;
        }
    }

    /** A news push (type 1) of one item whose custom content names no item type opens that item, as a message and as a tapped push. */
    @Test
    public void newsPushWithoutItsItemTypeOpensTheNews() throws Exception {
        // custom_content holds only the type 1, id 88 and pushid, with no item type.
        Intent opened = notified(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"title\":\"资讯\",\"description\":\"地铁新线开通\",\"custom_content\":"
                        + "{\"messagetype\":\"1\",\"id\":\"88\",\"pushid\":\"p1\"}}"));
        assertEquals(InformationDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The item's id reaches the detail under EXTRA_COMMENT_ID.
        assertEquals("88", opened.getStringExtra("EXTRA_COMMENT_ID"));

        Intent tapped = tapped("1", "88", "p2");
        assertEquals(InformationDetailActivity.class.getName(), tapped.getComponent().getClassName());
    }

    /**
     * A tapped 拍客 push (type 16) opens the post of its id, as does the notification that a custom message of the type posts:
     * with two on screen, the older one still opens its own post.
     */
    @Test
    public void tappedPaikePushShowsItsPost() throws Exception {
        // Read directly rather than through records(), which only reads the push directory. Index
        // 1 is the second post.
        JsonArray posts = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/paike/blogs.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject post = posts.get(1).getAsJsonObject();
        Intent opened = tapped("16", post.get("id").getAsString(), "p3");
        assertEquals(PaiKeDetailActivity.class.getName(), opened.getComponent().getClassName());
        PaiKeDetailActivity detail = Robolectric.buildActivity(PaiKeDetailActivity.class, opened).setup().get();
        assertTrue("the post is shown", waitFor(() -> shows(detail, post.get("description").getAsString())));

        JsonObject older = posts.get(0).getAsJsonObject();
        // The older post is pushed first, then the second post. Both share pushid p4, so two
        // notifications exist together.
        for (JsonObject each : new JsonObject[]{older, post}) {
            cn.jpush.android.api.CustomMessage message = new cn.jpush.android.api.CustomMessage();
            message.message = "{\"title\":\"拍客\",\"description\":\"新的拍客 " + each.get("id").getAsString()
                    + "\",\"custom_content\":{\"messagetype\":\"16\",\"id\":\"" + each.get("id").getAsString() + "\",\"pushid\":\"p4\"}}";
            new PushMessageReceiver().onMessage(app, message);
        }
        Notification first = null;
        // Finds the notification by the text built from the older post's id. If several match, the
        // last match is kept.
        for (Notification each : notifications()) {
            if (("新的拍客 " + older.get("id").getAsString()).equals(String.valueOf(each.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                first = each;
            }
        }
        // getSavedIntent gives the intent inside the notification's PendingIntent. It must carry
        // the older post's id as blogId, not the newer one's.
        Intent notice = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(older.get("id").getAsLong(), notice.getLongExtra("blogId", 0));
        PaiKeDetailActivity shown = Robolectric.buildActivity(PaiKeDetailActivity.class, notice).setup().get();
        assertTrue("the older push's post is shown", waitFor(() -> shows(shown, older.get("description").getAsString())));
    }

    /** A push of 其他服务 (type 8): its 政务帮办 tile lists the help types and their targets; a request needs its content, then is sent with the type picked. */
    @Test
    public void otherServicesPushOpensHelpAndARequestIsSent() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        // Type 8 with id 0 must open the other-services screen.
        Intent opened = tapped("8", "0", "p5");
        assertEquals(OtherServicesActivity.class.getName(), opened.getComponent().getClassName());
        OtherServicesActivity services = Robolectric.buildActivity(OtherServicesActivity.class, opened).setup().get();
        RecyclerView hot = services.findViewById(R.id.hot_services_list);
        // The hot group must hold the three tiles the server returns.
        assertTrue("the services are listed", waitFor(() -> hot.getAdapter().getItemCount() == 3));
        View screen = services.getWindow().getDecorView();
        // A RecyclerView creates no view holders until it is laid out. This pass at 1080x1920
        // makes the holder below exist instead of findViewHolderForAdapterPosition returning null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.service_item_iv).performClick(); // service_tiles' 政务帮办 (type 2)
        HelpActivity help = next(services, HelpActivity.class);
        JsonArray types = records("help_types");
        JsonObject first = types.get(0).getAsJsonObject();
        JsonObject last = types.get(types.size() - 1).getAsJsonObject();
        // The help screen must list the last type's name and, before any pick, the first type's
        // first target.
        assertTrue("the help types and the first one's targets", waitFor(() -> shows(help, last.get("name").getAsString())
                && shows(help, first.getAsJsonArray("targetlist").get(0).getAsString())));
        // Picking the last type by its text must swap in that type's targets.
        textView(help.getWindow().getDecorView(), last.get("name").getAsString()).performClick();
        assertTrue("the picked type's targets", shows(help, last.getAsJsonArray("targetlist").get(0).getAsString()));

        TextView send = ((CommonTitlebar) help.findViewById(R.id.titlebar)).getRightTextView();
        send.performClick();
        // Sending with no content is refused with this toast.
        assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());
        String content = "社区路灯坏了 " + System.nanoTime();
        ((EditText) help.findViewById(R.id.help_content_edit)).setText(content);
        send.performClick();
        assertTrue("the request is sent", waitFor(help::isFinishing));
        assertEquals("求助已提交", ShadowToast.getTextOfLatestToast());
        // kept() reads what the server stored, and the newest request is the last one.
        JsonArray kept = kept("help_requests");
        JsonObject request = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(content, request.get("content").getAsString());
        // For example, with five types the last has index 4 and is sent as "5", which equals
        // types.size().
        assertEquals("the picked type (its index + 1)", String.valueOf(types.size()), request.get("type").getAsString());
    }

    /** A push of 其他服务 (type 8) lays out the tiles of its four groups; a tile of 生活教育 and one of 更多服务 open their screens. */
    @Test
    public void otherServicesPushShowsEveryGroupsTilesAndTheyOpen() throws Exception {
        com.bumptech.glide.Glide.tearDown(); // no tile picture at hand yet, as for a new user
        OtherServicesActivity services = Robolectric.buildActivity(OtherServicesActivity.class, tapped("8", "0", "p6")).setup().get();
        int[] groups = {R.id.hot_services_list, R.id.transpot_services_list, R.id.life_education_services_list, R.id.other_services_list};
        // A group counts as laid out when its adapter has items and the RecyclerView has one child
        // per item. getChildAt(0) below relies on this.
        assertTrue("every group's tiles are laid out", waitFor(() -> {
            for (int id : groups) {
                RecyclerView group = services.findViewById(id);
                if (group.getAdapter().getItemCount() == 0 || group.getChildCount() != group.getAdapter().getItemCount()) {
                    return false;
                }
            }
            return true;
        }));
        ((RecyclerView) services.findViewById(R.id.life_education_services_list)).getChildAt(0).findViewById(R.id.service_item_iv)
                .performClick(); // service_tiles' 看电视 (type 4)
        // Only the start of each screen is checked. started() fails the test if the start never
        // comes.
        started(services, LiveTelecastActivity.class);
        ((RecyclerView) services.findViewById(R.id.other_services_list)).getChildAt(0).findViewById(R.id.service_item_iv)
                .performClick(); // service_tiles' 商家红包 (type 7)
        started(services, BusinessActivity.class);
    }

    /** A Baidu push message is kept and notified; opened, it shows its text. */
    @Test
    public void baiduPushMessageIsShown() throws Exception {
        String text = "西湖区新开三条公交线路 " + System.nanoTime();
        // The Baidu receiver gets the raw JSON with title, description and id 71, and the text is
        // unique per run.
        new PushReceiver().onMessage(app, "{\"title\":\"公交出行\",\"description\":\"" + text + "\",\"id\":\"71\"}", null);
        // The notification it posts is taken as the last one, and its intent builds the message
        // screen.
        Intent opened = shadowOf(lastNotification().contentIntent).getSavedIntent();
        Activity shown = Robolectric.buildActivity(MessageDetailLayout.class, opened).setup().get();
        // No waitFor here: the text must be on screen as soon as the screen is set up.
        assertTrue(shows(shown, text));
    }

    // ---- what the tests share

    /** The screen that a tap on the JPush notification of the type, id and push id opens. */
    private Intent tapped(String type, String id, String pushid) {
        // The extras JSON holds type, id and push id, the same three keys a JPush notification's
        // extras carry here.
        JsonObject extras = new JsonObject();
        extras.addProperty("messagetype", type);
        extras.addProperty("id", id);
        extras.addProperty("pushid", pushid);
        cn.jpush.android.api.NotificationMessage opened = new cn.jpush.android.api.NotificationMessage();
        opened.notificationExtras = extras.toString();
        new PushMessageReceiver().onNotifyMessageOpened(app, opened);
        // Returns the activity start that the receiver recorded on the application, or null if it
        // started none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The intent that the notification posted for the broadcast opens (waiting while the app asks the stand-in). */
    private Intent notified(Intent broadcast) throws Exception {
        // Counted first, so the wait below only succeeds on a notification posted after the
        // broadcast.
        int before = notifications().size();
        new MyReceiver().onReceive(app, broadcast);
        assertTrue("a notification is posted", waitFor(() -> notifications().size() > before));
        // The newest notification is taken as the one the broadcast posted.
        return shadowOf(lastNotification().contentIntent).getSavedIntent();
    }

    /** A help request with a photo picked from the album is sent with the photo. */
    @Test
    public void helpRequestIsSentWithThePickedPhoto() throws Exception {
        AppApplication.mUserInfo.setUserid("1");
        // The Uri savePicture returns is fed back below as the picker's result.
        android.net.Uri photo = PhoneAlbum.savePicture(app);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class)).setup().get();
        Finger.tap(help.getWindow().getDecorView(), () -> help.findViewById(R.id.help_add_photo));
        // Runs 100 ms of the main looper's queued work so the choice dialog exists before it is
        // read.
        MainLooper.idleFor(100);
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        Finger.tap(choice.getWindow().getDecorView(), () -> choice.findViewById(R.id.album));
        shadowOf(help).receiveResult(started(help, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(photo));
        String content = "路口的井盖松了 " + System.nanoTime();
        ((EditText) help.findViewById(R.id.help_content_edit)).setText(content);
        Finger.tap(help.getWindow().getDecorView(), () -> ((CommonTitlebar) help.findViewById(R.id.titlebar)).getRightTextView());
        assertTrue("the request is sent", waitFor(help::isFinishing));
        JsonArray kept = kept("help_requests");
        JsonObject request = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(content, request.get("content").getAsString());
        // picurl must be a non-empty string, so the request was stored with a photo address.
        assertTrue("the photo is sent with it", request.has("picurl") && request.get("picurl").isJsonPrimitive()
                && !request.get("picurl").getAsString().isEmpty());
    }

    private List<Notification> notifications() {
        // Every notification recorded by Robolectric's NotificationManager shadow in this test.
        // lastNotification takes the last entry.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification lastNotification() {
        List<Notification> all = notifications();
        // An empty list makes get(-1) throw IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private static JsonObject record(String collection, int index) throws Exception {
        return records(collection).get(index).getAsJsonObject();
    }

    /**
     * Reads and parses the collection's JSON array on each call, from the push data directory
     * relative to the working directory.
     */
    private static JsonArray records(String collection) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/push/" + collection + ".json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** The records that the stand-in keeps in the collection (it runs outside Robolectric's sandbox: StandInListener). */
    private static JsonArray kept(String collection) throws Exception {
        Object at = null;
        // The system class loader reaches the server's own class rather than a copy loaded inside
        // the sandbox.
        Class<?> type = ClassLoader.getSystemClassLoader().loadClass("standin.StandIn");
        for (String name : new String[]{"running", "server", "routes", "store"}) {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The first read passes null, which works only because running is static. Each later
            // field is read from the object the step before returned.
            at = field.get(at);
            type = at.getClass();
        }
        // Calls all(collection) on the store reflectively and parses its string form as a JSON
        // array.
        return JsonParser.parseString(type.getMethod("all", String.class).invoke(at, collection).toString()).getAsJsonArray();
    }

    private static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A log that cannot be read counts as empty, so a waitFor on it keeps polling instead
            // of failing at once.
            return "";
        }
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds, each sleeping 100 ms of real time and then idling the main looper 100
        // ms, so about 15 s at most. Real time lets server replies on other threads arrive, and
        // idling runs the UI work they post.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
        // The condition is checked once more after the loop, and that last value is returned.
        return condition.getAsBoolean();
    }

    private static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        return started(from, type.getName());
    }

    /** The intent with which the activity started the screen (its class, or the action it asks for). */
    private static Intent started(Activity from, String screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every start recorded on the activity and keeps the last one that matches.
            // Starts that do not match are consumed and lost.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                // && binds tighter than ||, so an intent matches by its action alone, or by class
                // name when it has a component. That lets ACTION_PICK, which has no component,
                // match.
                if (screen.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(screen)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // Fails with a message naming both screens if nothing matched within the wait.
        assertTrue(from.getClass().getSimpleName() + " opens " + screen, found[0] != null);
        return found[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Builds and fully sets up the screen from the very intent the activity used to start it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text) != null;
    }

    private static TextView textView(View view, String text) {
        // Depth-first search that returns the first TextView whose text contains the given text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            // Inflates every adapter row with getView and no recycled view, so rows that are not
            // attached also count.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView found = textView(list.getAdapter().getView(i, null, list), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Attached children are searched as well, so an AdapterView's on-screen rows are
            // looked at twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
