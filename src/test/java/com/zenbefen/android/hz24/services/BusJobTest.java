/*
 * Exercises the custom bus screens, mostly as user 3. Screens are opened with open, started
 * intents are followed with next, and text is awaited with waitFor. The private helpers find
 * things by their text. collecting walks from home through more routes and the map to a collecting
 * route's detail, and addPerson fills the passenger dialog. row searches the bound rows of my
 * routes, and listShowing walks the view tree breadth-first. StandInCalls counts taken before and
 * after a tap show that exactly one join call went out. The tests that need a location set it on
 * LocationClient themselves, because it is static.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.StandInCalls;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.Share2Activity;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.bus.activity.BusCardActivity;
import com.zenbefen.android.hz24.bus.activity.CollectRoadDetailActivity;
import com.zenbefen.android.hz24.bus.activity.DocActivity;
import com.zenbefen.android.hz24.bus.activity.LocationSelectActivity;
import com.zenbefen.android.hz24.bus.activity.MyRouteActivity;
import com.zenbefen.android.hz24.bus.activity.OrderNewRoadActivity;
import com.zenbefen.android.hz24.bus.activity.OrderPayActivity;
import com.zenbefen.android.hz24.bus.activity.OrderRoadDetailActivity;
import com.zenbefen.android.hz24.bus.activity.RefundActivity;
import com.zenbefen.android.hz24.bus.activity.RoadJoinActivity;
import com.zenbefen.android.hz24.bus.activity.RouteCollectionActivity;
import com.zenbefen.android.hz24.bus.activity.RouteSearchActivity;
import com.zenbefen.android.hz24.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job: the custom bus (定制公交): a route searched, booked and paid (unpaid, as the pay stand-in answers). */
@RunWith(RobolectricTestRunner.class)
public class BusJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void routeSearchedIsBookedAndLeftUnpaid() throws Exception {
        AppApplication.mUserInfo.setUserid("3");
        BusActivity home = open(new Intent(RuntimeEnvironment.getApplication(), BusActivity.class));
        assertTrue(waitFor(home, "九堡客运中心")); // the running routes
        assertTrue(waitFor(home, "良渚文化村")); // the hot routes being collected
        assertTrue(waitFor(home, "收费标准")); // a document's button
        Screens.tapText(home, "收费标准");
        DocActivity doc = open(next(home));
        assertTrue(waitFor(doc, "收费标准"));
        // The document reaches the WebView through loadDataWithBaseURL, and the shadow's last call
        // is checked for the discount phrase.
        assertTrue(shadowOf((WebView) doc.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL().data.contains("八折"));

        home.findViewById(R.id.tv_search).performClick();
        Intent searching = next(home);
        // The intent that starts the search must carry the station list as a string-array extra.
        assertTrue("the stations are handed to the search", searching.getStringArrayListExtra("stationlist").contains("杭州东站"));
        RouteSearchActivity search = open(searching);
        search.findViewById(R.id.route_search_search_button).performClick();
        // Searching with an empty keyword must be refused before a keyword is typed.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.route_search_search_edit)).setText("西溪");
        search.findViewById(R.id.route_search_search_button).performClick();
        assertTrue(waitFor(search, R.id.search_result_listview, "九堡客运中心"));
        ListView results = search.findViewById(R.id.search_result_listview);
        results.performItemClick(null, 0, 0);
        // The map screen is held only as an Activity, because the test needs nothing from it but
        // its li_detail view.
        android.app.Activity map = open(next(search));
        map.findViewById(R.id.li_detail).performClick();
        Intent detailIntent = next(map);
        assertEquals(OrderRoadDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        OrderRoadDetailActivity detail = open(detailIntent);
        assertTrue(waitFor(detail, "杭州东站"));
        // The fare is checked as the text 12 anywhere on the screen.
        assertTrue("the fare", waitFor(detail, "12"));
        ListView stations = ((PullToRefreshListView) detail.findViewById(R.id.lv_road)).getRefreshableView();
        // getView builds a fresh row, so its order button carries the click listener the adapter
        // binds.
        stations.getAdapter().getView(2, null, stations).findViewById(R.id.iv_order).performClick(); // board at 杭州东站 (row 0 is the pull header)
        OrderPayActivity pay = open(next(detail));
        assertTrue(waitFor(pay, "杭州东站(停靠站)"));

        pay.findViewById(R.id.order_pay_iv_pay).performClick();
        // Paying with no date chosen is refused first.
        assertEquals(pay.getString(R.string.order_error_no_date), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.order_date_select_layout).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ViewGroup month = ReflectionHelpers.getField(pay, "mMonthLayout");
        // The day views are scanned from the end, and the first with tag 1 is clicked. break keeps
        // the choice to that one day, which the 已选1天 check below relies on. A day without a tag
        // would throw here.
        for (int i = month.getChildCount() - 1; i >= 0; i--) {
            View day = month.getChildAt(i);
            if ("1".equals(day.getTag().toString())) {
                day.performClick(); // the last day of the month that can be chosen
                break;
            }
        }
        days.findViewById(R.id.done).performClick();
        assertTrue(waitFor(pay, "已选1天"));
        // nanoTime modulo 100000 gives up to five digits, so this run's passenger can be told
        // apart in my routes.
        String name = "乘客" + (System.nanoTime() % 100000);
        addPerson(pay, name, "13912345678");
        pay.findViewById(R.id.server_check_layout).performClick(); // agrees to the service terms
        pay.findViewById(R.id.order_pay_iv_pay).performClick();
        // idle(30) waits for the payment reply, and the failure toast is expected.
        idle(30);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.li_infor).performClick();
        MyRouteActivity mine = open(next(home));
        assertTrue("the unpaid order is listed", waitFor(mine, name));
        assertTrue(waitFor(mine, "(请在两小时内支付)"));
        // The order's own row is found by the passenger name, and its reserve button retries the
        // payment, which must fail the same way.
        row(mine, name).findViewById(R.id.my_route_reserve_reserve).performClick(); // pay it now
        idle(30);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPaidRouteShowsItsCardAndAsksARefund() throws Exception {
        AppApplication.mUserInfo.setUserid("3");
        MyRouteActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyRouteActivity.class));
        assertTrue(waitFor(mine, "· 乘车卡")); // the paid order of 钱塘观潮 on 九堡客运中心→西溪湿地, riding today
        // One bound row is used for both the card button and the refund button.
        View paid = row(mine, "· 乘车卡");
        paid.findViewById(R.id.my_route_reserve_reserve).performClick();
        BusCardActivity card = open(next(mine));
        assertTrue(waitFor(card, "浙A·D3017"));
        assertTrue(waitFor(card, "西溪湿地"));

