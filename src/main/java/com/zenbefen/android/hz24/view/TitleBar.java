/*
 * A FrameLayout title bar that inflates a fixed layout into itself, caches its child views once in
 * initViews, and lets callers set the title and turn on optional left and right buttons. Each side
 * has a clickable container holding an image and a text view. The set*Btn methods show the
 * container plus one of those children and hang the listener on the container. Every constructor
 * runs initViews, so the setters work as soon as the view exists.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.R;

/**
 * 自定义标题栏
 */
public class TitleBar extends FrameLayout {
    private TextView mTitleText;
    private FrameLayout mTitleLeftBtn;
    private FrameLayout mTitleRightBtn;
    private FrameLayout mBaseLayout;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private TextView mLeftText;
    private TextView mRightText;


    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // inflate with a root and no attach flag attaches the layout to this view and returns that
        // root, so mBaseLayout is this TitleBar itself, which is why the FrameLayout cast holds.
        mBaseLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_layout, this);
        mTitleText = (TextView) mBaseLayout.findViewById(R.id.title_text);
        mTitleLeftBtn = (FrameLayout) mBaseLayout.findViewById(R.id.title_left_btn);
        mTitleRightBtn = (FrameLayout) mBaseLayout.findViewById(R.id.title_right_btn);
        mLeftImage = (ImageView) mBaseLayout.findViewById(R.id.left_image);
        mRightImage = (ImageView) mBaseLayout.findViewById(R.id.right_image);
        mLeftText = (TextView) mBaseLayout.findViewById(R.id.left_text);
        mRightText = (TextView) mBaseLayout.findViewById(R.id.right_text);
    }

    public void setTitleText(int title) {
        mTitleText.setText(title);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setTitleTextSize(int size) {
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        mTitleText.setTextSize(size);
    }

    /**
     * The listener goes on the container, not the image, so the whole button area is clickable;
     * nothing here hides mLeftText, so text shown by an earlier setLeftTextBtn call stays visible
     * beside the image.
     */
    public void setLeftImageBtn(int resId, OnSingleClickListener listener) {
        mTitleLeftBtn.setVisibility(VISIBLE);
        mLeftImage.setVisibility(VISIBLE);
        mTitleLeftBtn.setOnClickListener(listener);
        mLeftImage.setImageResource(resId);
    }

    public void setRightImageBtn(int resId, OnSingleClickListener listener) {
        mTitleRightBtn.setVisibility(VISIBLE);
        mRightImage.setVisibility(VISIBLE);
        mTitleRightBtn.setOnClickListener(listener);
        mRightImage.setImageResource(resId);
    }

    public void setLeftTextBtn(int resId, OnSingleClickListener listener) {
        mTitleLeftBtn.setVisibility(VISIBLE);
        mLeftText.setVisibility(VISIBLE);
        mTitleLeftBtn.setOnClickListener(listener);
        mLeftText.setText(resId);
    }

    public void setRightTextBtn(int resId, OnSingleClickListener listener) {
        mTitleRightBtn.setVisibility(VISIBLE);
        mRightText.setVisibility(VISIBLE);
        mTitleRightBtn.setOnClickListener(listener);
        mRightText.setText(resId);
    }

    /**
     * Exposes the containers so callers can change their visibility or listeners directly.
     */
    public FrameLayout getRightBtn() {
        return mTitleRightBtn;
    }
    public FrameLayout getLeftBtn(){
        return mTitleLeftBtn;
    }

}
