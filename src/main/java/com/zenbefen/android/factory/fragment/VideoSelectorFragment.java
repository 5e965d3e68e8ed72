/*
 * Shows a three-column grid of local media loaded by MediaStorage and lets the user pick items,
 * with its behaviour set by the fragment arguments read when the view is built. Each batch
 * MediaStorage delivers is announced to the adapter as an insertion at the end of the list. A span
 * lookup pads the last item of each date group so that every new date starts on a fresh row under
 * DateItemDecoration. In short-video mode a tap opens an edit screen for a result, and a
 * successful result clears the selection. Otherwise taps only toggle the confirm button, and
 * confirming checks video sizes against the decoder limit before passing the picks on as
 * MediaTransmitBean items.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.activity.ImageSimpleEditActivity;
import com.zenbefen.android.factory.activity.SimpleCameraActivity;
import com.zenbefen.android.factory.activity.SimpleRecordActivity;
import com.zenbefen.android.factory.activity.VideoSimpleEditActivity;
import com.zenbefen.android.factory.adapter.MediaGalleryAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MediaTransmitBean;
import com.zenbefen.android.factory.media.MediaInfo;
import com.zenbefen.android.factory.media.MediaStorage;
import com.zenbefen.android.factory.media.ThumbnailGenerator;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.HogeVideoUtil;
import com.zenbefen.android.factory.view.DateItemDecoration;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectorFragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * Stores the given bundle as the fragment arguments; onCreate picks them up, so every option
     * below comes from this bundle.
     */
    public static VideoSelectorFragment newInstance(Bundle bundle) {
        VideoSelectorFragment videoSelectorFragment = new VideoSelectorFragment();
        videoSelectorFragment.setArguments(bundle);
        return videoSelectorFragment;
    }

    private Bundle bundle;
    /**
     * Content mode from the "tag" argument: 101 sends taps to the image editor and marks results
     * as images, while 100 enables the decode-size check and the intro tip.
     */
    private int showContent; //视频或图片
    /**
     * From the "add" argument; when true, confirming returns the picks to the calling activity as
     * its result instead of opening SimpleEditActivity, long-click is disabled and the tip
     * animation is skipped.
     */
    private boolean isSingle;
    private boolean isShortVideo; //是否短视频
    private int ratioWidth;
    private int ratioHeight;
    private int exportWidth;
    private int exportHeight;
    private int durationMin;
    private int durationMax;
    /**
     * Decoder size limits; doSelect compares index 0 with a video's longer side and index 1 with
     * its shorter side.
     */
    private int[] limitSize;

    /**
     * Request code for the short-video edit screen; only RESULT_OK with this code clears the
     * selection.
     */
    private static final int START_EDIT = 100;

    private RecyclerView mRecyclerView;
    private DateItemDecoration mDateItemDecoration;

    private TextView mTipTv;
    private TextView mConfirmTv;

    private MediaGalleryAdapter mMediaGalleryAdapter;
    private List<MediaInfo> mMediaInfoList;

    private ImageView mFloatingIv;

    private MediaStorage mMediaStorage;
    private ThumbnailGenerator mThumbGenerator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps the arguments object itself, so keys written into it on item taps persist and
            // are sent again with every later tap.
            bundle = getArguments();
        } else {
            // Falls back to an empty bundle so the reads in getContentView get their defaults.
            bundle = new Bundle();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (bundle != null) {
            showContent = bundle.getInt("tag");
            isSingle = bundle.getBoolean("add", false);
            isShortVideo = bundle.getBoolean("IS_SHORT_VIDEO", false);
            // Ratio defaults to 1:1, and export size and duration bounds default to 0 when the
            // caller gives none.
            ratioWidth = bundle.getInt("RATIO_W", 1);
            ratioHeight = bundle.getInt("RATIO_H", 1);
            exportWidth = bundle.getInt("EXPORT_W", 0);
            exportHeight = bundle.getInt("EXPORT_H", 0);
            durationMin = bundle.getInt("DURATION_MIN", 0);
            durationMax = bundle.getInt("DURATION_MAX", 0);
        }
        mContentView = (ViewGroup) inflater.inflate(R.layout.hoge_local_video_list, null);
        initViews();
        setListener();
        // The tip only slides in for multi-select video browsing.
        if (!isSingle && showContent == 100) {
            playAnimation();
        }
        limitSize = HogeVideoUtil.getMediaCodecLimitSize();
        return mContentView;
    }

    private void playAnimation() {
        mTipTv.startAnimation(HogeVideoUtil.getTopInAnim(500));
        ResourceUtils.setVisibility(mTipTv, View.VISIBLE);
        // Slides the tip out and hides it 1500 ms after it started sliding in.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mTipTv.startAnimation(HogeVideoUtil.getTopOutAnim(500));
                ResourceUtils.setVisibility(mTipTv, View.GONE);
            }
        }, 1500);
    }

    private void initViews() {
        mConfirmTv = mContentView.findViewById(R.id.btn_ok);
        mTipTv = mContentView.findViewById(R.id.preview_tip);
        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        mFloatingIv = mContentView.findViewById(R.id.floating_iv);
        mMediaStorage = new MediaStorage(mContext);
        mThumbGenerator = new ThumbnailGenerator(mContext);
        initMediaGalleryView();
        ResourceUtils.setVisibility(actionBar, View.GONE);
        ResourceUtils.setVisibility(mConfirmTv, View.GONE);
        // The camera shortcut is shown only in short-video image mode.
        ResourceUtils.setVisibility(mFloatingIv, isShortVideo && showContent == 101 ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        mConfirmTv.setOnClickListener(this);
        mFloatingIv.setOnClickListener(this);
    }

    private void initMediaGalleryView() {
        int numColumns = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, numColumns,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Spans vary per item so that date groups line up in rows; see getSpanSizeByDate.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanSizeByDate(position, mMediaInfoList);
            }
        });

        mMediaGalleryAdapter = new MediaGalleryAdapter(mMediaStorage, mThumbGenerator, mContext);
        mMediaGalleryAdapter.setShortVideo(isShortVideo);
        mMediaGalleryAdapter.setSingle(isSingle);
        mMediaGalleryAdapter.setSupportLongClick(!isSingle);
        mMediaGalleryAdapter.setDurationLimit(durationMin);
        mMediaGalleryAdapter.setOnItemClickListener(new MediaGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MediaInfo mediaInfo, int selectSize) {
                // Short-video mode: every tap goes straight to an editor for a result, carrying
                // the path, duration bounds and ratio/export values inside this fragment's
                // arguments bundle, so the caller's own keys travel along.
                if (isShortVideo) {
                    Intent intent = new Intent();
                    if (showContent == 101) {
                        intent.setClass(mContext, ImageSimpleEditActivity.class);
                        bundle.putString("IMAGE_PATH", mediaInfo.getFilePath());
                    } else {
                        intent.setClass(mContext, VideoSimpleEditActivity.class);
                        bundle.putString("VIDEO_PATH", mediaInfo.getFilePath());
                        bundle.putString("THUMB_PATH", mediaInfo.getThumbPath());
                        bundle.putInt("DURATION", (int) mediaInfo.getDuration());
                        bundle.putInt("DURATION_MIN", durationMin);
                        bundle.putInt("DURATION_MAX", durationMax);
                    }
                    bundle.putInt("RATIO_W", ratioWidth);
                    bundle.putInt("RATIO_H", ratioHeight);
                    bundle.putInt("EXPORT_W", exportWidth);
                    bundle.putInt("EXPORT_H", exportHeight);
                    intent.putExtra("extra", bundle);
                    startActivityForResult(intent, START_EDIT);
                } else {
                    // Multi-select mode: the confirm button is visible only while at least one
                    // item is selected.
                    if (selectSize == 0) {
                        ResourceUtils.setVisibility(mConfirmTv, View.GONE);
                    } else {
                        ResourceUtils.setVisibility(mConfirmTv, View.VISIBLE);
                    }
                }
            }
        });
        // This list is what the span lookup and the date decoration read when laying out items.
        mMediaInfoList = mMediaGalleryAdapter.getMediaList();
        mMediaStorage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdateListener() {
            @Override
            public void onDateUpdate(List<MediaInfo> newData) {
                // New items are taken to be already appended to the adapter's list, so the
                // inserted range ends at the current count: with 30 items after a batch of 10,
                // positions 20 to 29 are announced.
                int position = mMediaGalleryAdapter.getItemCount();
                int count = newData.size();
                mMediaGalleryAdapter.notifyItemRangeInserted(position - count, count);

            }

            @Override
            public void onLoadFinished() {

            }
        });
        mDateItemDecoration = new DateItemDecoration(mContext, mMediaInfoList);
        mRecyclerView.addItemDecoration(mDateItemDecoration);
        mRecyclerView.setAdapter(mMediaGalleryAdapter);
        // Loading starts only after the adapter and decoration are attached to the RecyclerView.
        mMediaStorage.startCaptureMedias(showContent);
    }

    /**
     * Each item's deltaPosition holds how many empty cells were padded into the grid before it, so
     * (position + deltaPosition) % 3 is its column. The call for a position sets the next item's
     * delta, so spans come out right when positions are asked in ascending order from 0. An item
     * that ends a date group spans the rest of its row: at position 4 with delta 0 the column is
     * 1, deltaPosition becomes 2 - 1 = 1, the span is 2, and item 5 gets delta 1, landing in
     * column 0.
     */
    private int getSpanSizeByDate(int position, List<MediaInfo> mediaInfoList) {
        int spanSize = 1;
        int nextPosition = position + 1;
        // Covers every item after the first that has a successor; the last item, with no
        // successor, keeps span 1.
        if (nextPosition < mediaInfoList.size() && position > 0) { // 处理中间item
            if (TextUtils.equals(mediaInfoList.get(position).getDate(), mediaInfoList.get(nextPosition).getDate())) {
                // Same date: the next item inherits the padding unchanged.
                mediaInfoList.get(nextPosition).setDeltaPosition(mediaInfoList.get(position).getDeltaPosition());
            } else {
                int deltaPosition = 2 - ((mediaInfoList.get(position).getDeltaPosition() + position) % 3);
                mediaInfoList.get(nextPosition).setDeltaPosition(mediaInfoList.get(position).getDeltaPosition() + deltaPosition);
                if (deltaPosition == 2) {
                    spanSize = 3;
                } else if (deltaPosition == 1) {
                    spanSize = 2;
                }
            }
        } else if (position == 0) {
            if (mediaInfoList.size() > 1) {
                if (TextUtils.equals(mediaInfoList.get(position).getDate(), mediaInfoList.get(nextPosition).getDate())) {
                    mediaInfoList.get(1).setDeltaPosition(0);
                } else {
                    mediaInfoList.get(1).setDeltaPosition(2);
                    spanSize = 3;
                }
            }
        }
        return spanSize;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running tip animation while paused.
        mTipTv.clearAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTipTv.clearAnimation();
        ResourceUtils.setVisibility(mTipTv, View.GONE);
        // Cancels the media scan and any pending thumbnail tasks started for this screen.
        mMediaStorage.cancelTask();
        mThumbGenerator.cancelAllTask();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mConfirmTv.getId()) {
            doSelect();
        } else if (view.getId() == mFloatingIv.getId()) {
            Intent intent;
            // Image mode opens the camera with the same ratio and export size; the other branch
            // opens the recorder without extras.
            if (showContent == 101) {
                intent = new Intent(mContext, SimpleCameraActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("RATIO_W", ratioWidth);
                bundle.putInt("RATIO_H", ratioHeight);
                bundle.putInt("EXPORT_W", exportWidth);
                bundle.putInt("EXPORT_H", exportHeight);
                intent.putExtra("extra", bundle);
            } else {
                intent = new Intent(mContext, SimpleRecordActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Checks every selected item before sending any: one video over the decoder limit shows a
     * toast and aborts the whole confirm. With limits {1920, 1088}, a 1080x1920 portrait clip
     * passes (1080 <= 1088, 1920 <= 1920), while a 3840x2160 one fails.
     */
    private void doSelect() {
        List<MediaInfo> list = mMediaGalleryAdapter.getmSelectedInfoList();
        // With nothing selected the button does nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<MediaTransmitBean> selList = new ArrayList<>();
        for (MediaInfo mediaInfo : list) {
            MediaTransmitBean bean;
            if (showContent == 100) {
                if (mediaInfo.getWidth() > mediaInfo.getHeight()) {
                    if (mediaInfo.getWidth() > limitSize[0] || mediaInfo.getHeight() > limitSize[1]) {
                        showToast("所选视频分辨率过高，无法使用硬件解码");
                        return;
                    }
                } else {
                    if (mediaInfo.getWidth() > limitSize[1] || mediaInfo.getHeight() > limitSize[0]) {
                        showToast("所选视频分辨率过高，无法使用硬件解码");
                        return;
                    }
                }
            }
            bean = new MediaTransmitBean(mediaInfo.getFilePath(), mediaInfo.getThumbPath(), showContent == 101, mediaInfo.getWidth(), mediaInfo.getHeight(), mediaInfo.getDuration());
            selList.add(bean);
        }
        // The list goes under "MEDIA_LIST" inside an "extra" bundle in both branches below.
        Bundle data = new Bundle();
        data.putParcelableArrayList("MEDIA_LIST", (ArrayList<? extends Parcelable>) selList);
        // Single mode returns the picks to the hosting activity and closes it; otherwise the
        // editor is opened and this screen stays.
        if (isSingle) {
            Intent intent = new Intent();
            intent.putExtra("extra", data);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), SimpleEditActivity.class);
            intent.putExtra("extra", data);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled edits keep the current selection.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == START_EDIT) {
            mMediaGalleryAdapter.clearSelectedList();
        }
    }

}
