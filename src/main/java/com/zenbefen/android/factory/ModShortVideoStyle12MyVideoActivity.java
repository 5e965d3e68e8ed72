/*
 * Lists the logged-in user's own short videos in a three-column grid, with pull-to-refresh and
 * load-more from the "contribute_show_self" API filtered by Variable.SETTING_USER_ID. Both the
 * first load and reloads requested by the adapter go through initData, which starts the layout's
 * refresh. This activity is the layout's load listener, so content arrives through onLoadMore.
 * That method sorts each response into one of four outcomes: data, empty, failure, or no more
 * data. The create button opens the camera, and sends the user to log in first when there is no
 * token.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ShortVideo12MyVideoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.util.ShortVideo12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ModShortVideoStyle12MyVideoActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    /**
     * This is the create button; it leads to the camera.
     */
    private ImageView ivCreater;
    private SmartRecyclerViewLayout rvMyVideos;
    private ShortVideo12MyVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_video12_my_video_activity_layout);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.parseColor("#1A1A1A"));
        actionBar.setDividerColor(Color.parseColor("#1A1A1A"));
        actionBar.setTitle("我的");
        actionBar.setBackView(R.drawable.short_video12_back_white);
    }

    private void initView() {
        ivCreater = findViewById(R.id.iv_my_video_create);
        rvMyVideos = findViewById(R.id.rv_my_videos);
        adapter = new ShortVideo12MyVideoAdapter(mContext, sign, module_data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

        rvMyVideos.setLayoutManager(gridLayoutManager);
        rvMyVideos.setPullLoadEnable(true);
        rvMyVideos.setPullRefreshEnable(true);
        rvMyVideos.setEmptyImg(R.drawable.short_video12_no_data);
        rvMyVideos.setSmartRecycleDataLoadListener(this);
        // Whenever the adapter signals through this consumer, the list reloads from the start.
        adapter.setConsumer(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                initData();
            }
        });
        rvMyVideos.setAdapter(adapter);

    }

    private void initData() {
        rvMyVideos.startRefresh();
    }

    private void initListener() {

        ivCreater.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a user token, the user logs in first and the camera opens only once
                // login succeeds; otherwise the camera opens right away.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            ShortVideo12Go2Util.goToCamera(mContext, sign);
                        }
                    });
                }else {
                    ShortVideo12Go2Util.goToCamera(mContext, sign);
                }


            }
        });

    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        String param = "&user_id=" + Variable.SETTING_USER_ID;
        String params = ConfigureUtils.getUrl(api_data, "contribute_show_self") + param;

        // The offset counts the items already in the adapter, so with 9 videos shown, load-more
        // asks for "&offset=9". No count parameter is sent.
        String url = params + "&offset=" + (isRefresh ? 0 : adapter.getItemCount());

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String url) {
                // An invalid response that looks empty ("", "[]", "\"\"", "null" or "{}") means
                // there is no data. A refresh clears the grid and shows the empty view, while
                // load-more shows the no-more-data toast.
                if (!ValidateHelper.isValidData(mContext, url, false)) {
                    if (TextUtils.isEmpty(url) || url.equals("[]") || url.equals("\"\"")
                            || url.equalsIgnoreCase("null") || url.equals("{}")) {
                        if (isRefresh) {
                            adapter.clearData();
                            rvMyVideos.showEmpty();
                        } else {
                            showToast(Util.getString(R.string.no_more_data));
                        }
                        rvMyVideos.stopRefresh();
                        return;
                    }
                   // Any other invalid response shows the failure view on a refresh, but load-more
                   // still reports no more data.
                   if (isRefresh) {
                       rvMyVideos.showFailure();
                    } else {
                       showToast(Util.getString(R.string.no_more_data));
                    }
                   rvMyVideos.stopRefresh();
                    return;
                }
                final ArrayList<ShortVideo12Bean> result = ShortVideo12JsonUtil.getShortVideoList(url);
                // An empty parsed list is handled like an empty response body.
                if(ListUtils.isEmpty(result)){
                    if(isRefresh){
                        adapter.clearData();
                        rvMyVideos.showEmpty();
                    }else {
                        showToast(Util.getString(R.string.no_more_data));
                    }
                    rvMyVideos.stopRefresh();
                    return;
                }
                // A refresh clears the old items before appending, so the new first page replaces
                // them instead of stacking on top.
                if (isRefresh){
                    adapter.clearData();
                }
                adapter.appendData(result);
                // Every success path stops the refresh indicator, so the layout never stays stuck
                // in a loading state.
                rvMyVideos.stopRefresh();
                rvMyVideos.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String url) {
                // A refresh shows the failure view and load-more shows a toast; the loading
                // indicator is stopped either way.
                if (isRefresh) {
                    rvMyVideos.showFailure();
                } else {
                    showToast("请求失败，请稍后重试");
                }
                rvMyVideos.stopRefresh();
            }
        });
    }

}
