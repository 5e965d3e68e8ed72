/*
 * Lists in-progress video downloads from a DownloadManager, with a title, cover, progress, rate
 * and state for each, and switches between a pause/resume mode and a delete-selection mode. Each
 * row is a ViewHolder (a BaseDownloadHolder), attached as a weak user tag to its download's
 * ManagerCallBack so the callback can reach the row without keeping it alive. In delete mode the
 * selected rows are kept as position strings in removeIds. checkAll (1 select all, 2 clear all, 0
 * per row) drives a one-pass bulk check and keeps the outer select-all icon and label in step.
 * setState starts or leaves delete mode and clears the selection.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.videocache.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.util.ResourceUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheAdapter extends BaseAdapter {

    private Context mContext;
    private DownloadManager downloadManager;
    private boolean showDelete;
    /**
     * Holds positions as strings, e.g. "3", so remove("" + pos) removes by value, not by index.
     */
    private List<String> removeIds = new ArrayList<String>();
    private ImageView cache_check;
    private TextView cache_check_text;
    /**
     * 0 means each row shows its own state, 1 means check every row on the next bind pass, and 2
     * means uncheck every row; it is reset to 0 when the last position binds.
     */
    private int checkAll;
    private int listTitleColor;

    public CacheAdapter(DownloadManager downloadManager, Context context,
                        ImageView cache_check, TextView cache_check_text, int listTitleColor) {
        this.downloadManager = downloadManager;
        this.mContext = context;
        this.cache_check = cache_check;
        this.cache_check_text = cache_check_text;
        this.listTitleColor = listTitleColor;
    }

    public void setState(boolean showDelete, int checkAll) {
        this.checkAll = checkAll;
        this.showDelete = showDelete;
        // A new list replaces the old one, so a list already returned by getRemoveIds keeps the
        // earlier selection.
        removeIds = new ArrayList<String>();
        notifyDataSetChanged();
    }

    public List<String> getRemoveIds() {
        return removeIds;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the manager, so the rows follow whatever it is
        // downloading.
        return downloadManager.getDownloadingInfosCount();
    }

    @Override
    public Object getItem(int position) {
        return downloadManager.getDownloadingInfos(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadInfo downloadInfo = downloadManager.getDownloadingInfos(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.download_item, null);
            holder = new ViewHolder(downloadInfo);
            holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
            holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
            holder.cache_rate = (TextView) convertView.findViewById(R.id.cache_rate);
            holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
            holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
            holder.cache_progress = (ProgressBar) convertView.findViewById(R.id.cache_progress);
            holder.cache_layout = (LinearLayout) convertView.findViewById(R.id.cache_layout);
            holder.cache_state_item = (LinearLayout) convertView.findViewById(R.id.cache_state_item);
            holder.cache_check = (CheckBox) convertView.findViewById(R.id.cache_check);
            holder.cache_title.setTextColor(listTitleColor);
            convertView.setTag(holder);
            holder.refresh();
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row's holder is moved to the download now at this position before the
            // callback is re-pointed at it.
            holder.update(downloadInfo);
        }

        // Only downloads with a handler get the row attached. The request callback is cast to
        // ManagerCallBack and given a default DownloadRequestCallBack if it has none.
        HttpHandler handler = downloadInfo.getHandler();
        if (handler != null) {
            DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
            if (managerCallBack.getBaseCallBack() == null) {
                managerCallBack.setBaseCallBack(new DownloadRequestCallBack<>());
            }
            managerCallBack.setUserTag(new WeakReference<ViewHolder>(holder));
        }
        // Captured before checkAll may be reset below, so the last row of a bulk pass is not then
        // overwritten from removeIds.
        boolean bulkApplied = showDelete && checkAll != 0;
        Util.setVisibility(holder.cache_check, showDelete ? View.VISIBLE : View.GONE);
        if (showDelete) {
            // A bulk pass checks (1) or unchecks (2) each row as it binds and ends at the last
            // position; e.g. with 5 rows, checkAll returns to 0 when position 4 binds.
            if (checkAll != 0) {
                if (checkAll == 1) {
                    holder.cache_check.setChecked(true);
                } else if (checkAll == 2) {
                    holder.cache_check.setChecked(false);
                }
                if (position == getCount() - 1) {
                    checkAll = 0;
                }
            }
        }

        if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
            ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(),
                    holder.cache_index_pic, ImageLoaderUtil.loading_50, Util.toDip(96), Util.toDip(53));
        }
        // The tag holds this row's current position, so the listener reads the right index even
        // after the view is reused.
        holder.cache_check.setTag(position);
        // The listener is detached before restoring the checked state, so that restore does not
        // add or remove ids.
        holder.cache_check.setOnCheckedChangeListener(null);
        if (!bulkApplied) {
            holder.cache_check.setChecked(removeIds.contains("" + position));
        }
        holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int checkPosition = (Integer) holder.cache_check.getTag();
                // Checking adds the position, and when every download is selected the outer
                // control flips to "cancel all"; e.g. with 3 downloads, checking the third makes
                // the size 3, so checkAll becomes 1.
                if (isChecked) {
                    removeIds.add("" + checkPosition);
                    if (removeIds.size() == downloadManager.getDownloadingInfosCount()) {
                        checkAll = 1;
                        ThemeUtil.setImageResource(cache_check, R.drawable.cache_check_active);
                        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
                    }
                } else {
                    // Unless a clear-all pass is running, unchecking goes back to per-row mode,
                    // and a selection exactly one short of all sets the outer control back to
                    // "select all"; e.g. 3 downloads, all checked, uncheck one: size 2 = 3 - 1.
                    removeIds.remove("" + checkPosition);
                    if (checkAll != 2) {
                        checkAll = 0;
                        if (removeIds.size() == downloadManager.getDownloadingInfosCount() - 1) {
                            ThemeUtil.setImageResource(cache_check, R.drawable.cache_check);
                            cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
                        }
                    }
                }
            }

        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDelete) {
                    // In delete mode a tap toggles the checkbox, which runs the listener above;
                    // otherwise it pauses or resumes the download.
                    holder.cache_check.setChecked(!holder.cache_check.isChecked());
                } else {
                    holder.pause();
                }
            }
        });
        return convertView;
    }

    public class ViewHolder extends BaseDownloadHolder {

        private ImageView cache_index_pic;
        private TextView cache_title;
        private TextView cache_rate;
        private TextView cache_state;
        private TextView cache_size;
        private ProgressBar cache_progress;
        private LinearLayout cache_layout;
        private LinearLayout cache_state_item;
        private CheckBox cache_check;

        public ViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }

        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            cache_progress.setProgress(downloadInfo.getProgress());
            cache_size.setText(downloadInfo.getProgress() + "%");
            String downLoadRate;
            // Rates below 1000 are shown as B/s; otherwise they are divided by 1000 (integer) into
            // KB/s, and at 1024 KB or more shown as M/s with one decimal; e.g. 2,500,000 gives
            // 2500 KB and 2500/1024.0 = 2.44, shown as "2.4M/s", while 1500 gives "1KB/s".
            long rate = downloadInfo.getDownload_rate();
            DecimalFormat format = new DecimalFormat("#.#");
            if (rate < 1000) {
                downLoadRate = rate + "B/s";
            } else {
                rate /= 1000;
                if (rate < 1024) {
                    downLoadRate = rate + "KB/s";
                } else {
                    downLoadRate = format.format(rate / 1024.0) + "M/s";
                }
            }
            // With no live state object, the state is rebuilt from the stored integer.
            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case WAITING:
                    cache_rate.setText(ResourceUtils.getString(R.string.video_cache_wait_download));
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case STARTED:
                    cache_rate.setText(ResourceUtils.getString(R.string.video_cache_pauseing));
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case LOADING:
                    cache_rate.setText(downLoadRate);
                    Util.setVisibility(cache_state_item, View.GONE);
                    break;
                case CANCELLED:
                    Util.setVisibility(cache_state_item, View.VISIBLE);
                    cache_rate.setText(ResourceUtils.getString(R.string.video_cache_continue));
                    break;
                // On success the whole list is rebound rather than this row, so the count is read
                // again from the manager.
                case SUCCESS:
                    CacheAdapter.this.notifyDataSetChanged();
                    break;
                case FAILURE:
                    Util.setVisibility(cache_state_item, View.VISIBLE);
                    cache_rate.setText(ResourceUtils.getString(R.string.video_cache_retry));
                default:
                    break;
            }
        }

        /**
         * Running downloads (waiting, started, loading) are stopped. Cancelled or failed ones get
         * a new create time and a fresh callback, are resumed, and the list is rebound.
         */
        private void pause() {
            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    CacheAdapter.this.downloadManager.stopDownload(downloadInfo);
                    cache_state.setText(ResourceUtils.getString(R.string.video_cache_continue));
                    break;
                case CANCELLED:
                case FAILURE:
                    downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                    CacheAdapter.this.downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack(), false);
                    cache_state.setText(ResourceUtils.getString(R.string.video_cache_download_failure));
                    CacheAdapter.this.notifyDataSetChanged();
                default:
                    break;
            }
        }
    }

}
