/*
 * Builds a bottom bar for a news detail page: a 1-pixel divider stacked above an inflated row
 * holding a comment-entry box and a comment-list button with a count. Each constructor runs init.
 * init adds the divider, inflates the row and binds it through initView, then calls setListeners,
 * so the views exist before listeners attach. Taps are forwarded to the MixBottomLayoutListener
 * held in the inherited listener field. changeStyle and initPhotoView recolor the same views for
 * night mode and photo-gallery mode.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

/**
 * 底部用户输入框+评论列表
 */
public class NewsDetailBottomStyle1 extends NewsDetailBottomBaseView {

    /**
     * view is the inflated row and line is the divider above it; changeStyle and initPhotoView
     * recolor both.
     */
    private View view, line;
    private LinearLayout comment_create_layout;
    private FrameLayout comment_list_layout;
    private TextView comment_style1_text;
    private ImageView comment_left_img;
    private TextView comment_num;
    /**
     * Kept so ThemeUtil image lookups can run after construction.
     */
    private Context context;

    public NewsDetailBottomStyle1(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors call this. Children are added in order, so the divider sits above the
     * row in this vertical layout.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        // 添加顶部线
        line = new View(context);
        line.setBackgroundColor(0xffD9D9D9);
        // The height is 1 raw pixel, not dips, so the divider stays one pixel thick at every
        // screen density.
        LinearLayout.LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineLp);
        addView(line);

        // Inflating with a null parent drops the layout root's own size, so the params below set
        // the row to full width and 50dp tall.
        view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_style1, null);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50f));
        view.setLayoutParams(linearLayoutParams);

        initView(view);
        setBackgroundColor(Color.TRANSPARENT);
        addView(view);

        // Must come after initView, because both click targets are looked up there.
        setListeners();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
        comment_list_layout = (FrameLayout) view.findViewById(R.id.comment_list_layout);

        comment_num = (TextView) view.findViewById(R.id.comment_num);
        comment_left_img = (ImageView) view.findViewById(R.id.comment_left_img);
        comment_style1_text = (TextView) view.findViewById(R.id.comment_style1_text);

    }

    @Override
    public void initPhotoView() {
        super.initPhotoView();
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
        comment_style1_text.setTextColor(0xff666666);
        ThemeUtil.setImageResource(context, comment_left_img, R.drawable.base_item_comment_icon);
    }

    /**
     * Night mode darkens the divider, row and hint text. Day mode restores the colors init set,
     * such as the 0xffD9D9D9 divider.
     */
    @Override
    public void changeStyle(boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
            comment_style1_text.setTextColor(0xff666666);
            ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
        } else {
            line.setBackgroundColor(0xffD9D9D9);
            view.setBackgroundColor(0xfff4f4f4);
            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background);
            comment_style1_text.setTextColor(0xff999999);
            ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
        }
    }


    @Override
    public void setListeners() {
        super.setListeners();
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // listener may not be set yet when a tap arrives, so taps before
                // setCallBackListener do nothing.
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCommentNum(String num) {
        // A null or empty count leaves the label as it was; it is not hidden or cleared.
        if (!TextUtils.isEmpty(num)) {
            Util.setVisibility(comment_num, VISIBLE);
            comment_num.setText(num);
        }
    }

    /**
     * This style shows no like control, so like counts are ignored.
     */
    @Override
    public void setLikeNum(String num, boolean isLiked) {
    }
}
