/*
 * Checks VodUtil: which detail screen the configured vod_detail_type selects, how a video share
 * link is built from the static share settings and the content url, and how video likes are stored
 * per module, content and user. The share and user statics in Variable are emptied after each
 * test.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VodUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void reset() {
        Variable.SHARE_Default_Link = "";
        Variable.SHARE_URL_DEFAULT = "";
        Variable.SETTING_USER_ID = "";
    }

    @Test
    public void configuredDetailTypeChoosesTheDetailScreen() {
        // toMap turns the JSON into the module config; type 2 selects the style-4 detail, and the
        // style-13 lookup with type 1 gives its own detail.
        assertEquals("ModVodStyle4Detail1",
                VodUtil.getDetailName(ConfigureUtils.toMap("{\"attrs\":{\"vod_detail_type\":\"2\"}}")));
        assertEquals("ModVodStyle13Detail",
                VodUtil.getVod13DetailName(ConfigureUtils.toMap("{\"attrs\":{\"vod_detail_type\":\"1\"}}")));
        // Type 3 and a config with no attrs both fall back to VodDetails.
        assertEquals("VodDetails",
                VodUtil.getDetailName(ConfigureUtils.toMap("{\"attrs\":{\"vod_detail_type\":\"3\"}}")));
        assertEquals("VodDetails", VodUtil.getDetailName(ConfigureUtils.toMap("{}")));
    }

    @Test
    public void shareLinkUsesDefaultHostOrExtendsContentUrl() {
        VodBean bean = new VodBean();
        bean.setId("8");
        bean.setContent_url("http://example.com/v?a=1");
        // With no default share link, the content url gets _hgOutLink and the id appended, joined
        // with & because the url already has a query.
        assertEquals("http://example.com/v?a=1&_hgOutLink=vod/videoDetail&id=8", VodUtil.getVideoShareUrl(bean));

        bean.setContent_url("http://example.com/v");
        // Without a query the join is ?, and the two-argument form uses the given id 9 in place of
        // the bean's 8.
        assertEquals("http://example.com/v?_hgOutLink=vod/videoDetail&id=9", VodUtil.getVideoShareUrl(bean, "9"));

        Variable.SHARE_Default_Link = "http://share.example.com/";
        // Once SHARE_Default_Link is set, it wins over the content url: the link gets a fixed page
        // path and the bean's id.
        assertEquals("http://share.example.com/pages/dianbo/index.html?id=8", VodUtil.getVideoShareUrl(bean));
        // A null bean gives an empty string.
        assertEquals("", VodUtil.getVideoShareUrl(null));
    }

    @Test
    public void shareLinkWithoutContentUrlIsTheDefaultShareUrl() {
        VodBean bean = new VodBean();
        bean.setId("8");
        Variable.SHARE_URL_DEFAULT = "http://share.example.com/app";
        // With no content url, the default share url is returned unchanged.
        assertEquals("http://share.example.com/app", VodUtil.getVideoShareUrl(bean));
    }

    @Test
    public void videoLikesAreKeptPerModuleContentAndUser() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "vod_like_test.db");
        Variable.SETTING_USER_ID = "u1";
        VodUtil.saveSupportDate(db, "vod", "8", "u1");

        assertEquals(1, VodUtil.getSupportDate(db, "vod", "8", "u1").size());
        // Another module for the same content and user finds nothing.
        assertEquals(0, VodUtil.getSupportDate(db, "live", "8", "u1").size());
        // User 0 gives null rather than an empty list.
        assertNull(VodUtil.getSupportDate(db, "vod", "8", "0"));

        VodUtil.deleteSupportDate(db, "vod", "8", "u1");
        assertEquals(0, VodUtil.getSupportDate(db, "vod", "8", "u1").size());
    }
}
