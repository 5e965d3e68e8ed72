package com.zenbefen.android.factory;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compweb.R;

/**
 * The agreement pages that the login screens open as "About" (用户协议, 隐私政策, Go2Util.goAbout): the
 * bundle's url in the web screen, under its about_title.
 */
public class AboutActivity extends WebActivity {

    @Override
    protected void onStart() {
        super.onStart(); // the page's fragment has made its view and title bar by now
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.web_container);
        ViewGroup root = page == null ? null : (ViewGroup) page.getView();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof HogeActionBar) {
                ((HogeActionBar) root.getChildAt(i)).setTitle(bundle.getString("about_title"));
            }
        }
    }
}
