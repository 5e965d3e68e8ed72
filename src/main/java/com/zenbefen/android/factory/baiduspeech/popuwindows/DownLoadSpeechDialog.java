/*
 * Shows a dialog that downloads an offline speech package archive, unzips it into
 * BDTTsUtils.mSampleDirPath and then copies a license file out of the app assets. Tapping the
 * download button blocks further taps, shows the progress row and calls downLoadSpeech, whose
 * three listeners update the progress, report failure, or rename and unzip the file. After a
 * successful unzip, a delayed message 0 reaches mHandler, which copies the license, shows the
 * success text and dismisses the dialog. The close icon removes that pending message, and the
 * handler also checks isAdded before touching resources.
 */
package com.zenbefen.android.factory.baiduspeech.popuwindows;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ZIP;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载弹出框
 */
public class DownLoadSpeechDialog extends DialogFragment implements View.OnClickListener {


    private RelativeLayout mRootLayout;
    private ImageView mDismissIv;
    private TextView mDownloadSpeechTv;
    private ProgressBar mDownloadPb;
    private TextView mDownloadValueTv;
    private TextView mTintContentTv;
    private LinearLayout mDownloadLl;
    /**
     * Static, so all instances share it. It is set in onCreateView, so downLoadSpeech depends on
     * the view having been created first.
     */
    private static String filepath;
    // 解压完成后复制授权文件并关闭弹框
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // getResources and getContext need an attached fragment, so a message that arrives
            // after the fragment is detached is ignored.
            if (msg.what == 0 && isAdded()) {
                copyFromAssetsToSdcard(false, "temp_license", BDTTsUtils.mSampleDirPath + "/offline_femal+male/temp_license");
                mDownloadValueTv.setText(R.string.unzip_success);
                // Puts back the normal background that was swapped for the gray one when the
                // download started.
                mDownloadSpeechTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_down_load_bg));
                dismiss();
            }
            return false;
        }
    });
    /**
     * Nothing in this class sets it back to true, so one dialog instance starts at most one
     * download, even when that download fails.
     */
    private boolean mflage = true;//防止重复点击下载

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the fragment's current theme.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(false);   // 设置点击屏幕Dialog不消失
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.download_layout, container);
        initView();
        // Set after initView, but before any click can reach downLoadSpeech.
        filepath = BDTTsUtils.mSampleDirPath;//文件存储路径
        return mRootLayout;
    }

    public void initView() {
        mDismissIv = mRootLayout.findViewById(R.id.dismiss_iv);
        mDismissIv.setOnClickListener(this);
        mDownloadSpeechTv = mRootLayout.findViewById(R.id.download_speech_tv);
        mDownloadSpeechTv.setOnClickListener(this);
        mTintContentTv = mRootLayout.findViewById(R.id.hint_content_tv);
        mDownloadLl = mRootLayout.findViewById(R.id.download_ll);
        mDownloadPb = mRootLayout.findViewById(R.id.download_pb);
        mDownloadValueTv = mRootLayout.findViewById(R.id.download_value_tv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dismiss_iv) {
            dismiss();
            // Cancels a pending delayed finish message so the license copy and the second dismiss
            // do not run after the user closed the dialog.
            if (null != mHandler) {
                mHandler.removeMessages(0);
            }

        } else if (view.getId() == R.id.download_speech_tv) {
            if (mflage) {
                mflage = false;
                mDownloadLl.setVisibility(View.VISIBLE);
                mTintContentTv.setVisibility(View.GONE);
                mDownloadSpeechTv.setText(R.string.is_download_ing);
                mDownloadSpeechTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_down_load_gray_bg));
                downLoadSpeech();
            }
        }
    }

    public void downLoadSpeech() {
        // Saves the download under the name "offline_femal+male" in filepath. The success, error
        // and progress listeners below are the only outcomes handled here.
        DataRequestUtil.getInstance(getContext()).downLoad("http://bos.nj.bpc.baidu.com/v1/audio/offline_femal+male.zip",
                filepath, "offline_femal+male", new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        mDownloadValueTv.setText(R.string.is_unzip_ing);
                        try {
                            // Renames the download to a fixed zip name in the same directory. If
                            // the rename returns false, or the unzip throws, control falls through
                            // to the failure text.
                            if (file.renameTo(new File(filepath + File.separator + "baiduTTs.zip"))) {
                                LogUtil.i("TAG", "file" + file.getPath());
                                ZIP.UnZipFolder(filepath + File.separator + "baiduTTs.zip", filepath);
                                // Waits 2000 ms before the license copy and dismissal, and the
                                // return skips the failure text below.
                                mHandler.sendEmptyMessageDelayed(0, 2000);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDownloadValueTv.setText(R.string.web_download_fail);

                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        mDownloadValueTv.setText(R.string.web_download_fail);
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        mDownloadPb.setProgress(progress);
                        // A progress of 42 moves the bar to 42 and shows "42%".
                        mDownloadValueTv.setText(progress + "%");

                    }
                });
    }


    /**
     * Copies one asset to dest and creates any missing parent directories. When isCover is false,
     * an existing dest is left as it is. The only call passes false, so the license is copied on
     * the first success and kept on later runs.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Works out to isCover || !file.exists().
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Reads up to 1024 bytes at a time until read returns -1. A 2500-byte asset is
                // written in chunks of 1024, 1024 and 452 bytes.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failed close of one stream does not
                // skip closing the other.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
