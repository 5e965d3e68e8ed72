/*
 * Builds the personal-center screen. At the top sit an avatar, a nickname, a points total, a
 * sign-in button and four counter tabs; below them is a four-page ViewPager whose pages are
 * pull-to-refresh lists of messages, the user's comments, photos and collected articles. Each list
 * lives in a field and is shown by an inner BaseAdapter. An AsyncTask fills it by posting a JSON
 * request through JSONAccessor, then updates the list, adapter, empty-state view and refresh mode
 * on the UI thread. Tab clicks and page swipes stay in step through setSelectCate and the sliding
 * indicator. Login state is read from AppApplication.mUserInfo on every load: messages also load
 * for a bare uid, while the other three lists need a userid and are cleared without one.
 */
package com.zenbefen.android.hz24.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.PhotoDetailActivity;
import com.zenbefen.android.hz24.activity.SettingActivity;
import com.zenbefen.android.hz24.activity.UserInfoActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.ColletNewVo;
import com.zenbefen.android.hz24.data.CommentInfo;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.data.UserMessageNum;
import com.zenbefen.android.hz24.db.dao.UserMessageNumDao;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetCollectResult;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.net.data.MyAlbumParam;
import com.zenbefen.android.hz24.net.data.MyAlbumResult;
import com.zenbefen.android.hz24.net.data.MyCommentParams;
import com.zenbefen.android.hz24.net.data.MyCommentResult;
import com.zenbefen.android.hz24.net.data.SignParam;
import com.zenbefen.android.hz24.net.data.SignResult;
import com.zenbefen.android.hz24.net.data.UserIdParam;
import com.zenbefen.android.hz24.net.data.UserNumResult;
import com.zenbefen.android.hz24.net.data.UserParam;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.DialogSignSuccess;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a MenuActivityNew, because onAttach casts to it. Every intent, toast, dialog
 * and JSONAccessor in this class uses that reference as its Context.
 */
public class MineNewFragment extends BaseFragment {

    private MenuActivityNew mMenuActivity;
    /**
     * The four page views in tab order: messages, comments, photos, collections. MyPagerAdapter
     * reads pages straight from this list, so an index here is also the ViewPager position, the
     * setSelectCate case and the indicator slot.
     */
    private List<View> views = new ArrayList<View>();
    private TextView mTvUserName;
    private TextView mTvPoint;
    private ImageView mImgHeader;
    private ImageView mImgSign;
    private TextView mTvMessage;
    private TextView mTvMessageTxt;
    private TextView mTvEvaluate;
    private TextView mTvEvaluateTxt;
    private TextView mTvPhoto;
    private TextView mTvPhotoTxt;
    private TextView mTvCollect;
    private TextView mTvCollectTxt;

    private PullToRefreshListView mListView1;
    private PullToRefreshListView mListView2;
    private PullToRefreshListView mListView3;
    private PullToRefreshListView mListView4;
    private LinearLayout mLlNoData1;
    private LinearLayout mLlNoData2;
    private LinearLayout mLlNoData3;
    private LinearLayout mLlNoData4;

    private View view1, view2, view3, view4;

    private messageAdapter mAdapter1;
    private MyCommentAdapter mAdapter2;
    private PictureByTimeAdapter mAdapter3;
    private CollectAdapter mAdapter4;

    private View mLineIndicate;
    /**
     * The x position, in pixels, that the indicator line was last animated to. indicateAnim starts
     * each new animation from here, so moves chain from one tab to the next instead of restarting
     * at zero.
     */
    private int offSet = 0;
    private ViewPager mViewPager;
    private LinearLayout mLlEvaluate;
    private LinearLayout mLlPhoto;
    private LinearLayout mLlCollect;
    private Bitmap mDefHeadBit;
    /**
     * Created in onAttach over the application database. MessageListTask reads a per-user count
     * from it for the red dot and writes the fetched list size back after a load.
     */
    private UserMessageNumDao userMessageNumDao;
    private long newMessageCount;
    private ImageView mImgRedPointMsg;

    /**
     * The page number MyCommentTask sends next. Every fresh load sets it to 1, and it is
     * incremented only after a successful response whose pageflg is "1", so a pull-up always asks
     * for the page after the last one received.
     */
    private int mPageEvaluate = 1;
    private MyCommentTask mCommentTask;
    private List<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();
    private List<FavTimeInfo> mFavTimeInfos = new ArrayList<FavTimeInfo>();

    private MyAlbumTask myAlbumTask;
    /**
     * The page counter for MyAlbumTask, with the same rules as mPageEvaluate. It starts at 0, but
     * every full load sets it to 1 before starting a task. Pull-up is only enabled after a
     * successful response has advanced it.
     */
    private int mPagePhoto;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DialogSignSuccess mDialogSignSuccess;
    private List<ColletNewVo> mCollectNews = new ArrayList<ColletNewVo>();
    private GetCollectTask getCollectTask;
    /**
     * The index into mCollectNews of the last collection row opened. The detail screen is started
     * for a result through the host activity, so this index is kept for code outside the fragment
     * to read back through getmClickCollectPos.
     */
    private int mClickCollectPos;

    /**
     * Set when updateAllList finds neither a userid nor a uid, which means no message request was
     * sent.
     */
    private boolean needFirstGetMsg = false;

