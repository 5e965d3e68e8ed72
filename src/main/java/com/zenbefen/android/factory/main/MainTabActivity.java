/*
 * Builds the main screen in code: a fragment container above a bottom bar of equal-width tabs, one
 * per module sign in the configuration's "tabs" array. Tapping a tab colors it with the main
 * color, greys the others and replaces the container's content with that module's fragment. signs
 * and tabs share indices, so tab i opens sign i.
 */
package com.zenbefen.android.factory.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The module framework's main screen: a tab for each module of the configuration's "tabs",
 * showing the module's own screen (its fragment).
 */
public class MainTabActivity extends BaseSimpleActivity {
    private final List<String> signs = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * The id is generated at runtime because the container has no XML id, and the fragment
     * transaction needs one.
     */
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing key gives "[]" and so no tabs. A malformed value is only logged, which
            // also leaves no tabs.
            JSONArray arr = new JSONArray(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "tabs", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                signs.add(arr.optString(i));
            }
        } catch (Exception e) {
            LogUtil.e("MainTabActivity", "tabs: " + e);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        // A zero height with weight 1 lets the container take all the height the bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < signs.size(); i++) {
            final int index = i;
            Map<String, String> module = ConfigureUtils.getModuleData(signs.get(i));
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            // The title is the module's "name", falling back to the sign when the module or its
            // name is missing.
            tab.setText(module == null ? signs.get(i) : ConfigureUtils.getMultiValue(module, "name", signs.get(i)));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(tab);
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The bar is 49 dp high, converted to pixels with the screen density.
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (49 * getResources().getDisplayMetrics().density)));
        setContentView(root, false);
        // The first tab opens only on a fresh start. After recreation the fragment manager
        // restores the shown fragment itself.
        if (savedInstanceState == null && !signs.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? Variable.MAIN_COLOR : Color.parseColor("#666666"));
        }
        String sign = signs.get(index);
        Map<String, String> module = ConfigureUtils.getModuleData(sign);
        String ui = module == null ? "" : ConfigureUtils.getMultiValue(module, "ui", "");
        // The name comes from the module's "ui" plus "Fragment"; a module with ui "News" looks up
        // "NewsFragment" through Go2Util.
        String name = Go2Util.getClassName(ui + "Fragment");
        try {
            // A failure is caught and logged, which leaves the previous fragment in place even
            // though the tab colors have already changed.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            Bundle args = new Bundle();
            args.putString("sign", sign);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        } catch (Exception e) {
            LogUtil.e("MainTabActivity", "no screen for " + sign + ": " + e);
        }
    }
}
