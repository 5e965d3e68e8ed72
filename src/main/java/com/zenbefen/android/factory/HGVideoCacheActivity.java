/*
 * Shows the finished video downloads in a list, with a header for downloads still in progress and
 * a bottom delete button used in edit mode. The adapter reads finished entries straight from a
 * DownloadManager by position. A Watcher registered with DataChanger refreshes the header counts,
 * the current download's title and progress, and the list whenever the finished count changes. An
 * edit menu item toggles showDelete, which shows a checkbox on each row; the selection is kept as
 * position strings in removeIds, and checkAll tracks the select-all header. Outside edit mode,
 * tapping a row starts a local VideoServer once and opens the player on a localhost URL for the
 * saved playlist; returning to the screen triggers a delayed refresh.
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
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HGVideoCacheActivity extends BaseSimpleActivity {

    /**
     * Holds the list view created in code; the layout file only supplies this container.
     */
    private LinearLayout cache_list_layout;
    private VideoServer server;
    private XListView mListView;
    /**
     * Created in initData; the watcher and onResume check it for null because they can run before
     * it exists.
     */
    private CacheFinishAdapter adapter;
    private DownloadManager downloadManager;
    /**
     * After initData these refer to the lists returned by the manager; the adapter ignores them
     * and asks the manager directly.
     */
    private List<DownloadInfo> downloadFinishInfos;
    private List<DownloadInfo> downloadingInfos;
    /**
     * Edit mode flag: when true, rows show checkboxes and a row tap toggles its checkbox instead
     * of playing the video.
     */
    private boolean showDelete;
    private Button cache_bottom_delete;
    /**
     * Set when a row opens the player, so onResume knows to reload watched positions once the user
     * comes back.
     */
    private boolean isPlayBack;
    private ListViewLayout mListViewLayout;
    private LinearLayout cacheLayout;
    private TextView cachingNum;
    private TextView cachingTitle;
    private ProgressBar cacheProgress;
    private LinearLayout cacheFinishLayout;
    private TextView cacheFinishNum;
    private View cacheFinishLine;
    private LinearLayout cacheCheckLayout;
    private ImageView cacheCheck;
    private TextView cacheCheckText;
    /**
     * Selected rows stored as adapter positions converted to strings, such as "0" and "3"; remove
     * parses them back into indexes.
     */
    private List<String> removeIds = new ArrayList<>();
    private int checkAll = 0;//0:未全选，1:全选，2:全选之后又点击未全选
    /**
     * Posts the delayed refresh from onResume on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Finished count last shown by the watcher; it starts at 0, so the first notification that
     * finds finished items updates the header.
     */
    private int finishCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cache_layout);
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        mListViewLayout = new ListViewLayout(this, null);
        cache_list_layout.addView(mListViewLayout);
        downloadFinishInfos = new ArrayList<>();
        downloadingInfos = new ArrayList<>();
        // Obtained before initListView and initData, because initData reads both lists from it and
        // the header click handlers query its counts.
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(
                    BaseApplication.getInstance(), fdb, R.drawable.app_logo);
        }
        // The list and header must exist before initData, which writes to cacheFinishNum and calls
        // setPullLoadEnable on mListView.
        initListView();
        initData();
        // Registered last so the watcher only touches views that are already assigned; onDestroy
        // removes it again.
        DataChanger.getInstance().addObserver(watcher);
    }

    public void initData() {
        downloadFinishInfos.clear();
        downloadingInfos.clear();
        // The clear calls above act on the previous lists; these assignments then replace the
        // references with the manager's own lists.
        downloadingInfos = downloadManager.getDownloadingInfos();
        downloadFinishInfos = downloadManager.getDownloadFinishList();

        // The finished header stays in its default state when nothing is finished; the watcher
        // shows it later if the count changes.
        if (!downloadFinishInfos.isEmpty()) {
            showCacheFinshedView();
            cacheFinishNum.setText("已下载  (" + downloadFinishInfos.size() + ")");
        }

        if (!downloadingInfos.isEmpty()) {
            cachingNum.setText("下载文件  (" + downloadingInfos.size() + ")");
        }

        adapter = new CacheFinishAdapter();
        mListViewLayout.getListView().setAdapter(adapter);
        mListView.setPullLoadEnable(false);
    }

    private void initListView() {
        mListViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);
        actionBar.setTitle("下载文件");

        // The text view doubles as the menu item registered under id 7, which onMenuClick handles,
        // and change rewrites its label between edit and cancel.
        final TextView editView = Util.getNewTextView(mContext);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setText("编辑");
        actionBar.addMenu(7, editView);

        // The request or loading layout is hidden at once because the data comes from local
        // download records, not from a network request.
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);

        initHeaderView();

        // Deleting leaves edit mode: the selected entries are removed, the finished header is
        // shown again with the new count or hidden if none remain, and change restores the menu
        // label and hides the checkboxes.
        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                showDelete = false;
                if (!downloadFinishInfos.isEmpty()) {
                    showCacheFinshedView();
                    cacheFinishNum.setText("已下载  (" + downloadFinishInfos.size() + ")");
                } else {
                    Util.setVisibility(cacheFinishLayout, View.GONE);
                }
                change(editView);
            }
        });
    }

    private void initHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_cache_header, null);
        assignViews(view);
        mListView.addHeaderView(view);
        // Opens the in-progress download screen, but only while at least one download is still
        // running.
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
                }
            }
        });
        // Select-all header. From state 0 or 2 it fills removeIds with every position, "0" to
        // count-1 (a count of 3 gives "0","1","2"); from state 1 it clears the selection and moves
        // to state 2. Either way the rows are rebound so their checkboxes follow.
        cacheCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (checkAll) {
                    case 0:
                    case 2:
                        checkAll = 1;
                        removeIds.clear();
                        for (int i = 0; i < downloadManager.getDownloadFinishInfosCount(); i++) {
                            removeIds.add(i + "");
                        }
                        ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check_active);
                        cacheCheckText.setText("取消全选");
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        checkAll = 2;
                        removeIds.clear();
                        ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check);
                        cacheCheckText.setText("全选");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void assignViews(View view) {
        cacheLayout = (LinearLayout) view.findViewById(R.id.cache_layout);
        cachingNum = (TextView) view.findViewById(R.id.caching_num);
        cachingTitle = (TextView) view.findViewById(R.id.caching_title);
        cacheProgress = (ProgressBar) view.findViewById(R.id.cache_progress);
        cacheFinishLayout = (LinearLayout) view.findViewById(R.id.cache_finish_layout);
        cacheFinishNum = (TextView) view.findViewById(R.id.cache_finish_num);
        cacheCheckLayout = (LinearLayout) view.findViewById(R.id.cache_check_layout);
        cacheCheck = (ImageView) view.findViewById(R.id.cache_check);
        cacheCheckText = (TextView) view.findViewById(R.id.cache_check_text);
        cacheFinishLine = view.findViewById(R.id.cache_finish_line);
    }

    /**
     * Shows the divider line and the finished-count row together; the edit-mode paths hide only
     * the row.
     */
    private void showCacheFinshedView() {
        Util.setVisibility(cacheFinishLine, View.VISIBLE);
        Util.setVisibility(cacheFinishLayout, View.VISIBLE);
    }

    /**
     * Count, items and ids all come from the manager by position, so removeIds positions match
     * only while the manager's finished order does not change.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DownloadInfo downloadInfo = downloadManager.getDownloadFinishInfos(position);
            ViewHolder viewHolder;
            // A new holder is built and refreshed on first inflation; a recycled row instead gets
            // update with the new entry through BaseDownloadHolder.
            if (convertView == null) {
                viewHolder = new ViewHolder(downloadInfo);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, null);
                viewHolder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
                viewHolder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
                viewHolder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
                viewHolder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
                viewHolder.cacheCheck = (CheckBox) convertView.findViewById(R.id.cache_check);
                convertView.setTag(viewHolder);
                viewHolder.refresh();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.update(downloadInfo);
            }

            // An entry that still has a download handler gets this holder attached to its callback
            // through a WeakReference, so callback updates can reach the row without keeping it
            // alive.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                DownloadManager.ManagerCallBack callBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
                // A missing base callback is filled in with a default DownloadRequestCallBack
                // before the tag is set.
                if (callBack.getBaseCallBack() == null) {
                    callBack.setBaseCallBack(new DownloadRequestCallBack());
                }
                callBack.setUserTag(new WeakReference<BaseDownloadHolder>(viewHolder));
            }

            Util.setVisibility(viewHolder.cacheCheck, showDelete ? View.VISIBLE : View.GONE);
            // Every bind sets the checkbox from checkAll and the recorded selection, with the
            // previous listener detached so a recycled row does not report its old position.
            viewHolder.cacheCheck.setOnCheckedChangeListener(null);
            // The box is checked when select-all is active or the position was picked on its own.
            if (checkAll == 1 || removeIds.contains(position + "")) {
                viewHolder.cacheCheck.setChecked(true);
            } else {
                viewHolder.cacheCheck.setChecked(false);
            }

            // A watched time of 0 means the video has not been opened; otherwise getDuration turns
            // the milliseconds into text for the label.
            if (downloadInfo.getWatched_time() == 0) {
                viewHolder.cache_state.setText("未观看");
                viewHolder.cache_state.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#999999"));
            } else {
                viewHolder.cache_state.setText("已观看至" + getDuration(downloadInfo.getWatched_time()));
                viewHolder.cache_state.setTextColor(0xff999999);
            }
            final ViewHolder holder = viewHolder;
            viewHolder.cacheCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checking adds the position. Once the selection size equals the finished
                    // count, the header switches to the all-selected state and label.
                    if (isChecked) {
                        removeIds.add(position + "");
                        if (removeIds.size() == downloadManager.getDownloadFinishInfosCount()) {
                            checkAll = 1;
                            ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check_active);
                            cacheCheckText.setText("取消全选");
                        }
                    } else {
                        // Unchecking removes the position. Unless the state is 2, it becomes 0,
                        // and the header icon and text are reset when the selection has just
                        // dropped to one below the full count.
                        removeIds.remove(position + "");
                        if (checkAll != 2) {
                            checkAll = 0;
                            if (removeIds.size() == downloadManager.getDownloadFinishInfosCount() - 1) {
                                ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check);
                                cacheCheckText.setText("全选");
                            }
                        }
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a row tap toggles the checkbox, which runs the listener above
                    // and updates removeIds.
                    if (showDelete) {
                        holder.cacheCheck.setChecked(!holder.cacheCheck.isChecked());
                    } else {
                        try {
                            // The local server is created and started on the first playback only
                            // and is stopped in onDestroy.
                            if (server == null) {
                                server = new VideoServer();
                                server.start();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "http://localhost:12345" + downloadInfo.getFileSavePath() + "m3u8File.m3u8");
                            bundle.putString("is_audio", downloadInfo.getIs_audio());
                            bundle.putString("audio_pic_url", downloadInfo.getIndexpic());
                            // A resume position is passed only when the watched and total times
                            // differ at whole-second level. Watched 61500 ms against 61900 ms
                            // gives 61 == 61, so no timestamp is sent.
                            if (downloadInfo.getWatched_time() / 1000 != downloadInfo.getDuration() / 1000) {
                                bundle.putString("timestamp", downloadInfo.getWatched_time() + "");
                                bundle.putLong("duration", downloadInfo.getDuration());
                            }
                            Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
                            isPlayBack = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
                ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), viewHolder.cache_index_pic, Util.toDip(96), Util.toDip(53));
            }
            return convertView;
        }
    }

    public class ViewHolder extends BaseDownloadHolder {
        ImageView cache_index_pic;
        TextView cache_title;
        TextView cache_state;
        TextView cache_size;
        CheckBox cacheCheck;


        /**
         * The entry is stored by BaseDownloadHolder as downloadInfo, which refresh reads.
         */
        public ViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }

        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            // Size is the file length divided by 1000, shown in KB below 1024. Otherwise it is
            // divided by 1024 and shown with one decimal: 2,500,000 bytes gives 2500, then
            // 2500/1024 ≈ 2.44, shown as "2.4M".
            long length = downloadInfo.getFileLength() / 1000;
            if (length < 1024) {
                cache_size.setText(length + "KB");
            } else {
                DecimalFormat df = new DecimalFormat("#.#");
                cache_size.setText(df.format(length / 1024d) + "M");
            }

            HttpHandler.State state = downloadInfo.getState();
            // When no live state is set, it is rebuilt from the stored int through
            // HttpHandler.State.valueOf.
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            // Only SUCCESS does something: it asks the list to rebind. Every other state falls
            // through to break.
            switch (state) {
                case SUCCESS:
                    adapter.notifyDataSetChanged();
                case LOADING:
                case CANCELLED:
                case STARTED:
                case WAITING:
                case FAILURE:
                default:
                    break;
            }
        }
    }

    /**
     * Applies showDelete to the screen. Edit mode shows the delete button and select-all row and
     * hides the finished row. Normal mode hides both and shows the finished row only if entries
     * exist. The header icon is active only in edit mode with checkAll at 1.
     */
    private void change(TextView menu) {
        if (showDelete) {
            menu.setText("取消");
            Util.setVisibility(cache_bottom_delete, View.VISIBLE);
            Util.setVisibility(cacheCheckLayout, View.VISIBLE);
            Util.setVisibility(cacheFinishLayout, View.GONE);
        } else {
            if (downloadManager.getDownloadFinishInfosCount() != 0)
                Util.setVisibility(cacheFinishLayout, View.VISIBLE);
            else
                Util.setVisibility(cacheFinishLayout, View.GONE);
            Util.setVisibility(cacheCheckLayout, View.GONE);
            Util.setVisibility(cache_bottom_delete, View.GONE);
            menu.setText("编辑");
        }
        if (checkAll == 1 && showDelete) {
            ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check_active);
        } else {
            ThemeUtil.setImageResource(mContext, cacheCheck, R.drawable.cache_check);
        }
        cacheCheckText.setText("全选");
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing but show a prompt when no row is selected.
     */
    private void remove() {
        if (removeIds.isEmpty()) {
            showToast("请选择要删除的视频");
            return;
        }
        // Positions are resolved against a copy taken before any removal, so each parsed index
        // points into the list as it was when the rows were selected, whatever removeDownload does
        // to the manager's own list.
        List<DownloadInfo> downloadFinishList = new ArrayList<>();
        downloadFinishList.addAll(downloadManager.getDownloadFinishList());
        for (int i = 0; i < removeIds.size(); i++) {
            try {
                downloadManager.removeDownload(downloadFinishList.get(Integer.parseInt(removeIds.get(i))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every download data change. The finished section is updated only when the count
     * differs from finishCount. The in-progress header always shows the first queued entry's name
     * and progress, or is cleared when nothing is downloading.
     */
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            if (finishCount != downloadManager.getDownloadFinishInfosCount()) {
                if (adapter != null) {
                    // The finished row is not shown again while in edit mode, because change keeps
                    // it hidden there.
                    if (!downloadManager.getDownloadFinishList().isEmpty() && !showDelete) {
                        Util.setVisibility(cacheFinishLayout, View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                finishCount = downloadManager.getDownloadFinishInfosCount();
                cacheFinishNum.setText("已下载  (" + finishCount + ")");
            }
            if (downloadManager.getDownloadingInfosCount() > 0) {
                Util.setVisibility(cacheProgress, View.VISIBLE);
                Util.setVisibility(cachingTitle, View.VISIBLE);
                if (downloadManager.getDownloadQueue() != null && downloadManager.getDownloadQueue().size() > 0) {
                    DownloadInfo info = downloadManager.getDownloadQueue().get(0);
                    if (cachingTitle != null) {
                        cachingTitle.setText(info.getFileName());
                    }
                    if (cachingNum != null) {
                        cachingNum.setText("我的下载 (" + downloadManager.getDownloadingInfosCount() + ")");
                    }
                    if (cacheProgress != null) {
                        cacheProgress.setProgress(info.getProgress());
                    }
                }
            } else {
                Util.setVisibility(cacheProgress, View.GONE);
                Util.setVisibility(cachingTitle, View.GONE);
                cachingNum.setText("我的下载 (0)");
            }
        }
    };

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        // Menu id 7 is the edit text view added in initListView, and the toggle is ignored when
        // there are no finished entries. checkAll is reset only after change, so change still sees
        // the previous state when it picks the header icon.
        if (id == 7) {
            if (downloadManager.getDownloadFinishInfosCount() > 0) {
                showDelete = !showDelete;
                removeIds = new ArrayList<>();
                change((TextView) v);
                checkAll = 0;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the player, the finished list is reloaded after a 700 ms delay and
        // rebound so the watched labels show the new positions.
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
    }

    /**
     * Takes milliseconds; the variable named minute actually holds whole seconds and hourt holds
     * whole minutes. For 125000 ms: 125 s, hourt 2, giving formatTime(0, 2, 5) and the text "2分钟".
     * For 3725000 ms: 3725 s, hourt 62, minute2 2, second 5, giving formatTime(1, 2, 5) and the
     * text "1时2分钟".
     */
    public String getDuration(long duration) {
        int minute = (int) (duration / 1000);
        if (minute < 60) {
            int second = minute;
            return formatTime(0, 0, second);
        } else {
            int hourt = minute / 60;
            if (hourt < 60) {
                int second = minute % 60;
                int minute1 = minute / 60;
                return formatTime(0, minute1, second);
            } else {
                int minute2 = hourt % 60;
                int second = minute - hourt * 60;
                return formatTime(hourt / 60, minute2, second);
            }
        }
    }

    /**
     * The hour is printed when positive. Then the minutes are printed if positive, and seconds
     * only when there are no minutes, so 2 minutes 5 seconds shows just the minutes. All zeros
     * give an empty string.
     */
    private String formatTime(int hour, int minute, int second) {
        String result = "";
        result += hour > 0 ? hour + "时" : "";
        result += minute > 0 ? minute + "分钟" : (second > 0 ? second + "秒" : "");
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so the watcher no longer updates this activity's
        // views.
        DataChanger.getInstance().deleteObserver(watcher);
        if (server != null) {
            server.stop();
        }
    }
}
