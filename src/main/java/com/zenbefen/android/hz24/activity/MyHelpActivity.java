/*
 * Shows the signed-in user's help requests as a pull-to-refresh list that is fetched from the
 * server page by page. The list's refresh listener starts a GetMyHelpInfoListTask, which sends a
 * MYHELPLIST request with the current page number. When the task finishes, it merges the returned
 * items into mHelpDataList and redraws the list through HelpDataAdapter. The listener and the task
 * share mPageNum: a pull-down resets it to 1 so the task replaces the list, and a full page
 * advances it so the next pull-up fetches the following page. Each row can show a coloured type
 * tag, a picture, a video thumbnail and its replies.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.HelpInfo;
import com.zenbefen.android.hz24.data.ReplyData;
import com.zenbefen.android.hz24.net.data.MyHelpListResult;
import com.zenbefen.android.hz24.net.data.MyHelpParam;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import java.util.ArrayList;
import java.util.List;

public class MyHelpActivity extends BaseActivity {
    private CommonTitlebar mCommonTitlebar;
    private PullToRefreshListView mListView;
    private HelpDataAdapter mAdapter;
    /**
     * Backing data for HelpDataAdapter. Only onPostExecute changes it, clearing it for page 1 and
     * appending for later pages.
     */
    private List<HelpInfo> mHelpDataList = new ArrayList<HelpInfo>();
    /**
     * Holds the one task in flight. Each new pull stops the previous task before replacing it, so
     * a stale response cannot also change the list.
     */
    protected GetMyHelpInfoListTask mGetHelpInfoListTak;
    /**
     * The page the next request asks for. It starts at 1, goes back to 1 on pull-down, and grows
     * by one after each full page.
     */
    private int mPageNum = 1;
    private static final String VEDIO_VIEW_TAG = "vedio_view";
    private static final String TAG = "reply_view";
    /**
     * Retry layout. It is shown when loading fails with nothing on screen, and tapping it starts a
     * refresh.
     */
    public View mRefreshLayout;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "我的求助";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_help_layout);
        findViews();
        addListeners();
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mListView = (PullToRefreshListView) findViewById(R.id.help_list);
        mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
    }

    private void addListeners() {
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setRefreshing();

            }
        });
        mCommonTitlebar.setLeftTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's right text opens HelpActivity.
        mCommonTitlebar.setRightTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHelpActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mGetHelpInfoListTak != null) {
                    mGetHelpInfoListTak.Stop();
                }
                // A pull-down always reloads from page 1, and the task clears the old items when
                // the page-1 response arrives.
                mPageNum = 1;
                mGetHelpInfoListTak = new GetMyHelpInfoListTask();
                mGetHelpInfoListTak.execute(new MyHelpParam[0]);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mGetHelpInfoListTak != null) {
                    mGetHelpInfoListTak.Stop();
                }
                // mPageNum is left as it is, because onPostExecute has already advanced it past
                // the last full page.
                mGetHelpInfoListTak = new GetMyHelpInfoListTask();
                mGetHelpInfoListTak.execute(new MyHelpParam[0]);

            }
        });

    }

    /**
     * Runs on every onResume, so each return to this screen binds a new adapter, re-enables both
     * pull directions and starts a fresh refresh.
     */
    private void initViews() {
        mAdapter = new HelpDataAdapter();
        mListView.getRefreshableView().setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class HelpDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHelpDataList.size();
        }

        @Override
        public HelpInfo getItem(int position) {
            return mHelpDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HelpInfo data;
            View view = null;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.my_help_item, null, false);
                holder.tag = (TextView) view.findViewById(R.id.help_tag);
                holder.director = (TextView) view.findViewById(R.id.help_direct);
                holder.date = (TextView) view.findViewById(R.id.help_date);
                holder.content = (TextView) view.findViewById(R.id.help_content);
                holder.image = (ImageView) view.findViewById(R.id.help_image);
                holder.video = (ImageView) view.findViewById(R.id.help_video);
                holder.replyParent = (LinearLayout) view.findViewById(R.id.myhelp_reply_parent_view);
                holder.videoPlayBtn = (ImageView) view.findViewById(R.id.help_video_play);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            data = getItem(position);
            // A row may be recycled, so the tag, its background and the target text are cleared
            // before this item's values are applied.
            holder.tag.setText("");
            holder.tag.setBackgroundColor(Color.TRANSPARENT);
            holder.director.setText("");
            if (data.getHelpType() != null) {
                // A zero color is treated as "no type", so the tag and target stay empty.
                if (data.getHelpType().getColor() != 0 && data.getHelpType().getName() != null) {
                    int color = data.getHelpType().getColor();
                    holder.tag.setText(data.getHelpType().getName());
                    // Rebuilds an opaque colour from the low 24 bits. For example, 0x3A7FC2 gives
                    // red 0x3A (58), green 0x7F (127) and blue 0xC2 (194), and any alpha byte in
                    // the stored value is ignored.
                    holder.tag.setBackgroundColor(Color.rgb((color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, color & 0x0000ff));
                    holder.director.setText(data.getTarget());
                }
            }

            String createTime = data.getCreatetime();
            // Drops the last 8 characters of the creation time, so a 19-character value keeps its
            // first 11. The value must be non-null and at least 8 characters long.
            String strDate = createTime.substring(0, createTime.length() - 8);
            holder.date.setText(strDate);
            holder.content.setText(data.getContent());

            // The picture is shown only for a non-empty URL, and tapping it opens ZoomingActivity
            // with that URL under "myhelp_bigpic_url".
            if (data.getPicurl() != null && !data.getPicurl().equals("")) {
                holder.image.setVisibility(View.VISIBLE);
                LoadImage(MyHelpActivity.this, data.getPicurl(), DensityUtils.dp2px(getApplicationContext(), 85), DensityUtils
                        .dp2px(getApplicationContext(), 85), holder.image);
                holder.image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyHelpActivity.this, ZoomingActivity.class);
                        intent.putExtra("myhelp_bigpic_url", data.getPicurl());
                        startActivity(intent);

                    }
                });

            } else {
                holder.image.setVisibility(View.GONE);
                // Clearing the drawable keeps a recycled row from briefly showing the previous
                // item's picture.
                holder.image.setImageDrawable(null);

            }
            // Any non-null thumbnail URL, even an empty one, shows the video section that carries
            // the VEDIO_VIEW_TAG tag in the row layout.
            if (data.getThumbnailurl() != null) {
                view.findViewWithTag(VEDIO_VIEW_TAG).setVisibility(View.VISIBLE);
                LoadImage(MyHelpActivity.this, data.getThumbnailurl(), DensityUtils.dp2px(getApplicationContext(), 85), DensityUtils
                        .dp2px(getApplicationContext(), 85), holder.video);
                holder.videoPlayBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The MIME type comes from the URL's file extension, for example ".mp4"
                        // maps to "video/mp4". This lets the viewer intent find a player.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(data.getVideourl());
                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(data.getVideourl());
                        intent.setDataAndType(videoUri, mimetype);
                        startActivity(intent);
                    }
                });

            } else {
                view.findViewWithTag(VEDIO_VIEW_TAG).setVisibility(View.GONE);
                holder.video.setImageDrawable(null);
            }

            // The reply section starts hidden and empty on every bind, because recycled rows still
            // hold the reply views added for an earlier item.
            view.findViewWithTag(TAG).setVisibility(View.GONE);
            holder.replyParent.removeAllViews();
            if (data.getHelpReplyInfo() != null && data.getHelpReplyInfo().size() > 0) {
                view.findViewWithTag(TAG).setVisibility(View.VISIBLE);
                for (int i = 0; i < data.getHelpReplyInfo().size(); i++) {
                    ReplyData replyData = data.getHelpReplyInfo().get(i);
                    View itemView = getLayoutInflater().inflate(R.layout.myhelp_reply_item, holder.replyParent, false);
                    TextView textView = (TextView) itemView.findViewById(R.id.help_reply);
                    // Each reply line is the replier's name, then the R.string.reply text, then
                    // the reply content, joined with no added spaces.
                    textView.setText(replyData.getName() + getText(R.string.reply) + replyData.getContent());

                    holder.replyParent.addView(itemView);
                }
            }

            return view;
        }
        private class ViewHolder {
            ImageView image;
            TextView director;
            TextView date;
            TextView content;
            ImageView video;
            ImageView videoPlayBtn;
            TextView tag;
            LinearLayout replyParent;
        }
    }
    class GetMyHelpInfoListTask extends AsyncTask<MyHelpParam, Void, MyHelpListResult> {
        /**
         * Each task owns its own accessor, which Stop() uses to halt the request.
         */
        JSONAccessor accessor = new JSONAccessor(MyHelpActivity.this, 1);

        @Override
        protected MyHelpListResult doInBackground(MyHelpParam... params) {

            accessor.enableJsonLog(true);
            // The varargs params are ignored. The request is rebuilt from the current user id and
            // mPageNum, and mPageNum is read when the background work runs.
            MyHelpParam getheadlistParam = new MyHelpParam();
            getheadlistParam.setAction("MYHELPLIST");
            getheadlistParam.setUserid(AppApplication.mUserInfo.getUserid());
            getheadlistParam.setPage(mPageNum);

            return accessor.execute("https://backend.example/api/user", getheadlistParam, MyHelpListResult.class);
        }

        @Override
        protected void onPostExecute(MyHelpListResult result) {
            super.onPostExecute(result);

            // The refresh indicator is ended first, whatever the outcome, so a failed load does
            // not leave the list spinning.
            mListView.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    mRefreshLayout.setVisibility(View.GONE);
                    if (result.getMyhelplist() != null) {

                        // Page 1 replaces the list and later pages append to it. Because of this
                        // order, a pull-down clears old items only once new ones have arrived.
                        if (mPageNum == 1) {
                            mHelpDataList.clear();
                        }
                        mHelpDataList.addAll(result.getMyhelplist());
                        // a full page of 10 means more pages may follow
                        if (result.getMyhelplist().size() == 10) {
                            // For example, a first load of 10 items sets the page to 2 and allows
                            // pull-up; if page 2 then returns 4 items, the list holds 14, the page
                            // stays 2, and only pull-down remains.
                            mPageNum += 1;
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A response with a code other than 1 shows the server's message and leaves
                    // the list unchanged.
                    Toast.makeText(MyHelpActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no result, an empty screen gets the retry layout, while a list that already
                // has items stays and only shows a connection toast.
                if (mHelpDataList.size() == 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MyHelpActivity.this, R.string.check_internet_please, Toast.LENGTH_SHORT).show();
                }
            }

        }

        /**
         * Stops the HTTP accessor and cancels the task held in mGetHelpInfoListTak. A cancelled
         * AsyncTask skips onPostExecute, so the cancelled load cannot touch the list.
         */
        public void Stop() {
            if (accessor != null) {

                accessor.stop();
                accessor = null;
            }
            if (mGetHelpInfoListTak != null) {
                mGetHelpInfoListTak.cancel(true);
                mGetHelpInfoListTak = null;
            }

        }
    }
}
