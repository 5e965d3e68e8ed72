/*
 * Checks the merchants' offers screen with a red-packet offer, the first merchants record of type
 * 2. A visitor is first asked to log in. User 1 gets ReceiveRedpaperActivity instead, whose web
 * view loads the offer's url with the user id and whose share button starts Share1Activity with
 * the title. The second test reaches the red-packet page by setting the pager as a swipe would.
 * Both tests find the offer's list through listOf, which expects row 0 to be the pull header and
 * the offer at position 1.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.listview.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.ReceiveRedpaperActivity;
import com.zenbefen.android.hz24.activity.Share1Activity;
import com.zenbefen.android.hz24.data.MerchantBargainVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job: a merchant's red packet is opened from the merchants' offers and shared. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void redPacketOpensItsPageAndIsShared() throws Exception {
        JsonObject packet = null;
        for (JsonElement e : Screens.records("merchants")) {
            // Keeps the first merchants record whose type is 2.
            if (packet == null && "2".equals(e.getAsJsonObject().get("type").getAsString())) {
                packet = e.getAsJsonObject();
            }
        }
        // An empty user id is the visitor case that gets the login prompt.
        AppApplication.mUserInfo.setUserid("");
        BusinessActivity offers = open(new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class));
        offers.findViewById(R.id.tv_center).performClick(); // 抢红包
        assertTrue(waitFor(offers, packet.get("title").getAsString()));
        ListView list = listOf(offers, packet.get("title").getAsString());
        // Position 1 is the offer's row, below the pull header at 0; no view is passed.
        list.performItemClick(null, 1, 1);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("a visitor is asked to log in first", ask.findViewById(R.id.input_login_info));
        Finger.tap(ask.getWindow().getDecorView(), () -> ask.findViewById(R.id.have_login_info)); // 登录
        // The button must be at least 47 dp tall, which is 47 times the density in pixels, for
        // example 94 px at density 2.
        assertTrue("登录 has room to touch", ask.findViewById(R.id.have_login_info).getHeight()
                >= 47 * offers.getResources().getDisplayMetrics().density);
        assertEquals(LoginActivity.class.getName(), next(offers).getComponent().getClassName());
        // Choosing 登录 starts LoginActivity and closes the prompt.
        assertFalse("the prompt closes", ask.isShowing());

        // With a user id set, the same item click opens the packet page without a prompt.
        AppApplication.mUserInfo.setUserid("1");
        list.performItemClick(null, 1, 1);
        Intent opened = next(offers);
        assertEquals(ReceiveRedpaperActivity.class.getName(), opened.getComponent().getClassName());
        ReceiveRedpaperActivity page = open(opened);
        assertTrue(waitFor(page, offers.getString(R.string.services_merchant_redpaper)));
        // The web view must load the record's url with &userid=1 appended.
        assertEquals(packet.get("url").getAsString() + "&userid=1",
                shadowOf((WebView) page.findViewById(R.id.wv_receive)).getLastLoadedUrl());
        Screens.tapText(page, page.getString(R.string.services_share));
        Intent share = next(page);
        assertEquals(Share1Activity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the offer's title as sharetitle.
        assertEquals(packet.get("title").getAsString(), share.getStringExtra("sharetitle"));
    }

    /** Swiped (not tapped) to 抢红包, an offer opens titled as a red packet. */
    @Test
    public void swipedToRedPacketsAnOfferOpensAsARedPacket() throws Exception {
        JsonObject packet = null;
        for (JsonElement e : Screens.records("merchants")) {
            if (packet == null && "2".equals(e.getAsJsonObject().get("type").getAsString())) {
                packet = e.getAsJsonObject();
            }
        }
        AppApplication.mUserInfo.setUserid("1");
        BusinessActivity offers = open(new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class));
        ((ViewPager) offers.findViewById(R.id.page_view)).setCurrentItem(1, false); // where a swipe to the left ends
        // The list on page 1 must show the offer before it is tapped.
        assertTrue(waitFor(offers, packet.get("title").getAsString()));
        ListView list = listOf(offers, packet.get("title").getAsString());
        // Child 1 is the offer's laid-out row under the header, looked up when the tap happens.
        Finger.tap(offers.getWindow().getDecorView(), () -> list.getChildAt(1));
        Intent opened = next(offers);
        assertEquals(ReceiveRedpaperActivity.class.getName(), opened.getComponent().getClassName());
        // Reaching the page through the pager must still pass 抢红包 as EXTRA_BUSNIESS_TITLE.
        assertEquals("抢红包", opened.getStringExtra("EXTRA_BUSNIESS_TITLE"));
    }

    /** The list (of the pager's pages) that shows the offer as its first row, under the pull header. */
    private static ListView listOf(BusinessActivity offers, String title) {
        android.view.ViewGroup pager = offers.findViewById(R.id.page_view);
        // Only the pages the pager has created are its children, so the offer's page must be among
        // them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.lv_vp_content)).getRefreshableView();
            // A count above 1 means a row follows the header; item 1 is cast to MerchantBargainVo
            // and its title is compared.
            if (list.getAdapter().getCount() > 1 && title.equals(((MerchantBargainVo) list.getAdapter().getItem(1)).getTitle())) {
                return list;
            }
        }
        throw new AssertionError(title + " is not listed first");
    }
}
