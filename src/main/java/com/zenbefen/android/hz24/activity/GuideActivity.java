/*
 * Shows a splash image for about five seconds, then opens MenuActivity and finishes itself. The
 * image is a file under Settings.PIC_PATH whose name is stored in the PrefsFile preferences under
 * AD_IMAGE_NAME; isImageExsist checks for that file and records its path in mImagePath, and a
 * bundled drawable is used when it is absent. Tapping the download area opens a confirmation
 * dialog, kept in mFlagDialog, whose positive button calls savePhoto to add the file to the media
 * store. The background LoadingTask dismisses that dialog if it is still showing before switching
 * screens.
 */
package com.zenbefen.android.hz24.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;

import java.io.File;
import java.io.FileNotFoundException;

public class GuideActivity extends BaseActivity{
    /**
     * Empty override of the BaseActivity hook; this screen adds nothing there.
     */
    @Override
    protected void setBaiduTitle() {
    }

    
    private ImageView mImageView;
    private RelativeLayout mDownBtn;
    /**
     * Full path of the stored splash image; only isImageExsist sets it, and only when the file
     * exists, so otherwise it stays null.
     */
    private String mImagePath;
    /**
     * Held as a field rather than a local because LoadingTask reads it to dismiss an open dialog
     * before leaving.
     */
    private Dialog mFlagDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        
        mImageView = (ImageView) findViewById(R.id.imageview);
        // isImageExsist must run before mImagePath is read, since it is the method that fills that
        // field.
        if(isImageExsist()){
            mImageView.setBackgroundDrawable(Drawable.createFromPath(mImagePath));
        }else{
            mImageView.setBackgroundResource(R.drawable.guide);
        }
        
        // The five-second timer runs whether or not the user taps save.
        new Thread(new LoadingTask()).start();
        mDownBtn = (RelativeLayout) findViewById(R.id.down_layout);
        mDownBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and it replaces the previous reference in
                // mFlagDialog.
                mFlagDialog = new AlertDialog.Builder(GuideActivity.this)
                .setTitle("\u4fdd\u5b58\u5230\u76f8\u518c")
                .setMessage("\u786e\u8ba4\u4fdd\u5b58\u5417\uff1f")
                .setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePhoto();
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFlagDialog.dismiss();
                    }
                }).create();
                mFlagDialog.show();
                
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
    /**
     * Returns true only when the preference holds a non-empty name and that file exists under
     * Settings.PIC_PATH. The empty default of getString means no name was stored, so the file
     * check is skipped. For example, a stored name a.jpg gives PIC_PATH/a.jpg, which is kept in
     * mImagePath if it exists.
     */
    private boolean isImageExsist() {
        boolean flag = false;
        SharedPreferences sp = getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        String imageName = sp.getString("AD_IMAGE_NAME", "");
        if (imageName.length() != 0) {
            File file = new File(Settings.PIC_PATH + File.separator + imageName);
            if (file.exists()) {
                mImagePath = Settings.PIC_PATH + File.separator + imageName;
                flag = true;
            }
        }
        return flag;
    }
    
    /**
     * Runs on its own thread. It sleeps 5000 ms, and an interrupt just ends the wait early because
     * the exception is swallowed. It then dismisses any open save dialog, opens MenuActivity and
     * finishes this activity.
     */
    private class LoadingTask implements Runnable{

        @Override
        public void run() {
            try{ 
                Thread.sleep(5000); 
            }catch (Exception e) {
            }
            Looper.prepare();
            Intent intent = new Intent(GuideActivity.this, MenuActivity.class);
            if(mFlagDialog != null && mFlagDialog.isShowing()) {
                mFlagDialog.dismiss();
            }
            startActivity(intent);
            finish();
        }
        
    }
    
    /**
     * Takes the file name from mImagePath through FileUtils and rebuilds the path under
     * Settings.PIC_PATH. If that file exists, it is inserted into the media store with the app
     * name as title and an empty description, and a media scanner broadcast is sent for it.
     * Otherwise a failure toast is shown.
     */
    private void savePhoto() {
        String imageName = FileUtils.getFileFullNameByPath(mImagePath);
        String savePath = Settings.PIC_PATH + File.separator + imageName;
        File mFile = new File(savePath);

        if (mFile.exists()) {

            try {
                String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                Settings.PIC_PATH + File.separator
                                        + imageName, getString(R.string.app_name),
                                "");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(mFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // This toast follows the try block, so it appears even when insertImage throws
            // FileNotFoundException.
            Toast.makeText(this, R.string.prompt_saved, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(this, R.string.prompt_save_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageView != null) {
            // The background is detached before its bitmap is recycled, so the view never holds a
            // recycled bitmap. The isRecycled check keeps recycle from being called twice.
            Drawable drawable = mImageView.getBackground();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                mImageView.setBackgroundDrawable(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        }
    }
    
    /**
     * Back exits the app through AppApplication.finish and is consumed by returning true. All
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppApplication.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
