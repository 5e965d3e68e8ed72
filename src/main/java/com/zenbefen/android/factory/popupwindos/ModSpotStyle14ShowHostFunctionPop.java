/*
 * Provides the host's live-stream control popup with four toggles: beauty, mute, camera switch and
 * mirror. Each toggle keeps a boolean flag and repaints its icon and text colour to match. A click
 * is reported to an OnHostFunctionListener with an index code. setIsHorizontal forces the camera
 * and mirror toggles into a fixed pair of states without notifying the listener. The constructor's
 * order matters: the window is configured, then the content is inflated, views are looked up and
 * click listeners are attached.
 */
package com.zenbefen.android.factory.popupwindos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ModSpotStyle14ShowHostFunctionPop extends PopupWindow implements View.OnClickListener {

    private View root_view;
    private Context mContext;
    private OnHostFunctionListener mOnHostFunctionListener;
    /**
     * These flags are the state the icons mirror. Beauty starts on and is highlighted in initView,
     * and mute starts off. Switch and mirror start true, which matches their white look until a
     * click or setIsHorizontal changes them.
     */
    private boolean isBeauty = true;
    private boolean isSwitch = true;
    private boolean isMute = false;
    private boolean isMirror = true;
    private Animation mAnimation;
    private LinearLayout ll_host_function, iv_beauty, iv_live_switch_camera, iv_record, iv_mirror;
    private ImageView iv_mirror_img, iv_beauty_img, ivReocordImg, ivLiveSwitchCameraImg;
    private TextView iv_beauty_text, iv_mirror_text, ivReocordText, ivLiveSwitchCameraText;
    private boolean isHorizontal;

    public ModSpotStyle14ShowHostFunctionPop(Context context) {
        super(context);
        mContext = context;
        initFirst();
        // The no-argument setContentView below only inflates the layout. Its view is kept in
        // root_view and handed to PopupWindow's own setContentView, and initView must come after
        // because it looks up every view in root_view.
        root_view = setContentView();
        setContentView(root_view);
        initView();
        initListener();
    }

    protected void initFirst() {
        Bitmap mBitmap = null;
        // A BitmapDrawable over a null bitmap gives the window a non-null background that draws
        // nothing.
        BitmapDrawable background = new BitmapDrawable(mContext.getResources(), mBitmap);
        setBackgroundDrawable(background);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.spot14_inner_live_host_function, null);
    }

    protected void initView() {
        ll_host_function = (LinearLayout) root_view.findViewById(R.id.ll_host_function);
        iv_beauty = (LinearLayout) root_view.findViewById(R.id.iv_beauty);

        iv_mirror = (LinearLayout) root_view.findViewById(R.id.iv_mirror);
        iv_mirror_img = (ImageView) root_view.findViewById(R.id.iv_mirror_img);
        iv_mirror_text = (TextView) root_view.findViewById(R.id.iv_mirror_text);

        iv_beauty_img = (ImageView) root_view.findViewById(R.id.iv_beauty_img);
        iv_beauty_text = (TextView) root_view.findViewById(R.id.iv_beauty_text);

        iv_record = (LinearLayout) root_view.findViewById(R.id.iv_record);
        iv_live_switch_camera = (LinearLayout) root_view.findViewById(R.id.iv_live_switch_camera);
        ivReocordImg = (ImageView) root_view.findViewById(R.id.iv_reocord_img);
        ivReocordText = (TextView) root_view.findViewById(R.id.iv_reocord_text);
        ivLiveSwitchCameraImg = (ImageView) root_view.findViewById(R.id.iv_live_switch_camera_img);
        ivLiveSwitchCameraText = (TextView) root_view.findViewById(R.id.iv_live_switch_camera_text);

        // Sets the beauty icon and highlight to agree with isBeauty before the first display.
        isBeauty = true;
        iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
        ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot14_living_beauty_pre_icon);
    }

    protected void initListener() {
        iv_record.setOnClickListener(this);
        iv_beauty.setOnClickListener(this);
        iv_live_switch_camera.setOnClickListener(this);
        iv_mirror.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored: neither the flags nor the icons change.
        // The listener has to be set before the user can tap.
        if (mOnHostFunctionListener != null) {
            int id = v.getId();
            // Each branch flips its flag, repaints its text and icon, and then reports an index: 0
            // for beauty, 3 for mute, 1 for camera switch and 2 for mirror.
            if (id == R.id.iv_beauty) {
                if (!isBeauty) {
                    isBeauty = true;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot14_living_beauty_pre_icon);
                } else {
                    isBeauty = false;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot14_living_beauty_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 0);
            } else if (id == R.id.iv_record) {
                // For beauty and mute, the live_color_ffdd00 highlight marks the true state. For
                // camera switch and mirror, it marks the false state.
                if (!isMute) {
                    isMute = true;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(ivReocordImg, R.drawable.spot14_living_mute_pre_icon);
                } else {
                    isMute = false;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(ivReocordImg, R.drawable.spot14_living_mute_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 3);
            } else if (id == R.id.iv_live_switch_camera) {
                if (!isSwitch) {
                    isSwitch = true;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot14_living_change_back_icon);
                } else {
                    isSwitch = false;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot14_living_change_front_icon);
                }
                // A camera switch also flips the mirror state and reports index 2 after index 1,
                // so one tap makes two listener calls. For example, starting with isSwitch and
                // isMirror both true, one tap leaves both false and both highlighted.
                mOnHostFunctionListener.OnFunction(v, 1);


                if (!isMirror) {
                    isMirror = true;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_right_icon);
                } else {
                    isMirror = false;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_left_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 2);


            } else if (id == R.id.iv_mirror) {
                // This is the same mirror toggle as in the camera branch, but here it is reported
                // alone.
                if (!isMirror) {
                    isMirror = true;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_right_icon);
                } else {
                    isMirror = false;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_left_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 2);
            }
        }
    }


    /**
     * Does not display the window. It only attaches a 200 ms fade from alpha 0 to 1 to
     * ll_host_function.
     */
    public void show() {
        mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(200);
        ll_host_function.setAnimation(mAnimation);
    }


    public void setOnHostFunctionListener(OnHostFunctionListener mOnHostFunctionListener) {
        this.mOnHostFunctionListener = mOnHostFunctionListener;
    }

    /**
     * Forces camera switch and mirror into matching states. false sets both flags true with white
     * text and back or right icons, and true sets both false with highlight and front or left
     * icons. Beauty and mute are untouched, and no listener call is made.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        if (!isHorizontal) {

            isSwitch = true;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
            ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot14_living_change_back_icon);


            isMirror = true;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
            ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_right_icon);

        } else {
            isSwitch = false;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot14_living_change_front_icon);

            isMirror = false;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot14_living_fliplens_left_icon);

        }
    }

    /**
     * index carries the codes sent by onClick: 0 beauty, 1 camera switch, 2 mirror, 3 mute. view
     * is the row that was tapped.
     */
    public interface OnHostFunctionListener {
        void OnFunction(View view, int index);
    }

}
