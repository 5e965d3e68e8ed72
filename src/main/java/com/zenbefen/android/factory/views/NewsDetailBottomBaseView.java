/*
 * Abstract base for the bottom bar of a news-detail screen: subclasses supply the comment, like
 * and favourite views and the night style, and the getters for those views return null unless
 * overridden. The base itself manages only the danmu toggle. initView looks the toggle up,
 * setModuleData reads the "attrs/daftBullet" config flag and shows the toggle only when it equals
 * 1, and setListeners flips a local checked flag on each click and reports it to the listener.
 * getDaftBullet combines both, so callers see danmu as on only when it is enabled in config and
 * still checked.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public abstract class NewsDetailBottomBaseView extends LinearLayout {
    public abstract void setCommentNum(String commentNum);

    public TextView getCommentNumView() {
        return null;
    }

    public abstract void setLikeNum(String likeNum, boolean isFavorite);

    public void setStyle(boolean isNight) {
    }

    public void setCareStyleView() {
    }

    public abstract void changeStyle(boolean isNight);

    public abstract void setCallBackListener(MixBottomLayoutListener listener);

    public Map<String, String> module_data;

    protected MixBottomLayoutListener listener;


    private RadioButton mDanmuImg;

    /**
     * Config flag from "attrs/daftBullet"; 1 enables the danmu toggle, and any other value,
     * including the default 0, hides it.
     */
    private int daftBullet;


    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
    }

    protected void initView(View rootView) {
        // Subclasses call this with their inflated root; a layout without this id leaves the
        // toggle null, which setListeners guards against.
        mDanmuImg = (RadioButton) rootView.findViewById(R.id.danmu_toggle);
    }

    public void setModuleData(Map<String, String> moduleData) {
        this.module_data = moduleData;
        initModuleData();
    }

    private void initModuleData() {
        daftBullet = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/daftBullet", 0);
        setView();
    }

    public void setView() {
        Util.setVisibility(mDanmuImg, daftBullet == 1 ? VISIBLE : GONE);
    }

    public void isShow(String count) {

    }

    /**
     * Hides the toggle whatever the config says; a later setModuleData or setView can show it
     * again.
     */
    public void initPhotoView() {
        Util.setVisibility(mDanmuImg, GONE);
    }

    public TextView getSupportTv() {
        return null;
    }

    public ImageView getSupportIv() {
        return null;
    }

    public ImageView getFavor() {
        return null;
    }

    /**
     * Starts true and is toggled here instead of reading the button, so the first click always
     * reports false.
     */
    private boolean danmuChecked = true;

    public void setListeners() {
        if (mDanmuImg != null) {
            mDanmuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    danmuChecked = !danmuChecked;
                    mDanmuImg.setChecked(danmuChecked);
                    if (listener != null) {
                        listener.onDanmuAction(mDanmuImg.isChecked());
                    }
                }
            });
        }
    }

    public boolean getDaftBullet() {
        return daftBullet == 1 && danmuChecked;
    }

    public ImageView getLike() {
        return null;
    }

    public ImageView getLikeTipView() {
        return null;
    }
}
