/*
 * Pages through images and videos described by a JSON string extra, opening at a given index that
 * saved state restores after recreation. A FragmentStatePagerAdapter builds an ImageDetailFragment
 * for each entry, or a VideoPlayFragment for type 1 entries. The video's aspect ratio comes from
 * the stored size and is swapped for local files recorded rotated. pagerPosition tracks the shown
 * page and is read by the indicator, the page-change listener, the save action and the permission
 * callback. Saving downloads the current file with a progress bar and a media scan on success,
 * while NiceVideoPlayerManager takes part in back, stop and destroy.
 */
package com.zenbefen.android.hz24.activity.live;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.ImageDetailFragment;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.photopick.zoom.ViewPagerFixed;
import com.zenbefen.android.hz24.task.ImageLoaderTask;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.DownloadUtil;
import com.zenbefen.android.hz24.util.GsonTools;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 大图浏览界面
 */
public class PaikeBrowserActivity extends BaseActivity {

    /**
     * Key of a JSON array of FileBean entries, parsed with GsonTools in init.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * Key of the page to open first; when it is absent the browser opens at 0.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPagerFixed mPager;

    /**
     * Index of the page shown; onPageSelected reads it as the page being left before overwriting
     * it, and the save paths use it to pick the file.
     */
    private int pagerPosition;

    private TextView indicator;

    private ImageView ivBack;
    private ImageView ivMore;

