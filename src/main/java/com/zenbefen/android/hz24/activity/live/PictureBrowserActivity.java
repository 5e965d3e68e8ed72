/*
 * Shows a swipeable full-screen gallery of pictures and videos, passed in as a JSON list of
 * FileBean, and lets the user save the current item to device storage. onCreate picks the start
 * page from saved state or from the intent. init then decodes the list, builds one pager page per
 * item (a video player page for type 1, an image page otherwise), and wires the page counter, the
 * back button and the save menu. pagerPosition is the shared cursor: the page listener updates it,
 * and the save dialog and the permission callback read it to choose what to download. saveMedia
 * downloads through DownloadUtil and reports progress and the result on the UI thread.
 */
package com.zenbefen.android.hz24.activity.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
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

public class PictureBrowserActivity extends BaseActivity {


    /**
     * Intent key for the JSON string that init decodes into the FileBean list; init reads it from
     * getExtras without a null check, so the extras must be present.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Zero-based start page; it defaults to 0 when absent and is ignored when the activity is
     * restored from saved state.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Bundle key under which onSaveInstanceState stores the current page, so a recreated activity
     * reopens on it.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private ViewPagerFixed mPager;
    private ImageView ivBack, ivMore;
    private ProgressBar progressBar;
    /**
     * Index of the page on screen; onPageSelected reads it as the page being left before
     * overwriting it, and the save paths read it as the item to download.
     */
    private int pagerPosition;
    private TextView indicator;
    /**
     * Replaced in init by the list decoded from the intent; the adapter keeps a reference to that
     * same list.
     */
    private List<FileBean> fileList = new ArrayList<>();
    /**
     * Built lazily on the first menu tap and reused afterwards.
     */
    private SaveMediaDialog saveMediaDialog;
    private String LOG = "ihangzhou_tag";
    public static final String PAI_KE = "PAI_KE";
    /**
     * Request code for the storage permission request; onRequestPermissionsResult reacts only to
     * this code.
     */
    int REQUEST_PERMISSION = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        Log.d("ihangzhou_tag:", "BigPictureActivity");

        // A restored activity returns to the page it was showing, not the one first asked for.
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
        // The JSON list is decoded first, because the adapter, the counter and the start-page
        // check all depend on it.
        fileList = GsonTools.changeGsonToList(getIntent().getExtras().getString(EXTRA_IMAGE_URLS), FileBean.class);
        Log.d("ihangzhou_tag:", fileList.size() + "///");
        mPager = (ViewPagerFixed) findViewById(R.id.my_gallery);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        progressBar = findViewById(R.id.progress_bar);

