/*
 * Source of a CommonNavigator's titles and indicator: subclasses give the count and build each
 * view, and notifyDataSetChanged tells every registered observer to rebuild.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Makes the tab titles and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * DataSetObservable throws if one observer is registered twice or an unregistered one is
     * removed.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
