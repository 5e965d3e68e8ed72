/*
 * Tests ColumnSortActivity, which reorders the home columns held in an MBaseItemDraggableAdapter.
 * The first test reaches it from the menu's sort button and drags by calling the adapter's drag
 * callbacks directly. It then checks that saving asks for a login, resumes the menu and reads the
 * home fragment's top tabs until they match the new order. The other two tests seed or clear
 * PREFS_KEY_HOME_COLUMN in the PrefsFile preferences before opening the screen: one saves 60
 * columns and one saves none. The @After step clears the static menu and the user id, so later
 * tests start with neither.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.NewsScreens.idle;
import static com.zenbefen.android.hz24.activity.NewsScreens.tap;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitFor;
import static com.zenbefen.android.hz24.activity.NewsScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.HListBean;
import com.zenbefen.android.hz24.activity.home.ColumnSortActivity;
import com.zenbefen.android.hz24.callback.MBaseItemDraggableAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Reordering the home columns: saving needs a login; once saved, the home tab shows the columns in the new order. */
@RunWith(RobolectricTestRunner.class)
public class ColumnSortActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void reset() {
        MenuActivityNew.mMenuActivity = null;
        AppApplication.mUserInfo.setUserid("");
    }

    @Test
    public void theSavedOrderIsTheHomeTabsOrder() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        ActivityController<MenuActivityNew> controller = Robolectric.buildActivity(MenuActivityNew.class).setup();
        MenuActivityNew menu = controller.get();
        // The home has loaded once 精选 shows, and only then is the sort button tapped.
        waitFor(menu, "精选");
        tap(menu.findViewById(R.id.sort));
        Intent sortIntent = waitStarted();
        ColumnSortActivity sort = Robolectric.buildActivity(ColumnSortActivity.class, sortIntent).setup().get();
        RecyclerView rows = sort.findViewById(R.id.rv_data);
        @SuppressWarnings("unchecked")
        MBaseItemDraggableAdapter<HListBean, ?> adapter = (MBaseItemDraggableAdapter<HListBean, ?>) rows.getAdapter();
        // The test reads this list again after the drag, so it relies on getData being the same
        // list the adapter moves items in.
        List<HListBean> columns = adapter.getData();
        // The last column's name is kept before the drag so it can be found again at its new
        // place.
        String last = columns.get(columns.size() - 1).getName();
        waitFor(sort, last);

        // drag the last column to the second place, as the touch helper does while a row is dragged
        TextView button = sort.findViewById(R.id.tv_sort);
        tap(button);
        // tv_sort switches between 排序 and 完成, and 完成 means the edit is on.
        assertEquals("完成", button.getText().toString());
        waitFor(sort, last);
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so the last
        // row must be laid out. The waitFor on its name above checks for that.
        RecyclerView.ViewHolder from = rows.findViewHolderForAdapterPosition(columns.size() - 1);
        RecyclerView.ViewHolder to = rows.findViewHolderForAdapterPosition(1);
        // Start, moving and end are called in the order ItemTouchHelper would call them. Moving
        // from the last position to 1 pushes the rows in between down by one, so A,B,C,D becomes
        // A,D,B,C.
        adapter.onItemDragStart(from);
        adapter.onItemDragMoving(from, to);
        adapter.onItemDragEnd(from);
        List<String> order = new ArrayList<>();
        for (HListBean column : columns) {
            order.add(column.getName());
        }
        assertEquals(last, order.get(1));

        // logged out, saving opens the login
        tap(button);
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());

        // logged in, the order is saved and the home tab shows it when the menu comes back
        AppApplication.mUserInfo.setUserid("2"); // the stand-in's user 2, as after a login
        tap(button);
        // Polls up to 100 idle steps for the button to go back to 排序, which shows that the save
        // has finished.
        for (int i = 0; i < 100 && !"排序".equals(button.getText().toString()); i++) {
            idle(1);
        }
        assertEquals("排序", button.getText().toString());
        // The test expects pausing and resuming the menu to be enough for the home to show the
        // saved order.
        controller.pause().resume();
        List<String> shown = new ArrayList<>();
        // The loop stops once more than one tab has been read and the tabs read equal the start of
        // order. Only bound holders are read, so shown holds the tabs on screen; four visible
        // tabs, for example, are compared with order.subList(0, 4).
        for (int i = 0; i < 100 && !(shown.size() > 1 && shown.equals(order.subList(0, shown.size()))); i++) {
            idle(1);
            shown.clear();
            View home = menu.mDynamicFragment.getView(); // the home's tabs have no adapter until its columns come back
            RecyclerView tabs = home == null ? null : home.findViewById(R.id.top_litview);
            for (int j = 0; tabs != null && tabs.getAdapter() != null && j < tabs.getAdapter().getItemCount(); j++) {
                RecyclerView.ViewHolder tab = tabs.findViewHolderForAdapterPosition(j);
                if (tab != null) {
                    shown.add(((TextView) tab.itemView.findViewById(R.id.item)).getText().toString());
                }
            }
        }
        assertTrue("the home's tabs show", shown.size() > 1);
        assertEquals(order.subList(0, shown.size()), shown); // the tabs on screen, the moved one second
    }

    @Test
    public void aDragStartsTheEditWhenSomeColumnsAreBelowTheScreen() throws Exception {
        // Builds a JSON array of 60 columns, ids 1001 to 1060 named 栏目1 to 栏目60, all of type 13.
        // That is enough for the last rows to start below the screen.
        StringBuilder saved = new StringBuilder("[");
        for (int i = 1; i <= 60; i++) {
            saved.append(i > 1 ? "," : "").append("{\"id\":").append(1000 + i).append(",\"name\":\"栏目").append(i).append("\",\"type\":13}");
        }
        // commit writes the entry before returning, so the screen already finds the 60 columns
        // when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit()
                .putString("PREFS_KEY_HOME_COLUMN", saved.append("]").toString()).commit();
        ColumnSortActivity sort = Robolectric.buildActivity(ColumnSortActivity.class).setup().get();
        idle(2);
        RecyclerView rows = sort.findViewById(R.id.rv_data);
        MBaseItemDraggableAdapter<?, ?> adapter = (MBaseItemDraggableAdapter<?, ?>) rows.getAdapter();

        // a long press on a column starts its drag, as the touch helper does, and the edit with it
        adapter.onItemDragStart(rows.findViewHolderForAdapterPosition(1));
        assertEquals("完成", ((TextView) sort.findViewById(R.id.tv_sort)).getText().toString());
        // Row 59, the last, was not bound when the drag started. Scrolling binds it, so its colour
        // shows whether rows bound later are also drawn for the edit.
        rows.scrollToPosition(59);
        idle(2);
        TextView last = rows.findViewHolderForAdapterPosition(59).itemView.findViewById(R.id.text);
        assertEquals("栏目60", last.getText().toString());
        assertEquals(sort.getResources().getColor(R.color.white), last.getCurrentTextColor()); // drawn for the edit
    }

    @Test
    public void theScreenOpensBeforeAnyOrderIsSaved() throws Exception {
        // With the saved key removed, the screen starts on an empty list.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit().remove("PREFS_KEY_HOME_COLUMN").commit();
        ColumnSortActivity sort = Robolectric.buildActivity(ColumnSortActivity.class, new Intent()).setup().get();
        RecyclerView rows = sort.findViewById(R.id.rv_data);
        assertEquals(0, rows.getAdapter().getItemCount());
        TextView button = sort.findViewById(R.id.tv_sort);
        Finger.tap(sort.getWindow().getDecorView(), () -> button);
        idle(1);
        assertEquals("完成", button.getText().toString()); // the button works on the empty list
    }
}
