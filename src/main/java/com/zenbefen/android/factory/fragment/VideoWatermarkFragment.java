/*
 * Lets the user pick an image as a video watermark from a horizontal strip: slot 0 opens the
 * gallery and later slots hold recently used image paths. Those paths are read from SPUtils under
 * one key in onCreate, kept only if the file still exists, and written back in onDestroy. Choosing
 * an entry pauses playback and places the image in a SimpleImageControlView inside the host
 * activity's watermark layout. It then records path, size and offset in the activity's
 * waterMarkBean. All watermark view state lives on SimpleEditActivity fields, so the fragment must
 * be attached to that activity (onAttach casts the context).
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.SimpleEditActivity;
import com.zenbefen.android.factory.adapter.SimpleWaterMarkAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WaterMarkBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.view.SimpleImageControlView;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SPUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class VideoWatermarkFragment extends BaseSimpleFragment implements SimpleImageControlView.ImageControlCallBack {
    /**
     * SPUtils key for the persisted set of recent watermark paths.
     */
    private static final String RECENTPATHS = "recentWaterMarkLogos";
    private SimpleEditActivity mActivity;
    private SimpleWaterMarkAdapter watermarkAdapter;
    private RecyclerView watermarkRv;
    private MediaSelectorUtil mediaSelectorUtil;
    /**
     * Index 0 is always the placeholder added in getRecentLocalPaths that the adapter shows as the
     * picker slot; real paths start at index 1, newest first.
     */
    private ArrayList<String> recentPaths = new ArrayList<>();
    private List<MediaEntity> imagePathList = new ArrayList<>();
    /**
     * Adapter position of the selected entry, passed to the adapter on every refresh; 0 means none
     * chosen.
     */
    private int watermarkIndex;

    public static VideoWatermarkFragment newInstance(Bundle bundle) {
        VideoWatermarkFragment fragment = new VideoWatermarkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the helpers below can read and write the activity's playback and watermark
        // fields; cleared in onDestroy.
        mActivity = (SimpleEditActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before the view exists so the first onResume refresh already has the saved paths.
        getRecentLocalPaths();
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mContentView = (ViewGroup) layoutInflater.inflate(R.layout.simple_edit_water, null);
        initViews();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkWaterMarkData();
    }

    private void initViews() {
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
        watermarkRv = mContentView.findViewById(R.id.water_recycler);
        watermarkRv.setLayoutManager(
                getLayoutManager());
        watermarkAdapter = new SimpleWaterMarkAdapter(mContext, new SimpleWaterMarkAdapter.WaterMarkAdapterClickListener() {
            @Override
            public void onClick(int position, String path) {
                // Position 0 is the picker slot, so it opens the gallery instead of applying a
                // path.
                if (position == 0) {
                    pickImageFromGallery();
                } else {
                    // A saved file may have been deleted since it was stored; the stale entry is
                    // dropped, selection resets to the picker slot and the strip is redrawn
                    // without it.
                    if (!FileUtils.isFileExist(path)) {
                        showToast("无效水印地址，请重新选择");
                        watermarkIndex = 0;
                        recentPaths.remove(path);
                        checkWaterMarkData();
                    } else {
                        watermarkIndex = position;
                        addWaterMark(path);
                    }
                }
            }
        });
        watermarkRv.setAdapter(watermarkAdapter);
        // The watermark screen hides the shared action bar both by flag and by visibility.
        actionBar.setHide_actionBar(true);
        ResourceUtils.setVisibility(actionBar, View.GONE);
    }

    private void pickImageFromGallery() {
        // Rebuilt against the activity if initViews has not run yet.
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
        }
        mediaSelectorUtil.pickOnePhoto(false);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return layoutManager;
    }

    private void checkWaterMarkData() {
        // Called from onResume, which runs after onActivityResult, so a path just picked in the
        // gallery shows up selected once the fragment is back.
        watermarkAdapter.appendData(recentPaths, watermarkIndex);
    }

    private void getRecentLocalPaths() {
        Set<String> sets = SPUtils.getInstance().getStringSet(RECENTPATHS);
        // The placeholder is added first so saved paths start at index 1, matching the adapter's
        // position-0 picker slot.
        recentPaths.add("");
        Iterator<String> iterator = sets.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String path = iterator.next();
                if (FileUtils.isFileExist(path)) {
                    recentPaths.add(path);
                }
            }

        }
    }

    /**
     * Stores at most the first five list entries, slot 0 included, that pass the file-exists
     * check. The LinkedHashSet drops duplicates, such as a path picked twice, while keeping list
     * order.
     */
    private void setRecentLocalPaths(ArrayList<String> paths) {
        Set<String> sets = new LinkedHashSet<>();
        if (paths != null) {
            // Example: 8 entries gives size 5, so indexes 0 to 4 are checked and later ones are
            // dropped.
            int size = paths.size() > 5 ? 5 : paths.size();
            for (int i = 0; i < size; i++) {
                String path = paths.get(i);
                if (FileUtils.isFileExist(path))
                    sets.add(path);
            }
        }
        SPUtils.getInstance().put(RECENTPATHS, sets);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // image picked from the gallery
            case 77:
                ArrayList<String> resultList = handleChooseImageResult(data);
                if (resultList != null && resultList.size() > 0) {
                    String path = resultList.get(0);
                    // Inserting at 1 puts the newest pick right after the picker slot. For
                    // example, ["", a, b] becomes ["", new, a, b]; with only the placeholder
                    // present the path is appended, which also lands at index 1.
                    if (recentPaths.size() > 1) {
                        recentPaths.add(1, path);
                    } else {
                        recentPaths.add(path);
                    }
                    // Marks the new entry as selected for the refresh in onResume.
                    watermarkIndex = 1;
                    addWaterMark(path);
                }
                break;
        }
    }

    private ArrayList<String> handleChooseImageResult(Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<String> resultList = new ArrayList<>();
        imagePathList = MediaSelectorUtil.getResult(data);
        if (imagePathList != null && imagePathList.size() > 0) {
            // Only the first selected item's final path is used, since the picker is opened for a
            // single photo.
            resultList.add(imagePathList.get(0).getFinalPath());
        }
        return resultList;
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        // Saved before super.onDestroy so the recent list survives to the next session.
        setRecentLocalPaths(recentPaths);
        mediaSelectorUtil.cleanTakePhotoTmpFile();
        super.onDestroy();
    }

    private void addWaterMark(String path) {
        // Playback is paused before the watermark view is swapped.
        if (isPlaying()) {
            pause();
        }
        RelativeLayout layout = getImageLayout();
        SimpleImageControlView imageControlView = getImageControlView();
        // Clears any previous watermark so the layout holds at most one control view.
        layout.removeAllViews();
        // The control view is created once and stored on the activity, then reused for later
        // picks; its parent bounds come from the layout's measured size at creation time.
        if (imageControlView == null) {
            setImageControlView(new SimpleImageControlView(mContext));
            imageControlView = getImageControlView();
            imageControlView.setEnableTouch(true);
            imageControlView.setParentParam(layout.getMeasuredWidth(), layout.getMeasuredHeight());
        }
        layout.addView(imageControlView);
        // If the image cannot be set, the freshly added view is taken out again and the stored
        // WaterMarkBean is left as it was.
        if (imageControlView.setImagePath(path)) {
            imageControlView.setOnActionListener(this);
            imageControlView.setInitStatus();
            int waterMarkWidth = imageControlView.getWidth();
            int waterMarkHeight = imageControlView.getHeight();
            int waterMarkXX = (int) imageControlView.getTranslationX();
            int waterMarkYY = (int) imageControlView.getTranslationY();
            // Records the view's size and translation right after setInitStatus, giving the
            // starting placement of the watermark.
            setWatermarkBean(new WaterMarkBean(path, waterMarkWidth, waterMarkHeight, waterMarkXX, waterMarkYY));
        } else {
            layout.removeView(imageControlView);
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel(SimpleImageControlView imageControlView) {
        // Removes the control view only if the layout still has children.
        if (getImageLayout().getChildCount() > 0) {
            getImageLayout().removeView(imageControlView);
        }
    }

    @Override
    public boolean canEdit() {
        // Touch editing of the watermark is allowed only while the activity's bottom position
        // equals 3.
        return mActivity.currentBottomPosition == 3;
    }

    private boolean isPlaying() {
        return mActivity.isPlaying;
    }

    private void pause() {
        mActivity.pause();
    }

    private void setWatermarkBean(WaterMarkBean bean) {
        mActivity.waterMarkBean = bean;
    }

    private WaterMarkBean getWatermarkBean() {
        return mActivity.waterMarkBean;
    }

    private RelativeLayout getImageLayout() {
        return mActivity.watermarkLayout;
    }

    private SimpleImageControlView getImageControlView() {
        return mActivity.imageControlView;
    }

    private void setImageControlView(SimpleImageControlView controlView) {
        mActivity.imageControlView = controlView;
    }
}
