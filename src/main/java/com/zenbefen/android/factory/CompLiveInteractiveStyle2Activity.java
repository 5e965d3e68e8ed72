/*
 * Shows a live-interactive detail screen as either an audio or a video fragment, chosen by an
 * "isAudio" value. If the launching bundle carries no such value, the channel detail is fetched
 * first and the flag is taken from the first parsed channel; otherwise the fragment is built at
 * once. The chosen fragment gets the channel id and the activity's bundle as arguments, and it
 * replaces the window content. Swipe events go to the fragment once it exists. Back in landscape
 * only requests portrait; the audio fragment also saves its preferences on each back press.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle2AudioFragment;
import com.zenbefen.android.factory.fragment.CompLiveInteractiveStyle2VideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

public class CompLiveInteractiveStyle2Activity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;
    private String id;
    private String isAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the inherited bundle; a missing or empty isAudio sends the screen
        // through the network lookup.
        id = bundle.getString("id");
        isAudio = bundle.getString("isAudio");
        getLiveDtailData();
    }

    /**
     * 获取直播详情页数据
     */
    private void getLiveDtailData() {
        if (TextUtils.isEmpty(isAudio)) {
            getChannelDataFromNet();
        } else {
            getDetailFragment();
        }
    }

    /**
     * 获取频道详情页内容
     */
    private void getChannelDataFromNet() {
        // The channel id is appended raw to the configured "channel_detail" endpoint, after a
        // query string that endpoint is expected to already carry.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty response or an empty channel list leaves the activity with no fragment;
                // only the first parsed channel decides audio versus video.
                if (!Util.isEmpty(result)){
                    List<ComLiveInteractiveChannelBean> channelList = LiveInteractiveJsonParse.getChannelData(result);
                    if (channelList == null || channelList.isEmpty()) {
                        return;
                    }
                    ComLiveInteractiveChannelBean comLiveInteractiveChannelBean = channelList.get(0);
                    isAudio = comLiveInteractiveChannelBean.getAudio_only();
                    getDetailFragment();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // The toast shows only while connected, so an offline failure closes the screen
                // silently.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                goBack();
            }
        });
    }

    /**
     * 获取直播详情页
     */
    private void getDetailFragment() {
        // Both fragment types take the same id; only the string-to-boolean result of isAudio picks
        // between them.
        if (ConvertUtils.toBoolean(isAudio)) {
            mFragment = new ComLiveInteractiveStyle2AudioFragment(id);
        } else {
            mFragment = new CompLiveInteractiveStyle2VideoFragment(id);
        }
        //bundle中要加入相关参数
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always shows mFragment, so it must run after
        // mFragment is assigned.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    /**
     * 前往子碎片页
     */
    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Commit allowing state loss so the replace still goes through when the network callback
        // arrives after the activity saved its state.
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        // mFragment stays null until getDetailFragment runs, which on the network path happens
        // only after a successful, non-empty response.
        if(mFragment != null){
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if(mFragment != null){
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void goBack() {
        // The first back press in landscape only rotates the screen and keeps the activity; the
        // next one, in portrait, leaves through the base goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏情况下
            ((Activity) mContext).setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always consumed, and saveSharePre runs even when goBack only rotated the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            if (mFragment != null && mFragment instanceof ComLiveInteractiveStyle2AudioFragment) {
                ((ComLiveInteractiveStyle2AudioFragment) mFragment).saveSharePre();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
