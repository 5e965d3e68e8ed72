/*
 * Opens ZoomingActivity when the attached view is clicked, and passes along the URL given at
 * construction as an intent extra.
 */
package com.zenbefen.android.hz24.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.hz24.activity.ZoomingActivity;

public class ToZoomPicListener implements View.OnClickListener{

    Context mContext;
    String mUrl;

    public ToZoomPicListener(Context context,String url){
        mContext = context;
        mUrl = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent1 = new Intent();
        intent1.setClass(mContext, ZoomingActivity.class);
        // The receiving activity must read the URL under this same key.
        intent1.putExtra("myhelp_bigpic_url", mUrl);
        mContext.startActivity(intent1);
    }
}
