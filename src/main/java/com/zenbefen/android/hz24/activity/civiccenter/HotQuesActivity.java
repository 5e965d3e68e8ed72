/*
 * Shows two paged lists of help requests from the affairs service, a latest list and a hot list,
 * switched by a radio group above a pull-to-refresh list. onCreate must run findView, then
 * addListener, then initViews, because the listeners attach to the found views and addListener
 * ends by clicking a tab. Pulling down resets the active tab's page to 1, and pulling up fetches
 * its next page; each fetch task appends to its own list and advances its own page counter. The
 * shared `selected` flag decides which list, page and adapter every handler uses. Rows open a
 * detail screen for result with code 813, onActivityResult writes the returned item back, and
 * marking an item useful posts to the same service and updates the row in place.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.HelpEvaluateActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoHotQAActivity;
import com.zenbefen.android.hz24.activity.helpanddo.RequesActivity;
import com.zenbefen.android.hz24.activity.helpanddo.SearchActivity;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.view.MyListView;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the request list, its two tabs and the header icons; the add-request and my-help icons go
 * through onClick, which first requires a logged-in user.
 */
public class HotQuesActivity extends BaseActivity implements View.OnClickListener {
    private TextView hotQA;
    private TextView my_help_tv;
    private PullToRefreshListView listView;
    private ListAdapter adapter;
    private ListAdapter adapter1;
    private RadioGroup radioGroup;
    private ImageView titleLeft;
    private ImageView backIv;
    private ImageView titleRight;
    private Context context;
    private int type;
    private boolean isMine;
    /**
     * Items of the latest tab in server order; ListAdapter `adapter` holds this same list object,
     * so it is changed in place and never replaced.
     */
    List<RequestResult.ResuestVo> feedbackList = new ArrayList<>();
    /**
     * Items of the hot tab, held by adapter1 once that adapter exists.
     */
    List<RequestResult.ResuestVo> feedbackListHot = new ArrayList<>();
    /**
     * Next page to request for the latest tab; pull-down sets it to 1, and each successful fetch
     * that returns a list adds one, so it is 2 after the first load.
     */
    private int page = 1;
    /**
     * Next page to request for the hot tab, kept the same way as page.
     */
    private int page1 = 1;
    /**
     * Active tab: 0 for latest, 1 for hot. Refresh handlers, item clicks, detail results and the
     * useful task all branch on it, and it goes to the detail screen as "type".
     */
    private int selected = 0;
    /**
     * Lets onResume start a refresh only once.
     */
    private boolean isFirstEnter = true;
    /**
     * Set when the last fetch returned fewer than 10 items or no list; ListAdapter then shows the
     * loading text on the final row. One flag serves both tabs.
     */
    private boolean showFoot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_list);
        this.context = this;
        findView();
        addListener();
        initViews();
    }

    public void findView() {

        titleRight = (ImageView) findViewById(R.id.add_erquest_icon);
        titleLeft = (ImageView) findViewById(R.id.search_iv);
        listView = (PullToRefreshListView) findViewById(R.id.request_list);
        my_help_tv = (TextView) findViewById(R.id.my_help_tv);
        hotQA = (TextView) findViewById(R.id.hot_QA);
        radioGroup = (RadioGroup) findViewById(R.id.rg_help_do_mode);
        backIv = (ImageView) findViewById(R.id.back_arrow_iv);
        backIv.setVisibility(View.VISIBLE);


    }

    /**
     * Wires every control; it finishes by clicking one tab, so that tab's listener runs and sets
     * `selected` before the first resume.
     */
    public void addListener() {
        titleRight.setOnClickListener(this);
        my_help_tv.setOnClickListener(this);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotQuesActivity.this, SearchActivity.class));
            }
        });
        hotQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotQuesActivity.this, HelpAndDoHotQAActivity.class));
            }
        });
        // Pull-down restarts the active tab from page 1, so its task replaces the list; pull-up
        // keeps the page counter, which already points one past the last loaded page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selected == 0) {
                    page = 1;
                    new GetListTask().execute();
                } else {
                    page1 = 1;
                    new GetHotListTask().execute();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (selected == 0) {
                    new GetListTask().execute();
                } else {
                    new GetHotListTask().execute();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Every scroll state change hides the soft keyboard for this window.
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is one more than the data index: position 1 opens item 0.
                // That index goes out as "position" with the tab as "type", so onActivityResult
                // can put the edited item back. Any exception here, such as an index out of range,
                // is caught and the click does nothing.
                try {
                    Intent intent = new Intent(HotQuesActivity.this, HelpAndDoDetailActivity.class);
                    intent.putExtra("help_id", selected == 0 ? feedbackList.get(position - 1).getId() : feedbackListHot.get(position - 1).getId());
                    intent.putExtra("position", position - 1);
                    intent.putExtra("type", selected);
                    startActivityForResult(intent, 813);
                } catch (Exception e) {

                }

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_hot:
                        selected = 1;
                        // The hot list is fetched only the first time its tab is chosen, through
                        // the refresh as 最新 is, so the first resume's refresh adds no second
                        // load; later switches reuse the loaded data.
                        if (feedbackListHot.size() == 0) {
                            listView.setRefreshing();
                        } else {
                            listView.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                        }
                        break;
                    // The latest tab refreshes every time it is chosen, which resets page to 1 and
                    // reloads, and its adapter is attached again.
                    case R.id.rb_latest:
                        selected = 0;
                        listView.setRefreshing();
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // An incoming "type" of 1 opens the latest tab; any other value, including a missing
        // extra, opens the hot tab.
        if (getIntent().getIntExtra("type", 0) == 1) {
            findViewById(R.id.rb_latest).performClick();
        } else {
            findViewById(R.id.rb_hot).performClick();
        }
    }

    @Override
    public void onClick(View view) {
        // Both header actions need a user id; with none, the login screen opens instead. These
        // intents use the menu activity as their context.
        if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
            startActivity(new Intent(MenuActivityNew.mMenuActivity, LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.add_erquest_icon:
                Intent intent = new Intent(MenuActivityNew.mMenuActivity, RequesActivity.class);
                startActivity(intent);
                break;
            case R.id.my_help_tv:
                // The extra key is "isMyHelp"; the empty string joined onto it changes nothing.
                startActivity(new Intent(MenuActivityNew.mMenuActivity, MyServicesListActivity.class).putExtra("isMyHelp" +
                        "", true));
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the latest tab's adapter; the hot tab's adapter is made only when its first fetch
     * succeeds.
     */
    private void initViews() {
        adapter = new ListAdapter(feedbackList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "在线帮办";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume starts a refresh; later resumes, for example on return from the
        // detail screen, keep the lists already loaded.
        if (isFirstEnter) {
            listView.setRefreshing();
            isFirstEnter = false;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            RequestResult.ResuestVo vo = (RequestResult.ResuestVo) data.getSerializableExtra("data");
            int position = data.getIntExtra("position", -1);
            int type = data.getIntExtra("type", 0);
            if (position != -1) {
                if (type == 0) {
                    feedbackList.set(position, vo);
                    adapter.notifyDataSetChanged();
                } else {
                    feedbackListHot.set(position, vo);
                    adapter1.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the only tracked activity, the menu activity is started before this one
        // finishes, so it opens in its place.
        if (AppApplication.mActivityList.size() == 1) {
            Intent intent = new Intent(this, MenuActivityNew.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Rows for an item's comments: avatar and comment text. Each call inflates a fresh row and
     * does not use the recycled view.
     */
    class CommentAdapter extends BaseAdapter {
        List<RequestResult.CommentListVo> requestList;

        public CommentAdapter(List<RequestResult.CommentListVo> requestList) {
            this.requestList = requestList;
        }

        @Override
        public int getCount() {
            return requestList != null ? requestList.size() : 0;
        }

        @Override
        public RequestResult.CommentListVo getItem(int i) {
            return requestList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = getLayoutInflater().inflate(R.layout.conmont_request_list_item_layout, null);
            ImageView portraitIv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            // An empty portrait falls back to the default icon cut into a round bitmap; otherwise
            // the portrait is loaded as a circle image.
            if (TextUtils.isEmpty(requestList.get(i).getPortrait())) {
                Bitmap mNetExpertPhoto = BitmapUtil.getRoundBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.default_icon)).getBitmap());
                portraitIv.setImageBitmap(mNetExpertPhoto);
            } else {
                CommonUtils.loadCircleImage(HotQuesActivity.this, requestList.get(i).getPortrait(), portraitIv);
            }

            contentTv.setText(requestList.get(i).getComment());
            return itemView;
        }
    }

    /**
     * Rows for replies under an item: the avatar is hidden, and the text "name 回复: content" is
     * shown in orange, at most five lines.
     */
    class RequestAdapter extends BaseAdapter {
        List<RequestResult.ReplyListVo> requestList;

        public RequestAdapter(List<RequestResult.ReplyListVo> requestList) {
            this.requestList = requestList;
        }

        @Override
        public int getCount() {
            return requestList != null ? requestList.size() : 0;
        }

        @Override
        public RequestResult.ReplyListVo getItem(int i) {
            return requestList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = getLayoutInflater().inflate(R.layout.helpanddo_reply_item_layout, null);
            ImageView portraitIv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            portraitIv.setVisibility(View.GONE);
            contentTv.setMaxLines(5);
            final String reply = requestList.get(i).getName() + " 回复: " + requestList.get(i).getContent();
            contentTv.setText(reply);
            contentTv.setTextColor(getResources().getColor(R.color.orange));
            return itemView;
        }
    }

    /**
     * Builds each request row from one ResuestVo: labels, evaluation state, avatar, name, useful
     * count, time, tagged content, replies and up to five comments. list is the same object as
     * feedbackList or feedbackListHot, so changes to those lists appear after
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
        public List<RequestResult.ResuestVo> list;

        public ListAdapter(List<RequestResult.ResuestVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public RequestResult.ResuestVo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call. The click listeners below capture position and
            // read list only when clicked.
            View itemView = getLayoutInflater().inflate(R.layout.request_comment_item_layout, null);
            ImageView portraitIv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            TextView timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            TextView label1 = (TextView) itemView.findViewById(R.id.tv_label1);
            TextView label2 = (TextView) itemView.findViewById(R.id.tv_label2);
            TextView label3 = (TextView) itemView.findViewById(R.id.tv_label3);
            LinearLayout flagLayout = (LinearLayout) itemView.findViewById(R.id.flag_layout);
            TextView contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            View centerLine = itemView.findViewById(R.id.center_line);
            TextView talkOver = (TextView) itemView.findViewById(R.id.talk_over_tv);
            TextView viewMore = (TextView) itemView.findViewById(R.id.view_more);
            final TextView useful = (TextView) itemView.findViewById(R.id.useful_tv);
            TextView invalidate = (TextView) itemView.findViewById(R.id.useful_invalidate_tv);
            TextView loadingTextView = (TextView) itemView.findViewById(R.id.loading_text);
            // With showFoot set, only the last row shows the loading text; with 7 items it appears
            // on row 6.
            if ((null != list) && showFoot) {
                if (position == list.size() - 1) {
                    loadingTextView.setVisibility(View.VISIBLE);
                } else {
                    loadingTextView.setVisibility(View.GONE);
                }
            } else {
                loadingTextView.setVisibility(View.GONE);
            }

            talkOver.getPaint().setFakeBoldText(true);
            LinearLayout backLayout = (LinearLayout) itemView.findViewById(R.id.back_layout);
            // This local listView is the row's nested comment list and hides the activity's
            // listView field inside getView.
            MyListView listView = (MyListView) itemView.findViewById(R.id.conment_listview);
            MyListView listView1 = (MyListView) itemView.findViewById(R.id.reply_listview);
            LinearLayout evaluate_layout = (LinearLayout) itemView.findViewById(R.id.evaluate_layout);
            TextView evaluate_text = (TextView) itemView.findViewById(R.id.evaluate_text);
            // Labels are cast to CharSequence. A size of 1 to 3 shows that many label views in
            // order; a null list, an empty one or one with more than three hides all three.
            if (list.get(position).getLabel() != null) {
                switch (list.get(position).getLabel().size()) {
                    case 1:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        label1.setText((CharSequence) list.get(position).getLabel().get(0));
                        break;
                    case 2:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.VISIBLE);
                        label3.setVisibility(View.GONE);
                        label1.setText((CharSequence) list.get(position).getLabel().get(0));
                        label2.setText((CharSequence) list.get(position).getLabel().get(1));
                        break;
                    case 3:
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.VISIBLE);
                        label3.setVisibility(View.VISIBLE);
                        label1.setText((CharSequence) list.get(position).getLabel().get(0));
                        label2.setText((CharSequence) list.get(position).getLabel().get(1));
                        label3.setText((CharSequence) list.get(position).getLabel().get(2));
                        break;
                    default:
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.GONE);
                        label3.setVisibility(View.GONE);
                        break;
                }
            } else {
                label1.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            }


            // Status 2 shows the evaluate text selected, in blue with the blue icon, and only then
            // does a click open the evaluation screen. Any other status shows it gray, and the
            // click does nothing.
            if (list.get(position).getStatus() == 2) {
                evaluate_text.setSelected(true);
                evaluate_text.setTextColor(Color.parseColor("#36b1ff"));
                evaluate_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_paint_icon, 0, 0, 0);
            } else {
                evaluate_text.setSelected(false);
                evaluate_text.setTextColor(Color.parseColor("#a5a5a5"));
                evaluate_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_paint_icon, 0, 0, 0);
            }
            evaluate_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position).getStatus() == 2) {
                        startActivity(new Intent(HotQuesActivity.this, HelpEvaluateActivity.class).putExtra("help_id", list.get(position).getId()));
                    }
                }
            });
            // Avatars load at 24 dp square; with a null portrait the view keeps whatever image its
            // layout gives it.
            if (list.get(position).getPortrait() != null) {
                LoadHeadImage(HotQuesActivity.this, list.get(position).getPortrait(), DensityUtils.dp2px
                        (HotQuesActivity.this, 24), DensityUtils.dp2px(HotQuesActivity.this, 24), portraitIv);
            }
            nameTv.setText(list.get(position).getNick_name());
            // The count is appended only when it is not zero: 3 gives "有用(3)", 0 gives "有用".
            invalidate.setText("有用" + (list.get(position).getUseful_count() == 0 ? "" : "(" + list.get(position).getUseful_count() +
                    ")"));
            // An is_useful of 0 shows the clickable useful view; any other value shows the count
            // view, which gets no listener here.
            if (list.get(position).getIs_useful() == 0) {
                useful.setVisibility(View.VISIBLE);
                invalidate.setVisibility(View.GONE);
            } else {
                useful.setVisibility(View.GONE);
                invalidate.setVisibility(View.VISIBLE);
            }
            if (list.get(position).getPublish_time() != null) {
                // Keeps the first 16 characters of the publish time, so the value must be at least
                // that long.
                timeTv.setText(list.get(position).getPublish_time().subSequence(0, 16));
            }

            if (list.get(position).getContent() != null && list.get(position).getContent().length() > 0) {

                String str = "";
                String content = list.get(position).getContent().trim();

                // A leading "(...)" tag is shown in red
                if (content.length() > 0 && content.substring(0, 1).equals("(")) {

                    // Because content starts with "(", str runs from index 0 through the first
                    // ")". With no ")", indexOf returns -1, so the end index is 0 and str is
                    // empty: "(A b" falls through to plain text.
                    str = content.substring(content.indexOf("("), content.indexOf(")") + 1);

                }
                if (str.length() > 0) {

                    // The rest starts right after str, trimmed. With "(A) hello" or "(A)hello" the
                    // result shows a red "(A)" followed by "hello". If ")" is the last character,
                    // the rest is empty.
                    contentTv.setText(Html.fromHtml("<font color = '#ff0000'>" + str + "</font>" + content.substring(str.length()).trim()));

                } else {
                    // Without a tag, the original untrimmed content is shown.
                    contentTv.setText(list.get(position).getContent());
                }

            } else {
                contentTv.setText("");
            }
            // A reply list is set up only when replies exist. Tapping any reply opens the same
            // detail screen as a row tap, passing the data index as it is, not offset, and the
            // current tab.
            if (list.get(position).getReply_list() != null && list.get(position).getReply_list().size() > 0) {
                listView1.setAdapter(new RequestAdapter(list.get(position).getReply_list()));
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        startActivityForResult(new Intent(HotQuesActivity.this, HelpAndDoDetailActivity.class).
                                putExtra("help_id", list.get(position).getId()).putExtra("position", position).putExtra("type", selected), 813);
                    }
                });
            }
            // A zero comment count hides the separator and the comment block. Otherwise the header
            // shows the count, e.g. "大家说(12)", and only the first five comments are listed, so 12
            // comments give five rows. This branch needs getComment_list to be non-null.
            if (list.get(position).getComment_count() == 0) {
                centerLine.setVisibility(View.GONE);
                backLayout.setVisibility(View.GONE);
            } else {
                centerLine.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                talkOver.setText("大家说(" + list.get(position).getComment_count() + ")");
                viewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(HotQuesActivity.this, HelpAndDoDetailActivity.class).
                                putExtra("help_id", list.get(position).getId()).putExtra("position", position).putExtra("type", selected), 813);

                    }
                });
                CommentAdapter commentAdapter = new CommentAdapter(list.get(position).getComment_list().size() > 5 ? list.get(position).getComment_list()
                        .subList(0, 5) : list.get(position).getComment_list());
                listView.setAdapter(commentAdapter);
            }
            // The flag area gets an empty listener, so taps on it are taken by that view and do
            // nothing.
            flagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            useful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking useful needs a login; otherwise the task gets the item id and its
                    // data index.
                    if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        UsefulHelpTask usefulHelpTask = new UsefulHelpTask(list.get(position).getId(), position);
                        usefulHelpTask.execute();
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * Posts a USEFULHELP request for one item behind a cancelable loading dialog, then updates
     * that item in its list.
     */
    class UsefulHelpTask extends AsyncTask<Param, Void, BaseResult> {
        private long helpId;
        /**
         * Made with the task, so the dialog's cancel listener stops this same request.
         */
        JSONAccessor accessor = new JSONAccessor(context, 1);
        private MyLoadingDialog progressDialog;
        private int position;

        public UsefulHelpTask(long helpId, int position) {
            this.helpId = helpId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            // The dialog can be cancelled with back but not by touching outside it; cancelling
            // stops the accessor.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    accessor.stop();
                }
            });
            progressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Param... params) {
            Param param = new Param();
            param.setAction("USEFULHELP");
            param.setHelp_id(helpId);
            param.setUser_id(AppApplication.mUserInfo.getUserid());
            // Sends the action, the item id and the current user id to the affairs endpoint and
            // parses the reply as BaseResult.
            return accessor.execute("https://affairs-api.example/ihangzhou/affairs", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            // After every reply, the accessor is stopped and the dialog closed before the result
            // is checked; a null result ends with nothing shown.
            accessor.stop();
            progressDialog.dismiss();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(baseResult));
            if (baseResult != null) {
                if (baseResult.getCode() == 1) {
                    // The list is chosen by `selected` when the reply arrives, and position
                    // indexes into it. A success adds one to useful_count and sets is_useful to 1,
                    // so the row switches to the count view.
                    if (selected == 0) {
                        feedbackList.get(position).setUseful_count(feedbackList.get(position).getUseful_count() + 1);
                        feedbackList.get(position).setIs_useful(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        feedbackListHot.get(position).setUseful_count(feedbackListHot.get(position).getUseful_count() + 1);
                        feedbackListHot.get(position).setIs_useful(1);
                        adapter1.notifyDataSetChanged();
                    }
                } else {
                    // A code other than 1 shows the server's message and leaves the item
                    // unchanged.
                    Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Fetches one page of the latest list with action feedbackList and the current page; the user
     * id goes in as ful_user_id only when the user is logged in.
     */
    class GetListTask extends AsyncTask<Param, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(MenuActivityNew.mMenuActivity, 1);

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            }
            param.setAction("feedbackList");
            param.setPage(page);
            return accessor.execute("https://affairs-api.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            // The refresh state is ended before the result is checked, so a null or failed reply
            // still stops the refreshing list.
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    if (requestResult.getFeedbackList() != null) {
                        // A full page of 10 turns on pull-up for the next page; a shorter page,
                        // e.g. 7 items, allows only pull-down and turns on the footer. A null list
                        // does the same without changing the data or the page.
                        if (requestResult.getFeedbackList().size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot = false;
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        }
                        // Page 1 replaces the contents and later pages append. page then advances,
                        // so the next pull-up asks for the following page.
                        if (page == 1) {
                            feedbackList.clear();
                            feedbackList.addAll(requestResult.getFeedbackList());
                        } else {
                            feedbackList.addAll(requestResult.getFeedbackList());
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        showFoot = true;
                    }
                } else {
                    // A code other than 1 shows the server's message; the list and page stay as
                    // they were.
                    Toast.makeText(MenuActivityNew.mMenuActivity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    /**
     * Same flow as GetListTask for the hot tab, using action HOTFEEDBACKLIST, page1 and
     * feedbackListHot.
     */
    class GetHotListTask extends AsyncTask<Param, Void, RequestResult> {
        JSONAccessor accessor = new JSONAccessor(MenuActivityNew.mMenuActivity, 1);

        @Override
        protected RequestResult doInBackground(Param... params) {
            Param param = new Param();
            if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                param.setFul_user_id(AppApplication.mUserInfo.getUserid());
            }
            param.setAction("HOTFEEDBACKLIST");
            param.setPage(page1);
            return accessor.execute("https://affairs-api.example/ihangzhou/affairs", param, RequestResult.class);
        }

        @Override
        protected void onPostExecute(RequestResult requestResult) {
            super.onPostExecute(requestResult);
            accessor.stop();
            Log.d("HelpAndDoFragment-tag", "HTTPresult:" + JsonUtils.pojoToJson(requestResult));
            listView.onRefreshComplete();
            if (requestResult != null) {
                if (requestResult.getCode() == 1) {
                    if (requestResult.getFeedbackList() != null) {
                        if (requestResult.getFeedbackList().size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            showFoot = false;
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showFoot = true;
                        }
                        if (page1 == 1) {
                            feedbackListHot.clear();
                        }
                        feedbackListHot.addAll(requestResult.getFeedbackList());
                        // adapter1 is made and attached on the first successful hot fetch. Later
                        // fetches only notify it, and the tab listener attaches it again when the
                        // hot tab is chosen.
                        if (adapter1 == null) {
                            adapter1 = new ListAdapter(feedbackListHot);
                            listView.setAdapter(adapter1);
                        }
                        adapter1.notifyDataSetChanged();
                        page1++;
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        showFoot = true;
                    }
                } else {
                    Toast.makeText(MenuActivityNew.mMenuActivity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    /**
     * Request fields added on top of BaseParam; each task sets only the fields it needs and leaves
     * the rest at their Java defaults.
     */
    private class Param extends BaseParam {
        int page;
        long help_id;
        String keywords;
        String user_id;
        String ful_user_id;

        public String getFul_user_id() {
            return ful_user_id;
        }

        public void setFul_user_id(String ful_user_id) {
            this.ful_user_id = ful_user_id;
        }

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
}
