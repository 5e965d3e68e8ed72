/*
 * Drives the personal-centre tab of the menu activity. It shows the signed-in user's nickname,
 * portrait, points and activity counts, offers a daily sign-in, and opens the user's sub-pages,
 * sending visitors with no user id to the login screen instead. Each time the view is built,
 * resumed or shown again it rereads AppApplication.mUserInfo and, when a user id is present, posts
 * a Retrofit request for the counts and sign state. A separate AsyncTask fetches the message list
 * and lights a red dot when that list holds more messages than the local database records as read.
 * Sign-in runs as a chain of tasks: SignTask, then AddPointTask with rule 1, then UserInfoTask,
 * which stores the fresh user record and redraws the points.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.FeedbackActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.SettingActivity;
import com.zenbefen.android.hz24.activity.TestActivity;
import com.zenbefen.android.hz24.activity.UserInfoActivity;
import com.zenbefen.android.hz24.activity.paike.activity.MyPaiKeActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.db.dao.UserMessageNumDao;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetUserInfoResult;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.net.data.SignParam;
import com.zenbefen.android.hz24.net.data.SignResult;
import com.zenbefen.android.hz24.net.data.UserParam;
import com.zenbefen.android.hz24.params.GetUserInfoParams;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.DialogSignSuccess;
import com.zenbefen.android.hz24.view.ImageViewPlus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All widget fields are filled by findViews during onInitView, so any method touching them assumes
 * the view has already been inflated.
 */
