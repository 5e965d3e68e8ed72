/*
 * Scans external audio in MediaStore on a background thread and hands the rows back in batches.
 * The task reads each row into an AudioBean and publishes batches of up to AUDIO_NOTIFY_SIZE. On
 * the main thread, each batch is appended to the shared list behind getList and then passed to the
 * listener, with onLoadFinished after the last batch. Set the listener before startCaptureAudios,
 * because batches delivered earlier reach only the list.
 */
package com.zenbefen.android.factory.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zenbefen.android.factory.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class AudioStorage {

    /**音频扫描任务**/
    private AudioCaptureTask mTask;
    private Context mContext;
    /**音频文件查询参数列**/
    private String[] mAudioColumns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ARTIST};
    /**音频文件list**/
    private List<AudioBean> audioBeans;

    /**音频文件更新监听器**/
    private OnAudioDataUpdateListener listener;

    /**每次通知的音频数量**/
    public static final int AUDIO_NOTIFY_SIZE = 15;

    public AudioStorage(Context mContext) {
        this.mContext = mContext;
        audioBeans = new ArrayList<AudioBean>();
        mTask = new AudioCaptureTask(mContext);
    }

    /**
     * @param listener 音频列表更新监听
     */
    public void setOnAudioDataUpdateListener(OnAudioDataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始扫描音频
     */
    public void startCaptureAudios() {
        // The task is built once in the constructor. AsyncTask throws IllegalStateException when
        // executed a second time, so this works once per AudioStorage.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消扫描任务
     */
    public void cancelTask() {
        if (mTask != null) {
            // cancel(false) does not stop the loop. After it, publishProgress delivers nothing and
            // onPostExecute is skipped, so the listener gets no more batches and no
            // onLoadFinished.
            mTask.cancel(false);
        }
    }


    public List<AudioBean> getList(){
        // Returns the live list rather than a copy. It grows on the main thread as batches arrive.
        return audioBeans;
    }

    /**
     * 音频扫描任务
     */
    private class AudioCaptureTask extends AsyncTask<Void, ArrayList<AudioBean>, Void> {

        /**内容解析器**/
        private final ContentResolver resolver;

        public AudioCaptureTask(Context context) {
            resolver = context.getContentResolver();
        }

        /**
         * Rows come newest first by DATE_ADDED. A null cursor returns at once, yet onPostExecute
         * still fires onLoadFinished with nothing loaded.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // 查询表
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mAudioColumns, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return null;
            }
            int count = cursor.getCount();
            // 音频信息
            ArrayList<AudioBean> audioList = new ArrayList<>();

            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, which
            // ends the task before any batch.
            final int ColData = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            final int ColDuration = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            final int ColId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            final int ColTitle = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            final int ColType = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE);
            final int ColAdded = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
            final int ColArtist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

            for (int i = 0; i < count; i++) {

                AudioBean bean = null;
                if (cursor.moveToNext()) {
                    bean = new AudioBean();
                    bean.setFilePath(cursor.getString(ColData));
                    bean.setDuration(cursor.getLong(ColDuration));
                    bean.setId(cursor.getInt(ColId));
                    bean.setTitle(cursor.getString(ColTitle));
                    bean.setMimeType(cursor.getString(ColType));
                    bean.setTime(cursor.getLong(ColAdded));
                    bean.setArtist(cursor.getString(ColArtist));
                }
                audioList.add(bean);
                // 每 AUDIO_NOTIFY_SIZE 条通知一次
                if (audioList.size() == AUDIO_NOTIFY_SIZE) {
                    publishProgress(audioList);
                    // A fresh list is started so that the batch already handed to the main thread
                    // is not added to afterwards.
                    audioList = new ArrayList<>();
                }
            }
            // This final publish always happens. With 30 rows, or none at all, it sends an empty
            // batch.
            publishProgress(audioList);
            if (cursor != null) {
                cursor.close();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ArrayList<AudioBean>... values) {
            // This runs on the main thread. The batch is appended before the listener sees it, so
            // getList already includes it during onDateUpdate.
            if (values[0] != null) {
                audioBeans.addAll(values[0]);
                if (listener != null) {
                    listener.onDateUpdate(values[0]);
                }
            }

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after doInBackground returns, but only if the task was not cancelled.
            if (listener != null) {
                listener.onLoadFinished();
            }

            super.onPostExecute(aVoid);
        }

    }

    public interface OnAudioDataUpdateListener {
        void onDateUpdate(List<AudioBean> audios);

        void onLoadFinished();
    }

}
