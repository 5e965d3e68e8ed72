/*
 * Exercises WeatherProcessor's city list and its cached weather path under Robolectric. The first
 * test pins the return codes of addCity and delCity: 1 for a change and -1 for a refused one,
 * including the rule that the last city stays. The second test stores an update time and a saved
 * response under the city's weather URL. It then expects getWeatherInfo to post a single SUCCESS
 * message, built from that stored row, to the given main-thread Handler.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeatherBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherProcessorTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void cityIsAddedOnceAndTheLastOneCannotBeRemoved() {
        WeatherProcessor processor = new WeatherProcessor();
        assertEquals(1, processor.addCity("Hangzhou"));
        // Adding the same city a second time returns -1 and leaves the list unchanged.
        assertEquals(-1, processor.addCity("Hangzhou"));
        assertEquals(1, processor.addCity("Ningbo"));

        assertEquals(1, processor.delCity("Hangzhou"));
        // Ningbo is now the only city, so removing it is refused with -1.
        assertEquals(-1, processor.delCity("Ningbo"));
        assertEquals(Collections.singletonList("Ningbo"), processor.getCustomerCities());
    }

    @Test
    public void weatherKeptWithinTheHourIsShownFromTheStore() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "weather_cache_test.db");
        WeatherProcessor processor = new WeatherProcessor();
        // An update time of now puts the city inside the hour, which is what lets the stored copy
        // be shown.
        processor.setUpdateTime("Hangzhou", System.currentTimeMillis());
        // The row is saved under the same key that getWeatherUrl builds, so getWeatherInfo finds
        // it. The empty second object still becomes a second day, as the size of 2 below shows.
        Util.save(db, DBListBean.class, "[{\"name\":\"Hangzhou\",\"temp\":\"12~18\",\"report\":\"Rain\"},{}]",
                ConfigureUtils.getWeatherUrl("Hangzhou"));

        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        processor.getWeatherInfo(db, "Hangzhou", handler);
        // Runs the main looper so the posted message is delivered before the asserts.
        MainLooper.idleFor(0);

        assertEquals(1, got.size());
        assertEquals(WeatherProcessor.SUCCESS, got.get(0).what);
        List<WeatherBean> days = (List<WeatherBean>) got.get(0).obj;
        assertEquals(2, days.size());
        assertEquals("Hangzhou", days.get(0).getCity_name());
        assertEquals("Rain", days.get(0).getWeather_brief());
    }
}
