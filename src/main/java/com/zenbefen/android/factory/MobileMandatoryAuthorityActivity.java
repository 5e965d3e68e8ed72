/*
 * Shows a screen asking the user to bind a mobile number, with a cancel button that closes it and
 * a next button that opens the binding screen. It registers with the event bus in onCreate and
 * unregisters in onDestroy, so onEventMainThread can close the screen once a
 * MANDATORY_BIND_SUCCESS event arrives from the binding flow.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

public class MobileMandatoryAuthorityActivity extends BaseSimpleActivity {

    private String mobile,type;
    private TextView cancel,next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        // Registration here is paired with the unregister in onDestroy; without it the
        // MANDATORY_BIND_SUCCESS handler below would never run and this screen would stay open
        // behind a finished binding.
        EventUtil.getInstance().register(this);
        setContentView(R.layout.login0_bind_mandatory_layout);
        getBundleData();
        initViews();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean!=null&& !TextUtils.isEmpty(eventBean.action)){
            if (TextUtils.equals("MANDATORY_BIND_SUCCESS",eventBean.action)){
                finish();
            }
        }
    }

    private void initViews() {
        // The inner lookup supplies the fallback for getMultiColor: the module's button color is
        // tried first, then the global colorScheme, and "#ffffff" if neither is configured.
        int buttoncolor=ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme","#ffffff"));
        int grayColor=Color.parseColor("#ACACAC");
        cancel=(TextView) findViewById(R.id.bind_cancel);
        next=(TextView) findViewById(R.id.bind_next);
        // Both buttons get the same 3dp shape, a fixed gray for cancel and the configured color
        // for next.
        cancel.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), grayColor,0,grayColor));
        next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3),buttoncolor,0,buttoncolor));
    }

    private void setListener() {
        cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
        next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // This writes into the bundle this activity received (or a new one if none came)
                // and reuses it, so "mobile" and "type" are passed on to the binding screen along with this flag.
                Bundle extras = bundle != null ? bundle : new Bundle();
                extras.putBoolean("fromAuthorityActivity",true);
                Go2Util.startDetailActivity(mContext,sign,"MobileMandatoryBinding",null,extras);
            }
        });
    }

    private void getBundleData() {
        // With no extras, mobile and type simply stay null and the screen still works, since the
        // next button builds a fresh bundle.
        if (bundle==null){
            return;
        }
        mobile=bundle.getString("mobile");
        type=bundle.getString("type");
    }
}
