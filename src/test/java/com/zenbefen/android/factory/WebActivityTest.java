/*
 * Opens the web screen through ModuleRun with a module link whose url parameter is the page to
 * load, then checks which page fragment sits in R.id.web_container. One test edits the shared
 * module config to pick the out-link style and puts the old attrs back in finally, so later tests
 * see the stored config. The other two capture the page's web view, remake the screen through a
 * night-mode configuration change, and check that destroy was called on the captured view.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The web screen that links to web addresses open, as the router opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * The url query parameter carries the page address, and every test opens this same link.
     */
    private static final String LINK = "module://news/Web?url=https://www.example.org/page.html";

    /**
     * Looks the page fragment up by container id on each call, since a remade screen holds a new
     * fragment.
     */
    private static Fragment page(Activity web) {
        return ((WebActivity) web).getSupportFragmentManager().findFragmentById(R.id.web_container);
    }

    /** The screen is made again, as a switch to night mode makes it (its configuration doesn't take that change). */
    private static void remake(Activity web) {
        // Copied from the current configuration so that only uiMode differs; the screen is rebuilt
        // because it doesn't take this change.
        Configuration night = new Configuration(web.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        ModuleRun.controller(web).configurationChange(night);
    }

    @Test
    public void theOutLinkStyleGivesThePageTheOutlinkModule() throws Exception {
        ConfigureUtils.getModuleData("news");
        String attrs = ConfigureUtils.config_map.get("attrs");
        // attrs is held in config_map as a JSON string, so it is parsed, given webViewStyle, and
        // written back as a string.
        ConfigureUtils.config_map.put("attrs", new JSONObject(attrs).put("webViewStyle", "OutLink").toString());
        try {
            Activity web = ModuleRun.open(LINK, null);
            assertEquals("outlink", page(web).getArguments().getString("sign"));
        } finally {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    @Test
    public void onADevicePageMadeAgainItsX5WebViewIsLetGo() throws Exception {
        // The fingerprint decides the page kind: with it set, the X5 fragment is expected, while
        // the last test, without it, expects OutLinkFragment.
        ShadowBuild.setFingerprint("phone/user/release-keys"); // a phone, not an emulator: the X5 page
        Activity web = ModuleRun.open(LINK, null);
        assertTrue(page(web) instanceof X5OutLinkFragment);
        // Taken before the remake, because afterwards page(web) returns the new fragment; the X5
        // view's getView() is the platform WebView whose shadow records the destroy call.
        WebView view = (WebView) ((ViewGroup) page(web).getView()).getChildAt(0);
        remake(web);
        assertTrue(shadowOf((android.webkit.WebView) view.getView()).wasDestroyCalled());
    }

    @Test
    public void aPageMadeAgainLetsItsWebViewGo() throws Exception {
        Activity web = ModuleRun.open(LINK, null);
        assertTrue(page(web) instanceof OutLinkFragment);
        // The web view is the first child of the fragment's root view group.
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) page(web).getView()).getChildAt(0);
        remake(web);
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
