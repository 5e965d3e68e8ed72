/*
 * Ties a CoordinatorLayout's app bar scrolling to the refresh layout. When the content view is a
 * CoordinatorLayout, nested scrolling is turned off. Each direct AppBarLayout child then reports
 * whether refresh and load more are allowed every time its offset changes. Anything thrown along
 * the way is caught and ignored.
 */
package com.zenbefen.android.factory.smartrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.listener.CoordinatorLayoutListener;

public class DesignUtil {
    public static void checkCoordinatorLayout(View content, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
            kernel.getRefreshLayout().setEnableNestedScroll(false);//禁用NestedScroll
                ViewGroup viewGroup = (ViewGroup) content;
                wrapperCoordinatorLayout(viewGroup, listener);
            }
        }catch (Throwable e){}
    }

    private static void wrapperCoordinatorLayout(ViewGroup viewGroup, final CoordinatorLayoutListener listener) {

        // Each call adds another listener to each direct AppBarLayout child. Views nested deeper
        // are not searched.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof AppBarLayout) {
                AppBarLayout appBarLayout = (AppBarLayout) view;
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        // Offset 0 means fully expanded. With a scroll range of 300, offset 0
                        // enables refresh, and offset -300 gives 300 + -300 = 0, enabling load
                        // more. Offset -120 enables neither.
                        boolean enableRefresh = offset >= 0;
                        boolean enableLoadMore = appBarLayout.getTotalScrollRange() + offset <= 0;
                        listener.onCoordinatorUpdate(enableRefresh, enableLoadMore);
                    }
                });
            }
        }
    }

}
