/*
 * Clears cached data off the main thread. onPreExecute can show a toast first. doInBackground then
 * wipes the image cache, the local image cache directory and the uniapp web resource directory,
 * and both preference stores when asked. onPostExecute tells an optional listener once all of that
 * has finished. All the work uses the application instance from BaseApplication.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.FilePathUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SPUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    /**
     * showToast decides whether onPreExecute shows a toast; isClearSP decides whether
     * doInBackground clears the preference stores.
     */
    private boolean showToast, isClearSP;
    private Context mContext = BaseApplication.getInstance();
    private ClearListener mClearListener;

    public ClearCacheTask(Context mContext, boolean showToast, ClearListener mClearListener) {
        // Preference data is kept by default; only the four-argument constructor can ask for it to
        // be cleared.
        this(mContext, showToast, false, mClearListener);
    }

    public ClearCacheTask(Context mContext, boolean showToast, boolean isClearSP, ClearListener mClearListener) {
        this.showToast = showToast;
        this.isClearSP = isClearSP;
        this.mClearListener = mClearListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Runs on a worker thread, so these blocking clears and recursive deletes do not stall the
        // screen.
        if (isClearSP) {
            SharedPreferenceService.getInstance(mContext).clear();
            SPUtils.getInstance().clear();
        }
        //清除图片缓存
        ImageLoaderUtil.clearImageCache(mContext);
        //清除本地图片缓存
        FileHelper.deleteFile(new File(FilePathUtil.getImageCachePath() + File.separator + HGLImageLoader.getCacheDir()+ File.separator));
        //清除web资源缓存
        FileHelper.deleteFile(new File(String.format("%s/uniapp/", FilePathUtil.getBaseAppPath())));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread only after every delete in doInBackground has returned, so the
        // listener can go on knowing the caches are gone; a null listener is allowed.
        if (mClearListener != null) {
            mClearListener.clearNext();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showToast) {
            CustomToast.showToast(mContext, mContext.getString(R.string.cleanning), Toast.LENGTH_SHORT, 0);
        }
    }

    public interface ClearListener {
        void clearNext();
    }
}
