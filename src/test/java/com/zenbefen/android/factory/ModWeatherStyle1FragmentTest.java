/*
 * Tests the weather module as opened at "weather". One test shows the first weather_index record,
 * adds a city through the city grid and search screen, switches to its page, and removes it again.
 * Another recreates the screen and expects the weather again. A third feeds answers without
 * update_timestamp to every page and expects the publish line gone. Expected texts are built by
 * today from a record's first forecast day.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.WeatherJsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 天气 as the router opens it: the city's weather from weather_index, a city added from the list and shown, then removed. */
@RunWith(RobolectricTestRunner.class)
public class ModWeatherStyle1FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void showsTheWeatherOfAnAddedCityAndRemovesIt() throws Exception {
        // Record 0 is the first city's weather and record 1 is the added city's.
        String first = today(0);
        String second = today(1);
        Activity weather = ModuleRun.open("weather", null);
        assertTrue("the first city's weather", ModuleRun.waitFor(() -> ModuleRun.shows(weather, first)));

        ModuleRun.click(weather.findViewById(R.id.weather_add_city));
        Activity cities = ModuleRun.next(weather);
        GridView grid = cities.findViewById(R.id.weather_city_grid);
        assertTrue("back shows its word", ModuleRun.shows(cities, cities.getString(R.string.scan_back)));
        // The last grid cell's add image opens the search screen.
        ModuleRun.click(grid.getChildAt(grid.getCount() - 1).findViewById(R.id.weather_city_add_img));
        Activity add = ModuleRun.next(cities);
        ((EditText) add.findViewById(R.id.weather_search_et)).setText("宁波");
        ListView list = add.findViewById(R.id.weather_city_list);
        ModuleRun.shows(add, "");
        // Picks the first result for the search text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(add.isFinishing());
        // Robolectric does not deliver the finished screen's result by itself, so RESULT_OK is
        // handed to the cities screen with an intent naming the add screen's class.
        shadowOf(cities).receiveResult(new Intent(cities, add.getClass()), Activity.RESULT_OK, null);
        assertTrue(ModuleRun.shows(cities, "宁波市"));

        GridView added = cities.findViewById(R.id.weather_city_grid);
        // Cell 1 is the newly added city.
        added.performItemClick(added.getChildAt(1), 1, 1); // the new city's page
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(weather, "宁波市") && ModuleRun.shows(weather, second)));

        ModuleRun.click(weather.findViewById(R.id.weather_add_city)); // remove it again
        Activity manage = ModuleRun.next(weather);
        ModuleRun.click(manage.findViewById(R.id.weather_city_edit));
        GridView grid2 = manage.findViewById(R.id.weather_city_grid);
        ModuleRun.shows(manage, "");
        // Three cells before the delete and two after, so exactly one cell is removed.
        assertEquals(3, grid2.getCount());
        grid2.getChildAt(1).findViewById(R.id.weather_city_delete).performClick();
        assertEquals(2, grid2.getCount());
        assertFalse(ModuleRun.shows(manage, "宁波市"));
    }

    @Test
    public void aRecreatedScreenShowsTheCitysWeatherAgain() throws Exception {
        String first = today(0);
        Activity weather = ModuleRun.open("weather", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(weather, first)));
        Activity again = ModuleRun.controller(weather).recreate().get(); // as Android does after a change it doesn't hand over
        assertTrue("the city's weather again", ModuleRun.waitFor(() -> ModuleRun.shows(again, first)));
        ModuleRun.close(weather);
    }

    @Test
    public void weatherWithNoPublishTimeShowsNoPublishLine() throws Exception {
        String first = today(0);
        Activity weather = ModuleRun.open("weather", null);
        String publish = weather.getString(R.string.weather_publish);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(weather, first) && ModuleRun.shows(weather, publish)));
        JsonObject basic = ModuleRun.record("factory1/weather_index", 0).getAsJsonObject("basic");
        // The edited basic object is then wrapped as a basic key, parsed by WeatherJsonUtil, and
        // passed straight to each page.
        basic.remove("update_timestamp"); // an answer that gives no publish time
        // The activity's first fragment is taken as the module, and its child fragments as the
        // pager pages, each cast to ModWeatherStyle1PagerFragment.
        Fragment module = ((FragmentActivity) weather).getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : module.getChildFragmentManager().getFragments()) {
            ((ModWeatherStyle1PagerFragment) page).onWeatherSuccess(WeatherJsonUtil.getWeather("{\"basic\":" + basic + "}"));
        }
        ModuleRun.idle(5); // the air quality is filled 300 ms later
        assertFalse("no publish line", ModuleRun.shows(weather, publish));
        ModuleRun.close(weather);
    }

    /** The line of a weather_index record's first day that the page's head shows. */
    private static String today(int record) throws Exception {
        JsonObject day = ModuleRun.record("factory1/weather_index", record).getAsJsonObject("basic")
                .getAsJsonArray("daily_forecast").get(0).getAsJsonObject();
        return day.getAsJsonObject("cond").get("txt_n").getAsString() + "  " + day.getAsJsonObject("tmp").get("min").getAsString()
                + "~" + day.getAsJsonObject("tmp").get("max").getAsString() + "℃";
    }
}
