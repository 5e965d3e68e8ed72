/*
 * Runs a camera screen that gathers photo paths into a thumbnail strip at the bottom. On create it
 * copies paths from Bimp.tempSelectBitmap and then Bimp.cameradrr into picList and draws the
 * strip. Each shutter press is checked against max_count. Each captured image is rotated, saved
 * through the base class, and its path is added to both Bimp.cameradrr and picList before the
 * strip is rebuilt. Finish copies both shared Bimp lists into Bimp.drr and clears them; cancel
 * clears them without copying, so picList and the Bimp lists must be kept in step.
 */
package com.zenbefen.android.factory.images;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * @description:自定义相机（图文）
 */
public class CustomCameraActivity extends CustomCameraBaseActivity {
    private ImageView cameraPreviewFlash;
    private ImageView cameraPreviewChange;
    private LinearLayout cameraPreviewBootom;
    private HorizontalScrollView cameraPicsHorlayout;
    private LinearLayout cameraPicsLayout;
    private ImageView cameraGoAlbumIv;
    private TextView cameraPreviewCancle;
    private ImageView cameraPreviewShot;
    private LinearLayout cameraPreviewFinishLayout;
    private TextView cameraPreviewPicsNum;
    private TextView cameraPreviewFinish;
    /**
     * Holds album paths first, then camera paths, in the order copied in onCreate; thumbnail
     * positions index into this list.
     */
    private ArrayList<String> picList = new ArrayList<>();//添加到底部的图
    /**
     * Stays -1 when the intent has no "max_count" extra, and -1 switches off the shutter limit
     * below.
     */
    private int max_count;//最大允许选择图片的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_camera_layout);
        // Must run before initCameraView, which registers the surface callback on the
        // mCameraPreview assigned here.
        assignViews();
        initCameraView();
        max_count = getIntent().getIntExtra("max_count", -1);
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            picList.add(Bimp.tempSelectBitmap.get(i).imagePath);
        }
        for (int i = 0; i < Bimp.cameradrr.size(); i++) {
            picList.add(Bimp.cameradrr.get(i));
        }
        addCameraPic();
        // The counter shows the number of strip entries and is hidden when there are none.
        if (picList.size() != 0) {
            cameraPreviewPicsNum.setVisibility(View.VISIBLE);
            cameraPreviewPicsNum.setText(picList.size() + "");
        } else {
            cameraPreviewPicsNum.setVisibility(View.GONE);
        }
        setListens();
    }

    private void assignViews() {
        mCameraPreview = findViewById(R.id.camera_preview_view);
        cameraPreviewFlash = findViewById(R.id.camera_preview_flash);
        cameraPreviewChange = findViewById(R.id.camera_preview_change);
        cameraPreviewBootom = findViewById(R.id.camera_preview_bootom);
        cameraPicsHorlayout = findViewById(R.id.camera_pics_Horlayout);
        cameraPicsLayout = findViewById(R.id.camera_pics_layout);
        cameraGoAlbumIv = findViewById(R.id.camera_go_albumIv);
        cameraPreviewCancle = findViewById(R.id.camera_preview_cancle);
        cameraPreviewShot = findViewById(R.id.camera_preview_shot);
        cameraPreviewFinishLayout = findViewById(R.id.camera_preview_finish_layout);
        cameraPreviewPicsNum = findViewById(R.id.camera_preview_pics_num);
        cameraPreviewFinish = findViewById(R.id.camera_preview_finish);

    }

    private void setListens() {
        cameraPreviewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCameraActivity.this.mClickCameraChange();
                CustomCameraActivity.this.hideFlashView(cameraPreviewFlash);
            }
        });
        cameraPreviewFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCameraActivity.this.mClickCameraFlash();
                CustomCameraActivity.this.hideFlashView(cameraPreviewFlash);
            }
        });
        cameraPreviewShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pictures already in Bimp.drr count toward the limit as well; e.g. max_count 9,
                // Bimp.drr 5 and picList 4 gives 9 >= 9, so a toast is shown and no picture is
                // taken.
                if (max_count != -1 && Bimp.drr.size() + picList.size() >= max_count) {
                    CustomToast.showToast(mContext, "选择的图片不能超过" + max_count + "张", 100);
                } else {
                    CustomCameraActivity.this.mClickTakePicture();
                }
            }
        });
        cameraPreviewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is stopped and released before the activity closes.
                if (mCamera != null) {
                    CustomCameraActivity.this.stopCameraPreview();
                    hasStartPreview = false;
                }

                // When ImagesSelectionActivity.choicePicsList is set, every activity held in
                // ImageGroupBuyGridActivity.allPicsList is finished as well.
                if (null != ImagesSelectionActivity.choicePicsList) {
                    for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
                        ImageGroupBuyGridActivity.allPicsList.get(i).finish();
                    }
                }
                // Cancel drops both pending lists, so nothing chosen or shot here reaches
                // Bimp.drr.
                Bimp.tempSelectBitmap.clear();
                Bimp.cameradrr.clear();

                finish();
            }
        });
        cameraPreviewFinishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty strip there is nothing to commit, so the click is ignored and the
                // screen stays open.
                if (picList.size() == 0) {
                    return;
                }

                if (mCamera != null) {
                    CustomCameraActivity.this.stopCameraPreview();
                    hasStartPreview = false;
                }
                if (null != ImagesSelectionActivity.choicePicsList) {

                    for (int i = 0; i < ImageGroupBuyGridActivity.allPicsList.size(); i++) {
                        ImageGroupBuyGridActivity.allPicsList.get(i).finish();
                    }
                }
                // Camera paths are appended to Bimp.drr before album paths, which is the reverse
                // of the order in picList.
                if (Bimp.cameradrr.size() != 0) {
                    for (int i = 0; i < Bimp.cameradrr.size(); i++) {
                        Bimp.drr.add(Bimp.cameradrr.get(i));
                    }
                }
                if (Bimp.tempSelectBitmap.size() != 0) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        Bimp.drr.add(Bimp.tempSelectBitmap.get(i).imagePath);
                    }
                }

                // The lists are cleared only after copying, so the next visit does not load the
                // same paths into picList again.
                Bimp.cameradrr.clear();
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
        cameraGoAlbumIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the Bimp lists untouched, so the pending pictures reappear if this screen
                // is opened again.
                CustomCameraActivity.this.finish();
            }
        });
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // Adds the display offset, the device orientation snapped at shutter time, and the screen
        // rotation in degrees; e.g. 90 + 270 + 0 = 360, and 360 % 360 = 0, so no rotation is
        // applied.
        int rotation = (mDisplayOrientation + mOrientationListener
                .getRememberedNormalOrientation() + mLayoutOrientation) % 360;
        // The JPEG bytes are decoded at a reduced sample size and rotated, then saved; the
        // listener receives the saved file path.
        onUploadResult(BitmapCompressUtil.rotateBitmap(BitmapCompressUtil.decodeSampledBitmapFromByte(data), rotation),
                new OnSaveResultListener() {
            @Override
            public void onSaveImageResult(String result) {
                addPic2List(result);
                cameraPreviewShot.setEnabled(true);
            }
        });

    }

    private void addPic2List(String result) {
        // The path goes into both lists so that deletion and finish both see it.
        Bimp.cameradrr.add(result);
        picList.add(result);
        cameraPreviewPicsNum.setVisibility(View.VISIBLE);
        cameraPreviewPicsNum.setText(picList.size() + "");
        addCameraPic();
    }

    /**
     * Draws four placeholder slots with their delete icons hidden and hides the counter.
     */
    private void addEmptyView() {
        cameraPicsLayout.removeAllViews();
        cameraPreviewPicsNum.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            View imgView = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
            ImageView shotImg = imgView.findViewById(R.id.camera_shot_pic);
            ImageView shotImgDel = imgView.findViewById(R.id.camera_shot_pic_del);
            shotImgDel.setVisibility(View.GONE);
            ImageLoaderUtil.loadingImg(mContext,R.drawable.camera_select_pic_empty,shotImg, R.drawable.default_logo_50);
            cameraPicsLayout.addView(imgView);
        }
    }

    private void addCameraPic() {//添加LinearLayout图片和空图片
        // With 0 to 3 pictures the strip keeps four fixed slots padded with placeholders; with 4
        // or more there is one slot per picture.
        switch (picList.size()) {
            case 0:
                addEmptyView();
                break;
            case 1:
                addEmptyViewAndPic(1);
                break;
            case 2:
                addEmptyViewAndPic(2);
                break;
            case 3:
                addEmptyViewAndPic(3);
                break;
            default:
                addCameraPicThan4();
                break;
        }
    }

    /**
     * Fills the first num slots with pictures and the rest of the four with placeholders; e.g. num
     * 2 gives slots 0 and 1 as pictures and slots 2 and 3 as placeholders.
     */
    private void addEmptyViewAndPic(final int num) {
        cameraPicsLayout.removeAllViews();
        // Reached with 0 after the only picture in fixed-slot mode is deleted.
        if (num == 0) {
            addEmptyView();
            return;
        }
        for (int i = 0; i < 4; i++) {
            View imgView = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
            ImageView shotImg = imgView.findViewById(R.id.camera_shot_pic);
            ImageView shotImgDel = imgView.findViewById(R.id.camera_shot_pic_del);
            // Only real picture slots get a visible delete icon and click handlers.
            if (i < num) {
                ImageLoaderUtil.loadingImg(mContext,new File(picList.get(i)),shotImg, ImageLoaderUtil.loading_50);
                shotImgDel.setVisibility(View.VISIBLE);
                OperatePic(false, shotImg, shotImgDel, i, num);
            } else {

                ImageLoaderUtil.loadingImg(mContext,R.drawable.camera_select_pic_empty,shotImg, R.drawable.default_logo_50);
                shotImgDel.setVisibility(View.GONE);
            }
            cameraPicsLayout.addView(imgView);
        }
    }

    private void addCameraPicThan4() {
        cameraPicsLayout.removeAllViews();
        // After a deletion drops the count below 4, control goes back to addCameraPic, which picks
        // the fixed-slot layout.
        if (picList.size() < 4) {
            addCameraPic();
        } else {
            if (picList != null && picList.size() > 0) {
                for (int i = 0; i < picList.size(); i++) {
                    View imgView = LayoutInflater.from(mContext).inflate(R.layout.camera_img_layout, null);
                    ImageView shotImg = imgView.findViewById(R.id.camera_shot_pic);
                    ImageView shotImgDel = imgView.findViewById(R.id.camera_shot_pic_del);
                    ImageLoaderUtil.loadingImg(mContext,new File(picList.get(i)),shotImg, ImageLoaderUtil.loading_50);
                    cameraPicsLayout.addView(imgView);
                    // The last argument is unused in this mode, because a deletion redraws through
                    // addCameraPicThan4.
                    OperatePic(true, shotImg, shotImgDel, i, 0);
                    // A scroll is posted after each added slot, so the last one runs after every
                    // slot is in place and shows the newest picture.
                    scrollToEnd();
                }
            } else {
                cameraPreviewPicsNum.setVisibility(View.GONE);
            }
        }
    }

    private void scrollToEnd() {
        // The handler runs the scroll on the main thread after the current work, when the strip
        // has been measured; the 10 ms sleep blocks that thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // The scroll offset is the content width minus the viewport width, clamped to
                    // 0 when the pictures fit; e.g. 500 - 720 gives -220, which becomes 0.
                    int endScrollX = cameraPicsLayout.getMeasuredWidth() - cameraPicsHorlayout.getWidth();
                    if (endScrollX < 0) {
                        endScrollX = 0;
                    }
                    cameraPicsHorlayout.scrollTo(endScrollX, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * position indexes picList as it was when the slot was built; each deletion rebuilds every
     * slot, so positions are renumbered.
     */
    private void OperatePic(final boolean isThan4, ImageView img, ImageView imgDel, final int position, final int num) {
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the deleted path from whichever Bimp list holds it; the index checks
                // keep each lookup within the shorter list.
                for (int i = 0; i < picList.size(); i++) {
                    if (i < Bimp.tempSelectBitmap.size() && picList.get(position).equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                        Bimp.tempSelectBitmap.remove(i);
                    }
                    if (i < Bimp.cameradrr.size() && picList.get(position).equals(Bimp.cameradrr.get(i))) {
                        Bimp.cameradrr.remove(i);
                    }
                }
                // picList is changed only after the Bimp lists, because the loop above reads
                // picList.get(position).
                picList.remove(position);
                cameraPreviewPicsNum.setVisibility(View.VISIBLE);
                cameraPreviewPicsNum.setText("" + picList.size());
                if (isThan4) {
                    CustomCameraActivity.this.addCameraPicThan4();
                } else {
                    // In fixed-slot mode the strip is redrawn with one fewer picture; num - 1 can
                    // be 0, which draws the empty strip.
                    CustomCameraActivity.this.addEmptyViewAndPic(num - 1);
                }
            }
        });
        // Takes a snapshot of the paths when the slot is built; the viewer receives this array and
        // the tapped index.
        String[] imgUrls = picList.toArray(new String[picList.size()]);
        img.setOnClickListener(new View.OnClickListener() {      //图片预览
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", imgUrls);
                bundle.putInt("position", position);
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The camera is released after the default back handling.
        super.onBackPressed();
        if (mCamera != null) {
            stopCameraPreview();
        }
    }
}
