/*
 * Shows one tag's column: an AsyncTask fetches tag info for the tag id passed in the starting
 * intent, and on success fills a shared list of programme groups that an expandable list adapter
 * reads from. onCreate wires things in a fixed order, so the loading dialog and the adapter exist
 * before the request starts and before any result arrives. Each group lists its programs as
 * children, all expanded after loading, and tapping a child opens the play screen with the
 * column's programme id. On failure a toast shows either the server message or a network error,
 * and the list stays empty.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.ProgramVo;
import com.zenbefen.android.hz24.data.ProgrammeList;
import com.zenbefen.android.hz24.data.TagInfoVo;
import com.zenbefen.android.hz24.net.data.GetTagInfoResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentColumnActivity extends BaseActivity {

    private CommonTitlebar mCommonTitlebar;
    private RelativeLayout mHeadImageRl;
    private TextView mTitleTv;
    private ExpandableListView mExpandableListView;
    private MyLoadingDialog mProgressDialog;

    private String mTagId;
    /**
     * Null until a successful load supplies it; every child click sends this same id, whichever
     * child is tapped.
     */
    private String mProgrammeId;
    private MyAdapter mMyAdapter;
    /**
     * Backing store that the adapter reads directly; it is refilled in place with clear then
     * addAll, so the adapter always sees the current contents through this one reference.
     */
    private List<ProgrammeList> mProgrammeLists = new ArrayList<>();
    /**
     * Held so that stop() can cancel the task and drop the reference.
     */
    private GetTagInfoTask mGetTagInfoTask;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entertainment_column_layout);
        // Order matters: doRequest's onPreExecute shows the dialog, so the dialog must already
        // exist. Views must be found before listeners are attached, and the adapter must be set
        // before the task can deliver data to initData.
        initDialog();
        getIntentData();
        findViews();
        addListeners();
        initViews();
        doRequest();
    }

    private void initDialog() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage("读取中...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the loading dialog, for example with the back key, closes the whole screen
        // instead of leaving an empty list. Outside touches are disabled so that only a deliberate
        // cancel does this.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void getIntentData() {
        // Null if the extra is missing; it is then passed to setTag_id as is.
        mTagId = getIntent().getStringExtra("EXTRA_TAG_ID");
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mHeadImageRl = (RelativeLayout) findViewById(R.id.rl_head_image);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mExpandableListView = (ExpandableListView) findViewById(R.id.el);
    }

    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar text comes from the intent's tag name, while the header text view gets the
        // programme name only later, from the server result.
        mCommonTitlebar.setCenterText(getIntent().getStringExtra("EXTRA_TAG_NAME"));
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ProgramVo programVo = mMyAdapter.getChild(groupPosition, childPosition);
                if (programVo != null) {
                    Intent intent = new Intent(EntertainmentColumnActivity.this, TelecastPlayActivity.class);
                    // A program carries no id of its own, so the column's programme is played
                    // under the clicked program's name.
                    intent.putExtra("EXTRA_AUDIO_ID", mProgrammeId);
                    intent.putExtra("name", programVo.getName());
                    EntertainmentColumnActivity.this.startActivity(intent);
                }
                // Returning false tells the list view that the click was not consumed.
                return false;
            }
        });
    }

    private void initViews() {
        mMyAdapter = new MyAdapter();
        mExpandableListView.setAdapter(mMyAdapter);
    }

    private void doRequest() {
        mGetTagInfoTask = new GetTagInfoTask();
        mGetTagInfoTask.execute();
    }

    private void initData(GetTagInfoResult result) {
        // A result without a programme list changes nothing, so the title and the groups keep
        // their earlier state.
        if (result.getProgrammelist() != null) {
            TagInfoVo tagInfoVo = result.getProgrammelist();
            // Stored even when null, because the child click handler reads it later.
            mProgrammeId = tagInfoVo.getProgramme_id();
            if (tagInfoVo.getProgramme_name() != null) {
                mTitleTv.setText(tagInfoVo.getProgramme_name());
            }
            if (result.getProgrammelist().getProgramme_list() != null) {
                // The adapter must be notified after refilling the list so that the view queries
                // the group and child counts again.
                mProgrammeLists.clear();
                mProgrammeLists.addAll(result.getProgrammelist().getProgramme_list());
                mMyAdapter.notifyDataSetChanged();
                // Expands every position from 0 up to the list's current item count so each
                // group's programs show without a tap. On the single load started from onCreate
                // nothing is expanded yet, so this count equals the number of groups.
                int count = mExpandableListView.getCount();
                for (int i = 0; i < count; i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
        }
    }

    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null list counts as zero groups, so the list is empty until data arrives.
            return mProgrammeLists == null ? 0 : mProgrammeLists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose program list is null reports zero children and shows as a header
            // alone.
            return mProgrammeLists.get(groupPosition).getProgramlist() == null ? 0 : mProgrammeLists.get(groupPosition).getProgramlist().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mProgrammeLists.get(groupPosition);
        }

        @Override
        public ProgramVo getChild(int groupPosition, int childPosition) {
            // Reads straight through without null checks. It expects only positions that the list
            // view derived from the counts above, and the click handler relies on this as well.
            return mProgrammeLists.get(groupPosition).getProgramlist().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds returns false, so an id does not identify a
            // program across data changes.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHold holder = null;
            // Holder pattern: a fresh row inflates group_layout and stores its text view in the
            // tag, and a recycled row reuses that holder instead of looking the view up again.
            if (convertView == null) {
                holder = new ViewHold();
                convertView = View.inflate(EntertainmentColumnActivity.this, R.layout.group_layout, null);
                holder.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }
            if (mProgrammeLists.get(groupPosition) != null) {
                ProgrammeList programmeList = mProgrammeLists.get(groupPosition);
                if (programmeList != null && programmeList.getName() != null) {
                    holder.mContentTv.setText(programmeList.getName());
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHold2 holder = null;
            if (convertView == null) {
                holder = new ViewHold2();
                convertView = View.inflate(EntertainmentColumnActivity.this, R.layout.take_with_listen_fragment_item, null);
                holder.mLineV = convertView.findViewById(R.id.v_line);
                holder.mCircleIv = (ImageView) convertView.findViewById(R.id.iv_circle);
                holder.mRightIv = (ImageView) convertView.findViewById(R.id.iv_listener);
                holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                holder.mSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHold2) convertView.getTag();
            }
            // The connecting line of the first child starts lower than the others
            if (childPosition == 0) {
                ((RelativeLayout.LayoutParams) holder.mLineV.getLayoutParams()).topMargin = DensityUtils.dp2px(EntertainmentColumnActivity.this, 15.0F) + 13;
            } else {
                ((RelativeLayout.LayoutParams) holder.mLineV.getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) holder.mLineV.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            ProgramVo programVo = getChild(groupPosition, childPosition);
            if (programVo != null) {
                // The circle is set unselected on each bind so a recycled row does not keep a
                // selected state.
                holder.mCircleIv.setSelected(false);
                // A missing title or brief shows as empty text, and both are trimmed of
                // surrounding whitespace.
                holder.mTitleTv.setText(programVo.getTitle() == null ? "" : programVo.getTitle().toString().trim());
                holder.mSubTitle.setText(programVo.getBrief() == null ? "" : programVo.getBrief().toString().trim());
                holder.mRightIv.setImageResource(R.drawable.take_listener_icon);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to fire.
            return true;
        }

        class ViewHold {
            private TextView mContentTv;
        }

        class ViewHold2 {
            private View mLineV;
            private ImageView mCircleIv;
            private ImageView mRightIv;
            private TextView mTitleTv;
            private TextView mSubTitle;
        }
    }

    private class GetTagInfoTask extends AsyncTask<Void, Void, GetTagInfoResult> {
        /**
         * Created together with the task and kept in a field so that stop() can reach it.
         */
        JSONAccessor accessor = new JSONAccessor(EntertainmentColumnActivity.this, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. The dialog stays up until onPostExecute
            // dismisses it.
            mProgressDialog.show();
        }

        @Override
        protected GetTagInfoResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getTagInfo");
            param.setTag_id(mTagId);
            return accessor.execute("https://media-host.example/ihangzhou/media", param, GetTagInfoResult.class);
        }

        @Override
        protected void onPostExecute(GetTagInfoResult result) {
            super.onPostExecute(result);
            // Dismissed before any branch runs, so the dialog closes on success and on failure
            // alike.
            mProgressDialog.dismiss();
            if (result != null) {
                // Only code 1 takes the success path: it stops the accessor and then fills the
                // list. Code 0, for example, would show result.getMessage() in a toast and leave
                // the list empty.
                if (result.getCode() == 1) {
                    stop();
                    initData(result);
                } else {
                    Toast.makeText(EntertainmentColumnActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(EntertainmentColumnActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Stops the accessor, cancels the task through the activity's field, and then clears that
         * field. It runs from onPostExecute on the UI thread, before initData.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mGetTagInfoTask != null) {
                mGetTagInfoTask.cancel(true);
                mGetTagInfoTask = null;
            }
        }
    }

}
