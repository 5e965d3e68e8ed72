/*
 * Checks that WeatherJsonUtil.getNewsBeanList turns a news response into NewsBean items under
 * Robolectric, using a FinalDb database made on the test application. The same body is parsed at
 * two offsets. This shows the slide entries go ahead of the list items only when the offset is 0.
 * A body that is a bare JSON array is accepted too.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherJsonUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private static final String ITEM = "{\"id\":\"n1\",\"title\":\"Rain ahead\",\"module_id\":\"news\","
            + "\"indexpic\":{\"host\":\"http://img/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.jpg\"},"
            + "\"video\":{\"host\":\"http://v/\",\"dir\":\"vd\",\"filepath\":\"vp/\",\"filename\":\"b.mp4\"}}";

    @Test
    public void newsListReadsItemsAndSlidesOnlyOnFirstPage() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "weather_news_test.db");
        String body = "{\"slide\":[{\"id\":\"s1\",\"title\":\"Top\"}],\"list\":[" + ITEM + "]}";

        // At offset 0 the one slide comes first and the item second, so two beans come back.
        List<NewsBean> first = WeatherJsonUtil.getNewsBeanList(db, body, 0);
        assertEquals(2, first.size());
        assertEquals("s1", first.get(0).getId());
        NewsBean item = first.get(1);
        assertEquals("Rain ahead", item.getTitle());
        assertEquals("http://img/d/p/a.jpg", item.getImgUrl());
        assertEquals("http://v/vd/vp/b.mp4", item.getVideo());

        // A nonzero offset, as for a later page, drops the slide, so only n1 is returned.
        List<NewsBean> next = WeatherJsonUtil.getNewsBeanList(db, body, 20);
        assertEquals(1, next.size());
        assertEquals("n1", next.get(0).getId());

        // A top-level array with no slide or list keys still yields its one item.
        assertEquals(1, WeatherJsonUtil.getNewsBeanList(db, "[" + ITEM + "]", 0).size());
    }
}
