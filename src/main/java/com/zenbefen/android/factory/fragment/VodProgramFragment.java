/*
 * Lists the programs of one column with a brief text header and an optional floating date chip.
 * onLoadMore pages through the "vod" endpoint and can restrict it to a one-day window built from
 * startTime and endTime. Cached first pages are shown before the network reply. After a first page
 * arrives, it announces a current program over the event bus: the first item when a day is chosen,
 * otherwise the item whose content id equals content_id. Tapping the date chip opens a picker that
 * sets the window and refreshes the list, and "drama_change" events move the highlighted row.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VodProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.DataTimePicker;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Handles the list's load callbacks and the date chip's clicks.
 */
public class VodProgramFragment extends BaseFragment implements DataLoadListener, View.OnClickListener {

    private VodProgramAdapter vodAdapter;
    private String channle_id;
    private ListViewLayout listView;
    private ExpandableTextView briefTv;
    private RelativeLayout rootLayout;
    /**
     * Cleared in the finally block of every response.
     */
    private boolean isChange;
    private VideoPlayerBase live_video_play_layout;
    private String brief;
    private View dateChooseView;
    private TextView chooseDateTv;
    private TextView chooseWeekMonthTv;
    /**
     * Switches the request to the day window. Nothing in this class sets it back to false once a
     * window exists or a date is picked.
     */
    private boolean isChooseOneDay = false;
    /**
     * Last date picked, passed back to the picker as its initial value. It is null until the first
     * pick.
     */
    private Date currentDate = null;
    /**
     * Start of the day window in yyyy-MM-dd. endTime comes from the same date via
     * DataConvertUtil.afterFormatDate with 1.
     */
    private String startTime;
    private String endTime;
    private String content_id;
    private VodBean mCurrentVodBean;

    public VodProgramFragment() {

    }

    /**
     * A non-empty play_time is cut to its yyyy-MM-dd day, which limits the first load to that day.
     */
    public VodProgramFragment(String channle_id, Map<String, String> module_data, VideoPlayerBase live_video_play_layout, String contentId, String play_time) {
        this.channle_id = channle_id;
        this.module_data = module_data;
        this.live_video_play_layout = live_video_play_layout;
        this.content_id = contentId;
        if (!TextUtils.isEmpty(play_time)) {
            Date date = DataConvertUtil.formatTimeToDate(play_time, "yyyy-MM-dd");
            startTime = DataConvertUtil.date2String(date, "yyyy-MM-dd");
            endTime = DataConvertUtil.afterFormatDate(date, 1);
        }

    }

