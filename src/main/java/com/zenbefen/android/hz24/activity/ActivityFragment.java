/*
 * Shows a screen of event cards and LotteryInfo cards, plus a grid of external link tiles, where
 * each card or tile opens another screen or a web page. When the view is created, the two card
 * sections are drawn from local database caches. A pull-down refresh then runs CityWideEventTask,
 * and onResume starts one by setting the refreshing state. On a reply with code 1, the task
 * replaces each cache table with a non-empty server list, redraws the sections and rebuilds the
 * tiles. Each render method clears its container and rebuilds it from its list field, but returns
 * early and leaves the old views when that list is null or empty.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.EventInfo;
import com.zenbefen.android.hz24.data.ExternalEventVo;
import com.zenbefen.android.hz24.data.LotteryInfo;
import com.zenbefen.android.hz24.db.dao.EvenInfoDao;
import com.zenbefen.android.hz24.db.dao.LotteryDao;
import com.zenbefen.android.hz24.net.data.CityWideEventParam;
import com.zenbefen.android.hz24.net.data.CityWideEventResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The three list fields serve both drawing and clicking: each click listener holds an index and
 * reads the current list field by that index when tapped.
 */
public class ActivityFragment extends BaseFragment {

    private MenuActivityNew mMenuActivity;

    private TextView mLoveMoreTv;
    private TextView mActivityMoreTv;

    private LinearLayout mLovingTimeLi;
    private LinearLayout mSameCityLi;
    private LinearLayout mBottomViewsLi;

    /**
     * Both DAOs are created only in initLocationData, and onPostExecute uses them to rewrite the
     * caches, so a refresh depends on that construction having succeeded.
     */
    private EvenInfoDao mEvenInfoDao;
    private LotteryDao mLotteryDao;

