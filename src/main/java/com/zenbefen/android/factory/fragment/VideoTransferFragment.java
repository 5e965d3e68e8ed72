/*
 * Lets the user pick a transition for each gap between the clips edited in SimpleEditActivity,
 * reading and writing that activity's fields (clip list, composer handle, play index, views)
 * through small private accessors. Tapping a gap in the clip strip opens the picker for the clip
 * before it, creating that clip's transition object through VideoEditCore on first use. Each
 * choice is applied to the composer at once and previewed. Confirming stores the chosen index in
 * the clip, can copy it to every other gap, and restarts playback from the first clip.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.adapter.SimpleEditCutAdapter;
import com.zenbefen.android.factory.adapter.SimpleTransferAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SimpleEditBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.DataFactory;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.mediaedit.VideoEditCore;

import java.io.IOException;
import java.util.ArrayList;

public class VideoTransferFragment extends BaseSimpleFragment implements View.OnClickListener{

    public static VideoTransferFragment newInstance(Bundle bundle) {
        VideoTransferFragment videoTransferFragment = new VideoTransferFragment();
        videoTransferFragment.setArguments(bundle);
        return videoTransferFragment;
    }

    /**
     * Set in onAttach by casting the host, so the fragment must be attached to a
     * SimpleEditActivity; every accessor below reads through it, and onDestroy clears it.
     */
    private SimpleEditActivity mActivity;

    private RecyclerView transferRv;
    public SimpleEditCutAdapter transferAdapter;
    private SimpleTransferAdapter transferChildAdapter;
    private View transferConfirmView; //确认
    private View bottomTransferParent; //转场选择layout
    private CheckBox transferChildCb; //是否全部应用
    private RecyclerView transferChildRv;
    /**
     * State of the open picker: the transition object id of the clip being edited, the picker row
     * chosen, and the index of the clip that the transition follows.
     */
    private int tempTransitionId;
    private int tempTransitionIndex;
    private int tempTransferInsertIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (SimpleEditActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (ViewGroup) inflater.inflate(R.layout.simple_edit_transfer, null);
        initViews();
        setListener();
        return mContentView;
    }

    private void initViews() {
        transferRv = mContentView.findViewById(R.id.transfer_recycler);
        transferRv.setLayoutManager(getLayoutManager());
        transferAdapter = new SimpleEditCutAdapter(mContext, true, new SimpleEditCutAdapter.CutAdapterClickListener() {
            @Override
            public void insert(boolean before, int pos) {
                setTempInsertIndex(pos);
                tempTransferInsertIndex = pos - 1;
                SimpleEditBean bean = getVideos().get(tempTransferInsertIndex);
                int id = bean.getTransferId();
                if (id == 0) {
                    id = VideoEditCore.createTransition();
                    getVideos().get(tempTransferInsertIndex).setTransferId(id);
                    updateAdapterData();
                }
                tempTransitionId = id;
                transferShow();
            }

            @Override
            public void play(int pos, SimpleEditBean bean) {
                playWithIndex(pos, false, true);
            }
        });
        updateAdapterData();
        transferRv.setAdapter(transferAdapter);

        bottomTransferParent = mContentView.findViewById(R.id.bottom_transfer_parent);
        transferChildCb = mContentView.findViewById(R.id.transfer_child_switchbutton);
        ResourceUtils.setCompoundDrawables(transferChildCb, Util.dip2px(13.0F), Util.dip2px(13.0F), 2);
        // Apply-to-all starts unchecked each time the view is built.
        transferChildCb.setChecked(false);
        transferChildRv = mContentView.findViewById(R.id.transfer_child_recycler);
        transferChildRv.setLayoutManager(getLayoutManager());
        transferChildAdapter = new SimpleTransferAdapter(mContext);
        transferChildRv.setAdapter(transferChildAdapter);
        transferConfirmView = mContentView.findViewById(R.id.transfer_confirm);
        actionBar.setHide_actionBar(true);
        ResourceUtils.setVisibility(actionBar, View.GONE);
    }

    private void setListener() {
        bottomTransferParent.setOnClickListener(this);
        transferConfirmView.setOnClickListener(this);
        transferChildAdapter.setOnImageItemClick(new SimpleTransferAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int index) {
                // A choice reaches the composer immediately, before confirm: row 0 removes the
                // transition, and any other row sets the mode from IMG_TRANSFER_MODULE on this
                // clip's transition object and attaches it.
                tempTransitionIndex = index;
                if (index == 0) {
                    VideoEditCore.setTransition(getComposer(), tempTransferInsertIndex, 0);
                } else {
                    VideoEditCore.setTransitionMode(tempTransitionId, DataFactory.IMG_TRANSFER_MODULE[index]);
                    VideoEditCore.setTransition(getComposer(), tempTransferInsertIndex, tempTransitionId);
                }
                resetPlaySeekBar();
                // Preview restarts at the clip after the gap, with an offset of 1500, through the
                // host's seekToPlay.
                seekToPlay(tempTransferInsertIndex + 1, 1500);
            }
        });
    }

    /**
     * Flags the picker as open on the host, pauses playback, preselects the row stored on the
     * clip, and swaps the clip strip and tab layout for the picker.
     */
    private void transferShow() {
        setShowTransferSelector(true);
        ResourceUtils.setVisibility(getSeekRl(), View.INVISIBLE);
        if (isPlaying()) {
            pause();
        }
        int chosenIndex = getVideos().get(tempTransferInsertIndex).getTransferIndex();
        transferChildAdapter.setSelected(chosenIndex);
        tempTransitionIndex = chosenIndex;
        ResourceUtils.setVisibility(bottomTransferParent, View.VISIBLE);
        ResourceUtils.setVisibility(transferRv, View.GONE);
        ResourceUtils.setVisibility(getSlideLayout(), View.GONE);
    }

    /**
     * Closes the picker; with isSet true it commits the choice into the clip and replays from the
     * first clip with its data reloaded.
     */
    private void transferHide(boolean isSet) {
        setShowTransferSelector(false);
        ResourceUtils.setVisibility(getSeekRl(), View.VISIBLE);
        ResourceUtils.setVisibility(getTransferReplayRl(), View.GONE);
        if (isSet) {
            // Only here does the clip's transferIndex follow the row that the composer already
            // received.
            getVideos().get(tempTransferInsertIndex).setTransferIndex(tempTransitionIndex);
            if (transferChildCb.isChecked()) {
                loadingShow();
                // There is one fewer gap than clips, so the last clip is left out: with 4 clips,
                // clips 0 to 2 are updated.
                int size = getVideos().size() - 1;
                for (int i = 0; i < size; i++) {
                    SimpleEditBean bean = getVideos().get(i);
                    // Clips already on the chosen row, including the one just committed, are
                    // skipped; the others get a transition object if they lack one, plus the same
                    // mode.
                    if (tempTransitionIndex == bean.getTransferIndex()) {
                        continue;
                    }
                    if (getVideos().get(i).getTransferId() == 0) {
                        int id = VideoEditCore.createTransition();
                        getVideos().get(i).setTransferId(id);
                    }
                    getVideos().get(i).setTransferIndex(tempTransitionIndex);
                    if (tempTransitionIndex == 0) {
                        VideoEditCore.setTransition(getComposer(), i, 0);
                    } else {
                        VideoEditCore.setTransitionMode(getVideos().get(i).getTransferId(), DataFactory.IMG_TRANSFER_MODULE[tempTransitionIndex]);
                        VideoEditCore.setTransition(getComposer(), i, getVideos().get(i).getTransferId());
                    }
                }
            }
            resetPlaySeekBar();
            playWithIndex(0, true, true);
        }
        ResourceUtils.setVisibility(transferRv, View.VISIBLE);
        ResourceUtils.setVisibility(bottomTransferParent, View.GONE);
        ResourceUtils.setVisibility(getSlideLayout(), View.VISIBLE);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public void onDestroy() {
        // Clears the host reference, then releases the metadata retrievers the strip adapter
        // holds; an IOException from release is only logged.
        mActivity = null;
        try {
            for (MediaMetadataRetriever retriever : transferAdapter.getRetrieverList()) {
                retriever.release();
            }
        } catch (IOException e) {
            LogUtil.d(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (R.id.transfer_confirm == view.getId()) { //确认
            transferHide(true);
        }
    }

    public void updateAdapterData() {
        // Does nothing until initViews has created the adapter, so the host can call it before the
        // view exists.
        if (transferAdapter == null) {
            return;
        }
        transferAdapter.setData(getVideos(), getPlayIndex());
    }

    /**
     * These accessors read and write the host activity's fields directly, so they are only usable
     * between onAttach and onDestroy.
     */
    private int getComposer() {
        return mActivity.mVideoComposer;
    }

    private ArrayList<SimpleEditBean> getVideos() {
        return mActivity.videos;
    }

    private void setTempInsertIndex(int pos) {
        mActivity.tempInsertIndex = pos;
    }

    private void resetPlaySeekBar() {
        mActivity.resetPlaySeekBar();
    }

    private void playWithIndex(int index, boolean needSetData, boolean needSeek) {
        mActivity.playWithIndex(index, needSetData, needSeek);
    }

    private boolean isPlaying() {
        return mActivity.isPlaying;
    }

    private void pause() {
        mActivity.pause();
    }

    private void loadingShow() {
        mActivity.loadingShow();
    }

    private void seekToPlay(int index, int time) {
        mActivity.seekToPlay(index, time);
    }

    private void setShowTransferSelector(boolean b) {
        mActivity.showTransferSelector = b;
    }

    private int getPlayIndex() {
        return mActivity.playIndex;
    }

    private RelativeLayout getSeekRl() {
        return mActivity.mSeekRl;
    }

    private RelativeLayout getTransferReplayRl() {
        return mActivity.transferReplayRl;
    }

    private CommonTabLayout getSlideLayout() {
        return mActivity.slideLayout;
    }
}
