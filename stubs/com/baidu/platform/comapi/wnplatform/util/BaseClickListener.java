// Stand-in for the Baidu walking navigation SDK (com.baidu.platform.comapi.wnplatform, not served):
// a click listener that hands each click to onViewClick.
package com.baidu.platform.comapi.wnplatform.util;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
