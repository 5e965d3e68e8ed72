package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.LogUtil;

/**
 * The screen that shows a module's fragment (named in the extras by Go2Util) full size; the
 * fragment brings its own title bar. The other extras become the fragment's arguments.
 */
public class ModuleActivity extends BaseSimpleActivity {
    public static final String EXTRA_FRAGMENT = "module_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.module_container); // the same each time, so that a recreated screen's fragment finds it
        setContentView(container, false);
        if (savedInstanceState != null) {
            return;
        }
        String name = bundle.getString(EXTRA_FRAGMENT);
        try {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), name);
            Bundle args = new Bundle(bundle);
            args.remove(EXTRA_FRAGMENT);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        } catch (Exception e) {
            LogUtil.e("ModuleActivity", "cannot show " + name + ": " + e);
            finish();
        }
    }
}
