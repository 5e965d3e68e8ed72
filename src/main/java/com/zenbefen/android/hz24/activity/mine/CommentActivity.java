/*
 * Shows the signed-in user's comments as a paged pull-to-refresh list. The page field is shared by
 * the refresh handlers, onResume and MyCommentTask. A page 1 reply replaces the list, and later
 * pages are appended. Each reply with pageflg "1" advances page and turns on pull-up loading. Any
 * other pageflg sets showFoot, after which pull-up only closes the indicator. Tapping a comment
 * opens the detail or video screen for the item it belongs to.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.adapter.MineCommentAdapter;
import com.zenbefen.android.hz24.data.CommentInfo;
import com.zenbefen.android.hz24.net.data.MyCommentParams;
import com.zenbefen.android.hz24.net.data.MyCommentResult;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

  private ImageView titleBack;
  private PullToRefreshListView listView;
  private LinearLayout ll_no_data;
  private MineCommentAdapter adapter;

  private MyCommentTask mCommentTask;
  private List<CommentInfo> mCommentInfos = new ArrayList<>();
  /**
   * Next page number to request; a reply for page 1 clears the list first.
   */
  private int page = 1;

  @Override
  protected void setBaiduTitle() {
    baiduTitle = "我的评论";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment);
    findViews();
    addListners();
    initDatas();
  }

  private void findViews() {
    titleBack = (ImageView) findViewById(R.id.back);
    listView = (PullToRefreshListView) findViewById(R.id.list_view);
    ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
  }

  /**
   * True once the server reports no further pages, so pull-up stops sending requests.
   */
  private boolean showFoot;
  private void addListners() {
    titleBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, replacing the list when the reply arrives.
        page = 1;
        if(mCommentTask!=null){
          mCommentTask.stop();
        }
        mCommentTask = new MyCommentTask();
        mCommentTask.execute();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // More pages remain, so a request is sent for the current value of page.
        if (showFoot == false) {
          if(mCommentTask!=null){
            mCommentTask.stop();
          }
          mCommentTask = new MyCommentTask();
          mCommentTask.execute();
        } else {
          // No more pages: the indicator is just closed, posted back onto the UI thread, without
          // any request.
          new Thread(new Runnable() {

            @Override
            public void run() {

              runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  listView.onRefreshComplete();
                }
              });
            }
          }).start();
        }
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of list indices; e.g. the first entry arrives as position 1 and
        // reads index 0.
        if (mCommentInfos.get(position - 1) != null) {
          Intent intent = new Intent(MenuActivityNew.mMenuActivity,
                  InformationDetailActivity.class);
          // Type 5 on the related content selects VidioActivity, and the related id is passed as
          // EXTRA_COMMENT_ID.
          if(mCommentInfos.get(position-1).getRelativeContent().getType() == 5){
            intent = new Intent(MenuActivityNew.mMenuActivity,
                    VidioActivity.class);
          }

          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

          intent.putExtra("EXTRA_COMMENT_ID", mCommentInfos.get(position-1).getRelativeid());

          // Started from this activity without a request code, unlike the collection screen.
          startActivity(intent);
        }
      }
    });
  }

  private void initDatas() {

    adapter = new MineCommentAdapter(this);
    listView.setAdapter(adapter);
    // Starts with pull-down only; pull-up is switched on after a reply reports more pages.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    listView.setRefreshing();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(mCommentTask!=null){
      mCommentTask.stop();
    }
    // Each resume reloads from page 1, so the reply replaces the list and does not append to it.
    page = 1;
    mCommentTask = new MyCommentTask();
    mCommentTask.execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(mCommentTask!=null){
      mCommentTask.stop();
    }
  }

  /**
   * Reads page when it runs and advances it on success; it clears mCommentTask when done.
   */
  private class MyCommentTask extends AsyncTask<MyCommentParams,Void,MyCommentResult>{

    JSONAccessor accessor = new JSONAccessor(MenuActivityNew.mMenuActivity,
            1);
    @Override
    protected MyCommentResult doInBackground(MyCommentParams... params) {
      accessor.enableJsonLog(true);
      MyCommentParams commentParams = new MyCommentParams();
      commentParams.setAction("MYCOMMENTLIST");
      commentParams.setUserid(AppApplication.mUserInfo.getUserid());
      // The page number is sent as a string, e.g. "2".
      commentParams.setPage(page+"");
      return accessor.execute("https://app-server.example/ihangzhou/user", commentParams, MyCommentResult.class);
    }

    @Override
    protected void onPostExecute(MyCommentResult result) {
      super.onPostExecute(result);
      mCommentTask = null;
      listView.onRefreshComplete();
      if (result != null) {
        if (result.getCode() == 1) {
          // E.g. page 2 replies are appended after the first page's entries, while a page 1 reply
          // replaces them.
          if (page == 1){
            mCommentInfos.clear();
          }
          if (result.getCommentlist() != null && result.getCommentlist().size() > 0) {
            mCommentInfos.addAll(result.getCommentlist());
          }
          adapter.setmCommentInfos(mCommentInfos);
          // Trace: page 1 with pageflg "1" makes page 2 and enables both directions; if the page 2
          // reply carries any other pageflg, page stays 2 and showFoot becomes true.
          if (result.getPageflg() != null && result.getPageflg().equals("1")) {
            page += 1;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            showFoot = false;
          } else {
            showFoot = true;
          }
          // The empty view follows the total list size, not just this reply's entries.
          if (mCommentInfos == null || mCommentInfos.size() == 0){
            ll_no_data.setVisibility(View.VISIBLE);
          }else {
            ll_no_data.setVisibility(View.GONE);
          }
        } else {
          Toast.makeText(MenuActivityNew.mMenuActivity, result.getMessage(),
                  Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(MenuActivityNew.mMenuActivity, getString(R.string.net_error),
                Toast.LENGTH_SHORT).show();
      }
    }
    /**
     * Acts on the outer mCommentTask field, which callers check for null before calling.
     */
    private void stop() {
      mCommentTask.cancel(true);
    mCommentTask = null;
  }
  }

}
