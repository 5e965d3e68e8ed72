/*
 * Shows a bottom-anchored, full-width popup with three type choices and a cancel entry, and
 * reports which one was tapped. The constructor sets window properties, inflates the layout, looks
 * up the four TextViews and makes this object their click listener, in that order. showPopupWindow
 * dims the host activity, restores it on dismiss and closes the popup on the back key. Each tap is
 * turned into a position and passed to the registered OnSelectedListener.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;

public class EnterApplyTypePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    private TextView enter_apply_type1;
    private TextView enter_apply_type2;
    private TextView enter_apply_type3;
    private TextView enter_apply_cancel;


    /**
     * May stay null; clicks are then ignored rather than failing.
     */
    private OnSelectedListener mOnSelectedListener;
    protected View root_view;

    public interface OnSelectedListener {
        void OnSelected(View view, int pos);
    }

    /**
     * The order matters: root_view must be inflated and set before initView calls findViewById on
     * it, and initListener needs the views that initView found.
     */
    public EnterApplyTypePopupWindow(Context cxt) {
        super(cxt);
        this.mContext = cxt;
        initFirst();
        root_view = setContentView();
        setContentView(root_view);
        initView();
        initData();
        initListener();
        initOther();
    }

    /**
     * 设置宽高及弹出属性
     */
    private void initFirst() {
        // PopupWindow needs a background drawable for outside-touch dismissal on older platform
        // versions, so an empty BitmapDrawable is set here.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopAnimBottom);
        setTouchable(true);
        // Focusable lets the popup's content receive key events, which the back-key listener in
        // showPopupWindow depends on.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 加载界面布局
     */
    private View setContentView() {
        // Private no-argument overload, separate from PopupWindow.setContentView(View); it only
        // inflates and returns the layout, and the constructor installs it.
        return LayoutInflater.from(mContext).inflate(R.layout.usercenter0_enter_apply_type_pop_layout, null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        enter_apply_type1 = (TextView) root_view.findViewById(R.id.enter_apply_type1);
        enter_apply_type2 = (TextView) root_view.findViewById(R.id.enter_apply_type2);
        enter_apply_type3 = (TextView) root_view.findViewById(R.id.enter_apply_type3);
        enter_apply_cancel = (TextView) root_view.findViewById(R.id.enter_apply_cancel);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 设置监听器
     */
    private void initListener() {
        enter_apply_type1.setOnClickListener(this);
        enter_apply_type2.setOnClickListener(this);
        enter_apply_type3.setOnClickListener(this);
        enter_apply_cancel.setOnClickListener(this);
    }

    private void initOther() {

    }

    /**
     * 显示PopupWindow
     */
    public void showPopupWindow(final Activity activity, View parent) {
        //设置背景透明
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is visible.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Replaces any earlier dismiss listener, so every dismissal path, including outside touch
        // and back key, puts the alpha back to 1.0.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Consumes the back key to close the popup; returning false for other keys lets them
        // propagate.
        root_view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopupWindow();
                    return true;
                }
                return false;
            }
        });
        // Combined with MATCH_PARENT width, this anchors the popup across the bottom edge of the
        // parent's window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 取消PopupWindow
     */
    public void dismissPopupWindow() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view to a position: type1 to 0, type2 to 1, type3 to 2, cancel to 3. The
        // popup does not dismiss itself here, so the listener must call dismissPopupWindow when it
        // wants it closed.
        int i = view.getId();
        if (i == R.id.enter_apply_type1) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(view, 0);
            }

        } else if (i == R.id.enter_apply_type2) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(view, 1);
            }

        } else if (i == R.id.enter_apply_type3) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(view, 2);
            }

        } else if (i == R.id.enter_apply_cancel) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(view, 3);
            }

        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

}
