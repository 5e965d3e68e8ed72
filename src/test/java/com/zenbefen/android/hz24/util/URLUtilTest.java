/*
 * Pins how URLUtil.getRequestParamMap reads a query: keys are lower-cased (ID gives id), a
 * repeated key keeps its last value (k=1&k=2 gives 2), a pair with no '=' is dropped, and a URL
 * with no query, or an empty string, gives null rather than an empty map.
 */
package com.zenbefen.android.hz24.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.CallsAnswered;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void queryKeysAreLowerCasedValuesKeptAndBarePairsSkipped() {
        Map<String, String> map = URLUtil.getRequestParamMap("http://example.com/a?ID=AB&flag&k=1&k=2");
        assertEquals("AB", map.get("id"));
        assertEquals("2", map.get("k"));
        assertFalse(map.containsKey("flag"));

        assertNull(URLUtil.getRequestParamMap("http://example.com/a"));
        assertNull(URLUtil.getRequestParamMap(""));
    }
}