    /**
     * Updates brief, isChange, content_id and, for a non-empty play_time, the day window. It does
     * not reload the list. onResume shows the new brief.
     */
    public void setVodProgramFragment(String channle_id, String brief, boolean isChange, String contentId, String play_time) {
        this.isChange = isChange;
        this.brief = brief;
        this.content_id = contentId;
        if (!TextUtils.isEmpty(play_time)) {
            Date date = DataConvertUtil.formatTimeToDate(play_time, "yyyy-MM-dd");
            startTime = DataConvertUtil.date2String(date, "yyyy-MM-dd");
            endTime = DataConvertUtil.afterFormatDate(date, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list, header and date chip are built once, and the same tree is reused on later
        // calls.
        if (mContentView == null) {
            rootLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(layoutParams);
            listView = new ListViewLayout(mContext, null);
            // Pull-to-refresh and load-more on the list call back into onLoadMore.
            listView.setListLoadCall(this);
            listView.setBackgroundColor(Color.WHITE);
            vodAdapter = new VodProgramAdapter(mContext, sign, live_video_play_layout);
            listView.setAdapter(vodAdapter);
            // Paging stays off until a response shows whether a full page came back.
            listView.getListView().setPullLoadEnable(false);
            View briefView = mLayoutInflater.inflate(R.layout.vod10_program_brief_layout, null);
            briefTv = briefView.findViewById(R.id.brief_tv);
            listView.setHeaderView(briefView);

            View chooseDateView = mLayoutInflater.inflate(R.layout.vod10_choose_date, null);
            dateChooseView = chooseDateView.findViewById(R.id.date_layout);
            dateChooseView.setOnClickListener(this);
            chooseDateTv = chooseDateView.findViewById(R.id.date_tv);
            chooseWeekMonthTv=chooseDateView.findViewById(R.id.week_month_tv);
            // The chip starts on today's date. It stays hidden unless the module enables it.
            setChooseDateText(new Date());

            rootLayout.addView(listView);
            rootLayout.addView(chooseDateView);


            mContentView = rootLayout;

            // The first load runs as a refresh, so it can show the cached page at once.
            onLoadMore(listView, true);

            EventUtil.getInstance().register(this);
        }
        // The reused view may still belong to an old container, and adding a view that already has
        // a parent throws.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the header when there is no brief, and otherwise shows the current field value. It
        // runs on every resume, so later changes to the field appear here.
        if (TextUtils.isEmpty(brief) && briefTv != null) {
            if (briefTv.getVisibility() != View.GONE) {
                briefTv.setVisibility(View.GONE);
            }
        } else {
            if (briefTv != null) {
                if (briefTv.getVisibility() != View.VISIBLE) {
                    briefTv.setVisibility(View.VISIBLE);
                }
                briefTv.setText(brief);
            }
        }
    }

    @Override
    public void onLoadMore(final DataListView b_listview, final boolean isClearAndRefresh) {

        final DataListAdapter mListViewAdapter = b_listview.getAdapter();
        if (mListViewAdapter == null) {
            return;
        }
        int offset = isClearAndRefresh? 0 : mListViewAdapter.getSize();
        // Having both window bounds turns the day filter on, including bounds that came from the
        // constructor or the setter.
        if(!TextUtils.isEmpty(startTime)&& !TextUtils.isEmpty(endTime)){
            isChooseOneDay = true;
        }
        final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + channle_id  + "&offset=" + offset
                + (isChooseOneDay ? "&starttime=" +startTime+"&endtime="+endTime  : "");

        // The cache is shown only for a refresh into an empty list. The full URL, including offset
        // and window, is its key.
        if (isClearAndRefresh && b_listview.getAdapter().isEmpty()) {

            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);

            if (dbListBean != null) {
                ArrayList<VodBean> manhuaBeanList = VodJsonParse.getVodDetailList(dbListBean.getData());
                mListViewAdapter.clearData();
                // Shows the refresh indicator at 60 density-scaled pixels while cached rows are
                // displayed.
                b_listview.showRefreshProgress((int) (60 * Variable.DESITY));
                b_listview.setRefreshTime(dbListBean.getSave_time());
                mListViewAdapter.appendData(manhuaBeanList);
                b_listview.showData(true);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                try {
                    // An invalid reply disables paging and empties the list, whether refreshing or
                    // paging.
                    if (!ValidateHelper.isValidData(mActivity, data)) {
                        b_listview.setPullLoadEnable(false);
                        mListViewAdapter.clearData();
                        return;
                    }

                    if (isClearAndRefresh) {
                        Util.save(fdb, DBListBean.class, data, url);
                    }
                    ArrayList<VodBean> vodBeanList = VodJsonParse.getVodDetailList(data);

                    if (vodBeanList.size() != 0) {
                        if (isClearAndRefresh) {
                            mListViewAdapter.clearData();
                            b_listview.updateRefreshTime();
                        }
                        mListViewAdapter.appendData(vodBeanList);
                        // After a refresh under a day filter, the first program becomes current.
                        // Its index and bean are posted, and row 0 is highlighted.
                        if(isChooseOneDay && isClearAndRefresh) {
                            EventUtil.getInstance().post(sign, "refresh_vod_current", 0 );
                            EventUtil.getInstance().post(sign, "refresh_vod_bean", vodBeanList.get(0));
                            mListViewAdapter.setSelected(0);
                        }
                        // Without a day filter, each item whose content id matches is posted,
                        // highlighted and scrolled to. With several matches, the last one wins.
                        // For example, a match at index 3 posts 3 and that bean, then selects row
                        // 3.
                        if (!TextUtils.isEmpty(content_id) && !isChooseOneDay) {
                            for (int i = 0; i < vodBeanList.size(); i++) {
                                VodBean bean = vodBeanList.get(i);
                                if (TextUtils.equals(bean.getContent_id(), content_id)) {
                                    EventUtil.getInstance().post(sign, "refresh_vod_current", i );
                                    EventUtil.getInstance().post(sign, "refresh_vod_bean", bean);
                                    mListViewAdapter.setSelected(i);
                                    b_listview.setSelection(i);
                                }
                            }
                        }
                    } else {
                        if (!isClearAndRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", Toast.LENGTH_SHORT);
                        } else {
                            mListViewAdapter.clearData();
                        }
                    }
                    // A page of at least DEFAULT_COUNT items keeps load-more enabled.
                    b_listview.setPullLoadEnable(vodBeanList.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                } finally {
                    // Runs on every response path, so the list always leaves its loading state.
                    b_listview.showData(true);
                    isChange = false;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                b_listview.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The action must be non-null, and for "drama_change" the object must be an Integer row
        // index.
        if (eventBean.action.equals("drama_change")) {
            vodAdapter.setSelectedItem((int) eventBean.object);
            vodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the date chip is wired to this listener.
        if (v.getId() == R.id.date_layout) {
            showDataPicker();
        }
    }

    private void setChooseDateText(Date dateTime) {
        // The chip appears only when the module attribute showSuspendDate converts to true. Its
        // default is "0".
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSuspendDate", "0"))) {
            String date = DataConvertUtil.date2String(dateTime, "MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);
            String[] months = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
            String[] weeks = new String[]{"Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sat."};
            // Reads month and day from the MM-dd text. For example, "03-07" gives month "03", so
            // months[2], and day "07".
            String month = date.substring(0, 2);
            String day = date.substring(3, 5);
            String currentMonth = months[Integer.parseInt(month) - 1];
            // Calendar counts Sunday as 1, so subtracting 1 indexes the array. For example,
            // DAY_OF_WEEK 4 selects "Wed.".
            String weeksDate = weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            dateChooseView.setVisibility(View.VISIBLE);
            chooseDateTv.setText(day);
            chooseWeekMonthTv.setText(weeksDate + currentMonth);
        } else {
            dateChooseView.setVisibility(View.GONE);
        }
    }


    private void showDataPicker() {
        // The picker opens on the last chosen date, or its own default before any pick.
        DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMD, "yyyy-MM-dd", new OnSureLisener() {
            @Override
            public void onSure(Date mDate) {
                // A confirmed date updates the chip and sets a one-day window, then reloads the
                // list from offset 0.
                if (mDate != null) {
                    currentDate = mDate;
                    setChooseDateText(mDate);
                    isChooseOneDay = true;
                    startTime = DataConvertUtil.date2String(mDate, "yyyy-MM-dd");
                    endTime = DataConvertUtil.afterFormatDate(mDate, 1);
                    onLoadMore(listView,true);
                }
            }

        }, currentDate);

    }

    /**
     * Updates only the header view. The brief field keeps its old value, which onResume applies
     * again.
     */
    public void setBriefTextView(String brief) {
        if (TextUtils.isEmpty(brief)) {
            Util.setVisibility(briefTv, View.GONE);
        } else {
            Util.setVisibility(briefTv, View.VISIBLE);
            Util.setText(briefTv, brief);
        }
    }
}
