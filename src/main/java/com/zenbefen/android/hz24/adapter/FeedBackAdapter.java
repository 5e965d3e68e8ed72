/*
 * Binds help-request feedback items to list rows and lets a logged-in user mark an item useful.
 * getView inflates a fresh row for each position and fills it from the item at that position:
 * portrait, name, date, up to three labels, content, replies, comments and evaluation state.
 * Tapping the useful button either opens the login screen or starts UsefulHelpTask. That task
 * posts a USEFULHELP action and, on success, raises the item's count and flag in the shared list,
 * then calls notifyDataSetChanged so the rows are redrawn. Most other taps open the detail screen
 * for the item's id.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
	/**
	 * The list is stored by reference and read by getView, the click listeners and UsefulHelpTask
	 * when they run, so UsefulHelpTask's changes are made to the caller's list.
	 */
	public List<RequestResult.ResuestVo> list;
	public Context ctx;

	public FeedBackAdapter(List<RequestResult.ResuestVo> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public RequestResult.ResuestVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Request body for the affairs endpoint, with the action coming from BaseParam. UsefulHelpTask
	 * fills only help_id and user_id, so keywords stays null and page stays 0 there.
	 */
	private class Param extends BaseParam {
		long help_id;
		String keywords;
		int page;

		String user_id;

		public long getHelp_id() {
			return help_id;
		}

		public void setHelp_id(long help_id) {
			this.help_id = help_id;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

	}

	/**
	 * Marks one item useful on the server. helpId and position are fixed when the task is built,
	 * and any arguments passed to execute are ignored because doInBackground builds its own Param.
	 */
	class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {
		/**
		 * Each task owns its accessor, which is stopped in onPostExecute once the result arrives.
		 */
		JSONAccessor accessor = new JSONAccessor(ctx, 1);
		private long helpId;
		private int position;
		public UsefulHelpTask(long helpId, int position) {
			this.helpId = helpId;
			this.position = position;
		}

		@Override
		protected BaseResult doInBackground(Param... params) {
			Param param = new Param();
			param.setAction("USEFULHELP");
			param.setHelp_id(helpId);

			// Reads the id from the app-wide user info; the click handler starts this task only
			// when that id is non-empty.
			param.setUser_id(AppApplication.mUserInfo.getUserid());

			BaseResult httpResult = accessor.execute("https://api.example/ihangzhou/affairs",
					param, BaseResult.class);
			return httpResult;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			Log.d("HelpAndDoFragment-tag", "HTTPresult:"
					+ JsonUtils.pojoToJson(result));

			// A null result gives no toast and no change. Code 1 is success: a count of 4 becomes
			// 5 and is_useful becomes 1, and the redraw swaps the button for the count label. Any
			// other code shows the server message.
			if (result != null) {
				if (result.getCode() == 1) {
					int i = list.get(position).getUseful_count();
					list.get(position).setUseful_count(i + 1);
					list.get(position).setIs_useful(1);
					notifyDataSetChanged();
				} else {
					Toast.makeText(ctx, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so each row starts from the
	 * layout defaults. Each listener captures position and reads list only when the click happens.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(ctx,
				R.layout.request_comment_item_layout, null);
		ImageView portraitIv = (ImageView) convertView.findViewById(R.id.portrait_iv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		TextView timeTv = (TextView) convertView.findViewById(R.id.tv_time);
		TextView label1Tv = (TextView) convertView.findViewById(R.id.tv_label1);
		TextView label2Tv = (TextView) convertView.findViewById(R.id.tv_label2);
		TextView label3Tv = (TextView) convertView.findViewById(R.id.tv_label3);

		TextView contentTv = (TextView) convertView
				.findViewById(R.id.content_tv);
		View centerLine = convertView.findViewById(R.id.center_line);
		TextView talkOverTv = (TextView) convertView
				.findViewById(R.id.talk_over_tv);
		TextView viewMoreTv = (TextView) convertView
				.findViewById(R.id.view_more);
		final TextView usefulTv = (TextView) convertView
				.findViewById(R.id.useful_tv);
		final TextView usefulInvalidateTv = (TextView) convertView
				.findViewById(R.id.useful_invalidate_tv);
		talkOverTv.getPaint().setFakeBoldText(true);
		LinearLayout backLayout = (LinearLayout) convertView
				.findViewById(R.id.back_layout);
		MyListView commentListView = (MyListView) convertView
				.findViewById(R.id.conment_listview);
		MyListView replyListView = (MyListView) convertView
				.findViewById(R.id.reply_listview);
		LinearLayout evaluateLayout = convertView.findViewById(R.id.evaluate_layout);
		TextView evaluateTv = convertView.findViewById(R.id.evaluate_text);
		// is_useful 0 shows the clickable button; any other value shows the label with the count.
		if (list.get(position).getIs_useful() == 0) {
			usefulTv.setVisibility(View.VISIBLE);
			usefulInvalidateTv.setVisibility(View.GONE);
		} else {
			usefulTv.setVisibility(View.GONE);
			usefulInvalidateTv.setVisibility(View.VISIBLE);
		}
		if (list.get(position).getLabel() != null){
			// Only one to three labels are shown, in order. An empty list or more than three
			// labels hides all three views, so four labels show none.
			switch (list.get(position).getLabel().size()) {
				case 1:
					label1Tv.setVisibility(View.VISIBLE);
					label2Tv.setVisibility(View.GONE);
					label3Tv.setVisibility(View.GONE);
					label1Tv.setText(list.get(position).getLabel().get(0));
					break;
				case 2:
					label1Tv.setVisibility(View.VISIBLE);
					label2Tv.setVisibility(View.VISIBLE);
					label3Tv.setVisibility(View.GONE);
					label1Tv.setText(list.get(position).getLabel().get(0));
					label2Tv.setText(list.get(position).getLabel().get(1));
					break;
				case 3:
					label1Tv.setVisibility(View.VISIBLE);
					label2Tv.setVisibility(View.VISIBLE);
					label3Tv.setVisibility(View.VISIBLE);
					label1Tv.setText(list.get(position).getLabel().get(0));
					label2Tv.setText(list.get(position).getLabel().get(1));
					label3Tv.setText(list.get(position).getLabel().get(2));
					break;
				default:
					label1Tv.setVisibility(View.GONE);
					label2Tv.setVisibility(View.GONE);
					label3Tv.setVisibility(View.GONE);
					break;
			}
		} else {
			label1Tv.setVisibility(View.GONE);
			label2Tv.setVisibility(View.GONE);
			label3Tv.setVisibility(View.GONE);
		}
		// Status 2 gives blue text and icon, and a click opens HelpEvaluateActivity for this id.
		// Any other status gets gray styling, and the click does nothing.
		if (list.get(position).getStatus() == 2) {
			evaluateTv.setSelected(true);
			evaluateTv.setTextColor(Color.parseColor("#36b1ff"));
			evaluateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
		} else {
			evaluateTv.setSelected(false);
			evaluateTv.setTextColor(Color.parseColor("#a5a5a5"));
			evaluateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
		}
		evaluateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).getStatus() == 2){
					ctx.startActivity(new Intent(ctx, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
				}
			}
		});
		// A null portrait skips loading and leaves the layout's image.
		if (list.get(position).getPortrait() != null){
			LoadHeadImage(list.get(position).getPortrait(), DensityUtils.dp2px(ctx, 24),DensityUtils.dp2px(ctx, 24), portraitIv);
		}
		nameTv.setText(list.get(position).getNick_name());
		// A count of 0 gives just "有用"; a count of 3 gives "有用(3)".
		usefulInvalidateTv.setText(new StringBuilder().append("有用").append(list.get(position).getUseful_count() == 0 ? ""
				: ("(" + list.get(position).getUseful_count() + ")")).toString());
		if (list.get(position).getPublish_time() != null) {
			// Shows only the first 11 characters of publish_time.
			timeTv.setText(list.get(position).getPublish_time().subSequence(0, 11));
		}

		// A leading "(...)" prefix in the content is shown in red
		if (list.get(position).getContent() != null
				&& list.get(position).getContent().length() > 0) {
			String prefix = "";
			String temp = list.get(position).getContent().trim();
			// Only content that starts with "(" after trimming gets the red prefix. prefix runs up to
			// the first ")". If there is no ")", indexOf returns -1 and substring(0, 0) leaves prefix
			// empty, so the plain content is shown.
			if (temp.length() > 0 && temp.substring(0, 1).equals("(")) {
				prefix = temp.substring(temp.indexOf("("), temp.indexOf(")") + 1);

			}
			if (prefix.length() > 0) {
				// The text after the prefix starts at prefix.length(). For "(A)xyz" the result is
				// red "(A)" followed by "xyz". The content is inserted as HTML unescaped.
				contentTv
						.setText(Html.fromHtml("<font color = '#ff0000'>" + prefix
								+ "</font>" + temp.substring(prefix.length())));

			} else {
				contentTv.setText(list.get(position).getContent());
			}

		} else {
			contentTv.setText("");
		}
		// The reply list gets an adapter only when there are replies. Because the row is new, no
		// replies leaves it with no adapter.
		if (list.get(position).getReply_list() != null
				&& list.get(position).getReply_list().size() > 0) {
			replyListView.setAdapter(new ReplyAdapter(ctx, list
					.get(position).getReply_list()));
		}
		// A nonzero comment_count shows the comment block with a header such as "大家说(7)" for 7,
		// and its view-more text leads to the detail screen. A zero count hides the block.
		if (list.get(position).getComment_count() != 0) {

			centerLine.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.VISIBLE);
			talkOverTv.setText("大家说" + "("
					+ list.get(position).getComment_count() + ")");
			viewMoreTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ctx.startActivity(new Intent(ctx,
							HelpAndDoDetailActivity.class).putExtra("help_id",
							list.get(position).getId()));
				}
			});
			commentListView.setAdapter(new CommentAdapter(ctx, list
					.get(position).getComment_list()));
		} else {
			centerLine.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
		}
		// Without a user id, the click opens LoginActivity. Otherwise it starts UsefulHelpTask for
		// this row, and the task's result updates list at this position.
		usefulTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
					ctx.startActivity(new Intent(ctx, LoginActivity.class));
				} else {
					new UsefulHelpTask(list.get(position).getId(), position).execute();
				}

			}
		});
		// A tap anywhere on the row opens the detail screen for this item.
		convertView.findViewById(R.id.search_item_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,
						HelpAndDoDetailActivity.class).putExtra("help_id",
						list.get(position).getId()));
			}
		});
		// Taps on a nested comment or reply open the parent item's detail screen; the nested
		// position1 is not used.
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
				ctx.startActivity(new Intent(ctx,
						HelpAndDoDetailActivity.class).putExtra("help_id",
						list.get(position).getId()));
			}
		});
		replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
				ctx.startActivity(new Intent(ctx,
						HelpAndDoDetailActivity.class).putExtra("help_id",
						list.get(position).getId()));
			}
		});
		return convertView;
	}

	/**
	 * Loads url as a bitmap sized width by height with center crop, then shows it rounded by
	 * BitmapUtil.getRoundBitmap with FIT_XY. An empty or null url loads nothing. getView passes
	 * 24dp in pixels for both sides.
	 */
	public void LoadHeadImage(String url, int width, int height, final ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Glide.with(ctx)
					.asBitmap()
					.load(url)
					.override(width, height)
					.centerCrop()
					.into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap resource) {
							if (resource != null) {
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
							}
						}
					});
		}
	}
}
