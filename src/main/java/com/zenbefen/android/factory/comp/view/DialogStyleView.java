/*
 * Shows a full-screen pop-up with one promotional image and a close button, built on the shared
 * put-view base. The base constructor calls inflate, which wires the close button. showContent
 * then loads the image and makes a tap on it remove the pop-up and pass the info to the click
 * action. Close taps and image taps both go through the base class to the click action, which here
 * is a DefaultClickAction.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.clickactions.DefaultClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 中间弹出提示View
 *
 */

public class DialogStyleView extends HGActivityPutView<Void> {

    private ImageView ivContent;
    private ImageView ivClose;

    public DialogStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The three-argument constructor has already built a DefaultClickAction while sign was still
     * null; this constructor sets sign and replaces that action with one that carries it.
     */
    public DialogStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new DefaultClickAction(context, sign);
    }

    public DialogStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogStyleView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        itemClickAction = new DefaultClickAction(context, sign);
    }

    @Override
    public void inflate() {
        if (mContext == null) {
            return;
        }

        View root = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_dialog_layout, this);

        ivContent = root.findViewById(R.id.iv_content);
        ivClose = root.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                closeClick(DialogStyleView.this, (ViewGroup) getParent());
            }
        });
    }

    @Override
    public void showContent(final ActivityPutInfo putInfo) {
        if (mContext == null) {
            return;
        }

        // With no image info the URL stays empty and both sizes stay zero, so the unsized load is
        // used.
        ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
        String imgUrl = "";
        int width = 0;
        int height = 0;
        if (imgInfo != null) {
            imgUrl = imgInfo.toString();
            width = ConvertUtils.toInt(imgInfo.getImgwidth());
            height = ConvertUtils.toInt(imgInfo.getImgheight());
        }
        // Both sizes must be nonzero to load at a set size; a width of 300 with a height of 0
        // falls back to the unsized load.
        if (width != 0 && height != 0) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent, width, height);
        } else {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent);
        }
        ivContent.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ((ViewGroup) getParent()).removeView(DialogStyleView.this);
                // The pop-up is already detached from its parent before the click action runs, so
                // the action gets the info but no visible view.
                itemClick(putInfo);
            }
        });
    }

    /**
     * There is nothing to place, because the view fills its parent: getPutLayoutParams returns
     * MATCH_PARENT in both directions.
     */
    @Override
    public void setLocation() {

    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        return new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * No result is handled, so itemClick passes a null callback to the click action.
     */
    @Override
    public ClickResultCallback<Void> createResultCallback() {
        return null;
    }
}
