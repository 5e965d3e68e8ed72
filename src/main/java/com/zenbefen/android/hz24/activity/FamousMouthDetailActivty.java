/*
 * Shows one host's profile and a paged list of help requests sent to that host, with each
 * request's pictures and reply thread. The host id comes from the launching intent, and onResume
 * starts a pull-to-refresh whose listener runs GetHelpListTask with the current page. On success
 * the task replaces or extends helpList, advances page, chooses the refresh mode from the batch
 * size and fills the header through initPageData. ListAdapter builds one row per request, and each
 * row nests a RequestAdapter for its replies. A scroll-swipe listener makes the title bar opaque
 * or transparent depending on where the name view sits relative to the title.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshBase.OnScrollSwipeListner;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.HostHelpListResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.RequestResult.ReplyListVo;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FamousMouthDetailActivty extends BaseActivity {

	private Context mContext = this;
	private long   hostId;
	private ListAdapter allAdapter;
	private LinearLayout titleLayout;
	private PullToRefreshScrollView allScrollView;
	private ImageView  portraitIv;
	private ImageView  backArrow;
	private ImageView  editRequestBtn;
	private TextView   nameAndSkill;
	private TextView   mouthName;
	private TextView   mouthIntro;
	private RelativeLayout allBg;
	private TextView       realTitle;
	private MyListView  listView;
	/**
	 * Shared by GetHelpListTask, which fills it in onPostExecute on the main thread, and by both
	 * adapters, which read it while building rows.
	 */
	private List<RequestResult.ResuestVo> helpList = new ArrayList<>();
	/**
	 * Latest response whose code was 1. It stays null until the first such load, and initPageData
	 * reads it, so initPageData runs only after it is set.
	 */
	private HostHelpListResult dataResult;
	private  TextView hasOkTv;
	private  TextView  notOkTv;
	/**
	 * Next page to request. Pull-down resets it to 1, and each successful response with a non-null
	 * list increments it, so pull-up asks for the following page.
	 */
	int page = 1;
	private int comDura;
	/**
	 * Set by onActivityResult when the returning screen reports 2016. Android calls
	 * onActivityResult before onResume, so the next onResume skips its automatic refresh and then
	 * clears the flag.
	 */
	private boolean isImgDetail;
	/**
	 * Reused by the swipe listener on every call to hold the title's screen position.
	 */
	private int      realLoc[] = new int[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_famous_mouth_detail);
		// Falls back to 0 when the intent has no host_id extra.
		hostId = getIntent().getLongExtra("host_id", 0);
		findViews();
		addListners();
		initDatas();
		// Runs during onCreate, before the first layout pass has placed the list.
		int[] loc = new int[2];
		listView.getLocationOnScreen(loc);
		comDura = loc[1] - 69;
	}

	private void findViews() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		allScrollView = (PullToRefreshScrollView) findViewById(R.id.all_push);
		portraitIv = (ImageView) findViewById(R.id.head_iv);
		// Scales the banner to the full display width at a 4:3 ratio, so a width of 1080 gives a
		// height of 810. initPageData requests the image at the same size.
		portraitIv.getLayoutParams().width = Settings.DISPLAY_WIDTH;
		portraitIv.getLayoutParams().height = Settings.DISPLAY_WIDTH * 3 / 4;
		nameAndSkill = (TextView) findViewById(R.id.mouth_name);
		hasOkTv =(TextView) findViewById(R.id.has_help_number);
		notOkTv = (TextView) findViewById(R.id.helping_number);
		mouthIntro = (TextView) findViewById(R.id.mouth_intro_tv);
		allScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mouthName = (TextView) findViewById(R.id.mouth_name);
		realTitle = (TextView) findViewById(R.id.title_name);
		allBg = (RelativeLayout) findViewById(R.id.allbg);
		listView = (MyListView) findViewById(R.id.list_view);
		backArrow = (ImageView) findViewById(R.id.back_arrow_iv);
		editRequestBtn = (ImageView) findViewById(R.id.add_erquest_icon);
	}

	private void addListners() {
		backArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editRequestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,QuestionSubmitActivity.class)
				.putExtra("host_id", hostId));
			}
		});

		// Pull-down hides the title, resets page to 1 and reloads from the start. Pull-up fetches
		// the page that page currently points to. Each pull starts a new task, because an
		// AsyncTask instance can run only once.
		allScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				realTitle.setVisibility(View.INVISIBLE);
				titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
				page = 1;
				new GetHelpListTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				new GetHelpListTask().execute();
			}
		});

		allScrollView.setOnScrollSwipeLitner(new OnScrollSwipeListner() {
			@Override
			public void onPullUp() {
				int[] mouthLoc = new int[2];
				realTitle.getLocationOnScreen(realLoc);
				mouthName.getLocationOnScreen(mouthLoc);
				Log.i("xxxx", mouthLoc[1] + "---->" + realLoc[1]);
				// Uses an 18-pixel margin below the title. With the title at y=50, a name at y=60
				// (below 68) turns the bar opaque with dark icons, and a name at y=80 turns it
				// transparent with gray icons. A name at exactly 68 leaves the bar unchanged.
				if (mouthLoc[1] < realLoc[1] + 18) {
					realTitle.setVisibility(View.VISIBLE);
					titleLayout.setBackgroundColor(Color.parseColor("#f0f4f7"));
					backArrow.setImageResource(R.drawable.famous_back_icon);
					editRequestBtn.setImageResource(R.drawable.famous_edit_icon);
				} else if (mouthLoc[1] > realLoc[1] + 18) {
					realTitle.setVisibility(View.INVISIBLE);
					titleLayout
							.setBackgroundColor(Color.parseColor("#00000000"));
					backArrow.setImageResource(R.drawable.famous_back_gray_icon);
					editRequestBtn
							.setImageResource(R.drawable.famous_edit_gray_icon);
				}
			}
		});
	}

	/**
	 * The adapter is created once here. Later loads only change helpList and call
	 * notifyDataSetChanged.
	 */
	private void initDatas() {
		allAdapter = new ListAdapter();
		listView.setAdapter(allAdapter);
	}

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "名嘴相助详细";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, including the first, unless the flag was set by a returning
		// image viewer.
		if (!isImgDetail) {
			allScrollView.setRefreshing();
		}
		isImgDetail = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isImgDetail = false;
		// Any result code other than 2016 leaves the flag false, so the next resume reloads.
		if (resultCode == 2016) {
			isImgDetail = true;
		}
	}

	/**
	 * Fills the header from dataResult and expects getHostInfo() to return an object. Each call
	 * starts from the default banner, so an empty portrait URL leaves the default banner showing.
	 */
	private void initPageData() {
		portraitIv.setImageResource(R.drawable.bushome_banner_640x322);
		if (!TextUtils.isEmpty(dataResult.getHostInfo().getPortrait())) {
			portraitIv.setImageResource(R.drawable.bushome_banner_640x322);
			LoadImage(this,dataResult.getHostInfo().getPortrait(), 
					Settings.DISPLAY_WIDTH,Settings.DISPLAY_WIDTH * 3 /4, portraitIv);
		}
		
		// Sets the same show name on the title bar and the name view. The existing texts stay when
		// the name is null.
		if (dataResult.getHostInfo().getShowname() != null) {
			realTitle.setText(dataResult.getHostInfo().getShowname());
			nameAndSkill.setText(dataResult.getHostInfo().getShowname());
		}
		hasOkTv.setText("已提问  "+dataResult.getHostInfo().getHelp_num());
		notOkTv.setText("待回复  "+dataResult.getHostInfo().getReply_num());
		if (dataResult.getHostInfo().getIntro() != null) {
			mouthIntro.setText(dataResult.getHostInfo().getIntro());
		}
		allAdapter.notifyDataSetChanged();
	}

	/**
	 * Ignores the params passed to execute and builds its request from the activity's current
	 * hostId and page. Each instance creates its own accessor and stops it once the result
	 * arrives.
	 */
	class GetHelpListTask extends AsyncTask<Param, Void, HostHelpListResult> {
		JSONAccessor accessor = new JSONAccessor(mContext, 1);

		@Override
		protected HostHelpListResult doInBackground(Param... params) {
			Param param = new Param();
			param.setAction("helpList");
			param.setHost_id(hostId);
			param.setPage(page);
			// Sends the "helpList" action and parses the reply into HostHelpListResult. A null
			// result is ignored in onPostExecute.
			return accessor.execute("https://service.example/ihangzhou/fmshost", param,
					HostHelpListResult.class);
		}

		@Override
		protected void onPostExecute(HostHelpListResult result) {
			super.onPostExecute(result);
			accessor.stop();
			// Ends the refresh indicator before the result is checked, so it stops on failure and
			// on a null result as well.
			allScrollView.onRefreshComplete();
			if (result != null) {
				// Only code 1 counts as success. Any other code shows the server's message as a
				// toast and leaves the list and page unchanged.
				if (result.getCode() == 1) {
					dataResult = result;
					if (dataResult.getHelpList() != null) {
						// Treats a batch of exactly 10 as a full page and keeps pull-up enabled. A
						// batch of 7 means the end, so only pull-down stays. If the last full page
						// holds exactly 10, the next pull-up returns fewer items and switches the
						// mode back.
						if (dataResult.getHelpList().size() == 10) {
							allScrollView.setMode(Mode.BOTH);
						} else {
							allScrollView.setMode(Mode.PULL_FROM_START);
						}

						// Page 1 replaces the list, so a pull-down refresh does not duplicate
						// rows. Later pages append.
						if (page == 1) {
							helpList.clear();
							helpList.addAll(dataResult.getHelpList());
							allAdapter.notifyDataSetChanged();
						} else {
							helpList.addAll(dataResult.getHelpList());
							allAdapter.notifyDataSetChanged();
						}
						// page advances only when a list arrived, so a response without one is
						// requested again with the same page.
						page++;
					}else {
						allScrollView.setMode(Mode.PULL_FROM_START);
					}
					// The header is refreshed on every successful response, even when the list is
					// null.
					initPageData();
				} else {
					Toast.makeText(mContext, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Holds the fields sent with the request. user_id is never set in this class, so it keeps its
	 * default of 0.
	 */
	class Param extends BaseParam {
		long host_id;
		int page;
		long user_id;

		public long getHost_id() {
			return host_id;
		}

		public void setHost_id(long host_id) {
			this.host_id = host_id;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public long getUser_id() {
			return user_id;
		}

		public void setUser_id(long user_id) {
			this.user_id = user_id;
		}
	}

	/**
	 * Reads helpList directly, so its count changes as soon as the task changes the list.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (helpList != null) ? helpList.size() : 0;
		}

		@Override
		public RequestResult.ResuestVo getItem(int position) {
			return helpList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// Inflates a fresh row on every call and does not reuse v. Views that are set only in
			// some branches, such as evaluateLayout and the picture slots, therefore start from
			// the layout defaults.
			View itemView = getLayoutInflater().inflate(R.layout.famous_list_submit_item_layout, null);
			ImageView portraitView = (ImageView) itemView
					.findViewById(R.id.portrait_iv);
			TextView nameView = (TextView) itemView.findViewById(R.id.name_tv);
			TextView timeView = (TextView) itemView.findViewById(R.id.time_tv);
			TextView contentView = (TextView) itemView.findViewById(R.id.content_tv);
			View centerLine = itemView.findViewById(R.id.center_line);
			TextView dealText = (TextView) itemView.findViewById(R.id.deal_text);
			LinearLayout picLayout = (LinearLayout) itemView
					.findViewById(R.id.pic_layout);
			ImageView pic1 = (ImageView) itemView.findViewById(R.id.pic1);
			ImageView pic2 = (ImageView) itemView.findViewById(R.id.pic2);
			ImageView pic3 = (ImageView) itemView.findViewById(R.id.pic3);
			dealText.getPaint().setFakeBoldText(true);
			LinearLayout backLayout = (LinearLayout) itemView
					.findViewById(R.id.back_layout);
			MyListView commentListView = (MyListView) itemView.findViewById(R.id.conment_listview);
			LinearLayout evaluateLayout = (LinearLayout) itemView.findViewById(R.id.evaluate_layout);
			TextView evaluateText = (TextView) itemView.findViewById(R.id.evaluate_text);
			// Hides the evaluate area when no user id is stored and shows it when the current user
			// wrote this request. For any other logged-in user the layout default applies.
			if (AppApplication.mUserInfo.getUserid() == null  ||
					AppApplication.mUserInfo.getUserid().equals("")) {
				evaluateLayout.setVisibility(View.GONE);
			}else if (AppApplication.mUserInfo.getUserid().
					equals(helpList.get(position).getUser_id())) {
				evaluateLayout.setVisibility(View.VISIBLE);
			}
			
			// Status 2 shows the evaluate button in blue with the blue icon, and any other status
			// shows it in gray. The click handler below opens the evaluation screen only for
			// status 2.
			if (helpList.get(position).getStatus() == 2) {
				evaluateText.setSelected(true);
				evaluateText.setTextColor(Color.parseColor("#36b1ff"));
				evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
			}else {
				evaluateText.setSelected(false);
				evaluateText.setTextColor(Color.parseColor("#a5a5a5"));
				evaluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
			}
			// Holds the non-null picture URLs in slot order. All three click handlers pass this
			// list to the viewer, each with its fixed slot index as a string.
			final ArrayList<String> imgUrl = new ArrayList<>();
			// 点评图片数组
			if (helpList.get(position).getPic1_url() != null) {
				imgUrl.add(helpList.get(position).getPic1_url());
			}
			if (helpList.get(position).getPic2_url() != null) {
				imgUrl.add(helpList.get(position).getPic2_url());
			}
			if (helpList.get(position).getPic3_url() != null) {
				imgUrl.add(helpList.get(position).getPic3_url());
			}
			// The strip is hidden only when all three URLs are null. Otherwise each non-null slot
			// shows a placeholder, loads a 46 dp thumbnail and opens the viewer.
			if (helpList.get(position).getPic1_url() == null
					&& helpList.get(position).getPic2_url() == null
					&& helpList.get(position).getPic3_url() == null) {
				picLayout.setVisibility(View.GONE);
			} else {
				picLayout.setVisibility(View.VISIBLE);
				if (helpList.get(position).getPic1_url() != null) {
					pic1.setVisibility(View.VISIBLE);
					pic1.setImageResource(R.drawable.newsletter_smallpic_148x148);
					LoadImage(FamousMouthDetailActivty.this, helpList.get(position).getPic1_url(), 
							DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), pic1);
					pic1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ScanImagesActivity.class);
							intent.putExtra("mouth", true);
							intent.putStringArrayListExtra("picArray", imgUrl);
							intent.putExtra("index", "0");
							// The viewer is opened with request code 1, and its result code
							// decides in onActivityResult whether the next resume reloads.
							startActivityForResult(intent, 1);
						}
					});
				}
				if (helpList.get(position).getPic2_url() != null) {
					pic2.setVisibility(View.VISIBLE);
					pic2.setImageResource(R.drawable.newsletter_smallpic_148x148);
					LoadImage(FamousMouthDetailActivty.this, helpList.get(position).getPic2_url(), 
							DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), pic2);
					pic2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ScanImagesActivity.class);
							intent.putExtra("mouth", true);
							intent.putStringArrayListExtra("picArray", imgUrl);
							intent.putExtra("index", "1");
							startActivityForResult(intent, 1);
						}
					});
				}
				if (helpList.get(position).getPic3_url() != null) {
					pic3.setVisibility(View.VISIBLE);
					pic3.setImageResource(R.drawable.newsletter_smallpic_148x148);
					LoadImage(FamousMouthDetailActivty.this, helpList.get(position).getPic3_url(), 
							DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), pic3);
					pic3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ScanImagesActivity.class);
							intent.putExtra("mouth", true);
							intent.putStringArrayListExtra("picArray", imgUrl);
							intent.putExtra("index", "2");
							startActivityForResult(intent, 1);
						}
					});
				}
			}
			
			evaluateText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Status is checked again at click time, so taps on requests that do not have
					// status 2 do nothing.
					if (helpList.get(position).getStatus() == 2) {
						startActivity(new Intent(mContext, HelpEvaluateActivity.class)
						.putExtra("help_id", helpList.get(position).getId())
						.putExtra("isMouthComment", true));
					}
				}
			});
			// 用于控制头像显示
			portraitView.setImageResource(R.drawable.default_icon);
			if (helpList.get(position).getPortrait() != null) {
				LoadHeadImage(FamousMouthDetailActivty.this, helpList.get(position).getPortrait(),
						DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24), portraitView);
			}
			if (helpList.get(position).getNick_name() != null) {
				String nickName = helpList.get(position).getNick_name();
				// Masks the middle of names that are exactly 11 characters long. "13812345678"
				// keeps "138" and "5678" and shows "138****5678". Other lengths are shown
				// unchanged.
				if (nickName.length() == 11) {
					nickName = nickName.substring(0,3)+"****"+nickName.substring(7);
					nameView.setText(nickName);
				}else {
					nameView.setText(helpList.get(position).getNick_name());
				}
			}
			// Shows only the first 11 characters of publish_time, so the value needs at least 11
			// characters.
			if (helpList.get(position).getPublish_time() != null) {
				timeView.setText(helpList.get(position).getPublish_time()
						.subSequence(0, 11));
			}

			if (helpList.get(position).getContent() != null
					&& helpList.get(position).getContent().length()> 0) {
				String redText = "";
				String addResult = null;
				String result = helpList.get(position).getContent().trim();
				// A leading "(...)" tag is shown in red, and the text after it, trimmed. For
				// example, "(急) abc" shows a red "(急)" followed by "abc".
				if (result.startsWith("(")) {
					// If there is no ")", indexOf returns -1 and the substring is (0, 0). redText
					// stays empty, and the content is shown as plain text.
					redText = result.substring(result.indexOf("("),
							result.indexOf(")") + 1);
				}
				if (redText.length() > 0) {
					addResult = "<font color = '#ff0000'>" + redText + "</font>"
							+ result.substring(redText.length()).trim();
					contentView.setText(Html.fromHtml(addResult));
				} else {
					contentView.setText(helpList.get(position).getContent());
				}
			}else {
				contentView.setText("");
			}
			// The divider and reply area appear only when there is at least one reply, and each
			// such row gets its own RequestAdapter over that reply list.
			if (helpList.get(position).getReply_list() != null && 
					helpList.get(position).getReply_list().size() > 0) {
				centerLine.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.VISIBLE);
				commentListView.setAdapter(new RequestAdapter(helpList.get(position).getReply_list()));
			}else {
				centerLine.setVisibility(View.GONE);
				backLayout.setVisibility(View.GONE);
			}
			return itemView;
		}
	}
	
	/**
	 * Builds a timeline of replies to one request. The first reply starts the line, and the last
	 * reply is highlighted.
	 */
	class RequestAdapter extends BaseAdapter {
		List<ReplyListVo> requestList;

		public RequestAdapter(List<ReplyListVo> replyList) {
			this.requestList = replyList;
		}

		@Override
		public int getCount() {
			return (requestList != null) ? requestList.size() : 0;
		}

		@Override
		public ReplyListVo getItem(int position) {
			return requestList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = getLayoutInflater().inflate(
					R.layout.famous_mouth_detail_item_layout, null);
			View topLine = itemView.findViewById(R.id.top_line);
			View bottomLine = itemView.findViewById(R.id.bottom_line);
			ImageView timeLineIcon = (ImageView) itemView
					.findViewById(R.id.time_line_icon);
			TextView backContentTv = (TextView) itemView
					.findViewById(R.id.back_content_tv);
			RelativeLayout mouthPorRl = (RelativeLayout) itemView
					.findViewById(R.id.mouth_por_rl);
			ImageView mouthPor = (ImageView) itemView
					.findViewById(R.id.mouth_por);

			// A single reply is both first and last. It gets the first-row changes, and then the
			// last-row text color replaces the dark color.
			if (position == 0) {
				topLine.setVisibility(View.GONE);
				backContentTv.setTextColor(Color.parseColor("#252523"));
			}
			if (position == requestList.size() - 1) {
				bottomLine.setVisibility(View.GONE);
				timeLineIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.time_li_icon));
				backContentTv.setTextColor(Color.parseColor("#ff4f1e"));
			}
			//用于控制名嘴头像
			if (requestList.get(position).getUser_type() == 2) {
				mouthPorRl.setVisibility(View.VISIBLE);
				mouthPor.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory
						.decodeResource(getResources(),R.drawable.my_userhead_280x280)));
				if (requestList.get(position).getPortrait() != null) {
					LoadHeadImage(FamousMouthDetailActivty.this, requestList.get(position).getPortrait(),
							DensityUtils.dp2px(mContext, 23), DensityUtils.dp2px(mContext, 23), mouthPor);
				}
				if (position == requestList.size() - 1) {
					// The last host reply gets a different background behind its portrait.
					mouthPorRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.mouth_icon3));
				}
			} else {
				mouthPorRl.setVisibility(View.GONE);
			}
			// Each reply shows as the name, the reply label and the content. A null name or null
			// content appears as the text "null".
			backContentTv.setText(requestList.get(position).getName()
					+ " 回复:" + requestList.get(position).getContent());
			return itemView;
		}

	}
}
