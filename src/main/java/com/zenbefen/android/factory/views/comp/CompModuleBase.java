/*
 * Declares a FrameLayout module view that is filled from a list of NewsBean items and reports back
 * through INavigatorListener.handleCompModuleView. Its public columnId and sign fields can be read
 * by subclasses and callers.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.util.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class CompModuleBase extends FrameLayout {

    public String columnId;
    public String sign;

    public CompModuleBase(Context context) {
        super(context);
    }

    public abstract CompModuleBase setModule_data(Map<String,String> module_data);

    public abstract void initData(final List<NewsBean> lstCompNewsBeen, final INavigatorListener iNavigatorListener);

    public void initData(final String columnId, final List<NewsBean> lstCompNewsBeen, final INavigatorListener iNavigatorListener) {
        // The id is stored and logged before the call is delegated, so the two-argument initData
        // of a subclass already sees columnId set.
        this.columnId = columnId;
        LogUtil.e("Theme","栏目ID = "+columnId);
        initData(lstCompNewsBeen, iNavigatorListener);
    }

    public interface INavigatorListener {
        void handleCompModuleView(boolean clear);
    }
}
