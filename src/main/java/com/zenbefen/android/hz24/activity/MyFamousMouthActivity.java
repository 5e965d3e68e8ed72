/*
 * Shows help requests and their replies in a pull-to-refresh list, in one of two modes chosen by
 * the "isOne" intent extra. With isOne false, the list path loads the signed-in user's requests
 * page by page through GetHelpListTask, which fills the shared helpList and advances page. With
 * isOne true, each resume runs GetDetialNoticeTask, which fetches the single request named by
 * "help_id" and replaces helpList with it. Both tasks post to the same service and feed
 * ListAdapter, which draws each request with thumbnails, an evaluate button and a nested
 * RequestAdapter listing its replies. Returning from the image viewer with result code 2016 skips
 * the next reload.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshBase.Mode;
import com.cyterel.lib.listview.PullToRefreshBase.OnRefreshListener2;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.HostHelpListResult;
import com.zenbefen.android.hz24.net.data.MouthNoticeDetailResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.RequestResult.ReplyListVo;
import com.zenbefen.android.hz24.net.data.RequestResult.ResuestVo;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyFamousMouthActivity extends BaseActivity {
    private Context mContext = this;
    private PullToRefreshListView listView;
    /**
     * Shared by both loading tasks and ListAdapter; it is only read and written on the main
     * thread, in onPostExecute and getView, never inside doInBackground.
     */
    private List<ResuestVo> helpList = new ArrayList<RequestResult.ResuestVo>();
    /**
     * Next page to request, starting at 1; a pull-down resets it to 1 and each successful list
     * load increments it.
     */
    int page = 1;
    private ListAdapter allAdapter;
    /**
     * Read once in onCreate from the "isOne" extra, defaulting to false, and checked on every
     * onResume to pick which task and title apply.
     */
    private boolean isOne = false;//判断是我的名嘴公告还是名嘴公告的下一页
    private TextView titleName;
    /**
     * Id sent by GetDetialNoticeTask; it is 0 when the intent carries no "help_id" extra.
     */
    private long help_id = 0;
    /**
     * Set by onActivityResult, which runs before onResume when this screen returns, and cleared by
     * onResume after it has skipped one reload.
     */
    private boolean isImgDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mouth);
        isOne = getIntent().getBooleanExtra("isOne", false);
        help_id = getIntent().getLongExtra("help_id", 0);
        findViews();
        addListners();
        // Order matters: findViews must assign listView and titleName before listeners and the
        // adapter are attached to them.
        initDatas();
    }

    private void findViews() {
        listView = (PullToRefreshListView) findViewById(R.id.request_list);
        titleName = (TextView) findViewById(R.id.title_name);

    }

    private void addListners() {
        findViewById(R.id.back_arrow_iv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.add_erquest_icon).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(mContext,
                                QuestionSubmitActivity.class));
                    }
                });

        // Both directions start a new GetHelpListTask; pull-down first resets page to 1 so the
        // result replaces the list, while pull-up keeps the current page so the result is
        // appended.
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                new GetHelpListTask().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new GetHelpListTask().execute();
            }
        });

    }

    private void initDatas() {
        allAdapter = new ListAdapter();
        listView.setAdapter(allAdapter);
    }

    @Override
    protected void setBaiduTitle() {
        // Stored in the inherited baiduTitle field; the same string is used for both modes.
        baiduTitle = "我的名嘴or名嘴公告详情";

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the detail is fetched again, or the list refreshed, each time
        // the screen comes back, for example after QuestionSubmitActivity closes.
        if (isOne) {
            new GetDetialNoticeTask().execute();
            // Single-item mode turns off both pull directions, so the refresh listener cannot
            // start GetHelpListTask here.
            listView.setMode(Mode.DISABLED);
            titleName.setText("名嘴相助");
        } else {
            // Skipped once when returning from the image viewer with result 2016; the flag is
            // cleared right after so later resumes refresh again.
            if (!isImgDetail) {
                // Puts the list into its refreshing state; list loads in this activity are started
                // from the refresh listener set in addListners, whose pull-down branch resets
                // page.
                listView.setRefreshing();
                titleName.setText("我的名嘴相助");
            }
            isImgDetail = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset first so that any result code other than 2016 leaves the next onResume free to
        // refresh.
        isImgDetail = false;
        if (resultCode == 2016) {
            isImgDetail = true;
        }
    }

    /**
     * Renders helpList; a new row view is inflated for every call and convertView is not reused,
     * so each row's listeners capture that row's own position.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return helpList != null ? helpList.size() : 0;
        }

        @Override
        public ResuestVo getItem(int position) {
            return helpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(
                    R.layout.famous_list_submit_item_layout, null);
            ImageView portrait = (ImageView) view
                    .findViewById(R.id.portrait_iv);
            TextView name = (TextView) view
                    .findViewById(R.id.name_tv);
            TextView time = (TextView) view
                    .findViewById(R.id.time_tv);
            TextView content = (TextView) view
                    .findViewById(R.id.content_tv);
            View lineView = view.findViewById(R.id.center_line);
            TextView anser = (TextView) view
                    .findViewById(R.id.deal_text);
            LinearLayout mPicLayout = (LinearLayout) view
                    .findViewById(R.id.pic_layout);
            final ImageView mPic1 = (ImageView) view
                    .findViewById(R.id.pic1);
            final ImageView mPic2 = (ImageView) view
                    .findViewById(R.id.pic2);
            final ImageView mPic3 = (ImageView) view
                    .findViewById(R.id.pic3);
            anser.getPaint().setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) view
                    .findViewById(R.id.back_layout);
            MyListView requestListView = (MyListView) view.findViewById(R.id.conment_listview);
            LinearLayout eveluateLayout = (LinearLayout) view.findViewById(R.id.evaluate_layout);
            final TextView eveluateText = (TextView) view.findViewById(R.id.evaluate_text);

            // The evaluate area is shown when the signed-in user owns the request and hidden when
            // no user id is set; a signed-in user viewing someone else's request leaves the
            // layout's own visibility.
            if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
                if (AppApplication.mUserInfo.getUserid().equals(helpList.get(position).getUser_id())) {
                    eveluateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                eveluateLayout.setVisibility(View.GONE);
            }

            // Status 2 marks a request that can be evaluated: the button is drawn selected in
            // blue, and the click handler below acts only in this state.
            if (helpList.get(position).getStatus() == 2) {
                eveluateText.setSelected(true);
                eveluateText.setTextColor(Color.parseColor("#36b1ff"));
                eveluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                eveluateText.setSelected(false);
                eveluateText.setTextColor(Color.parseColor("#a5a5a5"));
                eveluateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }


            // Collects the non-null picture URLs in slot order; the same list goes to the image
            // viewer from every thumbnail, together with that thumbnail's slot number as a string.
            final ArrayList<String> imgUrl = new ArrayList<String>();

            if (helpList.get(position).getPic1_url() != null) {
                imgUrl.add(helpList.get(position).getPic1_url());
            }

            if (helpList.get(position).getPic2_url() != null) {
                imgUrl.add(helpList.get(position).getPic2_url());
            }

            if (helpList.get(position).getPic3_url() != null) {
                imgUrl.add(helpList.get(position).getPic3_url());
            }


            // With no pictures the whole strip is hidden; otherwise only slots that have a URL are
            // made visible, each showing a placeholder while LoadImage fetches its 46dp square
            // image.
            if (helpList.get(position).getPic1_url() == null && helpList.get(position).getPic2_url() == null && helpList.get(position).getPic3_url() == null) {
                mPicLayout.setVisibility(View.GONE);
            } else {
                mPicLayout.setVisibility(View.VISIBLE);
                if (helpList.get(position).getPic1_url() != null) {
                    mPic1.setVisibility(View.VISIBLE);
                    mPic1.setImageResource(R.drawable.newsletter_smallpic_148x148);
                    LoadImage(MyFamousMouthActivity.this, helpList.get(position).getPic1_url(), DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), mPic1);
                    mPic1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ScanImagesActivity.class);
                            intent.putExtra("mouth", true);
                            intent.putStringArrayListExtra("picArray", imgUrl);
                            intent.putExtra("index", "0");
                            // Request code 1; only the viewer's result code is checked in
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                        }
                    });
                }

                if (helpList.get(position).getPic2_url() != null) {
                    mPic2.setVisibility(View.VISIBLE);
                    mPic2.setImageResource(R.drawable.newsletter_smallpic_148x148);
                    LoadImage(MyFamousMouthActivity.this, helpList.get(position).getPic2_url(), DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), mPic2);
                    mPic2.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ScanImagesActivity.class);
                            intent.putExtra("mouth", true);
                            intent.putStringArrayListExtra("picArray", imgUrl);
                            intent.putExtra("index", "1");
                            startActivityForResult(intent, 1);
                        }
                    });
                }

                if (helpList.get(position).getPic3_url() != null) {
                    mPic3.setVisibility(View.VISIBLE);
                    mPic3.setImageResource(R.drawable.newsletter_smallpic_148x148);
                    LoadImage(MyFamousMouthActivity.this, helpList.get(position).getPic3_url(), DensityUtils.dp2px(mContext, 46), DensityUtils.dp2px(mContext, 46), mPic3);
                    mPic3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ScanImagesActivity.class);
                            intent.putExtra("mouth", true);
                            intent.putStringArrayListExtra("picArray", imgUrl);
                            intent.putExtra("index", "2");
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }

            eveluateText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked again at click time against the helpList entry now at this position.
                    if (helpList.get(position).getStatus() == 2) {
                        startActivity(new Intent(mContext, HelpEvaluateActivity.class).putExtra("help_id", helpList.get(position).getId()).putExtra("isMouthComment", true));
                    }
                }
            });

            // The default icon is set first so the row shows it when there is no portrait URL.
            portrait.setImageResource(R.drawable.default_icon);

            if (helpList.get(position).getPortrait() != null) {
                LoadHeadImage(MyFamousMouthActivity.this, helpList.get(position).getPortrait(), DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24), portrait);
            }
            if (helpList.get(position).getNick_name() != null) {
                String phone = helpList.get(position).getNick_name();
                // An 11-character nickname is masked in the middle, keeping the first three and
                // last four characters: "12345678901" becomes "123****8901".
                if (phone.length() == 11) {
                    name.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                } else {
                    name.setText(phone);
                }
            }
            if (helpList.get(position).getPublish_time() != null) {
                // Shows the first 11 characters of the publish time, so the value is expected to
                // be at least that long.
                time.setText(helpList.get(position).getPublish_time().subSequence(0, 11));
            }
            if (helpList.get(position).getContent() != null && helpList.get(position).getContent().length() > 0) {
                String trimmedContent = helpList.get(position).getContent().trim();
                String prefix = "";
                // A leading "(...)" prefix is shown in red and the rest follows in normal text;
                // substring(0, 1) is only taken when the trimmed string is not empty, since trim()
                // can leave an empty string if the content is only whitespace.
                if (trimmedContent.length() > 0 && trimmedContent.substring(0, 1).equals("(")) {
                    // If there is no ")", indexOf returns -1, the end index becomes 0 and prefix
                    // stays empty, so the content falls through to plain text; with several groups
                    // only the text up to the first ")" is taken.
                    prefix = trimmedContent.substring(trimmedContent.indexOf("("), trimmedContent.indexOf(")") + 1);
                }
                if (prefix.length() > 0) {
                    // The rest starts right after the prefix, trimmed, e.g. "(tag) body" renders
                    // "(tag)" in red followed by "body".
                    content.setText(Html.fromHtml("<font color = '#ff0000'>" + prefix + "</font>" + trimmedContent.substring(prefix.length()).trim()));
                } else {
                    // Shows the original, untrimmed content.
                    content.setText(helpList.get(position).getContent());
                }
            } else {
                content.setText("");
            }

            // Replies go into a nested list with its own RequestAdapter; with none, the divider
            // and reply area are hidden.
            if (helpList.get(position).getReply_list() != null && helpList.get(position).getReply_list().size() > 0) {
                lineView.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                requestListView.setAdapter(new RequestAdapter(helpList.get(position).getReply_list()));
            } else {
                lineView.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Loads one page of the signed-in user's help requests; the execute arguments are ignored and
     * the request is built from page and the stored user id.
     */
    class GetHelpListTask extends
            AsyncTask<Param, Void, HostHelpListResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected HostHelpListResult doInBackground(Param... params) {

            Param param = new Param();
            param.setAction("helpList");
            // The user id string is converted to a long by CommonUtils.parseLong before sending.
            param.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo
                    .getUserid()));
            param.setPage(page);
            return accessor.execute("https://api.example/service/fmshost", param, HostHelpListResult.class);
        }

        @Override
        protected void onPostExecute(HostHelpListResult result) {
            super.onPostExecute(result);
            // The accessor is stopped and the refresh indicator ended before any result checks, so
            // a null or failed response still releases the list.
            accessor.stop();
            listView.onRefreshComplete();
            // A null result returns without a message and without changing page.
            if (result == null) {
                return;
            }
            if (result.getCode() == 1) {
                if (result.getHelpList() != null) {
                    // A full page of 10 is taken to mean more may follow and enables pull-up; a
                    // shorter page leaves only pull-down. E.g. a first load of 10 rows gives page
                    // 2 with pull-up on; a second load of 4 appends to 14 rows, page 3, pull-up
                    // off.
                    if (result.getHelpList().size() == 10) {
                        listView.setMode(Mode.BOTH);
                    } else {
                        listView.setMode(Mode.PULL_FROM_START);
                    }
                    // Page 1 replaces the list, as on a first load or pull-down; later pages are
                    // appended.
                    if (page == 1) {
                        helpList.clear();
                        helpList.addAll(result.getHelpList());
                        allAdapter.notifyDataSetChanged();
                    } else {
                        helpList.addAll(result.getHelpList());
                        allAdapter.notifyDataSetChanged();
                    }
                    page += 1;
                } else {
                    // A missing list turns off pull-up and leaves page unchanged.
                    listView.setMode(Mode.PULL_FROM_START);
                }
            } else {
                // Any code other than 1 shows the server's message as a short toast.
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT)
                        .show();

            }
        }
    }

    /**
     * Request body for the list call: GetHelpListTask sets action, user_id and page, while host_id
     * is never assigned in this activity and so stays 0.
     */
    class Param extends BaseParam {
        // action：helpList
        // user_id
        // host_id
        // page：页码，每页10条数据
        long host_id;
        int page;
        long user_id;

        /**
         * @return the host_id
         */
        public long getHost_id() {
            return host_id;
        }

        /**
         * @param host_id the host_id to set
         */
        public void setHost_id(long host_id) {
            this.host_id = host_id;
        }

        /**
         * @return the page
         */
        public int getPage() {
            return page;
        }

        /**
         * @param page the page to set
         */
        public void setPage(int page) {
            this.page = page;
        }

        /**
         * @return the user_id
         */
        public long getUser_id() {
            return user_id;
        }

        /**
         * @param user_id the user_id to set
         */
        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

    }

    /**
     * Draws one request's replies as a vertical timeline; each row's look depends on whether it is
     * first, last, or from user_type 2.
     */
    class RequestAdapter extends BaseAdapter {

        List<ReplyListVo> requestList;

        public RequestAdapter(List<ReplyListVo> replyList) {
            requestList = replyList;
        }

        @Override
        public int getCount() {
            return requestList != null ? requestList.size() : 0;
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

            View view = getLayoutInflater().inflate(
                    R.layout.famous_mouth_detail_item_layout, null);
            View topLine = view.findViewById(R.id.top_line);
            View bottmLine = view.findViewById(R.id.bottom_line);
            ImageView timeLineIcon = (ImageView) view.findViewById(R.id.time_line_icon);
            TextView backContent = (TextView) view.findViewById(R.id.back_content_tv);
            RelativeLayout mouthRl = (RelativeLayout) view.findViewById(R.id.mouth_por_rl);
            ImageView mouthPor = (ImageView) view.findViewById(R.id.mouth_por);

            // The first row has no connector above it and uses the dark text color.
            if (position == 0) {
                topLine.setVisibility(View.GONE);
                backContent.setTextColor(Color.parseColor("#252523"));
            }

            // The last row drops the lower connector and gets the highlighted icon and color; with
            // a single reply both branches run and this color wins because it is applied second.
            if (position == requestList.size() - 1) {
                bottmLine.setVisibility(View.GONE);//名嘴回复没有尾部的长线
                timeLineIcon.setImageDrawable(MyFamousMouthActivity.this.getResources().getDrawable(R.drawable.time_li_icon));
                backContent.setTextColor(Color.parseColor("#ff4f1e"));
            }

            // user_type 2 rows show a portrait badge: a rounded default head first, replaced
            // through LoadHeadImage when a portrait URL exists, and the last row gets a different
            // badge background.
            if (requestList.get(position).getUser_type() == 2) {
                mouthRl.setVisibility(View.VISIBLE);
                mouthPor.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_userhead_280x280)));
                if (requestList.get(position).getPortrait() != null) {
                    LoadHeadImage(MyFamousMouthActivity.this, requestList.get(position).getPortrait(), DensityUtils.dp2px(mContext, 23), DensityUtils.dp2px(mContext, 23), mouthPor);
                }

                if (position == requestList.size() - 1) {
                    mouthRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.mouth_icon3));
                }
            } else {
                mouthRl.setVisibility(View.GONE);
            }

            // The text is the name, a reply label and the content; null content becomes an empty
            // string, while a null name is printed as "null" by string concatenation.
            backContent.setText(requestList.get(position).getName() + " 回复:" + (requestList.get(position).getContent() != null ? requestList.get(position).getContent() : ""));

            return view;
        }

    }

    /**
     * Fetches the one request named by help_id for single-item mode and shows it as the only row
     * of helpList.
     */
    class GetDetialNoticeTask extends AsyncTask<AParam, Void, MouthNoticeDetailResult> {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);

        @Override
        protected MouthNoticeDetailResult doInBackground(AParam... params) {
            // The execute arguments are ignored; the request uses the activity's help_id, with the
            // action set through BaseParam.
            AParam aParam = new AParam();
            aParam.setAction("helpDetail");
            aParam.setHelp_id(help_id);
            return accessor.execute("https://api.example/service/fmshost", aParam, MouthNoticeDetailResult.class);
        }

        @Override
        protected void onPostExecute(MouthNoticeDetailResult result) {
            super.onPostExecute(result);
            accessor.stop();
            // Null or non-1 results are dropped silently, leaving the current list as it is.
            if (result == null || result.getCode() != 1) {
                return;
            }
            // Defaults to an empty list so ListAdapter hides the reply area when the detail has no
            // replies.
            List<RequestResult.ReplyListVo> backList = new ArrayList();

            if (result.getHelp().getReply_list() != null) {
                backList = result.getHelp().getReply_list();
            }

            // The detail is copied field by field into a ResuestVo, the row type ListAdapter
            // reads.
            RequestResult.ResuestVo help = new RequestResult.ResuestVo();
            help.setId(result.getHelp().getId());
            help.setUser_id(result.getHelp().getUser_id());
            help.setContent(result.getHelp().getContent());
            help.setReply(result.getHelp().getReply());
            help.setPublish_time(result.getHelp().getPublish_time());
            help.setNick_name(result.getHelp().getNick_name());
            help.setPortrait(result.getHelp().getPortrait());
            help.setStatus(result.getHelp().getStatus());
            help.setPic1_url(result.getHelp().getPic1_url());
            help.setPic2_url(result.getHelp().getPic2_url());
            help.setPic3_url(result.getHelp().getPic3_url());
            help.setReply_list(backList);
            // Replaces, rather than appends to, whatever the list held before.
            helpList.clear();
            helpList.add(help);
            allAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Request body for the detail call; besides what BaseParam carries, it holds only the id of
     * the request to fetch.
     */
    class AParam extends BaseParam {
        long help_id;

        public long getHelp_id() {
            return help_id;
        }

        public void setHelp_id(long help_id) {
            this.help_id = help_id;
        }
    }
}
