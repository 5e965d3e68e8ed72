/*
 * Activity base for the assist module. It shows an action-bar progress bar on creation, hides the
 * action bar entirely, and loads its module and API configuration under the sign "assist".
 */
package com.zenbefen.android.factory.view.base;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

public class ModAssistStyle1BaseActivity extends BaseSimpleActivity {
    private static final String TAG = "ModAssistStyle1BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBarProgressBar();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Assigned after super.getModuleData, so "assist" overrides whatever sign the parent set.
        this.sign = "assist";
        module_data = ConfigureUtils.getModuleData(sign);
        // When no configuration exists for the sign, api_data keeps its previous value.
        if (module_data == null) {
            return;
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hidden both through the flag and through view visibility.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }
}
