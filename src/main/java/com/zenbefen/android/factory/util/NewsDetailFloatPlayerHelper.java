/*
 * Moves a video player view into an app-level floating window built with EasyFloat, and removes
 * that window again. show sizes the window from the video's aspect ratio and places it near the
 * bottom-right of the screen. It then moves the given view into the inflated layout and routes the
 * close and restore buttons to the caller's CalBack. hide hides those buttons and dismisses the
 * window; close and reset are set only once the float layout has been inflated, which is why hide
 * checks them for null.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class NewsDetailFloatPlayerHelper{

    private Activity mActivity;
    /**
     * Fallback window size in pixels, used when the video dimensions are unknown; show resets both
     * before computing new ones so a previous video's size does not carry over.
     */
    private int width = SizeUtils.dp2px(160);
    private int height = SizeUtils.dp2px(120);
    private View close,reset;

    public NewsDetailFloatPlayerHelper (Activity activity){
        this.mActivity = activity;
    }

    public void hide(){
        if(close != null){
            close.setVisibility(View.GONE);
        }
        if(reset != null){
            reset.setVisibility(View.GONE);
        }
        remove();
    }

    private void remove(){
        EasyFloat.dismissAppFloat();
    }

    public void show(final View videoPlayerParent, int videoWidth, int videoHeight, final CalBack calBack){
        width = SizeUtils.dp2px(160);
        height = SizeUtils.dp2px(120);

        // A landscape video (height < width) takes half of Variable.WIDTH minus 24dp, any other
        // video a third, and the height keeps the video's ratio: with a width of 1080 and 24dp
        // equal to 72px, a 1920x1080 video gives 468x263 and a 720x1280 one gives 288x512.
        if(videoWidth>0&&videoHeight>0){
            width = (Variable.WIDTH / (videoHeight<videoWidth?2:3)-SizeUtils.dp2px(24));
            height = (int)(width*1.0f*(videoHeight*1.0f/videoWidth));//根据视频比例设置浮窗宽高
        }

        // Places the window's top-left corner so the window sits 24dp from the right edge and
        // 104dp above the bottom, after also subtracting Variable.BARHEIGHT.
        int locationWidth = Variable.WIDTH - width - SizeUtils.dp2px(24);
        int locationHeight = Variable.HEIGHT - Variable.BARHEIGHT - height - SizeUtils.dp2px(104);

        EasyFloat.with(mActivity).setLayout(R.layout.newsdetail_floating_layout, new OnInvokeView() {
            @Override
            public void invoke(View view) {
                LogUtil.e("EasyFloat invoke");
                RelativeLayout contentLayout = view.findViewById(R.id.floating_content);
                RelativeLayout mantleLayout = view.findViewById(R.id.floating_mantle);
                close = view.findViewById(R.id.close);
                reset = view.findViewById(R.id.reset);

                contentLayout.getLayoutParams().height = height;
                contentLayout.getLayoutParams().width = width;

                // A View can have only one parent, so the player is detached from its current
                // container before addView, which would otherwise throw.
                if(videoPlayerParent.getParent()!=null){
                    ((ViewGroup)videoPlayerParent.getParent()).removeView(videoPlayerParent);
                }

                contentLayout.addView(videoPlayerParent);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("EasyFloat close");
                        calBack.close();
                    }
                });
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calBack.restore();
                    }
                });
                mantleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拦截遮罩层点击
                    }
                });
                // The buttons are made visible again here because hide sets them to GONE.
                close.setVisibility(View.VISIBLE);
                reset.setVisibility(View.VISIBLE);
            }
        }).setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setLocation(locationWidth, locationHeight)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                        LogUtil.e("EasyFloat createdResult "+isCreated+"  "+msg);
                    }

                    @Override
                    public void show(View view) {
                        LogUtil.e("EasyFloat show");
                    }

                    @Override
                    public void drag(View view, MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(View view) {
                    }

                    @Override
                    public void hide(View view) {
                        LogUtil.e("EasyFloat hide");
                    }

                    @Override
                    public void dismiss() {
                        LogUtil.e("EasyFloat dismiss");
                    }

                    @Override
                    public void touchEvent(View view, MotionEvent motionEvent) {
                    }
                }).show();
    }


    /**
     * Receives the floating window's close and restore button clicks; neither click dismisses the
     * window, so the caller decides when to call hide.
     */
    public interface CalBack{
        void close();
        void restore();
    }
}
