/*
 * Shows the signed-in user's collected entries in a pull-down-to-refresh list. Each resume and
 * each pull-down cancels any running GetCollectTask and starts a new one, which sends a
 * GETCOLLECTION request for the user id. A success reply replaces the whole list and shows the
 * empty view when nothing came back. Tapping an entry opens either the information detail or the
 * video screen, depending on its type.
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
import com.zenbefen.android.hz24.adapter.MineCollectAdapter;
import com.zenbefen.android.hz24.data.ColletNewVo;
import com.zenbefen.android.hz24.net.data.GetCollectResult;
import com.zenbefen.android.hz24.net.data.SignParam;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

  private ImageView titleBack;
  private PullToRefreshListView listView;
  private LinearLayout ll_no_data;
  private MineCollectAdapter adapter;

  /**
   * Filled only in onPostExecute and read by the item click handler, so its indices must match the
   * adapter rows.
   */
  private List<ColletNewVo> mCollectNews = new ArrayList<ColletNewVo>();
  /**
   * Records the list index of the last tapped entry.
   */
  private int mClickCollectPos;
  private GetCollectTask getCollectTask;

  @Override
  protected void setBaiduTitle() {
    baiduTitle = "我的收藏";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collect);
    findViews();
    addListners();
    initDatas();
  }

  private void findViews() {
    titleBack = (ImageView) findViewById(R.id.back);
    listView = (PullToRefreshListView) findViewById(R.id.list_view);
    ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
  }

  private void addListners() {
    // The handler and onResume share one rule: cancel the running task before starting another, so
    // one reply at most is still expected.
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(getCollectTask!=null){
          getCollectTask.stop();
        }
        getCollectTask = new GetCollectTask();
        getCollectTask.execute();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one from list indices; e.g. tapping the first entry gives
        // position 1, which reads index 0.
        if (mCollectNews.get(position - 1) != null) {
          mClickCollectPos = position-1;
          Intent intent = new Intent(MenuActivityNew.mMenuActivity,
                  InformationDetailActivity.class);
          // Type 5 entries open VidioActivity; all other types keep the InformationDetailActivity
          // intent.
          if(mCollectNews.get(position-1).getType() == 5){
            intent = new Intent(MenuActivityNew.mMenuActivity,
                    VidioActivity.class);
          }

          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

          intent.putExtra("EXTRA_COMMENT_ID", mCollectNews.get(position-1).getNews_id());

          // Launched from MenuActivityNew's instance with request code 1001, so that activity, not
          // this one, gets the result.
          MenuActivityNew.mMenuActivity.startActivityForResult(intent,1001);
        }
      }
    });

    titleBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initDatas() {

    adapter = new MineCollectAdapter(this);
    listView.getRefreshableView().setAdapter(adapter);
    // Only pull-down is enabled; the collection is loaded in one request with no paging.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    listView.setRefreshing();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every return to the screen, after cancelling a request that may still be running.
    if(getCollectTask!=null){
      getCollectTask.stop();
    }
    getCollectTask = new GetCollectTask();
    getCollectTask.execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(getCollectTask!=null){
      getCollectTask.stop();
    }
  }

  /**
   * Posts the request off the main thread and applies the reply on it; it clears getCollectTask
   * once done, so a later stop() skips a finished task.
   */
  private class GetCollectTask extends AsyncTask<SignParam,Void,GetCollectResult>{
    JSONAccessor accessor = new JSONAccessor(MenuActivityNew.mMenuActivity,
            1);
    @Override
    protected GetCollectResult doInBackground(SignParam... params) {
      accessor.enableJsonLog(true);
      SignParam commentParams = new SignParam();
      commentParams.setAction("GETCOLLECTION");
      // Needs AppApplication.mUserInfo to be set, since its user id is read directly.
      commentParams.setUserid(AppApplication.mUserInfo.getUserid());
      return accessor.execute("https://app-server.example/ihangzhou/user", commentParams, GetCollectResult.class);
    }

    @Override
    protected void onPostExecute(GetCollectResult result) {
      super.onPostExecute(result);
      // Cleared before handling the reply, so onResume or a pull-down afterwards starts a fresh
      // task.
      getCollectTask = null;
      listView.onRefreshComplete();
      if (result != null) {
        // Code 1 replaces the list; any other code keeps the old items and shows the server's
        // message.
        if (result.getCode() == 1) {
          mCollectNews.clear();
          if (result.getCollectnews() != null && result.getCollectnews().size() > 0) {
            mCollectNews.addAll(result.getCollectnews());
          }
          adapter.setmCollectNews(mCollectNews);
          if (mCollectNews == null || mCollectNews.size() == 0){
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
     * Cancels through the outer getCollectTask field, so callers check that field for null before
     * calling it.
     */
    private void stop() {
      getCollectTask.cancel(true);
      getCollectTask = null;
    }
  }

}
