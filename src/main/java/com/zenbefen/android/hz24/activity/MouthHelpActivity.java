/*
 * Shows a list of hosts and a clickable scrolling notice, both fetched from the same server
 * endpoint and refreshed on every resume. onResume starts two independent background tasks that
 * send different action names. One replaces the contents of helpList and tells the adapter to
 * redraw. The other stores the notice's help_id and shows or hides the notice bar. The adapter
 * only reads helpList and opens the question or detail screen with the tapped row's host id, while
 * the title button picks between the user's own screen and login.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.GetHostsListResult;
import com.zenbefen.android.hz24.net.data.GetNoticeResult;

import java.util.ArrayList;
import java.util.List;

public class MouthHelpActivity extends BaseActivity {

	/**
	 * The activity itself, used as the context for intents, toasts and the JSON accessors built
	 * inside the inner task classes.
	 */
	private Context mContext = this;
	private ImageView titleBack;
	private TextView marqueeNoticeTv;
	private TextView titleRight;
	private RecyclerView mouthListView;
	private MoutListAdapter adapter;
	/**
	 * Shared by GetHostsListTask, which clears and refills it, and the adapter, which reads it by
	 * position. Because the same list object is refilled in place, the adapter never needs a new
	 * reference.
	 */
	private List<GetHostsListResult.HostsVo> helpList = new ArrayList<>();
	/**
	 * Filled from the notice response. Until a notice arrives it holds the long default 0, and
	 * that is the value a notice click sends then.
	 */
	private long help_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mouth_help);
		findViews();
		addListners();
		initDatas();
	}

	private void findViews() {
		titleBack = (ImageView) findViewById(R.id.back);
		titleRight = (TextView) findViewById(R.id.title_right);
		mouthListView = (RecyclerView) findViewById(R.id.mouth_list_view);
		marqueeNoticeTv = (TextView) findViewById(R.id.marquee_notice_tv);
		// Focus is requested here and again in GetNoticeTask after the notice text is set.
		marqueeNoticeTv.requestFocus();
	}

	private void addListners() {
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty user id counts as not logged in, so the tap goes to
				// LoginActivity instead.
				if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
					startActivity(new Intent(mContext, MyFamousMouthActivity.class));
				} else {
					startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});

		marqueeNoticeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same screen as the title button, but with the notice's help_id and an
				// isOne flag set to true.
				startActivity(new Intent(mContext, MyFamousMouthActivity.class).putExtra("help_id", help_id).putExtra("isOne",true));
			}
		});


	}

	private void initDatas() {
		// Only wires the empty list to its adapter; rows come from the task started in onResume.
		mouthListView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MoutListAdapter();
		mouthListView.setAdapter(adapter);
	}


	@Override
	protected void setBaiduTitle() {
		this.baiduTitle = "名嘴相助首页";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both tasks run on every resume, so returning from a detail or login screen reloads the
		// list and the notice. They finish in no fixed order and touch separate state.
		new GetHostsListTask().execute();
		new GetNoticeTask().execute();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	class MoutListAdapter extends RecyclerView.Adapter<MoutListAdapter.MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(MouthHelpActivity.this).inflate(R.layout.new_mouth_list_item_layout, parent, false));
		}

		@Override
		public void onBindViewHolder(MyHolder holder, final int position) {
			// The picture fills the display width at two thirds of that height, using integer
			// math: a width of 720 gives 480, and 1080 gives 720.
			holder.mouthPortrait.getLayoutParams().width = Settings.DISPLAY_WIDTH;
			holder.mouthPortrait.getLayoutParams().height = Settings.DISPLAY_WIDTH * 2 / 3;
			// Holders are recycled, so the placeholder is set first. Without it, a row with an
			// empty picurl would keep the previous row's picture.
			holder.mouthPortrait.setImageResource(R.drawable.bushome_banner_640x322);
			if (!TextUtils.isEmpty(helpList.get(position).getPicurl())) {
				holder.mouthPortrait.setImageResource(R.drawable.bushome_banner_640x322);
				LoadImage(MouthHelpActivity.this, helpList.get(position).getPicurl(), Settings.DISPLAY_WIDTH, Settings.DISPLAY_WIDTH * 2 / 3, holder.mouthPortrait);
			}

			if (helpList.get(position).getName() != null) {
				holder.mouthName.setText(helpList.get(position).getName());
			}

			if (helpList.get(position).getSpecial() != null) {
				holder.mouthSkill.setText(helpList.get(position).getSpecial());
			}

			holder.haveQuestion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both taps pass the row's host id as host_id: this one to
					// QuestionSubmitActivity, the card tap below to FamousMouthDetailActivty.
					startActivity(new Intent(mContext, QuestionSubmitActivity.class).putExtra("host_id",helpList.get(position).getId()));
				}
			});

			holder.allBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, FamousMouthDetailActivty.class).putExtra("host_id",helpList.get(position).getId()));
				}
			});

		}

		@Override
		public int getItemCount() {
			return helpList != null ? helpList.size() : 0;
		}

		class MyHolder extends RecyclerView.ViewHolder {
			ImageView mouthPortrait;
			TextView mouthName;
			TextView mouthSkill;
			TextView haveQuestion;
			FrameLayout allBg;

			public MyHolder(View itemView) {
				super(itemView);
				allBg = (FrameLayout) itemView.findViewById(R.id.all_bg);
				mouthPortrait = (ImageView) itemView.findViewById(R.id.mouth_portrait_iv);
				mouthName = (TextView) itemView.findViewById(R.id.mouth_name);
				mouthSkill = (TextView) itemView.findViewById(R.id.mouth_skill_tv);
				haveQuestion = (TextView) itemView.findViewById(R.id.i_have_questions_tv);
			}
		}
	}


	/**
	 * Posts the getHosts action. A result with code 1 and a non-null list replaces all rows. A
	 * null list keeps the old rows, any other code toasts the server message, and a null result is
	 * ignored.
	 */
	class GetHostsListTask extends AsyncTask<BaseParam, Void, GetHostsListResult> {

		JSONAccessor accessor;

		public GetHostsListTask() {
			this.accessor = new JSONAccessor(mContext, 1);
		}

		@Override
		protected GetHostsListResult doInBackground(BaseParam... params) {
			BaseParam inparams = new BaseParam();
			inparams.setAction("getHosts");
			GetHostsListResult respEnty = accessor.execute(
					"https://backend.example/app/fmshost", inparams, GetHostsListResult.class);
			return respEnty;
		}

		@Override
		protected void onPostExecute(GetHostsListResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null) {
				if (result.getCode() == 1) {
					if (result.getHostList() != null) {
						helpList.clear();
						helpList.addAll(result.getHostList());
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Posts the notice action to the same endpoint as the host list. Only the notice bar and
	 * help_id depend on its result.
	 */
	class GetNoticeTask extends AsyncTask<BaseParam, Void, GetNoticeResult> {

		JSONAccessor accessor;

		public GetNoticeTask() {
			this.accessor = new JSONAccessor(mContext, 1);
		}

		@Override
		protected GetNoticeResult doInBackground(BaseParam... params) {
			BaseParam inparams = new BaseParam();
			inparams.setAction("notice");
			GetNoticeResult respEnty = accessor.execute(
					"https://backend.example/app/fmshost", inparams, GetNoticeResult.class);
			return respEnty;
		}

		@Override
		protected void onPostExecute(GetNoticeResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null) {
				if (result.getCode() == 1) {
					if (result.getNotice() != null) {
						help_id = result.getNotice().getHelp_id();
						marqueeNoticeTv.setVisibility(View.VISIBLE);
						marqueeNoticeTv.setText(result.getNotice().getTitle());
						marqueeNoticeTv.requestFocus();
					} else {
						// A successful response with no notice hides the bar. A null result leaves
						// the bar exactly as it was.
						marqueeNoticeTv.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