    /**
     * Replaced in init by the parsed list, which the adapter then shares, so adapter positions and
     * these indices match.
     */
    private List<FileBean> fileList = new ArrayList<>();
    private String LOG = "ihangzhou_tag";
    private SaveMediaDialog saveMediaDialog;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_picture);

        Log.d("ihangzhou_tag:", "BigPictureActivity");


        // Saved state wins over the intent, so a rotation keeps the current page.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        } else {
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        }

        init();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "大图查看";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private void init() {


        fileList = GsonTools.changeGsonToList(getIntent().getExtras().getString(EXTRA_IMAGE_URLS), FileBean.class);

        Log.d("ihangzhou_tag:", fileList.size() + "///");


        mPager = (ViewPagerFixed) findViewById(R.id.my_gallery);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        final ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), fileList);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // The indicator starts at 1 of the count, and the listener below corrects it. The listener
        // is registered before setCurrentItem at the end of init, so a non-zero start index is
        // reported to it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pagerPosition still names the page being left here; only a type 1 entry backed
                // by a VideoPlayFragment reaches stopPlay.
                if (fileList.get(pagerPosition).getType() == 1) {
                    if (mAdapter.getItem(pagerPosition) instanceof VideoPlayFragment) {
                        VideoPlayFragment f = (VideoPlayFragment) mAdapter.getItem(pagerPosition);
                        f.stopPlay();
                    }
                }
                Log.d(LOG, "position:" + position);
                pagerPosition = position;
                // Position is zero-based and the label one-based: selecting position 2 of 5
                // formats 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveMediaDialog == null) {
                    saveMediaDialog = new SaveMediaDialog(PaikeBrowserActivity.this);
                }
                saveMediaDialog.setCallBack(new SaveMediaDialog.CallBack() {
                    @Override
                    public void onSave() {
                        // A result of 0 equals PackageManager.PERMISSION_GRANTED.
                        boolean ispermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                getPackageName()) == 0;
                        // From API 23 storage access is a runtime permission, so without it the
                        // save waits for onRequestPermissionsResult; older versions save at once.
                        if (Build.VERSION.SDK_INT >= 23 && !ispermission) {
                            ActivityCompat.requestPermissions(
                                    PaikeBrowserActivity.this,
                                    ButterKnife.Finder.arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_PHONE_STATE), REQUEST_PERMISSION);
                        } else//已授权
                        {
                            saveMedia(fileList.get(pagerPosition).getType(), fileList.get(pagerPosition).getFileUrl());
                        }

                    }
                });
                saveMediaDialog.show();
            }
        });

        mPager.setCurrentItem(pagerPosition);
    }

    int REQUEST_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Resumes the deferred save for whichever page is current when the result arrives.
            saveMedia(fileList.get(pagerPosition).getType(), fileList.get(pagerPosition).getFileUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // A press the manager reports as handled does not close the browser.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases whatever player the manager holds whenever the browser is hidden.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    @Override
    public void onDestroy() {
        // A player left in full screen leaves it; the activity is destroyed either way.
        NiceVideoPlayerManager.instance().onBackPressd();
        super.onDestroy();
    }

    /**
     * As a fragment state adapter it destroys off-screen pages, and getItem builds a fresh
     * fragment when such a page comes back.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<FileBean> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<FileBean> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            FileBean file = fileList.get(position);
            if (file.getType() == 1) {//视频
                // Float division, so 1920 by 1080 gives about 1.78; a zero height yields Infinity
                // or NaN instead of throwing.
                float ratio = (float) file.getWidth() / (float) file.getHeight();
                // Entries with a cover picture or an http URL keep the width-to-height ratio; only
                // other, local files have their rotation checked.
                if (!TextUtils.isEmpty(file.getIndexPicUrl()) || file.getFileUrl().startsWith("http")) {

                } else {//本地文件
                    int rotate = CommonUtils.getVideoRotate(file.getFileUrl());
                    // A 90 or 270 degree rotation swaps the ratio, so the same 1920 by 1080 file
                    // becomes 0.5625.
                    if (rotate == 90 || rotate == 270) {
                        ratio = (float) file.getHeight() / (float) file.getWidth();
                    }
                }
                return VideoPlayFragment.newInstance(file.getIndexPicUrl(), file.getFileUrl(), ratio);
            } else {
                return ImageDetailFragment.newInstance(file.getFileUrl());
            }
        }

    }

    /**
     * Builds a .jpg name from the URL, makes sure that file exists under Settings.PIC_PATH and
     * hands the URL to an ImageLoaderTask; if the file still cannot be created, a save-failed
     * toast is shown.
     */
    private void saveBitmap(String url) {
        String filname = FileUtils.getFileFullNameByPath(url);
        if (url != null) {
            // Takes the text after the last separator, or the whole URL when there is none,
            // replacing the name from FileUtils.
            int index = url.lastIndexOf(File.separator);
            if (index == -1) {
                index = 0;
            } else {
                index++;
            }
            filname = url.substring(index);
        }
        // Keeps the text before the first dot: "photo.large.png" becomes "photo.jpg".
        filname = filname.split("\\.")[0] + ".jpg";
        File saveFile = new File(Settings.PIC_PATH + filname);//工作路径
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (saveFile.exists()) {
            if (url != null) {
                ImageLoaderTask task = new ImageLoaderTask(PaikeBrowserActivity.this, url);
                task.execute();
            }
        } else {
            Toast.makeText(this, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the progress bar, then downloads the URL into a directory chosen by API level,
     * reporting progress, success and failure on the UI thread.
     */
    private void saveMedia(int type, String url) {
        String filname = FileUtils.getFileFullNameByPath(url);
        // With no name in the URL a random UUID name is used, with .jpg for type 1 and .mp4 for
        // any other type.
        if (TextUtils.isEmpty(filname)) {
            if (type == 1) {
                filname = "ihangzhou" + UUID.randomUUID().toString() + ".jpg";
            } else {
                filname = "ihangzhou" + UUID.randomUUID().toString() + ".mp4";
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        String directoryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        // From API 29 the app's own external pictures directory is used instead of the shared
        // DCIM/Camera folder.
        if (Build.VERSION.SDK_INT >= 29){
            directoryPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "";
        }
        final File file = new File(directoryPath + File.separator + filname);
        DownloadUtil.get().download(url, directoryPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Each listener callback goes through runOnUiThread before touching views or
                // showing a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // Asks the media scanner to index the file so it shows in gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Toast.makeText(PaikeBrowserActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PaikeBrowserActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void initStatusBar() {
    }
}
