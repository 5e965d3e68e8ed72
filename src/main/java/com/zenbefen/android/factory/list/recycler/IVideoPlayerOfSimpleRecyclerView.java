/*
 * Declares a slimmer list-player contract than IVideoPlayerOfRecyclerView: the same setup, view
 * creation, lifecycle and floating-container calls, but no access to the underlying player,
 * loading state, configuration changes or scroll listeners.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

public interface IVideoPlayerOfSimpleRecyclerView {

    void setParams(ViewGroup parentContainer, LinearLayoutManager layoutManager);

    void setPlayInfo(ListVideoBean listVideoBean, String type);

    void setFragmentParent(SystemBarTintManager tintManager, View mFragmentRoot);

    void initVideoView(Context context, Map<String, String> params, int containerWidth, int containerHeight);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Takes a height offset; the fuller interface names the same parameter headviewheight.
     */
    void moveFloatContainer(int height);

    void startMoveFloatContainer(View view, boolean isMove);
}
