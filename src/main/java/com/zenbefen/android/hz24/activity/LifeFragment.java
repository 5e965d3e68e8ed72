/*
 * Builds the life home screen with two vertical lists, one of city-wide events and one of lottery
 * picture sets, plus shortcut tiles that open web pages. When the view is created, it first fills
 * both lists from rows cached in the local database through the two DAOs. It then starts a
 * CityWideEventTask to fetch fresh data; on a successful reply the task replaces the cached rows
 * and rebuilds both lists. The title's right button restarts that fetch. The task field is shared
 * by that button, onDestroy and the task itself, so only the newest fetch is kept. Taps on rows
 * and tiles start other activities, passing the row's data as extras.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.ImageLoader;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.EventInfo;
import com.zenbefen.android.hz24.data.LotteryInfo;
import com.zenbefen.android.hz24.db.dao.EvenInfoDao;
import com.zenbefen.android.hz24.db.dao.LotteryDao;
import com.zenbefen.android.hz24.net.data.CityWideEventParam;
import com.zenbefen.android.hz24.net.data.CityWideEventResult;
import com.zenbefen.android.hz24.util.CacheImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFragment {

    private EvenInfoDao mEvenInfoDao;
    private LotteryDao mLotteryDao;
    private MenuActivity mMenuActivity;
    private FrameLayout mTitleRight;

    private android.widget.TextView mMorePicBtn;
    private android.widget.LinearLayout mLovingTimeLayout;

    private android.widget.TextView mMoreActivityBtn;
    private android.widget.LinearLayout mSameCityLayout;
    private CacheImageLoader mImageLoader;
    /**
     * Both lists start empty so the row builders can loop over them safely. initData swaps in the
     * query results, and the task later clears and refills these same list objects in place.
     */
    private List<EventInfo> mEventlist = new ArrayList<EventInfo>();
    private List<LotteryInfo> mLotterylist = new ArrayList<LotteryInfo>();

    /**
     * Non-null only while a fetch is running, because onPostExecute resets it. The refresh button
     * and onDestroy therefore only cancel a live task.
     */
    private CityWideEventTask mCityWideEventTask;
    private android.widget.ImageView mStateImage;
    private android.widget.LinearLayout mMoreTwo;
    private android.widget.LinearLayout mMoreThree;
    /**
     * Shared by the shortcut tiles. It maps the clicked tile's id to a page address and passes it
     * to LiveVedioActivity under the vedio_url_myhelp extra. A view id with no case still starts
     * the activity, but without that extra.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent myIntent = new Intent(mMenuActivity, LiveVedioActivity.class);
            switch (v.getId()) {
                case R.id.more_two_layout:
                    myIntent.putExtra("vedio_url_myhelp", "http://www.city-portal.example/folder172/spring/");
                    break;
                case R.id.more_six_layout:
                    myIntent.putExtra("vedio_url_myhelp", "http://www.city-portal.example/folder172/yunhe/dyh.html");
                    break;
                case R.id.more_drama_layout:

                    myIntent.putExtra("vedio_url_myhelp", "http://www.city-portal.example/24hours/a/20140905/131138.html");
                    break;
                case R.id.more_concert_layout:
                    myIntent.putExtra("vedio_url_myhelp", "http://www.city-portal.example/24hours/a/20140905/131105.html");
                    break;
                case R.id.more_three_layout:
                    myIntent.putExtra("vedio_url_myhelp", "http://www.video-portal.example/m/video/2014/sjsq/");
                    break;
                case R.id.more_one_layout:
                    myIntent.putExtra("vedio_url_myhelp", "http://www.city-portal.example/ahz/more/lhz/");
                    break;
            }
            startActivity(myIntent);
        }
    };
    private android.widget.LinearLayout mMoreSix;


    private android.widget.LinearLayout mConcent;
    private android.widget.LinearLayout mDrama;


    @Override
    public void onAttach(Activity activity) {
        // Kept as the Context for every intent, image load, inflation size and toast below.
        mMenuActivity = (MenuActivity) getActivity();
        super.onAttach(activity);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.life_layout, container, false);
        mImageLoader = new CacheImageLoader(mMenuActivity);
        // findViews must run before initViews, which attaches listeners to the found views.
        // initData runs before the task starts, so cached rows show while the network fetch is in
        // flight.
        findViews(view);
        initViews();
        initData();
        mCityWideEventTask = new CityWideEventTask();
        mCityWideEventTask.execute();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute. Cancelling here keeps
        // the task from rebuilding views of a destroyed fragment.
        if (mCityWideEventTask != null) {
            mCityWideEventTask.cancel(true);
            mCityWideEventTask = null;
        }
        super.onDestroy();
    }
    /**
     * The two loads sit in separate try blocks so a failed event query does not stop the lottery
     * list from loading, and the reverse.
     */
    private void initData() {
        try {
            mEvenInfoDao = new EvenInfoDao(AppApplication.mDatabaseIHangZhou);
            mEventlist = mEvenInfoDao.queryForAll();
            setEventData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            mLotteryDao = new LotteryDao(AppApplication.mDatabaseIHangZhou);
            mLotterylist = mLotteryDao.queryForAll();
            setLovingData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void findViews(View view) {
        mMorePicBtn = (TextView) view.findViewById(R.id.more_pics);
        mLovingTimeLayout = (LinearLayout) view.findViewById(R.id.loving_time_layout);

        mMoreActivityBtn = (TextView) view.findViewById(R.id.more_activity);
        mSameCityLayout = (LinearLayout) view.findViewById(R.id.same_city_layout);

        mMoreTwo = (LinearLayout) view.findViewById(R.id.more_two_layout);
        mMoreThree = (LinearLayout) view.findViewById(R.id.more_three_layout);
        mMoreSix = (LinearLayout) view.findViewById(R.id.more_six_layout);
        mConcent = (LinearLayout) view.findViewById(R.id.more_concert_layout);
        mDrama = (LinearLayout) view.findViewById(R.id.more_drama_layout);

        mTitleRight = (FrameLayout) view.findViewById(R.id.title_right_btn);
        mStateImage = (ImageView) view.findViewById(R.id.right_image);
    }

    private void initViews() {
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the previous task first means only the newest request reaches
                // onPostExecute and rebuilds the lists.
                if (mCityWideEventTask != null) {
                    mCityWideEventTask.cancel(true);
                    mCityWideEventTask = null;
                }
                mCityWideEventTask = new CityWideEventTask();
                mCityWideEventTask.execute();
            }
        });
        mMorePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mMenuActivity, LovingMomentActivity.class);
                startActivity(intent);
            }
        });

        mMoreActivityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mMenuActivity, SameCityActivity.class);
                startActivity(intent);
            }
        });

        mMoreTwo.setOnClickListener(moreListener);
        mMoreThree.setOnClickListener(moreListener);
        mMoreSix.setOnClickListener(moreListener);
        mConcent.setOnClickListener(moreListener);
        mDrama.setOnClickListener(moreListener);
    }

    /**
     * Appends one inflated row per lottery entry to mLovingTimeLayout without clearing it first.
     * Callers must remove old rows beforehand, as onPostExecute does.
     */
    private void setLovingData() {
        for (int i = 0; i < mLotterylist.size(); i++) {
            // This index is captured for the click listener, which reads the entry back from
            // mLotterylist at click time.
            final int lovingId = i;
            LovingViewHolder holder = new LovingViewHolder();
            View view = getLayoutInflater().inflate(R.layout.life_home_loving_time_item, null);
            holder.mItemPic = (ImageView) view.findViewById(R.id.item_pic);
            holder.mItemTitle = (TextView) view.findViewById(R.id.item_pic_title);
            holder.mItemNum = (TextView) view.findViewById(R.id.item_pic_num);

            // The picture spans the screen width minus 10dp, with height at 29/61 of the width.
            // For example, a 1080px screen at density 3 gives width 1080-30=1050 and height
            // 1050*29/61=499 after integer division.
            int width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 10.0F);
            int height = width * 29 / 61;
            holder.mItemPic.getLayoutParams().width = width;
            holder.mItemPic.getLayoutParams().height = height;
            mImageLoader.loadImage(mLotterylist.get(i).getPicurl(), holder.mItemPic, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap, View targetView) {
                    // A null bitmap leaves the image's background as it was.
                    if (bitmap != null) {
                        ((ImageView) targetView).setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            });

            holder.mItemTitle.setText(mLotterylist.get(i).getTitle());
            holder.mItemNum.setText(mLotterylist.get(i).getPicnum());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mMenuActivity, PrizePhotosActivity.class);
                    // The detail screen receives the entry's id, picture address, title and
                    // picture count.
                    intent.putExtra("lovingId", mLotterylist.get(lovingId).getId());
                    intent.putExtra("topPicUrl", mLotterylist.get(lovingId).getPicurl());
                    intent.putExtra("topTitle", mLotterylist.get(lovingId).getTitle());
                    intent.putExtra("num", mLotterylist.get(lovingId).getPicnum());
                    startActivity(intent);
                }
            });
            mLovingTimeLayout.addView(view);
        }
    }

    /**
     * Builds the event rows the same way setLovingData builds lottery rows, appending to
     * mSameCityLayout without clearing it.
     */
    private void setEventData() {
        for (int i = 0; i < mEventlist.size(); i++) {
            final int lovingId = i;
            EventViewHolder holder = new EventViewHolder();
            View view = getLayoutInflater().inflate(R.layout.life_home_same_city_item, null);
            holder.mPic = (ImageView) view.findViewById(R.id.activity_pic);
            holder.mTitle = (TextView) view.findViewById(R.id.activity_title);
            holder.mTime = (TextView) view.findViewById(R.id.time);
            holder.mJoinBtn = (ImageView) view.findViewById(R.id.join_in);
            int width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 10.0F);
            int height = width * 29 / 61;
            holder.mPic.getLayoutParams().width = width;
            holder.mPic.getLayoutParams().height = height;
            mImageLoader.loadImage(mEventlist.get(lovingId).getPicurl(), holder.mPic, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bitmap, View targetView) {
                    if (bitmap != null) {
                        ((ImageView) targetView).setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            });
            // A null title or time leaves whatever text the item layout already has.
            if (mEventlist.get(lovingId).getTitle() != null) {
                holder.mTitle.setText(mEventlist.get(lovingId).getTitle());
            }
            if (mEventlist.get(lovingId).getEventtime() != null) {
                holder.mTime.setText(mEventlist.get(lovingId).getEventtime());
            }
            // Only an isjoined value whose text is exactly 0 shows the join button. A null or any
            // other value shows the joined state.
            if (mEventlist.get(lovingId).getIsjoined() != null && mEventlist.get(lovingId).getIsjoined().toString().equals("0")) {
                holder.mJoinBtn.setBackgroundResource(R.drawable.join_in_selector);
            } else {
                holder.mJoinBtn.setBackgroundResource(R.drawable.joined_in_selector);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mMenuActivity, ActivityDetailActivity.class);
                    intent.putExtra("evenId", mEventlist.get(lovingId).getId());
                    startActivity(intent);
                }
            });
            mSameCityLayout.addView(view);
        }
    }

    /**
     * Fetches the home data off the UI thread while spinning mStateImage, then on the UI thread
     * replaces both the cached database rows and the on-screen lists.
     */
    private class CityWideEventTask extends AsyncTask<CityWideEventParam, Void, CityWideEventResult> {
        private android.view.animation.Animation operatingAnim;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            operatingAnim = AnimationUtils.loadAnimation(mMenuActivity, R.anim.refresh);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            mStateImage.startAnimation(operatingAnim);

        }

        /**
         * Built when the task object is constructed, on the thread that creates the task.
         */
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected CityWideEventResult doInBackground(CityWideEventParam... params) {
            accessor.enableJsonLog(true);

            // The passed params are ignored; a fresh request is built with the action string and
            // optional user id.
            CityWideEventParam pr = new CityWideEventParam();
            pr.setAction("GETHOMEINFO");
            // The user id is sent only when it is non-null and non-empty; otherwise the request
            // carries no user.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                pr.setUserid(AppApplication.mUserInfo.getUserid());
            }
            return accessor.execute("http://api.city-portal.example/ihangzhou/citywideevent", pr, CityWideEventResult.class);
        }

        @Override
        protected void onPostExecute(CityWideEventResult result) {
            super.onPostExecute(result);
            mCityWideEventTask = null;
            // Only a non-null result with code 1 replaces anything. Any other outcome shows a
            // toast and leaves the cached rows and current views as they were.
            if (null != result && result.getCode() == 1) {
                try {
                    // Clearing old rows first means the table holds only the latest reply. A null
                    // or empty eventlist leaves both the table and the list empty.
                    mEvenInfoDao.delete(mEvenInfoDao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mSameCityLayout.removeAllViews();
                mEventlist.clear();
                if (result.getEventlist() != null && result.getEventlist().size() > 0) {
                    mEventlist.addAll(result.getEventlist());
                    setEventData();
                    //将mEventlist数据加入数据库
                    for (int i = 0; i < result.getEventlist().size(); i++) {
                        try {
                            // Each row is saved on its own, so one failed insert is logged and the
                            // rest are still stored.
                            mEvenInfoDao.createIfNotExists(result.getEventlist().get(i));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Lottery data goes through the same clear, rebuild and store sequence as the
                    // events above.
                    mLotteryDao.delete(mLotteryDao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                mLovingTimeLayout.removeAllViews();
                mLotterylist.clear();
                if (result.getLotterylist() != null && result.getLotterylist().size() > 0) {
                    mLotterylist.addAll(result.getLotterylist());
                    setLovingData();

                    //将mLotterylist数据加入数据库
                    for (int i = 0; i < result.getLotterylist().size(); i++) {
                        try {
                            mLotteryDao.createIfNotExists(result.getLotterylist().get(i));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            // Stops the spinner on both the success and failure paths.
            mStateImage.clearAnimation();
        }

    }


    private class EventViewHolder {
        ImageView mPic;
        TextView mTitle;
        TextView mTime;
        ImageView mJoinBtn;
    }

    class LovingViewHolder {
        ImageView mItemPic;
        TextView mItemTitle;
        TextView mItemNum;
    }

}
