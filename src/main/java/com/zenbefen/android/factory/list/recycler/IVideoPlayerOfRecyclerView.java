/*
 * Declares the contract for a video player embedded in a RecyclerView list. It receives its parent
 * container, layout manager, fragment root and play data, builds its video view at a given
 * container size, and forwards host lifecycle and configuration events. It also exposes the
 * underlying player, a loading state, scroll listeners and calls that move a floating container.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

public interface IVideoPlayerOfRecyclerView {
    void setParams(ViewGroup parentContainer, LinearLayoutManager layoutManager);

    void setPlayInfo(ListVideoBean listVideoBean, String type);

    void setFragmentParent(SystemBarTintManager tintManager, View mFragmentRoot);

    VideoPlayerBase getVideoPlayer();

    void initVideoView(Context context, Map<String, String> params, int containerWidth, int containerHeight);

    void showLoading();

    void onConfigurationChanged(Configuration newConfig);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * The two scroll getters return listener types nested in two different player classes, one for
     * the regular player and one for the VR player.
     */
    VideoPlayerOfRecyclerView.IListScrollListener getScrollListener();

    VRPlayerOfRecyclerView.IListScrollListener getVRScrollListener();

    void moveFloatContainer(int headviewheight);

    void startMoveFloatContainer(View view, boolean isMove);
}