    /**
     * Replaced only by a non-empty server list, so otherwise it keeps the cached or previously
     * loaded rows.
     */
    private List<EventInfo> mEventlist;
    private List<LotteryInfo> mLotterylist;
    /**
     * Never read from the database; it is set from each successful reply, even to null, and only
     * setBottomViews reads it.
     */
    private List<ExternalEventVo> mExternalEventVos;

    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Holds the latest task; stop() clears it after the reply, and since an AsyncTask instance can
     * execute only once, each refresh builds a new one.
     */
    private CityWideEventTask mCityWideEventTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MenuActivityNew or this cast throws ClassCastException; the reference
        // is the context for intents, toasts, inflation and dp conversion.
        mMenuActivity = (MenuActivityNew) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.life_layout, container,false);
        // findViews must come first because addListeners and the cache rendering both use the
        // fields it sets.
        findViews(v);
        addListeners();
        // Draws cached content right away, before any network reply arrives.
        initLocationData();
        return v;
    }

    private void findViews(View v) {
        mPullToRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.sv_pull);
        // Only a pull from the top triggers a refresh; the pull-up callback below is left empty.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLoveMoreTv = (TextView)v.findViewById(R.id.tv_love_more);
        mLovingTimeLi = (LinearLayout)v.findViewById(R.id.li_loving_time);
        mActivityMoreTv = (TextView)v.findViewById(R.id.tv_activity_more);
        mSameCityLi = (LinearLayout)v.findViewById(R.id.li_same_city);
        mBottomViewsLi = (LinearLayout)v.findViewById(R.id.li_bottom_views);

    }


    private void addListeners() {

        mLoveMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lovingIntent = new Intent(mMenuActivity, LovingMomentActivity.class);
                startActivity(lovingIntent);
            }
        });

        mActivityMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent samecityIntent = new Intent(mMenuActivity, SameCityListActivity.class);
                startActivity(samecityIntent);
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * Each cache is loaded in its own try block, so a SQLException in one still lets the other
     * section render.
     */
    private void initLocationData(){
        // 获取本地缓存 同城活动
        try {
            mEvenInfoDao = new EvenInfoDao(AppApplication.mDatabaseIHangZhou);
            mEventlist = mEvenInfoDao.queryForAll();
            setEventData();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 获取本地缓存 最爱这一刻
        try {
            mLotteryDao = new LotteryDao(AppApplication.mDatabaseIHangZhou);
            mLotterylist = mLotteryDao.queryForAll();
            setLovingData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void doRequest(){
        // Each call starts a new task and overwrites the field, so the field refers only to the
        // most recent request.
        mCityWideEventTask = new CityWideEventTask();
        mCityWideEventTask.execute();
    }

    /**
     * Holds one row's views only while that row is bound; it is not attached to the view or kept
     * after the loop.
     */
    class LovingViewHolder {
        ImageView mItemPic;
        TextView mItemTitle;
        TextView mItemNum;
    }

    private void setLovingData() {
        if (mLotterylist == null || mLotterylist.size() == 0) {
            return;
        }
        // Clearing first makes a redraw replace the rows drawn from the cache instead of adding to
        // them.
        mLovingTimeLi.removeAllViews();
        for (int i = 0; i < mLotterylist.size(); i++) {
            LovingViewHolder lovingViewHolder = new LovingViewHolder();
            View lovingView = getLayoutInflater().inflate(R.layout.life_home_loving_time_item, null);
            mLovingTimeLi.addView(lovingView);
            lovingViewHolder.mItemPic = (ImageView) lovingView.findViewById(R.id.item_pic);
            lovingViewHolder.mItemTitle = (TextView) lovingView.findViewById(R.id.item_pic_title);
            lovingViewHolder.mItemNum = (TextView) lovingView.findViewById(R.id.item_pic_num);

            // Card width is the screen width minus 10dp, and height keeps a 61:29 ratio with
            // integer division; for example, a width of 1080 at 3x density gives 1080-30=1050 and
            // 1050*29/61=499.
            int width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity,10);
            int mHeight = width * 29 / 61;
            lovingViewHolder.mItemPic.getLayoutParams().width = width;
            lovingViewHolder.mItemPic.getLayoutParams().height = mHeight;
            loadImage(getActivity(), mLotterylist.get(i).getPicurl(), width, mHeight, lovingViewHolder.mItemPic);
            lovingViewHolder.mItemTitle.setText(mLotterylist.get(i).getTitle());
            lovingViewHolder.mItemNum.setText(mLotterylist.get(i).getPicnum());

            // Only the index is captured; the item is read from mLotterylist at click time, so the
            // extras come from whatever list the field holds then.
            final int lovingId = i;
            lovingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mMenuActivity, PrizePhotosActivity.class);
                    intent.putExtra("lovingId", mLotterylist.get(lovingId).getId());
                    intent.putExtra("topPicUrl", mLotterylist.get(lovingId).getPicurl());
                    intent.putExtra("topTitle", mLotterylist.get(lovingId).getTitle());
                    intent.putExtra("num", mLotterylist.get(lovingId).getPicnum());
                    startActivity(intent);
                }
            });
        }
    }

    private class EventViewHolder {
        ImageView mPic;
        TextView mTitle;
        TextView mTime;
        ImageView mJoinBtn;
    }

    private void setEventData() {
        if (mEventlist == null || mEventlist.size() == 0) {
            return;
        }
        mSameCityLi.removeAllViews();
        for (int i = 0; i < mEventlist.size(); i++) {
            EventViewHolder eventViewHolder = new EventViewHolder();
            View eventView = getLayoutInflater().inflate(R.layout.life_home_same_city_item, null);
            mSameCityLi.addView(eventView);
            eventViewHolder.mPic = (ImageView) eventView.findViewById(R.id.activity_pic);
            eventViewHolder.mTitle = (TextView) eventView.findViewById(R.id.activity_title);
            eventViewHolder.mTime = (TextView) eventView.findViewById(R.id.time);
            eventViewHolder.mJoinBtn= (ImageView)eventView.findViewById(R.id.join_in);
            // Uses the same screen-width and 61:29 sizing as the LotteryInfo cards.
            int length2 = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity,10);
            int mHeight2 = length2 * 29 / 61;
            eventViewHolder.mPic.getLayoutParams().width = length2;
            eventViewHolder.mPic.getLayoutParams().height = mHeight2;

            loadImage(getActivity(), mEventlist.get(i).getPicurl(), length2, mHeight2, eventViewHolder.mPic);
            // A null title or time leaves the layout's default text in place.
            if (mEventlist.get(i).getTitle() != null) {
                eventViewHolder.mTitle.setText(mEventlist.get(i).getTitle());
            }
            if (mEventlist.get(i).getEventtime() != null) {
                eventViewHolder.mTime.setText(mEventlist.get(i).getEventtime());
            }
            // Only an isjoined value whose string is "0" shows the join drawable; null or any
            // other value, such as 1, shows the joined drawable.
            if (mEventlist.get(i).getIsjoined() != null && mEventlist.get(i).getIsjoined().toString().equals("0")) {
                eventViewHolder.mJoinBtn.setBackgroundResource(R.drawable.join_in_selector);
            } else {
                eventViewHolder.mJoinBtn.setBackgroundResource(R.drawable.joined_in_selector);
            }

            final int lovingId = i;
            eventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent samecityIntent = new Intent(mMenuActivity, ActivityDetailActivity.class);
                    samecityIntent.putExtra("EXTRA_SAME_CITY_ID", mEventlist.get(lovingId).getId());
                    startActivity(samecityIntent);
                }
            });
        }
    }

    private void setBottomViews(){
        if (mExternalEventVos == null || mExternalEventVos.size() == 0) {
            return;
        }
        mBottomViewsLi.removeAllViews();
        // These four lists are parallel: index i in each of them is the slot for external item i.
        List<RelativeLayout> relativeLayoutArray = new ArrayList<RelativeLayout>();
        List<ImageView> imageViewArray = new ArrayList<ImageView>();
        List<TextView> nameTextViewArray = new ArrayList<TextView>();
        List<TextView> discribeTextViewArray = new ArrayList<TextView>();
        for(int i=0;i<mExternalEventVos.size();i++){
            // Each inflated row has two slots, so a row is added at every even index; 3 items give
            // rows at i=0 and i=2, which is 4 slots, and slot 3 keeps the layout's defaults.
            if (i%2 == 0) {
                View bottomView = LayoutInflater.from(mMenuActivity).inflate(R.layout.activity_bottom_views_layout,null);
                mBottomViewsLi.addView(bottomView);

                RelativeLayout rl1 = (RelativeLayout) bottomView.findViewById(R.id.rl1);
                RelativeLayout rl2 = (RelativeLayout) bottomView.findViewById(R.id.rl2);
                ImageView iv_bottom1 = (ImageView) bottomView.findViewById(R.id.iv_bottom1);
                ImageView iv_bottom2 = (ImageView) bottomView.findViewById(R.id.iv_bottom2);
                TextView tv_bottom1 = (TextView) bottomView.findViewById(R.id.tv_bottom1);
                TextView tv_bottom1_1 = (TextView) bottomView.findViewById(R.id.tv_bottom2);
                TextView tv_bottom2 = (TextView) bottomView.findViewById(R.id.tv_bottom3);
                TextView tv_bottom2_1 = (TextView) bottomView.findViewById(R.id.tv_bottom4);

                relativeLayoutArray.add(rl1);
                relativeLayoutArray.add(rl2);
                imageViewArray.add(iv_bottom1);
                imageViewArray.add(iv_bottom2);
                nameTextViewArray.add(tv_bottom1);
                discribeTextViewArray.add(tv_bottom1_1);
                nameTextViewArray.add(tv_bottom2);
                discribeTextViewArray.add(tv_bottom2_1);
            }
        }
        // The second pass fills slot i from item i; a null item gets no binding and no listener,
        // but it still takes up its slot.
        for (int i=0;i<mExternalEventVos.size();i++) {
            if (mExternalEventVos.get(i) != null) {
                if (mExternalEventVos.get(i).getPic_url() != null) {
                    // Sets a placeholder before loadImage so the tile is not blank while the
                    // picture is fetched.
                    imageViewArray.get(i).setImageResource(R.drawable.newslist_audioclass_136x136);
                    // Tile images are requested at 52dp square, converted to pixels for this
                    // display.
                    loadImage(getActivity(), mExternalEventVos.get(i).getPic_url(),
                            DensityUtils.dp2px(getActivity(),52), DensityUtils.dp2px(getActivity(),52), imageViewArray.get(i));
                }
                if (mExternalEventVos.get(i).getTitle() != null) {
                    nameTextViewArray.get(i).setText(mExternalEventVos.get(i).getTitle());
                }
                // Unlike the title, the brief is set without a null check.
                discribeTextViewArray.get(i).setText(mExternalEventVos.get(i).getBrief());
                // A null or empty URL becomes "", and this one local value is what the click
                // listener captures.
                String url = TextUtils.isEmpty(mExternalEventVos.get(i).getUrl()) ? "" : mExternalEventVos.get(i).getUrl();
                relativeLayoutArray.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a URL that CommonUtils marks as needing login, a signed-in user gets
                        // the URL with "?userid=" and their encrypted id appended, while a user
                        // with no id is sent to LoginActivity.
                        if (CommonUtils.isNeedLoginUrl(url)) {
                            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                                String redicrectUrl = url + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                Intent myHelpIntent = new Intent(mMenuActivity,WebViewActivity.class);
                                myHelpIntent.putExtra("vedio_url_myhelp",redicrectUrl);
                                startActivity(myHelpIntent);
                            } else {
                                startActivity(new Intent(mMenuActivity, LoginActivity.class));
                            }
                        } else {
                            // Any other URL, including "", is handed to the web view unchanged.
                            Intent myHelpIntent = new Intent(mMenuActivity,WebViewActivity.class);
                            myHelpIntent.putExtra("vedio_url_myhelp",url);
                            startActivity(myHelpIntent);
                        }
                    }
                });
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the refresh indicator, and this pull-to-refresh library then calls
        // onPullDownToRefresh, so each resume starts a new request.
        mPullToRefreshScrollView.setRefreshing();
        StatService.onResume(this);
        // The page start here pairs with the page end in onPause under the same page name.
        StatService.onPageStart(mMenuActivity, "活动模块(最爱这一刻和同城活动)");

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(mMenuActivity, "活动模块(最爱这一刻和同城活动)");
    }

    private class CityWideEventTask extends AsyncTask<CityWideEventParam, Void, CityWideEventResult> {
        /**
         * Each task gets its own accessor, which stop() stops and clears once the reply has been
         * handled.
         */
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CityWideEventResult doInBackground(CityWideEventParam... params) {
            // The params passed to execute are ignored; the request is always built here with the
            // action GETHOMEINFO.
            accessor.enableJsonLog(true);
            CityWideEventParam sendParam = new CityWideEventParam();
            sendParam.setAction("GETHOMEINFO");
            // The user id is sent only when it is non-null and non-empty, so an anonymous request
            // carries no userid.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                sendParam.setUserid(AppApplication.mUserInfo.getUserid());
            }
            String jsonUrlRequest = "https://server.example/service/citywideevent";

            // onPostExecute treats a null return as a network failure.
            return accessor.execute(jsonUrlRequest, sendParam, CityWideEventResult.class);
        }

        @Override
        protected void onPostExecute(CityWideEventResult result) {
            super.onPostExecute(result);
            // The indicator is closed before the result is checked, so it ends on success, on a
            // server error and on a null result.
            mPullToRefreshScrollView.onRefreshComplete();
            // Runs before the result is used: it releases the accessor and clears
            // mCityWideEventTask so the next doRequest builds a fresh task.
            stop();
            if (result != null) {
                // Only code 1 counts as success; any other code shows the server's message in a
                // toast and leaves the screen unchanged.
                if (result.getCode() == 1) {

                    // 存储到数据库并更新UI
                    List<EventInfo> eventlist = result.getEventlist();
                    if(eventlist != null && eventlist.size() != 0){
                        mEventlist = eventlist;
                        // Every cached row is deleted before the new rows are inserted; if the
                        // delete fails, the error is printed and the inserts still run.
                        try {
                            List<EventInfo> temp_event = mEvenInfoDao.queryForAll();
                            mEvenInfoDao.delete(temp_event);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Each row is inserted in its own try block, so one failed insert is
                        // printed and the loop continues with the rest.
                        for (int i = 0 ; i < result.getEventlist().size() ; i++){
                            try {
                                mEvenInfoDao.createIfNotExists(result.getEventlist().get(i));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The table is redrawn even when the server list was empty. In that case
                    // mEventlist keeps the old list, so the old rows remain visible.
                    setEventData();

                    // 存储到数据库并更新UI
                    List<LotteryInfo> lotterylist = result.getLotterylist();
                    // The LotteryInfo cache follows the same rule: it is rewritten only for a
                    // non-empty list, and otherwise the old rows stay in mLotterylist.
                    if(lotterylist != null && lotterylist.size() != 0){
                        mLotterylist = lotterylist;
                        try {
                            List<LotteryInfo> temp_lotterys = mLotteryDao.queryForAll();
                            mLotteryDao.delete(temp_lotterys);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0 ; i < result.getLotterylist().size() ;i++) {
                            try {
                                mLotteryDao.createIfNotExists(result.getLotterylist().get(i));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    setLovingData();

                    // 更新最底部我们的服务
                    mExternalEventVos = result.getExternal_event_list();
                    setBottomViews();

                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result shows the generic network error text from resources.
                Toast.makeText(mMenuActivity, mMenuActivity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Runs from onPostExecute, when the work is already done; its useful effects are releasing
         * the accessor and clearing the shared task field.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (mCityWideEventTask != null) {
                mCityWideEventTask.cancel(true);
                mCityWideEventTask = null;
            }
        }
    }
}
