/*
 * Shows the finished video downloads as a list under a header that summarizes downloads still in
 * progress. The header also offers an edit mode for selecting and deleting finished items, and
 * outside edit mode a row tap plays the saved item through a local server. Rows and counts are
 * read from the DownloadManager obtained in onCreate, and the Watcher registered with DataChanger
 * keeps the header and list in step until onDestroy unregisters it. The header, the rows and the
 * delete button coordinate through three fields: showDelete for edit mode, removeIds for the
 * selected positions and checkAll for the header's select-all state. onCreate must bind the header
 * views and create the adapter before the watcher is registered, because its callback writes to
 * both.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.cacheserver.VideoServer;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.videocache.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ResourceUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCacheActivity extends BaseSimpleActivity {

    /**
     * Created lazily on the first row tap outside edit mode and started at that point; onDestroy
     * stops it if it exists, and each playback URL is served through it.
     */
    private VideoServer server;

    /**
     * These header widgets come from the inflated header in bindViews, not from the activity
     * layout, so they are null until initHeaderView has run.
     */
    private LinearLayout cache_layout, cache_finish_layout, cache_check_layout, cache_list_layout;
    private TextView caching_num, caching_title, caching_percent, cache_finish_num, cache_check_text;
    private ImageView cache_check;
    private ProgressBar cache_progress;
    private View cache_finish_line;
    /**
     * Reads its count and items straight from downloadManager on every call, not from the two
     * lists below.
     */
    private CacheFinishAdapter adapter;
    /**
     * Filled by initData from downloadManager; the delete button uses it to decide whether the
     * finished header stays visible.
     */
    private List<DownloadInfo> downloadFinishInfos;
    private List<DownloadInfo> downloadingInfos;
    private DownloadManager downloadManager;
    /**
     * showDelete is edit mode, toggled from the menu and cleared after a delete; isPlayBack is set
     * when a row starts playback so the next onResume refreshes once.
     */
    private boolean showDelete, isPlayBack;
    private ListViewLayout mListViewLayout;
    private XListView mListView;
    private TextView editView;
    private Button cache_bottom_delete;
    /**
     * Selected rows are stored as decimal position strings, for example "3", and remove() parses
     * them back into indexes; a new list replaces it each time edit mode is toggled.
     */
    private List<String> removeIds = new ArrayList<>();
    /**
     * Reset to 0 whenever edit mode is toggled; the row checkbox listener also moves it between
     * states.
     */
    private int checkAll = 0;

    /**
     * Last finished count seen by the watcher. Starting at 0 means the first notification with any
     * finished items refreshes the list, and later ones only when the count changes, for example
     * from 3 to 4.
     */
    private int finishCount;

    /**
     * Created with the activity, so it posts to the Looper of the thread that constructs it; used
     * only for the delayed refresh in onResume.
     */
    private Handler handler = new Handler();

    /**
     * Resolved once in onCreate from configuration and applied to the list background, header
     * texts, the divider line and row titles.
     */
    private int listBackgroundColor;
    private int listTitleColor;
    private int listLineColor;

    /**
     * Called by DataChanger when download data changes. It updates the finished count and the list
     * when that count moved, then shows the first queued download as the current one.
     */
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            if (finishCount != downloadManager.getDownloadFinishInfosCount()) {
                if (adapter != null) {
                    // The finished header is made visible here only outside edit mode, because
                    // change() hides it while deleting.
                    if (!downloadManager.getDownloadFinishList().isEmpty() && !showDelete) {
                        Util.setVisibility(cache_finish_layout, View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                finishCount = downloadManager.getDownloadFinishInfosCount();
                cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, finishCount));
                // The edit menu disappears as soon as no finished items remain.
                Util.setVisibility(editView, finishCount == 0 ? View.GONE : View.VISIBLE);
            }

            if (downloadManager.getDownloadingInfosCount() > 0) {
                Util.setVisibility(cache_progress, View.VISIBLE);
                Util.setVisibility(caching_title, View.VISIBLE);
                Util.setVisibility(caching_percent, View.VISIBLE);
                // The count can be positive while the queue is null or empty; the title, count and
                // progress labels then keep their previous values.
                if (downloadManager.getDownloadQueue() != null && downloadManager.getDownloadQueue().size() > 0) {
                    DownloadInfo downloadInfo = downloadManager.getDownloadQueue().get(0);
                    if (caching_title != null) {
                        caching_title.setText(downloadInfo.getFileName());
                    }
                    if (caching_num != null) {
                        caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download, downloadManager.getDownloadingInfosCount()));
                    }
                    if (cache_progress != null) {
                        cache_progress.setProgress(downloadInfo.getProgress());
                    }
                    if (caching_percent != null) {
                        caching_percent.setText(downloadInfo.getProgress() + "%");
                    }
                }
            } else {
                // With no active downloads the progress widgets are hidden and the count reads 0.
                Util.setVisibility(cache_progress, View.GONE);
                Util.setVisibility(caching_title, View.GONE);
                Util.setVisibility(caching_percent, View.GONE);
                caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download, 0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background, so only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.my_cache_layout);

        // Each color tries the module's configuration, then the main configuration where a second
        // key is given, and falls back to the hex default.
        listBackgroundColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff");
        listTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/listTitleColor", "#333333");
        listLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/listLineColor", "#D9D9D9");

        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        cache_list_layout.setBackgroundColor(listBackgroundColor);
        // The layout is built in code and added to the container; its XListView later hosts the
        // header and the adapter.
        mListViewLayout = new ListViewLayout(this, null);
        mListViewLayout.setModeBg(listBackgroundColor);
        cache_list_layout.addView(mListViewLayout);
        downloadFinishInfos = new ArrayList<>();
        downloadingInfos = new ArrayList<>();
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
        }
        // initListView must run first: it sets mListView and binds the header labels that initData
        // writes to. The watcher is registered last so its callbacks find both ready.
        initListView();
        initData();
        DataChanger.getInstance().addObserver(watcher);
    }

    /**
     * Takes the current lists from the manager, fills the header labels when they are non-empty,
     * and installs a new adapter on the list.
     */
    public void initData() {
        downloadFinishInfos.clear();
        downloadingInfos.clear();
        downloadingInfos = downloadManager.getDownloadingInfos();
        downloadFinishInfos = downloadManager.getDownloadFinishList();
        if (!downloadFinishInfos.isEmpty()) {
            showCacheFinshedView();
            cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, downloadFinishInfos.size()));
        }
        if (!downloadingInfos.isEmpty()) {
            // The watcher later writes this label with a different string resource, so its wording
            // can change after the first notification.
            caching_num.setText(mContext.getResources().getString(R.string.video_cache_my_download_file, downloadingInfos.size()));
        }
        adapter = new CacheFinishAdapter();
        mListViewLayout.getListView().setAdapter(adapter);
        mListView.setPullLoadEnable(false);
    }


    /**
     * Prepares the list, the action bar edit item, the header and the delete button; it needs
     * downloadManager to be set already.
     */
    private void initListView() {
        mListViewLayout.setEmptyImage(R.drawable.nodata_pic);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);
        actionBar.setTitle(ResourceUtils.getString(R.string.video_cache_my_download_file_tv));
        editView = Util.getNewTextView(mContext);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setText(ResourceUtils.getString(R.string.video_cache_edit));
        editView.setTextSize(14);
        Util.setVisibility(editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
        // The edit text becomes action bar menu item 7, which onMenuClick handles.
        actionBar.addMenu(7, editView);
        // Hides the layout's request view and shows the list directly, since the rows come from
        // downloadManager rather than from a request.
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);
        initHeaderView();
        // The delete button removes the selections, leaves edit mode and rebuilds the header.
        // showDelete must be false before change() so that it restores the normal layout.
        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
                showDelete = false;
                if (!downloadFinishInfos.isEmpty()) {
                    showCacheFinshedView();
                    cache_finish_num.setText(mContext.getResources().getString(R.string.video_cache_my_downloaded, downloadFinishInfos.size()));
                } else {
                    Util.setVisibility(cache_finish_layout, View.GONE);
                }
                change(editView);
            }
        });
    }

    /**
     * Looks up the header widgets in the given view and applies the configured title and divider
     * colors.
     */
    private void bindViews(View v) {
        cache_layout = (LinearLayout) v.findViewById(R.id.cache_layout);
        caching_num = (TextView) v.findViewById(R.id.caching_num);
        caching_title = (TextView) v.findViewById(R.id.caching_title);
        caching_percent = (TextView) v.findViewById(R.id.caching_percent);
        cache_progress = (ProgressBar) v.findViewById(R.id.cache_progress);
        cache_finish_layout = (LinearLayout) v.findViewById(R.id.cache_finish_layout);
        cache_finish_num = (TextView) v.findViewById(R.id.cache_finish_num);
        cache_check_layout = (LinearLayout) v.findViewById(R.id.cache_check_layout);
        cache_check = (ImageView) v.findViewById(R.id.cache_check);
        cache_check_text = (TextView) v.findViewById(R.id.cache_check_text);
        cache_finish_line = v.findViewById(R.id.cache_finish_line);

        caching_num.setTextColor(listTitleColor);
        caching_title.setTextColor(listTitleColor);
        cache_finish_num.setTextColor(listTitleColor);
        cache_check_text.setTextColor(listTitleColor);
        cache_finish_line.setBackgroundColor(listLineColor);
    }

    /**
     * The header is inflated without a parent and added to the list. Positions passed to the
     * adapter's getView exclude the header, so the indexes in removeIds match the manager's
     * finished list.
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.my_cache_header, null);
        bindViews(headView);
        mListView.addHeaderView(headView);
        cache_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the download screen only while downloads are still active.
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
                }
            }
        });
        cache_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkAll is a three-state flag: 0 = no header choice, 1 = all selected, 2 = all
                // deselected via the header. From 0 or 2 a tap selects all; from 1 it deselects
                // all. The header fills or drains removeIds here, and each row shows its box from
                // removeIds in getView.
                switch (checkAll) {
                    case 0:
                    case 2:
                        checkAll = 1;
                        removeIds.clear();
                        // Selects every finished item by index: with 3 items, removeIds becomes
                        // "0", "1", "2".
                        for (int i = 0; i < downloadManager.getDownloadFinishInfosCount(); i++) {
                            removeIds.add("" + i);
                        }
                        ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
                        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        checkAll = 2;
                        removeIds.clear();
                        ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
                        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void showCacheFinshedView() {
        Util.setVisibility(cache_finish_line, View.VISIBLE);
        Util.setVisibility(cache_finish_layout, View.VISIBLE);
    }

    /**
     * Menu item 7 toggles edit mode only when finished items exist. Each toggle starts a fresh
     * selection, and checkAll is reset after change() has drawn the header icon.
     */
    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case 7:
                if (downloadManager.getDownloadFinishInfosCount() > 0) {
                    showDelete = !showDelete;
                    removeIds = new ArrayList<>();
                    change((TextView) v);
                    checkAll = 0;
                }
                break;
        }
    }

    /**
     * Applies showDelete to the whole screen: the edit label text, the list padding, the delete
     * button, the select-all row, the finished header and the row checkboxes.
     */
    private void change(TextView editView) {
        editView.setText(ResourceUtils.getString(showDelete ? R.string.video_cache_cancel : R.string.video_cache_edit));
        if (showDelete) {
            // Leaves 50 dp at the bottom so the delete button does not cover the last row.
            mListViewLayout.setPadding(0, 0, 0, Util.dip2px(50));
        } else {
            mListViewLayout.setPadding(0, 0, 0, 0);
        }
        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_finish_layout, !showDelete && downloadManager.getDownloadFinishInfosCount() != 0 ? View.VISIBLE : View.GONE);
        Util.setVisibility(this.editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
        // The active icon shows only when every item is selected and edit mode is on.
        ThemeUtil.setImageResource(mContext, cache_check, (checkAll == 1 && showDelete) ? R.drawable.cache_check_active : R.drawable.cache_check);
        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty selection only shows a reminder; the click handler still leaves edit mode
     * afterwards.
     */
    private void remove() {
        if (removeIds.isEmpty()) {
            showToast(ResourceUtils.getString(R.string.video_cache_delete_remind));
            return;
        }
        List<DownloadInfo> finishList = new ArrayList<>();
        // The indexes are resolved against this snapshot, so they keep pointing at the order at
        // the time of deletion even if removeDownload shrinks the manager's list. For example, "0"
        // and "2" on [A, B, C] remove A and then C.
        finishList.addAll(downloadManager.getDownloadFinishList());
        for (int i = 0; i < removeIds.size(); i++) {
            try {
                // A position that fails to parse is logged and skipped, and the remaining ones are
                // still removed.
                downloadManager.removeDownload(finishList.get(Integer.parseInt(removeIds.get(i))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from playback, re-reads the finished list 700 ms later and redraws the
        // rows. Clearing isPlayBack makes this happen once per playback.
        if (isPlayBack && adapter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadManager.refreshDownloadFinishList();
                    adapter.notifyDataSetChanged();
                }
            }, 700);

            isPlayBack = false;
        }
        Util.setVisibility(editView, downloadManager.getDownloadFinishInfosCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns milliseconds into text through formatTime. For example, 3,725,000 ms gives 3725 s,
     * then 62 minutes, then 1 hour 2 minutes 5 seconds, and formatTime prints the hour and minutes
     * only. Anything under 1000 ms gives an empty string.
     */
    public String getDuration(long duration) {
        String timeString = "";
        int time = (int) ((duration) / 1000);
        if (time < 60) {
            timeString = formatTime(0, 0, time);
        } else {
            int minute = time / 60;
            if (minute < 60) {
                timeString = formatTime(0, minute, time % 60);
            } else {
                int hour = minute / 60;
                minute = minute % 60;
                timeString = formatTime(hour, minute, time % 60);
            }
        }
        return timeString;
    }

    /**
     * Hours are written when positive and minutes when positive; seconds appear only when minutes
     * are 0. So (1, 0, 30) gives hours then seconds, and (0, 0, 0) gives an empty string.
     */
    private String formatTime(int hour, int min, int second) {
        String timeString = "";
        if (hour > 0) {
            timeString = hour + ResourceUtils.getString(R.string.video_cache_hour);
        }
        if (min > 0) {
            timeString += min + ResourceUtils.getString(R.string.video_cache_min);
        } else {
            if (second > 0) {
                timeString += second + ResourceUtils.getString(R.string.video_cache_second);
            }
        }
        return timeString;
    }

    /**
     * Row holder. refresh() draws the title and size from downloadInfo and redraws the whole list
     * once that item reaches SUCCESS.
     */
    public class ViewHolder extends BaseDownloadHolder {

        ImageView cache_index_pic;
        TextView cache_title;
        TextView cache_size;
        TextView cache_state;
        CheckBox cache_check;

        public ViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }

        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            // Divides the length by 1000 and shows it as KB below 1024; otherwise it divides by
            // 1024.0 with one decimal. For example, 800,000 gives 800KB and 5,500,000 gives 5500,
            // shown as 5.4M.
            long time = downloadInfo.getFileLength() / 1000;
            if (time < 1024) {
                cache_size.setText(time + "KB");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                cache_size.setText(decimalFormat.format(time / 1024.0) + "M");
            }
            HttpHandler.State state = downloadInfo.getState();
            // When no live state is set, falls back to the stored integer state.
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case SUCCESS:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Positions map directly onto the manager's finished list, and the item id is the position
     * itself.
     */
    class CacheFinishAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloadManager.getDownloadFinishInfosCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadFinishInfos(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            final DownloadInfo downloadInfo = downloadManager.getDownloadFinishInfos(position);
            // A new view gets a holder built for this item and drawn at once; a recycled view's
            // holder is rebound to the current item through update().
            if (view == null) {
                holder = new ViewHolder(downloadInfo);
                view = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, null);
                holder.cache_index_pic = (ImageView) view.findViewById(R.id.cache_index_pic);
                holder.cache_title = (TextView) view.findViewById(R.id.cache_title);
                holder.cache_state = (TextView) view.findViewById(R.id.cache_state);
                holder.cache_size = (TextView) view.findViewById(R.id.cache_size);
                holder.cache_check = (CheckBox) view.findViewById(R.id.cache_check);

                holder.cache_title.setTextColor(listTitleColor);
                view.setTag(holder);
                holder.refresh();
            } else {
                holder = (ViewHolder) view.getTag();
                holder.update(downloadInfo);
            }

            final ViewHolder finalHolder = holder;
            com.lidroid.xutils.http.HttpHandler handler = downloadInfo.getHandler();
            // If the item still has a download handler, a default callback is installed when none
            // exists, and the holder is attached as a weak reference so the callback can reach
            // this row without keeping it alive.
            if (handler != null) {
                DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
                if (managerCallBack.getBaseCallBack() == null) {
                    managerCallBack.setBaseCallBack(new DownloadRequestCallBack<>());
                }
                managerCallBack.setUserTag(new WeakReference<ViewHolder>(holder));
            }

            Util.setVisibility(holder.cache_check, showDelete ? View.VISIBLE : View.GONE);
            // The previous listener of this recycled view is cleared first, so setting the box
            // here does not change removeIds for an earlier position.
            holder.cache_check.setOnCheckedChangeListener(null);
            // Select-all forces the box on; otherwise the box follows removeIds for this position.
            if (checkAll == 1) {
                holder.cache_check.setChecked(true);
            } else {
                holder.cache_check.setChecked(removeIds.contains("" + position));
            }

            // A watched time of 0 shows the not-watched label in the scheme color; otherwise it
            // shows the formatted watch progress in grey.
            if (downloadInfo.getWatched_time() == 0) {
                holder.cache_state.setText(ResourceUtils.getString(R.string.video_cache_no_watch));
                holder.cache_state.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#999999"));
            } else {
                holder.cache_state.setText(mContext.getResources().getString(R.string.video_cache_watch_progress, getDuration(downloadInfo.getWatched_time())));
                holder.cache_state.setTextColor(0xff999999);
            }

            // Checking adds the position and switches the header to the all-selected state once
            // the selection covers every item. Unchecking removes the position and, unless the
            // header deselected everything, drops checkAll to 0. For example, with 3 items all
            // selected, unchecking one leaves 2, which is 3 minus 1, so the header resets to
            // select-all.
            holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        removeIds.add("" + position);
                        if (removeIds.size() == downloadManager.getDownloadFinishInfosCount()) {
                            checkAll = 1;
                            ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
                            cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
                        }
                    } else {
                        removeIds.remove("" + position);
                        if (checkAll != 2) {
                            checkAll = 0;
                            if (removeIds.size() == downloadManager.getDownloadFinishInfosCount() - 1) {
                                ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
                                cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
                            }
                        }
                    }
                }
            });

            // In edit mode a tap toggles the checkbox, which fires the listener above; otherwise
            // it starts playback of the saved file.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showDelete) {
                        finalHolder.cache_check.setChecked(finalHolder.cache_check.isChecked() ? false : true);
                    } else {

                        try {
                            if (server == null) {
                                server = new VideoServer();
                                server.start();
                            }
                            Bundle bundle = new Bundle();
                            // The URL points the player at the playlist file saved under the
                            // item's save path, served by the local server.
                            bundle.putString("url", "http://localhost:12345" + downloadInfo.getFileSavePath() + "m3u8File.m3u8");
                            bundle.putString("is_audio", downloadInfo.getIs_audio());
                            bundle.putString("audio_pic_url", downloadInfo.getIndexpic());
                            bundle.putInt("videotype", 12);
                            // Compared in whole seconds: a watched time of 59,400 ms and a
                            // duration of 59,900 ms both give 59, so no resume timestamp or
                            // duration is sent.
                            if (downloadInfo.getWatched_time() / 1000 != downloadInfo.getDuration() / 1000) {
                                bundle.putString("timestamp", "" + downloadInfo.getWatched_time());
                                bundle.putLong("duration", downloadInfo.getDuration());
                            }
                            Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
                            // Set only after the player has been launched, so onResume refreshes
                            // only after a real playback attempt.
                            isPlayBack = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // A thumbnail is loaded at 96 by 53 dp only when the item has an index picture.
            if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
                ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(),
                        finalHolder.cache_index_pic, Util.toDip(96), Util.toDip(53));
            }

            return view;
        }

    }

    /**
     * Unregisters the watcher so DataChanger stops calling into this activity, and stops the local
     * server if a row tap created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChanger.getInstance().deleteObserver(watcher);
        if (server != null) {
            server.stop();
        }
    }
}
