/*
 * Shows the images of one album bucket in a grid, lets the user mark some of them up to a limit,
 * and on confirm hands the selection back through EventUtil under the caller's sign. onCreate's
 * order matters: initTools creates the helper that getBundleParams reads buckets from, and
 * getBundleParams fills dataList and max_count before initView builds the adapter that setListener
 * then wires. On confirm, the code either posts the adapter's ImageItem list directly, or saves a
 * scaled JPEG per selected path, appends each saved path to Bimp.drr and
 * UploadFilesBean.uploadFilesList, and posts Bimp.drr once the last save reports back. complete
 * then finishes the bucket-list activities and, after a short delay, this one.
 */
package com.zenbefen.android.factory.images;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.file.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 选择那个文件夹里面的所有图片
 */
public class ImageGridActivity extends BaseSimpleActivity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    /**
     * When true, confirm posts adapter.tempSelectBitmap as it is and writes no files.
     */
    private boolean isCallImageItem;
    private int buttonColor;
    /**
     * Limit shared with images already held in Bimp.drr, so the grid counts both; it defaults to
     * 1.
     */
    private int max_count;
    /**
     * Picks which bucket of the album list is shown; it defaults to 0.
     */
    private int piclistindex;
    private List<ImageItem> dataList;
    private List<ImageBucket> dataAllList;
    private ImageGridAdapter adapter;
    private AlbumHelper helper;
    private TextView totalTV, completeTV;
    private GridView gridView;
    private CheckBox ck;
    private Dialog mDialog;
    /**
     * Set by the first confirm tap so that later taps while the progress dialog is up are ignored.
     */
    private boolean loading = false;
    /**
     * Passed negated to Bimp.getSmallBitmap; the checkbox listener keeps it in step with the
     * checkbox.
     */
    private boolean isHighDefinition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.images_image_grid);
        initTools();
        getBundleParams();
        initView();
        setViews();
        setListener();
    }

    private int index = 0;
    /**
     * Any exception, such as piclistindex being past the bucket list, is only printed, and every
     * field after the failing line keeps its Java default (false, 0, null) rather than its intent
     * default.
     */
    private void getBundleParams() {
        try {
            buttonColor = getIntent().getIntExtra("buttonColor", Color.parseColor("#2497f2"));
            max_count = getIntent().getIntExtra("max_count", 1);
            isCallImageItem = getIntent().getBooleanExtra("isCallImageItem", false);
            piclistindex = getIntent().getIntExtra("piclistindex", 0);
            dataAllList = helper.getImagesBucketList(false);
            dataList = dataAllList.get(piclistindex).imageList;
            isHighDefinition = getIntent().getBooleanExtra("isHighDefinition", false);
            sign = getIntent().getStringExtra("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts finished save callbacks, success or failure; a callback that sees it equal to
     * list.size() - 1 is the last one. With 3 images, the third callback sees 2 and posts.
     */
    private int isLast = 0;
    private void setListener() {
        completeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }
                loading = true;
                mDialog = MMProgress.showProgressDlg(mContext, "", ResourceUtils.getString(R.string.obtaining_picture), false);
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                //此方式直接回调所选的图片项，不再压缩保存
                if (isCallImageItem) {
                    EventUtil.getInstance().post(sign, Bimp.imageSelectedItemAction, adapter.tempSelectBitmap);
                    complete(0);
                } else { //此处为回调一个集合
                    // The map is a LinkedHashMap, so the copied paths keep the order in which they
                    // were selected.
                    final ArrayList<String> list = new ArrayList<String>();
                    Collection<String> c = adapter.map.values();
                    Iterator<String> it = c.iterator();
                    for (; it.hasNext(); ) {
                        list.add(it.next());
                    }
                    isLast = 0;
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            int j = i;
                            Bitmap bitmap = Bimp.getSmallBitmap(list.get(i).startsWith("file:///") ? list.get(i).toString().split("file:///")[1] : list.get(i), !isHighDefinition);
                            // The loop index j is appended to the second-resolution timestamp so
                            // that files saved in the same second get different names.
                            String patch = new FileUtils().getSDPATH() + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + j + ".jpg";
                            BitmapCompressUtil.saveBitmapToSD(patch, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                                @Override
                                public void success(String path) {
                                    // Saved paths beyond max_count are dropped from both lists.
                                    if (Bimp.drr.size() < max_count) {
                                        Bimp.drr.add(path);
                                        UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2, path));
                                    }
                                    // Only the last callback posts, so listeners get one event
                                    // holding every saved path; the finish is delayed by 100 ms.
                                    if (isLast == (list.size() - 1)) {
                                        EventUtil.getInstance().post(sign, Bimp.imageSelectedAction, Bimp.drr);
                                        complete(100);
                                    }
                                    isLast++;
                                }

                                @Override
                                public void failed() {
                                    // If the last callback is a failure, the event is posted only
                                    // when at least one path is in Bimp.drr.
                                    if (isLast == (list.size() - 1)) {
                                        if (Bimp.drr != null && Bimp.drr.size() > 0) {
                                            EventUtil.getInstance().post(sign, Bimp.imageSelectedAction, Bimp.drr);
                                        }
                                        complete(50);
                                    }
                                    isLast++;
                                }
                            });
                        }
                    } else {
                        // With nothing selected, the screen closes at once without posting.
                        complete(0);
                    }
                }
            }
        });
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            // count is the adapter's own selection count, added to the already held images; for
            // example, 2 held plus 1 picked with a limit of 9 reads "3/9".
            public void onListen(int count) {
                // 通知视图层执行更新
                totalTV.setText((count + Bimp.drr.size()) + "/" + max_count);
            }
        });
        //单击图像
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Must run before getBundleParams, which reads buckets from helper.
     */
    private void initTools() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
    }

    private void setViews() {
        actionBar.setTitle(ResourceUtils.getString(R.string.picture_title_tv));
    }

    /**
     * mDialog is shown before every call in this class, so the delayed runnable can dismiss it;
     * delayedTime is in milliseconds.
     */
    private void complete(int delayedTime) {
        isLast = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ImageGridActivity.this.finish();
            }
        }, delayedTime);
    }

    /**
     * 初始化视图层
     */
    private void initView() {
        totalTV = (TextView) findViewById(R.id.totalTV);
        totalTV.setText(Bimp.drr.size() + "/" + max_count);
        completeTV = (TextView) findViewById(R.id.completeTV);
        ck = (CheckBox) findViewById(R.id.pics_option_checkbox);
        // Swaps the radio icon and keeps isHighDefinition in step with the checkbox.
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck.setButtonDrawable(R.drawable.pics_icon_radiobtn_check_2x);
                    isHighDefinition = true;
                } else {
                    ck.setButtonDrawable(R.drawable.pics_icon_radiobtn_2x);
                    isHighDefinition = false;
                }
            }
        });
        // A listener only fires when the state changes, so this sets the checked icon only when
        // isHighDefinition arrived true.
        ck.setChecked(isHighDefinition);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, dataList, mHandler, max_count);
        gridView.setAdapter(adapter);
    }

    /**
     * Receives what == 0 from the adapter when a pick would go over max_count, and shows the limit
     * toast.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                CustomToast.showToast(mContext, "最多选择" + max_count + "张图片", Toast.LENGTH_SHORT);
            }
        }
    };

}