    /**
     * Exposes the message red-dot view so code outside the fragment can show or hide it.
     */
    public ImageView getmImgRedPointMsg() {
        return mImgRedPointMsg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() is cast to MenuActivityNew, so attaching to any other activity throws
        // ClassCastException here.
        mMenuActivity = (MenuActivityNew) getActivity();
        try {
            // Any SQLException is only printed, and userMessageNumDao is then left unassigned.
            userMessageNumDao = new UserMessageNumDao(AppApplication.mDatabaseIHangZhou);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same page name, so
        // the statistics service can measure how long the screen is visible.
        StatService.onResume(this);
        StatService.onPageStart(mMenuActivity, "我的");
        // This runs on every resume, so the header reflects AppApplication.mUserInfo as it stands
        // after returning from any screen opened here, such as LoginActivity or UserInfoActivity.
        initUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.onPageEnd(mMenuActivity, "我的");
    }

    @Override
    public void onDestroy() {
        // All four list tasks are stopped before teardown. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no response touches these views after the fragment is
        // destroyed.
        if (messageListTask != null) {
            messageListTask.stop();
        }

        if (getCollectTask != null) {
            getCollectTask.stop();
        }

        if (mCommentTask != null) {
            mCommentTask.stop();
        }

        if (myAlbumTask != null) {
            myAlbumTask.stop();
        }
        super.onDestroy();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // findViews must run first. addListeners and initViews both dereference the view fields it
        // assigns, and initViews immediately starts network loads through updateAllList.
        View view = inflater.inflate(R.layout.mine_new_layout, container, false);
        findViews(view);
        addListeners();
        initViews();
        return view;
    }

    private void findViews(View view) {
        FrameLayout mTopView = (FrameLayout) view.findViewById(R.id.fl_top_whole);
        ImageView mTopTranView = (ImageView) view.findViewById(R.id.img_top_tran_bg);
        // The header keeps a 640:348 aspect ratio against the screen width. For example, a width
        // of 1080 gives 1080*348/640 = 587 px with integer division.
        mTopView.getLayoutParams().height = Settings.DISPLAY_WIDTH * 348 / 640;
        // The translucent strip is 148/348 of the header height. Continuing the example,
        // 587*148/348 = 249 px.
        mTopTranView.getLayoutParams().height = mTopView.getLayoutParams().height * 148 / 348;

        mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        mImgHeader = (ImageView) view.findViewById(R.id.img_user_pic);
        // The default avatar is decoded and rounded once. initUserInfo reuses this bitmap as the
        // placeholder before a portrait loads and as the logged-out avatar.
        mDefHeadBit = BitmapFactory.decodeResource(getResources(), R.drawable.my_userhead_280x280);
        mDefHeadBit = BitmapUtil.getRoundBitmap(mDefHeadBit);
        mImgHeader.setImageBitmap(mDefHeadBit);
        mImgSign = (ImageView) view.findViewById(R.id.img_sign);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvPoint = (TextView) view.findViewById(R.id.tv_user_point);

        mRlMessage = (RelativeLayout) view.findViewById(R.id.rl_message);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        mTvMessageTxt = (TextView) view.findViewById(R.id.tv_message_txt);
        mImgRedPointMsg = (ImageView) view.findViewById(R.id.img_red_point_message);

        mLlEvaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
        mTvEvaluate = (TextView) view.findViewById(R.id.tv_evaluate);
        mTvEvaluateTxt = (TextView) view.findViewById(R.id.tv_evaluate_txt);

        mLlPhoto = (LinearLayout) view.findViewById(R.id.ll_photo);
        mTvPhoto = (TextView) view.findViewById(R.id.tv_photo);
        mTvPhotoTxt = (TextView) view.findViewById(R.id.tv_photo_txt);

        mLlCollect = (LinearLayout) view.findViewById(R.id.ll_collect);
        mTvCollect = (TextView) view.findViewById(R.id.tv_collect);
        mTvCollectTxt = (TextView) view.findViewById(R.id.tv_collect_txt);

        mLineIndicate = view.findViewById(R.id.red_line_indicate);
        // The indicator line spans one quarter of the screen, one slot per tab. A width of 1080
        // gives 270 px, and onPageSelected moves it in multiples of this width.
        mLineIndicate.getLayoutParams().width = Settings.DISPLAY_WIDTH / 4;

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With a limit of 2, the pages within two positions of the current one stay attached. From
        // page 0, pages 1 and 2 stay and only page 3 is detached. Detaching keeps the view object
        // in views, so its list contents survive.
        mViewPager.setOffscreenPageLimit(2);

        LayoutInflater mInflater = getLayoutInflater();
        // All four pages inflate the same list layout, and only the empty-state title set right
        // after each inflate differs. The pager attaches each root later in instantiateItem, so no
        // parent is given here.
        view1 = mInflater.inflate(R.layout.mine_new_list_layout, null);
        TextView title1 = (TextView) view1.findViewById(R.id.title);
        title1.setText("暂无消息");
        view2 = mInflater.inflate(R.layout.mine_new_list_layout, null);
        TextView title2 = (TextView) view2.findViewById(R.id.title);
        title2.setText("暂无评论");
        view3 = mInflater.inflate(R.layout.mine_new_list_layout, null);
        TextView title3 = (TextView) view3.findViewById(R.id.title);
        title3.setText("暂无照片");
        view4 = mInflater.inflate(R.layout.mine_new_list_layout, null);
        TextView title4 = (TextView) view4.findViewById(R.id.title);
        title4.setText("暂无收藏");
        // The order of these adds fixes the page index. If it changes, onPageSelected,
        // setSelectCate and the tab click handlers must change with it.
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        mListView1 = (PullToRefreshListView) view1.findViewById(R.id.listview);
        mListView2 = (PullToRefreshListView) view2.findViewById(R.id.listview);
        mListView3 = (PullToRefreshListView) view3.findViewById(R.id.listview);
        mListView4 = (PullToRefreshListView) view4.findViewById(R.id.listview);

        // Each page's empty-state block is toggled by its task or by the logged-out paths. It is
        // shown whenever the page's backing list ends up empty.
        mLlNoData1 = (LinearLayout) view1.findViewById(R.id.ll_no_data);
        mLlNoData2 = (LinearLayout) view2.findViewById(R.id.ll_no_data);
        mLlNoData3 = (LinearLayout) view3.findViewById(R.id.ll_no_data);
        mLlNoData4 = (LinearLayout) view4.findViewById(R.id.ll_no_data);

        mAdapter1 = new messageAdapter();
        // Adapters are set on the inner ListView from getRefreshableView. Each list starts in
        // pull-down-only mode; MyCommentTask and MyAlbumTask switch theirs to Mode.BOTH only while
        // the server reports another page.
        mListView1.getRefreshableView().setAdapter(mAdapter1);
        mListView1.setMode(Mode.PULL_FROM_START);

        mAdapter2 = new MyCommentAdapter();
        mListView2.getRefreshableView().setAdapter(mAdapter2);
        mListView2.setMode(Mode.PULL_FROM_START);

        mAdapter3 = new PictureByTimeAdapter();
        mListView3.getRefreshableView().setAdapter(mAdapter3);
        mListView3.setMode(Mode.PULL_FROM_START);

        mAdapter4 = new CollectAdapter();
        mListView4.getRefreshableView().setAdapter(mAdapter4);
        mListView4.setMode(Mode.PULL_FROM_START);

        mViewPager.setAdapter(new MyPagerAdapter(views));
        mViewPager.setCurrentItem(0);
        // Keeps the tab highlight and the indicator in step when the user swipes rather than
        // tapping a tab.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * A pager over a fixed list of pre-built views. instantiateItem attaches the stored view and
     * returns that same view as the page key, isViewFromObject matches the key by identity, and
     * destroyItem only detaches the view. A page therefore keeps its list and scroll state when it
     * leaves and re-enters the pager's window.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> listviews;

        public MyPagerAdapter(List<View> listviews) {
            this.listviews = listviews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listviews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return listviews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listviews.get(position), 0);
            return listviews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Nothing is saved or restored, because the pages come from listviews every time and carry
         * no pager-managed state.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Positions 0 to 2 are matched explicitly, and any other position is treated as the
         * collection tab. The target x is position times a quarter of the width: with 1080 px that
         * is 0, 270, 540 or 810.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                setSelectCate(0);
                indicateAnim(0);
            } else if (position == 1) {
                setSelectCate(1);
                indicateAnim(Settings.DISPLAY_WIDTH / 4);
            } else if (position == 2) {
                setSelectCate(2);
                indicateAnim(Settings.DISPLAY_WIDTH * 2 / 4);
            } else {
                setSelectCate(3);
                indicateAnim(Settings.DISPLAY_WIDTH * 3 / 4);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fired when the host shows this fragment again after hiding it. All four lists are
        // reloaded so data changed while it was hidden appears.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateAllList();
        }
    }

