/*
 * Downloads a configuration zip into Variable.CONFIG_PATH, extracts it in place and reloads
 * configuration through ConfigureUtils.initConfigData. Both network callbacks run initConfigData,
 * so whatever configuration is on disk gets loaded whether or not the download worked. The
 * optional listener's downloadsuccess fires in both cases too. The debug flag only changes the log
 * text and, on success, adds a toast.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;

public class WriteConfigures {
    public static final int success = 1000;
    public static final int failure = 1001;
    public final static String CONFIGZIPNAME = "config.zip";

    /**
     * Returns the fixed Variable.CONFIG_PATH; the context argument is not read.
     */
    public static String getConfigDir(Context mContext) {
        return Variable.CONFIG_PATH;
    }

    public static void downloadConfigures(final Context mContext, final boolean isDebug, final String configUrl, final DownloadConfiguresListener mDownloadConfiguresListener) {
        // The target directory is created first, with its parents, because the download writes
        // config.zip straight into it.
        File file = new File(Variable.CONFIG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        DataRequestUtil.getInstance(mContext).downLoad(configUrl, Variable.CONFIG_PATH, CONFIGZIPNAME, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                LogUtil.i("TAG-CONFIG", "下载" + (isDebug ? "debug" : "release") + "配置成功!");
                LogUtil.i("TAG-CONFIG", "保存在：" + file.getAbsolutePath());
                try {
                    // Extracts into the same directory the zip was saved in. An unzip failure is
                    // only logged, and loading still goes ahead with whatever files are already
                    // there.
                    Util.upZipFile(file, Variable.CONFIG_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("TAG-CONFIG", "是否为debug ：" + isDebug + " ，下载配置包失败!" + e.getMessage());
                }
                try {
                    // Runs after the unzip attempt, so it reads the freshly extracted files when
                    // extraction succeeded.
                    ConfigureUtils.initConfigData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDownloadConfiguresListener != null) {
                    mDownloadConfiguresListener.downloadsuccess();
                }
                if (isDebug) {
                    // The toast uses the application instance rather than mContext.
                    CustomToast.showToast(BaseApplication.getInstance(), "debug" + Util.getString(R.string.pattern) + "，" + Util.getString(R.string.configuration_has_download), Toast.LENGTH_SHORT, 100);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorInfo) {
                LogUtil.i("TAG-CONFIG", "下载" + (isDebug ? "debug" : "release") + "配置失败" + errorInfo);
                try {
                    // Even without a new package, the existing configuration is loaded and the
                    // listener still gets downloadsuccess, so a failed download ends the same way
                    // as a good one.
                    ConfigureUtils.initConfigData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDownloadConfiguresListener != null) {
                    mDownloadConfiguresListener.downloadsuccess();
                }
            }
        }, null);
    }

    public interface DownloadConfiguresListener {
        void downloadsuccess();
    }
}