public class MineFragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach; the cast assumes this fragment only ever lives inside
     * MenuActivityNew, and the activity's isEmpty helper is used for the login checks.
     */
    private MenuActivityNew mMenuActivity;

    private ImageView setting;

    private ImageViewPlus ava_iv;
    private TextView name_tv;
    private ImageView sex_iv;
    private TextView point_tv;
    private Button sign_btn;
    private LinearLayout book_ll;
    private LinearLayout gift_ll;
    private TextView book_num_tv;
    private TextView gift_num_tv;
    private RelativeLayout msg_rl;
    private RelativeLayout work_rl;
    private RelativeLayout help_rl;
    private LinearLayout comment_ll;
    private LinearLayout collect_ll;
    private LinearLayout record_ll;
    private TextView comment_num_tv;
    private TextView collect_num_tv;
    private TextView news_num_tv;
    private ImageView red_point;
    private LinearLayout video_ll;
    private LinearLayout news_ll;
    private LinearLayout advice_ll;
    private LinearLayout setting_ll;
    private View lins3;
    // 获取最新的消息数目

    private MessageListTask messageListTask;

    /**
     * Gives MessageListTask the number of messages already read by the current user; stays null if
     * its constructor throws in onAttach.
     */
    private UserMessageNumDao userMessageNumDao;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before any view exists, so every later listener and task can use the activity as a
        // context.
        mMenuActivity = (MenuActivityNew) getActivity();
        try {
			// Built on the application-wide database; a SQLException is only printed, leaving the
			// field null.
			userMessageNumDao = new UserMessageNumDao(AppApplication.mDatabaseIHangZhou);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume so a login, logout or profile change made in another activity
        // shows up when the user returns.
        initUserInfo();

        // Baidu Mobile Stats page tracking under the page name "我的".
        StatService.onResume(this);
        StatService.onPageStart(mMenuActivity, "我的");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when the host switches tabs; becoming visible restarts the red-dot check and
        // refreshes the user data.
        if(!hidden){
            if (messageListTask != null) {
                // stop() also clears the messageListTask field, so the new task must be assigned
                // after it, not before.
                messageListTask.stop();
            }
            messageListTask = new MessageListTask();
            messageListTask.execute();
            initUserInfo();
        }
    }

    /**
     * 沉浸式状态栏
     */
    private View mStatusBar;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // The three setup steps run in order: widgets are looked up, then listeners attached, then
        // data loaded, since each step uses the fields the previous one set.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        findViews(view);
        addListeners();
        initViews();
        return view;
    }



    private void findViews(View view) {
        mStatusBar = view.findViewById(R.id.my_status_bar);
        // On API 21 and above the spacer view is sized to the real status bar height so the
        // content starts below it; on older versions the spacer is removed.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBar
                    .getLayoutParams();
            int statusHeight = DensityUtils.getStatusBarHeight(getContext());

            layoutParams.height = statusHeight;
            mStatusBar.setLayoutParams(layoutParams);
            mStatusBar.setVisibility(View.VISIBLE);
            // From API 23 the spacer is left transparent; between 21 and 22 it is painted with
            // sb_color instead.
            if(Build.VERSION.SDK_INT >= 23){
                setBackGroundColor(mStatusBar,R.color.transparent);
            }else {
                setBackGroundColor(mStatusBar, R.color.sb_color);
            }

        }else{
            mStatusBar.setVisibility(View.GONE);
        }

        setting = (ImageView) view.findViewById(R.id.setting_img);
        ava_iv = (ImageViewPlus) view.findViewById(R.id.ava_iv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
        point_tv = (TextView) view.findViewById(R.id.point_tv);
        sign_btn = (Button) view.findViewById(R.id.sign_btn);
        msg_rl = (RelativeLayout) view.findViewById(R.id.msg_rl);
        work_rl = (RelativeLayout) view.findViewById(R.id.work_rl);
        help_rl = (RelativeLayout) view.findViewById(R.id.help_rl);
        comment_ll = (LinearLayout) view.findViewById(R.id.comment_ll);
		// The paike widgets are declared at the bottom of the class but are found here together
		// with the rest.
		paike_ll = (LinearLayout) view.findViewById(R.id.paike_ll);
        comment_num_tv = (TextView) view.findViewById(R.id.comment_num_tv);
        paike_num_tv = (TextView) view.findViewById(R.id.paike_num_tv);
        collect_ll = (LinearLayout) view.findViewById(R.id.collect_ll);
        record_ll = (LinearLayout) view.findViewById(R.id.record_ll);
        collect_num_tv = (TextView) view.findViewById(R.id.collect_num_tv);
        book_ll = (LinearLayout) view.findViewById(R.id.book_ll);
        gift_ll = (LinearLayout) view.findViewById(R.id.gift_ll);
        book_num_tv = (TextView) view.findViewById(R.id.book_num_tv);
        gift_num_tv = (TextView) view.findViewById(R.id.gift_num_tv);
        news_ll = (LinearLayout) view.findViewById(R.id.news_ll);
        advice_ll = (LinearLayout) view.findViewById(R.id.advice_ll);
        setting_ll = (LinearLayout) view.findViewById(R.id.setting_ll);
        news_num_tv = (TextView) view.findViewById(R.id.news_num_tv);
        red_point = (ImageView) view.findViewById(R.id.red_point);
        video_ll = (LinearLayout) view.findViewById(R.id.video_ll);
		paike_unread_tv = (TextView) view.findViewById(R.id.paike_unread_tv);
    }

    @Override
    public void initStatusBar() {
        // Runs the page full screen without fitting system windows, which is why findViews sizes
        // its own spacer to take the status bar's place.
        setStatusBar(R.color.transparent, true);
        mImmersionBar.fitsSystemWindows(false).fullScreen(true);
        mImmersionBar.init();
    }

    private void addListeners() {



        book_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as logged out when the user id is null or empty; this inline check
                // sends to LoginActivity without the SINGLE_TOP flag that checkGoLogin adds.
                if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    StatService.onEvent(getContext(), "wodedingyue", "我-我的直播订阅", 1);
                    startActivity(new Intent(getContext(), MyLiveActivity.class));
                }

            }
        });
        gift_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyGiftActivity.class));
                }
            }
        });
        help_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    StatService.onEvent(getContext(), "wodebangban", "我-我的帮办", 1);
                    // The same list activity serves both entries; the isMyHelp extra is true here
                    // and false for the work entry below.
                    startActivity(new Intent(getContext(), MyServicesListActivity.class)
                            .putExtra("isMyHelp", true));
                }
            }
        });
        work_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    StatService.onEvent(getContext(), "wodebanshi", "我-我的办事", 1);
                    startActivity(new Intent(getContext(), MyServicesListActivity.class)
                            .putExtra("isMyHelp", false));
                }
            }
        });
        comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkGoLogin already opens the login screen when it returns false, so the branch
                // only handles the logged-in case.
                if (checkGoLogin()) {

                    StatService.onEvent(getContext(), "wodepinglun", "我-我的评论", 1);
                    startActivity(new Intent(getContext(), CommentActivity.class));
                }
            }
        });
		paike_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkGoLogin()) {

					StatService.onEvent(getContext(), "wodepaike", "我-我的拍客", 1);
					startActivity(new Intent(getContext(), MyPaiKeActivity.class));
				}
			}
		});
        record_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {

                    StatService.onEvent(getContext(), "wodeliulan", "我-浏览历史", 1);
                    startActivity(new Intent(getContext(), RecordActivity.class));
                }
            }
        });
        collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {

                    StatService.onEvent(getContext(), "wodeshoucang", "我-我的收藏", 1);
                    startActivity(new Intent(getContext(), CollectActivity.class));
                }
            }
        });
        msg_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {

                    StatService.onEvent(getContext(), "wodexiaoxi", "我-消息中心", 1);
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
            }
        });
        video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry has no login check and no statistics event.
                Intent intent = new Intent(mMenuActivity, TestActivity.class);
                startActivity(intent);
            }
        });
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(getContext(), "wodeshezhi", "我-设置", 1);
                Intent intent = new Intent(mMenuActivity, SettingActivity.class);
                // SINGLE_TOP keeps a second tap from stacking another settings screen when one is
                // already on top; the gear icon below opens the same screen with the same flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mMenuActivity, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        advice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {
                    StatService.onEvent(getContext(), "wodeyijian", "我-意见反馈", 1);
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });

        sign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {

                    // A selected button means today's sign-in has already been recorded, so the
                    // tap is ignored rather than sending a second request.
                    if (sign_btn.isSelected()) {
                        return;
                    }

                    new SignTask().execute();
                }
            }
        });

        ava_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkGoLogin()) {

                    Intent intent = new Intent(mMenuActivity, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        // Any earlier message task is stopped first, so only one red-dot check is in flight at a
        // time.
        if (messageListTask != null) {
            messageListTask.stop();
        }
        messageListTask = new MessageListTask();
        messageListTask.execute();
        initUserInfo();
    }

    /**
     * Built lazily on the first successful sign-in and reused for later ones.
     */
    private DialogSignSuccess mDialogSignSuccess;

    /**
     * Logged in: the network refresh is started first, then the cached profile is drawn at once,
     * so the screen is filled before the counts arrive. Logged out: the name, points, sign button
     * and counters are reset to their defaults.
     */
    private void initUserInfo() {
        if (!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())) {//已登录

            getUserInfo();

            // The default head is set before the portrait loads, so a missing or slow portrait
            // never leaves the previous user's picture showing; the portrait is requested at 54 dp
            // square.
            ava_iv.setImageResource(R.drawable.my_userhead_280x280);
            LoadHeadImage(AppApplication.mUserInfo.getPortrait(), DensityUtils.dp2px(mMenuActivity, 54), DensityUtils.dp2px(mMenuActivity, 54), ava_iv);


            if (!mMenuActivity.isEmpty(AppApplication.mUserInfo.getNick_name())) {
                name_tv.setText(AppApplication.mUserInfo.getNick_name());
            } else {
                name_tv.setText("");
            }

            // An empty stored point value is shown as 0, e.g. "积分：0".
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getPoint())) {
                point_tv.setText("积分：" + AppApplication.mUserInfo.getPoint());
            } else {
                point_tv.setText("积分：0");
            }


        } else {
            name_tv.setText("未登录");
            sign_btn.setSelected(false);
            point_tv.setText("积分：" + 0);
            sign_btn.setText("签到");
            sign_btn.setTextColor(Color.parseColor("#FF4F1E"));
            comment_num_tv.setText("");
            collect_num_tv.setText("");
            book_num_tv.setText("");
            gift_num_tv.setText("");
            news_num_tv.setText("");

            ava_iv.setImageResource(R.drawable.my_userhead_280x280);
        }
    }

    /**
     * desc:获取消息评论 点赞 等个数
     */
    private void getUserInfo() {
        // The relative path in GetUserInfo is resolved against this base URL.
        GetUserInfo api = CommonUtils.buildRetrofit("https://app.example/").create(GetUserInfo.class);
        GetUserInfoParams params = new GetUserInfoParams();
        params.setUserid(AppApplication.mUserInfo.getUserid());
        // The sign field is computed from the params object after the user id is set, and the form
        // map is built only after that.
        params.setSign(CommonUtils.getMapParams(params));
        Call<GetUserInfoResult> call = api.getUserInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetUserInfoResult>() {
            @Override
            public void onResponse(Call<GetUserInfoResult> call, Response<GetUserInfoResult> response) {
                // OkhttpResultHandler decides among success, server error and network error from
                // the response body; only success changes the screen.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result) {

                        // Once the counts load the sign button is hidden, but its selected flag
                        // and text are still updated below, and that flag is what the click
                        // listener checks.
                        sign_btn.setVisibility(View.GONE);
                        comment_num_tv.setText(result.getCommentnum()+"");
                        collect_num_tv.setText(result.getCollectionnum()+"");
                        book_num_tv.setText(result.getLivenum()+"");
                        gift_num_tv.setText(result.getRewardnum()+"");
						paike_num_tv.setText(result.getBlognum()+"");
                        news_num_tv.setText(result.getNewnum()+"");

                        // An is_sign of 2 means not yet signed today and re-enables the button;
                        // any other value marks it as signed.
                        if (result.getIs_sign()==2) {
                            sign_btn.setSelected(false);
                            sign_btn.setText("签到");
                            sign_btn.setTextColor(Color.parseColor("#FF4F1E"));
                        } else {
                            sign_btn.setSelected(true);
                            sign_btn.setText("已签到");
                            sign_btn.setTextColor(Color.parseColor("#8c7c72"));
                        }

						int blogUnreadMsgNum = result.getBlogNewMsgNum();
						// Zero or negative hides the badge, 5 shows "5", and 150 first sets "150"
						// and is then replaced with "99+".
						if(blogUnreadMsgNum<=0){
							paike_unread_tv.setVisibility(View.GONE);
							paike_unread_tv.setText("0");
						}else{
							paike_unread_tv.setVisibility(View.VISIBLE);
							paike_unread_tv.setText(blogUnreadMsgNum+"");
							if(blogUnreadMsgNum>99){
								paike_unread_tv.setText("99+");
							}
						}
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<GetUserInfoResult> call, Throwable t) {

            }
        });
    }

	/**
	 * 检查登录状态
	 * */
	private boolean checkGoLogin() {
		// Returns true only when a user id is present; otherwise it opens LoginActivity with
		// SINGLE_TOP and returns false, so callers only need to handle the true case.
		if (mMenuActivity.isEmpty(AppApplication.mUserInfo.getUserid())) {
			Intent intent = new Intent(mMenuActivity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return false;
		}else{
			return true;
		}
	}
	//显示小红点
	public void showPoint(boolean condition) {
        // Shows or hides the red dot next to the message entry; called by MessageListTask once it
        // has compared counts.
        if (condition) {
            red_point.setVisibility(View.VISIBLE);
        } else {
            red_point.setVisibility(View.GONE);
        }
    }

    /**
    *   获取消息列表  来判断是否显示小红点
    * */
    private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {

        /**
         * Created with the task, so each execution gets its own accessor, which stop() later
         * releases.
         */
        JSONAccessor accessor = new JSONAccessor(getContext(), 1);

        @Override
        protected MessageListResult doInBackground(MessageListParam... args) {
            accessor.enableJsonLog(true);

            MessageListParam params = new MessageListParam();

                params.setAction("MYMESSAGE");
                // Without a user id the request is sent with no userid at all.
                if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
                    params.setUserid(AppApplication.mUserInfo.getUserid());
                }

            return accessor.execute("https://app.example/ihangzhou/user", params, MessageListResult.class);
        }

        @Override
        protected void onPostExecute(MessageListResult result) {
            super.onPostExecute(result);
            // Releases the accessor and clears the shared task field once the result is in, so the
            // next check starts from a null field.
            stop();
            // A null result or a code other than 1 leaves the red dot as it was.
            if (result == null) {
            } else if (result.getCode() == 1) {//code==1标示成功
                List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                if (result.getMessagelist() != null && result.getMessagelist().size() != 0) {
                    messageInfos = result.getMessagelist();
                }

                // If reading the count fails it stays 0, so any non-empty list lights the dot.
                long userMessageNum = 0;
                try {
                    userMessageNum = userMessageNumDao
                            .getHasReadNum(AppApplication.mUserInfo.getUserid());
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                // For example, 7 messages with 5 recorded as read shows the dot; 5 and 5, or an
                // empty list, hides it.
                if (messageInfos.size() > userMessageNum) {

                    showPoint(true);
                }else{
                    showPoint(false);
                }
            }
        }

        /**
         * Used both on completion and when the tab is shown again, where it cancels a request
         * still in flight.
         */
        private void stop() {//结束请求
            if (accessor != null) {
                accessor.stop();
                accessor = null;
            }
            if (messageListTask != null) {//取消异步请求
                messageListTask.cancel(true);
                messageListTask = null;
            }
        }
    }
    /**
     * Posts a points award for the current user under the given rule id; on success it reloads the
     * user record so the new total can be shown.
     */
    public class AddPointTask extends AsyncTask<AddPointParam, Void, BaseResult> {

        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);
        long rule_id;

        public AddPointTask(long rule_id) {
            this.rule_id = rule_id;
        }

        @Override
        protected BaseResult doInBackground(AddPointParam... params) {

            AddPointParam params1 = new AddPointParam();
            // The stored string user id is converted to a long for this endpoint.
            params1.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
            params1.setRule_id(rule_id);

            return accessor.execute("http://uc.example/usercenter/api/point/addPoint", params1, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            accessor.stop();
            if (result == null) {

            } else if (result.getCode() == 1) {
                // The new total lives on the server, so the user record is fetched again rather
                // than adding to the local value.
                new UserInfoTask().execute();
            }
        }
    }


    private class SignTask extends AsyncTask<Void, Void, SignResult> {

        /**
         * Sends the sign-in request for the current user; request logging is switched on only when
         * Settings.DEBUG is set.
         */
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected SignResult doInBackground(Void... voids) {
            SignParam params = new SignParam();
            params.setAction("USERSIGNIN");

            params.setUserid(AppApplication.mUserInfo.getUserid());
            if (Settings.DEBUG) {
                accessor.enableJsonLog(true);
                Log.i("RequestParams", new Gson().toJson(params));
            }
            return accessor.execute("https://app.example/ihangzhou/user", params, SignResult.class);
        }

        @Override
        protected void onPostExecute(SignResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 1) {
                    StatService.onEvent(getContext(), "wodeqiandao", "我-签到成功", 1);
                    // Rule 1 is the id passed for the sign-in award; the points chain starts
                    // before the isAdded check below, so it runs even after the user leaves the
                    // screen.
                    addPoint(1l);
                    // Marked as signed at once, so a repeat tap is ignored before the refreshed
                    // counts arrive.
                    sign_btn.setSelected(true);
                    // A screen the user has left is not redrawn and shows no dialog; the points
                    // are still asked for.
                    if (!isAdded()) {
                        return;
                    }
                    initUserInfo();
                    if (mDialogSignSuccess == null) {
                        mDialogSignSuccess = new DialogSignSuccess(mMenuActivity);
                    }
                    // The dialog shows the sign-in text returned with this result.
                    mDialogSignSuccess.setRules(result.getSigninstr());
                    mDialogSignSuccess.show();
                } else {
                    // A server refusal shows its own message; a null result means the request
                    // itself failed and shows the generic network error.
                    Toast.makeText(mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mMenuActivity, mMenuActivity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing for a logged-out user, so AddPointTask always has a user id to send.
     */
    public void addPoint(long rule_id) {
        if (!(AppApplication.mUserInfo.getUserid() == null || AppApplication.mUserInfo.getUserid().equals(""))) {
            new AddPointTask(rule_id).execute();
        }
    }

    /**
     * Fetches the full user record after points are awarded and saves it into
     * AppApplication.mUserInfo, which initUserInfo and the points line read from.
     */
    private class UserInfoTask extends AsyncTask<Void, Void, LoginResult> {
        JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

        @Override
        protected LoginResult doInBackground(Void... v) {
            UserParam bean = new UserParam();
            bean.setAction("GETUSERINFO");
            bean.setUser_id(AppApplication.mUserInfo.getUserid());
            return accessor.execute("https://app.example/ihangzhou/user", bean, LoginResult.class);
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // The record is saved whether or not the fragment is still attached; only the
                // redraw needs it to be attached.
                if (result.getUser() != null) {
                    AppApplication.mUserInfo.saveUserInfo(result.getUser());
                    if (isAdded()) {
                        initUserInfo();
                    }

                }
            }
            // The points line is rewritten from the stored record whether or not this request
            // returned a user, so it falls back to the cached value.
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getPoint())) {
                point_tv.setText("积分：" + AppApplication.mUserInfo.getPoint());
            } else {
                point_tv.setText("积分：0");
            }

        }
    }

    /**
     * Retrofit service for the counts request: a form-encoded POST whose fields come from the map
     * built by CommonUtils.getPostMap.
     */
    private interface GetUserInfo {
        @POST("ihangzhou-web-manage/api/getuserinfonum")
        @FormUrlEncoded
        Call<GetUserInfoResult> getUserInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Widgets for the paike entry: its item count, the entry itself, and the unread badge whose
     * text is capped at "99+".
     */
    private TextView paike_unread_tv;
    private LinearLayout paike_ll;
    private TextView paike_num_tv;

}
