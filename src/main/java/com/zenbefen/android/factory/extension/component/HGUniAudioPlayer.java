/*
 * Weex component that hosts a UniAudioLayout for audio playback driven from script. Creating the
 * host view caches two preference singletons and registers the layout's receiver. The receiver is
 * unregistered again when the activity is destroyed. Script sets the source through either the url
 * property or initAudioPlayer, and both pass the URL to the view and initialize its duration.
 * initAudioPlayer also stores the logo and name in preferences and resumes the view. It relies on
 * the preference service set when the host view was created.
 */
package com.zenbefen.android.factory.extension.component;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.extension.view.UniAudioLayout;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.util.SharedPreferenceService;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;

public class HGUniAudioPlayer extends WXComponent<UniAudioLayout> {

    private String url;
    private AudioSharedPreference audioSharedPreference = null;
    private SharedPreferenceService mSharedPreferenceService;

    public HGUniAudioPlayer(WXSDKInstance instance, WXVContainer parent, int type,
                            BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public HGUniAudioPlayer(WXSDKInstance instance, WXVContainer parent,
                            BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected UniAudioLayout initComponentHostView(Context context) {
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        UniAudioLayout uniAudioLayout = new UniAudioLayout(context);
        uniAudioLayout.registerReceiver();
        return uniAudioLayout;
    }


    @JSMethod
    public void initAudioPlayer(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            mSharedPreferenceService.put("vod_play_logo", jsonObject.optString("imageUrl"));
            mSharedPreferenceService.put("vod_play_name", jsonObject.optString("name"));

            url = jsonObject.optString("playUrl");
            getHostView().setUrl(url);
            getHostView().initDuration();
            // Unlike the url property path, this also resumes the view after the duration is set
            // up.
            getHostView().onResume();

        } catch (Exception e) {
        }
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        this.url = url;
        getHostView().setUrl(url);
        getHostView().initDuration();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        getHostView().unregisterReceiver(true);
    }
}