        paid.findViewById(R.id.right).performClick(); // 申请退款
        RefundActivity refund = open(next(mine));
        refund.findViewById(R.id.submit).performClick();
        // A refund without a reason is refused first.
        assertEquals(refund.getString(R.string.refund_submit_error_no_reason), ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.refund_reason)).setText("出差，这几天不坐了");
        refund.findViewById(R.id.order_date_select_layout).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // checkall selects every day in the dialog before done.
        days.findViewById(R.id.checkall_layout).performClick();
        days.findViewById(R.id.done).performClick();
        refund.findViewById(R.id.submit).performClick();
        idle(20);
        assertEquals(refund.getString(R.string.refund_submit_success), ShadowToast.getTextOfLatestToast());
        // A new my-routes screen is opened so the list is loaded again and shows the pending
        // refund.
        MyRouteActivity again = open(new Intent(RuntimeEnvironment.getApplication(), MyRouteActivity.class));
        assertTrue(waitFor(again, "退款申请中"));
    }

    @Test
    public void routeBeingCollectedIsJoinedAndANewRouteProposed() throws Exception {
        AppApplication.mUserInfo.setUserid("3");
        BusActivity home = open(new Intent(RuntimeEnvironment.getApplication(), BusActivity.class));
        assertTrue(waitFor(home, "滨江星光大道"));
        CollectRoadDetailActivity collect = collecting(home, "滨江星光大道");
        // The count before the join is 8, and after it the same route must show 9.
        assertTrue(waitFor(collect, "8人已加入"));
        ListView stations = ((PullToRefreshListView) collect.findViewById(R.id.lv_collect_road)).getRefreshableView();
        stations.getAdapter().getView(1, null, stations).findViewById(R.id.iv_want_join).performClick();
        RoadJoinActivity join = open(next(collect));
        assertTrue(waitFor(join, "滨江星光大道(起点站)"));
        join.findViewById(R.id.order_pay_iv_pay).performClick();
        // Submitting a join with no passenger is refused first.
        assertEquals(join.getString(R.string.order_submit_error_no_person), ShadowToast.getTextOfLatestToast());
        addPerson(join, "同事小周", "13700001111");
        join.findViewById(R.id.server_check_layout).performClick();
        // The count of that exact call line is taken before the submit, and afterwards it must
        // have grown by exactly one.
        long joins = StandInCalls.count("POST https://api.example/smartPublicTransportation/RouteOrder orderCollectRoute -> 200");
        join.findViewById(R.id.order_pay_iv_pay).performClick();
        idle(20);
        assertEquals("the names and phones go over https", joins + 1,
                StandInCalls.count("POST https://api.example/smartPublicTransportation/RouteOrder orderCollectRoute -> 200"));
        // Closing the dialog shown after the join leads on to my routes.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        MyRouteActivity mine = open(next(join));
        assertTrue("the joined route is listed", waitFor(mine, "同事小周"));
        // collecting opens the route again from home, so the count comes from a fresh load.
        assertTrue("the station counts the one who joined", waitFor(collecting(home, "滨江星光大道"), "9人已加入"));

        BDLocation here = new BDLocation();
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        // A fixed coordinate is set before the new-road screen opens and reads the location.
        LocationClient.setLocationForTest(here);
        home.findViewById(R.id.iv_open_new_road).performClick();
        OrderNewRoadActivity road = open(next(home));
        idle(2);
        road.findViewById(R.id.iv_submit).performClick();
        // Submitting with no start is refused first.
        assertEquals(road.getString(R.string.order_submit_error_no_start), ShadowToast.getTextOfLatestToast());
        // The start picker and the end picker are each opened, confirmed, and their results handed
        // back to the road screen in turn under the launching intent.
        for (int id : new int[] {R.id.start_input, R.id.end_input}) {
            road.findViewById(id).performClick();
            Intent picking = next(road);
            LocationSelectActivity place = open(picking);
            place.findViewById(R.id.confirm).performClick();
            shadowOf(road).receiveResult(picking, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        }
        road.findViewById(R.id.order_new_begin_time_layout).performClick();
        // done is pressed with the dialog's default time.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        addPerson(road, "发起人老陈", "13600002222");
        road.findViewById(R.id.iv_submit).performClick();
        idle(20);
        assertEquals("您发起的线路已经成功提交审核，请耐心等待审核通过！", ShadowToast.getTextOfLatestToast());
        MyRouteActivity proposed = open(next(road));
        assertTrue(waitFor(proposed, "发起人老陈"));
        assertTrue(waitFor(proposed, "审核中"));
    }

    @Test
    public void aJoinAnsweredAfterTheScreenIsLeftOpensNoDialog() throws Exception {
        // User 4 is set so the join is not already taken by the user from the other tests.
        AppApplication.mUserInfo.setUserid("4"); // a user who has not joined the route
        LocationClient.setLocationForTest(null); // no fix, so the routes far from an earlier test's fix are listed too
        BusActivity home = open(new Intent(RuntimeEnvironment.getApplication(), BusActivity.class));
        assertTrue(waitFor(home, "良渚文化村"));
        CollectRoadDetailActivity collect = collecting(home, "良渚文化村");
        assertTrue(waitFor(collect, "勾庄"));
        ListView stations = ((PullToRefreshListView) collect.findViewById(R.id.lv_collect_road)).getRefreshableView();
        // Finger.tap receives a supplier, so the target is looked up when the tap happens.
        // getChildAt(1) is the second child laid out on screen, not a newly built adapter row.
        Finger.tap(collect.getWindow().getDecorView(), () -> stations.getChildAt(1).findViewById(R.id.iv_want_join));
        RoadJoinActivity join = open(next(collect));
        assertTrue(waitFor(join, "良渚文化村(起点站)"));
        Finger.tap(join.getWindow().getDecorView(), () -> join.findViewById(R.id.add_more_people));
        idle(1);
        Dialog person = ShadowDialog.getLatestDialog();
        ((EditText) person.findViewById(R.id.name_input)).setText("邻居小吴");
        ((EditText) person.findViewById(R.id.phone_input)).setText("13700002222");
        Finger.tap(person.getWindow().getDecorView(), () -> person.findViewById(R.id.done));
        Finger.tap(join.getWindow().getDecorView(), () -> join.findViewById(R.id.server_check_layout));
        idle(1);
        String call = "POST https://api.example/smartPublicTransportation/RouteOrder orderCollectRoute -> 200";
        long joins = StandInCalls.count(call);
        Finger.tap(join.getWindow().getDecorView(), () -> join.findViewById(R.id.order_pay_iv_pay));
        // idleFor(0) runs only the tasks already due and does not advance time, so the join's
        // reply is still pending when back is pressed.
        MainLooper.idleFor(0);
        // back closes the loading dialog and the title's back leaves the screen before the join is answered
        ShadowDialog.getLatestDialog().onBackPressed();
        Finger.tap(join.getWindow().getDecorView(), () -> join.findViewById(R.id.order_pay_titile_bar_back));
        // The loop waits in steps of idle(1) until the join call is counted, for at most 100
        // steps, and idle(5) then lets a late reply be handled.
        for (int i = 0; i < 100 && StandInCalls.count(call) == joins; i++) {
            idle(1);
        }
        idle(5);
        assertTrue(join.isFinishing());
        assertEquals(joins + 1, StandInCalls.count(call));
        // A null latest toast means no refusal message was shown.
        assertEquals("the join is taken (a refusal shows its message)", null, ShadowToast.getTextOfLatestToast());
        // The latest dialog must not be showing after the screen was left.
        assertFalse("a dialog over the screen the user left", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void routeIsSharedToQQFriends() throws Exception {
        // the joined route's ask-friends button opens the share sheet with the link and title only, no source
        Intent sharing = new Intent(RuntimeEnvironment.getApplication(), Share2Activity.class);
        sharing.putExtra("shareinfo", "http://share.example/bus/share/index.php");
        sharing.putExtra("sharetitle", "紧急召集：召集“九堡客运中心-滨江星光大道”沿线的朋友一起“拼公交车”，就差你了！快戳我......");
        // The picture extra is an empty string, so only the link and the title are given.
        sharing.putExtra("sharepic", "");
        Share2Activity share = open(sharing);
        Finger.tap(share.getWindow().getDecorView(), () -> share.findViewById(R.id.qq_friend));
        idle(2);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast()); // QQ is not installed here
    }

    @Test
    public void aSingleTripLeavingAfterFourIsProposed() throws Exception {
        AppApplication.mUserInfo.setUserid("3");
        BDLocation here = new BDLocation();
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        LocationClient.setLocationForTest(here);
        BusActivity home = open(new Intent(RuntimeEnvironment.getApplication(), BusActivity.class));
        // idle(6) lets the home screen finish loading before the new-road button is tapped.
        idle(6);
        Finger.tap(home.getWindow().getDecorView(), () -> home.findViewById(R.id.iv_open_new_road));
        OrderNewRoadActivity road = open(next(home));
        idle(6);
        for (int id : new int[] {R.id.start_input, R.id.end_input}) {
            Finger.tap(road.getWindow().getDecorView(), () -> road.findViewById(id));
            Intent picking = next(road);
            LocationSelectActivity place = open(picking);
            idle(6);
            Finger.tap(place.getWindow().getDecorView(), () -> place.findViewById(R.id.confirm));
            idle(1);
            shadowOf(road).receiveResult(picking, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        }
        // a single trip (the screen's first choice, no return), leaving at 17:00
        Finger.tap(road.getWindow().getDecorView(), () -> road.findViewById(R.id.order_new_begin_time_layout));
        idle(1);
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.hour_select_wheel)).setCurrentItem(17);
        Finger.tap(time.getWindow().getDecorView(), () -> time.findViewById(R.id.done));
        idle(1);
        assertEquals("17:00", ((TextView) road.findViewById(R.id.order_new_begin_time)).getText().toString());
        addPerson(road, "发起人小林", "13600003333");
        Finger.tap(road.getWindow().getDecorView(), () -> road.findViewById(R.id.iv_submit));
        idle(20);
        assertEquals("您发起的线路已经成功提交审核，请耐心等待审核通过！", ShadowToast.getTextOfLatestToast());
    }

    /** A route being collected, opened from the home's more routes as a user does: its row, the map, the stations. */
    private static CollectRoadDetailActivity collecting(BusActivity home, String start) throws Exception {
        // tv_more1 opens the more-routes screen.
        home.findViewById(R.id.tv_more1).performClick();
        RouteCollectionActivity more = open(next(home));
        assertTrue(waitFor(more, start));
        // Only the visible list that shows the start is searched.
        ListView routes = listShowing(more, start);
        // The loop starts at 1, so position 0 is never chosen. If no row matches, nothing is
        // clicked.
        for (int i = 1; i < routes.getAdapter().getCount(); i++) {
            if (Screens.shows(routes.getAdapter().getView(i, null, routes), start)) {
                routes.performItemClick(null, i, i);
                break;
            }
        }
        android.app.Activity map = open(next(more));
        map.findViewById(R.id.li_detail).performClick();
        // The collecting-route detail is the screen that the map's detail view starts.
        return open(next(map));
    }

    /** Adds a passenger through the screen's add-a-passenger dialog. */
    private static void addPerson(android.app.Activity screen, String name, String phone) {
        screen.findViewById(R.id.add_more_people).performClick();
        // The dialog taken is the latest one, so it must be the one this click opened.
        Dialog person = ShadowDialog.getLatestDialog();
        ((EditText) person.findViewById(R.id.name_input)).setText(name);
        ((EditText) person.findViewById(R.id.phone_input)).setText(phone);
        person.findViewById(R.id.done).performClick();
    }

    /** The row of my routes (as its adapter binds it) that shows the text. */
    private static View row(MyRouteActivity mine, String text) {
        // getRefreshableView gives the inner ListView, and every adapter position from 0 up is
        // checked.
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.my_route_lv_routes)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Screens.shows(row, text)) {
                return row;
            }
        }
        // The AssertionError makes a missing row fail the test with the text in its message.
        throw new AssertionError(text + " is not listed");
    }

    /** The list on the screen that shows the text in one of its rows. */
    private static ListView listShowing(android.app.Activity screen, String text) {
        // The view tree is walked breadth-first from the decor view. isShown skips hidden lists
        // that also hold the text.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof ListView && v.isShown() && Screens.shows(v, text)) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError(text + " is not listed");
    }
}

