/*
 * Checks that the service module of MenuActivityNew opens the right screens from its politics grid
 * and its city-service tiles, and that the road-condition screen lists every road. Expected values
 * come from Screens.records. The test clicks a view and then reads the resulting Intent with
 * Screens.next, so each click must be followed by exactly one next call. tile turns the
 * city-service ViewPager page by page and clicks the first tile whose AdvertisementVo type
 * matches. Both the test and tile use grid, which walks the view tree depth-first to find a shown,
 * non-empty AdapterView whose first item is of a given class.
 */
package com.zenbefen.android.hz24.services;

import static com.zenbefen.android.hz24.services.Screens.idle;
import static com.zenbefen.android.hz24.services.Screens.next;
import static com.zenbefen.android.hz24.services.Screens.open;
import static com.zenbefen.android.hz24.services.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.RoadInfoActivity;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.net.data.GetpoliticsdetailResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the 问政 tab's politics grid and city-service tiles open their screens; the road conditions list the roads. */
@RunWith(RobolectricTestRunner.class)
public class CityServicesTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void politicsGridAndServiceTilesOpenTheirScreens() throws Exception {
        MenuActivityNew menu = open(new Intent(RuntimeEnvironment.getApplication(), MenuActivityNew.class)
                .putExtra("module", R.id.module_service));
        // The first politics column supplies the expected texts; only its first type-0 detail is
        // used below.
        JsonObject column = Screens.records("politics_columns").get(0).getAsJsonObject();
        JsonObject subject = null;
        JsonObject link = null;
        for (JsonElement e : column.getAsJsonArray("detaillist")) {
            JsonObject d = e.getAsJsonObject();
            // The null checks keep the first record of each type; later records of that type are
            // ignored. If the column has no type-0 detail, subject stays null and the next line
            // throws a NullPointerException.
            if (d.get("type").getAsInt() == 0 && subject == null) {
                subject = d;
            } else if (d.get("type").getAsInt() == 1 && link == null) {
                link = d;
            }
        }
        // Waiting for the subject's share title inside the pager makes sure the grid's adapter
        // holds data before grid searches for it.
        assertTrue(waitFor(menu, R.id.zheng_vp, subject.get("share_title").getAsString()));
        // Detail as the item class tells the politics grid apart from any other AdapterView under
        // the same pager.
        AdapterView<?> grid = grid(menu.findViewById(R.id.zheng_vp), GetpoliticsdetailResult.Politics.Detail.class);
        // A null view with position 0 and id 0 clicks the grid's first item; the next two
        // assertions require that item to be the subject.
        grid.performItemClick(null, 0, 0);
        Intent opened = next(menu);
        assertEquals(NewsSubjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(subject.get("subject_id").getAsString(), opened.getStringExtra("SUBJECT_NEWS_ID"));
        // Only the first type-1 item is clicked, and the break keeps it to one click so that
        // next(menu) reads a single Intent.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GetpoliticsdetailResult.Politics.Detail) grid.getAdapter().getItem(i)).getType() == 1) {
                grid.performItemClick(null, i, i);
                break;
            }
        }
        opened = next(menu);
        assertEquals(BannerWebView.class.getName(), opened.getComponent().getClassName());

        // The types passed to tile are matched against AdvertisementVo.getType; each call clicks
        // the first tile of that type and returns its Intent.
        assertEquals(BusActivity.class.getName(), tile(menu, 1).getComponent().getClassName());
        assertEquals(BusinessActivity.class.getName(), tile(menu, 7).getComponent().getClassName());
        Intent road = tile(menu, 3);
        assertEquals(RoadInfoActivity.class.getName(), road.getComponent().getClassName());
        // The road tile's Intent is opened as an activity so its list can be read.
        RoadInfoActivity roads = open(road);
        // Every road_conditions record must show its roadname, so one missing road fails the test.
        for (JsonElement e : Screens.records("road_conditions")) {
            assertTrue(waitFor(roads, e.getAsJsonObject().get("roadname").getAsString()));
        }
    }

    /** Taps the first city-service tile of the type, turning the tiles' pages to the one that holds it. */
    private static Intent tile(MenuActivityNew menu, int type) throws Exception {
        // Tiles can span several pages, so every page of the adapter is tried in order.
        ViewPager pages = menu.findViewById(R.id.cityservice_vp);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            // Passing false jumps to the page without smooth scrolling, and idle(2) then lets the
            // pager lay the page out before its children are searched.
            pages.setCurrentItem(page, false);
            idle(2);
            // The pager can hold several pages as children at once. grid returns null for any that
            // are not shown, so only shown grids are considered.
            for (int c = 0; c < pages.getChildCount(); c++) {
                AdapterView<?> grid = grid(pages.getChildAt(c), AdvertisementVo.class);
                // A null grid ends the inner loop at once, moving on to the next child.
                for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                    if (((AdvertisementVo) grid.getAdapter().getItem(i)).getType() == type) {
                        // getView with a null convertView builds a fresh row for position i, and
                        // its icon is clicked directly. This relies on the adapter wiring the
                        // click inside getView rather than through the grid's item-click listener.
                        grid.getAdapter().getView(i, null, grid).findViewById(R.id.service_item_iv).performClick();
                        return next(menu);
                    }
                }
            }
        }
        // Reached only when no shown page holds a tile of the type, which fails the test with that
        // type.
        throw new AssertionError("no tile of type " + type);
    }

    /** The shown grid of a pager whose items are of the class. */
    private static AdapterView<?> grid(View view, Class<?> items) {
        // Only item 0 is checked against the class. Views that are empty, hidden or have no
        // adapter are passed over, so the search can continue into their children.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && view.isShown()
                && ((AdapterView<?>) view).getAdapter().getCount() > 0 && items.isInstance(((AdapterView<?>) view).getAdapter().getItem(0))) {
            return (AdapterView<?>) view;
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = grid(((ViewGroup) view).getChildAt(i), items);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returned for leaf views and for subtrees with no matching grid.
        return null;
    }
}