        final ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), fileList);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The counter starts at page 1 whatever the start page; for a list of 5 it shows 1 and 5
        // until a page selection updates it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        int paikePosition = getIntent().getIntExtra(PAI_KE, 0);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pagerPosition still holds the page being left, so a video on that page is
                // stopped before the cursor moves. getItem builds a new fragment just to test its
                // type, and stopPlay works through the shared player manager rather than through
                // that instance.
                if (fileList.get(pagerPosition).getType() == 1) {
                    if (mAdapter.getItem(pagerPosition) instanceof VideoPlayFragment) {
                        ((VideoPlayFragment) mAdapter.getItem(pagerPosition)).stopPlay();
                    }
                }

                Log.d(LOG, "position:" + position);
                pagerPosition = position;
                // The save menu is hidden on video pages and shown on picture pages.
                if (mAdapter.getItem(pagerPosition) instanceof VideoPlayFragment) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                }
                // The counter is one-based: selecting index 2 of 5 shows 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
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
                    saveMediaDialog = new SaveMediaDialog(PictureBrowserActivity.this);
                }
                // onSave reads pagerPosition when the save button is pressed, so it saves whatever
                // page is on screen at that moment.
                saveMediaDialog.setCallBack(new SaveMediaDialog.CallBack() {
                    @Override
                    public void onSave() {
                        PackageManager pm = getPackageManager();
                        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()));
                        // Below Android 6.0 permissions are granted at install time, so only newer
                        // systems check the write permission at run time. Without it, the
                        // permission request is sent and the save continues in
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permission) {
                            saveMedia(fileList.get(pagerPosition).getType(), fileList.get(pagerPosition).getFileUrl());
                        } else {
                            ActivityCompat.requestPermissions(PictureBrowserActivity.this, ButterKnife.Finder.arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_PHONE_STATE), REQUEST_PERMISSION);
                        }
                    }
                });
                saveMediaDialog.show();
            }
        });

        // Moving to the start page after the listener is set lets onPageSelected update the
        // counter and cursor for a non-zero start. The menu check below covers the start page,
        // including page 0, where no selection event fires.
        mPager.setCurrentItem(pagerPosition);
        if (mAdapter.getItem(pagerPosition) instanceof VideoPlayFragment) {
            ivMore.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once a permission request with this code is answered, the save is started again for the
        // page on screen.
        if (requestCode == REQUEST_PERMISSION) {
            saveMedia(fileList.get(pagerPosition).getType(), fileList.get(pagerPosition).getFileUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // The shared player manager gets the back press first; when it returns true, as when a
        // player leaves full screen, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any playing video is released when the activity leaves the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // A player left in full screen leaves it; the activity is destroyed either way.
        NiceVideoPlayerManager.instance().onBackPressd();
        super.onDestroy();
    }

    /**
     * A state-saving adapter drops the fragments of distant pages and rebuilds them on demand
     * through getItem, which makes a new fragment on every call.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<FileBean> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<FileBean> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            FileBean fileBean = fileList.get(position);
            if (fileBean.getType() == 1) {
                // The ratio is width over height, computed in float, so a zero height gives a
                // non-finite value rather than an exception.
                float ratio = (float) fileBean.getWidth() / fileBean.getHeight();
                //封面为空且为本地视频时，按视频旋转角度调整宽高比
                if (TextUtils.isEmpty(fileBean.getIndexPicUrl()) && !fileBean.getFileUrl().startsWith("http")) {
                    int rotate = CommonUtils.getVideoRotate(fileBean.getFileUrl());
                    // A rotated local video shows its stored width and height swapped, so the
                    // ratio is inverted: 1920 by 1080 at 90 degrees gives 0.5625 instead of about
                    // 1.78.
                    if (rotate == 90 || rotate == 270) {
                        ratio = (float) fileBean.getHeight() / fileBean.getWidth();
                    }
                }
                return VideoPlayFragment.newInstance(fileBean.getIndexPicUrl(), fileBean.getFileUrl(), ratio);
            } else {
                return ImageDetailFragment.newInstance(fileBean.getFileUrl());
            }
        }
    }

    @Override
    public void initStatusBar() {

    }

    /**
     * 将大图保存到本地
     */
    private void saveBitmap(String url) {
        // The name is the text after the last path separator, or the whole URL when there is none,
        // and everything from its first dot on is replaced with .jpg: a/b/photo.png becomes
        // photo.jpg under Settings.PIC_PATH.
        String fileName = FileUtils.getFileFullNameByPath(url);
        if (url != null) {
            int index = url.lastIndexOf(File.separator);
            if (index == -1) {
                index = 0;
            } else {
                index++;
            }
            fileName = url.substring(index);
        }
        String[] names = fileName.split("\\.");
        fileName = names[0] + ".jpg";
        File fileReal = new File(Settings.PIC_PATH + fileName);

        // An empty file is created first; ImageLoaderTask loads the image only if that file then
        // exists, and otherwise a failure message is shown.
        if (!fileReal.exists()) {
            try {
                fileReal.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fileReal.exists()) {
            if (url != null) {
                new ImageLoaderTask(this, url).execute();
            }
        } else {
            Toast.makeText(this, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveMedia(int type, String mediaUrl) {

        String mediaFileName = FileUtils.getFileFullNameByPath(mediaUrl);
        // When the URL yields no usable name, a random name with the app prefix is made, ending in
        // .jpg for type 1 and .mp4 for any other type.
        if (TextUtils.isEmpty(mediaFileName)) {
            if (type == 1) {
                mediaFileName = "ihangzhou" + UUID.randomUUID().toString() + ".jpg";

            } else {
                mediaFileName = "ihangzhou" + UUID.randomUUID().toString() + ".mp4";

            }
        }
        // The bar is reset and shown before the download starts, and it is hidden again on success
        // or failure.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        String PATH = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        // On API 29 and above the files go to the app's own pictures folder instead of the shared
        // camera folder.
        if (Build.VERSION.SDK_INT >= 29) {
            PATH = "" + getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        final File file = new File(PATH + File.separator + mediaFileName);
        final String finalPath = PATH;
        String name = mediaFileName;
        // Each listener method posts its view work through runOnUiThread, so progress and results
        // can safely arrive on any thread.
        DownloadUtil.get().download(mediaUrl, PATH, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        //通知相册更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);
                        MediaScannerConnection.scanFile(PictureBrowserActivity.this, new String[]{finalPath + name + ".jpg"}, null, null);
                        Toast.makeText(PictureBrowserActivity.this, R.string.prompt_saved, Toast.LENGTH_SHORT).show();
                        Toast.makeText(PictureBrowserActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
// 设置进度条位置
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
// 下载失败
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PictureBrowserActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

}
