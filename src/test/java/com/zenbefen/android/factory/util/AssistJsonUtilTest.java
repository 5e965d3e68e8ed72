/*
 * Feeds hand-written JSON to AssistJsonUtil and checks the menu and hot-line lists it builds,
 * including the empty results for a nonzero error code, an out-of-range position and text that
 * isn't JSON.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.AssistHotLineBean;
import com.zenbefen.android.factory.bean.AssistMenuBean;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistJsonUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * %s takes the error_code; list holds two blocks, position 0 with one item and position 1 with
     * two, and each item's title and index_pic become a menu name and icon path.
     */
    private static final String HOME = "{\"error_code\":\"%s\",\"list\":["
            + "{\"data\":[{\"title\":\"Slide\"}]},"
            + "{\"data\":[{\"title\":\"Water\",\"index_pic\":\"w.png\"},{\"title\":\"Power\",\"index_pic\":\"p.png\"}]}]}";

    @Test
    public void homeModuleIsPickedByPositionOnlyWhenErrorCodeIsZero() {
        // Position 1 picks the second block, so the menu has its two items and menu.get(1) is the
        // one titled Power.
        List<AssistMenuBean> menu = AssistJsonUtil.getHomeMenuData(String.format(HOME, "0"), 1);
        assertEquals(2, menu.size());
        assertEquals("Power", menu.get(1).getName());
        assertEquals("p.png", menu.get(1).getIconPath());

        assertTrue(AssistJsonUtil.getHomeMenuData(String.format(HOME, "1"), 1).isEmpty());
        // Only two blocks exist, so position 5 gives an empty list rather than an exception; bad
        // JSON likewise gives an empty list.
        assertTrue(AssistJsonUtil.getHomeMenuData(String.format(HOME, "0"), 5).isEmpty());
        assertTrue(AssistJsonUtil.getHomeMenuData("not json", 0).isEmpty());
    }

    @Test
    public void hotLinesAreReadFromTheList() {
        // Each field maps to one getter: title to name, publish_time to time, outlink to jump
        // link, module_id to module id and id to content id.
        List<AssistHotLineBean> lines = AssistJsonUtil.getHotLineData("{\"list\":[{\"title\":\"Call 1\","
                + "\"publish_time\":\"2026-01-01\",\"outlink\":\"tel:1\",\"module_id\":\"news\",\"id\":\"77\"}]}");
        assertEquals(1, lines.size());
        AssistHotLineBean line = lines.get(0);
        assertEquals("Call 1", line.getName());
        assertEquals("2026-01-01", line.getTime());
        assertEquals("tel:1", line.getJumpLink());
        assertEquals("news", line.getModuleId());
        assertEquals("77", line.getContentId());
    }
}
