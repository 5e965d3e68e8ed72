package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The programmes on demand (vod) as the router opens them: channels, their columns and more. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle10FragmentTest {

    private static ListViewLayout shownList(Activity vod) {
        ViewGroup columns = vod.findViewById(R.id.vod_column_layout);
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (columns.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListViewLayout) columns.getChildAt(i);
            }
        }
        return null;
    }

    private static JsonObject column(String fid, int index) throws Exception {
        JsonArray columns = ModuleRun.records("factory2/vod_columns");
        for (int i = 0, n = 0; i < columns.size(); i++) {
            if (fid.equals(columns.get(i).getAsJsonObject().get("fid").getAsString()) && n++ == index) {
                return columns.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no column " + index + " of channel " + fid);
    }

    @Test
    public void channelsAndTheirColumnsWithMore() throws Exception {
        JsonArray channels = ModuleRun.records("factory2/vod_channels");
        Activity vod = ModuleRun.open("vod", null);
        String news = column("1", 0).get("name").getAsString();
        assertTrue("the channels and the first one's columns", ModuleRun.waitFor(() -> ModuleRun.shows(vod, news)
                && ModuleRun.shows(vod, channels.get(2).getAsJsonObject().get("name").getAsString())));
        ListViewLayout list = shownList(vod);
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getSize());
        ModuleRun.idle(20); // the first page's answers are all in
        list.getListView().startLoadMore(); // scrolled to its end
        int all = 0;
        for (int i = 0; i < ModuleRun.records("factory2/vod_columns").size(); i++) {
            all += "1".equals(ModuleRun.records("factory2/vod_columns").get(i).getAsJsonObject().get("fid").getAsString()) ? 1 : 0;
        }
        int expected = all;
        assertTrue("more columns", ModuleRun.waitFor(() -> list.getAdapter().getSize() == expected));

        ModuleRun.click(ModuleRun.find(vod.getWindow().getDecorView(), channels.get(1).getAsJsonObject().get("name").getAsString()));
        String canal = column("2", 0).get("name").getAsString();
        assertTrue("the second channel's columns", ModuleRun.waitFor(() -> ModuleRun.shows(vod, canal)));
    }
}
