/*
 * Shows one album's images in a grid, tracks how many are selected through the adapter's callback,
 * and ends the picking flow. The selection lives in the static Bimp.tempSelectBitmap, which it
 * shares with CameraSelectionActivity. That activity opened this screen and registered itself in
 * choicePicsList. Next copies the chosen paths into CameraConfig.allPictures and finishes the
 * album and camera screens. It then either sends CameraConfig.camera_broadcast_action locally or
 * opens next_className. Cancel drops the working selection instead.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraGridActivity extends BaseSimpleActivity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    protected String fileDir;
    private GridView groupbuyGridview;
    private List<ImageItem> dataList;
    private CameraGridAdapter adapter;
    private AlbumHelper helper;
    private RelativeLayout groupbuyBottomLayout;
    private TextView groupbuyPicsPreviewBt, groupbuyPicsNext;
    private TextView groupbuyPicsNum;
    private Dialog mDialog;
    /**
     * Keeps Next from running complete twice. It is set once and not reset here, because complete
     * always ends by finishing this activity.
     */
    private boolean loading = false;
    private String next_className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.v_pics_groupbuy_images_grid);
        assignViews();
        // This is the tapped album's image list, which CameraSelectionActivity puts under
        // EXTRA_IMAGE_LIST. bundle comes from the base class.
        this.dataList = (List<ImageItem>) bundle.getSerializable("imagelist");
        // An empty or missing value makes complete send a local broadcast instead of opening
        // another screen.
        next_className = bundle.getString(CameraConfig.camera_next_className);
        actionBar.setTitle("相机胶卷");
        groupbuyGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        groupbuyPicsNum.setBackground(ViewBackGroundUtil.myCustomShape(40, 0xff22ade6, Color.TRANSPARENT, 0xff22ade6));
        initTools();
        setListener();
    }

    private void assignViews() {
        groupbuyGridview = (GridView) findViewById(R.id.groupbuy_gridview);
        groupbuyBottomLayout = (RelativeLayout) findViewById(R.id.groupbuy_bottom_layout);
        groupbuyPicsPreviewBt = (TextView) findViewById(R.id.groupbuy_pics_preview_bt);
        groupbuyPicsNum = (TextView) findViewById(R.id.groupbuy_pics_num);
        groupbuyPicsNext = (TextView) findViewById(R.id.groupbuy_pics_next);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and its callback are rebuilt on every resume, so returning from the image
        // viewer redraws the grid from the current data.
        adapter = new CameraGridAdapter(mContext, dataList,sign);
        groupbuyGridview.setAdapter(adapter);
        adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {
            public void onListen(int count) {
                Util.setVisibility(groupbuyPicsNext, View.VISIBLE);
                // With zero selected, the counter is hidden and both buttons turn grey. The hidden
                // counter is exactly what Next checks, so an empty selection cannot be completed.
                if (count == 0) {
                    groupbuyPicsNum.setVisibility(View.GONE);
                    groupbuyPicsPreviewBt.setTextColor(0xff999999);
                    groupbuyPicsNext.setTextColor(0xff999999);
                    groupbuyPicsNum.setText(count + "");
                } else {
                    groupbuyPicsNum.setText(count + "");
                    groupbuyPicsNum.setVisibility(View.VISIBLE);
                    groupbuyPicsPreviewBt.setTextColor(0xff22ade6);
                    groupbuyPicsNext.setTextColor(0xff22ade6);
                }
            }
        });
    }

    /**
     * actionbar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView tv = Util.getNewTextView(mContext);
        tv.setText("取消");
        tv.setPadding(0, 0, Util.toDip(14), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // Menu id 6 is the one matched in onMenuClick.
        actionBar.addMenu(6, tv, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 6: {
                // Finishing every registered album screen closes the whole picker, not just this
                // grid.
                if (CameraSelectionActivity.choicePicsList != null) {
                    for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                        CameraSelectionActivity.choicePicsList.get(i).finish();
                    }
                }
                // Discarded picks must not carry over. CameraSelectionActivity refills this list
                // from Bimp.selectBitmap the next time it opens.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        }
    }

    private void initTools() {
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists())
            file.mkdirs();
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
    }

    private void setListener() {
        groupbuyPicsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is hidden only when the callback last reported zero selected, so
                // this returns when nothing is picked.
                if (groupbuyPicsNum.getVisibility() == View.GONE) {
                    return;
                }
                if (loading) {
                    return;
                } else {
                    loading = true;
                }
                // The dialog must exist before complete runs, because complete calls
                // mDialog.isShowing().
                mDialog = MMProgress.showProgress(mContext, "正在获取图片...", false);
                complete();
            }
        });


        groupbuyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only redraws the grid. No selection state is changed here.
                adapter.notifyDataSetChanged();
            }
        });

        groupbuyPicsPreviewBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Bimp.tempSelectBitmap.size() == 0) {
                    return;
                }

                List list = new ArrayList();
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    list.add(Bimp.tempSelectBitmap.get(i).imagePath);
                }
                // For example, two selected images give a urls array of length 2, in selection
                // order.
                String[] urls = (String[]) list.toArray(new String[list.size()]);

                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", urls);
                bundle.putString("needSave", "0");
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
            }
        });
    }

    /**
     * 完成全部工作
     */
    private void complete() {
        List<Activity> choicePicsList = CameraSelectionActivity.choicePicsList;
        if (choicePicsList != null) {
            for (int i = 0; i < choicePicsList.size(); i++) {
                choicePicsList.get(i).finish();
            }
        }
        // The committed selection is emptied because its paths are moved into allPictures below.
        // The next picker session therefore starts with nothing preselected.
        Bimp.selectBitmap.clear();
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                // Paths are appended rather than replacing the list, so pictures collected in
                // earlier rounds remain.
                CameraConfig.allPictures.add(Bimp.tempSelectBitmap.get(i).getImagePath());
            }
        }
        Bimp.tempSelectBitmap.clear();
        if (mDialog.isShowing())
            mDialog.dismiss();
        // A set video_url with no pictures still counts as a result. With neither, the screen just
        // closes and nothing is sent.
        if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
            if (CameraActivity.instance != null) {
                CameraActivity.instance.finish();
            }
            if (TextUtils.isEmpty(next_className)) {
                Intent intent = new Intent(CameraConfig.camera_broadcast_action);
                // Limiting the intent to Variable.PACKAGE_NAME keeps the broadcast inside this
                // app's package.
                intent.setPackage(Variable.PACKAGE_NAME);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, next_className, null), "", "", null);
            }
        }
        // This runs in every case, so this screen closes whether or not a result was delivered.
        finish();
    }
}