    /**
     * 刷新所有列表
     */
    public void updateAllList() {

        // Messages load for either a userid or a uid, so a guest holding only a uid still gets a
        // list. Any running message task is stopped before its replacement starts, so an older
        // response cannot overwrite the newer one.
        if ((AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals(""))
                || (AppApplication.mUserInfo.getUid() != null && !AppApplication.mUserInfo.getUid().equals(""))) {
            if (messageListTask != null) {
                messageListTask.stop();
            }
            messageListTask = new MessageListTask();
            messageListTask.execute();
        } else {
            needFirstGetMsg = true;
        }

        // The other three lists need a real userid. The comment and photo page counters are reset
        // to 1 so their responses replace the list instead of appending to it. Collections always
        // replace.
        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
            mPageEvaluate = 1;
            if (mCommentTask != null) {
                mCommentTask.stop();
            }
            mCommentTask = new MyCommentTask();
            mCommentTask.execute();

            mPagePhoto = 1;
            if (myAlbumTask != null) {
                myAlbumTask.stop();
            }
            myAlbumTask = new MyAlbumTask();
            myAlbumTask.execute();

            if (getCollectTask != null) {
                getCollectTask.stop();
            }
            getCollectTask = new GetCollectTask();
            getCollectTask.execute();

        } else {
            // Logged out: the three counters read zero, the lists are emptied and redrawn, and
            // each empty-state view is shown without sending any request.
            mTvEvaluate.setText("0");
            mCommentInfos.clear();
            mAdapter2.notifyDataSetChanged();
            mLlNoData2.setVisibility(View.VISIBLE);

            mTvPhoto.setText("0");
            mFavTimeInfos.clear();
            mAdapter3.notifyDataSetChanged();
            mLlNoData3.setVisibility(View.VISIBLE);

            mTvCollect.setText("0");
            mCollectNews.clear();
            mAdapter4.notifyDataSetChanged();
            mLlNoData4.setVisibility(View.VISIBLE);
        }
    }

    private void indicateAnim(int toX) {
        // The animation runs from the last target to the new one, both measured from the line's
        // laid-out position, and fillAfter holds it at toX once the 200 ms finish. Example at 1080
        // px: on page 1 offSet is 270; selecting page 3 animates 270 to 810 and stores 810.
        TranslateAnimation animation = new TranslateAnimation(offSet, toX, 0f, 0f);
        offSet = toX;
        animation.setDuration(200);
        animation.setFillAfter(true);
        mLineIndicate.startAnimation(animation);
    }

    private void initViews() {
        // Highlights the message tab to match the pager's initial item 0, then starts the first
        // loads.
        setSelectCate(0);
        updateAllList();
    }

    /**
     * Marks the number and label of exactly one tab as selected and clears the other three. A cate
     * outside 0 to 3 leaves every tab as it was.
     */
    private void setSelectCate(int cate) {
        switch (cate) {
            case 0: // 消息
                mTvMessage.setSelected(true);
                mTvMessageTxt.setSelected(true);
                mTvEvaluate.setSelected(false);
                mTvEvaluateTxt.setSelected(false);
                mTvPhoto.setSelected(false);
                mTvPhotoTxt.setSelected(false);
                mTvCollect.setSelected(false);
                mTvCollectTxt.setSelected(false);
                break;
            case 1: // 评论
                mTvMessage.setSelected(false);
                mTvMessageTxt.setSelected(false);
                mTvEvaluate.setSelected(true);
                mTvEvaluateTxt.setSelected(true);
                mTvPhoto.setSelected(false);
                mTvPhotoTxt.setSelected(false);
                mTvCollect.setSelected(false);
                mTvCollectTxt.setSelected(false);
                break;
            case 2: // 照片
                mTvMessage.setSelected(false);
                mTvMessageTxt.setSelected(false);
                mTvEvaluate.setSelected(false);
                mTvEvaluateTxt.setSelected(false);
                mTvPhoto.setSelected(true);
                mTvPhotoTxt.setSelected(true);
                mTvCollect.setSelected(false);
                mTvCollectTxt.setSelected(false);
                break;
            // Collection tab.
            case 3:
                mTvMessage.setSelected(false);
                mTvMessageTxt.setSelected(false);
                mTvEvaluate.setSelected(false);
                mTvEvaluateTxt.setSelected(false);
                mTvPhoto.setSelected(false);
                mTvPhotoTxt.setSelected(false);
                mTvCollect.setSelected(true);
                mTvCollectTxt.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Declared here but assigned in findViews, like the other view fields.
     */
    private RelativeLayout mRlSetting;
    private RelativeLayout mRlMessage;

    private void addListeners() {

        // Opens settings without a login check. FLAG_ACTIVITY_SINGLE_TOP reuses the settings
        // activity if it is already on top instead of stacking a second copy.
        mRlSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mMenuActivity, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        mImgHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile editor only for a logged-in user; otherwise checkGoLogin has
                // already opened LoginActivity.
                if (checkGoLogin()) {
                    Intent intent = new Intent(mMenuActivity, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        mImgSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {
                    // Sign-in is sent only when the user is logged in and the button is not
                    // already selected. PersonNumTask sets that state from the server's issignin
                    // value and a successful SignTask sets it too, so a day already signed does
                    // not send the request again.
                    if (!mImgSign.isSelected()) {
                        new SignTask().execute();
                    }
                }
            }
        });

        mRlMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message tab needs no login, unlike the other three tabs, because the message
                // list can also load by uid.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
            }
        });

        mLlEvaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                    }
                }

            }
        });

        mLlPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {
                    if (mViewPager.getCurrentItem() != 2) {
                        mViewPager.setCurrentItem(2);
                    }
                }
            }
        });

        mLlCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {
                    if (mViewPager.getCurrentItem() != 3) {
                        mViewPager.setCurrentItem(3);
                    }
                }
            }
        });

        mListView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing mMessageList, so the
                // row at position 1 maps to element 0.
                int mSkiptype = mMessageList.get(position - 1).getSkiptype();
                switch (mSkiptype) {
                    case 1:
                        // Skip type 1 opens the article detail, passing the message's target under
                        // EXTRA_COMMENT_ID.
                        startActivity(new Intent(getActivity(), InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID",
                                mMessageList.get(position - 1).getTarget()));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), CivicCenterActivity.class));
                        break;
                    case 6:
                        // Skip type 6 opens the services list with isMyHelp set to true.
                        startActivity(new Intent(mMenuActivity, MyServicesListActivity.class).putExtra("isMyHelp", true));
                        break;
                    // Skip types 2, 3 and 4, and any unlisted type, do nothing when clicked.
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        break;
                }

            }
        });
        mListView1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the message load, stopping any running task first. The
                // pull-up handler below is empty, and this list is never switched out of
                // pull-down-only mode.
                if (messageListTask != null) {
                    messageListTask.stop();
                }
                messageListTask = new MessageListTask();
                messageListTask.execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView2.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the login check, so a user who logs in later still
                // starts from page 1.
                mPageEvaluate = 1;
                // Unlike updateAllList, the refresh handlers also check that mUserInfo itself is
                // not null.
                if (AppApplication.mUserInfo != null && AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (mCommentTask != null) {
                        mCommentTask.stop();
                    }
                    mCommentTask = new MyCommentTask();
                    mCommentTask.execute();
                } else {
                    // Without a userid no task will call onRefreshComplete, so the refresh spinner
                    // is ended here by hand. The login screen is then opened.
                    mCommentInfos.clear();
                    mAdapter2.notifyDataSetChanged();
                    mLlNoData2.setVisibility(View.VISIBLE);
                    mListView2.onRefreshComplete();
                    checkGoLogin();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests mPageEvaluate as the last successful response left it, already
                // advanced. Because that page is no longer 1, MyCommentTask appends the result.
                if (AppApplication.mUserInfo != null && AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (mCommentTask != null) {
                        mCommentTask.stop();
                    }
                    mCommentTask = new MyCommentTask();
                    mCommentTask.execute();
                } else {
                    mCommentInfos.clear();
                    mAdapter2.notifyDataSetChanged();
                    mLlNoData2.setVisibility(View.VISIBLE);
                    mListView2.onRefreshComplete();
                    checkGoLogin();
                }
            }
        });
        mListView2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A comment whose related content has type 5 opens VidioActivity; every other
                // comment opens InformationDetailActivity. Both receive the comment's relativeid
                // under EXTRA_COMMENT_ID and AppApplication.showVideo under showNum.
                if (mCommentInfos.get(position - 1) != null) {
                    Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                    if (mCommentInfos.get(position - 1).getRelativeContent() != null
                            && mCommentInfos.get(position - 1).getRelativeContent().getType() == 5) {
                        intent = new Intent(mMenuActivity, VidioActivity.class);
                    }
                    intent.putExtra("showNum", AppApplication.showVideo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_COMMENT_ID", mCommentInfos.get(position - 1).getRelativeid());
                    startActivity(intent);
                }
            }
        });
        mListView3.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A photo pull-down restarts at page 1 so the response replaces mFavTimeInfos.
                mPagePhoto = 1;
                if (AppApplication.mUserInfo != null && AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (myAlbumTask != null) {
                        myAlbumTask.stop();
                    }
                    myAlbumTask = new MyAlbumTask();
                    myAlbumTask.execute();
                } else {
                    mFavTimeInfos.clear();
                    mAdapter3.notifyDataSetChanged();
                    mLlNoData3.setVisibility(View.VISIBLE);
                    mListView3.onRefreshComplete();
                    checkGoLogin();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppApplication.mUserInfo != null && AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    // Pull-up keeps mPagePhoto as the last success advanced it, so the new page is
                    // appended to the timeline.
                    myAlbumTask = new MyAlbumTask();
                    myAlbumTask.execute();
                } else {
                    mFavTimeInfos.clear();
                    mAdapter3.notifyDataSetChanged();
                    mLlNoData3.setVisibility(View.VISIBLE);
                    mListView3.onRefreshComplete();
                    checkGoLogin();
                }
            }
        });
        mListView4.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Collections have no page counter, so every pull-down refetches and replaces the
                // whole list.
                if (AppApplication.mUserInfo != null && AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                    if (getCollectTask != null) {
                        getCollectTask.stop();
                    }
                    getCollectTask = new GetCollectTask();
                    getCollectTask.execute();
                } else {
                    mCollectNews.clear();
                    mAdapter4.notifyDataSetChanged();
                    mLlNoData4.setVisibility(View.VISIBLE);
                    mListView4.onRefreshComplete();
                    checkGoLogin();
                }
            }

            // Left empty because this list stays pull-down-only: GetCollectTask never enables
            // Mode.BOTH.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView4.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's index is saved first. The detail screen is started through
                // mMenuActivity with request code 1001, so the result goes to the host activity,
                // which can read the index back through getmClickCollectPos. As with comments,
                // type 5 opens VidioActivity and all others open InformationDetailActivity.
                if (mCollectNews.get(position - 1) != null) {
                    mClickCollectPos = position - 1;
                    Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
                    if (mCollectNews.get(position - 1).getType() == 5) {
                        intent = new Intent(mMenuActivity, VidioActivity.class);
                    }
                    intent.putExtra("showNum", AppApplication.showVideo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_COMMENT_ID", mCollectNews.get(position - 1).getNews_id());
                    mMenuActivity.startActivityForResult(intent, 1001);
                }
            }
        });

    }

    /**
     * These getters are public so code outside the fragment can reach the collection adapter, its
     * backing list and the index of the clicked row.
     */
    public CollectAdapter getmAdapter4() {
        return mAdapter4;
    }

    public List<ColletNewVo> getmCollectNews() {
        return mCollectNews;
    }

    public int getmClickCollectPos() {
        return mClickCollectPos;
    }

    /**
     * Returns true only when a userid is present. Otherwise it opens LoginActivity and returns
     * false, and callers go on only on true. The pull-to-refresh handlers call it only for its
     * side effect.
     */
    private boolean checkGoLogin() {
        if (mMenuActivity.isEmpty(AppApplication.mUserInfo.getUserid())) {
            Intent intent = new Intent(mMenuActivity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        }
        return true;
    }

    private void initUserInfo() {
        // The points label is filled later by UserInfoTask. Without a userid it is set at once to
        // a zero total.
        if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            new UserInfoTask().execute();
        } else {
            mTvPoint.setText("积分:0");
        }

        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {

            // PersonNumTask fills the four counters and the sign button state for a logged-in
            // user.
            new PersonNumTask().execute();

            // The default avatar is set before the portrait loads, so a previous user's picture is
            // never left showing while the new one loads. The portrait is requested at 54 dp
            // square.
            mImgHeader.setImageBitmap(mDefHeadBit);
            if (AppApplication.mUserInfo.getPortrait() != null) {
                if (!"".equals(AppApplication.mUserInfo.getPortrait())) {
                    LoadHeadImage(AppApplication.mUserInfo.getPortrait(),
                            DensityUtils.dp2px(mMenuActivity, 54), DensityUtils.dp2px(mMenuActivity, 54), mImgHeader);
                }
            }

            // A missing or empty nickname clears the label instead of leaving stale text.
            if (!mMenuActivity.isEmpty(AppApplication.mUserInfo.getNick_name())) {
                mTvUserName.setText(AppApplication.mUserInfo.getNick_name());
            } else {
                mTvUserName.setText("");
            }
        } else {
            // Logged out: default avatar, the not-logged-in label, zero counters, emptied lists
            // with their empty-state views, and an unselected sign button.
            mImgHeader.setImageBitmap(mDefHeadBit);
            mTvUserName.setText("未登录");

            mTvEvaluate.setText("0");
            mCommentInfos.clear();
            mAdapter2.notifyDataSetChanged();
            mLlNoData2.setVisibility(View.VISIBLE);

            mTvPhoto.setText("0");
            mFavTimeInfos.clear();
            mAdapter3.notifyDataSetChanged();
            mLlNoData3.setVisibility(View.VISIBLE);

            mTvCollect.setText("0");
            mCollectNews.clear();
            mAdapter4.notifyDataSetChanged();
            mLlNoData4.setVisibility(View.VISIBLE);

            mImgSign.setSelected(false);


        }
    }

    private String getRandUid() {
        // Draws Math.random() scaled to 10^10 and redraws while the value is below 10^9, so the
        // result has at least ten digits. A product of 9999999999.5 or more rounds to 10^10
        // itself, giving eleven.
        long rand = Math.round(Math.random() * (Long.parseLong("10000000000")));
        while (rand < 1000000000) {
            rand = Math.round(Math.random() * (Long.parseLong("10000000000")));
        }
        return rand + "";
    }

    public void addPoint(long rule_id) {
        // Awards points only for a logged-in user; without a userid no request is made.
        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals(""))
            return;
        new AddPointTask(rule_id).execute();
    }

    private class SignTask extends AsyncTask<Void, Void, SignResult> {

        /**
         * Each task instance owns its own accessor, so a task can be stopped without affecting the
         * other requests.
         */
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected SignResult doInBackground(Void... voids) {
            SignParam para = new SignParam();
            // A USERSIGNIN request for the current userid.
            para.setAction("USERSIGNIN");
            para.setUserid(AppApplication.mUserInfo.getUserid());
            // In debug builds the request is also logged as JSON built with Gson, and the
            // accessor's own JSON logging is switched on.
            if (Settings.DEBUG) {
                accessor.enableJsonLog(true);
                Log.i("RequestParams", new Gson().toJson(para));
            }
            return accessor.execute("https://api.example/ihangzhou/user", para, SignResult.class);
        }

        @Override
        protected void onPostExecute(SignResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Code 1 means the sign-in was accepted. Points for rule 1 are requested, the
                // button is marked as signed, and the success dialog shows the rule text from
                // signinstr.
                if (result.getCode() == 1) {
                    addPoint(1);
                    mImgSign.setSelected(true);
                    // The dialog is created on the first successful sign-in and reused afterwards.
                    if (mDialogSignSuccess == null) {
                        mDialogSignSuccess = new DialogSignSuccess(mMenuActivity);
                    }
                    mDialogSignSuccess.setRules(result.getSigninstr());
                    mDialogSignSuccess.show();
                } else {
                    // Any other code shows the server's message. A null result, treated as a
                    // network failure, shows the generic network error instead.
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class AddPointTask extends AsyncTask<AddPointParam, Void, BaseResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        long rule_id;

        /**
         * The rule id comes from the constructor, and the AsyncTask parameter array is ignored.
         */
        public AddPointTask(long rule_id) {
            this.rule_id = rule_id;
        }

        @Override
        protected BaseResult doInBackground(AddPointParam... params) {
            AddPointParam para = new AddPointParam();
            // The point service expects a numeric user id, so the string userid is converted with
            // CommonUtils.parseLong.
            para.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
            para.setRule_id(rule_id);
            return accessor.execute("http://usercenter.example/usercenter/api/point/addPoint", para, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            // The accessor is stopped once the response arrives, since this task makes no further
            // requests.
            accessor.stop();
            if (result != null) {
                if (result.getCode() == 1) {
                    // After a successful award, the profile is reloaded so the points label
                    // includes the new points.
                    new UserInfoTask().execute();
                }
            }
        }
    }


    private class UserInfoTask extends AsyncTask<Void, Void, LoginResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected LoginResult doInBackground(Void... voids) {
            UserParam para = new UserParam();
            para.setAction("GETUSERINFO");
            para.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://api.example/ihangzhou/user", para, LoginResult.class);
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getUser() != null) {
                    // A returned user overwrites the stored profile. The points label below is
                    // updated even when the request fails, using whatever total is already stored,
                    // or zero when it is empty.
                    AppApplication.mUserInfo.saveUserInfo(result.getUser());
                }
            }

            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getPoint())) {
                mTvPoint.setText("积分:" + AppApplication.mUserInfo.getPoint());
            } else {
                mTvPoint.setText("积分:0");
            }
        }
    }

    private class PersonNumTask extends AsyncTask<Void, Void, Void> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        /**
         * The response is kept in a field because doInBackground returns Void. onPostExecute then
         * reads it on the UI thread.
         */
        UserNumResult mResult;

        @Override
        protected Void doInBackground(Void... voids) {
            UserIdParam para = new UserIdParam();
            para.setAction("getUserNumInfo");
            // The userid is set only when present; otherwise the request goes out without one.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                para.setUserid(AppApplication.mUserInfo.getUserid());
            }
            mResult = accessor.execute("https://api.example/ihangzhou/user", para, UserNumResult.class);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mResult != null) {

                // For a logged-in user the message counter comes from the server here.
                // MessageListTask sets it only for guests.
                mTvMessage.setText(String.valueOf(mResult.getMessagenum()));

                mTvEvaluate.setText(String.valueOf(mResult.getCommentnum()));
                mTvPhoto.setText(String.valueOf(mResult.getPicnum()));
                mTvCollect.setText(String.valueOf(mResult.getCollectionnum()));
                // An issignin of 0 means not yet signed in, and any other value marks the button
                // as signed, which blocks the sign click handler.
                if (mResult.getIssignin() == 0) {
                    mImgSign.setSelected(false);
                } else {
                    mImgSign.setSelected(true);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected MessageListResult doInBackground(MessageListParam... params) {
            // JSON logging is switched on for this request in every build, not only in debug
            // builds.
            accessor.enableJsonLog(true);
            MessageListParam requestParams = new MessageListParam();
            requestParams.setAction("MYMESSAGE");
            // The userid is used when present, and otherwise the uid, so guests can still receive
            // messages.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                requestParams.setUserid(AppApplication.mUserInfo.getUserid());
            } else {
                requestParams.setUserid(AppApplication.mUserInfo.getUid());
            }
            return accessor.execute("https://api.example/ihangzhou/user", requestParams, MessageListResult.class);
        }

        @Override
        protected void onPostExecute(MessageListResult result) {
            super.onPostExecute(result);
            Log.d("aihangzhou", "msg_result:" + JsonUtils.pojoToJson(result));
            // stop() runs first, releasing the accessor and clearing messageListTask, so a later
            // refresh starts a fresh task.
            stop();
            mListView1.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    // The list reference is replaced, not copied, and messageAdapter reads
                    // mMessageList directly. The adapter is notified further down.
                    mMessageList = result.getMessagelist();
                    if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                        mImgRedPointMsg.setVisibility(View.GONE);
                    } else {
                        long dbMsgCount = 0;
                        try {
                            // The red dot compares the fetched list size with the count the DAO
                            // returns for this user. That count is read before the new size is
                            // stored below. Example: 7 messages against a stored 5 shows the dot.
                            dbMsgCount = userMessageNumDao.getHasReadNum(AppApplication.mUserInfo.getUserid());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // red point when there are more messages than already read
                        if (mMessageList != null && mMessageList.size() > dbMsgCount) {
                            mImgRedPointMsg.setVisibility(View.VISIBLE);
                        } else {
                            mImgRedPointMsg.setVisibility(View.GONE);
                        }
                    }

                    if (mMessageList == null || mMessageList.size() == 0) {
                        if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                            mTvMessage.setText("0");
                        }
                        mLlNoData1.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoData1.setVisibility(View.GONE);
                        // A logged-in user's list size is saved per userid through
                        // createOrUpdateMsg, giving the value the next red-dot comparison reads.
                        if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                            UserMessageNum msgNum = new UserMessageNum();
                            msgNum.setUserid(AppApplication.mUserInfo.getUserid());
                            msgNum.setMsgNum(mMessageList.size());
                            try {
                                userMessageNumDao.createOrUpdateMsg(msgNum);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Guests have no server counter from PersonNumTask, so their message
                            // count is the list size.
                            mTvMessage.setText(mMessageList.size() + "");
                        }
                    }

                    mAdapter1.notifyDataSetChanged();
                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Stops and drops this task's accessor, then cancels and clears the field reference.
         * Calling it after completion, as onPostExecute does, only releases the references.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }

            if (messageListTask != null) {
                messageListTask.cancel(true);
                messageListTask = null;
            }
        }
    }

    private MessageListTask messageListTask;
    private List<MessageInfo> mMessageList;

    private class messageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while mMessageList is null, which is the case before the first successful
            // response.
            return mMessageList == null ? 0 : mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                holder = new viewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_message, parent, false);
                holder.llWhole = (LinearLayout) convertView.findViewById(R.id.ll_whole);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.content = (TextView) convertView.findViewById(R.id.tv_contain);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            MessageInfo mInfo = mMessageList.get(position);
            if (mInfo != null) {
                // The name line is built with append, so it is cleared first; otherwise a recycled
                // row would keep the previous message's text.
                holder.name.setText("");
                if (!mMenuActivity.isEmpty(mInfo.getPusher())) {
                    SpannableString spanString = new SpannableString(mInfo.getPusher());
                    ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#4f4f4f"));
                    spanString.setSpan(nameSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.append(spanString);
                }

                if (!mMenuActivity.isEmpty(mInfo.getPushtime())) {
                    holder.name.append("  ");
                    // Shows the converted push time when CommonUtils.getTimeStrToStr returns one,
                    // else the raw pushtime. Only an exact empty-string result gets the #ffc600
                    // color; any other result, including the converted one, is drawn in #4f4f4f
                    // like the name.
                    String time = CommonUtils.getTimeStrToStr(mInfo.getPushtime(), 2, 2);
                    SpannableString spanTime = new SpannableString(mInfo.getPushtime());
                    if (!mMenuActivity.isEmpty(time)) {
                        spanTime = new SpannableString(time);
                    }
                    if (("").equals(time)) { // 时间为空时高亮
                        ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#ffc600"));
                        spanTime.setSpan(timeSpan, 0, spanTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#4f4f4f"));
                        spanTime.setSpan(timeSpan, 0, spanTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.name.append(spanTime);
                }

                if (!mMenuActivity.isEmpty(mInfo.getContent())) {
                    holder.content.setText(mInfo.getContent().trim());
                } else {
                    holder.content.setText("");
                }
            } else {
                holder.name.setText("");
                holder.content.setText("");
            }

            // Only the last row gets a 25 dp bottom margin. Every other row resets it to 0 because
            // rows are recycled and could otherwise keep the margin.
            if (position == mMessageList.size() - 1) {
                ((LinearLayout.LayoutParams) holder.llWhole.getLayoutParams()).bottomMargin = DensityUtils.dp2px(mMenuActivity, 25);
            } else {
                ((LinearLayout.LayoutParams) holder.llWhole.getLayoutParams()).bottomMargin = 0;
            }
            return convertView;
        }

        class viewHolder {
            TextView name;
            TextView content;
            public LinearLayout llWhole;
        }

    }

    public class MyCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mCommentInfos, which MyCommentTask clears or appends to and the
            // logged-out paths clear.
            return mCommentInfos == null ? 0 : mCommentInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_mine_evaluate, parent, false);
                holder.comment = (TextView) convertView.findViewById(R.id.tv_content);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The title line always starts with the original-text prefix. The related article's
            // title is added only when both the comment and its related content exist and the
            // title is not empty.
            if (mCommentInfos.get(position) != null && mCommentInfos.get(position).getRelativeContent() != null) {
                if (!mMenuActivity.isEmpty(mCommentInfos.get(position).getRelativeContent().getTitle())) {
                    holder.title.setText("原文:" + mCommentInfos.get(position).getRelativeContent().getTitle());
                } else {
                    holder.title.setText("原文:");
                }
            } else {
                holder.title.setText("原文:");
            }
            if (!mMenuActivity.isEmpty(mCommentInfos.get(position).getPushtime())) {
                // Shows the converted time when getTimeStrToStr returns one, otherwise the raw
                // pushtime string.
                String time = CommonUtils.getTimeStrToStr(mCommentInfos.get(position).getPushtime(), 2, 2);
                if (!mMenuActivity.isEmpty(time)) {
                    holder.time.setText(time);
                } else {
                    holder.time.setText(mCommentInfos.get(position).getPushtime());
                }

            } else {
                holder.time.setText("");
            }

            if (!mMenuActivity.isEmpty(mCommentInfos.get(position).getContent())) {
                holder.comment.setText(mCommentInfos.get(position).getContent());
            } else {
                holder.comment.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView time;
            TextView comment;
        }
    }

    private class MyCommentTask extends AsyncTask<MyCommentParams, Void, MyCommentResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected MyCommentResult doInBackground(MyCommentParams... params) {
            accessor.enableJsonLog(true);
            MyCommentParams myCommentParams = new MyCommentParams();
            myCommentParams.setAction("MYCOMMENTLIST");
            myCommentParams.setUserid(AppApplication.mUserInfo.getUserid());
            // The page number is sent as a string.
            myCommentParams.setPage(mPageEvaluate + "");
            return accessor.execute("https://api.example/ihangzhou/user", myCommentParams, MyCommentResult.class);
        }

        @Override
        protected void onPostExecute(MyCommentResult result) {
            super.onPostExecute(result);
            // The field is cleared once the response arrives, so the next refresh creates a new
            // task.
            mCommentTask = null;
            mListView2.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    // Page 1 replaces the list and later pages append. Example: page 1 returns
                    // pageflg "1", so mPageEvaluate becomes 2 and pull-up is enabled. A pull-up
                    // then fetches page 2 and appends it, and a pageflg other than "1" turns
                    // pull-up off again.
                    if (mPageEvaluate == 1) {
                        mCommentInfos.clear();
                    }
                    if (result.getCommentlist() != null && result.getCommentlist().size() > 0) {
                        mCommentInfos.addAll(result.getCommentlist());
                    }
                    mAdapter2.notifyDataSetChanged();

                    if (result.getPageflg() != null && result.getPageflg().equals("1")) {
                        mPageEvaluate++;
                        mListView2.setMode(Mode.BOTH);
                    } else {
                        mListView2.setMode(Mode.PULL_FROM_START);
                    }

                    // The empty-state view follows the list as it stands after the merge, so an
                    // empty later page leaves rows already shown.
                    if (mCommentInfos == null || mCommentInfos.size() == 0) {
                        mLlNoData2.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoData2.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancels through the mCommentTask field rather than this instance, then clears the field.
         */
        private void stop() {
            mCommentTask.cancel(true);
            mCommentTask = null;
        }
    }

    private class MyAlbumTask extends AsyncTask<MyAlbumParam, Void, MyAlbumResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected MyAlbumResult doInBackground(MyAlbumParam... params) {
            accessor.enableJsonLog(true);
            MyAlbumParam para = new MyAlbumParam();
            para.setAction("MYALBUM");
            para.setPage(mPagePhoto + "");
            para.setUserid(AppApplication.mUserInfo.getUserid());
            // Photos come from a different endpoint from the other lists, with the same page and
            // userid scheme as comments.
            return accessor.execute("https://api.example/ihangzhou/favtime", para, MyAlbumResult.class);
        }

        @Override
        protected void onPostExecute(MyAlbumResult result) {
            // The field is cleared and the refresh spinner ended before the result is checked, so
            // both happen even on failure.
            myAlbumTask = null;
            mListView3.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    // Page 1 replaces mFavTimeInfos and later pages append. pageflg "1" advances
                    // mPagePhoto and enables pull-up, exactly as for comments.
                    if (mPagePhoto == 1) {
                        mFavTimeInfos.clear();
                    }
                    if (result.getMyalbum() != null && result.getMyalbum().size() > 0) {
                        mFavTimeInfos.addAll(result.getMyalbum());
                    }

                    if (result.getPageflg() != null && result.getPageflg().equals("1")) {
                        mPagePhoto++;
                        mListView3.setMode(Mode.BOTH);
                    } else {
                        mListView3.setMode(Mode.PULL_FROM_START);
                    }

                    if (mFavTimeInfos == null || mFavTimeInfos.size() == 0) {
                        mLlNoData3.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoData3.setVisibility(View.GONE);
                    }

                    mAdapter3.notifyDataSetChanged();

                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        /**
         * Cancels through the myAlbumTask field, then clears it.
         */
        public void stop() {
            myAlbumTask.cancel(true);
            myAlbumTask = null;
        }

    }

    /**
     * Draws the photo timeline. Each row shows one photo with its counts, caption and location,
     * and a date header appears on the row that starts a new day. Whether a row starts a day
     * depends on the previous item's date, so rows are not independent.
     */
    public class PictureByTimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFavTimeInfos == null ? 0 : mFavTimeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mFavTimeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.self_center_pic_item_1, parent, false);

                holder.lineUp = convertView.findViewById(R.id.line_up);
                holder.lineDown = convertView.findViewById(R.id.line_down);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);

                holder.mContainLi = (LinearLayout) convertView.findViewById(R.id.li_contain);
                holder.mLineTv = (TextView) convertView.findViewById(R.id.tv_line);

                holder.today = (TextView) convertView.findViewById(R.id.tv_today);
                holder.month = (TextView) convertView.findViewById(R.id.tv_month);
                holder.day = (TextView) convertView.findViewById(R.id.tv_day);
                holder.year = (TextView) convertView.findViewById(R.id.tv_year);

                holder.commentNumTv = (TextView) convertView.findViewById(R.id.tv_comment_num);
                holder.likeNumTv = (TextView) convertView.findViewById(R.id.tv_like_num);

                holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.photoInfo = (TextView) convertView.findViewById(R.id.tv_comment_content);

                holder.locationTv = (TextView) convertView.findViewById(R.id.tv_location);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every optional piece is hidden first because rows are recycled. Only what this item
            // needs is turned back on below.
            holder.lineUp.setVisibility(View.GONE);
            holder.lineDown.setVisibility(View.GONE);
            holder.day.setVisibility(View.GONE);
            holder.month.setVisibility(View.GONE);
            holder.mLineTv.setVisibility(View.GONE);
            holder.year.setVisibility(View.GONE);

            final FavTimeInfo thisItem = mFavTimeInfos.get(position);
            FavTimeInfo nextItem = null;
            if (position < mFavTimeInfos.size() - 1) {
                nextItem = mFavTimeInfos.get(position + 1);
            } else {
                nextItem = mFavTimeInfos.get(position);
            }
            // A missing comment or like count hides that label instead of showing an empty one.
            if (thisItem.getCommentnum() != null) {
                holder.commentNumTv.setText(thisItem.getCommentnum());
                holder.commentNumTv.setVisibility(View.VISIBLE);
            } else {
                holder.commentNumTv.setVisibility(View.GONE);
            }
            if (thisItem.getFavnum() != null) {
                holder.likeNumTv.setText(thisItem.getFavnum());
                holder.likeNumTv.setVisibility(View.VISIBLE);
            } else {
                holder.likeNumTv.setVisibility(View.GONE);
            }

            // The photo is requested at the full screen width in both dimensions. Without a URL
            // the placeholder drawable is shown.
            if (thisItem.getPicurl() != null && !thisItem.getPicurl().equals("")) {
                loadImage(getActivity(), thisItem.getPicurl(), Settings.DISPLAY_WIDTH,
                        Settings.DISPLAY_WIDTH, holder.photo);
            } else {
                holder.photo.setImageResource(R.drawable.my_photo_160x204);
            }
            // A missing date is computed from createtime and written back into the item. The next
            // row's header check compares against the previous item's stored date, so the value
            // must be set before that comparison.
            if (mFavTimeInfos.get(position).getDate() == null || mFavTimeInfos.get(position).getDate().equals("")) {
                mFavTimeInfos.get(position).setDate(CommonUtils.getTimeDiff6(thisItem.getCreatetime()));
            }
            String date = mFavTimeInfos.get(position).getDate();
            // show the date header only for the first item of each day
            if (position == 0 || !date.equals(mFavTimeInfos.get(position - 1).getDate())) {
                // The upper connector line is shown on every day header except the first row,
                // linking it to the day above.
                if (position != 0) {
                    holder.lineUp.setVisibility(View.VISIBLE);
                }
                holder.day.setVisibility(View.VISIBLE);
                holder.month.setVisibility(View.VISIBLE);
                holder.mLineTv.setVisibility(View.VISIBLE);
                holder.year.setVisibility(View.VISIBLE);
                // The date must have at least three dash-separated parts: part 0 becomes the year
                // with a 年 suffix, part 1 the month and part 2 the day.
                holder.month.setText(date.split("-")[1]);
                holder.day.setText(date.split("-")[2]);
                holder.year.setText(date.split("-")[0] + "年");
            }

            if (thisItem.getIntro() != null) {
                holder.photoInfo.setText(thisItem.getIntro());
                holder.photoInfo.setVisibility(View.VISIBLE);
            } else {
                holder.photoInfo.setVisibility(View.GONE);
            }

            // Location shortening, for example "A省B市C区D路": the text before the first 市 is "A省B",
            // with "B" after 省; the text between the first and second 区 is "D路"; the result is
            // "B市·D路". If either part is missing, the full location is shown.
            if (thisItem.getLocation() != null) {
                String city = null;
                String quyu = null;
                if (thisItem.getLocation().contains("市")) {
                    city = thisItem.getLocation().split("市")[0];
                    if (city.contains("省")) {
                        city = city.split("省")[1];
                    }
                }
                if (thisItem.getLocation().contains("区")) {
                    String[] parts = thisItem.getLocation().split("区");
                    if (parts.length > 1) {
                        quyu = parts[1];
                    }
                }

                if (city != null && quyu != null) {
                    holder.locationTv.setText(city + "市·" + quyu);
                } else {
                    holder.locationTv.setText(thisItem.getLocation());
                }

                holder.locationTv.setVisibility(View.VISIBLE);
            } else {
                holder.locationTv.setVisibility(View.GONE);
            }

            // The listener is set on every bind, so a recycled row opens the photo it now shows.
            // An item without an id does nothing.
            holder.llItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavTimeInfo itemInfo = mFavTimeInfos.get(position);
                    if (itemInfo != null && itemInfo.getId() != null) {
                        Intent intent = new Intent(mMenuActivity, PhotoDetailActivity.class);
                        intent.putExtra("id", itemInfo.getId());
                        startActivity(intent);
                    }
                }
            });
            // Only the last row shows the lower connector line, closing the timeline.
            if (position == mFavTimeInfos.size() - 1) {
                holder.lineDown.setVisibility(View.VISIBLE);
            } else {
                holder.lineDown.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            public View lineUp;
            public View lineDown;
            private LinearLayout mContainLi;
            private TextView mLineTv;

            private LinearLayout llItem;
            private TextView today;
            private TextView month;
            private TextView day;
            private TextView year;
            private TextView commentNumTv;
            private TextView likeNumTv;
            private ImageView photo;
            private TextView photoInfo;
            private TextView locationTv;
        }
    }

    public class CollectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows mCollectNews, which GetCollectTask replaces as a whole and the
            // logged-out paths clear.
            return mCollectNews == null ? 0 : mCollectNews.size();
        }

        @Override
        public Object getItem(int position) {
            return mCollectNews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_mine_collect, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ColletNewVo mInfo = mCollectNews.get(position);
            // The cover image is requested at 54 dp square. A missing cover falls back to the
            // drawable.
            if (!mMenuActivity.isEmpty(mInfo.getIndexpic())) {
                loadImage(getActivity(), mInfo.getIndexpic(),
                        DensityUtils.dp2px(mMenuActivity, 54), DensityUtils.dp2px(mMenuActivity, 54), holder.img);
            } else {
                holder.img.setImageResource(R.drawable.newslist_audioclass136x136);
            }

            if (!mMenuActivity.isEmpty(mInfo.getTitle())) {
                holder.tvTitle.setText(mInfo.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
            // The collection time label always carries its prefix. The converted time is shown
            // when getTimeStrToStr returns a non-empty string, otherwise the raw pushtime.
            if (!mMenuActivity.isEmpty(mInfo.getPushtime())) {
                String dateTime = CommonUtils.getTimeStrToStr(mInfo.getPushtime(), 2, 2);
                if (dateTime.equals("")) {
                    holder.tvTime.setText("收藏时间  " + mInfo.getPushtime());
                } else {
                    holder.tvTime.setText("收藏时间  " + dateTime);
                }
            } else {
                holder.tvTime.setText("收藏时间  ");
            }

            // Type 5 items show the extra icon. The same type makes the row click open
            // VidioActivity.
            if (mInfo.getType() == 5) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView img;
            public TextView tvTitle;
            public TextView tvTime;
            public ImageView icon;
        }
    }

    private class GetCollectTask extends AsyncTask<SignParam, Void, GetCollectResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected GetCollectResult doInBackground(SignParam... params) {
            accessor.enableJsonLog(true);
            SignParam para = new SignParam();
            para.setAction("GETCOLLECTION");
            para.setUserid(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://api.example/ihangzhou/user", para, GetCollectResult.class);
        }

        @Override
        protected void onPostExecute(GetCollectResult result) {
            super.onPostExecute(result);
            // The field is cleared and the refresh spinner ended before the result is checked, so
            // a failed load still ends the spinner.
            getCollectTask = null;
            mListView4.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    // Collections are not paged: a successful response always replaces the whole
                    // list, including with an empty one.
                    mCollectNews.clear();
                    if (result.getCollectnews() != null && result.getCollectnews().size() > 0) {
                        mCollectNews.addAll(result.getCollectnews());
                    }
                    mAdapter4.notifyDataSetChanged();

                    if (mCollectNews == null || mCollectNews.size() == 0) {
                        mLlNoData4.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoData4.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancels through the getCollectTask field, then clears it.
         */
        private void stop() {
            getCollectTask.cancel(true);
            getCollectTask = null;
        }
    }

    private String getMonth(String str) {

        // Maps "1" to "12" to month names. Any other number returns the input unchanged, and a
        // non-numeric string throws NumberFormatException from parseInt.
        switch (Integer.parseInt(str)) {
            case 1:
                str = "一月";
                break;
            case 2:
                str = "二月";
                break;
            case 3:
                str = "三月";
                break;
            case 4:
                str = "四月";
                break;
            case 5:
                str = "五月";
                break;
            case 6:
                str = "六月";
                break;
            case 7:
                str = "七月";
                break;
            case 8:
                str = "八月";
                break;
            case 9:
                str = "九月";
                break;
            case 10:
                str = "十月";
                break;
            case 11:
                str = "十一月";
                break;
            case 12:
                str = "十二月";
                break;
            default:
                break;
        }
        return str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Collection details are started with mMenuActivity.startActivityForResult. The framework
        // therefore delivers request 1001 to the host activity's onActivityResult, not to this
        // method.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LLJ", "LLJ");
    }
}
